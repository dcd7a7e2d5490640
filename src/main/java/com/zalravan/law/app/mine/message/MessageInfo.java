package com.zalravan.law.app.mine.message;

public class MessageInfo {
}
