/*
 * A class code with its display name; MyAdapter and SubAdapter show the name.
 */
package com.zalravan.law.app.home.model;

public class ClassInfo {
    private String classCode;
    private String className;

    public String getClassCode() {
        return classCode;
    }

    public String getClassName() {
        return className;
    }
}
