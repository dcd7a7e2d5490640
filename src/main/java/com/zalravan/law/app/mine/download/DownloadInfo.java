/*
 * One downloaded-document record: the document title, the id of the related record, and when it
 * was recorded.
 */
package com.zalravan.law.app.mine.download;

public class DownloadInfo {

    public static class DataBean {
        private String title;
        private int relationId;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public int getRelationId() {
            return relationId;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
