/*
 * Binds each SearchGoods result to a row. Glide loads the product image into the row,
 * centre-cropped, with a placeholder shown while loading and on error. The text views show the
 * name, the subtitle, the shop price after a yuan sign, the monthly sales after "月销量" and the
 * total review count after "累计评价".
 */
package com.telmevo.shopmoudle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.SearchGoods;

public class SearchGoodsAdapter extends BaseQuickAdapter<SearchGoods, BaseViewHolder> {

    public SearchGoodsAdapter() {
        super(R.layout.item_search_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGoods item) {

        ImageView imageView = helper.getView(R.id.item_search_img);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);
        helper.setText(R.id.item_search_name, item.getGoods_name());
        helper.setText(R.id.item_search_sf, item.getSubtitle());
        // Search rows show shop_price, while the cart and order rows in this package show
        // member_goods_price.
        helper.setText(R.id.item_search_price, "¥" + item.getShop_price());
        helper.setText(R.id.item_search_sales, "月销量" + item.getSales_sum());
        helper.setText(R.id.item_search_evaluate, "累计评价" + item.getComment_count());
    }
}
