/*
 * Drives the address list reached from the water tab of the main screen through one long test.
 * Saving shows a validation message for each missing field, in order. The test then adds, edits
 * and deletes addresses, and finally taps a row to send it back to the water page. row() polls
 * until the i-th child's texts, in List.toString form such as "[a, b]", equal the expected string.
 * save() taps save and, when the edit screen closes, delivers its result back to the list
 * explicitly.
 */
package com.telmevo.usermoudle;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.usermoudle.activity.ModifyAddressActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 收货地址: 新增、修改、删除，送水页要地址时点一条带回 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    /** 等第 i 条显示 text */
    private static View row(Activity list, int i, String text) {
        ViewGroup rv = list.findViewById(R.id.address_rl);
        // The expected text is used as the failure message. The child count is checked first, so a
        // short list keeps polling instead of throwing.
        assertTrue(text, Phone.waitFor(() -> rv.getChildCount() > i && Phone.texts(rv.getChildAt(i)).toString().equals(text), 5000));
        return rv.getChildAt(i);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** 点保存，返回提示；成功时交回结果 */
    private static String save(Activity from, Intent asked, Activity edit) {
        edit.findViewById(R.id.menu_two).performClick();
        // Only a successful save finishes the edit screen. A failed check leaves it open and just
        // returns its toast.
        if (Phone.waitFor(edit::isFinishing, 300)) {
            shadowOf(from).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addEditDeleteAndChooseAddress() throws Exception {
        Phone.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.water_rb.performClick();
        // The water tab's views appear asynchronously, so this waits for the address view to
        // exist.
        Phone.waitFor(() -> main.findViewById(R.id.water_address) != null, 2000);
        TextView water = main.findViewById(R.id.water_address);
        water.performClick();
        // The request is kept so the chosen address can be handed back to the main screen at the
        // end.
        Intent ask = Phone.nextStarted(main, 1000);
        Activity list = Phone.open(ask);
        String zhang = "[张三, 138****8000, 默认, 广东省深圳市南山区, 科技园路1号A座1201, 编辑, 删除]";
        row(list, 0, zhang);

        list.findViewById(R.id.address_all).performClick();
        Intent asked = Phone.nextStarted(list, 1000);
        Activity edit = Phone.open(asked);
        assertEquals("请输入姓名", save(list, asked, edit));
        type(edit, R.id.etName, "李四");
        assertEquals("请输入联系电话", save(list, asked, edit));
        type(edit, R.id.etPhone, "13900139000");
        assertEquals("请选择所在区域", save(list, asked, edit));
        edit.findViewById(R.id.tvArea).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Walks the picker's content view: the second child of its first child holds the three
        // wheel ListViews.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < 3; i++) {
            ((ListView) wheels.getChildAt(i)).performItemClick(null, 1, 1); // 广东省深圳市罗湖区
        }
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入详细地址", save(list, asked, edit));
        type(edit, R.id.etAddress, "新安街道8号");
        // Toggles the new address to default. That is why "李四" shows "默认" at row 0 and "张三" loses
        // it at row 1.
        edit.findViewById(R.id.sw).performClick();
        assertEquals("添加成功", save(list, asked, edit));
        // The 11-digit phone 13900139000 is shown masked as 139****9000, keeping the first 3 and
        // last 4 digits.
        String li = "[李四, 139****9000, 默认, 广东省深圳市罗湖区, 新安街道8号, 编辑, 删除]";
        row(list, 0, li);

        row(list, 1, zhang.replace("默认, ", "")).findViewById(R.id.item_address_alter).performClick();
        asked = Phone.nextStarted(list, 1000);
        edit = Phone.open(asked);
        type(edit, R.id.etName, "王五");
        type(edit, R.id.etPhone, "83451234"); // 座机不足 11 位，原样显示
        assertEquals("修改成功", save(list, asked, edit));
        String wang = zhang.replace("张三, 138****8000, 默认", "王五, 83451234");
        row(list, 1, wang);

        // Deleting "李四" leaves "王五" as row 0, and tapping that row returns it to the water page.
        row(list, 0, li).findViewById(R.id.item_address_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(confirm.getWindow().getDecorView()).contains("是否确认删除地址?"));
        confirm.findViewById(R.id.comme_right).performClick();
        row(list, 0, wang).performClick();
        shadowOf(main).receiveResult(ask, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The water page joins the province/city/district text and the street line with no
        // separator.
        assertEquals("广东省深圳市南山区科技园路1号A座1201", water.getText().toString());

        // A fresh ModifyAddressActivity closes when its title cancel is tapped.
        Activity modify = Robolectric.buildActivity(ModifyAddressActivity.class).setup().get();
        modify.findViewById(R.id.title_cancel).performClick();
        assertTrue(modify.isFinishing());
    }
}
