/*
 * Confirmation dialog with a message and two text buttons, built from a fixed layout and style.
 * Both constructors wire the two buttons to onClick, which first dismisses the dialog and then
 * calls back. The left button reports to the main listener's onLeftClick. The right button reports
 * to onRightClick and then also to a separately set cancel listener. Texts come from the long
 * constructor or from the setters afterwards.
 */
package com.telmevo.basemoudle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

/**
 * 通用确认对话框：一段提示，左右两个按钮，点击后关闭并回调
 */
public class CommeDialog extends Dialog implements View.OnClickListener {
    private TextView tvContent, tvLeft, tvRight;
    private OnCommonDialogListener listener;
    /**
     * Optional second callback for the right button only, called after the main listener's
     * onRightClick.
     */
    private OnCommonDialogRightListener rightListener;

    public interface OnCommonDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    public interface OnCommonDialogRightListener {
        void onCancleClick();
    }

    public CommeDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_comme);
        tvContent = findViewById(R.id.comme_content);
        tvLeft = findViewById(R.id.comme_left);
        tvRight = findViewById(R.id.comme_right);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public CommeDialog(Context context, String msg, String left, String right, OnCommonDialogListener listener) {
        // The one-argument constructor runs first, so the views exist before their text is set.
        this(context);
        setContent(msg);
        setLeftTv(left);
        setRightTv(right);
        this.listener = listener;
    }

    public void setContent(String msg) {
        tvContent.setText(msg);
    }

    public void setLeftTv(String text) {
        tvLeft.setText(text);
    }

    public void setRightTv(String text) {
        tvRight.setText(text);
    }

    public void setOnCommonDialogRightListener(OnCommonDialogRightListener rightListener) {
        this.rightListener = rightListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button even when no listener is set.
        dismiss();
        if (v == tvLeft) {
            if (listener != null) {
                listener.onLeftClick();
            }
        } else {
            if (listener != null) {
                listener.onRightClick();
            }
            if (rightListener != null) {
                rightListener.onCancleClick();
            }
        }
    }
}
