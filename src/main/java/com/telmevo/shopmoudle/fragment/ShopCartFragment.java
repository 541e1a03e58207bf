/*
 * Shows the shopping cart as a list, keeps the bottom bar (select-all icon, total price, checkout
 * count) and the toolbar's right menu in step with the selected items, and sends cart changes to
 * the server through ShopMaster. initData loads the cart and runs on first view, on
 * pull-to-refresh, when the fragment is shown again and on event code 6. Checkout,
 * move-to-favourites and delete all work on the items whose isState() is true. Quantity changes
 * and deletes adjust the adapter's shared totalMoney and chooseNum fields and then push them to
 * the bottom bar through valueChange.
 */
package com.telmevo.shopmoudle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseFragment;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.NumberAddSubView;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.basemoudle.widget.MainCommonToolBar;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.activity.ConfirmOrderActivity;
import com.telmevo.shopmoudle.adapter.ShopCartAdapter;
import com.telmevo.shopmoudle.entity.OrderBean;
import com.telmevo.shopmoudle.entity.ShopCart;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCartFragment extends BaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener,
        ShopCartAdapter.OnShoppingCartListener,
        MainCommonToolBar.onMenuTwoClickListener,
        OnRefreshListener,
        ShopCartAdapter.OnShopCarChangeListener{

    private RecyclerView shop_cart;
    private ImageView shop_cart_all;
    private TextView shop_cart_sm,tvPrice;
    private ShopCartAdapter shopCartAdapter;
    private LinearLayout llDelete,llPay,llChoose;
    private SmartRefreshLayout refreshLayout;
    private MainCommonToolBar toolBar;
    /**
     * Mirror of the select-all state last pushed through valueChange; the select-all icon click
     * toggles from this value, so it is only as current as the last valueChange call.
     */
    private boolean isSelectAll ;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        // Registers for EventBus so onMessageEvent can receive events.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View parentView) {
        shop_cart = f(R.id.shop_cart);
        shop_cart_all = f(R.id.shop_cart_all);
        shop_cart_sm = f(R.id.shop_cart_sm);
        tvPrice = f(R.id.tvPrice);
        llDelete = f(R.id.ll_delete);
        llPay = f(R.id.ll_pay);
        llChoose = f(R.id.llChoose);

        f(R.id.tvMove).setOnClickListener(this);
        f(R.id.tvDelete).setOnClickListener(this);

        shop_cart.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // The adapter is built with this fragment.
        shopCartAdapter = new ShopCartAdapter(this);
        // 关闭item刷新时的变化动画
        SimpleItemAnimator animator = (SimpleItemAnimator) shop_cart.getItemAnimator();
        // Turns off change animations so item updates do not flicker.
        animator.setSupportsChangeAnimations(false);
        shop_cart.setAdapter(shopCartAdapter);
        shop_cart_all.setOnClickListener(this);
        shop_cart_sm.setOnClickListener(this);
        shopCartAdapter.setOnItemClickListener(this);
        shopCartAdapter.setOnShoppingCartListener(this);

        toolBar = f(R.id.toolbar);
        toolBar.setOnMenuTwoClickListener(this);
        toolBar.setRightVisible(false);

        refreshLayout = f(R.id.srl);
        refreshLayout.setOnRefreshListener(this);

        // Loads the cart as soon as the views are bound.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cart each time the fragment becomes visible again, so changes made on other
        // screens show up.
        if (!hidden){
            initData();
        }
    }

    private void initData(){
        // The wait dialog is closed, and any running pull-to-refresh is finished, in
        // onDissWaitDialog.
        showWaitDialog();
        ShopMaster.getShopCart(new GsonResponseHandler<HttpData<List<ShopCart>>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<List<ShopCart>> result) {
                if (result.code.equals(Constans.HTTP_SUCCESS)){
                    List<ShopCart> shopCarts = new ArrayList<>();
                    // With null data the list is replaced by an empty one and the empty layout is
                    // shown; llChoose is only ever made visible here, never hidden.
                    if (result.data!=null){
                        shopCarts = result.data;
                        llChoose.setVisibility(View.VISIBLE);
                    }
                    shopCartAdapter.setNewData(shopCarts);
                    // Clears every selection after a reload, so totals start from nothing
                    // selected.
                    shopCartAdapter.operateAll(false);
                    shopCartAdapter.setEmptyView(R.layout.layout_empty,shop_cart);
                }else{
                    showToast(result.msg);
                }
            }
            // A failed load only runs the base handler; no toast and no list change here.
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // Collects each selected item into an OrderBean and a comma-joined id string, for example
        // ids 12 and 15 give "12,15," with a trailing comma.
        if (v.getId() == R.id.shop_cart_sm){//去结算
            String cardId = "";
            ArrayList<OrderBean> orderBeanArrayList = new ArrayList<>();
            for (ShopCart shopCart : shopCartAdapter.getData()){
                if (shopCart.isState()==true){//选中
                    OrderBean orderBean = new OrderBean();
                    orderBean.setId(shopCart.getId());
                    orderBean.setGoods_id(shopCart.getGoods_id());
                    orderBean.setGoods_name(shopCart.getGoods_name());
                    orderBean.setGoods_num(shopCart.getGoods_num());
                    orderBean.setMember_goods_price(shopCart.getMember_goods_price());
                    orderBean.setOriginal_img(shopCart.getOriginal_img());
                    orderBean.setSubtitle(shopCart.getSubtitle());
                    orderBeanArrayList.add(orderBean);
                    cardId += orderBean.getId()+",";
                }
            }
            // An empty id string means nothing is selected, so checkout stops with a toast.
            if (TextUtils.isEmpty(cardId)){
                showToast("请选择商品");
                return;
            }
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("cardId",cardId);
            intent.putParcelableArrayListExtra("orderbeans",orderBeanArrayList);
            intent.putExtra("action",2);
            // Passes the adapter's running total rather than recomputing it from the beans.
            intent.putExtra("money",shopCartAdapter.totalMoney);
            startActivity(intent);

        }else if(v.getId() == R.id.shop_cart_all){
            // Inverts the last pushed select-all state to select or clear all items.
            shopCartAdapter.operateAll(!isSelectAll);
        }else if(v.getId() == R.id.tvMove){//移入收藏
            // Builds a comma-joined list of goods ids (not cart ids) for the favourites call; the
            // cart itself is not changed.
            String goodIds = "";
            for (ShopCart shopCart : shopCartAdapter.getData()){
                if (shopCart.isState()){
                    goodIds += shopCart.getGoods_id()+",";
                }
            }
            if (TextUtils.isEmpty(goodIds)){
                showToast("请选择商品");
                return;
            }
            showWaitDialog();
            ShopMaster.collectionMany(goodIds, 1, new GsonResponseHandler<HttpData>() {
                @Override
                public void onSuccess(int statusCode, HttpData result) {
                    showToast(result.msg);
                }

                public void onFailure(int statusCode, String error_msg) {
                    super.onFailure(statusCode, error_msg);
                    showNetError();
                }

                @Override
                protected void onDissWaitDialog() {
                    super.onDissWaitDialog();
                    hideWaitDialog();
                }
            });
        }else if(v.getId() == R.id.tvDelete){
            // Deletes straight away, unlike the toolbar menu which asks for confirmation first.
            deleteGood();
        }


    }

    /**
     * 监听底部选择全部复选框
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Selects or clears every item to match the checkbox.
        shopCartAdapter.operateAll(isChecked);
    }

    /**
     * 监听加减号
     * @param view
     */
    @Override
    public void shopCartSumbit(final NumberAddSubView view, final ShopCart data, boolean isAdd) {

        // Works out the new count first and sends it to the server; local data and the view change
        // only after a successful reply.
        int goodsNum = data.getGoods_num();
        if (isAdd){
            goodsNum++;
        }else{
            // A count of 1 cannot go lower, so the request is not sent.
            if (goodsNum==1){
                showToast("该宝贝不能减少了");
                return;
            }
            goodsNum--;
        }
        showWaitDialog();
        final int finalGoodsNum = goodsNum;
        ShopMaster.changeGoodNums(""+data.getId(), goodsNum, new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData result) {
                if (result.code.equals(Constans.HTTP_SUCCESS)){
                    //选中状态下增减数量操作金额
                    if (data.isState()==true){
                        BigDecimal price = new BigDecimal(data.getMember_goods_price());
                        // Difference is old count minus new count and must be read before
                        // setGoods_num below. Example: price 10.5, count 3 raised to 4 gives
                        // difference -1, so totalMoney rises by 10.5 and chooseNum rises by 1.
                        BigDecimal difference = new BigDecimal(data.getGoods_num()- finalGoodsNum);
                        shopCartAdapter.totalMoney = shopCartAdapter.totalMoney-price.multiply(difference).floatValue();
                        shopCartAdapter.chooseNum = shopCartAdapter.chooseNum - data.getGoods_num()+ finalGoodsNum;

                        // Recomputes the select-all flag by scanning for any unselected item,
                        // since the change may follow a partial selection.
                        boolean isAllCheck = true;
                        for (ShopCart shopCart:shopCartAdapter.getData()){
                            if (shopCart.isState()==false){
                                isAllCheck = false;
                                break;
                            }
                        }
                        shopCartAdapter.shopCarChangeListener.valueChange(shopCartAdapter.chooseNum,shopCartAdapter.totalMoney,isAllCheck);
                    }
                    // Stores the new count and shows it in the add/sub view only after the totals
                    // have used the old count.
                    data.setGoods_num(finalGoodsNum);
                    view.setValue(finalGoodsNum);
                }else {
                    showToast(result.msg);
                }
            }

            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                showNetError();
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });

    }

    /**
     * toolbar点击删除
     */
    @Override
    public void onMenuTwoClick(View v) {
        // Asks for confirmation; only the right button deletes, and the left button just closes
        // the dialog.
        new CommeDialog(getContext(),"确认删除购物车商品吗?","取消","确认",new CommeDialog.OnCommonDialogListener(){
            @Override
            public void onRightClick() {
                deleteGood();
            }
            @Override
            public void onLeftClick() {

            }
        }).show();
    }

    /**
     * 更新底部全选状态、合计金额与结算数量
     * @param isSelectAll
     */
    @Override
    public void valueChange(int total,float money,boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        // Swaps the select-all icon to match the new state.
        shop_cart_all.setImageResource(isSelectAll?R.drawable.icon_shoppingmall_choose:R.drawable.icon_shoppingmall_unchoose);
        // Formats the total to two decimals with a currency sign, for example 25.5 becomes
        // "¥25.50".
        tvPrice.setText("¥"+String.format("%.2f",money));
        shop_cart_sm.setText("结算("+total+")");
        // The toolbar's right menu, which leads to delete, is shown only while at least one item
        // is counted.
        toolBar.setRightVisible(total>0);
    }

    /**
     * 删除购物车
     */
    private void deleteGood() {
        // Joins the cart ids of selected items with trailing commas; an empty result means nothing
        // is selected.
        StringBuffer cardIds = new StringBuffer();
        for (ShopCart shopCart:shopCartAdapter.getData()){
            if (shopCart.isState()){
                cardIds.append(shopCart.getId());
                cardIds.append(",");
            }
        }
        if (TextUtils.isEmpty(cardIds.toString())){
            showToast("请选择商品");
            return;
        }
        showWaitDialog();
        ShopMaster.deleteGood(cardIds.toString(), new GsonResponseHandler<HttpData>() {
            @Override
            public void onSuccess(int statusCode, HttpData result) {
                if (result.code.equals(Constans.HTTP_SUCCESS)){
                    // Walks the list from the end so each removal does not shift the indices still
                    // to be checked.
                    for (int i = shopCartAdapter.getData().size()-1;i>=0;i--){
                        if (shopCartAdapter.getItem(i).isState()==true){
                            shopCartAdapter.remove(i);
                        }
                    }
                    showToast("删除成功");
                    // Every selected item was just removed, so the totals reset to zero and the
                    // bottom bar is cleared.
                    shopCartAdapter.totalMoney = 0;
                    shopCartAdapter.chooseNum = 0;
                    shopCartAdapter.shopCarChangeListener.valueChange(0,0,false);
                }else {
                    showToast(result.msg);
                }
            }
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                showNetError();
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });
    }

    /**
     * 下拉刷新
     * @param refreshlayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads the cart; initData's dismiss callback ends the refresh
        // animation.
        initData();
    }

    /**
     * Runs on the main thread because the handler reloads data and touches the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only event code 6 triggers a reload; any other code is ignored.
        switch (event.code) {
            case 6:
                initData();
                break;
        }
    }



}
