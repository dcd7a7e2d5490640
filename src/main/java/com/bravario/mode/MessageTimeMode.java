/*
 * Wraps a message timestamp as a single long value.
 */
package com.bravario.mode;

/**
 * 消息时间映射对象
 */

public class MessageTimeMode {

    public long time;
}
