/*
 * Builder writes straight into one CompressConfig instance and create hands back that same
 * instance, so the builder and the returned config share state.
 */
package com.zalravan.law.utils.takephoto.compress;

/**
 * 压缩设置：文件最大字节数、长边最大像素（0 为不限）、是否保留原图
 */
public class CompressConfig {
    /**
     * Defaults to 102400 bytes (100 × 1024); maxPixel starts at 0, and the raw image is kept
     * unless the builder turns that off.
     */
    private int maxSize = 100 * 1024;
    private int maxPixel;
    private boolean enableReserveRaw = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so a setter called after create still
         * changes the config already handed out.
         */
        public CompressConfig create() {
            return config;
        }
    }
}
