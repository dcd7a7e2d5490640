/*
 * Read-only exam list entry. It holds the id, name, start and end time strings, participant
 * counts, an image, a score and a score level, plus isCe and examStatus kept as raw ints.
 */
package com.zalravan.law.model;

public class ExamMode {
    private long id;
    private String examName;
    /**
     * Times stay strings, and nothing here compares startTime with endTime.
     */
    private String startTime;
    private String endTime;
    private int joinCount;
    private int sumCount;
    private String imagerUrl;
    private int isCe;
    private int examStatus;
    private int examScore;
    private String scoreLevel;

    public long getId() {
        return id;
    }

    public String getExamName() {
        return examName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getSumCount() {
        return sumCount;
    }

    public String getImagerUrl() {
        return imagerUrl;
    }

    public int getIsCe() {
        return isCe;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public int getExamScore() {
        return examScore;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }
}
