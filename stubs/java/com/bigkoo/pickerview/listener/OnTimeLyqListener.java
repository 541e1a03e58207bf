// 替身：代替本项目改过的 Android-PickerView 里的 OnTimeLyqListener（未发布），自写。
// 选中的日子，外加 "上午" 或 "下午"。
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeLyqListener {
    void onTimeSelect(Date date, View v, String ampm);
}
