package com.zalravan.law.rongcloud.legalaidservices.chathistory.video;

public class VideoItem {
}
