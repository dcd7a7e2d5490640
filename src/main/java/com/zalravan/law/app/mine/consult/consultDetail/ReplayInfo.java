package com.zalravan.law.app.mine.consult.consultDetail;

public class ReplayInfo {

    public static class DataBean {
        private String replier;

        public String getReplier() {
            return replier;
        }
    }
}
