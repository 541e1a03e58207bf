/*
 * Feedback screen where the user either types a message that is sent through UserMaster.feedBack,
 * or taps the phone row to confirm and place a call to the service line. The submit button and the
 * phone row share one onClick that dispatches on view id. The toolbar's left menu closes the
 * screen and its right menu opens ServiceListActivity. A call is only started after
 * CheckPermissionUtil reports that the CALL_PHONE permission is granted.
 */
package com.telmevo.usermoudle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.CheckPermissionUtil;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.basemoudle.widget.MainCommonToolBar;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.master.UserMaster;

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener, MainCommonToolBar.onMenuTwoClickListener {

    private EditText service_text;
    private TextView service_submit;
    private LinearLayout service_phone;
    private String content;
    /**
     * Kept in a field so the dialog's own left-button callback can dismiss it.
     */
    private CommeDialog commeDialog;
    private MainCommonToolBar toolBar;


    @Override
    protected void initView(Bundle savedInstanceState) {
        service_text = f(R.id.service_text);
        service_submit = f(R.id.service_submit);
        service_phone = f(R.id.service_phone);
        service_submit.setOnClickListener(this);
        service_phone.setOnClickListener(this);
        toolBar = f(R.id.toolbar);
        toolBar.setTitleRightIcon(R.drawable.icon_home_news);
        toolBar.setOnMenuOneClicklistener(new MainCommonToolBar.OnMenuOneCliklistener() {
            @Override
            public void onMenuOneClick(View view) {
                // Closes the keyboard first, since the feedback field may still have focus when
                // the screen is left.
                hideKeyboard();
                finish();
            }
        });
        toolBar.setOnMenuTwoClickListener(this);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_service_center;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // keyboardEnable(false, ...) turns off ImmersionBar's keyboard handling and asks for the
        // soft input to start hidden.
        mImmersionBar.statusBarColor(R.color.white).keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN).init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.service_submit) {
            // Trimming makes input of only spaces count as empty, so it is rejected with a toast
            // before any request is sent.
            content = service_text.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入意见反馈内容!");
                return;
            }
            submit(content);
        } else if (v.getId() == R.id.service_phone) {
            // Confirm dialog: the left button only dismisses it, while the right one goes through
            // the permission check before calling.
            commeDialog = new CommeDialog(this, "400-123-4567", "取消", "呼叫", new CommeDialog.OnCommonDialogListener() {

                @Override
                public void onLeftClick() {
                    commeDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    PhonePermissions();
                }
            });
            commeDialog.show();

        }
    }

    private void submit(String Suggestion) {

        showWaitDialog();
        UserMaster.feedBack(Suggestion, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> result) {
                // On success the server message is shown and the screen closes. Otherwise the
                // message is shown and the typed text stays for another try.
                if (result.code.equals(Constans.HTTP_SUCCESS)){
                    showToast(result.msg);
                    finish();
                }else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                // Hides the wait dialog opened at the start of submit.
                hideWaitDialog();
            }
        });
    }

    //检查打电话权限
    private void PhonePermissions() {
        CheckPermissionUtil.permission(this, new CheckPermissionUtil.OnPermissionResult() {
            @SuppressLint("MissingPermission")
            @Override
            public void permissionSuccess() {
                // ACTION_CALL dials straight away instead of opening the dialer, which is why
                // CALL_PHONE is needed and the lint warning is suppressed here.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:4001234567");
                intent.setData(data);
                startActivity(intent);
            }

            @Override
            public void permissionError() {
                showToast("权限申请失败");
            }

            // Declining the request and returning from settings take no action.
            @Override
            public void negativeButton() {

            }

            @Override
            public void settingComeback() {

            }
        }, Manifest.permission.CALL_PHONE);

    }

    @Override
    public void onMenuTwoClick(View v) {
        ServiceListActivity.start(this);
    }
}
