package com.zalravan.law.model.eventbus;

public class ConversatoinSizeEvent {
    private int num;

    public int getNum() {
        return num;
    }
}
