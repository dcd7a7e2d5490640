/*
 * Wraps a list of ClassInfo behind a single getter.
 */
package com.zalravan.law.app.home.model;

import java.util.List;

public class HomeBtnInfo {
    private List<ClassInfo> classInfos;

    public List<ClassInfo> getClassInfos() {
        return classInfos;
    }
}
