package com.telmevo.usermoudle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.adadpter.CollectAdapter;
import com.telmevo.usermoudle.entity.CollectData;
import com.telmevo.usermoudle.master.UserMaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    private RecyclerView ryGood;
    private CollectAdapter collectAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        ryGood = f(R.id.ry);
        ryGood.setLayoutManager(new LinearLayoutManager(this));
        collectAdapter = new CollectAdapter();
        ryGood.setAdapter(collectAdapter);
        collectAdapter.setOnItemClickListener(this);
        getData();
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(com.telmevo.usermoudle.R.color.white)
                .init();
    }

    private void getData() {
        showWaitDialog();
        UserMaster.getCollectList(new GsonResponseHandler<HttpData<List<CollectData>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<CollectData>> httpData) {
                if (httpData.code.equals(Constans.HTTP_SUCCESS)) {
                    if (httpData.data != null&&!httpData.data.isEmpty()) {
                        collectAdapter.setNewData(httpData.data);
                    } else {
                        collectAdapter.setNewData(new ArrayList<>());
                        collectAdapter.setEmptyView(R.layout.layout_empty);
                    }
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", String.valueOf(collectAdapter.getItem(position).getGoods_id()));
        RouterHelp.create().buildRule(Constans.SHOP_PACAGE_NAME, "activity.GoodsDetailActivity")
                .withExtra(bundle)
                .navigate(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent eventMessage) {
        switch (eventMessage.code) {

            case 16:
                getData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
