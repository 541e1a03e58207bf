/*
 * Drives the home tab of MainActivity against the server stub. openHome builds the activity and
 * waits until the list has bound its banner header and its first goods row, which firstGoods then
 * reads at position 1. The first test checks the counts, the row texts, pull-to-refresh, and where
 * goods and banners lead; the second checks the cart icon for a guest and then for the demo
 * member.
 */
package com.telmevo.lyq;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telmevo.basemoudle.base.AgreeMentActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.shopmoudle.activity.GoodsDetailActivity;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页: 轮播图和推荐商品，下拉刷新，点商品看详情，点有链接的轮播图看网页，点购物车图标加入购物车。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;
    private RecyclerView list;

    @Rule
    public final Phone.Session session = new Phone.Session();

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.home_recyclerview);
        // findViewHolderForAdapterPosition stays null until the row is laid out, so a count above
        // 1 alone is not enough before firstGoods can be used.
        assertTrue(Phone.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null, 5000));
    }

    /** 第一件推荐商品(列表头是轮播图) */
    private View firstGoods() {
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private static MotionEvent touch(int action, float y) {
        // Both times are now and x is fixed at 100, so one gesture's events differ only in action
        // and y.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    @Test
    public void showsBannersAndGoodsAndOpensThem() throws Exception {
        openHome();
        Banner banner = (Banner) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // The count includes the banner header at position 0.
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> texts = Phone.texts(firstGoods());
        assertEquals(Arrays.asList("冷韵泉山泉水", "18.9L/桶", "¥25.00", "月销量326", "累计评价2", "加入购物车"), texts);

        View srl = main.findViewById(R.id.srl);
        // Down at y 10, move to y 300 and up at 300 drag the list down by 290 pixels. The loading
        // dialog must show and then close, and the count must still be 5 afterwards, so a refresh
        // replaces rows rather than appending them.
        srl.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        srl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
        srl.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals(5, list.getAdapter().getItemCount());

        firstGoods().performClick();
        Intent detail = Phone.nextStarted(main, 1000);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("goods_id"));

        // 翻到最后一张(没有链接)，此时在的是第二、三张: 只有第二张打开网页
        banner.setCurrentItem(2, false);
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        // All the clicks feed one queue: exactly one intent is expected, and the null check below
        // shows that no second page was started.
        Intent page = Phone.nextStarted(main, 500);
        assertEquals(AgreeMentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("水源探访", page.getStringExtra("title"));
        assertEquals(Constans.BASEURL + "public/page/source.html", page.getStringExtra("url"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cartIconAddsForMemberAndAsksGuestToLogIn() throws Exception {
        openHome();
        firstGoods().findViewById(R.id.ivAddCar).performClick();
        assertEquals(UserLoginActivity.class.getName(), Phone.nextStarted(main, 1000).getComponent().getClassName());

        Phone.loginDemo();
        openHome();
        firstGoods().findViewById(R.id.ivAddCar).performClick();
        // A member stays on the home page; the 1.5 second wait also gives the add-to-cart request
        // time to finish before the cart tab is opened.
        assertNull(Phone.nextStarted(main, 1500));
        main.shopping_rb.performClick();
        assertTrue(Phone.waitFor(() -> Phone.texts(main.getWindow().getDecorView()).contains("冷韵泉山泉水"), 5000));
        List<String> cart = Phone.texts(main.getWindow().getDecorView());
        // The quantity is the fourth text after the goods name in the cart's depth-first text
        // order; the whole list serves as the failure message.
        assertEquals(cart.toString(), "1", cart.get(cart.indexOf("冷韵泉山泉水") + 4));
    }
}
