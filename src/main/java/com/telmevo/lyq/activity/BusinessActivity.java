/*
 * A static business-cooperation screen. start() launches it from a given Context, the layout
 * supplies all the content, and initView adds no behaviour.
 */
package com.telmevo.lyq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.lyq.R;

/**
 * 招商合作
 */
public class BusinessActivity extends BaseActivity {
    public static void start(Context context){
        // No new-task flag is added, so callers are expected to pass an Activity as the context.
        context.startActivity(new Intent(context,BusinessActivity.class));
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_business;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {

    }
}
