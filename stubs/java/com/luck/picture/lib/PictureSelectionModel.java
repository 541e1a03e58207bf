// 替身：代替 PictureSelector 的 PictureSelectionModel，自写：链式的选图设置。
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class PictureSelectionModel {
    final Activity activity;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = 2;
    boolean compress;
    String compressSavePath;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** 1 单选，2 多选 */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressSavePath(String compressSavePath) {
        this.compressSavePath = compressSavePath;
        return this;
    }

    // 以下是原库自带界面、裁剪和压缩门槛的设置，系统的选图没有这些，设了不起作用
    public PictureSelectionModel minSelectNum(int n) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel previewImage(boolean b) { return this; }
    public PictureSelectionModel previewVideo(boolean b) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean b) { return this; }
    public PictureSelectionModel isCamera(boolean b) { return this; }
    public PictureSelectionModel isZoomAnim(boolean b) { return this; }
    public PictureSelectionModel enableCrop(boolean b) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean b) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }
    public PictureSelectionModel showCropFrame(boolean b) { return this; }
    public PictureSelectionModel showCropGrid(boolean b) { return this; }
    public PictureSelectionModel openClickSound(boolean b) { return this; }
    public PictureSelectionModel cropCompressQuality(int n) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel cropWH(int w, int h) { return this; }

    /** 最多几张 */
    int max() {
        return selectionMode == 2 ? maxSelectNum : 1;
    }

    /** 请系统的相机或选图来选，结果回到 activity 的 onActivityResult */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            // No EXTRA_OUTPUT is given, so the system camera returns only a small thumbnail. The
            // library saves a full-size photo file.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // The system picker sets no limit on the count. The library stops selection at
            // maxSelectNum.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max() > 1);
        }
        PictureSelector.last = this;
        activity.startActivityForResult(intent, requestCode);
    }
}
