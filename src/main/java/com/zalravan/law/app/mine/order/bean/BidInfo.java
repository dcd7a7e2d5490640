package com.zalravan.law.app.mine.order.bean;

import java.io.Serializable;

public class BidInfo {

    public static class DataBean implements Serializable {
        private String userAccount;

        public String getUserAccount() {
            return userAccount;
        }
    }
}
