/*
 * Lists gifts that can be exchanged for points in a three-column grid, with the caller's point
 * balance shown at the top. The list comes from ShopMaster.integralExchange and is given to
 * GiftAdapter together with the balance. Tapping an item opens its goods detail, while its
 * exchange button opens IntegralExchangeActivity after a balance check. When that screen returns
 * the points spent, the balance is reduced locally and the adapter is refreshed with the same
 * list.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.GiftAdapter;
import com.telmevo.shopmoudle.entity.Gift;
import com.telmevo.shopmoudle.master.ShopMaster;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView gift_recyclerview;
    private GiftAdapter giftAdapter;
    private TextView tvTotalNum;
    /**
     * Balance from the "integral" extra, 0 if absent. It changes only locally, after an exchange
     * returns.
     */
    private int integral;
    /**
     * Last loaded list, kept so the adapter can be refreshed with a new balance without reloading.
     * It is null until the first successful load.
     */
    private List<Gift> gifts;

    public static void start(Context context) {
        Intent starter = new Intent(context, GiftActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gift_recyclerview = f(R.id.gift_recyclerview);
        gift_recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        giftAdapter = new GiftAdapter();

        gift_recyclerview.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(this);
        giftAdapter.setOnItemChildClickListener(this);
        tvTotalNum = f(R.id.tvTotalNum);
        integral = getIntent().getIntExtra("integral", 0);
        tvTotalNum.setText(integral + "");
        initData();

    }


    @Override
    protected int getlayoutId() {
        return R.layout.activity_gift;
    }

    private void initData() {
        showWaitDialog();
        ShopMaster.integralExchange(new GsonResponseHandler<HttpData<List<Gift>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<Gift>> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    gifts = new ArrayList<>();
                    // A null payload becomes an empty list, so a successful response never hands
                    // null to the adapter.
                    if (data.data != null) gifts = data.data;
                    giftAdapter.setNewData(gifts, integral);
                } else {
                    showToast(data.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white)
                .init();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent i = new Intent(GiftActivity.this, GoodsDetailActivity.class);
        // Sends the goods id as a string, with isOperation false.
        i.putExtra("goods_id", giftAdapter.getItem(position).getId() + "");
        i.putExtra("isOperation",false);
        startActivity(i);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_gift_exchange) {
            openExchange(position);
        }
    }

    private void openExchange(int position) {
        // Example: a balance of 500 and need_int 800 show the toast and open nothing. A need_int
        // equal to the balance is allowed.
        if (integral < giftAdapter.getItem(position).getNeed_int()) {
            showToast("积分不足!");
            return;
        }
        Intent i = new Intent(GiftActivity.this, IntegralExchangeActivity.class);
        i.putExtra("data", giftAdapter.getItem(position));
        startActivityForResult(i, 113);
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        if (requestCode == 113 && data != null) {
            // Example: a balance of 500 and a returned 200 leave 300. A result without the extra
            // subtracts 0.
            int reduceIntegr = data.getIntExtra(IntegralExchangeActivity.REDUCEINTEGRAL, 0);
            integral -= reduceIntegr;
            tvTotalNum.setText(integral + "");
            giftAdapter.setNewData(gifts, integral);

        }

    }
}
