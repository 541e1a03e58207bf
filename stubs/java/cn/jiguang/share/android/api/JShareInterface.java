// 替身：代替极光分享 JShare 的 JShareInterface，自写：
// 不连各家平台，把标题、文字和链接交给 Android 自己的分享（ACTION_SEND），然后告诉监听完成。
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * onComplete is posted once the chooser opens, so onError and onCancel never fire here, unlike
 * JShare, which reports the real outcome.
 */
public class JShareInterface {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.title);
        send.putExtra(Intent.EXTRA_TITLE, params.title);
        send.putExtra(Intent.EXTRA_TEXT, params.url == null ? params.text : params.text + "\n" + params.url);
        Intent chooser = Intent.createChooser(send, platformName);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(chooser);
        final Platform platform = new Platform(platformName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 9, new HashMap<String, Object>()); // 9: 分享 (ACTION_SHARE)
            }
        });
    }
}
