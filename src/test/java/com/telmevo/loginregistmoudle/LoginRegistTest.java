/*
 * Robolectric tests that drive the registration, login, password recovery and password change
 * screens by typing into fields and clicking buttons. A stub server answers the requests, and the
 * last SMS code it sent can be read back. Each flow first triggers the local checks and the server
 * errors, each observed as the latest toast, and then completes and asserts a saved token or a
 * finishing screen. Every test runs under the Phone.Session rule.
 */
package com.telmevo.loginregistmoudle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.basemoudle.base.AgreeMentActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 注册、登录、找回密码、修改密码
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegistTest {
    private static final String PHONE = "13900139000";

    @Rule
    public final Phone.Session session = new Phone.Session();

    /**
     * Replaces the field's text; the id must belong to an EditText, or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks, then waits up to 5 s for the latest toast to equal the expected text, which also
     * serves as the failure message.
     */
    private static void tapAndSee(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        assertTrue(toast, Phone.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /**
     * Reads a saved preference through the application context, returning def for an absent key.
     */
    private static Object saved(String key, Object def) {
        return SharedPreferencesUtil.getInstance().get(RuntimeEnvironment.getApplication(), key, def);
    }

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.registered_btn).performClick();
        // The register button must start the next screen within 1 s, and that screen is then
        // opened.
        Activity reg = Phone.open(Phone.nextStarted(login, 1000));
        reg.findViewById(R.id.tvRegistAgreement).performClick();
        // The agreement link must start AgreeMentActivity.
        assertEquals(AgreeMentActivity.class.getName(), Phone.nextStarted(reg, 1000).getComponent().getClassName());

        // An empty phone and then a 10-digit one each give their own validation toast before any
        // code is requested.
        tapAndSee(reg, R.id.reg_gain_code, "请输入手机号码!");
        type(reg, R.id.reg_phone, "1390013900");
        tapAndSee(reg, R.id.reg_gain_code, "请输入正确的手机号码!");
        type(reg, R.id.reg_phone, PHONE);
        TextView gain = reg.findViewById(R.id.reg_gain_code);
        gain.performClick();
        // After a valid number, the button counts down and stays disabled; 59s is awaited as a
        // tick of that countdown.
        assertTrue(Phone.waitFor(() -> "59s".equals(gain.getText().toString()), 5000));
        assertFalse(gain.isEnabled());

        // The code the stub server sent is read back, so a wrong code and then the right one can
        // be typed.
        String code = StubServer.lastSmsCode(PHONE);
        // The appended digit makes the code wrong, but the mismatched passwords are caught first,
        // so the wrong-code toast appears only after they match.
        type(reg, R.id.reg_code, code + "1");
        type(reg, R.id.reg_invite_code, "LYQ38000");
        type(reg, R.id.reg_pwd, "abc123");
        type(reg, R.id.reg_ispwd, "abc124");
        tapAndSee(reg, R.id.reg_confirm, "请确认两次密码是否输入一致!");
        type(reg, R.id.reg_ispwd, "abc123");
        tapAndSee(reg, R.id.reg_confirm, "验证码错误");
        type(reg, R.id.reg_code, code);
        reg.findViewById(R.id.reg_confirm).performClick();
        // A successful registration finishes both the registration and the login screen and saves
        // a token.
        assertTrue(Phone.waitFor(reg::isFinishing, 5000));
        assertTrue(login.isFinishing());
        assertNotEquals("", saved(Constans.USER_TOKEN, ""));
    }

    @Test
    public void loginSavesUserAndReloadsMinePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.my_rb.performClick();
        // The main looper is drained after switching to the mine tab, before its list is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView welfare = main.findViewById(R.id.ryGood);
        assertTrue(Phone.waitFor(() -> welfare.getAdapter().getItemCount() > 0, 5000));
        TextView name = main.findViewById(R.id.tvName);
        // No user is logged in yet, so the name is empty.
        assertEquals("", name.getText().toString());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone, Phone.DEMO_PHONE);
        type(login, R.id.login_pwd, "654321");
        // A wrong password for an existing account is rejected with a toast.
        tapAndSee(login, R.id.login_btn, "密码错误");
        EditText pwd = login.findViewById(R.id.login_pwd);
        login.findViewById(R.id.pwd_show).performClick();
        // Each tap on pwd_show toggles the field between a visible and a hidden password input
        // type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        login.findViewById(R.id.pwd_show).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        type(login, R.id.login_pwd, Phone.DEMO_PASSWORD);
        tapAndSee(login, R.id.login_btn, "登录成功!");
        assertTrue(login.isFinishing());
        assertNotEquals("", saved(Constans.USER_TOKEN, ""));
        // Login also saves the default address id and name, which the order confirmation screen
        // reads to show an address.
        assertEquals(1, saved(Constans.USER_ADDRESS_ID, 0));
        assertEquals("张三", saved(Constans.USER_ADDRESS_NAME, ""));
        // The main page that is already open shows the member name after login, without being
        // rebuilt.
        assertTrue(Phone.waitFor(() -> "冷韵泉会员".equals(name.getText().toString()), 5000));

        UserLoginActivity later = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // A fresh login screen prefills the last phone number used.
        assertEquals(Phone.DEMO_PHONE, ((EditText) later.findViewById(R.id.login_phone)).getText().toString());
    }

    @Test
    public void findPasswordReplacesOldOne() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpwd).performClick();
        Intent intent = Phone.nextStarted(login, 1000);
        // The recovery screen is started with its title passed as an extra.
        assertEquals("找回密码", intent.getStringExtra("title"));
        Activity find = Phone.open(intent);
        type(find, R.id.find_phone, Phone.DEMO_PHONE);
        find.findViewById(R.id.find_gain_code).performClick();
        // Waits until the stub server has sent a code to this number.
        assertTrue(Phone.waitFor(() -> StubServer.lastSmsCode(Phone.DEMO_PHONE) != null, 5000));
        type(find, R.id.find_code, "0");
        type(find, R.id.find_pwd, "654321");
        type(find, R.id.find_ispwd, "654321");
        // A wrong code is rejected before the real one is typed.
        tapAndSee(find, R.id.find_confirm, "验证码错误");
        type(find, R.id.find_code, StubServer.lastSmsCode(Phone.DEMO_PHONE));
        tapAndSee(find, R.id.find_confirm, "找回密码成功!");

        UserLoginActivity again = Phone.open(Phone.nextStarted(find, 1000));
        type(again, R.id.login_phone, Phone.DEMO_PHONE);
        type(again, R.id.login_pwd, Phone.DEMO_PASSWORD);
        // After recovery, the old password is refused and the new one is accepted.
        tapAndSee(again, R.id.login_btn, "密码错误");
        type(again, R.id.login_pwd, "654321");
        again.findViewById(R.id.login_btn).performClick();
        assertTrue(Phone.waitFor(again::isFinishing, 5000));
    }

    @Test
    public void changePasswordInSettings() throws Exception {
        // Starts already logged in as the demo user.
        Phone.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.my_rb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_setting).performClick();
        Activity setting = Phone.open(Phone.nextStarted(main, 1000));
        setting.findViewById(R.id.tvModifyPwd).performClick();
        Activity modify = Phone.open(Phone.nextStarted(setting, 1000));
        // An empty old password and then an empty new password are each reported, in that order.
        tapAndSee(modify, R.id.tvModifyPwd_confirm, "请输入原始密码!");
        type(modify, R.id.former_pwd, "111111");
        tapAndSee(modify, R.id.tvModifyPwd_confirm, "请输入新密码!");
        type(modify, R.id.new_pwd, "654321");
        type(modify, R.id.confirm_pwd, "654321");
        // A wrong old password is rejected by the server.
        tapAndSee(modify, R.id.tvModifyPwd_confirm, "原密码错误");
        type(modify, R.id.former_pwd, Phone.DEMO_PASSWORD);
        tapAndSee(modify, R.id.tvModifyPwd_confirm, "修改成功");
        // A successful change sends the user back to the login screen.
        assertEquals(UserLoginActivity.class.getName(), Phone.nextStarted(modify, 1000).getComponent().getClassName());
        Phone.login(Phone.DEMO_PHONE, "654321");
    }
}
