/*
 * Robolectric test that clicks btn1 in UserMainActivity and checks, through the activity's shadow,
 * that it is finishing with result code 222 and a "back" extra.
 */
package com.telmevo.usermoudle;

import com.telmevo.lyq.Phone;
import com.telmevo.usermoudle.activity.UserMainActivity;

import org.junit.Rule;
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

    @Rule
    public final Phone.Session session = new Phone.Session();

    @Test
    public void buttonReturnsResult() {
        UserMainActivity user = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        user.findViewById(R.id.btn1).performClick();
        ShadowActivity shadow = shadowOf(user);
        // isFinishing turns true once finish() has run, and Robolectric's ShadowActivity keeps the
        // code and intent that were passed to setResult.
        assertTrue(user.isFinishing());
        assertEquals(222, shadow.getResultCode());
        assertEquals("user 返回", shadow.getResultIntent().getStringExtra("back"));
    }
}
