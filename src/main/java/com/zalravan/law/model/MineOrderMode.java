/*
 * Holds a resource id and name fixed at construction, plus an unread count that starts at 0 and is
 * the only field that can change.
 */
package com.zalravan.law.model;

public class MineOrderMode {
    private int resId;
    private String name;
    private int unReadNum;

    public MineOrderMode(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
