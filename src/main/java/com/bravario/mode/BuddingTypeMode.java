/*
 * Plain data holder pairing a string code with a boolean data flag.
 */
package com.bravario.mode;

public class BuddingTypeMode
{
	public String code;
	public boolean data;
}
