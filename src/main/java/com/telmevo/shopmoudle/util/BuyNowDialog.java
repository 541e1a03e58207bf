/*
 * Shows a bottom sheet for buying one product at once: the constructor copies fields from the
 * given GoodDetailResult into a single OrderBean and fills the image, price, name and quantity
 * views, then the dialog reacts to the quantity stepper and the confirm button. The stepper
 * callback keeps number and the bean's goods_num in step. The confirm click passes the bean list,
 * count and total to ConfirmOrderActivity and then closes the dialog.
 */
package com.telmevo.shopmoudle.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.NumberAddSubView;
import com.telmevo.basemoudle.utils.ToastUtil;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.activity.ConfirmOrderActivity;
import com.telmevo.shopmoudle.entity.GoodDetailResult;
import com.telmevo.shopmoudle.entity.OrderBean;

import java.util.ArrayList;

/**
 * 立即购买
 * action=1为立即购买
 */

public class BuyNowDialog extends Dialog implements View.OnClickListener, NumberAddSubView.OnButtonClickListener {
    /**
     * Quantity chosen by the user; it starts at 1 and the minus button never takes it below 1.
     */
    private int number = 1;
    private Context mContext;
    private ImageView buy_now_img;
    private TextView buy_now_price, buy_now_name, buy_now_ok;
    private NumberAddSubView buy_now_number;
    private GoodDetailResult detailResult;
    /**
     * Holds only the one bean below; because it is the same object, later setGoods_num calls
     * change what this list carries to the next screen.
     */
    private ArrayList<OrderBean> orderBeans = new ArrayList<>();
    private OrderBean bean = new OrderBean();

    public BuyNowDialog(@NonNull Context context, GoodDetailResult detail) {
        super(context, R.style.PopupWindowUtil);
        mContext = context;
        detailResult = detail;
        View view = View.inflate(context, R.layout.dialog_buy_now, null);
        setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The content width is forced to the full display width in pixels so the sheet spans the
        // screen at the bottom.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.Dialog_Animation);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView(view);
        initData();

    }

    private void initView(View view) {
        buy_now_img = view.findViewById(R.id.buy_now_img);
        buy_now_price = view.findViewById(R.id.buy_now_price);
        buy_now_name = view.findViewById(R.id.buy_now_name);
        buy_now_number = view.findViewById(R.id.buy_now_number);
        buy_now_ok = view.findViewById(R.id.buy_now_ok);
        buy_now_ok.setOnClickListener(this);
        buy_now_number.setOnButtonClickListener(this);
    }

    private void initData() {
        bean.setGoods_id(detailResult.getGoods_id());
        bean.setGoods_name(detailResult.getGoods_name());
        bean.setGoods_num(number);
        bean.setMember_goods_price(detailResult.getShop_price());
        bean.setOriginal_img(detailResult.getOriginal_img());
        bean.setSubtitle(detailResult.getSubtitle());
        orderBeans.add(bean);
        GlideApp.with(mContext)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .load(bean.getOriginal_img())
                .into(buy_now_img);

        buy_now_price.setText("¥" + bean.getMember_goods_price());
        buy_now_name.setText(bean.getGoods_name());
        buy_now_number.setValue(number);
    }

    @Override
    public void onButtonClick(View view, boolean isAdd) {
        // The stepper's own value is the starting point, so with 3 a plus press gives 4, and with
        // 1 a minus press leaves it at 1.
        number = buy_now_number.getValue();
        if (isAdd) {
            if (number < 1) {
                ToastUtil.showShort(mContext, "请至少选择一件商品");
            } else {
                number++;
                buy_now_number.setValue(number);
            }
        } else {
            if (number > 1) {
                number--;
                buy_now_number.setValue(number);
            }
        }
        // The final count is written back to the stepper and the bean on every path, including
        // those where it did not change.
        buy_now_number.setValue(number);
        bean.setGoods_num(number);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buy_now_ok) {
            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
            intent.putExtra("goods_id", bean.getGoods_id());
            intent.putParcelableArrayListExtra("orderbeans", orderBeans);
            intent.putExtra("goods_num", bean.getGoods_num());
            intent.putExtra("action", 1);
            // The total is the quantity times the bean's price, e.g. 2 items at 30 give 60; that
            // price is the shop price copied in initData.
            intent.putExtra("money", number * bean.getMember_goods_price());
            mContext.startActivity(intent);
            // dismiss follows startActivity so the sheet closes once the order screen has been
            // launched.
            dismiss();
        }
    }
}
