/*
 * Shows the member's avatar, level name and fudou count, then loads the benefit list from the
 * server into a three-column grid. The level name and count come from the Intent extras set by
 * start, and the avatar URL comes from SharedPreferences. Tapping a benefit passes that FuliData
 * as the parcelable "fuliData" to FuliChangeActivity in the shop module through RouterHelp. The
 * exchange-record button opens ExchangeRecordActivity.
 */
package com.telmevo.usermoudle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.FuliData;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.basemoudle.widget.CircleImageView;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.adadpter.FuLiAdapter;
import com.telmevo.usermoudle.master.UserMaster;

import java.util.List;

public class MemberBenefitActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private CircleImageView civ;
    private TextView tvName;
    private TextView tvFudou;
    private TextView exchange_record;
    private RecyclerView ry;
    private FuLiAdapter fuLiAdapter;

    /**
     * Uses startActivity, so this screen returns no result to the caller.
     */
    public static void start(Activity context, String levelName, int fudouNum) {
        Intent intent = new Intent(context, MemberBenefitActivity.class);
        intent.putExtra("levelName", levelName);
        intent.putExtra("fudouNum", fudouNum);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        f(R.id.menu_one).setOnClickListener(this);
        civ = f(R.id.civ);
        tvName = f(R.id.tvMember);
        tvFudou = f(R.id.tvFudou);
        exchange_record = f(R.id.exchange_record);
        ry = f(R.id.ry);
        // Lays the benefit items out in a grid three columns wide.
        ry.setLayoutManager(new GridLayoutManager(this, 3));
        exchange_record.setOnClickListener(this);
        fuLiAdapter = new FuLiAdapter();
        ry.setAdapter(fuLiAdapter);
        fuLiAdapter.setOnItemClickListener(this);
        //设置头像和名字
        String userHead = SharedPreferencesUtil.getInstance().getUserHead(BaseApplication.getContext());
        // The image is loaded only when an avatar URL is stored; otherwise the view keeps whatever
        // image the layout gives it. The placeholder also stands in when loading fails.
        if (!TextUtils.isEmpty(userHead)) {
            GlideApp.with(this).asBitmap().centerCrop().load(userHead)
                    .placeholder(R.drawable.photo_perch)
                    .error(R.drawable.photo_perch).into(civ);
        }
        String levelName = getIntent().getStringExtra("levelName");
        if (!TextUtils.isEmpty(levelName)) {
            tvName.setText(levelName);
        }
        // Defaults to 0 when the extra is missing, so the label reads "福豆0颗".
        int fudouNum = getIntent().getIntExtra("fudouNum", 0);
        tvFudou.setText("福豆" + fudouNum + "颗");

        // Requests the list only after the adapter and click listener are attached, so the
        // response always has an adapter to fill.
        getFuli();

    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_memberbenefit;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_one) {
            finish();
        } else if (id == R.id.exchange_record) {
            Intent intent = new Intent(this,ExchangeRecordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the wait dialog, then fetches the benefit list; onDissWaitDialog hides the dialog
     * again.
     */
    private void getFuli() {
        showWaitDialog();
        UserMaster.getFuli(new GsonResponseHandler<HttpData<List<FuliData>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<FuliData>> httpData) {
                if (httpData.code.equals(Constans.HTTP_SUCCESS)) {
                    // Null data leaves the grid as it was; a non-null list replaces the adapter's
                    // contents.
                    if (httpData.data != null) {
                        fuLiAdapter.setNewData(httpData.data);
                    }
                } else {
                    // A non-success code shows the server's msg, and the grid stays empty on first
                    // load.
                    showToast(httpData.msg);
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showNetErrorToast();
            }
        });
    }

    /**
     * 福利列表的条目点击
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter at the tapped position and passed on whole as a
        // Parcelable.
        Bundle bundle=new Bundle();
        bundle.putParcelable("fuliData",fuLiAdapter.getItem(position));
        // The target is addressed by the shop package constant plus the class name string, so this
        // module needs no compile-time reference to FuliChangeActivity.
        RouterHelp.create().buildRule(Constans.SHOP_PACAGE_NAME, "activity.FuliChangeActivity")
                .withExtra(bundle).navigate(this);
    }
}
