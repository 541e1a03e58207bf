/*
 * A screen whose only button hands a result back to its caller and closes.
 */
package com.telmevo.usermoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.usermoudle.R;

public class UserMainActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("back", "user 返回");
                // Reuses the launching intent to carry the "back" extra and returns it with result
                // code 222, which the caller must check for.
                setResult(222, intent);
                finish();
            }
        });
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_user_main;
    }
}
