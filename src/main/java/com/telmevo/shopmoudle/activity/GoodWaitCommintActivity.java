/*
 * Lists the goods of one order, which the caller passes as Parcelable OrderBean objects along with
 * the order id. Tapping the evaluation button on a row not yet commented opens EvaluationActivity
 * with request code 948 and saves that row's position. When a result for 948 comes back, that
 * saved row is marked as commented and redrawn locally, with no reload.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.GoodWaitCommintAdapter;
import com.telmevo.shopmoudle.entity.OrderBean;

import java.util.ArrayList;

/**
 *   待评论列表
 */
public class GoodWaitCommintActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {


    private RecyclerView ry;

    private GoodWaitCommintAdapter commintAdapter;
    private String orderId;

    //记录当前操作评价的position
    private int OPERATIONEVALUATIONPOSTION = -1;

    public static void start(Context context, String orderId, ArrayList<OrderBean> list){
        Intent intent = new Intent(context,GoodWaitCommintActivity.class);
        intent.putExtra("orderId",orderId);
        // initView reads the list back under "orderBeans" and passes it straight to the adapter,
        // which holds the rows from then on.
        intent.putParcelableArrayListExtra("orderBeans",list);
        context.startActivity(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        ArrayList<OrderBean> orderBeans = getIntent().getParcelableArrayListExtra("orderBeans");
        ry = f(R.id.ry);
        ry.setLayoutManager(new LinearLayoutManager(this));
        ry.setHasFixedSize(true);

        commintAdapter = new GoodWaitCommintAdapter(orderBeans);
        ry.setAdapter(commintAdapter);
        commintAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_good_wati_commint;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (view.getId() == R.id.all_order_evaluation) {

            OrderBean orderBean = (OrderBean) adapter.getItem(position);
            // Only rows with is_comment 0 open the evaluation screen; taps on rows already
            // commented are ignored.
            if (orderBean.getIs_comment() == 0){
                OPERATIONEVALUATIONPOSTION = position;
                //还未评价
                EvaluationActivity.start(this,orderId,orderBean.getGoods_id()+"",948);
            }
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white)
                .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .init();
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);

        // The position saved in onItemChildClick picks the row, and it is set to 1 so a second tap
        // on it will not open the evaluation screen again.
        if (requestCode == 948){
            if (OPERATIONEVALUATIONPOSTION == -1){
                return;
            }
            OrderBean orderBean = commintAdapter.getItem(OPERATIONEVALUATIONPOSTION);
            orderBean.setIs_comment(1);
            commintAdapter.notifyItemChanged(OPERATIONEVALUATIONPOSTION);

        }
    }
}
