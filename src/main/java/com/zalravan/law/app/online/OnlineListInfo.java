/*
 * Gson model of one online service level. It holds a list of classes, each with a class code used
 * to ask for the next level, a display name, a detail page URL and an online processing URL, which
 * OnLineListActivity passes to WebViewActivity.
 */
package com.zalravan.law.app.online;

import java.util.List;

public class OnlineListInfo {
    private List<OnLineClassEntity> onLineClass;

    public List<OnLineClassEntity> getOnLineClass() {
        return onLineClass;
    }

    public static class OnLineClassEntity {
        private String classCode;
        private String className;
        private String detailURL;
        private String onlineURL;

        public String getClassCode() {
            return classCode;
        }

        public String getClassName() {
            return className;
        }

        public String getDetailURL() {
            return detailURL;
        }

        public String getOnlineURL() {
            return onlineURL;
        }
    }
}
