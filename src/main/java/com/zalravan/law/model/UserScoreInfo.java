/*
 * Holds a code, a message and a DataBean with the score total, sign status, sign day count and a
 * notice text.
 */
package com.zalravan.law.model;

public class UserScoreInfo {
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
        private int scoreTotal;
        /**
         * Read through getSignSatus; it is an int whose values are not defined here.
         */
        private int signSatus;
        private int signDays;
        private String notice;

        public int getScoreTotal() {
            return scoreTotal;
        }

        public int getSignSatus() {
            return signSatus;
        }

        public int getSignDays() {
            return signDays;
        }

        public String getNotice() {
            return notice;
        }
    }
}
