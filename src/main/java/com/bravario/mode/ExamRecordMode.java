/*
 * Read-only record of one exam attempt. The score is a double and the pass flag an int, so callers
 * compare isPass with 1 rather than test a boolean.
 */
package com.bravario.mode;

/**
 * 考试档案：用户参加过的一场考试
 */
public class ExamRecordMode {
    private String examName;
    private double examResultScore; // 考试成绩
    private int isPass; // 0 未通过，1 通过
    private String commitTime; // 交卷时间 yyyy-MM-dd HH:mm:ss

    public String getExamName() {
        return examName;
    }

    public double getExamResultScore() {
        return examResultScore;
    }

    public int getIsPass() {
        return isPass;
    }

    public String getCommitTime() {
        return commitTime;
    }
}
