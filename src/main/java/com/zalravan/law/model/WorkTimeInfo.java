/*
 * Serializable, mutable working-time slot: a work type, a day and start and end times, all
 * strings, each with a getter and a setter.
 */
package com.zalravan.law.model;

import java.io.Serializable;

public class WorkTimeInfo implements Serializable {
    private String workType;
    private String workDay;
    /**
     * Start and end are free strings; nothing here checks that start precedes end or that their
     * format is valid.
     */
    private String workStartTime;
    private String workEndTime;

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getWorkDay() {
        return workDay;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }
}
