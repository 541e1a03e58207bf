package com.telmevo.usermoudle;

import com.telmevo.lyq.Phone;
import com.telmevo.stubserver.StubServer;
import com.telmevo.usermoudle.activity.UserMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 用户模块自己的界面打开，点按钮带着结果返回。
 */
@RunWith(RobolectricTestRunner.class)
public class UserMainTest {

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
    public void buttonReturnsResult() {
        UserMainActivity user = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        user.findViewById(R.id.btn1).performClick();
        ShadowActivity shadow = shadowOf(user);
        assertTrue(user.isFinishing());
        assertEquals(222, shadow.getResultCode());
        assertEquals("user 返回", shadow.getResultIntent().getStringExtra("back"));
    }
}
