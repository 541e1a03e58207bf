/*
 * Checks daily sign-in and the doctor list from the Mine tab, using helpers statically imported
 * from MineTest, with closeAll after each test. Signing hides the sign button, toasts the 5
 * points, changes the tips to 525 points and 13 consecutive days, and marks the Mine page as
 * signed. After that, the same entry opens the gift page.
 */
package com.telmevo.lyq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.shopmoudle.activity.GiftActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.telmevo.usermoudle.MineTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 签到(一天一次，加积分和天数，我的页跟着变，签过后进礼品区)；我的专家(列表、拨号对话框、呼叫)。
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void signOnceADayAddsPointsAndDaysAndMinePageFollows() throws Exception {
        Phone.loginDemo();
        MainActivity main = mine().get();
        click(main, R.id.llSign);
        Activity sign = next(main);
        assertEquals("您已累计签到12天，积分可兑换礼品哦~", text(sign, R.id.tvSignOK));
        click(sign, R.id.btn_sign);
        // Waiting for the sign button to be gone lets the sign-in finish before the toast and the
        // texts are read.
        assertTrue(Phone.waitFor(() -> sign.findViewById(R.id.btn_sign).getVisibility() == View.GONE, 5000));
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals("恭喜你获得525积分！", text(sign, R.id.tvTipe));
        assertEquals("您已连续签到13天，积分可兑换礼品哦~", text(sign, R.id.tvSignOK));
        assertEquals("已签到 >", text(main, R.id.tvSign));

        click(main, R.id.llSign);
        Intent gift = Phone.nextStarted(main, 1000);
        // The class name and the integral extra are joined so that one assertion checks both; a
        // missing extra would append 0 and fail.
        assertEquals(GiftActivity.class.getName() + 525, gift.getComponent().getClassName() + gift.getIntExtra("integral", 0));
        click(sign, R.id.tvSignOK);
        assertEquals(525, Phone.nextStarted(sign, 1000).getIntExtra("integral", 0));

        // The points and the signed state must still show after a pull and on a newly opened Mine
        // page.
        pull(main);
        assertTrue(has(main, R.id.tvFudouNum, "525"));
        assertTrue(has(mine().get(), R.id.tvSign, "已签到 >"));
    }

    @Test
    public void doctorsAreListedAndCallDialsTheDoctor() throws Exception {
        MainActivity main = mine().get();
        click(main, R.id.tvDoctor);
        assertEquals(UserLoginActivity.class.getName(), opens(main));
        Phone.loginDemo();
        click(main, R.id.tvDoctor);
        Activity doctors = next(main);
        assertTrue(shows(doctors, "张明华") && shows(doctors, "营养科 副主任医师"));
        // CALL_PHONE is granted before the phone icon is tapped; the dialog then shows the
        // doctor's number, and confirming starts the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(doctors, R.id.doctor_recyclerview, 1, R.id.professor_phone);
        assertEquals("13900000002", ((TextView) dialog(R.id.comme_content)).getText().toString());
        dialog(R.id.comme_right).performClick();
        Intent call = Phone.nextStarted(doctors, 1000);
        // The action and the data are joined so that one assertion checks both.
        assertEquals(Intent.ACTION_CALL + " tel:13900000002", call.getAction() + " " + call.getDataString());
    }
}
