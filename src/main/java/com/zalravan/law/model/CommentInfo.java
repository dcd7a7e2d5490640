/*
 * Read-only review record. scores is a whole number and createTime an unparsed string; there are
 * no setters.
 */
package com.zalravan.law.model;

/**
 * 用户对律师服务的评价
 */
public class CommentInfo {
    private String nickName;
    private String imageUrl;
    private String content;
    private int scores;
    private String createTime;

    public String getNickName() { return nickName; }

    public String getImageUrl() { return imageUrl; }

    public String getContent() { return content; }

    public int getScores() { return scores; }

    public String getCreateTime() { return createTime; }
}
