package com.telmevo.shopmoudle;

import android.widget.Button;

import com.telmevo.lyq.Phone;
import com.telmevo.shopmoudle.activity.ShopMainActivity;
import com.telmevo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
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

    @Before
    public void setUp() throws Exception {
        Phone.ensureServer();
        StubServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        Phone.settle();
    }

    @Test
    public void opens() {
        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        assertEquals("商城", ((Button) shop.findViewById(R.id.btn2)).getText().toString());
    }
}
