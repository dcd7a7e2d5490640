/*
 * Read-only article detail with title, source, date-time string and content, filled from parsed
 * data.
 */
package com.zalravan.law.model;

public class ContentDetailMode {
    private String title;
    private String source;
    private String dateTime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getContent() {
        return content;
    }
}
