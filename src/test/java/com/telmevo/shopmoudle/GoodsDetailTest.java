/*
 * Covers the goods detail screen and its comment list. A guest sees the price, name, spec, sales
 * and comment count, a web description and a photo banner, but each action button sends them to
 * login; an unknown id shows the failure view. A logged-in user collects and un-collects, adds to
 * the cart, buys two pieces, shares through the system send intent and reaches the service center.
 * wxShare must not crash a thread when run after its screen is destroyed. In comments, a picture
 * opens the photo viewer, and a second thumb tap by the same user takes the first one back.
 */
package com.telmevo.shopmoudle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telmevo.basemoudle.base.LookPhotoActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.loginregistmoudle.activity.UserLoginActivity;
import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.shopmoudle.activity.ConfirmOrderActivity;
import com.telmevo.shopmoudle.activity.GoodsDetailActivity;
import com.telmevo.usermoudle.activity.CollectActivity;
import com.telmevo.usermoudle.activity.ServiceCenterActivity;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telmevo.shopmoudle.MallTest.shows;
import static org.robolectric.Shadows.shadowOf;

/** 商品详情和它的评论 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    static GoodsDetailActivity detail(String goodsId) throws Exception {
        // The goods id is passed as a string extra.
        return Phone.open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", goodsId));
    }

    static Intent opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks the view and returns the intent the activity starts within 3000 ms.
        return Phone.nextStarted(activity, 3000);
    }

    static void assertPhoto(Intent photo, String picture) {
        assertEquals(LookPhotoActivity.class.getName(), photo.getComponent().getClassName());
        // Reads the picture at the "position" extra (0 if absent) from the "pics" list and checks
        // how its path ends.
        assertTrue(photo.getStringArrayListExtra("pics").get(photo.getIntExtra("position", 0)).endsWith(picture));
    }

    @Test
    public void showsTheGoodsAndSendsAGuestToLogin() throws Exception {
        GoodsDetailActivity goods = detail("1");
        assertTrue(shows(goods, "¥25.0|冷韵泉山泉水|18.9L/桶|月销量326|商品评价(2)|查看全部 >|小林|"));
        assertTrue(shadowOf((WebView) goods.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("深层山泉"));
        Banner banner = goods.findViewById(R.id.banner);
        // Page 1 is selected without animation; clicking the banner's child at index 1 opens the
        // viewer on the picture ending img/g1b.png.
        banner.setCurrentItem(1, false);
        banner.getChildAt(1).performClick();
        assertPhoto(Phone.nextStarted(goods, 1000), "img/g1b.png");
        // For a guest, each of these five actions (collect, add to cart, buy now, share, service)
        // opens login.
        for (int id : new int[]{R.id.detail_collection_ll, R.id.deatil_join_shop, R.id.deatil_join_buy, R.id.detail_share, R.id.detail_service}) {
            assertEquals(UserLoginActivity.class.getName(), opened(goods, id).getComponent().getClassName());
        }

        GoodsDetailActivity none = detail("99");
        assertTrue(shows(none, "该商品不存在或已下架"));
        assertTrue(none.findViewById(R.id.llFaileView).isShown());
    }

    @Test
    public void loggedInCollectsAddsToCartBuysSharesAndAsksService() throws Exception {
        Phone.loginDemo();
        GoodsDetailActivity goods = detail("1");
        assertTrue(shows(goods, "冷韵泉山泉水"));
        goods.findViewById(R.id.detail_collection_ll).performClick();
        CollectActivity collects = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(shows(collects, "冷韵泉山泉水"));
        RecyclerView list = collects.findViewById(R.id.ry);
        GoodsDetailActivity again = Phone.open(MallTest.tap(collects, list, 2));
        assertTrue(shows(again, "冷韵泉山泉水"));
        again.findViewById(R.id.detail_collection_ll).performClick();
        // Un-collecting from the reopened detail leaves two items in the favourites adapter.
        assertTrue(Phone.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));

        goods.findViewById(R.id.deatil_join_shop).performClick();
        assertTrue(Phone.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.shopping_rb)).setChecked(true);
        assertTrue(shows(main, "冷韵泉山泉水"));

        goods.findViewById(R.id.deatil_join_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_now_ok).performClick();
        Intent buy = Phone.nextStarted(goods, 1000);
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The buy intent carries goods_id as an int, while the detail screen was opened with the
        // string "1".
        assertEquals(1, buy.getIntExtra("goods_id", 0));
        assertTrue(shows(Phone.open(buy), "共2件"));

        goods.findViewById(R.id.detail_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq).performClick();
        // The share goes through a chooser, so the actual send intent is the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("冷韵泉山泉水", send.getStringExtra(Intent.EXTRA_TITLE));
        // The text is the spec, a newline, then the share page URL built on Constans.BASEURL.
        assertEquals("18.9L/桶\n" + Constans.BASEURL + "public/share.html?goods_id=1", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(ServiceCenterActivity.class.getName(), opened(goods, R.id.detail_service).getComponent().getClassName());

        // 微信分享先下载图片，下载完时界面已经关了
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, goods.getIntent()).setup();
        assertTrue(shows(c.get(), "冷韵泉山泉水"));
        c.pause().stop().destroy();
        assertNull(Phone.threadCrash(c.get()::wxShare));
    }

    @Test
    public void commentsListPicturesAndCountAThumbOncePerUser() throws Exception {
        GoodsDetailActivity goods = detail("1");
        assertTrue(shows(goods, "查看全部 >"));
        Intent all = opened(goods, R.id.detail_lookall);
        Activity comments = Phone.open(all);
        assertTrue(shows(comments, "泡茶很好喝，桶也干净。|点赞|水润生活|"));
        RecyclerView list = comments.findViewById(R.id.ry);
        // The picture grid of the second comment; its child 1 is that comment's second picture.
        ViewGroup pictures = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ngv);
        pictures.getChildAt(1).performClick();
        assertPhoto(Phone.nextStarted(comments, 1000), "img/c2.png");

        TextView thumb = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvThumbs);
        // A guest's thumb tap opens login.
        assertEquals(UserLoginActivity.class.getName(), opened(comments, R.id.tvThumbs).getComponent().getClassName());
        Phone.loginDemo();
        thumb.performClick();
        // After login the thumb count on the second comment goes up to 2.
        assertTrue(Phone.waitFor(() -> thumb.getText().toString().equals("2"), 5000));
        Activity reopened = Phone.open(all);
        // Reopening the list shows the count of 2.
        assertTrue(shows(reopened, "水质清甜，送货很快，已经回购好几次了。|2"));
        TextView again = ((RecyclerView) reopened.findViewById(R.id.ry)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvThumbs);
        again.performClick();
        // A second tap by the same user withdraws the thumb, and the label returns to the 点赞 text.
        assertTrue(Phone.waitFor(() -> again.getText().toString().equals("点赞"), 5000));
    }
}
