/*
 * Shows one order fetched by its id and drives the actions allowed in its current status. start
 * passes the id as the "orderId" extra, and initView binds the views and calls initData. initData
 * hides every action button, requests the detail from ShopMaster and reveals buttons according to
 * order_status. Clicks lead to cancel, delete, review or payment; WeChat returns its result
 * through onActivityResultMethod and Alipay through a listener, and both reach dealSucessPay.
 * Cancel, delete and pay success post MessageEvents, and an incoming event with code 7 reloads the
 * detail.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.PhoneNumUtil;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.TimeUtil;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.OrderDetailListAdapter;
import com.telmevo.shopmoudle.entity.AliPay;
import com.telmevo.shopmoudle.entity.GoodsListBean;
import com.telmevo.shopmoudle.entity.OrderBean;
import com.telmevo.shopmoudle.entity.OrderDetail;
import com.telmevo.shopmoudle.entity.WxPay;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.telmevo.shopmoudle.util.PaymentDialog;
import com.small.pay.AliPayUtil2;
import com.small.pay.WXPayInfo;
import com.small.pay.WXPayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView detail_name;
    private TextView detail_phone;
    private TextView detail_address1;
    private TextView detail_address2;
    private RecyclerView detail_ry;
    private TextView tvOrderNum;
    private TextView tvMoney;
    private TextView tvGoodNum;
    private TextView tvOrderState;
    /**
     * Action buttons; each is hidden at the start of initData and made visible only by the status
     * switch or by cancleOrder.
     */
    private TextView tvPay, tvCancle,tvDelete,tvCommint;
    private CommeDialog commeDialog;
    private String order_id;  //订单id
    private TextView detail_money;
    private TextView detail_freight;
    private TextView detail_discount;
    private TextView detail_payable;
    private TextView detail_time;
    private OrderDetailListAdapter orderDetailAdapter;
    /**
     * Goods from the last successful load; stays null until a response with a non-null goods list
     * arrives, and the review click reads it.
     */
    private List<GoodsListBean> goods_list;

    /**
     * initView reads the id back under the same "orderId" key, so callers should start this screen
     * through here.
     */
    public static void start(Context context, String orderId) {
        Intent starter = new Intent(context, OrderDetailActivity.class);
        starter.putExtra("orderId", orderId);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers this activity so onMessageEvent receives posted MessageEvents.
        EventBusUtils.register(this);
        detail_name = f(R.id.detail_name);
        detail_phone = f(R.id.detail_phone);
        detail_address1 = f(R.id.detail_address1);
        detail_address2 = f(R.id.detail_address2);
        detail_ry = f(R.id.detail_ry);
        // Vertical list of the order's goods, filled by orderDetailAdapter once the detail loads.
        detail_ry.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        tvOrderNum = f(R.id.tvNum);
        tvMoney = f(R.id.tvTotalMoney);
        tvGoodNum = f(R.id.tvGoodNum);
        tvOrderState = f(R.id.tvOrder_State);
        tvPay = f(R.id.stay_payment_pay);
        tvCancle = f(R.id.all_order_cancle);
        tvDelete = f(R.id.all_order_del);
        tvCommint = f(R.id.all_order_evaluation);
        detail_money = f(R.id.detail_money);
        detail_freight = f(R.id.detail_freight);
        detail_discount = f(R.id.detail_discount);
        detail_payable = f(R.id.detail_payable);
        detail_time = f(R.id.detail_time);
        tvPay.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCommint.setOnClickListener(this);
        orderDetailAdapter = new OrderDetailListAdapter();
        detail_ry.setAdapter(orderDetailAdapter);
        // The id must be read before initData, which sends it with the detail request.
        order_id = getIntent().getStringExtra("orderId");
        initData();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_order_detail;
    }

    private void initData() {
        // Hiding all four buttons first lets every reload, including those after payment or an
        // event, start blank; the status switch then only turns on what applies.
        tvCancle.setVisibility(View.GONE);
        tvPay.setVisibility(View.GONE);
        tvCommint.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        // Paired with hideWaitDialog in the handler's onDissWaitDialog override below.
        showWaitDialog();
        ShopMaster.orderDetail(order_id, new GsonResponseHandler<HttpData<OrderDetail>>() {
                    @Override
                    public void onSuccess(int statusCode, HttpData<OrderDetail> data) {
                        // A non-success code shows the server message and leaves the earlier
                        // screen content untouched.
                        if (data.code.equals(Constans.HTTP_SUCCESS)) {
                            OrderDetail orderDetail = data.data;
                            // A success response with no data also leaves the screen as it was.
                            if (orderDetail != null) {
                                detail_name.setText(orderDetail.getConsignee());
                                detail_phone.setText(PhoneNumUtil.hidePhone(orderDetail.getMobile()));
                                detail_address1.setText(orderDetail.getArea());
                                detail_address2.setText(orderDetail.getAddress());
                                tvOrderNum.setText("订单编号: " + orderDetail.getOrder_sn());
                                // tvMoney and detail_payable both show order_amount, while
                                // detail_money shows total_amount and detail_discount shows
                                // active_price.
                                tvMoney.setText("¥" + orderDetail.getOrder_amount());
                                detail_money.setText("¥" + orderDetail.getTotal_amount());
                                detail_discount.setText("¥" + orderDetail.getActive_price());
                                detail_payable.setText("¥" + orderDetail.getOrder_amount());
                                // add_time is in seconds and the 1000L factor forces long
                                // arithmetic for milliseconds, e.g. 3,000,000 s becomes
                                // 3,000,000,000 ms, beyond the int range.
                                detail_time.setText(TimeUtil.getTime(orderDetail.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                                // Stays empty when order_status matches no case, leaving the state
                                // label blank and all buttons hidden.
                                String orderSate = "";
                                switch (orderDetail.getOrder_status()) {
                                    // Status 0 allows paying or cancelling.
                                    case 0:
                                        tvPay.setVisibility(View.VISIBLE);
                                        tvCancle.setVisibility(View.VISIBLE);
                                        orderSate = "等待买家付款";
                                        break;
                                    case 1:
                                        tvPay.setVisibility(View.GONE);
                                        tvCancle.setVisibility(View.GONE);
                                        orderSate="等待卖家发货";
                                        break;
                                    // Status 2 shows the review button, 3 and 4 allow deletion,
                                    // and 5 shows only the state text.
                                    case 2:
                                        orderSate = "等待买家评价";
                                        tvCommint.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        orderSate = "订单已取消";
                                        tvDelete.setVisibility(View.VISIBLE);
                                        break;
                                    case 4:
                                        orderSate = "订单已完成";
                                        tvDelete.setVisibility(View.VISIBLE);
                                        break;
                                    case 5:
                                        orderSate=" 卖家已发货";
                                        break;
                                }
                                tvOrderState.setText(orderSate);
                                // A null goods list keeps the earlier goods_list, adapter contents
                                // and count text.
                                if (orderDetail.getGoods_list() != null) {
                                    goods_list = orderDetail.getGoods_list();
                                    orderDetailAdapter.setNewData(orderDetail.getGoods_list());
                                    // The count is the number of list entries, not the sum of
                                    // goods_num; one line with goods_num 3 reads as 1.
                                    tvGoodNum.setText("共" + orderDetail.getGoods_list().size() + "件商品   合计:");
                                }
                            }

                        } else {
                            showToast(data.msg);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Only the base handling runs here, with no toast of its own, unlike the
                        // payment calls.
                        super.onFailure(statusCode, error_msg);
                    }

                    @Override
                    protected void onDissWaitDialog() {
                        super.onDissWaitDialog();
                        hideWaitDialog();
                    }
                }

        );
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    public void onClick(View view) {
        // Cancel and delete both ask for confirmation first; only the right-hand button runs the
        // request, and the left one does nothing more.
        if (view.getId() == R.id.all_order_cancle) {
            //取消
            commeDialog = new CommeDialog(this, "确认取消该订单吗?", "取消", "确认", new CommeDialog.OnCommonDialogListener() {
                @Override
                public void onRightClick() {
                    cancleOrder();
                }

                @Override
                public void onLeftClick() {

                }
            });
            commeDialog.show();
        } else if (view.getId() == R.id.stay_payment_pay) {
            // Payment opens the method chooser directly, with no confirmation step.
            payMoney();
        } else if (view.getId() == R.id.all_order_del) {
            commeDialog = new CommeDialog(this, "确认删除该订单吗?", "取消", "确认", new CommeDialog.OnCommonDialogListener() {
                @Override
                public void onRightClick() {
                    deleteOrder();
                }

                @Override
                public void onLeftClick() {

                }
            });
            commeDialog.show();
        }else if (view.getId() == R.id.all_order_evaluation) {
            //评价
            if(goods_list!=null){
                // Each goods line is copied into an OrderBean carrying the fields the review
                // screen is given.
                List<OrderBean> orderBeans = new ArrayList<>();
                for (GoodsListBean goodsListBean : goods_list) {
                    OrderBean orderBean = new OrderBean();
                    orderBean.setSubtitle(goodsListBean.getGoods_last_name());
                    orderBean.setOriginal_img(goodsListBean.getOriginal_img());
                    orderBean.setMember_goods_price(Float.valueOf(goodsListBean.getGoods_price()));
                    orderBean.setGoods_num(goodsListBean.getGoods_num());
                    orderBean.setGoods_id(goodsListBean.getGoods_id());
                    orderBean.setIs_comment(goodsListBean.getIs_comment());
                    orderBean.setGoods_name(goodsListBean.getGoods_name());
                    orderBeans.add(orderBean);
                }
                // The cast holds because orderBeans was built as an ArrayList just above.
                GoodWaitCommintActivity.start(this,order_id, (ArrayList<OrderBean>) orderBeans);
            }
        }
    }

    private void payMoney() {
        // PaymentDialog is built with order_id and hands an id back to whichever pay method the
        // user picks.
        new PaymentDialog(this, new PaymentDialog.OnPayListener() {
            @Override
            public void wxPay(String orderId) {
                showWaitDialog();
                // This branch sends the activity's order_id, while aliPay below sends the id the
                // dialog passes in.
                ShopMaster.Pay(order_id, "wxpay", new GsonResponseHandler<HttpData<WxPay>>() {
                    @Override
                    public void onSuccess(int statusCode, HttpData<WxPay> data) {
                        if (data.code.equals(Constans.HTTP_SUCCESS)) {
                            WxPay wxPay = data.data;
                            // Opens the WeChat result screen under WXPAY_REQUEST_CODE, which
                            // onActivityResultMethod checks, before starting the WeChat payment
                            // itself.
                            RouterHelp.create()
                                    .buildRule(Constans.APP_MOUDLE, "wxapi.WXPayEntryActivity")
                                    .navigate(OrderDetailActivity.this, Constans.WXPAY_REQUEST_CODE);
                            //支付
                            WXPayInfo wxPayInfo = new WXPayInfo();
                            wxPayInfo.prepayId = wxPay.getPrepayid();
                            wxPayInfo.nonceStr = wxPay.getNoncestr();//随机字符串
                            wxPayInfo.sign = wxPay.getSign();//商户的签名
                            wxPayInfo.timeStamp = wxPay.getTimestamp();
                            // APP_ID is assigned through the class, so it is shared by every
                            // WXPayInfo, and the same value is passed to WXPayUtil.
                            WXPayInfo.APP_ID = wxPay.getAppid();
                            wxPayInfo.PARTNER_ID = wxPay.getPartnerid();
                            WXPayUtil wxPayUtil = new WXPayUtil(OrderDetailActivity.this, WXPayInfo.APP_ID);
                            wxPayUtil.pay(wxPayInfo);
                        } else {
                            showToast(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        super.onFailure(statusCode, error_msg);
                        // Unlike the detail load, payment request failures also show the
                        // network-error string.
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
            public void aliPay(String orderId) {
                showWaitDialog();
                //支付
                ShopMaster.Pay(orderId, "alipay", new GsonResponseHandler<HttpData<AliPay>>() {
                    @Override
                    public void onSuccess(int statusCode, HttpData<AliPay> data) {
                        if (data.code.equals(Constans.HTTP_SUCCESS)) {
                            //支付处理
                            AliPayUtil2 aliPayUtil = new AliPayUtil2(OrderDetailActivity.this);
                            // Alipay reports back through this listener rather than an activity
                            // result, so success goes straight to dealSucessPay and failure only
                            // shows a toast.
                            aliPayUtil.setListener(new AliPayUtil2.AliPayInfauce() {
                                @Override
                                public void onSussess() {
                                    dealSucessPay();
                                }

                                @Override
                                public void onError() {
                                    showToast("支付失败");
                                }
                            });
                            // The payment string passed to the SDK is the code field of the
                            // server's AliPay response.
                            aliPayUtil.pay(data.data.getCode());
                        } else {
                            showToast(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        super.onFailure(statusCode, error_msg);
                        showToast(R.string.http_net_error);
                    }

                    @Override
                    protected void onDissWaitDialog() {
                        super.onDissWaitDialog();
                        hideWaitDialog();
                    }
                });


            }
        }, order_id).show();

    }


    /**
     * Hides pay and cancel at once and reloads the detail so the new status and buttons come from
     * the server. It then posts event 13 with "3" for other subscribers.
     */
    private void dealSucessPay() {
        tvPay.setVisibility(View.GONE);
        tvCancle.setVisibility(View.GONE);
        initData();
        EventBusUtils.sendEvent(new MessageEvent(13, "3"));
    }


    /**
     * On success the order no longer exists, so after posting event 11 the activity finishes
     * instead of refreshing.
     */
    private void deleteOrder() {
        showWaitDialog();
        ShopMaster.delOrder("" + order_id, new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    showToast("删除成功");
                    EventBusUtils.sendEvent(new MessageEvent(11));
                    finish();
                } else {
                    showToast(data.msg);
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


    /**
     * Updates the screen locally instead of reloading: it shows delete, hides cancel and pay and
     * sets the state text, then posts event 10.
     */
    private void cancleOrder() {
        showWaitDialog();
        ShopMaster.cancleOrder("" + order_id, new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    showToast("取消成功");
                    tvDelete.setVisibility(View.VISIBLE);
                    tvCancle.setVisibility(View.GONE);
                    tvOrderState.setText("已取消");
                    tvPay.setVisibility(View.GONE);
                    EventBusUtils.sendEvent(new MessageEvent(10));
                } else {
                    showToast(data.msg);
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


    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        // Only the WeChat flow uses this request code; a null Intent or any state other than
        // SUCESS_WX_PAY leaves the order as shown.
        if (requestCode == Constans.WXPAY_REQUEST_CODE) {
            if (data != null && Constans.SUCESS_WX_PAY.equals(data.getStringExtra(Constans.WXPAY_STATE))) {
                dealSucessPay();
            }
        }
    }


    /**
     * Runs on the main thread, so initData may touch views directly; code 7 triggers a full reload
     * and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.code == 7) {
            initData();
        }
    }


}
