/*
 * Pairs the correct answer with the submitted answer for a single practice question.
 */
package com.bravario.mode;

public class LianXiAnswerMode {
    public String realAnswer;//正确答案
    public String yourAnswer;//提交的答案
}
