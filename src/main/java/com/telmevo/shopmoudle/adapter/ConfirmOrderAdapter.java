/*
 * Shows one product thumbnail per order line on an order confirmation list, loading each image URL
 * through Glide as a center-cropped bitmap. The items come from the adapter's data list, which
 * this constructor leaves empty.
 */
package com.telmevo.shopmoudle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.OrderBean;

public class ConfirmOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public ConfirmOrderAdapter() {
        super(R.layout.item_confirm_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        ImageView imageView = helper.getView(R.id.item_order_img);
        // The same placeholder drawable is used while loading and on failure, so a broken or empty
        // URL still fills the slot.
        GlideApp.with(mContext).asBitmap().centerCrop().load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch).error(R.drawable.photo_perch).into(imageView);
    }
}
