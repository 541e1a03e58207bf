/*
 * Shows every comment on one product as a paged list, with pull-to-refresh, load-more on scroll
 * and a per-comment like toggle. initView reads the product id and loads page 1. Refreshes,
 * EventBus messages with code 1 and load-more requests all go through getData, which shares
 * pageNum across requests. getData either replaces the rows or appends to them. onThumb needs a
 * saved login token, and after a successful like request it changes both the comment's own fields
 * and the TextView that was tapped.
 */
package com.telmevo.shopmoudle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.GoodCommintAdapter;
import com.telmevo.shopmoudle.entity.GoodCommintBean;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  商品所有评论
 */
public class GoodCommintListActivity extends BaseActivity implements OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener, GoodCommintAdapter.OnThumbListener {

    private String goodId;

    private RecyclerView ry;
    private SmartRefreshLayout refreshLayout;

    /**
     * Next page to request. Refresh resets it to 1, and it advances only after a successful
     * response, so a failed load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Page size, and also the end test: a load-more page shorter than this is treated as the last
     * one.
     */
    private int pageCount = 10;

    private GoodCommintAdapter commintAdapter;


    public static void start(Activity activity,String goodsId){

        Intent intent = new Intent(activity,GoodCommintListActivity.class);
        // initView reads the product id back under this same "goods_id" key.
        intent.putExtra("goods_id",goodsId);
        activity.startActivity(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lets onMessageEvent trigger a reload from elsewhere in the app.
        EventBusUtils.register(this);
        ry = f(R.id.ry);
        ry.setLayoutManager(new LinearLayoutManager(this));
        ry.setHasFixedSize(true);

        refreshLayout = f(R.id.srl);

        commintAdapter = new GoodCommintAdapter();
        commintAdapter.setOnLoadMoreListener(this,ry);
        commintAdapter.setOnThumbListener(this);
        ry.setAdapter(commintAdapter);

        refreshLayout.setOnRefreshListener(this);

        // The id must be read before the first getData call, because every list request sends it.
        goodId = getIntent().getStringExtra("goods_id");
        getData(true);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_good_commint_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getData(true);
    }


    /**
     * Fetches page pageNum. onRefresh chooses between showing the wait dialog and replacing the
     * rows, or appending them and updating the load-more footer.
     */
    private void getData(boolean onRefresh) {
        if (onRefresh){
            showWaitDialog();
        }

        ShopMaster.getCommintList(goodId, 1, pageNum, pageCount, new GsonResponseHandler<HttpData<List<GoodCommintBean>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<GoodCommintBean>> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)){
                    // A null data field is treated as an empty page, so the adapter calls below
                    // still run and the empty layout can appear.
                    List<GoodCommintBean> list = new ArrayList<>();
                    if (response.data != null){
                        list = response.data;
                    }
                    if (onRefresh) {
                        commintAdapter.setNewData(list);
                        commintAdapter.setEmptyView(R.layout.layout_empty, ry);
                        // On a first page too short to fill the screen, load-more is switched off
                        // so it does not fire at once.
                        commintAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        commintAdapter.addData(list);
                        // With pageCount 10, a page of 7 ends paging; a full page of 10 leaves
                        // load-more on for the next scroll.
                        if (list.size() < pageCount) {
                            commintAdapter.loadMoreEnd(true);
                        } else {
                            commintAdapter.loadMoreComplete();
                        }
                    }
                    // After a refresh this makes pageNum 2, so the first load-more asks for page
                    // 2.
                    pageNum ++ ;
                }else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                showNetErrorToast();
                // Only a load-more needs its footer reset so the user can retry; a failed refresh
                // keeps the current rows.
                if (!onRefresh) {
                    commintAdapter.loadMoreComplete();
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

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white)
                .init();
    }


    @Override
    public void onLoadMoreRequested() {
        getData(false);
    }

    //点赞
    @Override
    public void onThumb(TextView tv, GoodCommintBean item) {
        // With no saved token the user is sent to log in, and no request is made.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(BaseApplication.getContext()))){
            //未登录,前去登录
            UserLoginActivity.start(this);
            return;
        }
        showWaitDialog();
        ShopMaster.thumbCommint(item.getComment_id()+"", new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)){
                    // The state is flipped only after the server accepts, for example not liked
                    // with 4 likes becomes liked with 5, shown as "5" in orange.
                    item.setIs_zan(!item.isIs_zan());
                    if (item.isIs_zan()){
                        item.setZan_num(item.getZan_num()+1);
                    }else {
                        item.setZan_num(item.getZan_num()-1);
                    }
                    tv.setText(!item.isIs_zan() ? "点赞" : item.getZan_num()+"");
                    tv.setTextColor(Color.parseColor(item.isIs_zan() ? "#FF8400" : "#999999"));
                    Drawable drawable = getResources().getDrawable(item.isIs_zan() ? R.drawable.icon_new_dianzan : R.drawable.icon_new_dianzan1);
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set first or the icon will not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(drawable, null, null, null);
                }else {
                    showToast(response.msg);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        // Code 1 reloads the list from page 1, the same as a pull-to-refresh.
        if (event.code == 1){
            onRefresh(refreshLayout);
        }
    }
}
