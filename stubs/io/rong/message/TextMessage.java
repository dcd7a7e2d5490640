/*
 * Stand-in for RongCloud's IM library (io.rong.message), which no registry serves here: a text
 * message with its sender and an extra.
 */
package io.rong.message;

import io.rong.imlib.model.UserInfo;

public class TextMessage {
    private String content;
    private UserInfo userInfo;
    private String extra;

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
