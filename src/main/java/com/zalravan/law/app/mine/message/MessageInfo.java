/*
 * One system message as the message list shows it: title, body and creation time, all read-only
 * text.
 */
package com.zalravan.law.app.mine.message;

public class MessageInfo {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
