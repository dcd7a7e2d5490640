/*
 * Plain data holder of four strings: questionId, score, itemNo and type.
 */
package com.bravario.mode;

public class ExamInfoMode {
    public String questionId;
    public String score;
    public String itemNo;
    public String type;

}
