package com.zalravan.law.app.mine.income;

public class QuestionInfo {

    public static class DataBean {
    }
}
