/*
 * Binds each order card of an order list, with a nested product list, a goods-count line, a
 * total-amount line and a status label. The integer order status picks which of four action
 * buttons show and which label text is set. The action buttons are registered as child views, so
 * their clicks go to whatever item-child click listener the hosting screen sets on this adapter.
 * Touching the nested product list opens the order detail screen for that order.
 */
package com.telmevo.shopmoudle.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.activity.OrderDetailActivity;
import com.telmevo.shopmoudle.entity.AllOrder;

public class AllOrderAdapter extends BaseQuickAdapter<AllOrder, BaseViewHolder> {

    public AllOrderAdapter() {
        super(R.layout.item_all_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllOrder item) {
        // A new layout manager and product adapter are built on every bind, because a recycled
        // card may have held another order's goods.
        RecyclerView ry = helper.getView(R.id.ry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        ry.setLayoutManager(layoutManager);
        ry.setHasFixedSize(true);
        OrderShopAdapter orderShopAdapter = new OrderShopAdapter(item.getGoods_list());
        ry.setAdapter(orderShopAdapter);
        // For example, a count of 3 and a total of 59.9 render as 共3件商品 and 合计: 59.9元.
        helper.setText(R.id.all_order_total, "共" + item.getCount_goods_num() + "件商品");
        helper.setText(R.id.all_order_money, "合计: " + item.getTotal_amount() + "元");
        // Registers each button as a child view so its clicks reach the adapter's item-child click
        // listener; this must happen on every bind, before the buttons are shown or hidden.
        helper.setNestView(R.id.all_order_del);
        helper.setNestView(R.id.all_order_evaluation);
        helper.setNestView(R.id.stay_payment_pay);
        helper.setNestView(R.id.all_order_cancle);
        // setGone(id, true) shows a view and setGone(id, false) removes it from layout. Status 0
        // shows pay and cancel; 2 shows evaluation; 3 and 4 show delete; 1 and 5 hide all four
        // buttons.
        int order_status = item.getOrder_status();
        if (order_status == 0) {
            helper.setGone(R.id.stay_payment_pay, true);
            helper.setGone(R.id.all_order_cancle, true);
            helper.setGone(R.id.all_order_del, false);
            helper.setGone(R.id.all_order_evaluation, false);
            helper.setText(R.id.tvState, "待付款");
        } else if (order_status == 1) {
            helper.setGone(R.id.stay_payment_pay, false);
            helper.setGone(R.id.all_order_cancle, false);
            helper.setGone(R.id.all_order_del, false);
            helper.setGone(R.id.all_order_evaluation, false);
            helper.setText(R.id.tvState, "待发货");
        } else if (order_status == 2) {
            helper.setGone(R.id.all_order_evaluation, true);
            helper.setGone(R.id.all_order_del, false);
            helper.setGone(R.id.all_order_cancle, false);
            helper.setGone(R.id.stay_payment_pay, false);
            helper.setText(R.id.tvState, "待评价");
        } else if (order_status == 4) {
            helper.setGone(R.id.stay_payment_pay, false);
            helper.setGone(R.id.all_order_cancle, false);
            helper.setGone(R.id.all_order_del, true);
            helper.setGone(R.id.all_order_evaluation, false);
            helper.setText(R.id.tvState, "已完成");
        } else if (order_status == 3) {
            helper.setGone(R.id.stay_payment_pay, false);
            helper.setGone(R.id.all_order_cancle, false);
            helper.setGone(R.id.all_order_del, true);
            helper.setGone(R.id.all_order_evaluation, false);
            helper.setText(R.id.tvState, "已取消");
        } else if (order_status == 5) {
            helper.setGone(R.id.stay_payment_pay, false);
            helper.setGone(R.id.all_order_cancle, false);
            helper.setGone(R.id.all_order_del, false);
            helper.setGone(R.id.all_order_evaluation, false);
            helper.setText(R.id.tvState, "已发货");
        }
        // The touch listener sits on the inner list because that list takes touches over the card
        // area it covers. The order id is passed as a string, so id 42 becomes "42".
        ry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP){
                    OrderDetailActivity.start(mContext,item.getOrder_id()+"");
                }
                // Returning false leaves the event unconsumed, so the inner list still handles its
                // own scrolling and clicks.
                return false;
            }
        });

    }

}
