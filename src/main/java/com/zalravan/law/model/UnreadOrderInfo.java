/*
 * Holds a code and a DataBean with five int counters, type_0 through type_4, each read through its
 * own getter.
 */
package com.zalravan.law.model;

public class UnreadOrderInfo {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counters are separate fields, not an array, so another type needs both a new field and a
         * new getter.
         */
        private int type_0;
        private int type_1;
        private int type_2;
        private int type_3;
        private int type_4;

        public int getType_0() {
            return type_0;
        }

        public int getType_1() {
            return type_1;
        }

        public int getType_2() {
            return type_2;
        }

        public int getType_3() {
            return type_3;
        }

        public int getType_4() {
            return type_4;
        }
    }
}
