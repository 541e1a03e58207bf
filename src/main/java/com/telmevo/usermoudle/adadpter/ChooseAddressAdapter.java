/*
 * Binds saved addresses to item_choose_address rows, showing the consignee, a masked phone number,
 * the area and the street address. Binding the default row (is_default 1) also writes its id,
 * name, phone, area and address to shared preferences. The stored default is therefore rewritten
 * every time that row is bound, including when it is rebound on scroll. The edit and delete
 * buttons are registered so the host can handle their clicks.
 */
package com.telmevo.usermoudle.adadpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ChooseAddress;
import com.telmevo.basemoudle.utils.PhoneNumUtil;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.usermoudle.R;

public class ChooseAddressAdapter extends BaseQuickAdapter<ChooseAddress, BaseViewHolder> {

    public ChooseAddressAdapter() {
        super(R.layout.item_choose_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseAddress item) {
        helper.setText(R.id.item_address_name, item.getConsignee());
        helper.setText(R.id.item_address_phone, PhoneNumUtil.hidePhone(item.getMobile()));
        helper.setText(R.id.item_address1_text, item.getArea());
        helper.setText(R.id.item_address2_text, item.getAddress() + "");
        if (item.getIs_default() == 1) {
            SharedPreferencesUtil.getInstance().put(mContext, Constans.USER_ADDRESS_ID, item.getAddress_id());
            SharedPreferencesUtil.getInstance().put(mContext, Constans.USER_ADDRESS_NAME, item.getConsignee());
            SharedPreferencesUtil.getInstance().put(mContext, Constans.USER_ADDRESS_PHONE, item.getMobile());
            SharedPreferencesUtil.getInstance().put(mContext, Constans.USER_AREA, item.getArea());
            SharedPreferencesUtil.getInstance().put(mContext, Constans.USER_ADDRESS, item.getAddress());
            // setGone with true makes the badge visible. The else branch hides it, so a recycled
            // row does not keep the badge from an earlier item.
            helper.setGone(R.id.tvDefault, true);
        } else {
            helper.setGone(R.id.tvDefault, false);
        }
        // Registered child views send their clicks to the adapter's item-child click listener
        // rather than the row click.
        helper.setNestView(R.id.item_address_alter);
        helper.setNestView(R.id.item_address_del);
    }
}
