/*
 * Robolectric test that sends push-style broadcasts into the app and checks which screen each one
 * opens. A JSON message carrying a msg field opens a prompt that shows that text and one button.
 * Registration, notification-received, connection-change and non-JSON message broadcasts open
 * nothing. An opened notification starts SplashActivity.
 */
package com.telmevo.basemoudle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.SplashActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 推送: 广播经清单里的 MyReceiver 处理，消息在 PromptActivity 显示 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final Phone.Session session = new Phone.Session();

    /** 像极光推送那样发广播，返回打开的界面 */
    private Intent push(String action, String extra, String value) {
        // Package and category are both set to the app's own package, so only this app receives
        // the broadcast; the action and extra names are built from the given suffixes.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android." + extra, value));
        // The condition never holds, so this call only waits the full 100 ms for the broadcast to
        // be handled.
        Phone.waitFor(() -> false, 100);
        // Gives null when nothing was started, which the assertNull checks below rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushedBroadcasts() throws Exception {
        Activity prompt = Phone.open(push("MESSAGE_RECEIVED", "MESSAGE", "{\"code\":\"1\",\"msg\":\"订单已发货\"}"));
        assertEquals("[订单已发货, 知道了]", Phone.texts(prompt.getWindow().getDecorView()).toString());

        assertNull(push("REGISTRATION", "REGISTRATION_ID", "1a"));
        assertNull(push("NOTIFICATION_RECEIVED", "NOTIFICATION_ID", "7"));
        assertNull(push("CONNECTION", "CONNECTION_CHANGE", "true"));
        assertNull(push("MESSAGE_RECEIVED", "MESSAGE", "不是JSON"));
        assertEquals(SplashActivity.class.getName(), push("NOTIFICATION_OPENED", "ALERT", "通知").getComponent().getClassName());
    }
}
