/*
 * Modal loading dialog that shows a progress layout with a message while a request runs. It can't
 * be closed with the back key or an outside tap, so whoever shows it must dismiss it.
 */
package com.telmevo.basemoudle.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

/**
 * desc: 项目网络请求的等待对话框
 */
public class WaitingDataDialog extends Dialog {
    private TextView mContent;

    public WaitingDataDialog(Context context) {
        super(context, R.style.data_loading_dialog);
        // The layout is inflated through the application context, while the dialog itself is built
        // on the passed context and the loading style.
        Context applicationContext = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(applicationContext);
        View view = inflater.inflate(R.layout.dialog_load_progressbar, null);
        setContentView(view);
        mContent = view.findViewById(R.id.dialog_load_progressbar_tv);

        setCanceledOnTouchOutside(false); // 点击外部不可消失
        setCancelable(false); //按返回键不可取消
    }

    /**
     * 设置提示文字，为空时保持原文字。
     */
    public void setContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            mContent.setText(text);
        }
    }
}
