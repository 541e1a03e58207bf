/*
 * Lists discount coupons and, when opened for a result, lets the user pick one whose spending
 * condition the passed amount meets. initView reads the "money" and "goodsdata" extras. Without
 * goods data it fetches the general coupon list, and with goods data it fetches only the coupons
 * usable for those goods. Tapping a coupon's use button returns the chosen DiscountData through
 * setResult when the caller set "hasRequestCode", and otherwise routes to the app module's main
 * activity. Both requests pair the wait dialog the same way and share the same empty-view
 * handling.
 */
package com.telmevo.usermoudle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.DiscountData;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.widget.DataLoadFailedView;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.adadpter.DisCountAdapter;
import com.telmevo.usermoudle.master.UserMaster;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Starts the screen without "money", "goodsdata" or "hasRequestCode", so it lists all coupons
     * and a use tap routes to the main activity instead of returning a result.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DiscountActivity.class));
    }

    private RecyclerView ry;
    private DisCountAdapter disCountAdapter;

    /**
     * Neither paging value changes in this class, so only the first page of up to 100 coupons is
     * ever requested.
     */
    private int pagenum = 1;
    private int pageCount = 100;
    /**
     * Defaults to 0 when the caller passes no "money" extra, so any coupon with a positive
     * condition is then rejected.
     */
    private float money;
    private DataLoadFailedView loadFailedView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ry = f(R.id.ry);
        ry.setLayoutManager(new LinearLayoutManager(this));
        disCountAdapter = new DisCountAdapter();
        ry.setAdapter(disCountAdapter);
        disCountAdapter.setOnItemClickListener(this);
        disCountAdapter.setOnItemChildClickListener(this);
        money = getIntent().getFloatExtra("money", 0);
        String goodsData = getIntent().getStringExtra("goodsdata");
        // Built once and reused as the empty view for both requests, with a title saying that no
        // coupons are available.
        loadFailedView = new DataLoadFailedView(this);
        loadFailedView.setContentTvTitle("暂无可用优惠券");
        getData(goodsData);
    }


    @Override
    protected int getlayoutId() {
        return R.layout.activity_discount;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white)
                .init();
    }

    private void getData(String goodsData) {
        showWaitDialog();
        // Null or empty goods data, as when the screen is opened through start, selects the
        // general list, and any other value is sent as is to getCanUseDisounts.
        if (TextUtils.isEmpty(goodsData)) {
            UserMaster.getDiscounts(3, pagenum, pageCount, new GsonResponseHandler<HttpData<List<DiscountData>>>() {
                @Override
                public void onSuccess(int statusCode, HttpData<List<DiscountData>> httpData) {
                    if (httpData.code.equals(Constans.HTTP_SUCCESS)) {
                        if (httpData.data != null) {
                            disCountAdapter.setNewData(httpData.data);
                        } else {
                            disCountAdapter.setNewData(new ArrayList<>());
                        }
                        // The empty view is set after every successful load, and the adapter shows
                        // it only while its list is empty, which also covers a null data field.
                        disCountAdapter.setEmptyView(loadFailedView);
                    } else {
                        showToast(httpData.msg);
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
        } else {
            UserMaster.getCanUseDisounts(goodsData, new GsonResponseHandler<HttpData<List<DiscountData>>>() {
                @Override
                public void onSuccess(int statusCode, HttpData<List<DiscountData>> httpData) {
                    if (httpData.code.equals(Constans.HTTP_SUCCESS)) {
                        if (httpData.data != null) {
                            disCountAdapter.setNewData(httpData.data);
                        } else {
                            disCountAdapter.setNewData(new ArrayList<>());
                        }
                        disCountAdapter.setEmptyView(loadFailedView);
                    } else {
                        showToast(httpData.msg);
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

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.coupons_use) {
            // The activity's own launch intent is reused as the result, so the caller gets back
            // its own extras plus the chosen coupon.
            Intent intent = getIntent();
            boolean hasRequstCode = intent.getBooleanExtra("hasRequestCode", false);
            if (hasRequstCode) {
                DiscountData discountData = disCountAdapter.getItem(position);
                //判断消费额是否满足使用条件
                if (!TextUtils.isEmpty(discountData.getCondition())) {
                    // For example, money 80 and condition "100" give 80 < 100, so the toast shows
                    // and nothing is returned, while money 120 accepts the coupon. An empty
                    // condition skips the check entirely.
                    Float condition = Float.valueOf(discountData.getCondition());
                    if (money < condition) {
                        showToast("消费额没有达到使用要求");
                        return;
                    }
                }

                Bundle bundle = new Bundle();
                // Stored under "data" so the caller can read the DiscountData back from the result
                // intent's extras.
                bundle.putSerializable("data", discountData);
                intent.putExtras(bundle);
                // The result is set before finish so that it is delivered when the screen closes.
                setResult(Constans.RESULT_OK, intent);
                finish();
            } else {
                Bundle bundle = new Bundle();
                // When no result was requested, the button routes to the app module's main
                // activity with "index_key" set to 1.
                bundle.putInt("index_key", 1);
                RouterHelp.create().buildRule(Constans.APP_MOUDLE, "activity.MainActivity")
                        .withExtra(bundle)
                        .navigate(this);
            }
        }
    }
}
