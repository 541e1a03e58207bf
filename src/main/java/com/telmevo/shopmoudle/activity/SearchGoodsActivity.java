/*
 * Lets the user search goods by keyword, page through the results and open a chosen item's detail
 * screen. initView wires the views and listeners. Pressing the keyboard's search action or pulling
 * to refresh sets currentPage to 1 and calls getData(true); the adapter's load-more callback calls
 * getData(false) to append the next page. getData sends key, currentPage and currentNum to
 * ShopMaster.searhGoods; on a success code it either replaces or extends the list, then advances
 * currentPage. Only the search action sets key, so refresh and load-more reuse the last submitted
 * keyword.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.SearchGoodsAdapter;
import com.telmevo.shopmoudle.entity.SearchGoods;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener,BaseQuickAdapter.OnItemClickListener,TextWatcher,OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    private EditText search_edit;
    private TextView search_canal;
    private RecyclerView search_recyclerView;
    private SearchGoodsAdapter searchGoodsAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number sent with the next request; it is set to 1 before each fresh search and
     * incremented after every successful response.
     */
    private int currentPage=1;
    /**
     * Page size, also used to detect the last page when loading more.
     */
    private int currentNum=10;
    /**
     * Trimmed keyword captured when the search action fires; while it is null or empty, getData
     * sends no request.
     */
    private String key;

    @Override
    protected int getlayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        search_edit=f(R.id.search_edit);
        search_canal=f(R.id.search_canal);
        search_edit.addTextChangedListener(this);
        search_recyclerView=f(R.id.search_recyclerView);
        search_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchGoodsAdapter = new SearchGoodsAdapter();
        search_recyclerView.setAdapter(searchGoodsAdapter);

        search_canal.setOnClickListener(this);
        searchGoodsAdapter.setOnItemClickListener(this);

        smartRefreshLayout=f(R.id.srfl);
        smartRefreshLayout.setOnRefreshListener(this);
        searchGoodsAdapter.setOnLoadMoreListener(this,search_recyclerView);

        // Focuses the search field and opens the keyboard as soon as the screen is built.
        setEditTextState();

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = ((InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE));
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    key = search_edit.getText().toString().trim();
                    // Resetting the page before requesting makes the first page of the new keyword
                    // replace the old results instead of continuing the old paging.
                    currentPage = 1;
                    getData(true);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_canal) {
            hideKeyboard();
            finish();
        }
    }

    /**
     * isRefresh chooses between replacing the list (first page) and appending to it (load-more).
     */
    private void getData(boolean isRefresh) {
        if (TextUtils.isEmpty(key)) {
            showToast("请输入搜索内容!");
            // The refresh indicator is stopped here because no request is sent, so
            // onDissWaitDialog will never run to stop it.
            smartRefreshLayout.finishRefresh();
            return;
        } else {
            showWaitDialog();
            ShopMaster.searhGoods(key, "", "", "", currentPage + "", currentNum + "", new GsonResponseHandler<HttpData<List<SearchGoods>>>() {
                @Override
                protected void onDissWaitDialog() {
                    // This hook closes both the wait dialog and the pull-to-refresh spinner for
                    // this request.
                    super.onDissWaitDialog();
                    hideWaitDialog();
                    smartRefreshLayout.finishRefresh();
                }

                @Override
                public void onSuccess(int statusCode, HttpData<List<SearchGoods>> httpData) {
                    if (httpData.code.equals(Constans.HTTP_SUCCESS)) {
                        List<SearchGoods> goods = new ArrayList<>();
                        // A null data field is treated as an empty list, so the adapter always
                        // receives a non-null list.
                        if (httpData.data != null) {
                            goods = httpData.data;
                        }
                        if (isRefresh) {
                            searchGoodsAdapter.setNewData(goods);
                            // Turns load-more off when the first page does not fill the screen, so
                            // a short result does not immediately trigger another request.
                            searchGoodsAdapter.disableLoadMoreIfNotFullPage();
                            searchGoodsAdapter.setEmptyView(R.layout.layout_empty);
                        } else {
                            searchGoodsAdapter.addData(goods);
                            // With currentNum 10, a page of 7 items marks the end and shows the
                            // end state; a full page of 10 calls loadMoreComplete so another page
                            // can be requested.
                            if (goods.size()<currentNum){
                                searchGoodsAdapter.loadMoreEnd(false);
                            }else {
                                searchGoodsAdapter.loadMoreComplete();
                            }
                        }
                        // Runs after both refresh and load-more; a refresh loads page 1 and leaves
                        // 2, so the next load-more asks for page 2.
                        currentPage++;
                    } else {
                        showToast(httpData.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorResponse) {
                    super.onFailure(statusCode, errorResponse);
                    showNetErrorToast();
                    // Only a failed load-more puts the adapter into its retry state; a failed
                    // refresh just shows the network toast.
                    if (!isRefresh){
                        searchGoodsAdapter.loadMoreFail();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The detail screen receives the id as a string under "goods_id" and is resolved through
        // RouterHelp from the shop package name plus a relative class path.
        bundle.putString("goods_id", searchGoodsAdapter.getItem(position).getGoods_id()+"");
        RouterHelp.create().buildRule(Constans.SHOP_PACAGE_NAME,"activity.GoodsDetailActivity").withExtra(bundle).navigate(this);
    }


    /**
     * All three TextWatcher callbacks are empty, so typing alone never searches; a search waits
     * for the keyboard action.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        currentPage=1;
        getData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // currentPage is not reset here, so this request continues from the page left by the last
        // successful response.
        getData(false);
    }

    private void setEditTextState() {
        search_edit.setFocusable(true);
        search_edit.setFocusableInTouchMode(true);
        search_edit.requestFocus();
        // The keyboard is shown on a Timer thread 200 ms after the focus request, not in the same
        // call.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_edit, 0);
            }
        }, 200);
    }

}
