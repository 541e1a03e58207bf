/*
 * Exercises the water-ticket tab of the main screen. Booking a delivery takes an address (a guest
 * is sent to login first), a day and half-day from a two-row picker, and a box count per product
 * from a dialog; the test then checks that the form resets and the remaining stock drops. A second
 * test taps the book button after each step and reads the latest toast, walking the checks in
 * order: address, time, box count, the two-box minimum, the over-remaining refusal, and finally
 * the demand for all remaining items. Every helper reads views from the main field, which waterTab
 * must set first.
 */
package com.telmevo.lyq;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.lyq.activity.OrderSuccessActivity;
import com.telmevo.lyq.util.SendWaterDialog;
import com.telmevo.usermoudle.activity.ChooseAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 水票: 选地址、时间、箱数后预约送水，以及确定前的检查。
 */
@RunWith(RobolectricTestRunner.class)
public class WaterTest {
    /**
     * Null until waterTab runs; tap, text, next, assertToast and boxes all depend on it.
     */
    private MainActivity main;

    @Rule
    public final Phone.Session session = new Phone.Session();

    @Test
    public void guestLogsInChoosesAddressTimeBoxesAndOrders() throws Exception {
        waterTab();
        tap(R.id.water_address);
        // Tapping the address as a guest opens login; after logging in, the book button still
        // refuses for lack of an address.
        next(UserLoginActivity.class);
        Phone.loginDemo();
        assertToast("请选择送水地址!");

        tap(R.id.water_address);
        Intent next = next(ChooseAddressActivity.class);
        ChooseAddressActivity choose = Phone.open(next);
        RecyclerView addresses = choose.findViewById(R.id.address_rl);
        assertTrue(Phone.waitFor(() -> addresses.getChildCount() == 1, 5000));
        addresses.getChildAt(0).performClick();
        // The chooser's result is not routed back automatically, so it is handed to main with the
        // original request intent.
        shadowOf(main).receiveResult(next, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("广东省深圳市南山区科技园路1号A座1201", text(R.id.water_address));

        tap(R.id.water_time);
        ListView days = (ListView) picker(1, 0), ampm = (ListView) picker(1, 1);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // Three days are offered, and the last entry, at position 2, is today plus three days; on
        // the 10th it would read the 13th.
        assertEquals(3, days.getCount());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()), days.getItemAtPosition(2));
        assertEquals("上午下午", "" + ampm.getItemAtPosition(0) + ampm.getItemAtPosition(1));
        // The last day and the second half-day give the 12:00-18:00 slot; column 2 of row 0
        // confirms.
        days.performItemClick(null, 2, 2);
        ampm.performItemClick(null, 1, 1);
        picker(0, 2).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 12:00-18:00", text(R.id.water_time));

        // Two presses on the first product and none on the second; the header's 9 remaining is the
        // two rows' 6 plus 3.
        Dialog dialog = boxes(2, 0);
        assertEquals(Arrays.asList("取消", "剩余9箱未配送", "完成", "18.9L/桶", "剩余6箱未配送", "-", "2", "+",
                "550ml×24瓶/箱", "剩余3箱未配送", "-", "0", "+"), Phone.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.water_complete).performClick();
        assertEquals("2箱", text(R.id.water_number));
        tap(R.id.water_btn);
        OrderSuccessActivity success = Phone.open(next(OrderSuccessActivity.class));
        success.findViewById(R.id.order_success_finish).performClick();
        assertTrue(success.isFinishing());
        assertEquals("", text(R.id.water_number) + text(R.id.water_time));

        // After booking 2 of the first product, the header shows 9 minus 2 = 7.
        assertEquals("剩余7箱未配送", ((TextView) boxes(0, 0).findViewById(R.id.water_number)).getText().toString());
    }

    @Test
    public void checksBeforeOrdering() throws Exception {
        Phone.loginDemo();
        waterTab();
        assertEquals("广东省深圳市南山区科技园路1号A座1201", text(R.id.water_address));
        // A logged-in user already has the default address filled in, so the first refusal is now
        // for the time.
        assertToast("请选择送水时间!");
        tap(R.id.water_time);
        // Confirming without touching either list keeps the first slot, the 9:00-12:00 morning
        // one.
        picker(0, 2).performClick();
        assertTrue(text(R.id.water_time).endsWith(" 9:00-12:00"));
        assertToast("请选择配送箱数!");

        // Four presses on the second product, which has 3 left: the fourth is refused and the
        // count stays at 3, so two minus presses bring it to 1.
        Dialog dialog = boxes(0, 4);
        assertEquals("已超过剩余量", ShadowToast.getTextOfLatestToast());
        View second = ((RecyclerView) dialog.findViewById(R.id.water_recyclerview)).getChildAt(1);
        second.findViewById(R.id.btn_sub).performClick();
        second.findViewById(R.id.btn_sub).performClick();
        dialog.findViewById(R.id.water_complete).performClick();
        assertEquals("1箱", text(R.id.water_number));
        assertToast("2箱起送");

        // Six of the first product (all of it) and two of the second leave only the second
        // product, with 1 box, so the next dialog has a single row.
        boxes(6, 2).findViewById(R.id.water_complete).performClick();
        tap(R.id.water_btn);
        next(OrderSuccessActivity.class);
        tap(R.id.water_time);
        picker(0, 2).performClick();
        // With one box left, completing with 0 presses yields a toast asking for all remaining
        // items instead of the two-box minimum.
        boxes(0).findViewById(R.id.water_complete).performClick();
        assertEquals("0箱", text(R.id.water_number));
        assertToast("请选择剩余所有商品!");
    }

    private void waterTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.water_rb.performClick();
        // The tab's views may not be attached right after the click, so this waits for the address
        // view before returning.
        assertTrue(Phone.waitFor(() -> main.findViewById(R.id.water_address) != null, 2000));
    }

    private Intent next(Class<?> screen) {
        Intent next = Phone.nextStarted(main, 5000);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void assertToast(String toast) {
        // Clearing the toast record first stops a toast from an earlier step from passing the
        // check.
        ShadowToast.reset();
        tap(R.id.water_btn);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** 配送箱数: 每种按几次 + */
    private Dialog boxes(int... adds) {
        // adds[i] is the number of + presses on row i, and the wait requires exactly adds.length
        // rows, so every call also checks how many products the dialog lists.
        tap(R.id.water_number);
        assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SendWaterDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.water_recyclerview);
        assertTrue(Phone.waitFor(() -> rv.getChildCount() == adds.length, 2000));
        for (int i = 0; i < adds.length; i++) {
            for (int n = 0; n < adds[i]; n++) {
                rv.getChildAt(i).findViewById(R.id.btn_add).performClick();
            }
        }
        return dialog;
    }

    /** 时间选择器: 第0行 取消/标题/确定，第1行 日子/上午下午 */
    private static View picker(int row, int column) {
        // The picker's layout is reached by child index under the dialog content, so reordering
        // the picker's rows or columns changes what row and column select.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(row)).getChildAt(column);
    }
}
