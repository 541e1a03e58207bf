/*
 * Binds each CollectData item to an item_collect row showing its original image, goods name,
 * subtitle and price.
 */
package com.telmevo.usermoudle.adadpter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.entity.CollectData;

public class CollectAdapter extends BaseQuickAdapter<CollectData,BaseViewHolder>{
    public CollectAdapter(){
        super(R.layout.item_collect);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectData item) {
        ImageView ivGood = helper.getView(R.id.ivGood);
        // photo_perch is set as both placeholder and error image, so the slot shows the same
        // picture while loading and after a failed load.
        GlideApp.with(mContext).asBitmap()
                .centerCrop()
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .load(item.getOriginal_img())
                .into(ivGood);
        helper.setText(R.id.tvName, item.getGoods_name());
        helper.setText(R.id.tvGuige, item.getSubtitle());
        // The price gets a ¥ prefix, e.g. 12.5 shows as ¥12.5.
        helper.setText(R.id.tvPrice, "¥"+item.getShop_price());
    }
}
