/*
 * Binds the goods of a delivery into rows showing a thumbnail, name, subtitle and shipped
 * quantity. The list given to the constructor becomes the adapter's data, and each row reads only
 * its own goods entry.
 */
package com.telmevo.shopmoudle.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.DeliveryBean;

import java.util.List;

public class DeliverGoodAdapter extends BaseQuickAdapter<DeliveryBean.GoodsListBean, BaseViewHolder> {

    public DeliverGoodAdapter(@Nullable List<DeliveryBean.GoodsListBean> data) {
        super(R.layout.item_deliver_good, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryBean.GoodsListBean item) {
        ImageView imgSrc = helper.getView(R.id.all_order_img);
        // The placeholder also stands in when the load fails, so rows keep a fixed look even with
        // no image URL.
        GlideApp.with(mContext).asBitmap().centerCrop().load(item.getOriginal_img())
                .placeholder(R.drawable.photo_perch).error(R.drawable.photo_perch).into(imgSrc);
        helper.setText(R.id.all_order_name,item.getGoods_name());
        helper.setText(R.id.all_order_sf,item.getSubtitle());
        // The quantity shown is the number sent, prefixed with x, so a send count of 2 reads x2.
        helper.setText(R.id.all_order_number,"x"+item.getSend_num());
    }
}
