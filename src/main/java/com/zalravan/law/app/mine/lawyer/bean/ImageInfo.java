/*
 * One uploaded image: its URL and its name, both read only through getters.
 */
package com.zalravan.law.app.mine.lawyer.bean;

public class ImageInfo {

    public static class DataBean {
        private String imageUrl;
        private String imageName;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageName() {
            return imageName;
        }
    }
}
