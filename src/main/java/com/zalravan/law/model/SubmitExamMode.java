/*
 * Read-only exam result: an int score and a score level string.
 */
package com.zalravan.law.model;

public class SubmitExamMode {
    private int examScore;
    private String scoreLevel;

    public int getExamScore() {
        return examScore;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }
}
