package com.telmevo.basemoudle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

    /**
     * 读取本地（file://）或网络图片，失败返回null
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream also returns null for data it cannot decode, so null means either an
            // I/O error or an unreadable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
