/*
 * Checks the gift area reached from the mine tab with a balance of 520 points. A gift above the
 * balance is refused with a toast; a 500-point gift is exchanged to the default address, leaving
 * 20 points. The 20 then shows on the gift screen, in the extra passed when the gift area opens
 * again, on the mine tab after a pull and on the benefit screen, and the exchange appears in the
 * records. Helpers such as mine, click, next, shows, tap, pull and has come from MineTest by
 * static import.
 */
package com.telmevo.shopmoudle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;

import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telmevo.usermoudle.MineTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 礼品区: 积分不够提示积分不足!，够的寄到默认地址兑换，积分在服务端和界面上减少，记入兑换记录。
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    @After
    public void tearDown() {
        // Runs after each test even when an assertion fails.
        closeAll();
    }

    @Test
    public void giftAbovePointsIsRefusedOtherIsExchangedToDefaultAddress() throws Exception {
        Phone.loginDemo();
        MainActivity main = mine().get();
        click(main, R.id.gift_ll);
        Activity gift = next(main);
        assertEquals("520", text(gift, R.id.tvTotalNum));
        assertTrue(shows(gift, "环保帆布袋"));
        RecyclerView gifts = gift.findViewById(R.id.gift_recyclerview);
        // Row 1's exchange control starts out checked; tapping row 2 is then refused.
        assertTrue(((Checkable) gifts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_gift_exchange)).isChecked());
        tap(gift, R.id.gift_recyclerview, 2, R.id.item_gift_exchange);
        assertEquals("积分不足!", ShadowToast.getTextOfLatestToast());

        tap(gift, R.id.gift_recyclerview, 1, R.id.item_gift_exchange);
        Activity exchange = next(gift);
        assertEquals("便携保温壶 500积分 张三 138****8000", text(exchange, R.id.exchange_name) + " " + text(exchange, R.id.exchange_integral)
                + " " + text(exchange, R.id.exchange_address_name) + " " + text(exchange, R.id.exchange_address_phone));
        click(exchange, R.id.confirm_exchange);
        assertTrue(Phone.waitFor(exchange::isFinishing, 5000));
        assertEquals("兑换成功，礼品将寄往广东省深圳市南山区科技园路1号A座1201", ShadowToast.getTextOfLatestToast());
        // The exchange screen's result is handed back with its own intent, after which the balance
        // reads 520 - 500 = 20.
        shadowOf(gift).receiveResult(exchange.getIntent(), shadowOf(exchange).getResultCode(), shadowOf(exchange).getResultIntent());
        assertEquals("20", text(gift, R.id.tvTotalNum));
        tap(gift, R.id.gift_recyclerview, 0, R.id.item_gift_exchange);
        assertEquals("积分不足!", ShadowToast.getTextOfLatestToast());

        click(main, R.id.gift_ll);
        // Opening the gift area again now passes the reduced balance in the "integral" extra.
        assertEquals(20, Phone.nextStarted(main, 1000).getIntExtra("integral", 0));
        pull(main);
        assertTrue(has(main, R.id.tvFudouNum, "20"));
        click(main, R.id.llFudou);
        Activity benefit = next(main);
        assertEquals("福豆20颗", text(benefit, R.id.tvFudou));
        click(benefit, R.id.exchange_record);
        Activity records = next(benefit);
        assertTrue(shows(records, "便携保温壶") && shows(records, "0.00元+500福豆"));
    }
}
