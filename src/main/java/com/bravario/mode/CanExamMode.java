/*
 * Plain data holder pairing an int code with a message string.
 */
package com.bravario.mode;

public class CanExamMode
{
	public int code;
	public String message;
}
