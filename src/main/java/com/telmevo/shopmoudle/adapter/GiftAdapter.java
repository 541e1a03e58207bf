/*
 * Lists gifts with their image, name and point cost, and enables the exchange button only when the
 * user's points cover the cost. Callers pass the point balance through setNewData(data, integral),
 * and convert compares it with each gift's need_int.
 */
package com.telmevo.shopmoudle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.Gift;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    /**
     * 积分
     */
    private int integral;

    /**
     * Stores the balance used by convert; calling the inherited setNewData(List) keeps the
     * previous balance.
     */
    public void setNewData(List<Gift> data, int integral) {
        super.setNewData(data);
        this.integral = integral;
    }

    public GiftAdapter() {
        super(R.layout.item_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gift item) {
        ImageView imgSrc = helper.getView(R.id.item_gift_img);
        GlideApp.with(mContext).asBitmap().centerCrop().load(item.getImage())
                .placeholder(R.drawable.photo_perch).error(R.drawable.photo_perch).into(imgSrc);
        helper.setText(R.id.item_gift_name,item.getName());
        helper.setText(R.id.item_gift_integral,item.getNeed_int() +"积分");
        // Registering the exchange button lets taps reach the adapter's child click listener.
        helper.setNestView(R.id.item_gift_exchange);
        // With a balance of 500, a 300-point gift hides tvNoExchange, checks the button and labels
        // it; an 800-point gift shows tvNoExchange and leaves the button unchecked.
        boolean canUse = integral >= item.getNeed_int();
        helper.setGone(R.id.tvNoExchange,!canUse);
        helper.setChecked(R.id.item_gift_exchange, canUse);
        helper.setBackgroundRes(R.id.item_gift_exchange, R.drawable.integral_exchange_selector);
        if (canUse) {
            helper.setText(R.id.item_gift_exchange, "兑换");
        }
    }
}
