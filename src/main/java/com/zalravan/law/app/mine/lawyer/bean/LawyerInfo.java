/*
 * Plain holders for a lawyer's profile as read from the server: identity and licence data, image
 * paths with their names, contact details, and two nested lists for practice fields and offered
 * services. DataBean holds the data. Its two nested bean types describe one list entry each. Every
 * type here is Serializable, so a whole profile, lists included, can be put into an Intent extra
 * or a Bundle.
 */
package com.zalravan.law.app.mine.lawyer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only a namespace for DataBean; it has no fields of its own and is not Serializable itself.
 */
public class LawyerInfo {

    /**
     * Read-only from Java: there are no setters, so every field keeps its default (0 or null)
     * unless something writes the fields directly.
     */
    public static class DataBean implements Serializable {
        private int realType;
        private String realName;
        private String lawfirm;
        private String idCard;
        private String licenseNumber;
        private String startTime;
        private String selefImg;
        private String licenseImg;
        private String idCardImg;
        private String selefImgName;
        private String idCardImgName;
        private String licenseImgName;
        private String address;
        private String lawyerPhone;
        private String lawyerEmail;
        private String lawyerDescribe;
        private int terminalServer;
        /**
         * Null when never filled, so callers that iterate must check for null before taking the
         * size.
         */
        private List<FieldNamesBean> fieldNames;
        private List<ServerNamesBean> serverNames;

        public int getRealType() {
            return realType;
        }

        public String getRealName() {
            return realName;
        }

        public String getLawfirm() {
            return lawfirm;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSelefImg() {
            return selefImg;
        }

        public String getLicenseImg() {
            return licenseImg;
        }

        public String getIdCardImg() {
            return idCardImg;
        }

        public String getSelefImgName() {
            return selefImgName;
        }

        public String getIdCardImgName() {
            return idCardImgName;
        }

        public String getLicenseImgName() {
            return licenseImgName;
        }

        public String getAddress() {
            return address;
        }

        public String getLawyerPhone() {
            return lawyerPhone;
        }

        public String getLawyerEmail() {
            return lawyerEmail;
        }

        public String getLawyerDescribe() {
            return lawyerDescribe;
        }

        public int getTerminalServer() {
            return terminalServer;
        }

        public List<FieldNamesBean> getFieldNames() {
            return fieldNames;
        }

        public List<ServerNamesBean> getServerNames() {
            return serverNames;
        }

        /**
         * One service the lawyer offers. It has the same fields as ServiceInfo.DataBean except
         * hint, but it cannot be changed after it is filled.
         */
        public static class ServerNamesBean implements Serializable {
            private int serverId;
            private String serviceName;
            private String serviceTitle;
            private String serviceIcon;
            /**
             * Kept as text, not a number, so callers that do arithmetic must parse it first.
             */
            private String price;
            private String priceUnit;

            public int getServerId() {
                return serverId;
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

            public String getPrice() {
                return price;
            }

            public String getPriceUnit() {
                return priceUnit;
            }
        }

        /**
         * One practice field, given as an id and a display name; the id is text, not an int.
         */
        public static class FieldNamesBean implements Serializable {
            private String fieldId;
            private String fieldName;

            public String getFieldId() {
                return fieldId;
            }

            public String getFieldName() {
                return fieldName;
            }
        }
    }
}
