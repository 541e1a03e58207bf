/*
 * Collects a water delivery request (address, a delivery date with a morning or afternoon slot,
 * and box counts per product) and submits it as an order. A saved address from shared preferences
 * prefills the form, and tapping the address opens a picker whose result comes back through
 * onActivityResultMethod. Tapping the count field fetches remaining stock and opens
 * SendWaterDialog, which returns the chosen list through completeList. The submit button checks
 * all three fields and the minimum-quantity rule held in ext, then waterOrder sends the request
 * and clears the form on success.
 */
package com.telmevo.lyq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeLyqListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telmevo.basemoudle.base.BaseFragment;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ChooseAddress;
import com.telmevo.basemoudle.data.ReduceBean;
import com.telmevo.basemoudle.data.Residue;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.R;
import com.telmevo.lyq.activity.OrderSuccessActivity;
import com.telmevo.lyq.application.MyApplication;
import com.telmevo.lyq.master.HomeMaster;
import com.telmevo.lyq.util.SendWaterDialog;
import com.telmevo.usermoudle.activity.ChooseAddressActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WaterFragment extends BaseFragment implements View.OnClickListener, SendWaterDialog.OnCompleteListener {
    //声明控件
    private TextView water_address, water_number, water_time, water_btn;
    /**
     * Request code matched in onActivityResultMethod to recognise the address picker's result.
     */
    private int WATER_ADDRESS = 103;
    /**
     * Stock summary (remaining total and minimum order) from the latest stock fetch; it is
     * assigned before the selection dialog is built, so it is set whenever sendWates is non-null.
     */
    private ReduceBean.ExtBean ext;
    /**
     * Chosen address id; 0 means none, which blocks submission.
     */
    private int address_ID;
    private TimePickerView pvTime;//时间的baseview
    private SendWaterDialog sendWaterDialog;
    /**
     * Per-product selection from the dialog; null until the dialog completes, and reset to null
     * after a successful order.
     */
    private List<Residue> sendWates;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_water;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // Built before the early return so the time picker exists even when no address was saved.
        initTimeChoose();

        address_ID= (int)SharedPreferencesUtil.getInstance().get(MyApplication.getContext(), Constans.USER_ADDRESS_ID, 0);
        // No saved address: the field stays empty and address_ID stays 0.
        if (address_ID==0){
            return;
        }
        String area =(String)SharedPreferencesUtil.getInstance().get(MyApplication.getContext(),Constans.USER_AREA,"");
        String address =(String)SharedPreferencesUtil.getInstance().get(MyApplication.getContext(),Constans.USER_ADDRESS,"");
        water_address.setText(area+address);
    }

    @Override
    protected void initView(View view) {
        //获取控件id
        water_address =f(R.id.water_address);
        water_number = f(R.id.water_number);
        water_time = f(R.id.water_time);
        water_btn =f(R.id.water_btn);
        //设置点击事件
        water_address.setOnClickListener(this);
        water_number.setOnClickListener(this);
        water_time.setOnClickListener(this);
        water_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap first requires a stored login token; without one the user is sent to login and
        // the tapped action does not run.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(MyApplication.getContext()))){
            startActivity(new Intent(getContext(), UserLoginActivity.class));
            return;
        }
            if (v.getId()==R.id.water_address){
                startActivityForResult(new Intent(getActivity(), ChooseAddressActivity.class),WATER_ADDRESS);
            }else if (v.getId()==R.id.water_number){
                //弹出dialog显示所有的择量
                initData();

            }else if (v.getId()==R.id.water_time){
                //显示时间选择器
                pvTime.show();

            }else if (v.getId()==R.id.water_btn){
                //请求确定的网络
                String time=water_time.getText().toString().trim();
                if (address_ID==0){
                    showToast("请选择送水地址!");
                    return;
                }
                if (TextUtils.isEmpty(time)){
                    showToast("请选择送水时间!");
                    return;
                }
                if (sendWates == null || sendWates.isEmpty()){
                    showToast("请选择配送箱数!");
                    return;
                }
                // The total is recomputed from snum here rather than parsed from the displayed
                // text.
                int count=0;
                for (Residue r:sendWates){
                    count+=r.getSnum();
                }
                // If stock is below the minimum order, the user must take all of it, e.g. total 3,
                // least 5: only count 3 passes. Otherwise the count must reach the minimum, e.g.
                // total 20, least 5, count 4 shows "5箱起送".
                if (ext.getTotal()<ext.getLeast_num()){
                    if (count!=ext.getTotal()){
                        showToast("请选择剩余所有商品!");
                        return;
                    }
                }else {
                    if (count<ext.getLeast_num()){
                        showToast(ext.getLeast_num()+"箱起送");
                        return;
                    }
                }
                showWaitDialog();
                waterOrder(time);
            }
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        // Only the address picker's result is handled; the returned address replaces both the id
        // used for ordering and the displayed text.
        if (data != null && requestCode == WATER_ADDRESS) {
            ChooseAddress address = data.getParcelableExtra("data");
            address_ID = address.getAddress_id();
            water_address.setText(address.getArea()+address.getAddress());
        }
    }

    private void initData() {
        showWaitDialog();
        HomeMaster.residueNumber("n", new GsonResponseHandler<HttpData<ReduceBean>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<ReduceBean> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    // An empty product list is treated like missing data, so the dialog opens only
                    // when there is at least one product.
                    if (response.data != null&&response.data.getList().size()>0){
                        ext = response.data.getExt();
                        //弹出dialog
                        sendWaterDialog = new SendWaterDialog(getActivity() ,response.data.getList(),ext.getTotal());
                        sendWaterDialog.setOnPopupWindowListener(WaterFragment.this);
                        sendWaterDialog.show();
                    }else {
                        showToast("暂无配送商品!" );
                    }
                } else {
                   showToast(response.msg);
                }
            }
            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                showNetError();
            }
        });

    }
    private void  waterOrder(String time){
        showWaitDialog();
        HomeMaster.waterOrder(address_ID,time, sendWates, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    Intent intent=new Intent(getActivity(), OrderSuccessActivity.class);
                    startActivity(intent);
                    // Clearing the selection and fields forces fresh choices for the next order;
                    // address_ID and ext are kept.
                    sendWates=null;
                    water_time.setText("");
                    water_number.setText("");
                } else {
                    showToast(response.msg);
                }
            }
            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                showNetError();
            }
        });

    }
    /**
     * 初始化当前时间，和限制可选的时间
     **/
    private void initTimeChoose() {
        Calendar selectedDate = Calendar.getInstance();//获取当前的时间 --- 用来显示这个时间
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        //startDate和endDate限制可选的时间的范围 -- 从明天起共三天
        Calendar startDate = Calendar.getInstance();
        // Calendar is lenient by default, so a day + 1 past the month's end rolls into the first
        // day of the next month.
        startDate.set(year, month, day + 1); //明天开始
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month, day + 1);
        endDate.add(Calendar.DATE, 2);//再延长2天 --- 共可选三天
        pvTime = new TimePickerBuilder(getContext(), new OnTimeLyqListener() {
            @Override
            public void onTimeSelect(Date date, View v, String s) {//选中事件回调
                // Only the date part is kept because the picker shows year, month and day only.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(date);
                // When the picker reports "上午" the slot 9:00-12:00 is appended, otherwise
                // 12:00-18:00, giving text such as "yyyy-MM-dd 9:00-12:00" that is sent as the
                // order time.
                water_time.setText(time+" "+(s.equals("上午")?"9:00-12:00":"12:00-18:00"));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})//显示年月日
                .setCancelColor(Color.parseColor("#FE0000"))//确定 取消字体颜色
                .setSubmitColor(Color.parseColor("#48786A"))
                .setTitleText("预约配送时间")
                .isCenterLabel(false)
                .build();

    }

    @Override
    public void completeList(List<Residue> sendWates) {
        Log.i("LHT", "water "+sendWates.toString());
        this.sendWates=sendWates;
        int count=0;
        for (Residue r:this.sendWates){
            count+=r.getSnum();
        }
        water_number.setText(count+"箱");
    }
}
