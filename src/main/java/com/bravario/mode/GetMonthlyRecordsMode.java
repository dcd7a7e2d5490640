/*
 * Holds a reply code and one DataDTO per quarter; every field is private with a getter only.
 */
package com.bravario.mode;

import java.util.List;

/**
 * 学法考勤：一年中各季度的考勤记录
 */
public class GetMonthlyRecordsMode {
    private Integer code;
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Most fields are boxed Integer, so a missing value stays null, and unboxing it, e.g.
     * getStatus() == 1, throws NullPointerException. courseId is a primitive and defaults to 0.
     */
    public static class DataDTO {
        /**
         * 年份加季度，如 20241
         */
        private String month;
        /**
         * -1 未开始，0 未完成，1 已完成，4 进行中
         */
        private Integer status;
        private Integer praCount;
        /**
         * 1 为当前季度（可签到练习）
         */
        private Integer isCurQuarter;
        private int courseId;

        public String getMonth() {
            return month;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getPraCount() {
            return praCount;
        }

        public Integer getIsCurQuarter() {
            return isCurQuarter;
        }

        public int getCourseId() {
            return courseId;
        }
    }
}
