/*
 * Robolectric tests that drive the mall tab of the main screen and the goods search screen through
 * their views, then check what appears on screen and which screens get started. The helpers join
 * all visible texts of a window with "|". A single contains() check can then require several texts
 * to appear next to each other in order. Lists are paged by scrolling to the last item until the
 * end marker shows. A row is tapped by clicking its view holder, and the Intent that click started
 * is returned.
 */
package com.telmevo.shopmoudle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.shopmoudle.activity.GoodsDetailActivity;
import com.telmevo.shopmoudle.activity.SearchGoodsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 商城页的分类和商品、搜索 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    /**
     * Joins the texts that Phone.texts collects from the decor view, so a needle like "a|b"
     * matches only when b directly follows a. For example, texts [a, b, c] give "a|b|c".
     */
    static String texts(Activity activity) {
        return String.join("|", Phone.texts(activity.getWindow().getDecorView()));
    }

    /** 滑到末尾(加载下一页)，直到末尾说没有更多了 */
    static void scrollToEnd(Activity activity, RecyclerView list) {
        // The last position is read again on each poll, because every page loaded by the scroll
        // makes the adapter longer. The test fails if "没有更多了" is not seen within 5 s.
        assertTrue(Phone.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(activity).contains("没有更多了");
        }, 5000));
    }

    static boolean shows(Activity activity, String text) {
        return Phone.waitFor(() -> texts(activity).contains(text), 5000);
    }

    static Intent tap(Activity activity, RecyclerView list, int position) {
        // The row must already be laid out. Otherwise findViewHolderForAdapterPosition gives null
        // and this line throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Phone.nextStarted(activity, 1000);
    }

    @Test
    public void mallListsGoodsByCategoryPageByPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.mall_rb)).setChecked(true);
        assertTrue(shows(main, "桶装水|瓶装水|饮水设备|冷韵泉山泉水|18.9L/桶|¥25.00|326|冷韵泉天然矿泉水"));
        RecyclerView goods = main.findViewById(R.id.mall_goods);

        scrollToEnd(main, goods);
        BaseQuickAdapter adapter = (BaseQuickAdapter) goods.getAdapter();
        // Keeps the list object that held every page, so the refresh check below can spot a reload
        // by reference.
        List shown = adapter.getData();
        goods.scrollToPosition(0);
        // The condition never holds, so this only lets 200 ms pass for the scroll back to the top
        // to settle.
        Phone.waitFor(() -> false, 200);
        View pull = main.findViewById(R.id.srf);
        // Down at y=10, then move and up at y=300, all at x=100. This is a 290 px downward drag on
        // the refresh layout.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // A different list object with 3 items means the refresh replaced the paged data instead
        // of adding to it.
        assertTrue(Phone.waitFor(() -> adapter.getData() != shown && adapter.getData().size() == 3, 5000));

        RecyclerView types = main.findViewById(R.id.mall_type);
        types.getChildAt(1).performClick();
        assertTrue(shows(main, "饮水设备|冷韵泉饮用天然水|550ml×24瓶/箱|¥39.90|512"));
        // The clicked category's row takes the page_bg colour as its background.
        assertEquals(ContextCompat.getColor(main, R.color.page_bg), ((ColorDrawable) types.getChildAt(1).getBackground()).getColor());
        Intent detail = tap(main, goods, 0);
        // Class name and goods_id are joined, so one assertEquals checks both: the detail activity
        // name followed by "4".
        assertEquals(GoodsDetailActivity.class.getName() + "4", detail.getComponent().getClassName() + detail.getStringExtra("goods_id"));
        main.findViewById(R.id.tvSearch).performClick();
        assertEquals(SearchGoodsActivity.class.getName(), Phone.nextStarted(main, 1000).getComponent().getClassName());
    }

    @Test
    public void searchListsMatchesOrTheEmptyView() throws Exception {
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        RecyclerView list = search.findViewById(R.id.search_recyclerView);
        // With the box still empty, the search action only shows a toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());

        edit.setText("冷韵泉");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(search, "冷韵泉山泉水|18.9L/桶|¥25.00|月销量326|累计评价2"));
        scrollToEnd(search, list);
        // Position 5 is only bound after the scroll to the end has loaded it. Its goods_id is "6".
        assertEquals("6", tap(search, list, 5).getStringExtra("goods_id"));

        edit.setText("可乐");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term with no matches leaves just the cancel text and the empty view.
        assertTrue(shows(search, "取消|暂无数据"));
        search.findViewById(R.id.search_canal).performClick();
        assertTrue(search.isFinishing());
    }
}
