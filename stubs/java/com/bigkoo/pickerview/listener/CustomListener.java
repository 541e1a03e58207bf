// 替身：代替 Android-PickerView 的 CustomListener，自写：setLayoutRes 的布局填充后交给它。
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
