/*
 * Shows one paged list of orders, filtered by the type string given to newInstance, and lets the
 * user delete, cancel, review or pay for an order from its row. getData fetches pages through
 * ShopMaster into AllOrderAdapter. The pageNo field is shared by pull-to-refresh, load-more and
 * event-driven reloads. Cancel and payment outcomes are broadcast as MessageEvent codes through
 * EventBusUtils, and each registered instance reloads according to its own type. The "wxpay" path
 * finishes in onActivityResultMethod using the order id saved in operationOrderId, while the
 * "alipay" path finishes in a listener callback.
 */
package com.telmevo.shopmoudle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseFragment;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.activity.GoodWaitCommintActivity;
import com.telmevo.shopmoudle.activity.OrderDetailActivity;
import com.telmevo.shopmoudle.adapter.AllOrderAdapter;
import com.telmevo.shopmoudle.entity.AliPay;
import com.telmevo.shopmoudle.entity.AllOrder;
import com.telmevo.shopmoudle.entity.WxPay;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.telmevo.shopmoudle.util.PaymentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.small.pay.AliPayUtil2;
import com.small.pay.WXPayInfo;
import com.small.pay.WXPayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, PaymentDialog.OnPayListener {

    /**
     * Order filter sent to the server and compared in the cancel and event logic. The values seen
     * here are "WAITPAY", "WAITCCOMMENT" and the empty string for the full list.
     */
    private String type;
    private RecyclerView all_recyclerview;
    private AllOrderAdapter allOrderAdapter;
    /**
     * Next page to request, starting at 1. It advances only after a successful load, so a failed
     * load-more asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server, and also the threshold for deciding that no further pages
     * exist.
     */
    private int pageCount = 10;
    private SmartRefreshLayout refreshLayout;
    private CommeDialog commeDialog;
    private PaymentDialog paymentDialog;
    /**
     * Id of the order whose pay button was last tapped, kept so the "wxpay" result arriving in
     * onActivityResultMethod can open that order's details.
     */
    private String operationOrderId;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_all_order;
    }

    /**
     * Stores the list type in the fragment arguments so it survives re-creation; getArgumentData
     * reads it back under the same "type" key.
     */
    public static AllOrderFragment newInstance(String type) {

        AllOrderFragment fragment = new AllOrderFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getArgumentData(Bundle data) {
        super.getArgumentData(data);
        type = data.getString("type");
    }

    @Override
    protected void finishCreateView(Bundle state) {
        getData(true);
    }

    @Override
    protected void initView(View view) {
        // Registers for the MessageEvent broadcasts handled in onMessageEvent, so other order
        // lists and payment results can make this list reload.
        EventBusUtils.register(this);
        all_recyclerview = f(R.id.all_recyclerview);
        all_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        allOrderAdapter = new AllOrderAdapter();
        all_recyclerview.setAdapter(allOrderAdapter);
        allOrderAdapter.setOnItemChildClickListener(this);
        allOrderAdapter.setOnItemClickListener(this);
        refreshLayout = f(R.id.srfl);
        refreshLayout.setOnRefreshListener(this);
        allOrderAdapter.setOnLoadMoreListener(this, all_recyclerview);
    }

    /**
     * Loads page pageNo for this type. With true it replaces the list and shows the blocking wait
     * dialog; with false it appends. Callers reset pageNo to 1 before a refresh.
     */
    private void getData(final boolean onRefresh) {
        if (onRefresh) {
            showWaitDialog();
        }
        ShopMaster.getOrderList(type, pageNo + "", pageCount + "", new GsonResponseHandler<HttpData<List<AllOrder>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<AllOrder>> t) {
                if (t.code.equals(Constans.HTTP_SUCCESS)) {
                    List<AllOrder> allOrders = new ArrayList<>();
                    // A null data field is treated as an empty page, so the adapter is never
                    // handed null.
                    if (t.data != null) {
                        allOrders = t.data;
                    }

                    if (onRefresh) {
                        allOrderAdapter.setNewData(allOrders);
                        // After a refresh, load-more is switched off when the first page does not
                        // fill the screen, and the empty layout appears when there are no orders.
                        allOrderAdapter.disableLoadMoreIfNotFullPage();
                        allOrderAdapter.setEmptyView(R.layout.layout_empty, all_recyclerview);
                    } else {
                        allOrderAdapter.addData(allOrders);
                        // A short page means there are no more orders. With pageCount 10, a
                        // load-more returning 7 orders ends paging, while 10 leaves it open for
                        // another request.
                        if (allOrders.size() < pageCount) {
                            allOrderAdapter.loadMoreEnd(true);
                        } else {
                            allOrderAdapter.loadMoreComplete();
                        }
                    }
                    // pageNo now names the next page: a successful refresh leaves it at 2, so the
                    // first load-more asks for page 2.
                    pageNo++;
                } else {
                    showToast(t.msg);
                    // A refresh failure only shows a message; a load-more failure puts the footer
                    // into its retry state.
                    if (!onRefresh) {
                        allOrderAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                showNetError();
                if (!onRefresh) {
                    allOrderAdapter.loadMoreFail();
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Handles the buttons inside a row. The item and position are captured at tap time and used
     * later by the confirm dialogs.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final AllOrder item = allOrderAdapter.getItem(position);
        if (view.getId() == R.id.all_order_del) {//删除

            // The delete request runs only from the right-hand confirm button; the left button
            // just closes the dialog.
            commeDialog = new CommeDialog(getContext(), "确认删除该订单吗?", "取消", "确认", new CommeDialog.OnCommonDialogListener() {
                @Override
                public void onRightClick() {
                    deleteOrder(item.getOrder_id(), position);
                }

                @Override
                public void onLeftClick() {

                }
            });
            commeDialog.show();
        } else if (view.getId() == R.id.all_order_evaluation) {//评价
            GoodWaitCommintActivity.start(getContext(), item.getOrder_id() + "", (ArrayList) item.getGoods_list());

        } else if (view.getId() == R.id.stay_payment_pay) {// 支付
            // The id is saved before the dialog opens because the "wxpay" flow reports back
            // through onActivityResultMethod, which no longer has the row.
            operationOrderId = item.getOrder_id() + "";
            paymentDialog = new PaymentDialog(getActivity(), this, item.getOrder_id() + "");
            paymentDialog.show();

        } else if (view.getId() == R.id.all_order_cancle) { // 取消订单
            commeDialog = new CommeDialog(getContext(), "确认取消该订单吗?", "取消", "确认", new CommeDialog.OnCommonDialogListener() {
                @Override
                public void onRightClick() {
                    cancleOrder(item.getOrder_id(), position);
                }

                @Override
                public void onLeftClick() {

                }
            });
            commeDialog.show();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNo = 1;
        getData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(false);
    }

    /**
     * Deletes the order on the server and, on success, removes the row at the position captured
     * when the delete button was tapped.
     */
    private void deleteOrder(int orderId, final int position) {
        showWaitDialog();
        ShopMaster.delOrder(orderId + "", new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData t) {
                if (t.code.equals(Constans.HTTP_SUCCESS)) {
                    allOrderAdapter.remove(position);
                } else {
                    showToast(t.msg);
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                showNetError();
            }
        });
    }

    private void cancleOrder(int orderId, final int position) {
        showWaitDialog();
        ShopMaster.cancleOrder(orderId + "", new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData t) {
                if (t.code.equals(Constans.HTTP_SUCCESS)) {
                    // In the "WAITPAY" list a cancelled order's row is dropped; in the full list
                    // it stays and is marked with status 3. Either way, event 10 carries this type
                    // so this list skips reloading itself while others reload. For any other type
                    // the row is left unchanged and no event is sent.
                    if (type.equals("WAITPAY")) {//待付款 删除
                        allOrderAdapter.remove(position);
                        EventBusUtils.sendEvent(new MessageEvent<>(10, type));
                    } else if (type.equals("")) { //全部
                        AllOrder item = allOrderAdapter.getItem(position);
                        item.setOrder_status(3);
                        allOrderAdapter.notifyItemChanged(position);
                        EventBusUtils.sendEvent(new MessageEvent<>(10, type));
                    }
                } else {
                    showToast(t.msg);
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                showNetError();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commeDialog != null) {
            commeDialog.dismiss();
            commeDialog = null;
        }
        if (paymentDialog != null) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }
    }

    /**
     * Runs on the main thread, so the adapter can be touched directly. Each code decides which
     * lists reload from page 1. Code 10 reloads every list except "WAITCCOMMENT" and the list
     * whose type equals the event message. Code 11 reloads only the full list, whose type is
     * empty. Code 7 reloads every list except "WAITPAY". Code 13 refreshes every list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.code) {
            case 10:
                if (!type.equals("WAITCCOMMENT")) {
                    //取消订单时发送的刷新消息，发送方页面自身不刷新
                    String msg = (String) event.msg;
                    // A null message cannot match a type, so such an event always reloads this
                    // list.
                    if (msg == null || !msg.equals(type)) {
                        pageNo = 1;
                        getData(true);
                    }
                }
                break;
            case 11:
                if (TextUtils.isEmpty(type)) {//全部
                    pageNo = 1;
                    getData(true);
                }
                break;
            case 7:
                if (!type.equals("WAITPAY")) {
                    pageNo = 1;
                    getData(true);
                }
                break;
            case 13://刷新数据
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AllOrder item = allOrderAdapter.getItem(position);
        OrderDetailActivity.start(getActivity(), item.getOrder_id() + "");
    }

    @Override
    public void wxPay(final String orderId) {
        showWaitDialog();
        ShopMaster.Pay(orderId, "wxpay", new GsonResponseHandler<HttpData<WxPay>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<WxPay> t) {
                if (t.code.equals(Constans.HTTP_SUCCESS)) {
                    // The result screen is opened for result before payment starts, so its outcome
                    // returns to onActivityResultMethod under WXPAY_REQUEST_CODE.
                    RouterHelp.create().buildRule(Constans.APP_MOUDLE, "wxapi.WXPayEntryActivity").navigateForResult(AllOrderFragment.this, Constans.WXPAY_REQUEST_CODE);

                    WXPayInfo info = new WXPayInfo();
                    info.prepayId = t.data.getPrepayid();
                    info.nonceStr = t.data.getNoncestr();
                    info.sign = t.data.getSign();
                    info.timeStamp = t.data.getTimestamp();
                    // APP_ID is a static field of WXPayInfo, so this value also applies to later
                    // WXPayInfo uses, and it is the id given to WXPayUtil.
                    WXPayInfo.APP_ID = t.data.getAppid();
                    info.PARTNER_ID = t.data.getPartnerid();
                    WXPayUtil wxPayUtil = new WXPayUtil(getActivity(), WXPayInfo.APP_ID);
                    wxPayUtil.pay(info);

                } else {
                    showToast(t.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

    @Override
    public void aliPay(final String orderId) {
        showWaitDialog();
        ShopMaster.Pay(orderId, "alipay", new GsonResponseHandler<HttpData<AliPay>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<AliPay> t) {
                if (t.code.equals(Constans.HTTP_SUCCESS)) {
                    AliPayUtil2 aliPayUtil = new AliPayUtil2(getActivity());
                    aliPayUtil.setListener(new AliPayUtil2.AliPayInfauce() {

                        @Override
                        public void onSussess() {
                            // Event 13 refreshes every registered order list, this one included,
                            // before the order's detail screen opens.
                            EventBusUtils.sendEvent(new MessageEvent<>(13, type));
                            OrderDetailActivity.start(getActivity(), orderId);
                        }

                        @Override
                        public void onError() {
                            showToast("支付失败");
                        }
                    });
                    aliPayUtil.pay(t.data.getCode());

                } else {
                    showToast(t.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        if (requestCode == Constans.WXPAY_REQUEST_CODE) {
            String state = data.getStringExtra(Constans.WXPAY_STATE);
            if (state.equals(Constans.SUCESS_WX_PAY)) {
                //刷新订单并跳到订单详情界面
                EventBusUtils.sendEvent(new MessageEvent<>(13, type));
                // operationOrderId stays empty until a pay button has been tapped, so no detail
                // screen opens without one.
                if (!TextUtils.isEmpty(operationOrderId)) {
                    OrderDetailActivity.start(getActivity(), operationOrderId);
                }
            } else if (state.equals(Constans.FAILE_WX_PAY)) {
                //支付失败
            }
        }
    }
}
