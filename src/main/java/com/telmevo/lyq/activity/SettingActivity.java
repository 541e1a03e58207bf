/*
 * Shows the account settings screen: the stored avatar and nickname, a push notification switch,
 * and entries to other screens. Clicks go through onClick, where about, agreement and business
 * open freely, while every other entry first needs a stored token and otherwise sends the user to
 * login. Avatar changes run from a bottom option dialog, through a permission check, to a camera
 * or album picker. The picker's result returns in onActivityResultMethod with request code 7110 or
 * 7111 and is sent by upLoad. Logout and upload both show a wait dialog that their response
 * handler's onDissWaitDialog hides, and on success they update shared preferences and post an
 * EventBus event.
 */
package com.telmevo.lyq.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmevo.basemoudle.base.AgreeMentActivity;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.CheckPermissionUtil;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.basemoudle.utils.UploadPicUtils;
import com.telmevo.basemoudle.widget.CircleImageView;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.basemoudle.widget.OptionDialogbottom;
import com.telmevo.loginregistmoudle.activity.ModifyPwdActivity;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.loginregistmoudle.constants.Constants;
import com.telmevo.lyq.R;
import com.telmevo.lyq.application.MyApplication;
import com.telmevo.usermoudle.activity.ChooseAddressActivity;
import com.telmevo.usermoudle.activity.EditNickNameActivity;
import com.telmevo.usermoudle.entity.UserHeadData;
import com.telmevo.usermoudle.master.UserMaster;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvLogout, tvNick;
    /**
     * Holds the current nickname; it is passed to the edit screen and replaced when that screen
     * returns with request code 7113.
     */
    private String nick;
    private CircleImageView cHead;
    private Switch aSwitch;

    @Override
    protected int getlayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvNick = f(R.id.tvNick);
        cHead = f(R.id.cHead);
        f(R.id.rlHead).setOnClickListener(this);
        f(R.id.rlNick).setOnClickListener(this);
        f(R.id.tvAddress).setOnClickListener(this);
        f(R.id.tvModifyPwd).setOnClickListener(this);
        f(R.id.tvAbout).setOnClickListener(this);
        f(R.id.tvAgreement).setOnClickListener(this);
        f(R.id.tvBusiness).setOnClickListener(this);
        tvLogout = f(R.id.tv_login_out);
        tvLogout.setOnClickListener(this);
        aSwitch = f(R.id.openNotification);
        // The switch is set from the current push state before the listener is attached, so this
        // initial setChecked does not call resumePush or stopPush.
        aSwitch.setChecked(!JPushInterface.isPushStopped(BaseApplication.getContext()));
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(BaseApplication.getContext());
                } else {
                    JPushInterface.stopPush(BaseApplication.getContext());
                }
            }
        });

        // Avatar and nickname come from shared preferences; when either is empty the layout's
        // default stays in place.
        String head = SharedPreferencesUtil.getInstance().getUserHead(MyApplication.getContext());
        if (!TextUtils.isEmpty(head)) {
            GlideApp.with(this).asBitmap().centerCrop().load(head).placeholder(R.drawable.photo_perch).error(R.drawable.photo_perch).into(cHead);
        }

        nick = SharedPreferencesUtil.getInstance().getUserNick(MyApplication.getContext());
        if (!TextUtils.isEmpty(nick)) {
            tvNick.setText(nick);
        }

        // With no token there is no session to end, so the logout row is hidden.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(this))) {
            tvLogout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();

    }

    @Override
    public void onClick(View v) {
        // These three entries return early, before the token check below, so they work without
        // login.
        if (v.getId() == R.id.tvAbout) {
            startActivity(new Intent(this, AboutActivity.class));
            return;
        }
        if (v.getId() == R.id.tvAgreement) {
            AgreeMentActivity.start(this,"服务协议", Constants.URL_REGIST_AGREEMENT);
            return;
        }

        if (v.getId() == R.id.tvBusiness) {
            BusinessActivity.start(this);
            return;
        }
        // Every entry past this point needs a session; with no token the user is sent to the login
        // screen and nothing else runs.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(BaseApplication.getContext()))) {
            UserLoginActivity.start(this);
            return;
        }


        switch (v.getId()) {
            case R.id.tvModifyPwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;

            case R.id.tv_login_out:
                // Logout runs only from the dialog's right button; the left button's handler is
                // empty.
                new CommeDialog(this, "确认退出吗?", "取消", "确认", new CommeDialog.OnCommonDialogListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        logOut();
                    }

                }).show();

                break;
            case R.id.rlNick:
                // 7113 is the request code that onActivityResultMethod matches to read back the
                // edited nickname.
                EditNickNameActivity.start(this, nick, 7113);
                break;
            case R.id.rlHead:
                choosePhoto();
                break;
            case R.id.tvAddress:
                startActivity(new Intent(this, ChooseAddressActivity.class));
                break;
        }
    }

    /**
     * 退出
     */
    private void logOut() {
        // The wait dialog shown here is hidden in the handler's onDissWaitDialog override, not in
        // onSuccess or onFailure.
        showWaitDialog();

        UserMaster.logOut(new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData response) {
                // Only a code equal to HTTP_SUCCESS counts as logged out; any other code shows the
                // server's message and keeps the screen open.
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    SharedPreferencesUtil.getInstance().clear(BaseApplication.getContext());
                    // clear wipes every stored preference, so APP_ISFIRST is written back as false
                    // right after; otherwise SplashActivity would read its default of true and
                    // show the guide again on the next start.
                    SharedPreferencesUtil.getInstance().put(BaseApplication.getContext(), Constans.APP_ISFIRST, false);
                    EventBusUtils.sendEvent(new MessageEvent<Integer>(4));
                    finish();
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                showNetErrorToast();
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

    private void choosePhoto() {
        // Item one starts the camera flow and item two the album flow; cancel only dismisses the
        // dialog.
        final OptionDialogbottom commonPopupWindow_pic = new OptionDialogbottom(this);
        commonPopupWindow_pic.setOnItemClickListener(new OptionDialogbottom.OnItemClickListener() {
            @Override
            public void ItemOneClick() {
                takePhone();
            }

            @Override
            public void ItemTwoClick() {
                openAlbum();
            }

            @Override
            public void cancelWindow() {
                commonPopupWindow_pic.dismiss();
            }
        });
        commonPopupWindow_pic.showPopupWindow();
    }


    private void takePhone() {
        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE; on permissionSuccess it opens
        // with request code 7110, permissionError shows a toast, and the other two callbacks do
        // nothing.
        CheckPermissionUtil.permission(this, new CheckPermissionUtil.OnPermissionResult() {
            @Override
            public void permissionSuccess() {
                UploadPicUtils.openCamera(SettingActivity.this, true, 7110);
            }

            @Override
            public void permissionError() {
                showToast("权限申请失败");
            }

            @Override
            public void negativeButton() {
            }

            @Override
            public void settingComeback() {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openAlbum() {
        // The album needs only WRITE_EXTERNAL_STORAGE and opens with request code 7111, which
        // onActivityResultMethod handles the same way as the camera.
        CheckPermissionUtil.permission(this, new CheckPermissionUtil.OnPermissionResult() {
            @Override
            public void permissionSuccess() {
                UploadPicUtils.openPhotoAlbum(SettingActivity.this, true, 7111);
            }

            @Override
            public void permissionError() {
                showToast("权限申请失败");
            }

            @Override
            public void negativeButton() {
            }

            @Override
            public void settingComeback() {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);

        // Camera (7110) and album (7111) share one path: only the first picked item is used, and
        // it is uploaded only when the picker produced a compressed file, so an uncompressed pick
        // is dropped without a message.
        switch (requestCode) {

            case 7110:
            case 7111:
                List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = pictureList.get(0);
                if (media.isCompressed()) {
                    String compressPath = media.getCompressPath();
                    Log.i("LHT", "compress " + compressPath);
                    upLoad(compressPath);
                }
                break;

            case 7113:
                // The edit screen returns the new name under the nickName extra; it updates both
                // the field used for the next edit and the shown text.
                String value = data.getStringExtra("nickName");
                nick = value;
                tvNick.setText(value);

                break;
        }
    }

    /**
     * Uploads the compressed image file. On success the returned head_pic URL is saved to
     * preferences, loaded with the same Glide options as initView, and posted as the payload of an
     * event with code 3.
     */
    private void upLoad(String imgPath) {
        showWaitDialog();
        UserMaster.updateUserHead(new File(imgPath), new GsonResponseHandler<HttpData<UserHeadData>>() {

            @Override
            public void onSuccess(int statusCode, HttpData<UserHeadData> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    String head_pic = response.data.getHead_pic();
                    SharedPreferencesUtil.getInstance().setUserHead(MyApplication.getContext(), head_pic);
                    GlideApp.with(SettingActivity.this).asBitmap().centerCrop().load(head_pic).placeholder(R.drawable.photo_perch).error(R.drawable.photo_perch).into(cHead);
                    EventBusUtils.sendEvent(new MessageEvent<String>(3, head_pic));
                } else {
                    showToast(response.msg);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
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
