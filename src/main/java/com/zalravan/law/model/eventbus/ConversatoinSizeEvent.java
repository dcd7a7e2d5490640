/*
 * Carries one int count, set in the constructor and never changed.
 */
package com.zalravan.law.model.eventbus;

public class ConversatoinSizeEvent {
    private int num;

    public ConversatoinSizeEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
