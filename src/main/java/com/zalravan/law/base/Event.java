/*
 * Immutable pair of an int code that tells events apart and a payload object, which the
 * constructor accepts as is.
 */
package com.zalravan.law.base;

/**
 * EventBus 事件：code 区分事件，data 为内容
 */
public class Event {
    private final int code;
    private final Object data;

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
