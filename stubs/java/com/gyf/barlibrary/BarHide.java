// 替身：代替 ImmersionBar 的 BarHide，自写。
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_SHOW_BAR,
    FLAG_HIDE_BAR
}
