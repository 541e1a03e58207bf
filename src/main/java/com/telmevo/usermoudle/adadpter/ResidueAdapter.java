/*
 * Binds each Residue item to an item_residue row showing its image, goods name, subtitle and
 * remaining count.
 */
package com.telmevo.usermoudle.adadpter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.data.Residue;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.usermoudle.R;

public class ResidueAdapter extends BaseQuickAdapter<Residue, BaseViewHolder> {

    public ResidueAdapter() {
        super(R.layout.item_residue);
    }

    @Override
    protected void convert(BaseViewHolder helper, Residue item) {
        ImageView img = helper.getView(R.id.item_residue_img);
        // Glide center-crops the original image and falls back to photo_perch while loading or on
        // error.
        GlideApp.with(mContext).asBitmap()
                .centerCrop()
                .load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(img);
        helper.setText(R.id.item_residue_name, item.getGoods_name());
        helper.setText(R.id.item_residue_sf, item.getSubtitle());
        // The price field is set to an empty string, so no price is shown in these rows.
        helper.setText(R.id.item_residue_price, "");
        // The count is wrapped as 剩余 n 箱, e.g. 3 shows as 剩余3箱.
        helper.setText(R.id.item_residue_num, "剩余" + item.getNum() + "箱");
    }
}
