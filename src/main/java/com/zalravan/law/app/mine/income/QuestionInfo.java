/*
 * One frequently asked question and its answer, both plain strings read only through getters.
 */
package com.zalravan.law.app.mine.income;

public class QuestionInfo {

    public static class DataBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
