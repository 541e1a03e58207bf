/*
 * Binds each FuliData item to an item_fuli row showing its image and name.
 */
package com.telmevo.usermoudle.adadpter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.data.FuliData;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.usermoudle.R;

/**
 * Uses the constructor without data, so items are supplied later through the base adapter.
 */
public class FuLiAdapter extends BaseQuickAdapter<FuliData, BaseViewHolder> {
    public FuLiAdapter() {
        super(R.layout.item_fuli);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuliData item) {
        ImageView ivShop = helper.getView(R.id.ivShop);
        // The image is center-cropped, with photo_perch shown while loading and if loading fails.
        GlideApp.with(mContext).asBitmap()
                .centerCrop()
                .load(item.getImage())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(ivShop);
        helper.setText(R.id.tvGood, item.getName());
    }
}
