/*
 * Plain data holder of three strings: questionId, answerNo and selectId.
 */
package com.bravario.mode;

public class ExamAnswerMode
{
	public String questionId;
	public String answerNo;
	public String selectId;
}
