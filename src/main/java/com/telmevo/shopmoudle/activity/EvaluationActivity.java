/*
 * Lets the user write a review for one item of an order, attach images and submit it. start
 * launches it for a result with the order and goods ids. initView binds a PublishImgAdapter over
 * imagPaths; its add, tap and delete callbacks open a camera-or-album choice, a full-screen
 * preview, or remove an image. Picker results arrive in onActivityResultMethod, which rebuilds
 * lists and imagPaths together. On save, the trimmed text, the paths and the checkbox flag go to
 * ShopMaster.commintOrder, and a successful response posts an event, sets RESULT_OK and closes the
 * screen.
 */
package com.telmevo.shopmoudle.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.base.LookPhotoActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.data.MessageEvent;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.net.response.GsonResponseHandler;
import com.telmevo.basemoudle.utils.CheckPermissionUtil;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.utils.UploadPicUtils;
import com.telmevo.basemoudle.widget.OptionDialogbottom;
import com.telmevo.basemoudle.widget.mGridView;
import com.telmevo.shopmoudle.R;
import com.telmevo.shopmoudle.adapter.PublishImgAdapter;
import com.telmevo.shopmoudle.master.ShopMaster;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity implements PublishImgAdapter.OnItemClickListener, View.OnClickListener {
    private mGridView gv;
    /**
     * File paths shown by the grid and sent on submit. onActivityResultMethod and onItemDelete
     * keep them index-aligned with lists.
     */
    private List<String> imagPaths = new ArrayList<>();
    private PublishImgAdapter adapter;
    private PictureSelector pictureSelector;
    /**
     * Media returned by the picker. Each picker result replaces this list as a whole instead of
     * adding to it.
     */
    private List<LocalMedia> lists = new ArrayList<>();
    private String orderId;
    private String goodId;
    private EditText et;
    private CheckBox cb;

    /**
     * The caller receives the result under requesCode. A successful submit returns
     * Constans.RESULT_OK with this screen's own launch intent.
     */
    public static void start(Activity mContext, String orderId, String goodId, int requesCode) {
        Intent i = new Intent(mContext, EvaluationActivity.class);
        i.putExtra("orderId", orderId);
        i.putExtra("goodId", goodId);
        mContext.startActivityForResult(i, requesCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both ids are read only here and passed unchanged to the submit request; a missing extra
        // leaves them null.
        orderId = getIntent().getStringExtra("orderId");
        goodId = getIntent().getStringExtra("goodId");
        gv = findViewById(R.id.publish_image_gv);
        // The adapter is given imagPaths, and every change below is followed by
        // notifyDataSetChanged to refresh the grid.
        adapter = new PublishImgAdapter(this, imagPaths, 4, 4);
        gv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        f(R.id.tvSave).setOnClickListener(this);
        et = f(R.id.et);
        cb = f(R.id.cb);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        mImmersionBar.statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void onItemClick(int position) {
        // Copies the current paths into a new ArrayList for the preview, which opens at the tapped
        // position.
        ArrayList<String> list = new ArrayList<>();
        for(int i = 0;i<imagPaths.size();i++){
            list.add(imagPaths.get(i));
        }
        LookPhotoActivity.start(this,list,position);
    }

    @Override
    public void onAddClick() {
        choosePhoto();

    }

    @Override
    public void onItemDelete(int position) {
        // Removes the same index from both lists so they stay aligned. The position must be valid
        // for both, otherwise remove throws IndexOutOfBoundsException.
        lists.remove(position);
        imagPaths.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Bottom sheet with two options: the first leads to the camera and the second to the album.
     * Cancel only dismisses it.
     */
    private void choosePhoto() {
        final OptionDialogbottom commonPopupWindow_pic;
        commonPopupWindow_pic = new OptionDialogbottom(this);
        commonPopupWindow_pic.setOnItemClickListener(new OptionDialogbottom.OnItemClickListener() {
            @Override
            public void ItemOneClick() {
                takePhone();

            }

            @Override
            public void ItemTwoClick() {
                openAlbum();

            }

            @Override
            public void cancelWindow() {
                commonPopupWindow_pic.dismiss();
            }


        });
        commonPopupWindow_pic.showPopupWindow();
    }

    private void takePhone() {
        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. It opens with request code 7110
        // only after both are granted, and onActivityResultMethod handles that code the same way
        // as the album code.
        CheckPermissionUtil.permission(this, new CheckPermissionUtil.OnPermissionResult() {
            @Override
            public void permissionSuccess() {
                UploadPicUtils.openCamera(EvaluationActivity.this, 7110);

            }

            @Override
            public void permissionError() {
                showToast("权限申请失败");

            }

            @Override
            public void negativeButton() {

            }

            @Override
            public void settingComeback() {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void openAlbum() {
        // Album access asks only for WRITE_EXTERNAL_STORAGE before opening the picker.
        CheckPermissionUtil.permission(this, new CheckPermissionUtil.OnPermissionResult() {
            @Override
            public void permissionSuccess() {
                openFileList();

            }

            @Override
            public void permissionError() {
                showToast("权限申请失败");
            }

            @Override
            public void negativeButton() {

            }

            @Override
            public void settingComeback() {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openFileList() {
        // The selector is created once, on first use, and reused when the album is opened again.
        if (pictureSelector == null) {
            pictureSelector = PictureSelector.create(this);
        }
        int maxSize = 4;
        if (imagPaths != null && lists != null) {

            // The limit is four minus the number of paths that have no matching media entry.
            // Example: 3 paths and 3 media give 4 - 0 = 4; 3 paths and 1 media give 4 - 2 = 2.
            maxSize = 4 - (imagPaths.size() - lists.size());
        }
        // Multi-select, image-only gallery with compression enabled. The result comes back under
        // request code 7111.
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSize)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressSavePath(UploadPicUtils.getPath())//压缩图片保存地址
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .cropCompressQuality(300)// 裁剪压缩质量 int
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .cropWH(300, 300)// 裁剪输出宽高 int
                .forResult(7111);
    }

    @Override
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultMethod(requestCode, resultCode, data);
        // Camera and album results both go through PictureSelector.obtainMultipleResult. Other
        // request codes get only the superclass handling.
        switch (requestCode) {
            case 7110:
            case 7111:
                if (lists != null) {
                    lists.clear();
                }
                // From here lists refers to the returned list, not the one cleared just above.
                lists = PictureSelector.obtainMultipleResult(data);
                if (imagPaths != null) {
                    imagPaths.clear();
                }
                for (LocalMedia media : lists) {
                    // Uses the compressed file when the picker produced one, so the compressed
                    // copy's path is the one submitted.
                    imagPaths.add(media.isCompressed() ? media.getCompressPath() : media.getPath());


                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // initView wires only the save button to this listener.
        if (view.getId() == R.id.tvSave) {

            String content = et.getText().toString().trim();
            // Empty or whitespace-only text is rejected before any request is made, so images
            // alone cannot be submitted.
            if (TextUtils.isEmpty(content)) {
                showToast("请填写评价内容");
                return;
            }
            showWaitDialog();
            // The checkbox sends "1" when checked and an empty string otherwise. Paths are passed
            // exactly as they are in imagPaths.
            ShopMaster.commintOrder(orderId, goodId, content, imagPaths, cb.isChecked() ? "1" : "", new GsonResponseHandler<HttpData>() {
                @Override
                public void onSuccess(int statusCode, HttpData data) {
                    // Only Constans.HTTP_SUCCESS counts as success. Any other code shows the
                    // server's msg and keeps the screen open with its input, so save can be
                    // pressed again.
                    if (data.code.equals(Constans.HTTP_SUCCESS )) {
                        // Posts MessageEvent 7 for subscribers, then returns RESULT_OK to the
                        // caller and closes.
                        EventBusUtils.sendEvent(new MessageEvent<>(7));
                        showToast("评价成功");
                        setResult(Constans.RESULT_OK, getIntent());
                        finish();
                    }else {
                        showToast(data.msg);
                    }

                }

                @Override
                public void onFailure(int statusCode, String error) {
                    super.onFailure(statusCode, error);
                    // On a network failure the screen stays open with its text and images, so save
                    // can be retried.
                    showNetErrorToast();

                }

                @Override
                protected void onDissWaitDialog() {
                    // Hides the wait dialog that was shown before the request, using the handler's
                    // onDissWaitDialog hook.
                    super.onDissWaitDialog();
                    hideWaitDialog();
                }
            });
        }
    }
}
