/*
 * One service offer: its id, name, title, icon, a price with its unit, and a hint text. Unlike the
 * lawyer profile beans, every field has a setter, so the object can be built or edited in code
 * before use.
 */
package com.zalravan.law.app.mine.lawyer.bean;

public class ServiceInfo {

    /**
     * Not Serializable, so it cannot be put into an Intent extra as it stands.
     */
    public static class DataBean {
        private int serverId;
        private String serviceName;
        private String serviceTitle;
        private String serviceIcon;
        /**
         * Price and unit are kept as separate strings and are not checked or combined here.
         */
        private String price;
        private String priceUnit;
        private String hint;

        public int getServerId() {
            return serverId;
        }

        public void setServerId(int serverId) {
            this.serverId = serverId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceTitle() {
            return serviceTitle;
        }

        public void setServiceTitle(String serviceTitle) {
            this.serviceTitle = serviceTitle;
        }

        public String getServiceIcon() {
            return serviceIcon;
        }

        public void setServiceIcon(String serviceIcon) {
            this.serviceIcon = serviceIcon;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }
}
