/*
 * Shows the user's saved addresses in a vertical list, lets the user add, edit or delete entries,
 * and returns a tapped address to the caller. initView wires the adapter and listeners, then calls
 * getData, which loads the list through UserMaster behind a wait dialog. Add and edit open
 * EditAddressActivity with separate request codes, and the list is reloaded when either returns.
 * Delete asks for confirmation in a reused dialog, calls the server, then removes the row locally.
 * Tapping a row returns that address as a parcelable "data" extra and finishes.
 */
package com.telmevo.usermoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ChooseAddress;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.adadpter.ChooseAddressAdapter;
import com.telmevo.usermoudle.master.UserMaster;

import java.util.List;

public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Created on the first delete and then reused for every later delete.
     */
    private CommeDialog commeDialog;
    /**
     * Request codes tell onActivityResultMethod whether an add or an edit screen returned.
     */
    private final int ADDADDRESSCODE = 100;
    private final int EDITADDRESSCODE = 101;
    private RecyclerView address_rl;
    private LinearLayout address_all;
    private ChooseAddressAdapter chooseAddressAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        address_rl = f(R.id.address_rl);
        address_rl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        address_all = f(R.id.address_all);
        chooseAddressAdapter = new ChooseAddressAdapter();
        address_rl.setAdapter(chooseAddressAdapter);
        chooseAddressAdapter.setOnItemChildClickListener(this);
        chooseAddressAdapter.setOnItemClickListener(this);
        address_all.setOnClickListener(this);
        getData();

    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_choose_address;
    }

    public void getData() {
        showWaitDialog();
        UserMaster.getAddressList(new GsonResponseHandler<HttpData<List<ChooseAddress>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<ChooseAddress>> chooseAddressHttpData) {
                // The list is replaced only on a success code with non-null data. On success with
                // null data, the previous rows stay on screen. Any other code shows the server
                // message instead.
                if (chooseAddressHttpData.code.equals(Constans.HTTP_SUCCESS)) {
                    if (chooseAddressHttpData.data != null) {
                        chooseAddressAdapter.setNewData(chooseAddressHttpData.data);

                    }
                } else {
                    showToast(chooseAddressHttpData.msg);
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
                showNetErrorToast();
            }
        });
    }

    public void showDeleteDialog(final int address_id, final int position) {

        if (commeDialog == null) {
            commeDialog = new CommeDialog(this);
            commeDialog.setContent("是否确认删除地址?");
            commeDialog.setLeftTv("取消");
            commeDialog.setRightTv("删除");
        }
        // The listener is set on every call, outside the null check. This way the captured
        // address_id and position belong to the row tapped this time, not to the one that first
        // created the dialog.
        commeDialog.setOnCommonDialogRightListener(new CommeDialog.OnCommonDialogRightListener() {
            @Override
            public void onCancleClick() {
                // This callback is wired to the right button, labelled delete, so it runs the
                // removal.
                delteAddress(address_id, position);
            }
        });
        commeDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address_all) {
            EditAddressActivity.startCreat(this, ADDADDRESSCODE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The same item supplies the data for editing or the id for deleting.
        ChooseAddress chooseAddress = chooseAddressAdapter.getItem(position);
        if (view.getId() == R.id.item_address_alter) {
            EditAddressActivity.startEdit(this, chooseAddress, EDITADDRESSCODE);
        } else if (view.getId() == R.id.item_address_del) {
            showDeleteDialog(chooseAddress.getAddress_id(), position);
        }


    }

    /**
     * 删除地址
     */
    private void delteAddress(int address_id, final int position) {
        showWaitDialog();
        // The numeric id is sent as a decimal string, so 42 becomes "42".
        UserMaster.deleteAddress(address_id + "", new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData httpData) {
                if (httpData.code.equals(Constans.HTTP_SUCCESS)) {
                    // Drops only the local row at the position captured when the dialog opened,
                    // without refetching the list.
                    chooseAddressAdapter.remove(position);
                } else {
                    showToast(httpData.msg);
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

    @Override
    protected void setStatusBar() {
        // Sets a white status bar with dark icons. The float is passed to statusBarDarkFont along
        // with the dark-font flag.
        mImmersionBar.keyboardEnable(true)
                .statusBarColor(com.telmevo.basemoudle.R.color.white)
                .keyboardEnable(false)
                .statusBarDarkFont(true, (float) 0.2)
                .init();
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        // Both codes refetch without checking resultCode, so a cancelled add or edit also reloads
        // the list.
        switch (requestCode) {
            case ADDADDRESSCODE:
                getData();
                break;
            case EDITADDRESSCODE:
                getData();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The result is built on the intent that launched this screen, so the caller's own extras
        // come back together with "data".
        Intent intent = getIntent();
        ChooseAddress chooseAddress = chooseAddressAdapter.getItem(position);
        Bundle bundle=new Bundle();
        bundle.putParcelable("data",chooseAddress);
        intent.putExtras(bundle);
        // The caller must compare against Constans.RESULT_OK to accept the returned address.
        setResult(Constans.RESULT_OK,intent);
        finish();
    }
}
