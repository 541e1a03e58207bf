/*
 * Hosts five tab fragments behind a RadioGroup, adding only the home fragment at start and the
 * others the first time their tab is chosen, then hiding and showing them so each keeps its state.
 * mFragment tracks the visible fragment and mCheckBox the last accepted button; the cart tab uses
 * it to snap back and open login when no token is stored. New intents either select the mall tab
 * by index or, when they carry extras, show a dialog offering password reset or a fresh login.
 * Back must be pressed twice within 2000 ms to finish.
 */
package com.telmevo.lyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.basemoudle.widget.CommeDialog;
import com.telmevo.loginregistmoudle.activity.FindPwdActivity;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.R;
import com.telmevo.lyq.fragment.HomeFragment;
import com.telmevo.lyq.fragment.WaterFragment;
import com.telmevo.shopmoudle.fragment.MallFragment;
import com.telmevo.shopmoudle.fragment.ShopCartFragment;
import com.telmevo.usermoudle.fragment.MyFragment;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static String INDEX_KEY = "index_key";
    public static final int MALLINDEX = 1;
    private RadioGroup navigationBar;
    public RadioButton home_rb, mall_rb, water_rb, shopping_rb, my_rb;
    private Fragment homeFragment, mallFragment, waterFragment, shoppingFragment, myFragment;
    private Fragment mFragment;
    private RadioButton mCheckBox;
    private CommeDialog loginAginDialog;
    @Override
    protected int getlayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        navigationBar = f(R.id.navigation_btn);
        home_rb = f(R.id.home_rb);
        mCheckBox = home_rb;
        mall_rb = f(R.id.mall_rb);
        water_rb = f(R.id.water_rb);
        shopping_rb = f(R.id.shopping_rb);
        my_rb = f(R.id.my_rb);
        navigationBar.setOnCheckedChangeListener(this);
        homeFragment = new HomeFragment();
        mallFragment = new MallFragment();
        waterFragment = new WaterFragment();
        shoppingFragment = new ShopCartFragment();
        myFragment = new MyFragment();
        // Only home is added here; mFragment and mCheckBox both start on home so later switches
        // know what to hide.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, homeFragment).commit();
        mFragment = homeFragment;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields -1, which sends control to the dialog branch; any index other
        // than MALLINDEX is ignored.
        int index = intent.getIntExtra(INDEX_KEY, -1);
        if (index != -1) {
            if (index == MALLINDEX) {
                mall_rb.setChecked(true);
            }
        } else {
            //防止多次弹窗
            Bundle bundle = intent.getExtras();
            // An intent with no extras and no index does nothing.
            if (null != bundle) {
                // If a dialog from an earlier intent is still visible, a second one is not stacked
                // on top.
                if (null != loginAginDialog) {
                    if (loginAginDialog.isShowing()) {
                        return;
                    }
                }
                String msg = bundle.getString("msg");
                loginAginDialog = new CommeDialog(MainActivity.this, msg, "重置密码", "重新登录", new CommeDialog.OnCommonDialogListener() {
                    @Override
                    public void onLeftClick() {
                        FindPwdActivity.start(MainActivity.this, "重置密码");
                    }

                    @Override
                    public void onRightClick() {
                        UserLoginActivity.start(MainActivity.this);
                    }
                });
                loginAginDialog.show();
                // Tapping outside cannot dismiss it, so the user must pick reset or login.
                loginAginDialog.setCanceledOnTouchOutside(false);
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home_rb:
                mCheckBox = home_rb;
                switchFragment(homeFragment);
                break;
            case R.id.mall_rb://商城
                mCheckBox = mall_rb;
                switchFragment(mallFragment);
                break;
            case R.id.water_rb: //水票
                mCheckBox = water_rb;
                switchFragment(waterFragment);
                break;
            case R.id.shopping_rb://购物车
                // The cart tab needs a stored token; with none, the previous tab is rechecked and
                // the login screen opens.
                String token = SharedPreferencesUtil.getInstance().getToken(this);
                if (TextUtils.isEmpty(token)) {
                    // Rechecking fires this listener again for the old tab, whose fragment is
                    // already mFragment, so switchFragment makes no transaction.
                    mCheckBox.setChecked(true);
                    shopping_rb.setChecked(false);
                    UserLoginActivity.start(MainActivity.this);
                    return;
                }
                mCheckBox = shopping_rb;
                switchFragment(shoppingFragment);
                break;
            case R.id.my_rb://我的
                mCheckBox = my_rb;
                switchFragment(myFragment);
                break;
        }
    }

    /**
     * fragment切换方法
     *
     * @param fragment
     */
    private void switchFragment(Fragment fragment) {
        // Selecting the tab already shown is a no-op; otherwise the current fragment is hidden
        // rather than removed.
        if (mFragment != fragment) {
            // The first visit adds the fragment to the container; later visits only show it.
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(mFragment)
                        .add(R.id.main_fragment, fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragment)
                        .show(fragment).commit();
            }
            mFragment = fragment;
        }
    }

    //两次点击出退出应用程序
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press always shows the toast; with a press at
            // 10000 ms, another at 11500 (1500 apart) finishes, one at 12500 (2500 apart) shows
            // the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back event is consumed in both cases, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
