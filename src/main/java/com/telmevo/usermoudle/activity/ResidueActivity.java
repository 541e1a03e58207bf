/*
 * Shows a vertical list of Residue items fetched through UserMaster.residueNumber. initView
 * attaches a ResidueAdapter to the RecyclerView and only then starts the request, so the success
 * callback always has an adapter to fill. A wait dialog covers the request and is hidden from the
 * handler's dismiss hook.
 */
package com.telmevo.usermoudle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ReduceBean;
import com.telmevo.basemoudle.data.Residue;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.adadpter.ResidueAdapter;
import com.telmevo.usermoudle.master.UserMaster;

import java.util.ArrayList;
import java.util.List;

public class ResidueActivity extends BaseActivity {

    private RecyclerView residue_ry;
    private ResidueAdapter residueAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        residue_ry  = f(R.id.residue_ry);
        residue_ry.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        residueAdapter = new ResidueAdapter();
        residue_ry.setAdapter(residueAdapter);
        // Called last so that residueAdapter already exists when the response arrives.
        initData();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_residue;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    private void initData() {
        showWaitDialog();
        UserMaster.residueNumber("y", new GsonResponseHandler<HttpData<ReduceBean>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<ReduceBean> result) {
                // On a success code, a missing data object or a null list becomes an empty list.
                // Setting the empty view afterwards makes that case show layout_empty instead of a
                // blank screen. Any other code only toasts the server message and leaves the list
                // as it was.
                if (result.code.equals(Constans.HTTP_SUCCESS)) {
                    List<Residue> list = new ArrayList<>();
                    if (result.data!=null && result.data.getList()!=null){
                        list = result.data.getList();
                    }
                    residueAdapter.setNewData(list);
                    residueAdapter.setEmptyView(R.layout.layout_empty, residue_ry);
                } else {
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
                // Hides the wait dialog opened at the start of initData.
                hideWaitDialog();
            }
        });
    }
}
