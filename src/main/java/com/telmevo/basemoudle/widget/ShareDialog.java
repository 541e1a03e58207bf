/*
 * Bottom sheet, as wide as the screen, offering four share targets. A tap on any target closes the
 * dialog and then calls the matching method of the OnSharedListener passed to the constructor. The
 * listener is fixed at construction; no setter replaces it.
 */
package com.telmevo.basemoudle.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telmevo.basemoudle.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private OnSharedListener sharedListener;

    public ShareDialog(@NonNull Context context,OnSharedListener sharedListener) {
        super(context, R.style.CommonDialog);
        View contentView = View.inflate(context, R.layout.share_dialog, null);
        setContentView(contentView);
        // Layout params exist only after setContentView attaches the parentless view; widening
        // them to the display width lets the bottom-gravity window span the screen.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        contentView.setLayoutParams(lp);

        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.ShareDialog_Animation);

        this.sharedListener = sharedListener;

        contentView.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_pyq).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share_sina).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // dismiss() runs before the callback, so the sheet is already closing when the share
        // method starts.
        if (viewId == R.id.tv_share_wx) {
            dismiss();
            sharedListener.wxShare();
        }
        else if (viewId == R.id.tv_share_pyq) {
            dismiss();
            sharedListener.wxFriendShare();
        }
        else if (viewId == R.id.tv_share_qq) {
            dismiss();
            sharedListener.qqShare();
        }
        else if (viewId == R.id.tv_share_sina) {
            dismiss();
            sharedListener.sinaShare();
        }
    }

    /**
     * Only delegates to Dialog.show(); nothing extra happens when the sheet opens.
     */
    @Override
    public void show() {
        super.show();
    }

    public interface OnSharedListener{

        void wxShare();//微信分享

        void wxFriendShare();//朋友圈分享

        void qqShare();//qq分享

        void sinaShare();//微博分享
    }
}
