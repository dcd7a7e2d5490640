/*
 * Wraps a rows list of RowsBean records whose public fields are all strings, so numeric-looking
 * values must be parsed by the caller.
 */
package com.bravario.mode;

import java.util.List;

/**
 * 某一题型的收藏题目列表
 */
public class CollectInfoMode {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        public String id;
        public String questionId;
        public String content;
        public String options;
        public String itemNo;
        public String answerNo;
        public String userselect;
        public String courseTitle;
    }
}
