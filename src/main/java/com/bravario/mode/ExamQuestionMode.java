/*
 * Plain data holder of four strings: content, questionId, type and options.
 */
package com.bravario.mode;

public class ExamQuestionMode
{
	public String content;
	public String questionId;
	public String type;
	public String options;
}
