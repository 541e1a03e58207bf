/*
 * Shows a delivery list in a RecyclerView with pull-to-refresh, and lets each row be deleted or
 * cancelled after a confirm dialog. initView wires the adapter and the refresh listener, then
 * initData fetches the list through ShopMaster.getDeliverOrder; the same load runs on
 * pull-to-refresh and after a cancel. Delete and cancel both call ShopMaster.deleteDeliverOrder
 * and differ only in the position passed to deleteOrder: a real index removes that row locally,
 * while -1 reloads the whole list.
 */
package com.telmevo.shopmoudle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.DeliveryAdapter;
import com.telmevo.shopmoudle.entity.DeliveryBean;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的快递(送水单)
 */
public class DeliveryActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView delivery_ry;
    private SmartRefreshLayout refreshLayout;
    private DeliveryAdapter deliveryAdapter;
    /**
     * Holds only the most recently opened confirm dialog, since each click builds a new one.
     */
    private CommeDialog commeDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        delivery_ry = f(R.id.delivery_ry);
        delivery_ry.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deliveryAdapter = new DeliveryAdapter();
        delivery_ry.setAdapter(deliveryAdapter);
        deliveryAdapter.setOnItemChildClickListener(this);
        refreshLayout = f(R.id.srl);
        refreshLayout.setOnRefreshListener(this);
        // Called last because the load's callbacks use deliveryAdapter and refreshLayout, both
        // assigned above.
        initData();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_delivery;
    }

    private void initData() {
        showWaitDialog();
        ShopMaster.getDeliverOrder("", new GsonResponseHandler<HttpData<List<DeliveryBean>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<DeliveryBean>> result) {
                if (result.code.equals(Constans.HTTP_SUCCESS)) {
                    // A null data field falls back to an empty list, so the adapter is cleared and
                    // the empty layout shows.
                    List<DeliveryBean> list = new ArrayList<>();
                    if (result.data != null) {
                        list = result.data;
                    }
                    deliveryAdapter.setNewData(list);
                    deliveryAdapter.setEmptyView(R.layout.layout_empty, delivery_ry);
                } else {
                    // On a non-success code the list is left as it was and the server's msg is
                    // shown.
                    showToast(result.msg);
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
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The item and its position are captured at click time, so the dialog callbacks act on
        // that row.
        final DeliveryBean item = deliveryAdapter.getItem(position);
        if (view.getId() == R.id.all_order_del) {
            commeDialog = new CommeDialog(this, "确认删除该配送单吗?", "取消", "确认", new CommeDialog.OnCommonDialogListener() {
                @Override
                public void onRightClick() {
                    deleteOrder(item.getId() + "", position);
                }

                @Override
                public void onLeftClick() {

                }
            });
            commeDialog.show();
        } else if (view.getId() == R.id.all_order_cancle) {
            commeDialog = new CommeDialog(this, "确认取消该配送单吗?", "取消", "确认", new CommeDialog.OnCommonDialogListener() {
                @Override
                public void onRightClick() {
                    // -1 makes deleteOrder reload the list instead of removing a row; both actions
                    // send the same request.
                    deleteOrder(item.getId() + "", -1);
                }

                @Override
                public void onLeftClick() {

                }
            });
            commeDialog.show();
        }
    }

    /**
     * 删除或取消送货单,position为-1时(取消)重新加载列表
     */
    private void deleteOrder(String ids, final int position) {
        showWaitDialog();
        ShopMaster.deleteDeliverOrder(ids, new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData result) {
                if (result.code.equals(Constans.HTTP_SUCCESS)) {
                    if (position == -1) {
                        showToast("取消成功");
                        // initData shows its own wait dialog and fetches the whole list again.
                        initData();
                    } else {
                        showToast("删除成功");
                        // Removes the row locally with no refetch; deleting position 2, for
                        // example, moves each row below it up by one.
                        deliveryAdapter.remove(position);
                    }
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                // After the base handling, every failure shows the same generic network toast.
                showNetErrorToast();
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                // Unlike the load, this does not call finishRefresh, since a delete never starts a
                // pull-to-refresh.
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Replaces the base status bar setup with a white color, applied through init.
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
