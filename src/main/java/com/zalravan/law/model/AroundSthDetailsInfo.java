/*
 * Read-only response for one article's detail view: a status code and one record. Every field is
 * exposed only through getters. userType, collectStatus and likeStatus are kept as raw ints with
 * no mapping in this class.
 */
package com.zalravan.law.model;

public class AroundSthDetailsInfo {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stored as a long, the same type as the id in AroundSthListInfo entries.
         */
        private long id;
        private String newsTitle;
        private String newsContent;
        private String sharePath;
        private String imageUrl;
        private String nickName;
        private int userType;
        private int collectStatus;
        /**
         * currentTime and pushTime arrive as strings and are not parsed here.
         */
        private String currentTime;
        private String pushTime;
        /**
         * likeNum is a count, while likeStatus is a raw int state.
         */
        private int likeNum;
        private int likeStatus;

        public long getId() {
            return id;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNewsContent() {
            return newsContent;
        }

        public String getSharePath() {
            return sharePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUserType() {
            return userType;
        }

        public int getCollectStatus() {
            return collectStatus;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getPushTime() {
            return pushTime;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getLikeStatus() {
            return likeStatus;
        }
    }
}
