// 替身：代替 PictureSelector 的 PictureSelector，自写。
// 不自带选图界面：forResult 请 Android 的选图（ACTION_GET_CONTENT）或相机（ACTION_IMAGE_CAPTURE）来选，
// obtainMultipleResult 把回来的图变成 LocalMedia，开了压缩时另存一张较小的 JPEG 到 compressSavePath。
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** 最近一次 forResult 的设置，obtainMultipleResult 照它处理结果 */
    static PictureSelectionModel last;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored in this stub, unlike PictureSelector, which uses it to choose between
     * images, video or audio.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    /**
     * mimeType is ignored here as well.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> medias = new ArrayList<>();
        if (data == null) {
            return medias;
        }
        try {
            List<String> paths = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && i < last.max(); i++) {
                    paths.add(toFile(clip.getItemAt(i).getUri(), i));
                }
            } else if (data.getData() != null) {
                paths.add(toFile(data.getData(), 0));
            } else if (data.getParcelableExtra("data") != null) {
                // 相机没给文件时只回一张缩略图
                File file = newFile(last.activity.getCacheDir(), "camera");
                save(data.getParcelableExtra("data"), file);
                paths.add(file.getPath());
            }
            for (int i = 0; i < paths.size(); i++) {
                medias.add(new LocalMedia(paths.get(i), last.compress ? compress(paths.get(i), i) : null));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return medias;
    }

    private static String toFile(Uri uri, int n) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newFile(last.activity.getCacheDir(), "picture_" + n);
        InputStream in = last.activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
        return file.getPath();
    }

    /** 长边缩到 1280 以内，JPEG 质量 80 */
    private static String compress(String path, int n) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        File dir = last.compressSavePath != null ? new File(last.compressSavePath) : last.activity.getCacheDir();
        File file = newFile(dir, "compress_" + n);
        save(BitmapFactory.decodeFile(path, options), file);
        return file.getPath();
    }

    private static File newFile(File dir, String name) {
        dir.mkdirs();
        return new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
    }
}
