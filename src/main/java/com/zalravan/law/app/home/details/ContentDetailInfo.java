/*
 * Wraps the relation entries returned for a content's detail tabs. Each DataBean carries an id, an
 * image path, a name and a share link, which CartoonAdapter and CaseAdapter read.
 */
package com.zalravan.law.app.home.details;

public class ContentDetailInfo {

    public static class DataBean {
        private int relationId;
        private String imgPath;
        private String relationName;
        private String sharePath;

        public int getRelationId() {
            return relationId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getRelationName() {
            return relationName;
        }

        public String getSharePath() {
            return sharePath;
        }
    }
}
