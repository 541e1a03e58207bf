/*
 * Binds each GoodData entry into an item_mall_goods list row: the adapter base calls convert once
 * per bound row, which loads the product image through Glide and fills in the name, sales count,
 * price and subtitle text.
 */
package com.telmevo.shopmoudle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.GoodData;

public class MallGoodsAdapter extends BaseQuickAdapter<GoodData, BaseViewHolder> {

    public MallGoodsAdapter() {
        super(R.layout.item_mall_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodData item) {

        ImageView imageView = helper.getView(R.id.ivHead);
        // Glide shows photo_perch while the image loads and also if the load fails, and centerCrop
        // fills the view by trimming the edges.
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);
        helper.setText(R.id.item_goods_name, item.getGoods_name());
        helper.setText(R.id.item_goods_sales, "" + item.getSales_sum());
        helper.setText(R.id.item_goods_price, "¥" + item.getShop_price());
        helper.setText(R.id.item_goods_sf, item.getSubtitle());
    }
}
