/*
 * Serializable holder for one politics entry: a code, a name, a sort order, three point values, a
 * show-more flag and a nested notice. Fields are public and are also exposed by plain setters and
 * getters that touch the same fields.
 */
package com.bravario.mode;

import java.io.Serializable;

public class HomeCurseTypeMode implements Serializable {
    public String politicsCode;
    public String politicsName;
    public int sort;
    /**
     * Points are doubles here, while the nested notice keeps its totals as strings.
     */
    public double tpoint;
    public double spoint;

    public double xxspoint;
    /**
     * When non-null, this object is written along with the entry, so NotifModel must stay
     * Serializable or serialization throws NotSerializableException.
     */
    public NotifModel notifModel;//通知
    public boolean showMore;

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setPoliticsCode(String politicsCode) {
        this.politicsCode = politicsCode;
    }

    public void setPoliticsName(String politicsName) {
        this.politicsName = politicsName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTpoint(double tpoint) {
        this.tpoint = tpoint;
    }

    public void setSpoint(double spoint) {
        this.spoint = spoint;
    }

    public void setXxspoint(double xxspoint) {
        this.xxspoint = xxspoint;
    }

    public void setNotifModel(NotifModel notifModel) {
        this.notifModel = notifModel;
    }

    public String getPoliticsCode() {
        return politicsCode;
    }

    public String getPoliticsName() {
        return politicsName;
    }

    public int getSort() {
        return sort;
    }

    public double getTpoint() {
        return tpoint;
    }

    public double getSpoint() {
        return spoint;
    }

    public double getXxspoint() {
        return xxspoint;
    }

    public NotifModel getNotifModel() {
        return notifModel;
    }

    /**
     * Returns false unless setShowMore(true) or a direct field write set it.
     */
    public boolean getShowMore() {
        return showMore;
    }

    /**
     * Static nested, so it holds no reference to an enclosing HomeCurseTypeMode and serializes on
     * its own.
     */
    public static class NotifModel implements Serializable {
        public String noticeContent;
        public String totalPoint;
        public String xxNoticeContent;
        public String xxTotalPoint;
        /**
         * A String rather than a boolean, so callers test its text.
         */
        public String isUseTpoint;
        /**
         * Defaults to false until set.
         */
        public boolean isShowNotice;

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setTotalPoint(String totalPoint) {
            this.totalPoint = totalPoint;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public void setXxNoticeContent(String xxNoticeContent) {
            this.xxNoticeContent = xxNoticeContent;
        }

        public String getXxNoticeContent() {
            return xxNoticeContent;
        }

        public void setXxTotalPoint(String xxTotalPoint) {
            this.xxTotalPoint = xxTotalPoint;
        }

        public String getXxTotalPoint() {
            return xxTotalPoint;
        }

        public void setIsUseTpoint(String isUseTpoint) {
            this.isUseTpoint = isUseTpoint;
        }

        public String getIsUseTpoint() {
            return isUseTpoint;
        }

        public void setIsShowNotice(boolean isShowNotice) {
            this.isShowNotice = isShowNotice;
        }

        public boolean getIsShowNotice() {
            return isShowNotice;
        }

    }

}
