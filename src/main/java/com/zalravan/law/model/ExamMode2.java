/*
 * A read-only holder for a list of Data entries, each pairing a long id with an exam name; nothing
 * here sets them.
 */
package com.zalravan.law.model;

import java.util.List;

public class ExamMode2 {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private long id;
        private String examName;

        public long getId() {
            return id;
        }

        public String getExamName() {
            return examName;
        }
    }
}
