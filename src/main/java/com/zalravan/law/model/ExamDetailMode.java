/*
 * Read-only exam summary of int counts and scores. Nothing here checks that passScore stays within
 * totalScore.
 */
package com.zalravan.law.model;

public class ExamDetailMode {
    private String examName;
    private int questionNum;
    private int totalScore;
    private int passScore;
    private int joinCount;
    private int sumCount;

    public String getExamName() {
        return examName;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getPassScore() {
        return passScore;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getSumCount() {
        return sumCount;
    }
}
