package com.zalravan.law.app.home.classification;

import java.util.List;

public class ContentInfo {
    private String className;
    private List<ContentsEntity> contents;

    public String getClassName() {
        return className;
    }

    public List<ContentsEntity> getContents() {
        return contents;
    }

    public static class ContentsEntity {
    }
}
