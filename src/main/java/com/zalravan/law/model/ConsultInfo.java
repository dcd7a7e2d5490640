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

        public long getMasterId() {
            return masterId;
        }

        public int getStatus() {
            return status;
        }
    }
}
