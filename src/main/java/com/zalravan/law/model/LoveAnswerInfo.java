/*
 * Read-only record of one message: sender account, nickname and image URL, the text and its
 * creation time, all strings.
 */
package com.zalravan.law.model;

/**
 * 咨询里的一条问答：提问人或律师说的话
 */
public class LoveAnswerInfo {
    private String userAccount;
    private String nickName;
    private String imageUrl;
    private String content;
    private String createTime;

    public String getUserAccount() { return userAccount; }

    public String getNickName() { return nickName; }

    public String getImageUrl() { return imageUrl; }

    public String getContent() { return content; }

    public String getCreateTime() { return createTime; }
}
