/*
 * Shows the detail screen for one product. initView reads goods_id from the launching Intent and
 * calls getGoodsDetail, and a successful response goes to initDate, which fills the banner, the
 * texts, the comment list, the favourite icon and the HTML description. onClick lets back and
 * "look all comments" through without a login, but sends every other action to the login screen
 * when no token is stored. Sharing builds up the one shareParams field (the URL from initDate,
 * title and text per platform, and an image as a URL or a downloaded bitmap). The platform's
 * result comes back through the main-thread handler, which onDestroy clears and nulls so that late
 * callbacks are dropped.
 */
package com.telmevo.shopmoudle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.base.LookPhotoActivity;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.GlideImageLoader;
import com.telmevo.basemoudle.utils.ImageUtil;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.basemoudle.utils.WebUtil;
import com.telmevo.basemoudle.widget.DataLoadFailedView;
import com.telmevo.basemoudle.widget.ShareDialog;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.GoodDetailCommintAdapter;
import com.telmevo.shopmoudle.entity.GoodDetailCommintBean;
import com.telmevo.shopmoudle.entity.GoodDetailResult;
import com.telmevo.shopmoudle.master.ShopMaster;
import com.telmevo.shopmoudle.util.BuyNowDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, ShareDialog.OnSharedListener, OnBannerListener {
    private ImageView detail_return;
    private TextView detail_name;
    private TextView detail_price;
    private TextView detail_sales;
    private TextView detail_evaluate;
    private LinearLayout detail_lookall;
    private WebView webView;
    private TextView detail_service;
    private LinearLayout detail_collection_ll;
    private ImageView detail_collection_img;
    private TextView deatil_join_shop;
    private TextView deatil_join_buy;
    private String goods_id;
    private boolean isCollect;
    private String goodName;
    private RecyclerView ryCommint;
    private Banner banner;
    /**
     * Placeholder link that initView puts into shareParams; initDate replaces it with the server's
     * share URL once the detail loads.
     */
    public String share_url = "http://www.shop.example/";
    private LinearLayout llOperatioin;
    private TextView detail_sf;
    private TextView detail_share;
    /**
     * A single instance reused by every share; nothing resets it, so a value set for one platform
     * (such as qqShare's image URL) stays in place for later shares.
     */
    private ShareParams shareParams = new ShareParams();
    private String original_img;
    private String subTitle;
    private ShareDialog shareDialog;
    /**
     * Stays null until the first successful detail response; the buy-now click checks it before
     * opening BuyNowDialog.
     */
    private GoodDetailResult data;
    private List<GoodDetailResult.GoodsImageListBean> goods_image_list;
    /**
     * Banner image URLs in server order, so banner position n is index n here when OnBannerClick
     * opens the photo viewer.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private BuyNowDialog buyNowDialog;
    private DataLoadFailedView failedView;
    private LinearLayout llFailView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        detail_return = f(R.id.detail_return);
        detail_name = f(R.id.detail_name);
        detail_sf = f(R.id.detail_sf);
        detail_share = f(R.id.detail_share);
        detail_price = f(R.id.detail_price);
        detail_sales = f(R.id.detail_sales);
        detail_evaluate = f(R.id.detail_evaluate);
        detail_lookall = f(R.id.detail_lookall);
        webView = f(R.id.web);
        detail_service = f(R.id.detail_service);
        detail_collection_ll = f(R.id.detail_collection_ll);
        detail_collection_img = f(R.id.detail_collection_img);
        deatil_join_shop = f(R.id.deatil_join_shop);
        deatil_join_buy = f(R.id.deatil_join_buy);
        banner = f(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(this);
        llOperatioin = f(R.id.llOperation);
        banner.isAutoPlay(false);
        webView = f(R.id.web);
        failedView = f(R.id.dfv);
        llFailView = f(R.id.llFaileView);
        ryCommint = f(R.id.ryCommint);
        ryCommint.setLayoutManager(new LinearLayoutManager(this));
        ryCommint.setHasFixedSize(true);
        //使得滑动流畅
        ryCommint.setNestedScrollingEnabled(false);
        detail_return.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        detail_lookall.setOnClickListener(this);
        detail_service.setOnClickListener(this);
        detail_collection_ll.setOnClickListener(this);
        deatil_join_shop.setOnClickListener(this);
        deatil_join_buy.setOnClickListener(this);
        webView.setClickable(true);
        // shouldOverrideUrlLoading loads each followed link into this same WebView and returns
        // true, so links in the description stay inside the screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }
        });
        Intent intent = getIntent();
        // The launching Intent must carry extras, because getExtras() is dereferenced directly to
        // read goods_id.
        goods_id = intent.getExtras().getString("goods_id");
        // Defaults to true; a caller passing false gets a view-only page, with the bottom action
        // bar and the share button hidden.
        boolean isOperation = intent.getBooleanExtra("isOperation", true);
        llOperatioin.setVisibility(isOperation ? View.VISIBLE : View.GONE);
        detail_share.setVisibility(isOperation ? View.VISIBLE : View.GONE);
        getGoodsDetail(goods_id);
        //初始化shareparams
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setUrl(share_url);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_doods_detail;
    }

    /**
     * Shows the wait dialog, then handles three response cases. The success code stores and
     * renders the result. The not-exist code shows the failure view with the server message and a
     * white status bar. Any other code only toasts the message. The overridden onDissWaitDialog
     * hook closes the dialog again.
     */
    private void getGoodsDetail(String id) {
        showWaitDialog();
        ShopMaster.getGoodsDetail(id, new GsonResponseHandler<HttpData<GoodDetailResult>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<GoodDetailResult> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    GoodsDetailActivity.this.data = data.data;
                    initDate(GoodsDetailActivity.this.data);
                    llFailView.setVisibility(View.GONE);
                } else if (data.code.equals(Constans.HTTP_GOOD_NOEXIT)) {
                    failedView.setContentTvTitle(data.msg);
                    llFailView.setVisibility(View.VISIBLE);
                    mImmersionBar.statusBarColor(R.color.white).init();
                } else {
                    showToast(data.msg);
                }
            }


            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }
        });

    }

    /**
     * Does nothing on null. Only the image list is null-checked; the other getters are written to
     * views as they come.
     */
    private void initDate(GoodDetailResult data) {
        if (data != null) {
            if (data.getGoods_image_list() != null) {
                goods_image_list = data.getGoods_image_list();
                // Each image URL is appended to pics, and the whole list is then handed to the
                // banner and playback restarted.
                for (GoodDetailResult.GoodsImageListBean imageListBean : goods_image_list) {
                    pics.add(imageListBean.getImage_url());
                }
                banner.update(pics);
                banner.start();
            }
            // Concatenating with "" makes a missing name show as the text "null" rather than
            // passing null to setText.
            goodName = data.getGoods_name() + "";
            detail_name.setText(goodName);
            original_img = data.getOriginal_img();
            // The price is prefixed with the ¥ sign (U+00A5), e.g. a shop price of 99 shows as
            // ¥99.
            detail_price.setText("\u00A5" + data.getShop_price());
            detail_sales.setText("月销量" + data.getSales_sum());
            detail_evaluate.setText("商品评价(" + data.getComment_count() + ")");
            detail_sf.setText(data.getSubtitle());
            subTitle = data.getSubtitle();
            // The server URL replaces the default link and is pushed into shareParams at once, so
            // every later share links to this product.
            share_url = data.getShare_url();
            shareParams.setUrl(share_url);
            List<GoodDetailCommintBean> comment_list = data.getComment_list();
            // The "look all" link and the adapter are set only when at least one comment came
            // back; otherwise both stay as the layout left them.
            if (comment_list != null && !comment_list.isEmpty()) {
                detail_lookall.setVisibility(View.VISIBLE);
                ryCommint.setAdapter(new GoodDetailCommintAdapter(comment_list));
            }
            // Only a collect value of 1 counts as favourited; any other value shows the empty
            // icon.
            isCollect = data.getCollect() == 1 ? true : false;
            if (isCollect) {
                detail_collection_img.setBackgroundResource(R.drawable.icon_productdetails_collection2);
            } else {
                detail_collection_img.setBackgroundResource(R.drawable.icon_productdetails_collection);
            }
            if (!TextUtils.isEmpty(data.getGoods_content())) {
                // The description is loaded only when non-empty, wrapped by WebUtil.getHtmlData
                // and given no base URL.
                webView.loadDataWithBaseURL(null, WebUtil.getHtmlData(data.getGoods_content()), "text/html", "utf-8", null);
            }

        }
    }

    @Override
    public void OnBannerClick(int position) {
        LookPhotoActivity.start(this, pics, position);
    }

    /**
     * Back and the comment list need no login. Every other id first reads the stored token, and an
     * empty token sends the user to the login activity and returns without doing the action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_return) {
            finish();
        } else if (v.getId() == R.id.detail_lookall) {
            GoodCommintListActivity.start(this, goods_id);
        } else {
            String tokrn = SharedPreferencesUtil.getInstance().getToken(this);
            if (TextUtils.isEmpty(tokrn)) {
                RouterHelp.create().buildRule(Constans.LOGIN_REGIST_MOUDLE, "activity.UserLoginActivity").navigate
                        (this);
                return;
            }
            if (v.getId() == R.id.detail_share) {
                showSharedDialog();
            } else if (v.getId() == R.id.detail_service) {
                RouterHelp.create().buildRule(Constans.USER_PACAGE_NAME, "activity.ServiceCenterActivity").navigate
                        (this);
            } else if (v.getId() == R.id.detail_collection_ll) {
                Collection();
            } else if (v.getId() == R.id.deatil_join_shop) {
                joinShop(goods_id);
            } else if (v.getId() == R.id.deatil_join_buy) {
                // Before any detail has loaded there is nothing to buy, so a network-error toast
                // is shown instead of the dialog.
                if (data != null) {
                    buyNowDialog = new BuyNowDialog(this, data);
                    buyNowDialog.show();
                } else {
                    showNetErrorToast();
                }
            }
        }
    }

    /**
     * Adds the product to the cart by id. On success it toasts and posts MessageEvent(6) through
     * EventBusUtils; other codes toast the server message.
     */
    private void joinShop(String id) {
        showWaitDialog();
        ShopMaster.joinShop(id, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    showToast("添加成功");
                    EventBusUtils.sendEvent(new MessageEvent(6));
                } else {
                    showToast(data.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }


        });
    }

    /**
     * Calls the same collection endpoint whether adding or removing. On success the local flag and
     * icon are flipped, so they mirror the server only while every toggle succeeds.
     */
    private void Collection() {
        showWaitDialog();
        ShopMaster.collection(goods_id, new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> data) {
                if (data.code.equals(Constans.HTTP_SUCCESS)) {
                    if (isCollect) {
                        // Sent only when the flag was true before this toggle, that is, when the
                        // item goes from favourited to not favourited.
                        EventBusUtils.sendEvent(new MessageEvent(16));
                    }
                    isCollect = !isCollect;
                    detail_collection_img.setBackgroundResource(isCollect ? R.drawable.icon_productdetails_collection2 : R.drawable.icon_productdetails_collection);
                } else {
                    showToast(data.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                showToast(R.string.http_net_error);
            }

            @Override
            protected void onDissWaitDialog() {
                super.onDissWaitDialog();
                hideWaitDialog();
            }


        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // share() shows the wait dialog before another app takes over; hiding it here stops it
        // from staying on screen while the user is away.
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        // After this the handler is null. shareWithPicture and mPlatActionListener check for null,
        // so results arriving after destroy are dropped instead of being posted to a dead screen.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * The dialog is created on first use and reused; this activity is both its context and its
     * share listener.
     */
    private void showSharedDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, this);
        }
        shareDialog.show();
    }

    @Override
    public void wxShare() {
        shareParams.setText(subTitle);
        shareParams.setTitle(goodName);
        shareWithPicture(Wechat.Name);
    }

    @Override
    public void wxFriendShare() {
        shareParams.setText(subTitle);
        shareParams.setTitle(goodName);
        shareWithPicture(WechatMoments.Name);
    }

    @Override
    public void qqShare() {
        shareParams.setText(subTitle);
        shareParams.setTitle(goodName);
        // QQ is given the image URL instead of a downloaded bitmap, so it shares straight away on
        // the calling thread.
        shareParams.setImageUrl(original_img);
        share(QQ.Name);
    }

    @Override
    public void sinaShare() {
        shareParams.setText(subTitle);
        shareParams.setTitle(goodName);
        shareWithPicture(SinaWeibo.Name);
    }

    /** 子线程里下好商品图，缩成 200x200 放进分享参数，再回主线程分享 */
    private void shareWithPicture(final String platformName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread. A null bitmap skips scaling, and null is
                // then stored as the image data.
                Bitmap bitmap = ImageUtil.GetLocalOrNetBitmap(original_img);
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                }
                shareParams.setImageData(bitmap);
                //下载完时界面可能已经关了
                Handler h = handler;
                if (h == null) return;
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        share(platformName);
                    }
                });
            }
        }).start();
    }

    /**
     * The wait dialog is shown after handing off to JShareInterface. It closes when the handler
     * receives any of the three listener outcomes, or in onPause.
     */
    private void share(String platformName) {
        JShareInterface.share(platformName, shareParams, mPlatActionListener);
        showWaitDialog();
    }

    /**
     * Turns each share outcome into a String message for the handler, because handleMessage casts
     * msg.obj to String. Each callback does nothing once onDestroy has nulled the handler.
     */
    private PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享成功";
                handler.sendMessage(message);
            }

        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (handler != null) {
                Log.i("LHT", "share code " + errorCode + " msg " + error);
                Message message = handler.obtainMessage();
                // A null Throwable gives an empty text, e.g. code 40009 with no error yields
                // "分享失败:---40009".
                String errorMessage = error != null ? error.getMessage() : "";
                message.obj = "分享失败:" + errorMessage + "---" + errorCode;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享取消";
                handler.sendMessage(message);
            }

        }
    };
    /**
     * Bound to the main looper, so the toast and the hiding of the wait dialog run on the UI
     * thread whichever thread sent the message; the toast uses the application context.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String state = (String) msg.obj;
            Toast.makeText(BaseApplication.getContext(), state, Toast.LENGTH_SHORT).show();
            hideWaitDialog();
        }
    };
}
