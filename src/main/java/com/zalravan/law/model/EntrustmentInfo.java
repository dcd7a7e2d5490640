package com.zalravan.law.model;

public class EntrustmentInfo {
    private String serviceName;
    private String serviceIcon;
    private String orderDemand;
    private String price;
    private String orderTime;

    public String getServiceName() { return serviceName; }

    public String getServiceIcon() { return serviceIcon; }

    public String getOrderDemand() { return orderDemand; }

    public String getPrice() { return price; }

    public String getOrderTime() { return orderTime; }
}
