/*
 * Tests for the order screens, with the demo account logged in before each test. buy() places
 * orders directly through ShopMaster.submitOrder and waits until every success callback has run.
 * myOrders() goes from the My tab to the order screen. list() reaches into the ViewPager's
 * fragments to get the RecyclerView for one tab. Dialog buttons are found on the latest dialog,
 * and toasts are polled for up to 20 s. The expected counts assume one order already waiting for a
 * comment before the test buys anything.
 */
package com.telmevo.shopmoudle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.shopmoudle.activity.GoodCommintListActivity;
import com.telmevo.shopmoudle.activity.MyOrderActivity;
import com.telmevo.shopmoudle.entity.AllOrder;
import com.telmevo.shopmoudle.master.ShopMaster;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的订单、订单详情、评价商品、商品清单。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    @Before
    public void setUp() throws Exception {
        Phone.loginDemo();
    }

    /** 立即购买 n 单商品1 */
    private static void buy(int n) {
        // A one-element array, because the anonymous handler can only capture effectively final
        // locals. Only successes are counted, so any failed submit makes the wait below time out.
        int[] done = {0};
        for (int i = 0; i < n; i++) {
            ShopMaster.submitOrder(1, "", 1, "", 1, "1", new GsonResponseHandler<HttpData<String>>() {
                @Override
                public void onSuccess(int statusCode, HttpData<String> response) {
                    done[0]++;
                }
            });
        }
        assertTrue(Phone.waitFor(() -> done[0] == n, 20000));
    }

    private static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // The condition never holds, so this only lets 1 s pass for the chosen tab to load.
        Phone.waitFor(() -> false, 1000);
        return main;
    }

    /** 我的 -> 我的订单 */
    private static MyOrderActivity myOrders() throws Exception {
        MainActivity main = main(R.id.my_rb);
        main.findViewById(R.id.tvMyorder).performClick();
        return Phone.open(Phone.nextStarted(main, 2000));
    }

    private static RecyclerView list(MyOrderActivity a, int tab) {
        ViewPager vp = a.findViewById(R.id.viewpager);
        // getItem(tab) must return the fragment the pager already shows. A fragment whose view has
        // not been created gives null here.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.all_recyclerview);
    }

    private static int size(RecyclerView rv) {
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    private static View row(RecyclerView rv, int position, int id) {
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 selects the whole row, which is what opens an order's detail screen.
        return id == 0 ? item : item.findViewById(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void tap(Activity a, int id) {
        (a == null ? ShadowDialog.getLatestDialog().findViewById(id) : a.findViewById(id)).performClick();
    }

    private static void confirm(String question) {
        // Checks the question text of the latest dialog, then presses its right button.
        assertEquals(question, text(ShadowDialog.getLatestDialog().findViewById(R.id.comme_content)));
        tap(null, R.id.comme_right);
    }

    private static boolean toast(String s) {
        return Phone.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void myOrdersListEachTypeAPageAtATime() throws Exception {
        // With the one existing order, 11 purchases make 12 orders in all and 11 unpaid. The first
        // pages then hold 10, 10 and 1.
        buy(11);
        MyOrderActivity a = myOrders();
        assertEquals(Arrays.asList("全部", "待付款", "待评价"), Phone.texts(a.findViewById(R.id.fragment_stb)));
        RecyclerView all = list(a, 0), pay = list(a, 1), comment = list(a, 2);
        assertTrue(Phone.waitFor(() -> size(all) == 10 && size(pay) == 10 && size(comment) == 1, 20000));
        assertEquals("待评价", text(row(comment, 0, R.id.tvState)));
        assertEquals("合计: 249.00元", text(row(comment, 0, R.id.all_order_money)));
        assertTrue(Phone.waitFor(() -> { // 列表排好后才有“加载中”一行，滑到它加载下一页
            // Scrolling to the loading row on both tabs fetches page two: 10+2=12 for all and
            // 10+1=11 for unpaid.
            all.scrollToPosition(all.getAdapter().getItemCount() - 1);
            pay.scrollToPosition(pay.getAdapter().getItemCount() - 1);
            return size(all) == 12 && size(pay) == 11;
        }, 20000));
        ((SmartRefreshLayout) ((View) pay.getParent()).findViewById(R.id.srfl)).autoRefresh();
        assertTrue(Phone.waitFor(() -> size(pay) == 10, 20000));
    }

    @Test
    public void orderPageShowsOrderPaysCancelsAndDeletes() throws Exception {
        buy(1);
        MyOrderActivity a = myOrders();
        RecyclerView all = list(a, 0), pay = list(a, 1);
        // After one purchase, the new unpaid order is row 0 and the older order waiting for a
        // comment is row 1.
        assertTrue(Phone.waitFor(() -> size(all) == 2 && size(pay) == 1, 20000));
        row(all, 1, 0).performClick();
        Activity d = Phone.open(Phone.nextStarted(a, 2000));
        // The time is formatted in the default time zone, the same way the detail screen formats
        // it.
        assertTrue(Phone.waitFor(() -> Phone.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList(
                "订单编号: 202505311053201", "等待买家评价", "张三", "138****8000", "广东省深圳市南山区", "科技园路1号A座1201",
                "桌面速热饮水机", "¥249.00", "共2件商品   合计:", "评价",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1748660000000L)))), 20000));

        row(all, 0, 0).performClick();
        Activity p = Phone.open(Phone.nextStarted(a, 2000));
        TextView state = p.findViewById(R.id.tvOrder_State);
        assertTrue(Phone.waitFor(() -> text(state).equals("等待买家付款"), 20000));
        tap(p, R.id.stay_payment_pay);
        // Choosing Alipay and confirming ends in a failure toast. The order stays unpaid for the
        // cancel step.
        tap(null, R.id.payment_alipay);
        tap(null, R.id.payment_ok);
        assertTrue(toast("支付失败"));

        tap(p, R.id.all_order_cancle);
        confirm("确认取消该订单吗?");
        assertTrue(toast("取消成功"));
        // The detail screen updates its state text in place. The list then empties the unpaid tab
        // and marks row 0 of all as cancelled.
        assertEquals("已取消", text(state));
        assertTrue(Phone.waitFor(() -> size(pay) == 0 && text(row(all, 0, R.id.tvState)).equals("已取消"), 20000));

        tap(p, R.id.all_order_del);
        confirm("确认删除该订单吗?");
        assertTrue(toast("删除成功"));
        // Deleting closes the detail screen, and the all list goes back to the single older order.
        assertTrue(p.isFinishing() && Phone.waitFor(() -> size(all) == 1, 20000));
    }

    @Test
    public void ordersInTheListPayCancelAndDelete() throws Exception {
        buy(2);
        MyOrderActivity a = myOrders();
        RecyclerView all = list(a, 0), pay = list(a, 1);
        // Two purchases give 3 orders in all, 2 of them unpaid.
        assertTrue(Phone.waitFor(() -> size(all) == 3 && size(pay) == 2, 20000));
        // 微信替身回答没有付
        row(pay, 0, R.id.stay_payment_pay).performClick();
        tap(null, R.id.payment_ok);
        // Two starts are expected. The intent Phone.nextStarted returns is opened as the payment
        // app. The one getNextStartedActivity then yields is the request its result is paired
        // with.
        Intent answer = Phone.nextStarted(a, 20000), request = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null); // 从支付页按返回
        Activity wx = Phone.open(answer);
        shadowOf(a).receiveResult(request, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        // No further screen starts after the payment answer.
        assertNull(Phone.nextStarted(a, 500));

        row(pay, 0, R.id.all_order_cancle).performClick();
        confirm("确认取消该订单吗?");
        // The newest order is first in both tabs, so cancelling unpaid row 0 changes all row 0.
        assertTrue(Phone.waitFor(() -> size(pay) == 1 && text(row(all, 0, R.id.tvState)).equals("已取消"), 20000));
        row(all, 1, R.id.all_order_cancle).performClick();
        confirm("确认取消该订单吗?");
        assertTrue(Phone.waitFor(() -> size(pay) == 0 && text(row(all, 1, R.id.tvState)).equals("已取消"), 20000));
        row(all, 0, R.id.all_order_del).performClick();
        confirm("确认删除该订单吗?");
        // Deleting a cancelled order leaves 2 of the 3.
        assertTrue(Phone.waitFor(() -> size(all) == 2, 20000));
    }

    @Test
    public void commentGoodsWithPictures() throws Exception {
        // No purchase here. This relies on the existing order that waits for a comment.
        MyOrderActivity a = myOrders();
        RecyclerView comment = list(a, 2);
        assertTrue(Phone.waitFor(() -> size(comment) == 1, 20000));
        row(comment, 0, R.id.all_order_evaluation).performClick();
        Activity wait = Phone.open(Phone.nextStarted(a, 2000));
        assertEquals(Arrays.asList("待评价", "冷韵泉山泉水", "18.9L/桶", "¥25.0", "评价", "桌面速热饮水机", "3秒速热 六档水温", "¥199.0", "评价"),
                Phone.texts(wait.getWindow().getDecorView()));
        RecyclerView goods = wait.findViewById(R.id.ry);
        row(goods, 0, R.id.all_order_evaluation).performClick();
        Intent evalIntent = Phone.nextStarted(wait, 2000);
        Activity left = Phone.open(evalIntent);
        left.onBackPressed(); // 没提交就返回: 仍可评价
        shadowOf(wait).receiveResult(evalIntent, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        // The button still reads "评价" because nothing was submitted.
        assertEquals("评价", text(row(goods, 0, R.id.all_order_evaluation)));
        row(goods, 0, R.id.all_order_evaluation).performClick();
        // evalIntent is reassigned so the later result goes back against this second launch.
        Activity eval = Phone.open(evalIntent = Phone.nextStarted(wait, 2000));
        tap(eval, R.id.tvSave);
        assertTrue(toast("请填写评价内容"));

        // 加图: 从相册选择，允许读写存储，选图回来一张 JPEG
        GridView gv = eval.findViewById(R.id.publish_image_gv);
        // The grid's only cell at first is the add-picture button.
        gv.getChildAt(0).findViewById(R.id.publish_img_photo_img).performClick();
        tap(null, R.id.item_two);
        Phone.waitFor(() -> shadowOf(eval).getLastRequestedPermission() != null, 2000);
        ShadowActivity.PermissionsRequest ask = shadowOf(eval).getLastRequestedPermission();
        shadowOf(eval.getApplication()).grantPermissions(ask.requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        eval.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0});
        Intent pick;
        while (!Intent.ACTION_GET_CONTENT.equals((pick = Phone.nextStarted(eval, 2000)).getAction())) ;
        File jpg = new File(eval.getCacheDir(), "p.jpg");
        // A real 16x16 JPEG on disk, so the screen can decode the picked file.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(eval).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        // Two cells: the picked image at 0, with the add button moved to 1, which the next clicks
        // rely on.
        assertTrue(Phone.waitFor(() -> gv.getChildCount() == 2, 2000));
        gv.getChildAt(0).findViewById(R.id.publish_img_photo_img).performClick();
        Activity look = Phone.open(Phone.nextStarted(eval, 2000));
        // Clicking the image opens the viewer at picture 1 of 1.
        assertEquals("1/1", text(look.findViewById(R.id.look_photo_index)));
        gv.getChildAt(1).findViewById(R.id.publish_img_photo_img).performClick(); // 再选时取消: 选好的图还在
        tap(null, R.id.item_two);
        while (!Intent.ACTION_GET_CONTENT.equals((pick = Phone.nextStarted(eval, 2000)).getAction())) ;
        shadowOf(eval).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Still two cells, so a cancelled pick removed nothing.
        assertEquals(2, gv.getChildCount());

        ((EditText) eval.findViewById(R.id.et)).setText("好喝，送得快");
        // Toggled on before saving. The comment list below expects the anonymous user name on the
        // new row.
        tap(eval, R.id.cb);
        tap(eval, R.id.tvSave);
        assertTrue(toast("评价成功"));
        // Handing the result back to the waiting screen is what flips this goods row to "已评价".
        shadowOf(wait).receiveResult(evalIntent, shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());
        assertTrue(Phone.waitFor(() -> text(row(goods, 0, R.id.all_order_evaluation)).equals("已评价"), 2000));
        // 订单列表重新加载
        assertTrue(Phone.waitFor(() -> ((AllOrder) ((BaseQuickAdapter) comment.getAdapter()).getItem(0)).getGoods_list().get(0).getIs_comment() == 1, 20000));

        Activity l = Phone.open(new Intent(a, GoodCommintListActivity.class).putExtra("goods_id", "1"));
        RecyclerView cl = l.findViewById(R.id.ry);
        // Goods 1 then has 3 comments, with the new one first and showing its picture grid.
        assertTrue(Phone.waitFor(() -> size(cl) == 3, 20000));
        assertEquals("匿名用户", text(row(cl, 0, R.id.tvName)));
        assertEquals("好喝，送得快", text(row(cl, 0, R.id.tvContent)));
        assertEquals(View.VISIBLE, row(cl, 0, R.id.ngv).getVisibility());
    }

    @Test
    public void orderListShowsGoodsItIsGiven() throws Exception {
        MainActivity main = main(R.id.shopping_rb);
        // Select the whole cart, then settle it. Two units at ¥39.9 give the subtotal ¥79.80
        // checked below.
        tap(main, R.id.shop_cart_all);
        tap(main, R.id.shop_cart_sm);
        Activity confirm = Phone.open(Phone.nextStarted(main, 2000));
        tap(confirm, R.id.confirm_goods_num);
        Activity l = Phone.open(Phone.nextStarted(confirm, 2000));
        assertEquals(Arrays.asList("商品清单", "冷韵泉饮用天然水", "550ml×24瓶/箱", "¥ 39.9", "共2件商品 小计: ", "¥ 79.80"),
                Phone.texts(l.getWindow().getDecorView()));
    }
}
