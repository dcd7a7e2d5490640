/*
 * Read-only category entry holding name, code, icon-link and page-link strings from parsed data,
 * with no setters.
 */
package com.zalravan.law.model;

public class Consult1Mode {
    private String className;
    private String classCode;
    private String classIconUrl;
    private String classUrl;

    public String getClassName() {
        return className;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getClassIconUrl() {
        return classIconUrl;
    }

    public String getClassUrl() {
        return classUrl;
    }
}
