/*
 * Shows an order-success screen whose only wired control, order_success_finish, closes the screen.
 */
package com.telmevo.lyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.lyq.R;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView order_success_finish;
    @Override
    protected int getlayoutId() {
        return R.layout.activity_order_success;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        order_success_finish = f(R.id.order_success_finish);
        order_success_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. Only order_success_finish has a case, so any other
        // view registered here would be ignored. Closing the screen returns the user to whatever
        // activity started it.
        switch (v.getId()){
            case R.id.order_success_finish:
                this.finish();
                break;
        }
    }
}
