/*
 * Shows the user's exchange records as a paged list. initView sets up a vertical RecyclerView with
 * the adapter, pull-to-refresh and load-more, then loads page one. initData fetches one page of
 * currentNum records through UserMaster.exchangeRecord. A refresh replaces the list, while
 * load-more appends and ends paging when a page comes back short. currentPage is shared by both
 * paths: onRefresh resets it and each successful response advances it.
 */
package com.telmevo.usermoudle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.adadpter.ExchangeRecordAdapter;
import com.telmevo.usermoudle.entity.ExchangeRecord;
import com.telmevo.usermoudle.master.UserMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * description: 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView record_ry;
    private SmartRefreshLayout smartRefreshLayout;
    private ExchangeRecordAdapter exchangeRecordAdapter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        record_ry = f(R.id.record_ry);
        record_ry.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        exchangeRecordAdapter = new ExchangeRecordAdapter();
        record_ry.setAdapter(exchangeRecordAdapter);
        smartRefreshLayout=f(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        //开启加载更多
        exchangeRecordAdapter.setOnLoadMoreListener(this,record_ry);
        initData(true);
    }


    /**
     * currentPage is the next page to request and starts at 1; currentNum is both the page size
     * sent to the server and the threshold for spotting the last page.
     */
    private int currentPage=1;
    private int currentNum=10;
    private void initData(final boolean isRefresh){
        showWaitDialog();
        UserMaster.exchangeRecord(currentPage, currentNum, new GsonResponseHandler<HttpData<List<ExchangeRecord>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<ExchangeRecord>> httpData) {
               // Only a code equal to Constans.HTTP_SUCCESS is treated as data; otherwise the
               // server message is shown, and for load-more the footer is marked failed.
               if(httpData.code.equals(Constans.HTTP_SUCCESS)){
                   if(isRefresh){//刷新
                       exchangeRecordAdapter.setNewData(httpData.data);
                       exchangeRecordAdapter.disableLoadMoreIfNotFullPage();
                       exchangeRecordAdapter.setEmptyView(R.layout.layout_empty);
                       // After page 1 loads, currentPage becomes 2, so the next load-more asks for
                       // page 2.
                       currentPage++;
                   }else{//加载更多
                       exchangeRecordAdapter.addData(httpData.data);
                       // A short page means no more records: with currentNum 10, a page of 7 ends
                       // paging, while a full page of 10 keeps load-more open.
                       if(httpData.data.size()<currentNum){
                           exchangeRecordAdapter.loadMoreEnd(true);
                       }else{
                           exchangeRecordAdapter.loadMoreComplete();
                       }
                       currentPage++;
                   }
               }else{
                   showToast(httpData.msg);
                   if(!isRefresh){
                       exchangeRecordAdapter.loadMoreFail();
                   }
               }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                showNetErrorToast();
                // Only load-more needs its footer reset here; the refresh spinner is stopped in
                // onDissWaitDialog.
                if(!isRefresh){
                    exchangeRecordAdapter.loadMoreFail();
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
                smartRefreshLayout.finishRefresh();
            }
        });
    }
    @Override
    protected int getlayoutId() {
        return R.layout.activity_exchange_record;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the refreshed list start from the first page, however far
        // paging had gone.
        currentPage=1;
        initData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses currentPage as advanced by the last success; a failed call leaves it unchanged, so
        // a retry asks for the same page.
        initData(false);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }
}
