/*
 * Renders each GoodsListBean of an order as an item_order_detaill row: convert, called by the
 * adapter base for each bound row, loads the goods image through Glide and sets the name, last
 * name, price and quantity text.
 */
package com.telmevo.shopmoudle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.GoodsListBean;

public class OrderDetailListAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {

    public OrderDetailListAdapter() {
        super(R.layout.item_order_detaill);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean item) {

        ImageView imageView = helper.getView(R.id.item_orderl_img);
        // Placeholder and error drawable are the same, so both a pending load and a failed load
        // show photo_perch.
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);
        helper.setText(R.id.item_homel_name, item.getGoods_name());
        helper.setText(R.id.item_homel_sf, item.getGoods_last_name());
        helper.setText(R.id.item_money, "¥" + item.getGoods_price());
        // Quantity gets an x prefix, so 2 shows as x2.
        helper.setText(R.id.item_num, "x" + item.getGoods_num());
    }
}
