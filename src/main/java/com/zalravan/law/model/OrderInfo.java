/*
 * Serializable order record, so it can be written with Java serialization, for example into an
 * Intent extra. It holds the order number, type, service id and display fields, the demand text,
 * order and pay times, price, area code, the user's phone, the lawyer and three int status fields.
 * Only payTime and isBid have setters, so they are the two values that can change on an instance
 * after it is read.
 */
package com.zalravan.law.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String orderNo;
    private int orderType;
    private int serviceId;
    private String serviceName;
    private String serviceTitle;
    private String serviceIcon;
    private String orderDemand;
    private String orderTime;
    private String payTime;
    /**
     * Price is a string; parse it before doing any arithmetic.
     */
    private String price;
    private String areacode;
    private String userPhone;
    private String nickName;
    private String imageUrl;
    private String lawyer;
    private int realType;
    /**
     * realType, isBid and orderStatus are ints whose codes are not defined in this class.
     */
    private int isBid;
    private int orderStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getOrderDemand() {
        return orderDemand;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPrice() {
        return price;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLawyer() {
        return lawyer;
    }

    public int getRealType() {
        return realType;
    }

    public int getIsBid() {
        return isBid;
    }

    public void setIsBid(int isBid) {
        this.isBid = isBid;
    }

    public int getOrderStatus() { return orderStatus; }
}
