package com.zalravan.law.app.mine.income;

public class IncomeRecordInfo {

    public static class DataBean {
    }
}
