/*
 * Covers the cart tab, checkout and payment. In the cart, the quantity buttons, per-row and
 * select-all checks, move-to-favourites, delete and pull-to-refresh are checked through the footer
 * text, which joins the price and the checkout button. Checkout and buy-now lead to the confirm
 * screen, where an address and a coupon are picked before paying through the Alipay or WeChat
 * helpers, which answer either failed or paid. Each new screen is reached by taking the intent the
 * previous activity started and opening it; picker results are handed back by hand with
 * receiveResult. Most waits allow 15000 ms because lists, toasts and totals update asynchronously.
 */
package com.telmevo.shopmoudle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.small.pay.AliPayUtil2;
import com.small.pay.WXPayUtil;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.lyq.wxapi.WXPayEntryActivity;
import com.telmevo.shopmoudle.activity.ConfirmOrderActivity;
import com.telmevo.shopmoudle.activity.GoodsDetailActivity;
import com.telmevo.shopmoudle.activity.MyOrderActivity;
import com.telmevo.shopmoudle.activity.OrderDetailActivity;
import com.telmevo.shopmoudle.fragment.ShopCartFragment;
import com.telmevo.shopmoudle.util.PaymentDialog;
import com.telmevo.usermoudle.activity.CollectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 购物车、结算、付款 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * The intent last opened by pick; a test that taps another row in a picker left open reuses it
     * to deliver that result to the same requesting activity.
     */
    Intent picked;

    @Rule
    public final Phone.Session session = new Phone.Session();

    /** 登录，点购物车标签，等它有 n 件商品 */
    View openCart(int n) throws Exception {
        Phone.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.shopping_rb.performClick();
        // The fragment is looked up again on each poll, and the wait passes only once the slot
        // holds a ShopCartFragment whose list has exactly n rows.
        assertTrue(Phone.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            return f instanceof ShopCartFragment && rows(f.getView(), R.id.shop_cart) == n;
        }, 15000));
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    int rows(View v, int list) {
        RecyclerView rv = v.findViewById(list);
        // Returns -1 while the list has no laid-out children, so a wait for 0 rows passes only
        // after the list has laid out at least one child while its data is empty.
        return rv.getChildCount() == 0 ? -1 : ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    View row(View cart, int i) {
        return ((RecyclerView) cart.findViewById(R.id.shop_cart)).getChildAt(i);
    }

    View view(Object o) {
        // Turns an activity or dialog into its decor view and casts anything else to View, so tap
        // and text accept all three.
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : (View) o;
    }

    void tap(Object o, int id) {
        view(o).findViewById(id).performClick();
    }

    String text(Object o, int... ids) {
        View v = view(o);
        StringBuilder s = new StringBuilder();
        // Joins the views' texts with single spaces; price plus checkout button gives, for
        // example, "¥79.80 结算(2)".
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }

    void toast(String s) {
        // The wait's result is ignored on purpose so that the assertEquals below reports the
        // actual toast when the expected one never appears.
        Phone.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(s, ShadowToast.getTextOfLatestToast());
    }

    void shows(View cart, String sum) {
        Phone.waitFor(() -> sum.equals(text(cart, R.id.tvPrice, R.id.shop_cart_sm)), 15000);
        assertEquals(sum, text(cart, R.id.tvPrice, R.id.shop_cart_sm));
    }

    /** 打开 from 启动的列表，点第 i 项(id 0)或其中的 id，结果交回 from */
    Activity pick(Activity from, int list, int i, int id) throws Exception {
        // Opens the activity that from started last and waits until its list has more than i rows.
        // It clicks row i itself when id is 0, otherwise the view with that id inside the row.
        Activity to = Phone.open(picked = Phone.nextStarted(from, 5000));
        assertTrue(Phone.waitFor(() -> rows(to.getWindow().getDecorView(), list) > i, 15000));
        View item = ((RecyclerView) to.findViewById(list)).getChildAt(i);
        (id == 0 ? item : item.findViewById(id)).performClick();
        // Only a finishing picker has a result to hand back. If the click leaves the picker open,
        // as a refused coupon does, the caller taps another row and delivers the result itself
        // using picked.
        if (to.isFinishing()) shadowOf(from).receiveResult(picked, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        return to;
    }

    GoodsDetailActivity goods() throws Exception {
        GoodsDetailActivity goods = Phone.open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", "1"));
        assertTrue(Phone.waitFor(() -> text(goods, R.id.detail_name).length() > 0, 15000));
        return goods;
    }

    ConfirmOrderActivity buyNow(int n) throws Exception {
        GoodsDetailActivity goods = goods();
        tap(goods, R.id.deatil_join_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog starts at one piece, so n - 1 presses of + give n pieces.
        for (int i = 1; i < n; i++) tap(dialog, R.id.btn_add);
        tap(dialog, R.id.buy_now_ok);
        return Phone.open(Phone.nextStarted(goods, 5000));
    }

    void pay(ConfirmOrderActivity confirm, int way) {
        // The dialog already showing is recorded so that the wait passes only on a new
        // PaymentDialog, not one left over from an earlier attempt.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(confirm, R.id.confirm_submit);
        assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog && ShadowDialog.getLatestDialog() != before, 15000));
        tap(ShadowDialog.getLatestDialog(), way);
        tap(ShadowDialog.getLatestDialog(), R.id.payment_ok);
    }

    /** 微信替身经 WXPayEntryActivity 回答(后启动的先取出) */
    void weChat(Activity payer) {
        Intent answer = Phone.nextStarted(payer, 15000), entry = shadowOf(payer).getNextStartedActivity();
        // The entry activity is built from the entry intent and then given the answer as a new
        // intent; its result goes back to the payer under WXPAY_REQUEST_CODE.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup().newIntent(answer).get();
        shadowOf(payer).callOnActivityResult(Constans.WXPAY_REQUEST_CODE, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
    }

    /** 等我的订单的待付款有 n 个订单 */
    View waitPay(MyOrderActivity orders, int n) {
        // Finds the order fragment whose "type" argument is WAITPAY and returns the first row of
        // its list, or null when no such fragment exists.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if ("WAITPAY".equals(f.getArguments().getString("type"))) {
                assertTrue(Phone.waitFor(() -> rows(f.getView(), R.id.all_recyclerview) == n, 15000));
                return ((RecyclerView) f.getView().findViewById(R.id.all_recyclerview)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void cartTab() throws Exception {
        View cart = openCart(1);
        assertEquals("[冷韵泉饮用天然水, 550ml×24瓶/箱, ¥39.9, -, 2, +]", Phone.texts(row(cart, 0)).toString());
        shows(cart, "¥0.00 结算(0)");
        tap(cart, R.id.shop_cart_sm);
        toast("请选择商品");
        tap(cart, R.id.shop_cart_all);
        // The seeded row holds 2 pieces at ¥39.9, so selecting all gives 2 × 39.90 = ¥79.80 over 2
        // pieces.
        shows(cart, "¥79.80 结算(2)");
        tap(cart, R.id.shop_cart_all);
        shows(cart, "¥0.00 结算(0)");
        tap(row(cart, 0), R.id.fl);
        shows(cart, "¥79.80 结算(2)");

        tap(row(cart, 0), R.id.btn_sub);
        shows(cart, "¥39.90 结算(1)");
        tap(row(cart, 0), R.id.btn_sub);
        // At 1 piece the minus button is refused and the quantity stays at 1.
        toast("该宝贝不能减少了");
        tap(row(cart, 0), R.id.btn_add);
        shows(cart, "¥79.80 结算(2)");
        tap(row(cart, 0), R.id.btn_add);
        // Three pieces: 3 × 39.90 = ¥119.70.
        shows(cart, "¥119.70 结算(3)");

        // 商品页加入购物车(MessageEvent 6)后重新加载
        tap(goods(), R.id.deatil_join_shop);
        toast("添加成功");
        assertTrue(Phone.waitFor(() -> rows(cart, R.id.shop_cart) == 2, 15000));
        assertEquals("冷韵泉山泉水", text(row(cart, 1), R.id.item_shop_name));
        // The reload after adding the second product clears the selection, so the footer returns
        // to zero although the first row had been selected.
        shows(cart, "¥0.00 结算(0)");

        // 移入收藏: 勾选的商品进我的收藏
        tap(cart, R.id.tvMove);
        toast("请选择商品");
        tap(cart, R.id.shop_cart_all);
        tap(cart, R.id.tvMove);
        toast("收藏成功");
        ActivityController<CollectActivity> collect = Robolectric.buildActivity(CollectActivity.class).setup();
        View list = collect.get().getWindow().getDecorView();
        assertTrue(Phone.waitFor(() -> rows(list, R.id.ry) == 4, 15000)); // 原有 2 件
        ((RecyclerView) list.findViewById(R.id.ry)).scrollToPosition(3);
        assertTrue(Phone.waitFor(() -> Phone.texts(list).containsAll(Arrays.asList("冷韵泉饮用天然水", "冷韵泉山泉水")), 15000));
        // The favourites screen is taken through pause, stop and destroy so it does not stay alive
        // for the rest of the test.
        collect.pause().stop().destroy();
        tap(cart, R.id.shop_cart_all);
        shows(cart, "¥0.00 结算(0)");

        tap(row(cart, 1), R.id.fl);
        // Only the second product is selected: 1 piece at ¥25.00.
        shows(cart, "¥25.00 结算(1)");
        tap(cart, R.id.mct_right_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除购物车商品吗?", text(dialog, R.id.comme_content));
        tap(dialog, R.id.comme_right);
        toast("删除成功");
        assertEquals(1, rows(cart, R.id.shop_cart));
        shows(cart, "¥0.00 结算(0)");

        // 下拉刷新: 服务端的数量，勾选清空
        tap(row(cart, 0), R.id.fl);
        shows(cart, "¥119.70 结算(3)");
        // A drag from y=10 to y=400 at x=100 on the refresh layout: down, move, then up.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            cart.findViewById(R.id.srl).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        shows(cart, "¥0.00 结算(0)");
        // The expected string is the row count, then the name and quantity of the first row,
        // joined by spaces.
        assertEquals("1 冷韵泉饮用天然水 3", rows(cart, R.id.shop_cart) + " " + text(row(cart, 0), R.id.item_shop_name, R.id.etxt_num));
    }

    @Test
    public void checkoutThenWeChatUnpaid() throws Exception {
        View cart = openCart(1);
        tap(row(cart, 0), R.id.btn_sub);
        // The first product is brought down to 1 piece, so after adding the second product,
        // selecting all gives 39.90 + 25.00 = ¥64.90.
        Phone.waitFor(() -> "1".equals(text(row(cart, 0), R.id.etxt_num)), 15000);
        tap(goods(), R.id.deatil_join_shop);
        assertTrue(Phone.waitFor(() -> rows(cart, R.id.shop_cart) == 2, 15000));
        tap(cart, R.id.shop_cart_all);
        shows(cart, "¥64.90 结算(2)");
        tap(cart, R.id.shop_cart_sm);
        ConfirmOrderActivity confirm = Phone.open(Phone.nextStarted((Activity) cart.getContext(), 5000));
        int[] shown = {R.id.confirm_address_name, R.id.confirm_address_phone, R.id.confirm_address2, R.id.confirm_goods_num, R.id.confirm_total};
        String page = "张三 138****8000 科技园路1号A座1201 共2件 ¥64.90";
        assertEquals(page, text(confirm, shown));
        tap(confirm, R.id.confirm_address_yes);
        // Choosing the first address in the list leaves the page text exactly as before.
        pick(confirm, R.id.address_rl, 0, 0);
        assertEquals(page, text(confirm, shown));

        // 全场券满99元可用；桶装水专用券按订单合计(¥64.90)满30元可用，服务端下单时也按合计
        tap(confirm, R.id.confirm_discount);
        // The first coupon is refused with a toast and the list stays open; the second is tapped
        // next and its result is delivered by hand through picked.
        Activity coupons = pick(confirm, R.id.ry, 0, R.id.coupons_use);
        toast("消费额没有达到使用要求");
        tap(((RecyclerView) coupons.findViewById(R.id.ry)).getChildAt(1), R.id.coupons_use);
        shadowOf(confirm).receiveResult(picked, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The accepted coupon takes 5.00 off: 64.90 - 5.00 = ¥59.90.
        assertEquals("¥59.90", text(confirm, R.id.confirm_total));

        pay(confirm, R.id.payment_weChat);
        weChat(confirm);
        toast("支付失败");
        // A failed payment leaves the confirm screen open.
        assertFalse(confirm.isFinishing());
        assertTrue(Phone.waitFor(() -> rows(cart, R.id.shop_cart) == 0, 15000)); // 下单后购物车重载
    }

    @Test
    public void buyNowCouponThenAlipayUnpaid() throws Exception {
        Phone.loginDemo();
        ConfirmOrderActivity confirm = buyNow(2);
        // Two pieces at ¥25.00 each.
        assertEquals("共2件 ¥50.00", text(confirm, R.id.confirm_goods_num, R.id.confirm_total));
        pay(confirm, R.id.payment_alipay); // 不付，关了支付框再选优惠券，按新的重新下单
        toast("支付失败");
        tap(confirm, R.id.confirm_discount);
        Activity coupons = pick(confirm, R.id.ry, 0, R.id.coupons_use);
        toast("消费额没有达到使用要求");
        View second = ((RecyclerView) coupons.findViewById(R.id.ry)).getChildAt(1);
        assertEquals("桶装水专用", text(second, R.id.tvTypeName));
        tap(second, R.id.coupons_use);
        shadowOf(confirm).receiveResult(picked, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // Coupon label, discount amount and new total: 50.00 - 5.00 = 45.00.
        assertEquals("-¥5 -¥5.00 ¥45.00", text(confirm, R.id.confirm_discount, R.id.confirm_discount_money, R.id.confirm_total));

        pay(confirm, R.id.payment_alipay);
        toast("支付失败");
        // Both submissions, before and after choosing the coupon, are listed as unpaid orders.
        View order = waitPay(Robolectric.buildActivity(MyOrderActivity.class).setup().get(), 2);
        assertEquals("[待付款, 冷韵泉山泉水, 18.9L/桶, ¥25.0, x2, 共2件商品, 合计: 45.00元, 取消订单, 付款]", Phone.texts(order).toString());
    }

    @Test
    public void answeredPaid() throws Exception {
        Phone.loginDemo();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitPay(orders, 0);
        ConfirmOrderActivity confirm = buyNow(1);
        // Both helpers' static flags are set to answer as paid; the finally block clears them
        // because static state outlives this test.
        AliPayUtil2.answerPaid = WXPayUtil.answerPaid = true;
        try {
            pay(confirm, R.id.payment_alipay);
            // A paid order finishes the confirm screen and opens the order detail.
            OrderDetailActivity detail = Phone.open(Phone.nextStarted(confirm, 15000));
            assertTrue(confirm.isFinishing());
            waitPay(orders, 1); // 订单列表重载
            assertTrue(Phone.waitFor(() -> text(detail, R.id.tvOrder_State).length() > 0, 15000));
            // The detail's pay button opens a payment dialog that is confirmed without choosing a
            // way, and its answer is read through the weChat helper.
            tap(detail, R.id.stay_payment_pay);
            tap(ShadowDialog.getLatestDialog(), R.id.payment_ok);
            weChat(detail);
            // Once the order is paid, neither the pay button nor the cancel button is shown.
            assertFalse(detail.findViewById(R.id.stay_payment_pay).isShown() || detail.findViewById(R.id.all_order_cancle).isShown());
        } finally {
            AliPayUtil2.answerPaid = WXPayUtil.answerPaid = false;
        }
    }
}
