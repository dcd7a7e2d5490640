/*
 * Holds the detail URL returned for a document, exposed through one getter.
 */
package com.zalravan.law.app.home.details.document;

public class DocumentInfo {

    public static class DataBean {
        private String detailURL;

        public String getDetailURL() {
            return detailURL;
        }
    }
}
