/*
 * Changes the user's nickname, starting from the value passed in the "orginalName" extra. Saving
 * rejects an empty name and just finishes when the name is unchanged. Otherwise it calls
 * modifyNick, and on a success code it stores the new nickname in SharedPreferences, posts it on
 * the event bus, and returns it to the caller under "nickName" with RESULT_OK.
 */
package com.telmevo.usermoudle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.master.UserMaster;

/**
 * description:修改昵称的界面
 */
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private String orginalName="";

    public static void start(Activity context, String orginalName, int requestCode){
        Intent intent=new Intent(context,EditNickNameActivity.class);
        intent.putExtra("orginalName",orginalName);
        context.startActivityForResult(intent,requestCode);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etName=f(R.id.etName);
        f(R.id.tvSave).setOnClickListener(this);
        // Kept in a field so the success callback can add "nickName" to this same Intent and pass
        // it to setResult.
        intent = getIntent();
        orginalName=intent.getStringExtra("orginalName");
        if(!TextUtils.isEmpty(orginalName)){
            etName.setText(orginalName);
            // Moves the cursor to the end of the pre-filled name so typing appends to it.
            etName.setSelection(etName.getText().length());
        }
    }


    @Override
    protected int getlayoutId() {
        return R.layout.activity_eidt_nick;
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tvSave){
            save();
        }
    }

    private Intent intent;
    private void save() {
        String name = etName.getText().toString();
        if(TextUtils.isEmpty(name)){
            showToast("请填写昵称");
            return;
        }
        //进行判断昵称是否有改变
        if(name.equals(orginalName)){
            // Finishes without calling setResult, so the caller gets no RESULT_OK and no request
            // is sent.
            finish();
            return;
        }
        showWaitDialog();
        UserMaster.modifyNick(name, new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData httpData) {
                if(httpData.code.equals(Constans.HTTP_SUCCESS)){
                    //更新本地保存的昵称
                    SharedPreferencesUtil.getInstance().setUserNick(BaseApplication.getContext(),name);
                    // Posts the new name in a MessageEvent with code 2 for any event-bus
                    // subscribers.
                    EventBusUtils.sendEvent(new MessageEvent<>(2,name));
                    intent.putExtra("nickName",name);
                    setResult(Constans.RESULT_OK,intent);
                    finish();
                }else{
                    // A rejected change shows the server's msg and leaves the screen open with the
                    // typed name.
                    showToast(httpData.msg);
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                // Closes the wait dialog that save opened before sending the request.
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showNetErrorToast();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
