/*
 * Result with a code, a message and a DataBean giving the sign day count and the sign score, both
 * ints.
 */
package com.zalravan.law.model;

public class SignInInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int signDays;
        private int signScore;

        public int getSignDays() {
            return signDays;
        }

        public int getSignScore() {
            return signScore;
        }
    }
}
