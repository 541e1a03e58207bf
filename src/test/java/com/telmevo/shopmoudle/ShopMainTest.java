/*
 * Checks that the shop module's ShopMainActivity goes through Robolectric's full setup and that
 * its btn2 button reads "商城".
 */
package com.telmevo.shopmoudle;

import android.widget.Button;

import com.telmevo.lyq.Phone;
import com.telmevo.shopmoudle.activity.ShopMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 商城模块自己的界面打开。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopMainTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    @Test
    public void opens() {
        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        assertEquals("商城", ((Button) shop.findViewById(R.id.btn2)).getText().toString());
    }
}
