/*
 * Holds one reply to a consultation as read-only strings: who replied, their nickname and avatar
 * URL, the reply text and when it was created.
 */
package com.zalravan.law.app.mine.consult.consultDetail;

public class ReplayInfo {

    public static class DataBean {
        private String replier;
        private String nickName;
        private String imageUrl;
        private String content;
        private String createTime;

        public String getReplier() {
            return replier;
        }

        public String getNickName() { return nickName; }

        public String getImageUrl() { return imageUrl; }

        public String getContent() { return content; }

        public String getCreateTime() { return createTime; }
    }
}
