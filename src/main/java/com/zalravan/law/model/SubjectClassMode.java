/*
 * Read-only pair of a class code and an image URL.
 */
package com.zalravan.law.model;

public class SubjectClassMode {
    private String classCode;
    private String imagerUrl;

    public String getClassCode() {
        return classCode;
    }

    public String getImagerUrl() {
        return imagerUrl;
    }
}
