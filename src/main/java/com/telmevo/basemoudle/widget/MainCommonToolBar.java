/*
 * Title bar that inflates its own layout and reads the title, right text, right icon and
 * back-button visibility from XML attributes. The right text and the right icon are made visible
 * only when their attributes are present. The back button shows unless showBack is false. All
 * three clickable parts feed one onClick. Back goes to the first listener when one is set and
 * otherwise finishes the hosting Activity. The right text and the right icon both go to the second
 * listener.
 */
package com.telmevo.basemoudle.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

/**
 * 通用标题栏：左边返回（默认关闭所在Activity），中间标题，右边文字、图标（都有时文字在图标左边）
 * xml属性：toolbarTitle、rightText、rightIcon、showBack
 */
public class MainCommonToolBar extends RelativeLayout implements View.OnClickListener {
    private TextView tvBack, tvTitle, tvRight;
    private ImageView ivRight;
    /**
     * While this is null, a back tap finishes the Activity instead.
     */
    private OnMenuOneCliklistener onMenuOneClicklistener;
    private onMenuTwoClickListener onMenuTwoClickListener;

    public interface OnMenuOneCliklistener {
        void onMenuOneClick(View view);
    }

    public interface onMenuTwoClickListener {
        void onMenuTwoClick(View v);
    }

    public MainCommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_common_toolbar, this);
        tvBack = findViewById(R.id.mct_back);
        tvTitle = findViewById(R.id.mct_title);
        tvRight = findViewById(R.id.mct_right_tv);
        ivRight = findViewById(R.id.mct_right_iv);
        // The TypedArray is recycled once the last attribute has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainCommonToolBar);
        tvTitle.setText(a.getString(R.styleable.MainCommonToolBar_toolbarTitle));
        String rightText = a.getString(R.styleable.MainCommonToolBar_rightText);
        // A missing attribute gives null, which leaves the right text at whatever visibility the
        // layout gives it.
        if (rightText != null) {
            tvRight.setText(rightText);
            tvRight.setVisibility(VISIBLE);
        }
        // An absent icon reads as 0, and no valid resource id is 0, so 0 means the icon was not
        // set.
        int rightIcon = a.getResourceId(R.styleable.MainCommonToolBar_rightIcon, 0);
        if (rightIcon != 0) {
            setTitleRightIcon(rightIcon);
        }
        // Default true: the back button shows unless the XML sets showBack to false.
        tvBack.setVisibility(a.getBoolean(R.styleable.MainCommonToolBar_showBack, true) ? VISIBLE : GONE);
        a.recycle();
        tvBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleRightIcon(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    /**
     * 右边按钮是否显示
     */
    public void setRightVisible(boolean visible) {
        // Only the right text changes; the right icon keeps its own visibility.
        tvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnMenuOneClicklistener(OnMenuOneCliklistener listener) {
        this.onMenuOneClicklistener = listener;
    }

    public void setOnMenuTwoClickListener(onMenuTwoClickListener listener) {
        this.onMenuTwoClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no first listener, the view finishes its context, but only if that context is
        // itself an Activity; otherwise the back tap does nothing.
        if (v == tvBack) {
            if (onMenuOneClicklistener != null) {
                onMenuOneClicklistener.onMenuOneClick(v);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (onMenuTwoClickListener != null) {
            // The right text and the right icon share this listener, and the passed view tells
            // them apart.
            onMenuTwoClickListener.onMenuTwoClick(v);
        }
    }
}
