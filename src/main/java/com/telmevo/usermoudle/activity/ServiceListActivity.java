/*
 * Shows a paged list of feed records from UserMaster.getFeedList in a RecyclerView, with
 * pull-to-refresh and load-more when the list is scrolled to its end. initView wires the adapter
 * and both listeners, then loads the first page. onRefresh resets the page counter and reloads,
 * and onLoadMoreRequested asks for the following page. Both paths go through getData, which shares
 * the page counter cp and page size pn. cp advances only after a successful response.
 */
package com.telmevo.usermoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.adadpter.ServiceHistoryAdapter;
import com.telmevo.usermoudle.entity.FeedBean;
import com.telmevo.usermoudle.master.UserMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView ry;
    /**
     * The 1-based page the next request asks for. A failed load-more leaves it unchanged, so a
     * retry asks for the same page again.
     */
    private int cp = 1;
    /**
     * Page size. A load-more page shorter than this means there are no more pages.
     */
    private int pn = 10;
    private ServiceHistoryAdapter historyAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ry = f(R.id.ry);
        ry.setLayoutManager(new LinearLayoutManager(this));
        ry.setHasFixedSize(true);
        historyAdapter = new ServiceHistoryAdapter();
        ry.setAdapter(historyAdapter);

        refreshLayout = f(R.id.srl);
        refreshLayout.setOnRefreshListener(this);
        // Binding to ry makes the adapter call onLoadMoreRequested when the user scrolls to the
        // bottom.
        historyAdapter.setOnLoadMoreListener(this, ry);

        // The first load; cp is still 1 here.
        getData(true);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_service_list;
    }


    /**
     * isRefresh true replaces the list and shows the wait dialog; false appends the page and
     * reports load-more state to the adapter.
     */
    private void getData(boolean isRefresh) {
        if (isRefresh) {
            showWaitDialog();
        }
        UserMaster.getFeedList(cp, pn, new GsonResponseHandler<HttpData<List<FeedBean>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<FeedBean>> result) {
                if (result.code.equals(Constans.HTTP_SUCCESS)) {
                    // A success with null data is treated as an empty page. A refresh then shows
                    // the empty view, and a load-more ends because 0 is less than pn.
                    List<FeedBean> list = new ArrayList<>();
                    if (result.data != null) {
                        list = result.data;
                    }
                    if (isRefresh) {
                        historyAdapter.setNewData(list);
                        historyAdapter.setEmptyView(R.layout.layout_empty, ry);
                        // Turns off load-more when the first page does not fill the screen, so a
                        // short list does not trigger a request right away.
                        historyAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        historyAdapter.addData(list);
                        // For example, 7 items with pn 10 ends loading. Passing true hides the
                        // footer instead of showing an end message.
                        if (list.size() < pn) {
                            historyAdapter.loadMoreEnd(true);
                        } else {
                            historyAdapter.loadMoreComplete();
                        }
                    }
                    // After the first successful page, cp becomes 2, so the next load-more asks
                    // for page 2.
                    cp++;
                } else {
                    showToast(result.msg);
                    if (!isRefresh) {
                        historyAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                showNetErrorToast();
                // Only load-more has a footer to put into its retry state. A failed refresh keeps
                // the current list.
                if (!isRefresh) {
                    historyAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before reloading so a refresh always starts again from page 1.
        cp = 1;
        getData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(false);
    }
}
