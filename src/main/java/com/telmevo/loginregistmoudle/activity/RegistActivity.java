/*
 * Runs the registration screen. initView binds the input fields and three clickable views to
 * onClick, which does one of three things: it checks the phone number and requests an SMS code, it
 * checks the whole form and submits the registration, or it opens the service agreement page. When
 * the code request succeeds, a 60-second countdown starts. A background thread lowers the shared
 * time field once a second and posts TAKE_CODE to a main-looper Handler, which rewrites the button
 * label. A successful registration stores the token, posts an event and closes both this screen
 * and any open login screen.
 */
package com.telmevo.loginregistmoudle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.basemoudle.base.AgreeMentActivity;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.PhoneNumUtil;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.loginregistmoudle.R;
import com.telmevo.loginregistmoudle.constants.Constants;
import com.telmevo.loginregistmoudle.entity.httpData.LoginResult;
import com.telmevo.loginregistmoudle.master.LoginRegistMaster;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = RegistActivity.class.getSimpleName();

    private EditText reg_phone, reg_code,reg_invite_code, reg_pwd, reg_ispwd;
    private TextView reg_gain_code;
    /**
     * Copies of the field text, read again on every click, so each submit checks the current input
     * rather than earlier values.
     */
    private String phone, code,invite_code, pwd, ispwd;
    /**
     * The only message id mHandler_Time reacts to.
     */
    private static final int TAKE_CODE = 0;
    /**
     * Seconds left in the countdown. The timer thread and onDestroy write it, and UpdateTextView
     * reads it on the main thread.
     */
    private int time;


    @Override
    protected void initView(Bundle savedInstanceState) {

        reg_phone = f(R.id.reg_phone);
        reg_code = f(R.id.reg_code);
        reg_invite_code = f(R.id.reg_invite_code);
        reg_pwd = f(R.id.reg_pwd);
        reg_ispwd = f(R.id.reg_ispwd);
        reg_gain_code = f(R.id.reg_gain_code);
        reg_gain_code.setOnClickListener(this);
        f(R.id.tvRegistAgreement).setOnClickListener(this);
        f(R.id.reg_confirm).setOnClickListener(this);

    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.reg_gain_code){        //发送验证码
            phone = reg_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号码!");
                return;
            } else if (!PhoneNumUtil.isMobileNO(phone)) {
                showToast("请输入正确的手机号码!");
                return;
            }
            // Reached only after the phone is both non-empty and passes PhoneNumUtil.isMobileNO.
            getCode(phone);

        }else if(id == R.id.reg_confirm){       //提交
            phone = reg_phone.getText().toString().trim();
            code = reg_code.getText().toString().trim();
            invite_code = reg_invite_code.getText().toString().trim();
            pwd = reg_pwd.getText().toString().trim();
            ispwd = reg_ispwd.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号码!");
                return;
            } else if (!PhoneNumUtil.isMobileNO(phone)) {
                showToast("请输入正确的手机号码!");
                return;
            } else if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码!");
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码!");
                return;
            } else if (TextUtils.isEmpty(ispwd)) {
                showToast("请再次输入密码!");
                return;
            } else if (!pwd.equals(ispwd)) {
                showToast("请确认两次密码是否输入一致!");
                return;
            }
            // ispwd is passed as the password; the check just above has proved it equal to pwd.
            // The invite code is not checked and may be empty.
            userRegistered(phone, code,invite_code, ispwd);
        }else if(id == R.id.tvRegistAgreement){
            // Opens the agreement page with a title and the registration agreement URL from
            // Constants.
            AgreeMentActivity.start(this,"服务协议",Constants.URL_REGIST_AGREEMENT);
        }
    }

    //获取验证码
    private void getCode(String phoneNum) {
        showWaitDialog();
        LoginRegistMaster.sendSms(1, phoneNum, new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData data) {
                showToast(data.msg);
                // The server message is shown whatever the result, but the countdown starts only
                // when the code equals Constans.HTTP_SUCCESS.
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    startTimer();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                // A transport failure shows the generic network error string, not a server
                // message.
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

    //开启验证码倒计时
    public void startTimer() {
        // Worked example: the label shows "60s" at once. After each one-second sleep the thread
        // decrements time and posts a message, giving 59s, 58s and so on. At 0, UpdateTextView
        // shows the resend text and re-enables the button. Disabling the button first stops a
        // second tap from starting a second counting thread.
        time = 60;
        reg_gain_code.setEnabled(false);
        reg_gain_code.setText(time + "s");
        new Thread() {
            @Override
            public void run() {
                try {
                    while (time > 0) {
                        Thread.sleep(1000l);
                        time--;
                        mHandler_Time.sendEmptyMessage(TAKE_CODE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * Bound to the main looper so that UpdateTextView, triggered from the timer thread, touches
     * views only on the UI thread.
     */
    protected Handler mHandler_Time = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TAKE_CODE) {
                UpdateTextView();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开界面时停下倒计时
        time = 0;
        // Drops countdown messages already queued, so they are not delivered to a destroyed
        // screen.
        mHandler_Time.removeCallbacksAndMessages(null);
    }

    //刷新倒计时
    public void UpdateTextView() {

        // Any value of 0 or below ends the countdown, so the button comes back even if time goes
        // below zero.
        if (time > 0) {
            reg_gain_code.setText(time + "s");
        } else {
            reg_gain_code.setText("重新发送");
            reg_gain_code.setEnabled(true);
        }
    }

    //用户注册
    private void userRegistered(String phoneNum, String yzm,String inviteCode, String password) {
        showWaitDialog();
        // The phone is saved before the request is sent, so the login screen's onResume fills it
        // in whether or not registration succeeds.
        SharedPreferencesUtil.getInstance().setUserPhone(BaseApplication.getContext(),phoneNum);
        LoginRegistMaster.regist(phoneNum, password, yzm,inviteCode, new GsonResponseHandler<HttpData<LoginResult>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<LoginResult> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    showToast("注册成功");
                    LoginResult result = data.data;
                    // The token from the returned LoginResult logs the user in without a separate
                    // login request.
                    SharedPreferencesUtil.getInstance().setToken(getApplicationContext(), result.getToken());
                    EventBusUtils.sendEvent(new MessageEvent<>(1));
                    // loginInstance is null when no login screen is alive. Finishing it, when
                    // present, means the user does not come back to the login page after
                    // registering.
                    if (UserLoginActivity.loginInstance != null) {
                        UserLoginActivity.loginInstance.finish();
                    }
                    finish();

                } else {
                    showToast(data.msg);
                }

            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Gives a white status bar and enables ImmersionBar's keyboard handling, so the form can
        // adjust when the soft keyboard opens.
        mImmersionBar.statusBarColor(R.color.white).keyboardEnable(true).init();
    }
}
