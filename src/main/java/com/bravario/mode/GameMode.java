/*
 * Carries a reply code and a list of DataBean entries, each a game name, link URL and image path,
 * read through getters only.
 */
package com.bravario.mode;

import java.util.List;

/**
 * 游戏列表
 */
public class GameMode {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * getData gives null, not an empty list, when data was never filled.
     */
    public static class DataBean {
        private String gameName;
        private String linkUrl;
        private String imgPath;

        public String getGameName() {
            return gameName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
