/*
 * Read-only news entry: long id, title, content, picture URL and push time; the push time stays a
 * string and is never parsed here.
 */
package com.zalravan.law.model;

public class NewsHotInfo {
    private long id;
    private String newsTitle;
    private String newsContent;
    private String picUrl;
    private String pushTime;

    public long getId() {
        return id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPushTime() {
        return pushTime;
    }
}
