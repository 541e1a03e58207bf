/*
 * Order confirmation screen. It shows the items and amount passed in its starting intent, the
 * saved or newly chosen delivery address and an optional coupon, then creates the order on the
 * server and offers payment. A submit creates an order only while no order id is held; later
 * submits reopen the payment dialog for that same order. Choosing a new address or coupon clears
 * the id, so the next submit creates a fresh order. The payment dialog calls back into wxPay or
 * aliPay. Each one fetches payment parameters from the server and hands them to a payment helper,
 * and a successful payment from either path ends in dealSucessPay.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ChooseAddress;
import com.telmevo.basemoudle.data.DiscountData;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.GsonUtil;
import com.telmevo.basemoudle.utils.PhoneNumUtil;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.ConfirmOrderAdapter;
import com.telmevo.shopmoudle.entity.AliPay;
import com.telmevo.shopmoudle.entity.OrderBean;
import com.telmevo.shopmoudle.entity.WxPay;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.telmevo.shopmoudle.util.PaymentDialog;
import com.small.pay.AliPayUtil2;
import com.small.pay.WXPayInfo;
import com.small.pay.WXPayUtil;

import java.util.ArrayList;

/**
 * 确认订单
 * action=1立即购买 action=2购物车结算
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, PaymentDialog.OnPayListener {
    private LinearLayout confirm_address_yes;
    private LinearLayout confirm_address_no;
    private TextView confirm_address_name;
    private TextView confirm_address_phone;
    private TextView confirm_address1;
    private TextView confirm_address2;
    private RecyclerView confirm_ry;
    private TextView confirm_goods_num;
    private TextView confirm_discount;
    private TextView confirm_money;
    private TextView confirm_discount_money;
    private TextView confirm_total;
    private ConfirmOrderAdapter confirmOrderAdapter;
    /**
     * The items passed in by the caller. They fill the horizontal list, are summed for the
     * quantity label, and are forwarded to the item list screen and, as JSON, to the coupon
     * screen.
     */
    private ArrayList<OrderBean> orderBeans;
    /**
     * Order kind from the intent, defaulting to 1 when absent; it is sent to the server as text
     * when the order is created.
     */
    private int action;
    /**
     * cardId, goods_id and goods_num come straight from the intent and are passed unchanged to
     * submitOrder.
     */
    private String cardId;
    private int goods_id;
    private int goods_num;
    /**
     * Amount before discount, from the intent (default 0); it is also sent to the coupon screen.
     */
    private float money;
    /**
     * Coupon deduction; it stays 0 until a coupon result arrives.
     */
    private float discountMoney;
    /**
     * Null until a coupon is chosen, then that coupon's id as text.
     */
    private String couponId;
    /**
     * 0 means no address; submitting is refused while it is 0.
     */
    private int address_ID;
    /**
     * Server order id; null means the next submit creates a new order.
     */
    private String orderId;
    private int CONFIRM_ADDRESS = 106;//选择地址请求码
    private int CONFIRM_DISCOUNT = 107;//选择优惠券请求码

    @Override
    protected void initView(Bundle savedInstanceState) {
        confirm_address_yes = f(R.id.confirm_address_yes);
        confirm_address_no = f(R.id.confirm_address_no);
        confirm_address_name = f(R.id.confirm_address_name);
        confirm_address_phone = f(R.id.confirm_address_phone);
        confirm_address1 = f(R.id.confirm_address1);
        confirm_address2 = f(R.id.confirm_address2);
        confirm_ry = f(R.id.confirm_ry);
        confirm_goods_num = f(R.id.confirm_goods_num);
        confirm_discount = f(R.id.confirm_discount);
        confirm_money = f(R.id.confirm_money);
        confirm_discount_money = f(R.id.confirm_discount_money);
        confirm_total = f(R.id.confirm_total);
        confirm_address_yes.setOnClickListener(this);
        confirm_address_no.setOnClickListener(this);
        confirm_goods_num.setOnClickListener(this);
        confirm_discount.setOnClickListener(this);
        f(R.id.confirm_submit).setOnClickListener(this);
        confirm_ry.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        confirmOrderAdapter = new ConfirmOrderAdapter();
        confirm_ry.setAdapter(confirmOrderAdapter);
        confirmOrderAdapter.setOnItemClickListener(this);
        // The adapter must exist before this call, because initData hands the item list to it.
        initData();
        initAddress();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_confirm_order;
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller must pass this list: the loop below iterates it with no null check.
        orderBeans = intent.getParcelableArrayListExtra("orderbeans");
        action = intent.getIntExtra("action", 1);
        cardId = intent.getStringExtra("cardId");
        goods_id = intent.getIntExtra("goods_id", 0);
        goods_num = intent.getIntExtra("goods_num", 0);
        money = intent.getFloatExtra("money", 0);
        confirmOrderAdapter.setNewData(orderBeans);
        // Sums quantities rather than entries, so two items with quantities 2 and 3 show 5.
        int num = 0;
        for (OrderBean orderBean : orderBeans) {
            num += orderBean.getGoods_num();
        }
        confirm_goods_num.setText("共" + num + "件");
        // Two decimals, so an amount of 12.5 shows as ¥12.50.
        confirm_money.setText("¥" + String.format("%.2f", money));
        // discountMoney is still 0 at this point, so the first total shown equals the amount.
        showTotal();
    }

    private void showTotal() {
        // Clamped at zero, so a coupon larger than the amount cannot make the total negative:
        // amount 8 with discount 10 shows ¥0.00.
        float total = money - discountMoney;
        if (total < 0) {
            total = 0;
        }
        confirm_discount_money.setText("-¥" + String.format("%.2f", discountMoney));
        confirm_total.setText("¥" + String.format("%.2f", total));
    }

    private void initAddress() {
        // The saved address id defaults to 0, meaning none is saved. In that case only the
        // no-address panel is shown, and the name, phone and address lines are left unset.
        address_ID = (int) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_ID, 0);
        if (address_ID == 0) {
            confirm_address_yes.setVisibility(View.GONE);
            confirm_address_no.setVisibility(View.VISIBLE);
            return;
        }
        String name = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_NAME, "");
        String phone = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_PHONE, "");
        String area = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_AREA, "");
        String address = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS, "");
        confirm_address_name.setText(name);
        confirm_address_phone.setText(PhoneNumUtil.hidePhone(phone));
        confirm_address1.setText(area);
        confirm_address2.setText(address);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_address_yes || v.getId() == R.id.confirm_address_no) {
            // Both address panels open the address chooser for a result under CONFIRM_ADDRESS.
            RouterHelp.create().buildRule(Constans.USER_PACAGE_NAME, "activity.ChooseAddressActivity").navigate(this, CONFIRM_ADDRESS);
        } else if (v.getId() == R.id.confirm_goods_num) {
            lookGoods();
        } else if (v.getId() == R.id.confirm_discount) {
            Bundle bundle = new Bundle();
            bundle.putFloat("money", money);
            // The coupon screen receives the amount, the items as JSON and the flag below, and its
            // choice comes back under CONFIRM_DISCOUNT.
            bundle.putString("goodsdata", GsonUtil.beanToJson(orderBeans));
            bundle.putBoolean("hasRequestCode", true);
            RouterHelp.create().buildRule(Constans.USER_PACAGE_NAME, "activity.DiscountActivity")
                    .withExtra(bundle)
                    .navigate(this, CONFIRM_DISCOUNT);
        } else if (v.getId() == R.id.confirm_submit) {
            // Checked before any network call.
            if (address_ID == 0) {
                showToast("请选择收货地址");
                return;
            }
            // With an order id already held, the order is not created again; the payment dialog
            // simply reopens for it.
            if (TextUtils.isEmpty(orderId)) {
                submitOrder();
            } else {
                new PaymentDialog(this, this, orderId).show();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping any item opens the full item list, the same as tapping the quantity label.
        lookGoods();
    }

    /**
     * 查看商品清单
     */
    private void lookGoods() {
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putParcelableArrayListExtra("orderbeans", orderBeans);
        startActivity(intent);
    }

    private void submitOrder() {
        // The wait dialog is hidden in onDissWaitDialog, not in the success or failure branches.
        showWaitDialog();
        // couponId is still null when no coupon was chosen, and action goes to the server as text.
        ShopMaster.submitOrder(address_ID, couponId, goods_id, cardId, goods_num, action + "", new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    // Stored before the dialog opens, so later submits and dealSucessPay both use
                    // this order.
                    orderId = data.data;
                    //刷新购物车
                    EventBusUtils.sendEvent(new MessageEvent(6));
                    new PaymentDialog(ConfirmOrderActivity.this, ConfirmOrderActivity.this, orderId).show();
                } else {
                    showToast(data.msg);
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
    public void wxPay(String order_id) {
        showWaitDialog();
        // The payment dialog passes in the order id here; the server returns the parameters the
        // payment helper needs.
        ShopMaster.Pay(order_id, "wxpay", new GsonResponseHandler<HttpData<WxPay>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<WxPay> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    WxPay wxPay = data.data;
                    // The result screen is started for a result before the payment call; its
                    // returned state arrives in onActivityResultMethod under WXPAY_REQUEST_CODE.
                    RouterHelp.create()
                            .buildRule(Constans.APP_MOUDLE, "wxapi.WXPayEntryActivity")
                            .navigate(ConfirmOrderActivity.this, Constans.WXPAY_REQUEST_CODE);
                    //支付
                    WXPayInfo wxPayInfo = new WXPayInfo();
                    wxPayInfo.prepayId = wxPay.getPrepayid();
                    wxPayInfo.nonceStr = wxPay.getNoncestr();//随机字符串
                    wxPayInfo.sign = wxPay.getSign();//商户的签名
                    wxPayInfo.timeStamp = wxPay.getTimestamp();
                    // APP_ID is a static field, so this value is shared by every WXPayInfo and is
                    // also passed to the helper below.
                    WXPayInfo.APP_ID = wxPay.getAppid();
                    wxPayInfo.PARTNER_ID = wxPay.getPartnerid();
                    WXPayUtil wxPayUtil = new WXPayUtil(ConfirmOrderActivity.this, WXPayInfo.APP_ID);
                    wxPayUtil.pay(wxPayInfo);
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

    @Override
    public void aliPay(String order_id) {
        showWaitDialog();
        ShopMaster.Pay(order_id, "alipay", new GsonResponseHandler<HttpData<AliPay>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<AliPay> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    // The helper's success callback goes straight to dealSucessPay, while an error
                    // only shows a toast and leaves this screen open for another try.
                    AliPayUtil2 aliPayUtil = new AliPayUtil2(ConfirmOrderActivity.this);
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
                    // Only the code field of the server response is handed to the helper.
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

    /**
     * 支付成功,刷新订单并跳到订单详情
     */
    private void dealSucessPay() {
        // The event is posted before leaving; then the order detail screen opens for the stored
        // orderId and this screen finishes.
        EventBusUtils.sendEvent(new MessageEvent(13, "3"));
        OrderDetailActivity.start(this, orderId);
        finish();
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        if (requestCode == Constans.WXPAY_REQUEST_CODE) {
            // Only the success state leads on; a failure state or missing data leaves this screen
            // open.
            if (data != null && Constans.SUCESS_WX_PAY.equals(data.getStringExtra(Constans.WXPAY_STATE))) {
                dealSucessPay();
            }
        } else if (data != null && requestCode == CONFIRM_ADDRESS) {
            // Reached only when data came back for CONFIRM_ADDRESS; the chooser's parcel replaces
            // the shown address and the id used on submit.
            confirm_address_yes.setVisibility(View.VISIBLE);
            confirm_address_no.setVisibility(View.GONE);
            ChooseAddress chooseAddress = data.getParcelableExtra("data");
            address_ID = chooseAddress.getAddress_id();
            orderId = null;//换了地址或优惠券，再提交时按新的重新下单
            confirm_address_name.setText(chooseAddress.getConsignee());
            confirm_address_phone.setText(PhoneNumUtil.hidePhone(chooseAddress.getMobile()));
            confirm_address1.setText(chooseAddress.getArea());
            confirm_address2.setText(chooseAddress.getAddress());
        } else if (data != null && requestCode == CONFIRM_DISCOUNT) {
            // The coupon screen returns its choice as a Serializable under the same "data" key the
            // address chooser uses.
            DiscountData discountData = (DiscountData) data.getSerializableExtra("data");
            // Stored as text for submitOrder.
            couponId = discountData.getId() + "";
            orderId = null;
            // The total is then recomputed: an amount of 20 with a coupon worth 5 shows ¥15.00.
            discountMoney = Float.valueOf(discountData.getMoney());
            confirm_discount.setText("-¥" + discountData.getMoney());
            showTotal();
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Applied after the base setup, so this screen's status bar ends up white.
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
