/*
 * Read-only result holding a code, a message, two int totals and a list of DataBean rows, each
 * with an account, a score and a creation time.
 */
package com.zalravan.law.model;

import java.util.List;

public class InviteResultInfo {
    private int code;
    private String msg;
    private int total;
    private int totalScore;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row of the data list; createTime stays a string and is never parsed here.
     */
    public static class DataBean {
        private String userAccount;
        private int score;
        private String createTime;

        public String getUserAccount() {
            return userAccount;
        }

        public int getScore() {
            return score;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
