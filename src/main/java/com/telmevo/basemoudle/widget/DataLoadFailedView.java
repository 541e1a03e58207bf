/*
 * Vertical, centred container that inflates the failed-or-empty layout into itself and lets
 * callers replace its title text.
 */
package com.telmevo.basemoudle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.basemoudle.R;

/**
 * 数据加载失败、无数据时显示的提示
 */
public class DataLoadFailedView extends LinearLayout {
    private TextView tvTitle;

    public DataLoadFailedView(Context context) {
        this(context, null);
    }

    public DataLoadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as root attaches the layout's views directly to it, so the
        // title lookup just below can find its TextView.
        inflate(context, R.layout.view_data_load_failed, this);
        tvTitle = findViewById(R.id.dlf_title);
    }

    public void setContentTvTitle(String title) {
        tvTitle.setText(title);
    }
}
