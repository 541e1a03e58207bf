/*
 * Runs the login screen. initView stores the activity in the static loginInstance, which lets the
 * registration screen close it, and binds the click handlers. onResume fills in the last saved
 * phone number. onClick logs in after checking the fields, toggles password visibility, or opens
 * the registration or password recovery screen. A successful login saves the token, the phone and,
 * when the server returns one, the default address to SharedPreferences, then posts an event and
 * finishes.
 */
package com.telmevo.loginregistmoudle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.telmevo.loginregistmoudle.entity.httpData.LoginResult;
import com.telmevo.loginregistmoudle.master.LoginRegistMaster;

/**
 * 用户登录
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText login_phone, login_pwd;
    private ImageView pwd_show;
    private String phone, pwd;
    private boolean pwdShow;
    /**
     * Set in initView and cleared in onDestroy. RegistActivity reads it to finish this screen
     * after a successful registration.
     */
    public static UserLoginActivity loginInstance;

    /**
     * Any Activity can open the login screen through this helper without building the Intent
     * itself.
     */
    public static void start(Activity mContext) {
        mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loginInstance = this;
        login_phone = f(R.id.login_phone);
        login_pwd = f(R.id.login_pwd);

        pwd_show = f(R.id.pwd_show);
        pwd_show.setOnClickListener(this);
        pwd_show.setImageResource(R.drawable.icon_denglu_close);
        f(R.id.login_btn).setOnClickListener(this);
        f(R.id.registered_btn).setOnClickListener(this);
        f(R.id.login_forgetpwd).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from RegistActivity, so a
        // phone number saved there shows up here. The selection places the cursor after the
        // filled-in text.
        String userPhone = SharedPreferencesUtil.getInstance().getUserPhone(BaseApplication.getContext());
        if(!TextUtils.isEmpty(userPhone)){
            login_phone.setText(userPhone);
            login_phone.setSelection(userPhone.length());
        }
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points to this object. If a newer login screen has
        // overwritten it, that newer reference survives the older screen being destroyed.
        if (loginInstance == this) {
            loginInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {        //登录
            phone = login_phone.getText().toString().trim();
            pwd = login_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号码!");
                return;
            } else if (!PhoneNumUtil.isMobileNO(phone)) {
                showToast("请输入正确的手机号码!");
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码!");
                return;
            }

            login(phone, pwd);
        } else if (id == R.id.pwd_show) {
            // pwdShow starts false, which matches the closed icon set in initView. Each tap swaps
            // both the icon and the input type, then flips the flag.
            if (pwdShow) {
                pwd_show.setImageResource(R.drawable.icon_denglu_close);
                login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                pwd_show.setImageResource(R.drawable.icon_denglu_open);
                login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Keeps the cursor at the end of the password after the input type changes.
            login_pwd.setSelection(login_pwd.getText().length());
            pwdShow = !pwdShow;
        } else if (id == R.id.registered_btn) {  //注册
            startActivity(new Intent(UserLoginActivity.this, RegistActivity.class));
        } else if (id == R.id.login_forgetpwd) {
            FindPwdActivity.start(this, "找回密码");
        }
    }

    //用户登录
    private void login(String phoneNum, String password) {
        showWaitDialog();
        LoginRegistMaster.login(phoneNum, password, new GsonResponseHandler<HttpData<LoginResult>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<LoginResult> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    UserLoginActivity.this.showToast("登录成功!");
                    LoginResult result = data.data;
                    SharedPreferencesUtil.getInstance().setToken(getApplicationContext(), result.getToken());
                    // The phone comes from the server result, not from the typed text, and
                    // overwrites whatever was saved earlier.
                    SharedPreferencesUtil.getInstance().setUserPhone(BaseApplication.getContext(),result.getPhone());
                    // The default address is optional. When it is null the previously stored
                    // address keys are left unchanged.
                    LoginResult.AddrDefaultBean addr_default = data.data.getAddr_default();
                    if(addr_default!=null){
                        SharedPreferencesUtil.getInstance().put(BaseApplication.getContext(), Constans.USER_ADDRESS_ID,addr_default.getAddress_id());
                        SharedPreferencesUtil.getInstance().put(BaseApplication.getContext(), Constans.USER_ADDRESS_NAME,addr_default.getConsignee());
                        SharedPreferencesUtil.getInstance().put(BaseApplication.getContext(), Constans.USER_ADDRESS_PHONE,addr_default.getMobile());
                        SharedPreferencesUtil.getInstance().put(BaseApplication.getContext(), Constans.USER_AREA,addr_default.getArea());
                        SharedPreferencesUtil.getInstance().put(BaseApplication.getContext(), Constans.USER_ADDRESS,addr_default.getAddress());
                    }
                    // Posted before finish, so subscribers hear about the login while this screen
                    // is still alive.
                    EventBusUtils.sendEvent(new MessageEvent<>(1));
                    finish();
                } else {
                    showToast(data.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                // A network failure uses the base class's error toast. Server-side rejections go
                // to the else branch above instead.
                showNetErrorToast();
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }
}
