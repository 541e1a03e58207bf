// 替身：代替 Android-PickerView 的 TimePickerView，自写。
// 一列是可选范围内的日子，一列是 上午 / 下午；确定时回调 OnTimeLyqListener。
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnTimeLyqListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final String[] FORMATS = {"yyyy年", "MM月", "dd日", " HH时", "mm分", "ss秒"};
    private static final List<String> AMPM = Arrays.asList("上午", "下午");
    private final OnTimeLyqListener listener;
    private final List<Calendar> days = new ArrayList<>();
    private final ListView dayList, ampmList;

    public TimePickerView(Context context, OnTimeLyqListener listener, Calendar date, Calendar startDate, Calendar endDate,
                          boolean[] type, String title, int cancelColor, int submitColor) {
        super(context);
        this.listener = listener;
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < FORMATS.length; i++) {
            if (type[i]) {
                pattern.append(FORMATS[i]);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern.toString(), Locale.CHINA);
        Calendar day = (Calendar) (startDate != null ? startDate : date).clone();
        Calendar last = endDate != null ? endDate : date;
        List<String> labels = new ArrayList<>();
        int selected = 0;
        // Builds one row per calendar day from start to end. The library instead shows a separate
        // wheel for each field switched on in type, so here the time fields only shape the labels.
        while (!day.after(last) || days.isEmpty()) {
            if (format.format(day.getTime()).equals(format.format(date.getTime()))) {
                selected = days.size();
            }
            days.add((Calendar) day.clone());
            labels.add(format.format(day.getTime()));
            day.add(Calendar.DATE, 1);
        }
        addTitleBar(title, cancelColor, submitColor);
        dayList = addWheel();
        ampmList = addWheel();
        fill(dayList, labels, selected);
        fill(ampmList, AMPM, 0);
        root.addView(wheels);
    }

    @Override
    protected void onSubmit(View v) {
        listener.onTimeSelect(days.get(dayList.getCheckedItemPosition()).getTime(), v, AMPM.get(ampmList.getCheckedItemPosition()));
    }
}
