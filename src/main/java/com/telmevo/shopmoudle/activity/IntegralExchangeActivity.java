/*
 * Confirms exchanging a points gift for a physical item. initView reads the Gift passed as the
 * "data" extra, shows its image, name and point cost, and fills the delivery address from the
 * saved default in SharedPreferences, showing the empty-address row when the saved id is 0.
 * Tapping either address row opens the address picker, and onActivityResultMethod replaces
 * address_ID and the shown fields with the pick. Confirming sends the gift id and address_ID; on
 * success it broadcasts the points spent, returns them to the caller and finishes.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ChooseAddress;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.PhoneNumUtil;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.entity.Gift;
import com.telmevo.shopmoudle.master.ShopMaster;

public class IntegralExchangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the points spent go back to the caller in the result Intent.
     */
    public static String REDUCEINTEGRAL="REDUCEINTEGRAL";
    private LinearLayout exchange_address_yes;
    private LinearLayout exchange_address_no;
    private Gift data;
    private ImageView exchange_img;
    private TextView exchange_name;
    private TextView exchange_integral;
    private TextView exchange_address_name;
    private TextView exchange_address_phone;
    private TextView exchange_address1;
    private TextView exchange_address2;
    private TextView confirm_exchange;
    /**
     * Request code matched in onActivityResultMethod to recognise the address picker's result.
     */
    private int INTEGRAL_ADDRESS = 105;//选择地址请求码
    /**
     * 0 means no address is chosen. It is set from preferences first and replaced by any address
     * picked later.
     */
    private int address_ID;
    /**
     * Kept from the gift so the success callback can report how many points were spent.
     */
    private int need_int;

    @Override
    protected void initView(Bundle savedInstanceState) {
        exchange_img = f(R.id.exchange_img);
        exchange_name = f(R.id.exchange_name);
        exchange_integral = f(R.id.exchange_integral);
        exchange_address_yes = f(R.id.exchange_address_yes);
        exchange_address_name = f(R.id.exchange_address_name);
        exchange_address_phone = f(R.id.exchange_address_phone);
        exchange_address1 = f(R.id.exchange_address1);
        exchange_address2 = f(R.id.exchange_address2);
        exchange_address_no = f(R.id.exchange_address_no);
        confirm_exchange = f(R.id.confirm_exchange);
        exchange_address_yes.setOnClickListener(this);
        exchange_address_no.setOnClickListener(this);
        confirm_exchange.setOnClickListener(this);
        // The caller must put a Serializable Gift under "data", since initData dereferences it
        // without a null check.
        data = (Gift) getIntent().getSerializableExtra("data");
        initData();
        initAddress();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_integral_exchange;
    }

    private void initData() {
        GlideApp.with(IntegralExchangeActivity.this)
                .asBitmap()
                .centerCrop()
                .load(data.getImage())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(exchange_img);
        exchange_name.setText(data.getName());
        need_int=data.getNeed_int();
        exchange_integral.setText(data.getNeed_int() + "积分");
    }

    private void initAddress() {
        // Defaults to 0 when nothing is saved; the cast assumes the stored value is an int.
        address_ID = (int) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_ID,0);
        if (address_ID==0){
            exchange_address_yes.setVisibility(View.GONE);
            exchange_address_no.setVisibility(View.VISIBLE);
        }else{
            String name = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_NAME, "");
            String phone = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS_PHONE, "");
            String area = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_AREA, "");
            String address = (String) SharedPreferencesUtil.getInstance().get(this, Constans.USER_ADDRESS, "");
            exchange_address_name.setText(name);
            // The phone number is masked through PhoneNumUtil.hidePhone before display, in both
            // this path and the picker path.
            exchange_address_phone.setText(PhoneNumUtil.hidePhone(phone));
            exchange_address1.setText(area);
            exchange_address2.setText(address);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.exchange_address_yes||v.getId() == R.id.exchange_address_no){
            RouterHelp.create().buildRule(Constans.USER_PACAGE_NAME, "activity.ChooseAddressActivity").navigate(this,INTEGRAL_ADDRESS);
        }else if(v.getId()==R.id.confirm_exchange){
            exchangeGift();
        }
    }

    private void exchangeGift() {
        showWaitDialog();
        // The gift id and address id are sent as strings made by concatenation, e.g. id 12 becomes
        // "12".
        ShopMaster.exchangeGift("2", data.getId() + "", address_ID + "", new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    showToast(data.msg);
                    // On success the point cost goes out twice: as MessageEvent(14, need_int) on
                    // the event bus, and under REDUCEINTEGRAL in the launching Intent, which is
                    // reused as the result so its original extras go back as well.
                    EventBusUtils.sendEvent(new MessageEvent(14,need_int));
                    Intent intent=getIntent();
                    intent.putExtra(REDUCEINTEGRAL,need_int);
                    setResult(Constans.RESULT_OK,intent);
                    finish();
                }else{
                    showToast(data.msg);
                }

            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                // Only the base handling runs on failure; this screen adds no toast of its own.
                super.onFailure(statusCode, errorResponse);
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
        // Any result carrying data for this request code is applied, whatever the result code. The
        // filled address row is shown and the empty row hidden.
        if (data!=null&&requestCode==INTEGRAL_ADDRESS){
            exchange_address_yes.setVisibility(View.VISIBLE);
            exchange_address_no.setVisibility(View.GONE);
            // The picker returns a Parcelable ChooseAddress under "data", and its id becomes the
            // one sent on confirm.
            ChooseAddress chooseAddress=data.getParcelableExtra("data");
            address_ID=chooseAddress.getAddress_id();
            exchange_address_name.setText(chooseAddress.getConsignee());
            exchange_address_phone.setText(PhoneNumUtil.hidePhone(chooseAddress.getMobile()));
            exchange_address1.setText(chooseAddress.getArea());
            exchange_address2.setText(chooseAddress.getAddress());
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Sets a white status bar after the base class has set up its status bar.
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
