/*
 * One bid on an order as BidActivity and BidAdapter use it: bidder account, display name, avatar
 * URL, lawyer type and bid time. DataBean is Serializable, which lets a single bid travel as the
 * "bidded" extra and a list of bids travel as a result.
 */
package com.zalravan.law.app.mine.order.bean;

import java.io.Serializable;

public class BidInfo {

    public static class DataBean implements Serializable {
        /**
         * Identifies the bidder; BidActivity compares it with equals to find an earlier pick, so
         * it must not be null on rows from the server.
         */
        private String userAccount;
        private String nickName;
        private String imageUrl;
        /**
         * BidAdapter shows 0 as a practising lawyer and any other value as a legal adviser.
         */
        private int realType;
        private String bidTime;

        public String getUserAccount() {
            return userAccount;
        }

        public String getNickName() { return nickName; }

        public String getImageUrl() { return imageUrl; }

        public int getRealType() { return realType; }

        public String getBidTime() { return bidTime; }
    }
}
