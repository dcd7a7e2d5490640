/*
 * Banner item holding an image path and the link it leads to, read through getters only.
 */
package com.zalravan.law.app.home.model;

public class BannerInfo {
    private String imgPath;
    private String linkUrl;

    public String getImgPath() {
        return imgPath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
