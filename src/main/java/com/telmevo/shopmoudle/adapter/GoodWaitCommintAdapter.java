/*
 * Binds each OrderBean to one row of the review list. Glide loads the product image and shows the
 * placeholder both while loading and on error. The name, subtitle and member price fill the text
 * views, and is_comment decides how the evaluation button looks.
 */
package com.telmevo.shopmoudle.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.OrderBean;

import java.util.List;

public class GoodWaitCommintAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public GoodWaitCommintAdapter(@Nullable List<OrderBean> data) {
        super(R.layout.item_good_wait_commint, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {

        ImageView imageView = helper.getView(R.id.ivGood);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);
        helper.setText(R.id.tvName, item.getGoods_name());
        helper.setText(R.id.tvGuige, item.getSubtitle());
        helper.setText(R.id.tvPrice, "¥" + item.getMember_goods_price());

        helper.setNestView(R.id.all_order_evaluation);

        // An is_comment of 0 means the order still awaits a review, so the button gets the
        // pressable selector background, the label "评价" and red text. Any other value shows "已评价"
        // in gray on a plain white background.
        boolean canComment = item.getIs_comment() == 0;
        helper.setBackgroundRes(R.id.all_order_evaluation, canComment ? R.drawable.stay_payment_selector : R.color.white);
        helper.setText(R.id.all_order_evaluation, canComment ? "评价" : "已评价");
        helper.setTextColor(R.id.all_order_evaluation, Color.parseColor(canComment ? "#FF0000" : "#999999"));
    }
}
