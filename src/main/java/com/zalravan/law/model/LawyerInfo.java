/*
 * Read-only lawyer profile: account, nickname, image URL, an int realType, firm, field name and a
 * list of ServersBean offers; no setters exist.
 */
package com.zalravan.law.model;

import java.util.List;

public class LawyerInfo {
    private String userAccount;
    private String nickName;
    private String imageUrl;
    private int realType;
    private String lawfirm;
    private String fieldName;
    /**
     * Stays null unless something fills it, since the class never initializes it, so check before
     * iterating.
     */
    private List<ServersBean> servers;

    public String getUserAccount() { return userAccount; }

    public String getNickName() { return nickName; }

    public String getImageUrl() { return imageUrl; }

    public int getRealType() { return realType; }

    public String getLawfirm() { return lawfirm; }

    public String getFieldName() { return fieldName; }

    public List<ServersBean> getServers() { return servers; }

    /**
     * One service offer; price is a string beside a separate priceUnit, so any arithmetic needs
     * parsing first, and serverId and type are plain ints whose values this class does not define.
     */
    public static class ServersBean {
        private String serveImage;
        private String serveContent;
        private String feeContent;
        private int serverId;
        private int type;
        private String serviceName;
        private String serviceTitle;
        private String serviceIcon;
        private String price;
        private String priceUnit;

        public String getServeImage() {
            return serveImage;
        }

        public String getServeContent() {
            return serveContent;
        }

        public String getFeeContent() {
            return feeContent;
        }

        public int getServerId() { return serverId; }

        public int getType() { return type; }

        public String getServiceName() { return serviceName; }

        public String getServiceTitle() { return serviceTitle; }

        public String getServiceIcon() { return serviceIcon; }

        public String getPrice() { return price; }

        public String getPriceUnit() { return priceUnit; }
    }
}
