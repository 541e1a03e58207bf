/*
 * Change-password screen: the confirm button reads the original password and the new one entered
 * twice. It checks them in order, with a toast for the first problem, then sends the original and
 * new password through LoginRegistMaster.confirmPwd. On a success code the user is sent to the
 * login screen and this activity finishes; any other code shows the server message.
 */
package com.telmevo.loginregistmoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.loginregistmoudle.R;
import com.telmevo.loginregistmoudle.master.LoginRegistMaster;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText former_pwd;

    private EditText new_pwd;

    private EditText confirm_pwd;

    private TextView tvModifyPwd_confirm;


    private String origina_pwd;
    private String new1_pwd;
    private String new2_pwd;

    @Override
    protected void initView(Bundle savedInstanceState) {

        former_pwd = f(R.id.former_pwd);
        new_pwd = f(R.id.new_pwd);
        confirm_pwd = f(R.id.confirm_pwd);

        tvModifyPwd_confirm = f(R.id.tvModifyPwd_confirm);
        tvModifyPwd_confirm.setOnClickListener(this);

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.tvModifyPwd_confirm){
            // Values are trimmed, so whitespace-only input counts as empty.
            origina_pwd=former_pwd.getText().toString().trim();
            new1_pwd=new_pwd.getText().toString().trim();
            new2_pwd=confirm_pwd.getText().toString().trim();

            if(TextUtils.isEmpty(origina_pwd)){
                showToast("请输入原始密码!");
                return;
            }
            if(TextUtils.isEmpty(new1_pwd)){
                showToast("请输入新密码!");
                return;
            }
            if(TextUtils.isEmpty(new2_pwd)){
                showToast("请再次输入新密码!");
                return;
            }
            // Only the two new entries are compared; the original password is only checked for
            // emptiness, and new2_pwd is not sent.
            if(!new1_pwd.equals(new2_pwd)){
                showToast("请确认两次密码是否输入一致!");
                return;
            }



        }
        // Reached only after every check passes, since each failed check returns first.
        confirmPwd(origina_pwd,new1_pwd);
    }

    private void confirmPwd(String originalPwd, String newPwd) {
        showWaitDialog();
        // The wait dialog opened above is closed in onDissWaitDialog, not in onSuccess or
        // onFailure.
        LoginRegistMaster.confirmPwd(originalPwd,newPwd, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                      showToast("修改成功");

                    Intent intent =new Intent(ModifyPwdActivity.this,UserLoginActivity.class);
                    startActivity(intent);
                    finish();

                }else{
                    showToast(response.msg);
                }
            }

            // On failure only the base handling runs; no toast is shown here.
            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

}
