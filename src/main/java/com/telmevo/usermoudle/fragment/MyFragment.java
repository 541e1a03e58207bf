/*
 * Builds the user's "mine" page. It fetches the user summary from the server and fills in the
 * name, avatar, counters, membership card and a welfare grid, then sends taps on to other screens.
 * getData runs on creation, on pull-to-refresh, when the fragment is shown again and on some
 * EventBus codes; its success callback stores values in fields that onClick and the share methods
 * read later. Each share method fills the one shared ShareParams and calls share, and the
 * platform's result comes back through mPlatActionListener to a main-looper Handler that shows a
 * toast and hides the wait dialog. onDestroyView sets that handler to null, so results that arrive
 * late are dropped.
 */
package com.telmevo.usermoudle.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.basemoudle.base.BaseFragment;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.RouterHelp;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.basemoudle.widget.CircleImageView;
import com.telmevo.basemoudle.widget.ShareDialog;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.usermoudle.R;
import com.telmevo.usermoudle.activity.DiscountActivity;
import com.telmevo.usermoudle.activity.MemberBenefitActivity;
import com.telmevo.usermoudle.adadpter.FuLiAdapter;
import com.telmevo.usermoudle.entity.UserData;
import com.telmevo.usermoudle.master.UserMaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click, pull-to-refresh, grid-item and share-dialog listener, so every
 * callback below goes to this one instance and shares its fields.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener, ShareDialog.OnSharedListener {
  private TextView tvName, tvRemainNum, tvFudouNum, tvYouhuiNum, tvCollectNum, tvHuiyuan, tvSign;
  private ImageView ivHuiyuanCard;
  private CircleImageView ivHead;
  private RecyclerView ryGood;
  private SmartRefreshLayout refreshLayout;
  private FuLiAdapter fuLiAdapter;
  /**
   * fudouNum and level_name are copied from the last successful fetch and passed to
   * MemberBenefitActivity; until a fetch succeeds they hold 0 and null.
   */
  private int fudouNum;//福豆数
  private String level_name; //等级名称
  /**
   * Decides what the sign tile opens: the sign screen while false, the gift area once true. Set
   * from the server, and set to true locally by event 5.
   */
  private boolean sign_state;//签到标识
  private int sign_num_days;//签到总次数
  /**
   * Starts from the server value, is replaced by event 5 and is lowered by event 14 without a
   * refetch, so between fetches it is a local running total.
   */
  private int integral;//总积分
  private String inviteCode;//邀请号码
  private ShareDialog shareDialog;

  @Override protected int getLayoutResId() {
    return R.layout.fragment_my;
  }

  @Override protected void finishCreateView(Bundle savedInstanceState) {
    // Registers for onMessageEvent before the first fetch starts.
    EventBusUtils.register(this);
    getData();
  }

  @Override protected void initView(View rootView) {
    tvName = f(R.id.tvName);
    ivHead = f(R.id.ivHead);
    tvRemainNum = f(R.id.tvremineNum);
    tvFudouNum = f(R.id.tvFudouNum);
    tvYouhuiNum = f(R.id.tvyhqNum);
    tvCollectNum = f(R.id.tvCollectNum);
    tvHuiyuan = f(R.id.tvHuiyuanName);
    tvYouhuiNum = f(R.id.tvyhqNum);
    ivHuiyuanCard = f(R.id.ivHuiCard);
    ivHuiyuanCard = f(R.id.ivHuiCard);
    ryGood = f(R.id.ryGood);
    // Three columns per row for the welfare items.
    ryGood.setLayoutManager(new GridLayoutManager(getContext(), 3));
    ryGood.setHasFixedSize(true);
    ryGood.setFocusable(false);
    fuLiAdapter = new FuLiAdapter();
    ryGood.setAdapter(fuLiAdapter);
    fuLiAdapter.setOnItemClickListener(this);
    f(R.id.llinvite).setOnClickListener(this);
    //用户头像
    ivHead.setOnClickListener(this);
    //客服点击
    f(R.id.tvKf).setOnClickListener(this);
    //我的专家
    f(R.id.tvDoctor).setOnClickListener(this);
    //我的快递
    f(R.id.tvSendMessage).setOnClickListener(this);
    //我的订单
    f(R.id.tvMyorder).setOnClickListener(this);
    //签到
    f(R.id.llSign).setOnClickListener(this);
    //设置
    f(R.id.iv_setting).setOnClickListener(this);
    //用户收藏
    f(R.id.llCollect).setOnClickListener(this);
    //套装会员福利
    f(R.id.llBenift).setOnClickListener(this);
    //查看更多福利
    f(R.id.llMore).setOnClickListener(this);
    //优惠券
    f(R.id.llYhq).setOnClickListener(this);
    //福豆
    f(R.id.llFudou).setOnClickListener(this);
    //礼品区
    f(R.id.gift_ll).setOnClickListener(this);
    //剩余海葱
    f(R.id.ll_remain).setOnClickListener(this);

    refreshLayout = f(R.id.srfl);
    refreshLayout.setOnRefreshListener(this);
    tvSign = f(R.id.tvSign);
    // shareParams is created by its field initializer, so it exists here already. It is set to
    // share a web page, starting with the static default URL that getData later replaces.
    shareParams.setShareType(Platform.SHARE_WEBPAGE);
    shareParams.setUrl(share_url);
  }

  @Override public void onClick(View v) {
    // Avatar and settings open the settings screen without a login check; every other id goes
    // through the token check below.
    if (v.getId() == R.id.ivHead || v.getId() == R.id.iv_setting) {
      RouterHelp.create()
          .buildRule(Constans.APP_MOUDLE, "activity.SettingActivity")
          .navigate(getContext());
    } else {
      //用户没有登录，跳转到登录页面
      if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(getContext()))) {
        startActivity(new Intent(getContext(), UserLoginActivity.class));
      } else {
        if (v.getId() == R.id.llSign) {
          //没签到
          if (!sign_state) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("sign_state", sign_state);
            bundle.putInt("sign_num_days", sign_num_days);
            bundle.putInt("integral", integral);
            RouterHelp.create()
                .buildRule(Constans.APP_MOUDLE, "activity.SignActivity")
                .withExtra(bundle)
                .navigate(getContext());
          } else {
            Bundle bundle = new Bundle();
            bundle.putInt("integral", integral);
            RouterHelp.create()
                .buildRule(Constans.SHOP_MOUDLE, "activity.GiftActivity")
                .withExtra(bundle)
                .navigate(getContext());
          }
        } else if (v.getId() == R.id.tvKf) {
          RouterHelp.create()
              .buildRule(Constans.USER_PACAGE_NAME, "activity.ServiceCenterActivity")
              .navigate(getContext());
        } else if (v.getId() == R.id.tvDoctor) {
          RouterHelp.create()
              .buildRule(Constans.APP_MOUDLE, "activity.ProfessorActivity")
              .navigate(getContext());
        } else if (v.getId() == R.id.tvSendMessage) {
          RouterHelp.create()
              .buildRule(Constans.SHOP_MOUDLE, "activity.DeliveryActivity")
              .navigate(getContext());
        } else if (v.getId() == R.id.tvMyorder) {
          RouterHelp.create()
              .buildRule(Constans.SHOP_MOUDLE, "activity.MyOrderActivity")
              .navigate(getContext());
        } else if (v.getId() == R.id.llCollect) {
          RouterHelp.create()
              .buildRule(Constans.USER_PACAGE_NAME, "activity.CollectActivity")
              .navigate(getContext());
        } else if (v.getId() == R.id.llBenift || v.getId() == R.id.llMore) {
          MemberBenefitActivity.start(getActivity(), level_name, fudouNum);
        } else if (v.getId() == R.id.llYhq) {
          DiscountActivity.start(getActivity());
        } else if (v.getId() == R.id.llFudou) {
          MemberBenefitActivity.start(getActivity(), level_name, fudouNum);
        } else if (v.getId() == R.id.gift_ll) {
          Bundle bundle = new Bundle();
          bundle.putInt("integral", integral);
          RouterHelp.create()
              .buildRule(Constans.SHOP_MOUDLE, "activity.GiftActivity")
              .withExtra(bundle)
              .navigate(getContext());
        } else if (v.getId() == R.id.ll_remain) {
          //剩余药品
          RouterHelp.create()
              .buildRule(Constans.USER_PACAGE_NAME, "activity.ResidueActivity")
              .navigate(getContext());
        } else if (v.getId() == R.id.llinvite) {
          showSharedDialog();
        }
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    // A fetch or share started here shows a wait dialog; it is hidden on pause so it does not stay
    // up while the user is away.
    hideWaitDialog();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (shareDialog != null) {
      shareDialog.dismiss();
      shareDialog = null;
    }
    // Clearing queued toasts and setting the handler to null is what the share listener and the QQ
    // copy thread check, so neither touches this fragment after its view is gone.
    handler.removeCallbacksAndMessages(null);
    handler = null;
  }

  private void showSharedDialog() {
    // Created once and reused; onDestroyView sets it back to null so a new view gets a new dialog.
    if (shareDialog == null) shareDialog = new ShareDialog(getContext(), this);
    shareDialog.show();
  }

  @Override public void wxShare() {
    shareParams.setText(shareContent);
    shareParams.setTitle(shareTitle);
    // The launcher icon is decoded as the share image on each call.
    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    shareParams.setImageData(bm);
    share(Wechat.Name);
  }

  @Override public void wxFriendShare() {
    shareParams.setText(shareTitle);
    shareParams.setTitle(shareContent);
    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    shareParams.setImageData(bm);
    share(WechatMoments.Name);
  }

  @Override public void qqShare() {
    shareParams.setTitle(shareTitle);
    shareParams.setText(shareContent);
    // QQ is given a file path rather than a bitmap. The first time, the icon asset is copied to a
    // file on a background thread and its path is kept in qqImg, so later QQ shares start at once.
    if (!TextUtils.isEmpty(qqImg)) {
      shareParams.setImagePath(qqImg);
      share(QQ.Name);
    } else {
      new Thread(new Runnable() {
        @Override public void run() {
          File file = copyResurces("ic_launcher.png", "ic_launcher.png", 0);
          if (file == null) return;
          qqImg = file.getAbsolutePath();
          shareParams.setImagePath(qqImg);
          //复制完时界面可能已经关了
          Handler h = handler;
          if (h == null) return;
          h.post(new Runnable() {
            @Override public void run() {
              share(QQ.Name);
            }
          });
        }
      }).start();
    }
  }

  /**
   * Path of the copied icon; empty until the first successful copy.
   */
  private String qqImg;

  /**
   * With status 0 the target is the lyq folder on external storage; with 1 it is the app's files
   * dir. An existing file is returned as is, with no copy. An IOException under status 0 retries
   * once with status 1, and a failure under status 1 returns null. Example: the external write
   * fails, so the result is filesDir/ic_launcher.png.
   */
  private File copyResurces(String source, String target, int status) {
    File file = null;
    try {
      OutputStream os;
      if (status == 0) {
        file = new File(
            Environment.getExternalStorageDirectory().getAbsoluteFile() + "/lyq/" + target);
        File dir = file.getParentFile();
        if (!dir.exists()) dir.mkdirs();
      } else {
        file = new File(BaseApplication.getContext().getFilesDir(), target);
      }
      //文件不存在，创建文件
      if (!file.exists()) {
        file.createNewFile();
      } else {
        // Existing files are reused, which is why the catch below deletes a partial copy.
        return file;
      }
      InputStream is = BaseApplication.getContext().getAssets().open(source);
      os = new FileOutputStream(file);
      // Reads in 4 KB chunks until read returns -1, and writes only len bytes each time, so the
      // last short chunk is not padded.
      byte[] by = new byte[1024 * 4];
      int len = 0;
      while ((len = is.read(by)) != -1) {
        os.write(by, 0, len);
      }
      is.close();
      os.close();
    } catch (IOException e) {
      e.printStackTrace();
      //没复制完的文件删掉，免得下次当成好的
      file.delete();
      if (status == 0) {
        file = copyResurces(source, target, 1);
      } else {
        file = null;
      }
    }
    return file;
  }

  @Override public void sinaShare() {
    shareParams.setText(shareContent);
    shareParams.setTitle(shareTitle);
    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    shareParams.setImageData(bm);
    share(SinaWeibo.Name);
  }

  private void share(String name) {
    JShareInterface.share(name, shareParams, mPlatActionListener);
    // The wait dialog shown here is hidden by the handler once the listener reports success,
    // failure or cancel, or by onPause.
    showWaitDialog();
  }

  private ShareParams shareParams = new ShareParams();

  /**
   * The second argument to getMine is whether a token exists. onDissWaitDialog ends both the wait
   * dialog and the pull-to-refresh spinner, so each call started here must finish through it.
   */
  private void getData() {
    showWaitDialog();
    UserMaster.getMine(new GsonResponseHandler<HttpData<UserData>>() {

      @Override public void onSuccess(int statusCode, HttpData<UserData> httpData) {
        //回来时已离开界面
        if (getActivity() == null) return;
        // Only a code equal to HTTP_SUCCESS updates the page; any other code shows the server's
        // msg. A success with null data leaves everything unchanged.
        if (httpData.code.equals(Constans.HTTP_SUCCESS)) {
          UserData data = httpData.data;
          if (data != null) {
            tvName.setText(data.getName());
            // The nick is stored only when the name is non-empty, although the text view is set
            // either way.
            if (!TextUtils.isEmpty(data.getName())) {
              SharedPreferencesUtil.getInstance()
                  .setUserNick(BaseApplication.getContext(), data.getName());
            }
            GlideApp.with(getActivity())
                .asBitmap()
                .centerCrop()
                .load(data.getHead_pic())
                .placeholder(R.drawable.head_perch)
                .error(R.drawable.head_perch)
                .into(ivHead);
            SharedPreferencesUtil.getInstance()
                .setUserHead(BaseApplication.getContext(), data.getHead_pic());
            tvRemainNum.setText("" + data.getSurplus_total());
            fudouNum = data.getPay_points();
            tvFudouNum.setText("" + data.getPay_points());
            tvYouhuiNum.setText("" + data.getCoupon_count());
            tvCollectNum.setText("" + data.getCollect_count());
            // An empty level name keeps the previous level_name and label.
            if (!TextUtils.isEmpty(data.getLevel_name())) {
              level_name = data.getLevel_name();
              tvHuiyuan.setText("" + level_name);
            }
            if (data.getWelfare_lists() != null) fuLiAdapter.setNewData(data.getWelfare_lists());
            inviteCode = data.getInvite_code();
            sign_state = data.isSign_state();
            // Only the signed state changes the label; false leaves whatever text is already
            // there.
            if (sign_state) {
              tvSign.setText("已签到 >");
            }
            sign_num_days = data.getSign_total_days();
            integral = data.getIntegral();
            shareContent = data.getShare_content();
            shareTitle = data.getShare_title();
            share_url = data.getShare_url();
            // share_url is static, so the latest fetched URL is shared by every instance and is
            // also put into shareParams for the next share.
            shareParams.setUrl(share_url);
            // Levels 1 to 5 each pick a card image; any other level keeps the image already shown.
            switch (data.getLevel()) {
              case 1:
                ivHuiyuanCard.setImageResource(R.drawable.icon_mine_putongcard);
                break;
              case 2:
                ivHuiyuanCard.setImageResource(R.drawable.icon_mine_jincard);
                break;
              case 3:
                ivHuiyuanCard.setImageResource(R.drawable.icon_mine_baijincard);
                break;
              case 4:
                ivHuiyuanCard.setImageResource(R.drawable.icon_mine_bojincard);
                break;
              case 5:
                ivHuiyuanCard.setImageResource(R.drawable.icon_mine_zuanshicard);
                break;
            }
          }
        } else {
          showToast(httpData.msg);
        }
      }

      @Override public void onFailure(int statusCode, String error_msg) {
        super.onFailure(statusCode, error_msg);
        showNetError();
      }

      @Override protected void onDissWaitDialog() {
        super.onDissWaitDialog();
        hideWaitDialog();
        refreshLayout.finishRefresh();
      }
    }, !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(BaseApplication.getContext())));
  }

  /**
   * Runs on the main thread. Codes 1, 4 and 15 refetch; 2 and 3 update the name and avatar from
   * event.msg; 5 and 14 change the sign and points fields locally; other codes are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(MessageEvent event) {
    switch (event.code) {
      case 1:
        getData();
        break;
      case 2:
        String nick = (String) event.msg;
        tvName.setText(nick);
        break;
      case 3:
        String head = (String) event.msg;
        GlideApp.with(getActivity())
            .asBitmap()
            .centerCrop()
            .load(head)
            .placeholder(R.drawable.head_perch)
            .error(R.drawable.head_perch)
            .into(ivHead);
        break;
      case 4:
        getData();
        break;
      case 5:
        //签到动作
        sign_state = true;
        sign_num_days++;
        // event.data must hold an Integer, the new point total after signing.
        integral = (int) event.data;
        tvSign.setText("已签到 >");
        break;
      case 14:
        //兑换礼品，扣除积分
        Integer value = (Integer) event.data;
        // Example: integral 100 and a 30-point exchange leave 70 until the next fetch replaces it.
        integral -= value;
        break;
      case 15:
        getData();
        break;
    }
  }

  /**
   * Bound to the main looper so share results can be shown from any thread. msg.obj carries the
   * toast text, and the wait dialog from share is hidden in the same step.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      String tip = (String) msg.obj;
      Toast.makeText(BaseApplication.getContext(), tip, Toast.LENGTH_SHORT).show();
      hideWaitDialog();
    }
  };

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Refetches each time the fragment is shown again after being hidden, so values changed on
    // other screens appear.
    if (!hidden) {
      getData();
    }
  }

  private String shareTitle = "", shareContent = "";
  /**
   * Each callback only posts a message when the handler is still set, so results after
   * onDestroyView are dropped.
   */
  private PlatActionListener mPlatActionListener = new PlatActionListener() {
    @Override public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
      if (handler != null) {
        Message msg = handler.obtainMessage();
        msg.obj = "分享成功";
        handler.sendMessage(msg);
      }
    }

    @Override public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
      if (handler != null) {
        Log.i("LHT", "share code " + errorCode + " msg " + throwable);
        Message msg = handler.obtainMessage();
        // The toast reads "分享失败:" plus the throwable's message, "---" and the error code; with no
        // throwable the message part is empty.
        msg.obj = "分享失败:" + (throwable != null ? throwable.getMessage() : "") + "---" + errorCode;
        handler.sendMessage(msg);
      }
    }

    @Override public void onCancel(Platform platform, int action) {
      if (handler != null) {
        Message msg = handler.obtainMessage();
        msg.obj = "分享取消";
        handler.sendMessage(msg);
      }
    }
  };

  /**
   * Default share link, replaced by the server's share_url after each successful fetch.
   */
  public static String share_url = "http://www.shop.example/";

  @Override public void onRefresh(RefreshLayout refreshlayout) {
    // The spinner started by the pull is stopped in getData's onDissWaitDialog.
    getData();
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The same login check as onClick; when logged in, the tapped welfare item is passed on as a
    // Parcelable under "fuliData".
    if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken(BaseApplication.getContext()))) {
      startActivity(new Intent(getContext(), UserLoginActivity.class));
    } else {
      Bundle bundle = new Bundle();
      bundle.putParcelable("fuliData", fuLiAdapter.getItem(position));
      RouterHelp.create()
          .buildRule(Constans.SHOP_PACAGE_NAME, "activity.FuliChangeActivity")
          .withExtra(bundle)
          .navigate(getContext());
    }
  }
}
