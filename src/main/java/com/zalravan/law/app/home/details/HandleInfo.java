/*
 * Holds an online link and a content name as the server returns them, read through getters only.
 */
package com.zalravan.law.app.home.details;

public class HandleInfo {

    public static class DataBean {
        private String onlineUrl;
        private String contentName;

        public String getOnlineUrl() {
            return onlineUrl;
        }

        public String getContentName() {
            return contentName;
        }
    }
}
