/*
 * Covers logging out from the settings page and the case where the stored login is no longer
 * accepted. Both tests log in through the real login screen first. The second then resets the
 * server stub, and it expects opening the Mine tab to clear the token and relaunch MainActivity,
 * whose new intent brings up a dialog that leads either to login or to password reset.
 */
package com.telmevo.lyq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.loginregistmoudle.activity.FindPwdActivity;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.lyq.activity.SplashActivity;
import com.telmevo.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 退出登录; 令牌失效时重新登录
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    @Test
    public void logoutClearsUserAndMinePageShowsGuest() throws Exception {
        Phone.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.my_rb.performClick();
        // The tab click only posts the page switch; idling runs it, so that tvName can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // This view is kept and checked again after logout, so the open Mine page has to clear it
        // in place.
        TextView name = main.findViewById(R.id.tvName);
        assertTrue(Phone.waitFor(() -> "冷韵泉会员".equals(name.getText().toString()), 5000));
        main.findViewById(R.id.iv_setting).performClick();
        Activity setting = Phone.open(Phone.nextStarted(main, 1000));
        setting.findViewById(R.id.tv_login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(confirm.getWindow().getDecorView()).contains("确认退出吗?"));
        confirm.findViewById(R.id.comme_right).performClick();
        assertTrue(Phone.waitFor(setting::isFinishing, 5000));
        // Logging out leaves empty strings, not missing values, for both the token and the phone.
        assertEquals("", SharedPreferencesUtil.getInstance().getToken(RuntimeEnvironment.getApplication()));
        assertEquals("", SharedPreferencesUtil.getInstance().getUserPhone(RuntimeEnvironment.getApplication()));
        assertTrue(Phone.waitFor(() -> name.getText().length() == 0, 5000));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even for a guest, the splash screen forwards to MainActivity.
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(splash, 5000).getComponent().getClassName());
    }

    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        Phone.loginDemo();
        StubServer.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.my_rb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = Phone.nextStarted(main, 5000);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getInstance().getToken(RuntimeEnvironment.getApplication()));

        // newIntent hands the intent to the existing activity through onNewIntent, and the
        // expired-login dialog appears from there.
        controller.newIntent(again);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.comme_content)).getText().toString());
        dialog.findViewById(R.id.comme_right).performClick();
        // This is read without waiting, so the right button must start login during the click
        // itself.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The intent is delivered a second time so that the other button can be tested on a fresh
        // dialog.
        controller.newIntent(again);
        ShadowDialog.getLatestDialog().findViewById(R.id.comme_left).performClick();
        Intent find = shadowOf(main).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), find.getComponent().getClassName());
        assertTrue(Phone.texts(Phone.open(find).getWindow().getDecorView()).contains("重置密码"));
    }
}
