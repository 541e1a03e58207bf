/*
 * Starts the app the way its launcher icon would, follows at most one screen the first activity
 * opens within five seconds, lets the UI run another 1.5 seconds, and prints the final activity's
 * class and its visible texts, one per line.
 */
package com.telmevo.lyq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 启动器: 像点手机上的图标那样启动本应用，打印它停下的界面和界面上的文字。
 * 运行: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Phone.ensureServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // Phone.open loads the class named by the component, so the resolved launcher activity has
        // to be set on the intent explicitly.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Phone.open(main);
        System.out.println("启动: " + activity.getClass().getName());
        Intent next = Phone.nextStarted(activity, 5000);
        if (next != null) {
            activity = Phone.open(next);
        }
        // A condition that is never true just keeps the main looper running for the whole 1.5
        // seconds.
        Phone.waitFor(() -> false, 1500);
        System.out.println("停在: " + activity.getClass().getName());
        List<String> texts = Phone.texts(activity.getWindow().getDecorView());
        System.out.println(texts.isEmpty() ? "  (界面上没有文字)" : "  " + String.join("\n  ", texts));
    }
}
