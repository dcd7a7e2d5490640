package com.zalravan.law.model;

public class LawyerInfo {
    private String nickName;
    private String imageUrl;
    private String lawfirm;
    private String fieldName;

    public String getNickName() { return nickName; }

    public String getImageUrl() { return imageUrl; }

    public String getLawfirm() { return lawfirm; }

    public String getFieldName() { return fieldName; }

    public static class ServersBean {
        private String serveImage;
        private String serveContent;
        private String feeContent;

        public String getServeImage() {
            return serveImage;
        }

        public String getServeContent() {
            return serveContent;
        }

        public String getFeeContent() {
            return feeContent;
        }
    }
}
