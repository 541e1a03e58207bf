// 替身：代替极光分享 JShare 的 ShareParams，自写：本项目设的分享内容。
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    String title, text, url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 系统分享只带文字：类型和图片不用
    public void setShareType(int shareType) {
    }

    /**
     * Ignored here like setShareType, while JShare keeps the image for the share.
     */
    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageData(Bitmap imageData) {
    }
}
