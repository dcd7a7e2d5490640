/*
 * Immutable holder for one picked image's path, set once in the constructor and only read
 * afterwards.
 */
package com.zalravan.law.utils.takephoto.mode;

/**
 * 取得的图片：压缩后的路径（未压缩时即裁剪所得的图片）
 */
public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
