/*
 * Shows an About screen whose text reads the app name, then the installed version name, then 版.
 * For example, version name 1.2 gives 冷韵泉v1.2版. The status bar is set to white.
 */
package com.telmevo.lyq.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.utils.APKVersionCodeUtils;
import com.telmevo.lyq.R;

public class AboutActivity extends BaseActivity {

    private TextView tvVersion;

    @Override
    protected int getlayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        tvVersion = f(R.id.tvVersion);
        tvVersion.setText("冷韵泉v" + APKVersionCodeUtils.getVerName(this) + "版");
    }

    @Override
    protected void setStatusBar() {
        // The base setup runs first, and the white status bar is applied on top of it.
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
