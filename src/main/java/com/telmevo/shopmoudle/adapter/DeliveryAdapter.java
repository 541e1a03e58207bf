/*
 * Binds each DeliveryBean to an item_delivery row. The row shows the scheduled send time, a nested
 * list of the delivery's goods built with DeliverGoodAdapter, and a status label. The status value
 * chooses the label's text and colour and whether the delete and cancel buttons are shown. Both
 * buttons are registered as child click views, so taps on them reach the adapter's child click
 * listener rather than the row click.
 */
package com.telmevo.shopmoudle.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.DeliveryBean;

public class DeliveryAdapter extends BaseQuickAdapter<DeliveryBean, BaseViewHolder> {

    public DeliveryAdapter() {
        super(R.layout.item_delivery);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryBean item) {
        // The send time is placed between fixed prefix and suffix text.
        helper.setText(R.id.tvTime,"预约"+item.getSend_time()+"送达");
        // A new layout manager and DeliverGoodAdapter are created on every bind, so a recycled row
        // always shows the goods of the item now bound.
        RecyclerView ry = helper.getView(R.id.ry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        ry.setLayoutManager(layoutManager);
        ry.setHasFixedSize(true);
        DeliverGoodAdapter deliverGoodAdapter = new DeliverGoodAdapter(item.getGoods_list());
        ry.setAdapter(deliverGoodAdapter);
        // Status 0 shows cancel only, 1 shows neither button, 2 and 3 show delete only; 0 and 1
        // use a red label and 2 and 3 a second colour.
        switch (item.getStatus()){
            case 0:
                helper.setGone(R.id.all_order_del, false);
                helper.setGone(R.id.all_order_cancle, true);
                helper.setText(R.id.tvState,"待配送");
                helper.setTextColor(R.id.tvState, Color.parseColor("#FF0000"));
                break;
            case 1:
                helper.setGone(R.id.all_order_del, false);
                helper.setGone(R.id.all_order_cancle, false);
                helper.setText(R.id.tvState,"配送中");
                helper.setTextColor(R.id.tvState, Color.parseColor("#FF0000"));
                break;
            case 2:
                helper.setGone(R.id.all_order_del, true);
                helper.setGone(R.id.all_order_cancle, false);
                helper.setText(R.id.tvState,"配送完成");
                helper.setTextColor(R.id.tvState, Color.parseColor("#48786A"));
                break;
            case 3:
                helper.setGone(R.id.all_order_del, true);
                helper.setGone(R.id.all_order_cancle, false);
                helper.setText(R.id.tvState,"已取消");
                helper.setTextColor(R.id.tvState, Color.parseColor("#48786A"));
                break;
        }
        helper.setNestView(R.id.all_order_del);
        helper.setNestView(R.id.all_order_cancle);

    }
}
