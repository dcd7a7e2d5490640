/*
 * Gson model of an online service section, holding its id and display name.
 */
package com.zalravan.law.app.online;

public class TitleInfo {
    private String titleId;
    private String titleName;

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }
}
