/*
 * Binds cart rows and keeps a running total for the selection. Each row shows product text and an
 * image, a quantity stepper whose taps go to OnShoppingCartListener, and a check icon driven by
 * the ShopCart state. Tapping the row's check area flips that state and adjusts chooseNum and
 * totalMoney by the row's price times its quantity, then reports the new values through
 * OnShopCarChangeListener. operateAll recomputes both totals from scratch for select-all or
 * clear-all.
 */
package com.telmevo.shopmoudle.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.NumberAddSubView;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.ShopCart;

import java.math.BigDecimal;

public class ShopCartAdapter extends BaseQuickAdapter<ShopCart, BaseViewHolder> {

    private OnShoppingCartListener listener;
    /**
     * The sum of goods_num over the checked rows, so two checked rows with quantities 2 and 3 give
     * 5, not 2.
     */
    public int chooseNum = 0;
    /**
     * The sum of price times quantity over the checked rows, held as a float.
     */
    public float totalMoney = 0;
    public OnShopCarChangeListener shopCarChangeListener;

    /**
     * The change listener is required, because the selection handlers call it without a null
     * check.
     */
    public ShopCartAdapter(OnShopCarChangeListener shopCarChangeListener) {
        super(R.layout.item_shop_cart);
        this.shopCarChangeListener = shopCarChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCart data) {
        helper.setText(R.id.item_shop_name, data.getGoods_name());
        helper.setText(R.id.item_shop_sf, data.getSubtitle());
        helper.setText(R.id.item_shop_money, "¥" + data.getMember_goods_price());
        ImageView imageView = helper.getView(R.id.item_shop_img);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .load(data.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);

        NumberAddSubView addSubView = helper.getView(R.id.item_shop_number);
        addSubView.setValue(data.getGoods_num());
        // The stepper only forwards add and subtract taps with the row's data. No totals change
        // here.
        addSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v, boolean isAdd) {
                if (listener != null) {
                    listener.shopCartSumbit(addSubView, data, isAdd);
                }
            }
        });
        helper.setImageResource(R.id.item_shop_cb, data.isState() ? R.drawable.icon_shoppingmall_choose : R.drawable.icon_shoppingmall_unchoose);
        helper.setOnClickListener(R.id.fl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ischecked = data.isState();
                data.setState(!ischecked);
                // Redraws only this row, so the check icon follows the new state.
                notifyItemChanged(helper.getAdapterPosition());
                // Price and quantity are multiplied as BigDecimal and converted to float once. A
                // price of 12.50 with quantity 3 adds 37.5 to totalMoney and 3 to chooseNum, and
                // unchecking the row subtracts the same amounts.
                BigDecimal price = new BigDecimal(data.getMember_goods_price());
                BigDecimal num = new BigDecimal(data.getGoods_num());
                if (!ischecked) {
                    totalMoney += price.multiply(num).floatValue();
                    chooseNum += data.getGoods_num();
                    // After a check, select-all is reported only if every row is now checked. An
                    // uncheck always reports false, since this row is now off.
                    boolean isAllCheck = true;
                    for (ShopCart shopCart : getData()) {
                        if (!shopCart.isState()) {
                            isAllCheck = false;
                            break;
                        }
                    }
                    shopCarChangeListener.valueChange(chooseNum, totalMoney, isAllCheck);
                } else {
                    totalMoney -= price.multiply(num).floatValue();
                    chooseNum -= data.getGoods_num();
                    shopCarChangeListener.valueChange(chooseNum, totalMoney, false);
                }
            }
        });
    }

    /**
     * Both totals are reset first, so select-all rebuilds them from every row, and earlier per-row
     * increments cannot add up twice. Clearing leaves both totals at zero. An empty list reports 0
     * and 0 with the given flag.
     */
    public void operateAll(boolean operate) {
        totalMoney = 0;
        chooseNum = 0;
        if (operate) {
            for (ShopCart shopCart : getData()) {
                BigDecimal price = new BigDecimal(shopCart.getMember_goods_price());
                BigDecimal num = new BigDecimal(shopCart.getGoods_num());
                totalMoney += price.multiply(num).floatValue();
                chooseNum += shopCart.getGoods_num();
                shopCart.setState(true);
            }
        } else {
            for (ShopCart shopCart : getData()) {
                shopCart.setState(false);
            }
        }
        notifyDataSetChanged();
        shopCarChangeListener.valueChange(chooseNum, totalMoney, operate);

    }


    public interface OnShopCarChangeListener {
        /**
         * total receives chooseNum, the quantity count, and price receives totalMoney.
         */
        void valueChange(int total, float price, boolean isAllCheck);
    }

    public void setOnShoppingCartListener(OnShoppingCartListener listener) {
        this.listener = listener;
    }

    public interface OnShoppingCartListener {
        void shopCartSumbit(NumberAddSubView addSubView, ShopCart cart, boolean isAdd);
    }
}
