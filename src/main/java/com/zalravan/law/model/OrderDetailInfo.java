/*
 * Read-only order detail: pay, bid, service and finish times kept as strings, plus content,
 * coupon, paid price, labels, operator, an int score and a service signature.
 */
package com.zalravan.law.model;

public class OrderDetailInfo {
    private String payTime;
    private String bidTime;
    private String serviceTime;
    private String finishTime;
    private String content;
    private String coupon;
    private String payPrice;
    /**
     * isShow and isBid are plain ints, not booleans; this class gives their values no meaning, so
     * every comparison lives in the callers.
     */
    private int isShow;
    private int isBid;
    private String labels;
    private String operator;
    private int scores;
    private String serviceSign;

    public String getPayTime() {
        return payTime;
    }

    public String getBidTime() {
        return bidTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getContent() {
        return content;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getIsBid() {
        return isBid;
    }

    public String getLabels() {
        return labels;
    }

    public String getOperator() {
        return operator;
    }

    public int getScores() {
        return scores;
    }

    public String getServiceSign() {
        return serviceSign;
    }
}
