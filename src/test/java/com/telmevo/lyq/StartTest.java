/*
 * Drives the launch flow from the splash screen. On the first launch the splash screen starts the
 * guide, whose start button is hidden until the last of its four pages and leads to the main
 * screen. A second splash launch later in the same test goes straight to the main screen and
 * finishes the splash, so the two launches must run in this order.
 */
package com.telmevo.lyq;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telmevo.lyq.activity.GuideActivity;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.lyq.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 启动: 第一次打开进引导页，翻到最后一页点按钮进首页；以后再打开直接进首页。
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    @Test
    public void firstStartShowsGuideAndLaterStartsOpenMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts its next screen after a delay, so up to 5000 ms is allowed.
        Intent next = Phone.nextStarted(splash, 5000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Phone.open(next);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        View start = guide.findViewById(R.id.btn_start);
        assertEquals(View.GONE, start.getVisibility());
        // Index 3 is the last of the four pages; the button becomes visible afterwards rather than
        // at once, hence the wait.
        pager.setCurrentItem(3, false);
        assertTrue(Phone.waitFor(() -> start.getVisibility() == View.VISIBLE, 2000));
        start.performClick();
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(guide, 1000).getComponent().getClassName());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(again, 5000).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
