package com.zalravan.law.model;

import java.util.List;

public class ConsultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long masterId;
        private int status;
        private String content;
        private String nickName;
        private String createTime;

        public long getMasterId() {
            return masterId;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() { return nickName; }

        public String getCreateTime() { return createTime; }
    }
}
