/*
 * Shows an item that can be exchanged for points plus cash, together with a delivery address, and
 * takes the user through creating an exchange order and paying for it. The item arrives as a
 * Parcelable FuliData. The address starts from values saved in SharedPreferencesUtil and can be
 * replaced through ChooseAddressActivity. Tapping the price creates the order once with
 * ShopMaster.exchangeGift, caches its id and opens PaymentDialog, which calls back into wxPay or
 * aliPay. A successful payment posts MessageEvent 15 and closes the screen, and choosing a new
 * address clears the cached order.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ChooseAddress;
import com.telmevo.basemoudle.data.FuliData;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.PhoneNumUtil;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.basemoudle.widget.MainCommonToolBar;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.AliPay;
import com.telmevo.shopmoudle.entity.FuliOrder;
import com.telmevo.shopmoudle.entity.WxPay;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.telmevo.shopmoudle.util.PaymentDialog;
import com.small.pay.AliPayUtil2;
import com.small.pay.WXPayInfo;
import com.small.pay.WXPayUtil;

public class FuliChangeActivity extends BaseActivity implements View.OnClickListener, PaymentDialog.OnPayListener {

    /**
     * Item passed in by start. initData reads it from the intent, and later clicks use its id.
     */
    private FuliData data;
    private MainCommonToolBar toolBar;
    private TextView exchange_name;
    private TextView exchange_num;
    private ImageView exchange_img;
    private TextView exchange_price;
    private TextView exchange_time;
    private LinearLayout exchange_address_yes;
    private TextView exchange_address_name;
    private TextView exchange_address_phone;
    private TextView exchange_address1;
    private TextView exchange_address2;
    private LinearLayout exchange_address_no;
    private PaymentDialog paymentDialog;
    /**
     * Saved address id, 0 when none. It is sent as a string with the exchange request.
     */
    private int address_ID;
    /**
     * Id of the exchange order created on the first price tap. Later taps reuse it, and it is
     * cleared when the address changes.
     */
    private String orderId;


    /**
     * Starts without expecting a result. The item travels as an extra that initData reads back
     * with getParcelableExtra.
     */
    public static void start(Context context, FuliData data) {
        Intent starter = new Intent(context, FuliChangeActivity.class);
        starter.putExtra("fuliData", data);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar = f(R.id.toolbar);
        exchange_name = f(R.id.exchange_name);
        exchange_num = f(R.id.exchange_num);
        exchange_img = f(R.id.exchange_img);
        exchange_price = f(R.id.exchange_price);
        exchange_time = f(R.id.exchange_time);
        exchange_address_yes = f(R.id.exchange_address_yes);
        exchange_address_name = f(R.id.exchange_address_name);
        exchange_address_phone = f(R.id.exchange_address_phone);
        exchange_address1 = f(R.id.exchange_address1);
        exchange_address2 = f(R.id.exchange_address2);
        exchange_address_no = f(R.id.exchange_address_no);
        exchange_img.setOnClickListener(this);
        exchange_address_yes.setOnClickListener(this);
        exchange_address_no.setOnClickListener(this);
        exchange_price.setOnClickListener(this);
        initData();
        initAddress();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_fuli_change;
    }

    private void initData() {
        // Reads the item. If the extra is missing, data is null and the following lines throw
        // NullPointerException.
        data = getIntent().getParcelableExtra("fuliData");
        exchange_name.setText(data.getName());
        GlideApp.with(this)
                .asBitmap()
                .centerCrop()
                .load(data.getImage())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(exchange_img);

        // Example: pay_points 100 and price 9.9 show "100颗" here and "100颗福豆+9.9元兑换" on the price
        // button.
        exchange_num.setText(data.getPay_points() + "颗");
        toolBar.setTitle(data.getName());
        exchange_price.setText(data.getPay_points() + "颗福豆+" + data.getPrice() + "元兑换");
    }


    private void initAddress() {
        // The stored value is cast to int, so USER_ADDRESS_ID must have been saved as an Integer.
        // Zero, the default when unset, shows the no-address view instead.
        address_ID = (int) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_ID, 0);
        if (address_ID == 0) {
            exchange_address_yes.setVisibility(View.GONE);
            exchange_address_no.setVisibility(View.VISIBLE);
            return;
        }

        // The other fields default to empty strings. The phone number is masked with
        // PhoneNumUtil.hidePhone before it is shown.
        String name = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_NAME, "");
        String phone = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_PHONE, "");
        String area = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_AREA, "");
        String address = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS, "");
        exchange_address_name.setText(name);
        exchange_address_phone.setText(PhoneNumUtil.hidePhone(phone));
        exchange_address1.setText(area);
        exchange_address2.setText(address);
    }

    @Override
    public void onClick(View view) {
        // Both address views open the chooser with request code 126, and its result arrives in
        // onActivityResultMethod.
        if (view.getId() == R.id.exchange_address_yes || view.getId() == R.id.exchange_address_no) {
            RouterHelp.create()
                    .buildRule(Constans.USER_PACAGE_NAME, "activity.ChooseAddressActivity")
                    .navigate(this, 126);
        } else if (view.getId() == R.id.exchange_price) {
            // An existing order id is reused so that repeated taps don't create new orders; only a
            // missing id triggers the exchange request.
            if (TextUtils.isEmpty(orderId)) {
                getOrder();
            } else {
                showPayDialog(orderId);
            }
        } else if (view.getId() == R.id.exchange_img) {
            Bundle bundle = new Bundle();
            // Passes the id as a string, plus isOperation false, to the goods detail screen
            // through the router.
            bundle.putString("goods_id", String.valueOf(data.getId()));
            bundle.putBoolean("isOperation", false);

            RouterHelp.create()
                    .buildRule(Constans.SHOP_PACAGE_NAME, "activity.GoodsDetailActivity")
                    .withExtra(bundle)
                    .navigate(this);
        }
    }

    private void getOrder() {

        showWaitDialog();
        // The first argument "1" is passed as given, and the item id and address id are sent as
        // strings. Only on HTTP_SUCCESS is the returned id cached and the payment dialog opened.
        ShopMaster.exchangeGift("1", data.getId() + "", address_ID + "", new GsonResponseHandler<HttpData<FuliOrder>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<FuliOrder> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    orderId = response.data.getId();
                    showPayDialog(orderId);
                } else {
                    showToast(response.msg);
                }
            }

            // A failure adds nothing beyond the superclass handling, and orderId stays empty so
            // the next tap tries again.
            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

    /**
     * 展示支付弹窗
     *
     * @param orderId
     */
    private void showPayDialog(String orderId) {
        // A new dialog is built on every call. This activity, an OnPayListener, is handed to it
        // together with the order id that wxPay or aliPay later receive.
        paymentDialog = new PaymentDialog(this, this, orderId);
        paymentDialog.show();
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        // Results without data are ignored, so backing out of the chooser keeps the current
        // address and order.
        if (data != null) {
            if (requestCode == 126) {
                exchange_address_yes.setVisibility(View.VISIBLE);
                exchange_address_no.setVisibility(View.GONE);
                // The chosen address replaces the displayed one for this screen only; nothing is
                // written back to preferences here.
                ChooseAddress address = data.getParcelableExtra("data");
                address_ID = address.getAddress_id();
                //换了地址，下次兑换按新地址重新下单
                orderId = null;
                exchange_address_name.setText(address.getConsignee());
                exchange_address_phone.setText(PhoneNumUtil.hidePhone(address.getMobile()));
                exchange_address1.setText(address.getArea());
                exchange_address2.setText(address.getAddress());
            } else if (requestCode == Constans.WXPAY_REQUEST_CODE) {
                // The payment outcome returns from WXPayEntryActivity under WXPAY_REQUEST_CODE.
                // Only the success state posts event 15 and closes; the failure state leaves the
                // screen open. The state extra must be present, or equals throws.
                String state = data.getStringExtra(Constans.WXPAY_STATE);

                if (state.equals(Constans.SUCESS_WX_PAY)) {
                    EventBusUtils.sendEvent(new MessageEvent<>(15));
                    finish();

                } else if (state.equals(Constans.FAILE_WX_PAY)) {

                }
            }

        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void wxPay(String orderid) {
        showWaitDialog();
        ShopMaster.fuliPay(orderid, "wxpay", new GsonResponseHandler<HttpData<WxPay>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<WxPay> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    // The entry activity is launched for a result before pay is called, and its
                    // result is what onActivityResultMethod checks.
                    RouterHelp.create()
                            .buildRule(Constans.APP_MOUDLE, "wxapi.WXPayEntryActivity")
                            .navigate(FuliChangeActivity.this, Constans.WXPAY_REQUEST_CODE);
                    WXPayInfo info = new WXPayInfo();
                    info.prepayId = data.data.getPrepayid();
                    info.nonceStr = data.data.getNoncestr();
                    info.sign = data.data.getSign();
                    info.timeStamp = data.data.getTimestamp();
                    // APP_ID is a static field on WXPayInfo and is set before WXPayUtil is built
                    // with it.
                    WXPayInfo.APP_ID = data.data.getAppid();
                    info.PARTNER_ID = data.data.getPartnerid();
                    WXPayUtil payUtil = new WXPayUtil(FuliChangeActivity.this, WXPayInfo.APP_ID);
                    payUtil.pay(info);
                } else {
                    showToast(data.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                // Shows the shared network-error string. The cached order stays in place for
                // another attempt.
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
    public void aliPay(String orderid) {
        showWaitDialog();
        ShopMaster.fuliPay(orderid, "alipay", new GsonResponseHandler<HttpData<AliPay>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<AliPay> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    // The payment outcome comes back through the listener set here. Success posts
                    // event 15 and finishes, like the wxpay path; failure only shows a toast.
                    AliPayUtil2 aliPayUtil2 = new AliPayUtil2(FuliChangeActivity.this);
                    aliPayUtil2.setListener(new AliPayUtil2.AliPayInfauce() {
                        @Override
                        public void onSussess() {
                            showToast("支付成功");
                            EventBusUtils.sendEvent(new MessageEvent<>(15));
                            finish();
                        }

                        @Override
                        public void onError() {
                            showToast("支付失败");
                        }
                    });

                    // The server-provided code string is passed to AliPayUtil2.pay as it is.
                    aliPayUtil2.pay(data.data.getCode());
                } else {
                    showToast(data.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();

            }
        });
    }
}
