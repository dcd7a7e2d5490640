package com.bravario.mode;

/**
 * 题目答案模型
 */

public class LianXiDaAnMode {
    public String questionId;//题目ID
    public String answerNo;//提交答案选项
    /**
     * The score is kept as text, so parse it before any arithmetic.
     */
    public String score;//打分
}
