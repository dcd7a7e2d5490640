/*
 * Holds a text reply code, unlike the int codes elsewhere, and a list of year numbers.
 */
package com.bravario.mode;

import java.util.List;

/**
 * 学法考勤：有练习记录的年份
 */
public class GetPracticeYearsMode {
    private String code;
    private List<Integer> data;

    public String getCode() {
        return code;
    }

    public List<Integer> getData() {
        return data;
    }
}
