/*
 * Immutable event carrying one flag, set once in the constructor and read by subscribers.
 */
package com.zalravan.law.model.eventbus;

/**
 * 地区选择事件：isAreaChanged 为 true 时，订阅者从 SpUtil 重新读取 "AdCode"、"District"
 */
public class AreaEvent {
    private final boolean isAreaChanged;

    public AreaEvent(boolean isAreaChanged) {
        this.isAreaChanged = isAreaChanged;
    }

    public boolean isAreaChanged() {
        return isAreaChanged;
    }
}
