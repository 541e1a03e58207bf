/*
 * Creates a water delivery order for 2 boxes directly through HomeMaster.waterOrder, then opens
 * the delivery list from the mine tab. The list holds two rows: the new order, waiting for
 * delivery, first, and a completed order second. Cancelling the first row turns its button into
 * delete, and deleting it leaves only the completed order. The confirm helper always acts on the
 * first row and confirms its dialog.
 */
package com.telmevo.shopmoudle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.telmevo.basemoudle.data.Residue;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.lyq.master.HomeMaster;
import com.telmevo.shopmoudle.activity.DeliveryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的快递: 送水单和状态，待配送的可取消，取消或完成的可删除。
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    @Rule
    public final Phone.Session session = new Phone.Session();

    @Test
    public void listsWaterOrdersThenCancelsAndDeletes() throws Exception {
        Phone.loginDemo();
        // A one-element array lets the anonymous handler store the response code for the test to
        // poll.
        String[] ordered = {null};
        // Gson reads this unquoted-key JSON leniently, giving goods_id 1 and snum 2.
        Residue two = new Gson().fromJson("{goods_id: 1, snum: 2}", Residue.class);
        HomeMaster.waterOrder(1, "2030-01-02 9:00-12:00", Arrays.asList(two), new GsonResponseHandler<HttpData<String>>() {
            @Override
            public void onSuccess(int statusCode, HttpData<String> response) {
                ordered[0] = response.code;
            }
        });
        assertTrue(Phone.waitFor(() -> "0000".equals(ordered[0]), 5000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.my_rb.performClick();
        assertTrue(Phone.waitFor(() -> main.findViewById(R.id.tvSendMessage) != null, 2000));
        main.findViewById(R.id.tvSendMessage).performClick();
        DeliveryActivity delivery = Phone.open(Phone.nextStarted(main, 1000));
        RecyclerView list = delivery.findViewById(R.id.delivery_ry);
        // Two rows: the order just placed and one completed order already in the account.
        assertTrue(Phone.waitFor(() -> list.getChildCount() == 2, 5000));
        assertEquals(Arrays.asList("预约2030-01-02 9:00-12:00送达", "待配送", "冷韵泉山泉水", "18.9L/桶", "x2", "取消配送",
                "预约2025-06-02 9:00-12:00送达", "配送完成", "冷韵泉山泉水", "18.9L/桶", "x2", "删除"), Phone.texts(list));

        confirm(list, R.id.all_order_cancle, "确认取消该配送单吗?", "取消成功");
        // Entries 1 to 5 of the text list are the first row's status through its button.
        assertTrue(Phone.waitFor(() -> Phone.texts(list).subList(1, 6).toString().equals("[已取消, 冷韵泉山泉水, 18.9L/桶, x2, 删除]"), 5000));
        confirm(list, R.id.all_order_del, "确认删除该配送单吗?", "删除成功");
        assertTrue(Phone.waitFor(() -> list.getChildCount() == 1, 5000));
        // Entry 1 is the status of the row that remains.
        assertEquals("配送完成", Phone.texts(list).get(1));
    }

    /** 第一单的按钮, 确认框里点确认 */
    private void confirm(RecyclerView list, int button, String question, String toast) {
        list.getChildAt(0).findViewById(button).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(question, Phone.texts(dialog).get(0));
        dialog.findViewById(R.id.comme_right).performClick();
        // The toast comes after the request completes, so it is waited for rather than checked at
        // once.
        assertTrue(Phone.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
