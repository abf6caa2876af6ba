/*
 * Names the four write states a single cell can report.
 */
package com.ibm.cognos.tm1;

/**
 * The write status of a cell.
 */
public enum CellStatus
{
	Updateable,
	Consolidated,
	NoWriteAccess,
	Locked
}
