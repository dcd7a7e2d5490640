package com.zalravan.law.rongcloud.legalaidservices.chathistory.video;

/**
 * 律师与用户之间视频服务通话的记录（doGetTerminalVideoList 的回答）
 */
public class VideoItem {
}
