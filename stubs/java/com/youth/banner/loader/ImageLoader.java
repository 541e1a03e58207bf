// 替身：代替 youth Banner 的 ImageLoader，自写：Banner 用它把每页的图片放进 ImageView。
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
