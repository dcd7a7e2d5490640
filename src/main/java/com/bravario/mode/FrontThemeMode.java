/*
 * Carries a reply code and a nested DataBean of three theme strings. Only getters exist, so the
 * values come from parsing and stay null or 0 when missing.
 */
package com.bravario.mode;

/**
 * 单位定制的首页主题：名称（可用“，”分两行）、主办和协办单位
 */
public class FrontThemeMode {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String themeName;
        private String organizer;
        private String sponsor;

        public String getThemeName() {
            return themeName;
        }

        public String getOrganizer() {
            return organizer;
        }

        public String getSponsor() {
            return sponsor;
        }
    }
}
