package com.zalravan.law.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表：省、市、区县逐级放在 children 中
 */
public class AreaInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String areaCode;
        private String areaName;
        private List<DataBean> children = new ArrayList<>();

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public List<DataBean> getChildren() {
            return children;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() { // the pickers show an item's text
            return areaName;
        }
    }
}
