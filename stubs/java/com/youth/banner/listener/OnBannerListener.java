// 替身：代替 youth Banner 的 OnBannerListener，自写。
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
