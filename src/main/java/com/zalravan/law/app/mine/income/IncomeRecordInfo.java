/*
 * One bill-detail entry shown in the income list; the amount arrives as a string and is displayed
 * unchanged.
 */
package com.zalravan.law.app.mine.income;

public class IncomeRecordInfo {

    public static class DataBean {
        private String title;
        private String amount;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
