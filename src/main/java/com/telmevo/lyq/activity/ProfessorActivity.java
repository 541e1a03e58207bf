/*
 * Loads the list of professors through HomeMaster.getProfessor into a vertical RecyclerView,
 * showing a wait dialog until the request ends. A successful response is kept in data and handed
 * to the adapter, so list positions index straight into that field. Tapping a row's phone view
 * opens a dialog with the number. Confirming it requests CALL_PHONE and, once granted, dials the
 * number directly.
 */
package com.telmevo.lyq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.CheckPermissionUtil;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.lyq.R;
import com.telmevo.lyq.adapter.ProfessorAdapter;
import com.telmevo.lyq.entity.Professor;
import com.telmevo.lyq.master.HomeMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐诊专家;
 */
public class ProfessorActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView doctor_recyclerview;
    private ProfessorAdapter professorAdapter;
    private List<Professor> data;
    private CommeDialog commeDialog;


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProfessorActivity.class));
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_professor;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        doctor_recyclerview = f(R.id.doctor_recyclerview);
        doctor_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        professorAdapter = new ProfessorAdapter();
        doctor_recyclerview.setAdapter(professorAdapter);
        professorAdapter.setOnItemChildClickListener(this);
        // Set before loading so an empty list shows the empty layout until data arrives.
        professorAdapter.setEmptyView(R.layout.layout_empty, doctor_recyclerview);
        initData();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    private void initData() {
        showWaitDialog();
        HomeMaster.getProfessor(new GsonResponseHandler<HttpData<List<Professor>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<Professor>> response) {
                // Only a success code fills the list; any other code shows the server's msg as a
                // toast and leaves the list unchanged.
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    data = response.data;
                    // A null or empty payload is replaced by an empty list so the adapter shows
                    // the empty layout; with no rows, the click handler cannot be reached.
                    if (null == data || data.isEmpty()) {
                        professorAdapter.setNewData(new ArrayList<Professor>());
                        professorAdapter.setEmptyView(R.layout.layout_empty, doctor_recyclerview);
                        return;
                    }
                    professorAdapter.setNewData(data);
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                // Runs when the request ends, closing the wait dialog opened in initData.
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.professor_phone) {
            // position indexes data, the same list given to the adapter, so the tapped row and its
            // number match.
            final String mobile = data.get(position).getMobile();
            commeDialog = new CommeDialog(this, mobile, "取消", "呼叫", new CommeDialog.OnCommonDialogListener() {
                @Override
                public void onLeftClick() {
                    // Cancel only closes the dialog.
                    commeDialog.dismiss();

                }

                @Override
                public void onRightClick() {
                    // The call waits on the permission result instead of running here.
                    PhonePermissions(mobile);
                }
            });
            commeDialog.show();
        }
    }


    /**
     * Lint is silenced because CALL_PHONE is checked at runtime by CheckPermissionUtil before
     * permissionSuccess runs.
     */
    @SuppressLint("MissingPermission")
    private void PhonePermissions(final String mobile) {
        CheckPermissionUtil.permission(this, new CheckPermissionUtil.OnPermissionResult() {
                    @Override
                    public void permissionSuccess() {
                        // ACTION_CALL places the call at once instead of opening the dialer, so it
                        // needs CALL_PHONE granted.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }

                    @Override
                    public void permissionError() {
                        // Denial only shows a toast; no call is attempted.
                        showToast("权限申请失败");
                    }

                    @Override
                    public void negativeButton() {

                    }

                    @Override
                    public void settingComeback() {

                    }
                }
                , Manifest.permission.CALL_PHONE);
    }
}
