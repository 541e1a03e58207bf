/*
 * Lists OrderBean entries as layout_item_order rows, and the list given to the constructor, which
 * is marked nullable, becomes the adapter's data; for each bound row, convert loads the goods
 * image through Glide and sets the name, member price, subtitle and quantity.
 */
package com.telmevo.shopmoudle.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.OrderBean;

import java.util.List;

public class OrderShopAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderShopAdapter(@Nullable List<OrderBean> data) {
        super(R.layout.layout_item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {

        ImageView imageView = helper.getView(R.id.all_order_img);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);
        helper.setText(R.id.all_order_name, item.getGoods_name());
        // Shows the member price, with a ¥ prefix and no space, unlike the spaced format in the
        // order list rows.
        helper.setText(R.id.all_order_price, "¥" + item.getMember_goods_price());
        helper.setText(R.id.all_order_sf, item.getGoods_subtitle());
        helper.setText(R.id.all_order_number, "x" + item.getGoods_num());
    }
}
