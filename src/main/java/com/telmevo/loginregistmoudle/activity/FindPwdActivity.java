/*
 * Password-recovery screen: the user enters a phone number, requests an SMS code, then submits the
 * code and a new password typed twice. Both button taps go through onClick, which validates the
 * fields in order and stops at the first failure with a toast. Requesting a code starts a
 * 60-second countdown on a background thread. That thread shares the time field with the
 * main-thread handler that updates the button, and onDestroy zeroes the field to end the loop. A
 * successful reset opens the login screen and finishes this activity.
 */
package com.telmevo.loginregistmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.PhoneNumUtil;
import com.telmevo.basemoudle.widget.MainCommonToolBar;
import com.telmevo.loginregistmoudle.R;
import com.telmevo.loginregistmoudle.master.LoginRegistMaster;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = FindPwdActivity.class.getSimpleName();

    private EditText find_phone;
    private EditText find_code;
    private EditText find_pwd;
    private EditText find_ispwd;

    private TextView find_gain_code;


    private String phone;
    private String code;
    private String pwd;
    private String ispwd;


    private static final int TAKE_CODE = 1;

    //倒计时剩余秒数
    private int time;

    private MainCommonToolBar toolBar;

    /**
     * Launch helper; initView reads the title extra and replaces the toolbar title only when the
     * extra is non-empty.
     */
    public static void start(Context context,String title){
        Intent intent = new Intent(context,FindPwdActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        find_phone = f(R.id.find_phone);

        find_code = f(R.id.find_code);

        find_pwd = f(R.id.find_pwd);

        find_ispwd = f(R.id.find_ispwd);

        find_gain_code = f(R.id.find_gain_code);
        find_gain_code.setOnClickListener(this);

        f(R.id.find_confirm).setOnClickListener(this);

        toolBar=f(R.id.toolbar);

        String title=getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            toolBar.setTitle(title);
        }

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void onClick(View v) {

        // The code request checks only the phone number, first for emptiness and then with
        // PhoneNumUtil.isMobileNO, each with its own toast.
        if(v.getId()==R.id.find_gain_code){
            phone = find_phone.getText().toString().trim();

            if(TextUtils.isEmpty(phone)){
                showToast("请输入手机号码!");
                return;
            }
            if(!PhoneNumUtil.isMobileNO(phone)){
                showToast("请输入正确的手机号码!");
                return;
            }
            getCode(phone);

        }else if(v.getId()==R.id.find_confirm){
            // All four fields are trimmed before checking, so whitespace-only input counts as
            // empty.
            phone = find_phone.getText().toString().trim();
            code = find_code.getText().toString().trim();
            pwd = find_pwd.getText().toString().trim();
            ispwd = find_ispwd.getText().toString().trim();

            if(TextUtils.isEmpty(phone)){
                showToast("请输入手机号码!");
                return;
            }
            if(!PhoneNumUtil.isMobileNO(phone)){
                showToast("请输入正确的手机号码!");
                return;
            }
            if(TextUtils.isEmpty(code)){
                showToast("请输入验证码!");
                return;
            }
            if(TextUtils.isEmpty(pwd)){
                showToast("请输入密码!");
                return;
            }
            if(TextUtils.isEmpty(ispwd)){
                showToast("请再次输入密码!");
                return;
            }
            // Both entries must match after trimming; e.g. "abc1" and "abc1 " pass, because the
            // trailing space is removed.
            if(!pwd.equals(ispwd)){
                showToast("请确认两次密码是否输入一致!");
                return;
            }

            // ispwd is sent as the new password; by this point it equals pwd.
            findPassword(phone,code,ispwd);

        }

    }

    /**
     *  发短信验证码
     */
    private void getCode(String phone) {
        showWaitDialog();
        // The countdown starts only when the server code equals Constans.HTTP_SUCCESS. The server
        // message is shown on every onSuccess, so after a rejected request the button stays
        // usable.
        LoginRegistMaster.sendSms(2, phone, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> response) {
                showToast(response.msg);
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    startTimer();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }


    /**
     * Bound to the main looper, so UpdateTextView changes the button on the UI thread even though
     * messages come from the countdown thread.
     */
    protected Handler mHandler_Time = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == TAKE_CODE) {
                UpdateTextView();
            }
        }
    };


    /**
     * The button is disabled before the thread starts, so taps during a running countdown can't
     * launch a second one.
     */
    public void startTimer() {
        time = 60;
        find_gain_code.setEnabled(false);
        find_gain_code.setText(60 + "s");
        new Thread() {


            @Override
            public void run() {

                try {
                    // Each pass sleeps one second, decrements and posts one message. Starting from
                    // 60 this sends 60 messages, and the last one, with time at 0, makes
                    // UpdateTextView restore the button.
                    while (time > 0) {
                        Thread.sleep(1000);
                        time--;
                        mHandler_Time.sendEmptyMessage(TAKE_CODE);
                    }


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开界面时停下倒计时
        time = 0;
        // Drops any queued tick so UpdateTextView doesn't run after destruction; the thread itself
        // stops at its next check once time is 0.
        mHandler_Time.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the shared time: above 0 it shows the seconds left, e.g. "42s"; at 0 it shows the
     * resend label and re-enables the button.
     */
    public void UpdateTextView() {

        if (time > 0) {
            find_gain_code.setText(time + "s");
        } else {
            find_gain_code.setText("重新发送");
            find_gain_code.setEnabled(true);
        }
    }

    /**
     * 找回密码
     */
    private void findPassword(String phone,String code,String pwd) {
        showWaitDialog();
        LoginRegistMaster.forgetPwd(phone, code, pwd, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> response) {
                Log.e(TAG,response.toString());
                // Only a success code leads to the login screen; otherwise the server message is
                // shown and the form stays open for another try.
                if(response.code.equals(Constans.HTTP_SUCCESS)){
                    showToast("找回密码成功!");
                    Intent intent =new Intent(FindPwdActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    showToast(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                // Transport failures show the generic network-error string instead of a server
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


}
