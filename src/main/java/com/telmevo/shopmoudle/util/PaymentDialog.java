/*
 * A full-width dialog anchored to the bottom of the screen lets the user pick one of two payment
 * options for one order and hands that choice to a listener the caller supplies. Changes in the
 * radio group update payWay. Tapping the confirm view reads payWay, calls the matching listener
 * method with the stored order id, then dismisses the dialog. Because payWay starts at 1,
 * confirming without touching the radio group takes the wxPay path.
 */
package com.telmevo.shopmoudle.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telmevo.shopmoudle.R;

public class PaymentDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private int payWay = 1;//1微信2支付宝
    private OnPayListener onPayListener;
    private RadioGroup payment_payWay_choose;
    private RadioButton payment_weChat, payment_alipay;
    private TextView payment_ok;
    private String orderId;
    private Context mContext;

    public interface OnPayListener {
        void wxPay(String orderId);

        void aliPay(String orderId);
    }

    public PaymentDialog(@NonNull Context context, OnPayListener onPayListener, String orderId) {
        super(context, R.style.PopupWindowUtil);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_payment, null);
        setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width is set to the display width in pixels so the dialog spans the whole screen.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.Dialog_Animation);
        this.onPayListener = onPayListener;
        this.orderId = orderId;
        initView(view);
    }

    private void initView(View view) {
        payment_payWay_choose = view.findViewById(R.id.payment_payWay_choose);
        payment_weChat = view.findViewById(R.id.payment_weChat);
        payment_alipay = view.findViewById(R.id.payment_alipay);
        payment_ok = view.findViewById(R.id.payment_ok);
        payment_payWay_choose.setOnCheckedChangeListener(this);
        payment_ok.setOnClickListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any checked id other than these two buttons leaves payWay unchanged.
        if (R.id.payment_weChat == checkedId) {
            payWay = 1;
        } else if (R.id.payment_alipay == checkedId) {
            payWay = 2;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.payment_ok) {
            // If payWay is neither 1 nor 2, no listener method is called, but the dialog is still
            // dismissed.
            if (payWay == 1) {
                onPayListener.wxPay(orderId);
            } else if (payWay == 2) {
                onPayListener.aliPay(orderId);
            }
            dismiss();
        }
    }
}
