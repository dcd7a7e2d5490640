/*
 * A Serializable class with no fields; its constructor only calls Object's constructor.
 */
package com.bravario.mode;

import java.io.Serializable;

public class HomeNodataMode implements Serializable
{

	public HomeNodataMode()
	{
		super();
	}
}
