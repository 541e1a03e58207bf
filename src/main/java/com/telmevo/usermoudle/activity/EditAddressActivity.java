/*
 * Creates a new shipping address or edits an existing one, depending on whether the launching
 * Intent carries a ChooseAddress under "item". initView binds the form, loads the
 * province/city/area hierarchy from the province.json asset into three parallel lists, and
 * pre-fills the fields in edit mode. Tapping the area field opens a three-level picker built from
 * those lists, and the chosen names become the area text. Saving validates all four fields, then
 * calls addAddress or editAddress. On a success code it sets RESULT_OK and finishes, so callers
 * should launch it through startActivityForResult to see the result.
 */
package com.telmevo.usermoudle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.ChooseAddress;
import com.telmevo.basemoudle.data.JsonBean;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.GetJsonDataUtil;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.master.UserMaster;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * description: 修改或者新增地址
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvback;
    private TextView tvtitle;
    private TextView tvSave;
    private EditText etName;
    private EditText etPhone;
    private TextView tvArea;
    private EditText etAddress;
    private Switch aSwitch;


    /**
     * Puts no "item" extra on the Intent, so initView finds a null address and runs in create
     * mode.
     */
    public static void startCreat(Activity activity,int requestCode){
        Intent intent=new Intent(activity,EditAddressActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * The parcelable "item" extra is what switches the screen into edit mode and supplies the
     * address_id that saveAddress sends back.
     */
    public static void startEdit(Activity activity, ChooseAddress chooseAddress, int requestCode){
        Intent intent=new Intent(activity,EditAddressActivity.class);
        intent.putExtra("item",chooseAddress);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvback=f(R.id.menu_one);
        tvtitle=f(R.id.activity_base_titlebar_title);
        tvSave=f(R.id.menu_two);
        etName=f(R.id.etName);
        etPhone=f(R.id.etPhone);
        tvArea=f(R.id.tvArea);
        etAddress=f(R.id.etAddress);
        tvback.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        aSwitch=f(R.id.sw);
        // The area picker reads the option lists filled here, so they must be built before the
        // user can tap tvArea.
        initJsonData();
        chooseAddress=getIntent().getParcelableExtra("item");
        // This single flag picks the title, whether the form is pre-filled, and which endpoint
        // saveAddress calls.
        isAdd=chooseAddress==null;
        tvtitle.setText(isAdd?"新增地址":"修改地址");
        if(!isAdd){
            etName.setText(chooseAddress.getConsignee());
            etPhone.setText(chooseAddress.getMobile());
            tvArea.setText(chooseAddress.getArea());
            etAddress.setText(chooseAddress.getAddress());
            // Only is_default equal to 1 checks the switch; saving sends 1 for checked and 2 for
            // unchecked, so a stored 2 shows as off.
            aSwitch.setChecked(chooseAddress.getIs_default()==1);
        }
    }


    /**
     * Null in create mode; it is only dereferenced on the edit paths guarded by isAdd being false.
     */
    private ChooseAddress chooseAddress;
    private boolean isAdd=true;

    @Override
    protected int getlayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.menu_one){
            finish();
        }else if(v.getId()==R.id.menu_two){
            saveAddress();
        }else if(v.getId()==R.id.tvArea){
            // Hides the soft keyboard first so it does not cover the picker that opens next.
            hideKeyboard();
            showOptionDialog();
        }
    }


    /**
     * Checks name, phone, area and detail in that order; the first empty one shows its toast and
     * returns before any request is sent.
     */
    private void saveAddress() {
        String name = etName.getText().toString();
        if(TextUtils.isEmpty(name)){
           showToast("请输入姓名");
           return;
        }
        String phone = etPhone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showToast("请输入联系电话");
            return;
        }
        String area = tvArea.getText().toString();
        if(TextUtils.isEmpty(area)){
            showToast("请选择所在区域");
            return;
        }
        // Prefixing an empty string leaves the text unchanged, so a blank detail field still fails
        // the check below.
        String detail =""+ etAddress.getText().toString();
        if(TextUtils.isEmpty(detail)){
            showToast("请输入详细地址");
            return;
        }
        // The wait dialog opened here is closed in the handler's onDissWaitDialog, which both
        // request paths override.
        showWaitDialog();
        if(isAdd){
            // The default flag is encoded as 1 when the switch is on and 2 when it is off.
            UserMaster.addAddress(name, phone, area, detail, aSwitch.isChecked() ? 1 : 2, new GsonResponseHandler<HttpData>() {
                @Override
                public void onSuccess(int statusCode, HttpData httpData) {
                   // A reply with any other code shows the server's msg and keeps the screen open,
                   // so the user can correct the form and save again.
                   if(httpData.code.equals(Constans.HTTP_SUCCESS)){
                      showToast("添加成功");
                      // Returns the launching Intent as the result data; no new address values are
                      // added to it.
                      setResult(Constans.RESULT_OK,getIntent());
                      finish();
                   }else{
                       showToast(httpData.msg);
                   }
                }


                @Override
                public void onFailure(int statusCode, String error) {
                    super.onFailure(statusCode, error);
                    showNetErrorToast();
                }

                @Override
                protected void onDissWaitDialog() {
                    super.onDissWaitDialog();
                    hideWaitDialog();
                }
            });
        }else{
            // The id is turned into a String by concatenation, for example 15 becomes "15";
            // chooseAddress is non-null on this branch because isAdd is false.
            UserMaster.editAddress(chooseAddress.getAddress_id() + "", name, phone, area, detail, aSwitch.isChecked() ? 1 : 2, new GsonResponseHandler<HttpData>() {
                @Override
                public void onSuccess(int statusCode, HttpData httpData) {
                    if(httpData.code.equals(Constans.HTTP_SUCCESS)){
                        showToast("修改成功");
                        setResult(Constans.RESULT_OK,getIntent());
                        finish();
                    }else{
                        showToast(httpData.msg);
                    }
                }



                @Override
                public void onFailure(int statusCode, String error) {
                    super.onFailure(statusCode, error);
                    showNetErrorToast();
                }

                @Override
                protected void onDissWaitDialog() {
                    super.onDissWaitDialog();
                    hideWaitDialog();
                }
            });
        }
    }


    /*---------------------------城市区域选择器--------------------------*/
    private OptionsPickerView pvOptions;
    /**
     * Index i here is a province; options2Items.get(i) holds its city names and
     * options3Items.get(i).get(c) holds the areas of city c, so the three lists must stay
     * index-aligned.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    /**
     * The picker is built and given its data only on the first call, and the same instance is
     * reused on later calls.
     */
    private void showOptionDialog() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    Log.i("LHT", "a "+options1 + " b "+ options2+"c "+options3);
                    // Joins the three names with no separator, e.g. "A" + "B" + "C" gives "ABC"; a
                    // city whose area list is only the empty placeholder adds nothing for the
                    // third part.
                    String tx = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(options2)
                            + options3Items.get(options1).get(options2).get(options3);
                    tvArea.setText(tx);
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                        @Override
                        public void customLayout(View v) {

                            final View tvCancel = v.findViewById(R.id.btnCancel);
                            final View tvSubmit = v.findViewById(R.id.btnSubmit);

                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvOptions.dismiss();
                                }
                            });

                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvOptions.dismiss();
                                    // returnData hands the current wheel positions to the
                                    // OnOptionsSelectListener above, which writes the joined text
                                    // into tvArea.
                                    pvOptions.returnData();

                                }
                            });

                        }
                    })
                    .setTitleText("城市选择")
                    .build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            pvOptions.show();
        }
        pvOptions.show();
    }

    /**
     * Fills options2Items and options3Items in province order so that their indices match
     * options1Items, which is the parsed list itself.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // Each city adds one name to CityList and exactly one area list to Province_AreaList,
            // keeping the second and third levels the same length.
            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                }else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }
    /**
     * Parses the text as a JSON array and converts each element to a JsonBean with Gson. Any
     * exception is caught and logged, and the entries parsed before it are still returned, so bad
     * data yields a shorter or empty list rather than a crash.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Sets a white status bar on top of the base class setup.
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
