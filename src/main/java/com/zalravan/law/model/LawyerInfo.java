package com.zalravan.law.model;

public class LawyerInfo {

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
