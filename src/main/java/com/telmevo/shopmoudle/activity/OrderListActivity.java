/*
 * Shows a read-only vertical list of OrderBean items taken from the "orderbeans" parcelable extra
 * of the starting intent. initView sets up the RecyclerView, and initData hands the list to a new
 * OrderListAdapter.
 */
package com.telmevo.shopmoudle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.OrderListAdapter;
import com.telmevo.shopmoudle.entity.OrderBean;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity {
    private RecyclerView order_list;
    private OrderListAdapter orderListAdapter;
    /**
     * initData replaces this empty list with the intent extra, which is null when the intent
     * carries no "orderbeans" entry.
     */
    private ArrayList<OrderBean> orderBeans=new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        order_list = f(R.id.order_list);
        order_list.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        initData();

    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_order_list;
    }

    private void initData() {
        orderBeans = getIntent().getParcelableArrayListExtra("orderbeans");
        orderListAdapter = new OrderListAdapter();
        order_list.setAdapter(orderListAdapter);
        orderListAdapter.setNewData(orderBeans);
    }
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
