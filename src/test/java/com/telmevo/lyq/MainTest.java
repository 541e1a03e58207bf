/*
 * Checks MainActivity's bottom tabs. shown finds the page in the main container that is not
 * hidden. tab clicks a tab and waits until that page type is shown and the latest dialog has
 * closed. A guest who taps the cart is sent to login while the previous tab stays selected, and
 * back must be pressed twice within two seconds to finish the activity.
 */
package com.telmevo.lyq;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.lyq.fragment.HomeFragment;
import com.telmevo.lyq.fragment.WaterFragment;
import com.telmevo.shopmoudle.fragment.MallFragment;
import com.telmevo.shopmoudle.fragment.ShopCartFragment;
import com.telmevo.usermoudle.fragment.MyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 首页的五个标签切换页面；没登录时点购物车去登录、停在原来的标签；两秒内按两次返回退出。
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    /** 标签下正显示的页面 */
    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several fragments can share main_fragment; the first one that is not hidden counts
            // as shown, and null is returned when none is.
            if (f.getId() == R.id.main_fragment && !f.isHidden()) return f;
        }
        return null;
    }

    static void tab(MainActivity main, int id, Class<?> fragment) {
        main.findViewById(id).performClick();
        assertTrue(fragment.getSimpleName(), Phone.waitFor(() -> fragment.isInstance(shown(main))
                && !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void tabsSwitchPagesAndCartNeedsLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        tab(main, R.id.mall_rb, MallFragment.class);
        tab(main, R.id.water_rb, WaterFragment.class);
        tab(main, R.id.my_rb, MyFragment.class);
        tab(main, R.id.mall_rb, MallFragment.class);

        main.shopping_rb.performClick();
        assertEquals(UserLoginActivity.class.getName(), Phone.nextStarted(main, 1000).getComponent().getClassName());
        // Gives anything the cart click posted 200 ms to run before the tab state is checked.
        Phone.waitFor(() -> false, 200);
        assertTrue(main.mall_rb.isChecked());
        assertFalse(main.shopping_rb.isChecked());
        assertTrue(shown(main) instanceof MallFragment);

        // After logging in, the same activity's cart tab opens the cart page instead of login.
        Phone.loginDemo();
        tab(main, R.id.shopping_rb, ShopCartFragment.class);
        tab(main, R.id.home_rb, HomeFragment.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitFor(() -> false, 2500); // 手机的钟不从 0 起: 先过两秒多
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms is past the two-second window, so this press counts as a first press again and
        // does not finish the activity.
        Phone.waitFor(() -> false, 2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        Phone.waitFor(() -> false, 1000);
        // This press comes within 1000 ms of the previous one, so it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
