/*
 * Shows a daily sign-in screen whose points total, day count and signed-in flag come from the
 * launching intent's extras. Tapping the sign button sends the sign-in request. On a success code,
 * the callback adds the returned points to the local total, broadcasts the new total on the event
 * bus, increments the day count and refreshes the texts. Tapping the day-count text opens the shop
 * module's gift screen with the current points and closes this screen.
 */
package com.telmevo.lyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.lyq.R;
import com.telmevo.lyq.entity.SignData;
import com.telmevo.usermoudle.master.UserMaster;

public class SignActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSign, tvSignOK, tvTipe;
    private boolean sign_state;
    private int sign_num_days, integral;

    @Override
    protected int getlayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvSign = f(R.id.btn_sign);
        tvSign.setOnClickListener(this);
        tvSignOK = f(R.id.tvSignOK);
        tvTipe = f(R.id.tvTipe);
        tvSignOK.setOnClickListener(this);

        // The launching screen must supply these three keys; a missing key reads as false or 0.
        Bundle bundle = getIntent().getExtras();
        sign_state = bundle.getBoolean("sign_state");
        sign_num_days = bundle.getInt("sign_num_days");
        integral = bundle.getInt("integral");

        tvTipe.setText("恭喜你获得" + integral + "积分！");
        tvSignOK.setText("您已累计签到" + sign_num_days + "天，积分可兑换礼品哦~");
        // An already-signed user gets no sign button, so sign() can only run from this screen when
        // sign_state was false.
        if (sign_state) {
            tvSign.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                sign();
                break;
            case R.id.tvSignOK:
                Bundle bundle = new Bundle();
                bundle.putInt("integral", integral);
                // finish() runs right after navigating, so going back from the gift screen skips
                // this one.
                RouterHelp.create().buildRule(Constans.SHOP_MOUDLE, "activity.GiftActivity").withExtra(bundle).navigate(this);
                finish();
                break;
        }
    }

    // 签到
    private void sign() {
        showWaitDialog();
        UserMaster.sign(new GsonResponseHandler<HttpData<SignData>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<SignData> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    showToast(response.msg);
                    if (response.data != null) {
                        // Null data keeps the old total, but the event below is still sent; for
                        // example, 100 plus an int_num of 10 gives 110.
                        integral = integral + response.data.int_num;
                    }

                    EventBusUtils.sendEvent(new MessageEvent<Integer>(5, integral));
                    sign_state = true;
                    tvSign.setVisibility(View.GONE);
                    tvTipe.setText(response.msg);
                    tvTipe.setVisibility(View.VISIBLE);
                    // The count is raised locally, not read from the server; for example, 3
                    // becomes 4.
                    sign_num_days++;
                    tvSignOK.setText("您已连续签到" + sign_num_days + "天，积分可兑换礼品哦~");
                    tvTipe.setText("恭喜你获得" + integral + "积分！");
                } else {
                    showToast(response.msg);
                }

            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }
        });
    }
}
