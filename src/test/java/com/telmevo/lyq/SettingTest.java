/*
 * Exercises SettingActivity as a guest and as the demo member. settings opens the Mine tab of a
 * fresh MainActivity, waits for its content, taps the gear and returns the opened page. It leaves
 * that MainActivity in main, so later checks can see the Mine page update. next taps a view and
 * opens whatever that view starts. shown returns the two drawables only once both are bitmaps,
 * which makes it usable as a wait condition.
 */
package com.telmevo.lyq;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.*;

import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 设置页: 游客、关于、协议、招商、推送开关；头像、昵称 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private MainActivity main;

    @Rule
    public final Phone.Session session = new Phone.Session();

    /** 我的页加载完后点齿轮 */
    private SettingActivity settings() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.my_rb.performClick();
        assertTrue(Phone.waitFor(() -> Phone.texts(main.getWindow().getDecorView()).contains("会员专享山泉水"), 5000));
        return next(main, R.id.iv_setting);
    }

    private static <T extends Activity> T next(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return Phone.open(Phone.nextStarted(a, 1000));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 两处都显示图片时返回它们 */
    private static Drawable[] shown(ImageView... heads) {
        // Only the first two image views are read.
        Drawable[] d = {heads[0].getDrawable(), heads[1].getDrawable()};
        return d[0] instanceof BitmapDrawable && d[1] instanceof BitmapDrawable ? d : null;
    }

    @Test
    public void guestAndPushSwitch() throws Exception {
        SettingActivity s = settings();
        assertFalse(s.findViewById(R.id.tv_login_out).isShown());
        for (int id : new int[]{R.id.rlHead, R.id.rlNick, R.id.tvAddress, R.id.tvModifyPwd}) {
            // For a guest, each of these four entries opens the login page.
            assertEquals(UserLoginActivity.class, next(s, id).getClass());
        }
        assertEquals("冷韵泉v1.0版", text(next(s, R.id.tvAbout), R.id.tvVersion));
        Activity agree = next(s, R.id.tvAgreement);
        assertEquals("服务协议", text(agree, R.id.agreement_title));
        WebView web = agree.findViewById(R.id.agreement_webview);
        // Fetches the URL the web view last loaded and reads the whole response (the \A delimiter)
        // to check that the agreement text is served.
        assertTrue(new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next().contains("冷韵泉用户服务协议"));
        assertEquals(BusinessActivity.class, next(s, R.id.tvBusiness).getClass());

        // Each round opens a new settings page. The switch starts checked, and each click must be
        // kept, so the next page shows the flipped state: true, then false, then true.
        for (boolean on : new boolean[]{true, false, true}) { // 重开设置页
            Switch sw = settings().findViewById(R.id.openNotification);
            assertEquals(on, sw.isChecked());
            sw.performClick();
        }
    }

    @Test
    public void headAndNickName() throws Exception {
        Phone.loginDemo();
        SettingActivity s = settings();
        assertEquals("冷韵泉会员", text(s, R.id.tvNick));

        s.findViewById(R.id.rlHead).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("[拍照, 从相册选择, 取消]", Phone.texts(options.getWindow().getDecorView()).toString());
        options.findViewById(R.id.item_two).performClick();
        // Waits for the permission request. Answering with a single result of 0, which is
        // PERMISSION_GRANTED, grants it.
        Phone.waitFor(() -> shadowOf(s).getLastRequestedPermission() != null, 1000); // 允许
        s.onRequestPermissionsResult(shadowOf(s).getLastRequestedPermission().requestCode, new String[1], new int[1]);
        Intent pick = Phone.nextStarted(s, 1000);
        // A cancelled pick must leave the current avatar unchanged; both current images are
        // recorded next.
        shadowOf(s).receiveResult(pick, Activity.RESULT_CANCELED, null);
        File jpeg = new File(s.getCacheDir(), "h.jpg");
        // A 300 by 200 JPEG written to the cache dir is returned as the picked image; the settings
        // avatar and the Mine page avatar must both switch to new drawables.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(jpeg));
        ImageView head = s.findViewById(R.id.cHead), mine = main.findViewById(R.id.ivHead);
        assertTrue(Phone.waitFor(() -> shown(head, mine) != null, 5000));
        Drawable[] old = shown(head, mine);
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        assertTrue(Phone.waitFor(() -> shown(head, mine) != null && head.getDrawable() != old[0] && mine.getDrawable() != old[1], 5000));

        s.findViewById(R.id.rlNick).performClick();
        Intent asked = Phone.nextStarted(s, 1000);
        Activity nick = Phone.open(asked);
        TextView name = nick.findViewById(R.id.etName);
        // An empty name is refused with a toast, and the page stays open.
        name.setText("");
        nick.findViewById(R.id.tvSave).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        name.setText("泉水叮咚");
        nick.findViewById(R.id.tvSave).performClick();
        assertTrue(Phone.waitFor(nick::isFinishing, 5000));
        // The nick page's result is passed back to the settings page with receiveResult; after
        // that, both it and the Mine page show the new name.
        shadowOf(s).receiveResult(asked, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("泉水叮咚", text(s, R.id.tvNick));
        assertEquals("泉水叮咚", text(main, R.id.tvName));
    }
}
