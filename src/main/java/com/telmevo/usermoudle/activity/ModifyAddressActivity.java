/*
 * Binds the cancel and save buttons in the title bar of activity_modify_address to one click
 * handler, and cancel finishes the activity.
 */
package com.telmevo.usermoudle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.usermoudle.R;

public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_cancel;
    private TextView title_save;

    @Override
    protected void initView(Bundle savedInstanceState) {
        title_cancel = f(R.id.title_cancel);
        title_save = f(R.id.title_save);
        title_cancel.setOnClickListener(this);
        title_save.setOnClickListener(this);

    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_modify_address;
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by the clicked view's id; only the title_cancel id closes the
        // screen.
        if(v.getId()==R.id.title_cancel) {
            finish();
        }else if(v.getId()==R.id.title_save){

        }
    }
}
