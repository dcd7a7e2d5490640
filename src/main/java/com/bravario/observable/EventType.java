/*
 * Three distinct int codes (0, 1 and 2), compared by value, for response start, stop and end.
 */
package com.bravario.observable;

/**
 * 功能说明：说话开始停止
 */
public class EventType {

    public static final int RESPONSE_START = 0;
    public static final int RESPONSE_STOP = 1;
    public static final int RESPONSE_END = 2;
}
