/*
 * Robolectric test that goes from the main screen's my_rb tab to ResidueActivity after a demo
 * login and checks the two kinds of water listed. Each step waits on the one before: ll_remain
 * must exist before it is clicked, the next activity started from main is opened, and the list
 * must reach two children before its texts are read.
 */
package com.telmevo.usermoudle;

import android.support.v7.widget.RecyclerView;

import com.telmevo.lyq.Phone;
import com.telmevo.lyq.activity.MainActivity;
import com.telmevo.usermoudle.activity.ResidueActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的页的剩余: 按品种列出还没配送的水。
 */
@RunWith(RobolectricTestRunner.class)
public class ResidueTest {

    @Rule
    public final Phone.Session session = new Phone.Session();

    @Test
    public void minePageListsRemainingWaterByKind() throws Exception {
        Phone.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.my_rb.performClick();
        assertTrue(Phone.waitFor(() -> main.findViewById(R.id.ll_remain) != null, 2000));
        main.findViewById(R.id.ll_remain).performClick();
        ResidueActivity residue = Phone.open(Phone.nextStarted(main, 1000));
        RecyclerView list = residue.findViewById(R.id.residue_ry);
        assertTrue(Phone.waitFor(() -> list.getChildCount() == 2, 5000));
        // Six texts for two rows, three per row: name, package size, boxes left.
        assertEquals(Arrays.asList("冷韵泉山泉水", "18.9L/桶", "剩余6箱", "冷韵泉饮用天然水", "550ml×24瓶/箱", "剩余3箱"),
                Phone.texts(list));
    }
}
