/*
 * Opens PictureSelector's camera or its single-image gallery for pictures, with optional cropping
 * and a circular dimmed overlay. Images are compressed into the folder returned by getPath(). The
 * result comes back to the activity's onActivityResult under requestCode.
 */
package com.telmevo.basemoudle.utils;

import android.app.Activity;
import android.os.Environment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

/**
 * 拍照、相册选图（PictureSelector），压缩后的图片存到getPath()
 */
public class UploadPicUtils {

    /**
     * Camera capture without cropping.
     */
    public static void openCamera(Activity activity, int requestCode) {
        openCamera(activity, false, requestCode);
    }

    /**
     * @param crop 是否按1:1圆形裁剪（头像）
     */
    public static void openCamera(Activity activity, boolean crop, int requestCode) {
        // One crop flag drives both enableCrop and circleDimmedLayer, so cropping always comes
        // with the circular overlay and never without it.
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                .enableCrop(crop)
                .circleDimmedLayer(crop)
                .withAspectRatio(1, 1)
                .compress(true)
                .compressSavePath(getPath())
                .forResult(requestCode);
    }

    public static void openPhotoAlbum(Activity activity, boolean crop, int requestCode) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(1)// 单选
                .isCamera(false)
                .enableCrop(crop)
                .circleDimmedLayer(crop)
                .withAspectRatio(1, 1)
                .compress(true)
                .compressSavePath(getPath())
                .forResult(requestCode);
    }

    /**
     * 压缩图片保存地址
     */
    public static String getPath() {
        // The folder sits under the external storage root; mkdirs creates any missing parents and
        // does nothing if the folder exists, and the path is returned whether or not creation
        // succeeded.
        File dir = new File(Environment.getExternalStorageDirectory(), "lyq/image");
        dir.mkdirs();
        return dir.getPath();
    }
}
