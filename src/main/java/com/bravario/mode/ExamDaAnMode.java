/*
 * Plain data holder of three strings: questionId, answerNo and score.
 */
package com.bravario.mode;

public class ExamDaAnMode
{
	public String questionId;
	public String answerNo;
	public String score;
}
