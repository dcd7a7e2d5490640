package com.zalravan.law.app.home.model;

public class BannerInfo {
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
