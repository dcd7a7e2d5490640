/*
 * Holds a points response: a code, a message and a DataBean whose seven lists each hold pointBean
 * entries that pair a date with a points value. Each list is set whole through its setter, and
 * nothing here converts or combines the lists. Both the dates and the points stay Strings.
 */
package com.bravario.mode;

import java.util.List;

public class PointList {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built on its own; each list stays null until its setter is
     * called.
     */
    public static class DataBean {
        private List<pointBean> apoint;
        private List<pointBean> epoint;
        private List<pointBean> ipoint;
        private List<pointBean> lpoint;
        private List<pointBean> spoint;
        private List<pointBean> tpoint;
        private List<pointBean> xxspoint;

        public List<pointBean> getXxspoint() {
            return xxspoint;
        }

        public void setXxspoint(List<pointBean> xxspoint) {
            this.xxspoint = xxspoint;
        }

        public List<pointBean> getTpoint() {
            return tpoint;
        }

        public void setTpoint(List<pointBean> tpoint) {
            this.tpoint = tpoint;
        }

        public List<pointBean> getSpoint() {
            return spoint;
        }

        public void setSpoint(List<pointBean> spoint) {
            this.spoint = spoint;
        }

        public List<pointBean> getEpoint() {
            return epoint;
        }

        public void setEpoint(List<pointBean> epoint) {
            this.epoint = epoint;
        }

        public List<pointBean> getIpoint() {
            return ipoint;
        }

        public void setIpoint(List<pointBean> ipoint) {
            this.ipoint = ipoint;
        }

        public List<pointBean> getLpoint() {
            return lpoint;
        }

        public void setLpoint(List<pointBean> lpoint) {
            this.lpoint = lpoint;
        }

        public List<pointBean> getApoint() {
            return apoint;
        }

        public void setApoint(List<pointBean> apoint) {
            this.apoint = apoint;
        }

        /**
         * Other code refers to this type by its lower-case name, as PointData does with
         * PointList.DataBean.pointBean.
         */
        public static class pointBean {
            private String pointDate;
            /**
             * Kept as text, so a caller must parse it before adding scores together.
             */
            private String points;

            public String getPointDate() {
                return pointDate;
            }

            public void setPointDate(String pointDate) {
                this.pointDate = pointDate;
            }

            public String getPoints() {
                return points;
            }

            public void setPoints(String points) {
                this.points = points;
            }
        }
    }
}
