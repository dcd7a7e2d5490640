/*
 * One score record: a name, an int score and a creation time string, all read-only.
 */
package com.zalravan.law.model;

public class PointInfo {
    private String scoreName;
    private int score;
    private String createTime;

    public String getScoreName() {
        return scoreName;
    }

    public int getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }
}
