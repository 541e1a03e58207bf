/*
 * Checks minute differences between two timestamps, the relative label for a published time, and
 * RGB-to-HSB conversion.
 */
package com.telmevo.basemoudle;

import android.widget.TextView;

import com.telmevo.basemoudle.utils.RgbUtil;
import com.telmevo.basemoudle.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** 时间差和颜色换算 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void timeDifferencesCountTheWholeGap() {
        // Two times on the same day, one hour thirty minutes apart, give 90 minutes.
        assertEquals(90, TimeUtil.getTimeMinutes("2026-12-11 10:00:00", "2026-12-11 11:30:00"));

        // 去年的明天: 年份不同，相隔却不满一年
        Calendar published = Calendar.getInstance();
        // Going back one year and then forward one day gives a time in a different calendar year
        // but less than a full year ago, so the label must count months rather than a year.
        published.add(Calendar.YEAR, -1);
        published.add(Calendar.DAY_OF_MONTH, 1);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        TimeUtil.setPublishedTime("" + published.getTimeInMillis(), tv);
        assertEquals("11月前", tv.getText().toString());
    }

    @Test
    public void grayHasHueZero() {
        // Equal channels have no chroma, so the hue at index 0 is expected to be exactly 0.
        assertEquals(0f, RgbUtil.rgb2hsb(128, 128, 128)[0], 0f);
    }
}
