/*
 * The outer class has no fields; only the nested DataBean holds data: a maximum version string,
 * upload text, an int update method and a file name.
 */
package com.zalravan.law.model;

public class UpdateInfo {

    public static class DataBean {
        private String maxVersion;
        private String uploadInfo;
        private int updateMethod;
        private String fileName;

        public String getMaxVersion() {
            return maxVersion;
        }

        public String getUploadInfo() {
            return uploadInfo;
        }

        public int getUpdateMethod() {
            return updateMethod;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
