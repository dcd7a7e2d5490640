/*
 * Holds one news message, with its creation and update times as MessageTimeMode objects rather
 * than as strings.
 */
package com.bravario.mode;

/**
 * 消息实体模型
 */

public class MessageDetailNewMode {
    public int newsType;//消息类型
    public String newsTitle;//消息标题
    public String newsContent;//消息内容
    public String jpgPath;
    public String operator;
    public MessageTimeMode createTime;
    public MessageTimeMode updateTime;
    public int status;
    public String newsJpg;
    public String newsSource;//新闻来源
    public String newsAuth;//新闻发表作者

}
