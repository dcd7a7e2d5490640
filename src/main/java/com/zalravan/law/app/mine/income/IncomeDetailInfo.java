/*
 * Holds an empty DataBean with no fields or accessors.
 */
package com.zalravan.law.app.mine.income;

public class IncomeDetailInfo {

    public static class DataBean {
    }
}
