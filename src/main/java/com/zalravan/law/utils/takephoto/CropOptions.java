/*
 * A value object holding the crop aspect ratio and output size, filled only through its Builder. A
 * value of 0 means no limit: TakePhotoImpl adds a pair to the crop request only when both of its
 * numbers are above 0.
 */
package com.zalravan.law.utils.takephoto;

/**
 * 裁剪的宽高比与输出尺寸（0 为不限）
 */
public class CropOptions {
    /**
     * The fields start at 0, so any pair that is not set adds no limit.
     */
    private int aspectX, aspectY, outputX, outputY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        /**
         * The Builder changes one instance, and create returns that same object, so setter calls
         * made after create still change it.
         */
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
