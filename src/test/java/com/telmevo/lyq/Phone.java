/*
 * Helpers shared by the tests and the launcher. They are built on waitFor, which alternately
 * advances the main looper and sleeps, so that network callbacks posted from other threads get
 * delivered. Session wraps each test in a fixed order: ensureServer, StubServer.reset, the test
 * itself, and then settle even when the test fails. nextStarted, login and settle all poll through
 * waitFor; texts collects the visible strings that assertions compare.
 */
package com.telmevo.lyq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpUtil;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.stubserver.StubServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试与启动器共用: Robolectric 充当手机，服务端替身在 lyq.baseurl 所指的地址上。
 */
public class Phone {
    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    /** lyq.baseurl 所指的服务没在运行时，在它的端口上启动服务端替身 */
    public static void ensureServer() throws Exception {
        URL url = new URL(Constans.BASEURL);
        // A successful connect means something already listens on the base URL's port; any connect
        // failure starts the stub on that port.
        try (Socket ignored = new Socket(url.getHost(), url.getPort())) {
            return;
        } catch (Exception notRunning) {
            StubServer.start(url.getPort());
        }
    }

    /** 每个测试的规则: 先让服务端替身在跑并回到种子数据，测试完(成败都)用 settle() 收尾 */
    public static class Session implements TestRule {
        @Override
        public Statement apply(Statement test, Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    ensureServer();
                    StubServer.reset();
                    try {
                        test.evaluate();
                    } finally {
                        settle();
                    }
                }
            };
        }
    }

    /** 测试收尾: 等请求都回来、主线程做完回调，再撤下留着的窗口(晚到的图片不再排版)，免得它们落进下一个测试 */
    public static void settle() throws Exception {
        // Reads the private client field of HttpUtil's instance by reflection to reach its OkHttp
        // dispatcher.
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(HttpUtil.getInstance())).dispatcher();
        int[] quiet = {0};
        // quiet counts consecutive polls with no running call and an idle looper, and it drops
        // back to 0 otherwise. Five polls in a row are needed, so a callback that starts another
        // request resets the count. The wait gives up after 20 seconds.
        waitFor(() -> (quiet[0] = calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 5, 20000);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // Each leftover activity or dialog window is removed immediately.
            windows.removeView(windows.getRootView(name), true);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程处理消息、时钟前进，直到条件成立(网络回调、定时器都从别的线程投递到主线程) */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock time, while each poll moves the looper clock by 20 ms. With
        // the real 20 ms sleeps, a 1500 ms wait makes at most about 76 polls, or about 1.5 s of
        // looper time.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            // The condition is checked after the first advance, so even with millis 0 one poll
            // happens.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** 做 action，等它起的后台线程做完(至多 2 秒)，返回线程里没接住的异常，没有时为 null */
    public static Throwable threadCrash(Runnable action) {
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the last uncaught exception from any thread; finally puts the previous handler
        // back even if action throws.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            action.run();
            // Returns as soon as a crash is seen; otherwise it waits the full two seconds.
            waitFor(() -> crash[0] != null, 2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        return crash[0];
    }

    /** 按 Android 的方式打开 intent 所指的界面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name an explicit component; its class is loaded by name and taken
        // through setup.
        Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** 等待 activity 打开下一个界面，返回它的 intent */
    public static Intent nextStarted(Activity activity, long millis) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is returned once; the result is null on timeout.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** 在登录页输入手机号和密码并点登录，等登录页关闭 */
    public static void login(String phone, String password) throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        if (!waitFor(login::isFinishing, 5000)) {
            throw new AssertionError("登录失败: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** 服务端替身里的演示账号登录 */
    public static void loginDemo() throws Exception {
        login(DEMO_PHONE, DEMO_PASSWORD);
    }

    /** 屏幕上看得见的文字 */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint, so an empty input with a hint still yields
            // the hint text.
            CharSequence s = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (s != null && s.length() > 0) {
                texts.add(s.toString());
            }
        }
        // Children are visited even when this view is hidden, but isShown also checks ancestors,
        // so their TextViews are skipped.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
