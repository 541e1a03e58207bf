// 替身：代替 PictureSelector 的 LocalMedia，自写：选到的一张图。
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        // Derived here; the library keeps a separate flag.
        return compressPath != null;
    }
}
