/*
 * Response grouping three CalculatorMode lists under one status code. No default lists are
 * created, so each list stays null until assigned.
 */
package com.zalravan.law.model;

import java.util.List;

public class Consult2Mode {
    private int code;
    private List<CalculatorMode> data;
    private List<CalculatorMode> docData;
    private List<CalculatorMode> penalData;

    public int getCode() {
        return code;
    }

    public List<CalculatorMode> getData() {
        return data;
    }

    public List<CalculatorMode> getDocData() {
        return docData;
    }

    public List<CalculatorMode> getPenalData() {
        return penalData;
    }
}
