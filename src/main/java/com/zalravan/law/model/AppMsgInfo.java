/*
 * Response holding a status code and one message record. The record has no setters except for the
 * owner account and read flag, so every other field keeps the value it was parsed with.
 */
package com.zalravan.law.model;

public class AppMsgInfo {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String messageId;
        private String userAccount;
        private boolean read;
        private String imgUrl;
        private String nextAction;
        private String id;
        private String pushTitle;
        private String url;
        private String type;

        public String getMessageId() {
            return messageId;
        }

        public String getUserAccount() {
            return userAccount;
        }

        /**
         * Along with setRead, the only mutator, letting a caller mark a message read or reassign
         * its account after it arrives.
         */
        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getNextAction() {
            return nextAction;
        }

        public String getId() {
            return id;
        }

        public String getPushTitle() {
            return pushTitle;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
