/*
 * Tests the My tab: the guest page, login-driven refresh, follow-up updates from other screens,
 * sharing, and logout. They also cover coupons, collections, support and member welfare. Every
 * controller built by mine() and next() is kept in opened, and tearDown destroys them all. next()
 * builds the activity named by the last started intent, with that intent. Most waits poll for up
 * to 5 s and check on-screen text.
 */
package com.telmevo.usermoudle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.shopmoudle.util.PaymentDialog;
import com.telmevo.stubserver.StubServer;
import com.telmevo.usermoudle.fragment.MyFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的: 游客页、登录后的数据、下拉刷新、跟随事件、邀请；优惠券、收藏、客服、会员福利。
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Static, so it holds controllers from the current test until closeAll runs after it.
     */
    static List<ActivityController<?>> opened = new ArrayList<>();

    @Rule
    public final Phone.Session session = new Phone.Session();

    /** 关掉打开过的界面("我的"和收藏页登记在 EventBus 上) */
    public static void closeAll() {
        // Goes through pause, stop, destroy, in the order the lifecycle requires.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** 打开首页点"我的"，等它加载完 */
    public static ActivityController<MainActivity> mine() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        c.get().my_rb.performClick();
        // The result is ignored. This only waits up to 5 s for the page's data to show.
        shows(c.get(), "会员茶具套装");
        return c;
    }

    /** 打开 a 刚启动的界面 */
    public static <T extends Activity> T next(Activity a) throws Exception {
        Intent intent = Phone.nextStarted(a, 2000);
        // The class is loaded from the intent's component name, and the cast to T is unchecked.
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        opened.add(c.setup());
        return c.get();
    }

    public static String opens(Activity a) {
        return Phone.nextStarted(a, 1000).getComponent().getClassName();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static boolean has(Activity a, int id, String s) {
        return Phone.waitFor(() -> text(a, id).equals(s), 5000);
    }

    public static boolean shows(Activity a, String s) {
        return Phone.waitFor(() -> Phone.texts(a.getWindow().getDecorView()).contains(s), 5000);
    }

    /** 点列表第 pos 项(child 为 0)或项里的 child */
    public static void tap(Activity a, int list, int pos, int child) {
        RecyclerView rv = a.findViewById(list);
        // Waits for the row to be bound. If it never is, the next line throws.
        Phone.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null, 5000);
        View item = rv.findViewHolderForAdapterPosition(pos).itemView;
        (child == 0 ? item : item.findViewById(child)).performClick();
    }

    public static void pull(Activity a) {
        ((SmartRefreshLayout) a.findViewById(R.id.srfl)).autoRefresh();
    }

    /** 服务端的时间(秒)在界面上的样子 */
    static String time(long seconds) {
        // Server times are in seconds, so they are multiplied by 1000 and formatted in the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    @Test
    public void guestPageThenLoginFillsItAndItFollowsNickInviteAndLogout() throws Exception {
        MainActivity main = mine().get();
        // As a guest the name is blank, and the collection entry leads to the login screen.
        assertEquals("", text(main, R.id.tvName));
        click(main, R.id.llCollect);
        assertEquals(UserLoginActivity.class.getName(), opens(main));
        Phone.loginDemo();
        assertTrue(shows(main, "冷韵泉会员"));
        // Five counters joined with spaces, so one assertEquals checks them all.
        assertEquals("黄金会员 9 520 2 2", text(main, R.id.tvHuiyuanName) + " " + text(main, R.id.tvremineNum) + " "
                + text(main, R.id.tvFudouNum) + " " + text(main, R.id.tvyhqNum) + " " + text(main, R.id.tvCollectNum));

        click(main, R.id.llinvite);
        dialog(R.id.tv_share_wx).performClick();
        // The share goes through a chooser, and the real send intent is inside its EXTRA_INTENT.
        Intent send = Phone.nextStarted(main, 1000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("一起来喝好水吧\n" + Constans.BASEURL + "public/share.html"));
        assertTrue(Phone.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 2000));
        click(main, R.id.llinvite);
        dialog(R.id.tv_share_qq).performClick();
        assertNotNull(Phone.nextStarted(main, 2000)); // QQ 分享带上从 assets 复制出的图
        assertNotNull(ImageIO.read(new File(Environment.getExternalStorageDirectory(), "lyq/ic_launcher.png")));

        click(main, R.id.ivHead);
        Activity setting = next(main);
        click(setting, R.id.rlNick);
        Activity nick = next(setting);
        ((TextView) nick.findViewById(R.id.etName)).setText("泉水叮咚");
        click(nick, R.id.tvSave);
        // The new nickname reaches the open main page without reopening it.
        assertTrue(has(main, R.id.tvName, "泉水叮咚"));

        click(setting, R.id.tv_login_out);
        dialog(R.id.comme_right).performClick();
        // After logout the counters go back to guest values.
        assertTrue(has(main, R.id.tvFudouNum, "0"));
    }

    @Test
    public void couponUseGoesToMallAndCollectionsFollowUncollect() throws Exception {
        Phone.loginDemo();
        ActivityController<MainActivity> c = mine();
        MainActivity main = c.get();
        click(main, R.id.llYhq);
        Activity coupons = next(main);
        assertTrue(shows(coupons, "全场通用") && shows(coupons, "桶装水专用"));
        tap(coupons, R.id.ry, 0, R.id.coupons_use);
        // Delivers the coupon's intent to the existing main screen, which switches it to the mall
        // tab.
        c.newIntent(Phone.nextStarted(coupons, 1000));
        assertTrue(main.mall_rb.isChecked());

        click(main, R.id.llCollect);
        Activity collect = next(main);
        assertTrue(shows(collect, "冷韵泉天然矿泉水") && shows(collect, "桌面速热饮水机"));
        tap(collect, R.id.ry, 0, 0);
        Activity goods = next(collect);
        assertTrue(shows(goods, "冷韵泉天然矿泉水"));
        click(goods, R.id.detail_collection_ll);
        // Un-collecting in the goods screen removes the item from the open collection list.
        assertTrue(Phone.waitFor(() -> !Phone.texts(collect.getWindow().getDecorView()).contains("冷韵泉天然矿泉水"), 5000));
        pull(main);
        // After a refresh, the count drops from 2 to 1.
        assertTrue(has(main, R.id.tvCollectNum, "1"));
    }

    @Test
    public void feedbackIsSentCallAsksPermissionAndHistoryPages() throws Exception {
        Phone.loginDemo();
        MainActivity main = mine().get();
        click(main, R.id.tvKf);
        Activity center = next(main);
        click(center, R.id.service_submit);
        assertEquals("请输入意见反馈内容!", ShadowToast.getTextOfLatestToast());
        click(center, R.id.service_phone);
        assertEquals("400-123-4567", ((TextView) dialog(R.id.comme_content)).getText().toString());
        dialog(R.id.comme_right).performClick();
        // The condition never holds, so this only lets 100 ms pass before the permission request
        // is read.
        Phone.waitFor(() -> false, 100);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(center).getLastRequestedPermission().requestedPermissions[0]);
        center.onRequestPermissionsResult(shadowOf(center).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限申请失败", ShadowToast.getTextOfLatestToast());

        for (int i = 1; i <= 11; i++) { // 加上原有的 1 条共 12 条, 一页 10 条
            ((TextView) center.findViewById(R.id.service_text)).setText("建议" + i);
            click(center, R.id.service_submit);
            // Each successful submit closes the screen, so a new one is built for the next entry.
            assertTrue(Phone.waitFor(center::isFinishing, 5000));
            center = Robolectric.buildActivity(center.getClass()).setup().get();
        }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        click(center, R.id.mct_right_iv);
        Activity list = next(center);
        assertTrue(shows(list, "建议11"));
        RecyclerView rv = list.findViewById(R.id.ry);
        // The history's first page holds 10 of the 12 entries.
        assertEquals(10, ((BaseQuickAdapter) rv.getAdapter()).getData().size());
        assertTrue(Phone.waitFor(() -> { // 列表排好后才有“加载中”一行，滑到它加载下一页
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return rv.getAdapter().getItemCount() == 12;
        }, 20000));
        // Scrolls to the last of the 12 so its text and time are laid out.
        rv.scrollToPosition(11);
        assertTrue(shows(list, "感谢您的建议，周末配送已开通，欢迎预约。"));
        assertTrue(shows(list, time(1748743215)) && shows(list, time(1748829642)));
    }

    @Test
    public void welfareShowsLevelPointsGoodsRecordsAndExchangeIsUnpaid() throws Exception {
        Phone.loginDemo();
        MainActivity main = mine().get();
        click(main, R.id.llBenift);
        Activity benefit = next(main);
        assertEquals("黄金会员 福豆520颗", text(benefit, R.id.tvMember) + " " + text(benefit, R.id.tvFudou));
        assertTrue(shows(benefit, "饮水机滤芯"));
        click(benefit, R.id.exchange_record);
        Activity records = next(benefit);
        assertTrue(shows(records, "会员专享山泉水") && shows(records, "9.90元+100福豆") && shows(records, time(1748916037)));

        tap(benefit, R.id.ry, 1, 0);
        Activity fuli = next(benefit);
        assertEquals("张三", text(fuli, R.id.exchange_address_name));
        click(fuli, R.id.exchange_price);
        // The payment dialog appears asynchronously.
        assertTrue(Phone.waitFor(() -> dialog(R.id.payment_ok) != null, 5000));
        dialog(R.id.payment_alipay).performClick();
        dialog(R.id.payment_ok).performClick();
        assertTrue(Phone.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A failed payment leaves the exchange screen open.
        assertFalse(fuli.isFinishing());

        // 关了支付框换地址再兑换: 按新地址下新单
        Object first = paying();
        click(fuli, R.id.exchange_address_yes);
        Activity addresses = next(fuli);
        tap(addresses, R.id.address_rl, 0, 0);
        // The list's own launch intent is used as the request when its result is handed back.
        shadowOf(fuli).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        click(fuli, R.id.exchange_price);
        // A different orderId in the newest payment dialog shows a new order was placed.
        assertTrue(Phone.waitFor(() -> !first.equals(paying()), 5000));
    }

    /** 最近弹出的支付框要付的订单 */
    static Object paying() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest shown dialog to the last PaymentDialog. It throws if there is
        // none.
        int i = shown.size() - 1;
        while (!(shown.get(i) instanceof PaymentDialog)) i--;
        return ReflectionHelpers.getField(shown.get(i), "orderId");
    }

    @Test
    public void answersAfterLeavingTheMinePageCrashNothing() throws Exception {
        Phone.loginDemo();
        ActivityController<MainActivity> c = mine();
        // Takes the MyFragment instance before the activity is destroyed, for the check after.
        MyFragment my = (MyFragment) c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
        // The pull and the teardown both happen while this lock is held. The controller is removed
        // from opened so tearDown does not destroy it again.
        synchronized (StubServer.class) { // 服务端先不回答: 资料在离开后才回来
            pull(c.get());
            opened.remove(c.pause().stop().destroy());
        }
        // threadCrash returns null when running qqShare leaves no crash after the screen is gone.
        assertNull(Phone.threadCrash(my::qqShare)); // 复制分享图的线程在界面关了之后才做完
    }
}
