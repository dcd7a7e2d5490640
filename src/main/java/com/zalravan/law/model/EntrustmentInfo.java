/*
 * Read-only order record except isBid. It is the only writable field, so a row's bid flag can be
 * changed in place.
 */
package com.zalravan.law.model;

/**
 * 用户发布、律师可竞标的委托（抢单订单）
 */
public class EntrustmentInfo {
    private String orderNo;
    private String serviceName;
    private String serviceIcon;
    private String orderDemand;
    /**
     * price and areacode are kept as strings and never parsed here.
     */
    private String price;
    private String areacode;
    private String orderTime;
    private String nickName;
    private int isBid;

    public String getOrderNo() { return orderNo; }

    public String getServiceName() { return serviceName; }

    public String getServiceIcon() { return serviceIcon; }

    public String getOrderDemand() { return orderDemand; }

    public String getPrice() { return price; }

    public String getAreacode() { return areacode; }

    public String getOrderTime() { return orderTime; }

    public String getNickName() { return nickName; }

    public int getIsBid() { return isBid; }

    public void setIsBid(int isBid) { this.isBid = isBid; }
}
