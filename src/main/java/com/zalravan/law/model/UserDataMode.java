/*
 * Holds a code and a DataBean with four int counts for attentions, consults, replies and dynamics.
 * getData returns null unless a DataBean was supplied.
 */
package com.zalravan.law.model;

public class UserDataMode {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int attentionNum;
        private int consultNum;
        private int replyNum;
        private int dynamicNum;

        public int getAttentionNum() {
            return attentionNum;
        }

        public int getConsultNum() {
            return consultNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public int getDynamicNum() {
            return dynamicNum;
        }
    }
}
