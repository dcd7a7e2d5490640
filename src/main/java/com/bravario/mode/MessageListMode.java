/*
 * Holds one entry in a message list; isRead starts false for each new instance until a caller sets
 * it.
 */
package com.bravario.mode;

/**
 * 消息列表模型
 */

public class MessageListMode {

    public int id;
    public int newsType;
    public String newsTitle;
    public String newsContent;
    public String jpgPath;
    public String imgPath;
    public String newsJpg;
    public String updateTime;
    public boolean isRead=false;//是否已读
}
