/*
 * Shows the activity_shop layout and looks up btn2, attaching no behaviour to it.
 */
package com.telmevo.shopmoudle.activity;

import android.os.Bundle;
import android.widget.Button;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.shopmoudle.R;

public class ShopMainActivity  extends BaseActivity {
    private Button btn2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        btn2=f(R.id.btn2);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_shop;
    }
}
