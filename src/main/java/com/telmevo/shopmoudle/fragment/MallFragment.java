/*
 * Shows a category list beside a two-column grid of goods, and the selected category decides which
 * goods are loaded page by page. initType fetches the categories, marks the first as selected,
 * stores its id in typeId and starts a fresh goods load. It runs on creation and each time the
 * fragment is shown again, so the selection returns to the first category. getGoods reads typeId
 * and pageNum, which category taps, pull-to-refresh and load-more reset or advance. Tapping a
 * product opens its detail screen through RouterHelp, and the search field opens
 * SearchGoodsActivity.
 */
package com.telmevo.shopmoudle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseFragment;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.activity.SearchGoodsActivity;
import com.telmevo.shopmoudle.adapter.MallGoodsAdapter;
import com.telmevo.shopmoudle.adapter.MallTypeAdapter;
import com.telmevo.shopmoudle.entity.GoodData;
import com.telmevo.shopmoudle.entity.TypeGoods;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, OnRefreshListener {

    private RecyclerView mall_type, mall_goods;
    /**
     * Id of the selected category as a string, sent with every goods request; it stays null until
     * initType succeeds with a non-empty list.
     */
    private String typeId;
    private MallTypeAdapter typeAdapter;
    /**
     * pageNum is the page last requested: load-more increments it before the request, and a failed
     * load-more steps it back. pageCount is both the page size and the end-of-list threshold.
     */
    private int pageNum = 1, pageCount = 10;
    private MallGoodsAdapter goodsAdapter;
    private TextView tvSearch;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        initType();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initType();
        }
    }

    @Override
    protected void initView(View view) {
        mall_type = f(R.id.mall_type);
        mall_goods = f(R.id.mall_goods);
        mall_type.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mall_goods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        typeAdapter = new MallTypeAdapter();
        mall_type.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(typeClickListener);
        goodsAdapter = new MallGoodsAdapter();
        goodsAdapter.setOnLoadMoreListener(this, mall_goods);
        // This runs while the adapter is still empty; getGoods repeats it after each refresh once
        // data is present.
        goodsAdapter.disableLoadMoreIfNotFullPage();
        mall_goods.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(shopClickListener);
        refreshLayout = f(R.id.srf);
        tvSearch = f(R.id.tvSearch);
        refreshLayout.setOnRefreshListener(this);
        tvSearch.setOnClickListener(this);
    }

    /**
     * Loads the categories. A null or empty list leaves both lists unchanged and loads no goods.
     */
    private void initType() {
        ShopMaster.getShopType(new GsonResponseHandler<HttpData<List<TypeGoods>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<TypeGoods>> t) {
                if (t.code.equals(Constans.HTTP_SUCCESS)) {
                    if (t.data != null && !t.data.isEmpty()) {
                        TypeGoods typeGoods = t.data.get(0);
                        typeGoods.setSelect(true);
                        typeAdapter.setNewData(t.data);
                        typeId = typeGoods.getId() + "";
                        pageNum = 1;
                        getGoods(true);
                    }
                } else {
                    showToast(t.msg);
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                showNetError();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Fetches page pageNum of typeId's goods. With true it replaces the grid and shows the wait
     * dialog; with false it appends.
     */
    private void getGoods(final boolean onRefresh) {
        if (onRefresh) {
            showWaitDialog();
        }
        ShopMaster.searhGoodsbyType(typeId, pageNum + "", pageCount + "", new GsonResponseHandler<HttpData<List<GoodData>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<GoodData>> t) {
                if (t.code.equals(Constans.HTTP_SUCCESS)) {
                    List<GoodData> goodDatas = new ArrayList<>();
                    if (t.data != null) {
                        goodDatas = t.data;
                    }
                    if (onRefresh) {
                        goodsAdapter.setNewData(goodDatas);
                        goodsAdapter.setEmptyView(R.layout.layout_empty);
                        goodsAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        goodsAdapter.addData(goodDatas);
                        // With pageCount 10, a page of 4 goods marks the end of the list, while a
                        // full page of 10 leaves load-more open.
                        if (goodDatas.size() < pageCount) {
                            goodsAdapter.loadMoreEnd(false);
                        } else {
                            goodsAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    showToast(t.msg);
                    if (!onRefresh) {
                        // Undoes the increment from onLoadMoreRequested so the next attempt asks
                        // for the same page. If page 2 fails, pageNum goes back to 1 and the retry
                        // increments it to 2 again.
                        pageNum--;
                        goodsAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                showNetError();
                if (!onRefresh) {
                    pageNum--;
                    goodsAdapter.loadMoreComplete();
                }
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
                // Ends the pull-to-refresh spinner after every goods request, successful or not.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment comes first because pageNum holds the page already loaded.
        pageNum++;
        getGoods(false);
    }


    /**
     * Field initializers run when the fragment is constructed, so both listeners exist before
     * initView attaches them.
     */
    private BaseQuickAdapter.OnItemClickListener typeClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            TypeGoods item = typeAdapter.getItem(position);
            // Tapping the category that is already selected does nothing, which avoids reloading
            // the same goods.
            if (item.isSelect()) return;
            typeAdapter.chooseItem(position);
            typeId = item.getId() + "";
            pageNum = 1;
            getGoods(true);
        }
    };
    private BaseQuickAdapter.OnItemClickListener shopClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goodsAdapter.getItem(position).getGoods_id() + "");
            // The goods id travels as a string extra under "goods_id" to GoodsDetailActivity in
            // the shop package, which RouterHelp resolves by name rather than by class reference.
            RouterHelp.create().buildRule(Constans.SHOP_PACAGE_NAME, "activity.GoodsDetailActivity").withExtra(bundle).navigate(getActivity());
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        getGoods(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSearch) {
            startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
        }
    }


}
