/*
 * List response: a status code and entries carrying a subset of the AroundSthDetailsInfo record's
 * fields (id, title, author name, image and push time), with the same long id type.
 */
package com.zalravan.law.model;

import java.util.List;

public class AroundSthListInfo {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String newsTitle;
        private String nickName;
        private String imageUrl;
        private String pushTime;

        public long getId() {
            return id;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPushTime() {
            return pushTime;
        }
    }
}
