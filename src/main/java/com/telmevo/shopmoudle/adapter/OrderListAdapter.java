/*
 * Shows each OrderBean as an item_order_list row with an image, name, subtitle, unit price and
 * subtotal; one DecimalFormat instance is shared by every row that convert binds.
 */
package com.telmevo.shopmoudle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.OrderBean;

import java.text.DecimalFormat;

public class OrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * The pattern 0.00 always prints two decimals and at least one integer digit, so 5 becomes
     * 5.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public OrderListAdapter() {
        super(R.layout.item_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {

        ImageView imageView = helper.getView(R.id.item_order_img);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);
        helper.setText(R.id.item_home_name, item.getGoods_name());
        helper.setText(R.id.item_home_sf, item.getSubtitle());
        helper.setText(R.id.item_home_price, "¥ " + item.getMember_goods_price());
        helper.setText(R.id.tv1, "共" + item.getGoods_num() + "件商品 小计: ");
        // Subtotal is quantity times unit price rounded to two places, so 3 × 19.9 gives about
        // 59.6999 and shows as ¥ 59.70.
        helper.setText(R.id.totalNum, "¥ " + df.format(item.getGoods_num() * item.getMember_goods_price()));
    }
}
