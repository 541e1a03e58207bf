/*
 * Shows a home screen with an image banner header above a vertical list of recommended goods, both
 * filled from one request made by getShop. That request runs at startup, on pull-to-refresh and
 * each time the fragment is shown again. initData sets listeners on homeAdapter, which initView
 * creates, so initView must have run first. Tapping a goods item routes to a detail screen with
 * its id, and tapping a banner opens its link. Adding to cart needs a saved token, then flies a
 * thumbnail along a curve to the host activity's cart button before sending the cart request.
 */
package com.telmevo.lyq.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.AgreeMentActivity;
import com.telmevo.basemoudle.base.BaseFragment;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.BezierTypeEvaluator;
import com.telmevo.basemoudle.utils.DensityUtil;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.GlideImageLoader;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.lyq.R;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.lyq.adapter.HomeFragmentAdapter;
import com.telmevo.lyq.application.MyApplication;
import com.telmevo.lyq.entity.HomeGood;
import com.telmevo.lyq.master.HomeMaster;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener, HomeFragmentAdapter.OnAddCarListener, OnBannerListener {
    private HomeFragmentAdapter homeAdapter;
    private RecyclerView home_recyclerview;
    private SmartRefreshLayout srl;
    private Banner banner;

    private MainActivity activity;
    private RelativeLayout rlRoot;

    /**
     * Ad image addresses, rebuilt from banner_lists on each successful load in the same order, so
     * a banner position also indexes banner_lists.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Last banner entries received; OnBannerClick reads this list by the clicked position.
     */
    private List<HomeGood.BannerListsBean> banner_lists = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, because addCar reads its shopping_rb cart button for
        // the animation target.
        activity = (MainActivity) context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {

        initData();

    }

    private void initData() {
        homeAdapter.setOnItemClickListener(this);
        homeAdapter.setOnItemChildClickListener(this);
        getShop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again, not when it is hidden.
        if (!hidden){
            getShop();
        }
    }

    private void getShop() {
        // The dialog shown here is hidden in onDissWaitDialog, which also ends the pull-to-refresh
        // animation, so startup, refresh and re-show loads all finish the same way.
        showWaitDialog();
        HomeMaster.getInfo(new GsonResponseHandler<HttpData<HomeGood>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<HomeGood> response) {
                if (response.code.equals(Constans.HTTP_SUCCESS)) {
                    // A null banner list leaves the previous banner_lists in place, so the banner
                    // keeps showing the old images.
                    if (response.data.getBanner_lists()!=null){
                        banner_lists = response.data.getBanner_lists();
                    }
                    List<HomeGood.RecGoodsListsBean> rec_goods_lists = response.data.getRec_goods_lists();

                    bannerImages.clear();
                    // Ad codes are copied in order, so banner index i matches banner_lists index
                    // i.
                    for (int i = 0; i < banner_lists.size(); i++) {
                        bannerImages.add(banner_lists.get(i).getAd_code());
                    }
                    banner.update(bannerImages);
                    // After a load this replaces the 3000 ms delay set in initView with 2000 ms.
                    banner.setDelayTime(2000);
                    banner.setOnBannerListener(HomeFragment.this);
                    homeAdapter.setNewData(rec_goods_lists);
                }else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
                srl.finishRefresh();
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        rlRoot = f(R.id.rlMain);
        home_recyclerview = f(R.id.home_recyclerview);
        home_recyclerview.setNestedScrollingEnabled(false);
        home_recyclerview.setFocusable(false);
        home_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeAdapter = new HomeFragmentAdapter(this);
        home_recyclerview.setAdapter(homeAdapter);

        // Inflated with the list's parent only for layout params and not attached, then added as
        // an adapter header so it scrolls with the items; its height is fixed at 242 dp.
        banner = (Banner) getLayoutInflater().inflate(R.layout.banner_home_fragment, (ViewGroup) home_recyclerview.getParent(), false);
        banner.setDelayTime(3000);
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 242)));
        banner.setImageLoader(new GlideImageLoader());
        homeAdapter.addHeaderView(banner);
        srl = f(R.id.srl);
        srl.setOnRefreshListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop, so the banner does not cycle while the
        // fragment is stopped.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //被点击的item
        Bundle bundle = new Bundle();
        bundle.putString("goods_id",String.valueOf(homeAdapter.getItem(position).getGoods_id()));
        RouterHelp.create().buildRule(Constans.SHOP_PACAGE_NAME,"activity.GoodsDetailActivity").withExtra(bundle).navigate(getActivity());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getShop();
    }

    @Override
    public void addCar(View view, HomeGood.RecGoodsListsBean data) {
        // Without a saved token the user is sent to login and nothing is animated or added.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(MyApplication.getContext()))) { //如果token没获取到
            RouterHelp.create().buildRule(Constans.LOGIN_REGIST_MOUDLE, "activity.UserLoginActivity").navigate(getContext());
            return;
        }

        //商品图片的坐标
        int startLoc[] = new int[2];
        //小球的最终坐标（底部购物车）
        final int endLoc[] = new int[2];
        //rv的坐标
        int rvLoc[] = new int[2];
        //获取商品的坐标
        view.getLocationInWindow(startLoc);

        //获取购物车的坐标
        activity.shopping_rb.getLocationInWindow(endLoc);

        //获取rv的坐标
        home_recyclerview.getLocationInWindow(rvLoc);

        //二阶贝塞尔的实现
        PointF startP = new PointF();
        PointF endP = new PointF();
        PointF controlP = new PointF();

        // The y values are taken relative to the recycler view's top in the window, while x stays
        // window-based. Example: an item at window y 900 with the list top at 200 starts the
        // flight at y 700.
        startP.x = startLoc[0];
        startP.y = startLoc[1] - rvLoc[1];
        endP.x = endLoc[0];
        endP.y = endLoc[1] - rvLoc[1];
        // The control point takes the end x and the start y, so the path bends toward the cart.
        // Example: start (100, 700) and end (540, 1500) give control (540, 700).
        controlP.x = endP.x;
        controlP.y = startP.y;


        //新建一个imageview
        final ImageView imageView = new ImageView(getContext());

        GlideApp.with(getContext())
                .asBitmap()
                .centerCrop()
                .load(data.getOriginal_img())
                .placeholder(R.drawable.photo_perch)
                .error(R.drawable.photo_perch)
                .into(imageView);

        // The view is added before its size is set, because getLayoutParams returns null until the
        // view has a parent; it is then sized to 50 dp square.
        rlRoot.addView(imageView);
        imageView.getLayoutParams().width = DensityUtil.dp2px(getContext(), 50);
        imageView.getLayoutParams().height = DensityUtil.dp2px(getContext(), 50);
        imageView.setVisibility(View.VISIBLE);
        imageView.setX(startP.x);
        imageView.setY(startP.y);


        // Animates a PointF from startP to endP through a BezierTypeEvaluator built with controlP,
        // and each frame moves the thumbnail to the computed point over 800 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(controlP), startP, endP);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                PointF p = (PointF) animation.getAnimatedValue();
                imageView.setX(p.x);
                imageView.setY(p.y);


            }
        });
        valueAnimator.setDuration(800);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The flying thumbnail is removed so repeated adds do not leave copies in rlRoot.
                rlRoot.removeView(imageView);

                // Scales the cart button to double size around its centre for 200 ms as a landing
                // pulse.
                ScaleAnimation anim = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(200);
                activity.shopping_rb.startAnimation(anim);
                // The cart request is sent only after the flight ends, not when the button is
                // tapped.
                addCart(data.getGoods_id() + "");

            }
        });
        valueAnimator.start();
    }

    /**
     * Sends the add-to-cart request without a wait dialog. Success stays silent, and only a
     * non-success code or a network failure shows a toast.
     */
    public void addCart(String goodId) {
        ShopMaster.joinShop(goodId, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> response) {

                if (!response.code.equals(Constans.HTTP_SUCCESS)) {
                    showToast(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();

            }
        });
    }




    @Override
    public void OnBannerClick(int position) {
        // The position indexes banner_lists directly, relying on bannerImages having been built
        // from it in the same order.
        HomeGood.BannerListsBean bannerListsBean = banner_lists.get(position);
        // Banners with an empty link do nothing; otherwise the ad name and link are passed to
        // AgreeMentActivity.
        if (!TextUtils.isEmpty(bannerListsBean.getAd_link())){
            AgreeMentActivity.start(getContext(),bannerListsBean.getAd_name(),bannerListsBean.getAd_link());
        }
    }
}
