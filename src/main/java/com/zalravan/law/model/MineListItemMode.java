/*
 * Pairs a drawable or other resource id and a display name with an optional target class.
 */
package com.zalravan.law.model;

public class MineListItemMode {
    private int resId;
    private String name;
    private Class<?> cls;

    /**
     * Leaves cls null, so callers reading getCls must handle that case.
     */
    public MineListItemMode(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public MineListItemMode(int resId, String name, Class<?> cls) {
        this.resId = resId;
        this.name = name;
        this.cls = cls;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public Class<?> getCls() {
        return cls;
    }
}
