/*
 * Describes a game by name and link URL, plus a list of CalculatorMode children; only the child
 * list can be replaced, through setChildData.
 */
package com.zalravan.law.model;

import java.util.List;

public class GameMode {
    private String gameName;
    private String linkUrl;
    private List<CalculatorMode> childData;

    public String getGameName() {
        return gameName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<CalculatorMode> getChildData() {
        return childData;
    }

    public void setChildData(List<CalculatorMode> childData) {
        this.childData = childData;
    }
}
