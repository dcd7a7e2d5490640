/*
 * Wrapper around a list of consultation records. Unlike most responses here, it has no status code
 * field, and each record is read-only.
 */
package com.zalravan.law.model;

import java.util.List;

public class ConsultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * masterId is a long while contentId is an int, so the two ids are not interchangeable.
         */
        private long masterId;
        private int status;
        private String content;
        private String userAccount;
        private String nickName;
        private String imageUrl;
        private String fieldName;
        private String createTime;
        /**
         * replyNum counts replies; status is a raw int with no mapping here.
         */
        private int contentId;
        private int replyNum;

        public long getMasterId() {
            return masterId;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getUserAccount() { return userAccount; }

        public String getNickName() { return nickName; }

        public String getImageUrl() { return imageUrl; }

        public String getFieldName() { return fieldName; }

        public String getCreateTime() { return createTime; }

        public int getContentId() { return contentId; }

        public int getReplyNum() { return replyNum; }
    }
}
