/*
 * Holds a list of StudyMode rows; rows stays null until setRows is called.
 */
package com.bravario.mode;

import java.util.List;

public class CurseListMode
{
	private List<StudyMode> rows;

	public void setRows(List<StudyMode> rows)
	{
		this.rows = rows;
	}

	public List<StudyMode> getRows()
	{
		return rows;
	}
}
