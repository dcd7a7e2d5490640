/*
 * Holds one search result: the content id, the content name and its class name. The fields have
 * getters only, so they are filled from outside this class.
 */
package com.zalravan.law.app.home.search;

public class SearchResultInfo {
    private String contentId;
    private String contentName;
    private String className;

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getClassName() {
        return className;
    }
}
