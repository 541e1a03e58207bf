// 替身：代替 PictureSelector 的 PictureMimeType，自写。
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
