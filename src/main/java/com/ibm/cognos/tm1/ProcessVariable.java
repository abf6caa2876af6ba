/*
 * Declares one data-source variable by name and numeric flag; ProcessIT lists them in the file's
 * column order, and a non-number in a numeric one is logged as a record error.
 */
package com.ibm.cognos.tm1;

/**
 * A variable of a process data source.
 */
public class ProcessVariable
{
	/**
	 * Creates a process variable.
	 */
	public ProcessVariable(String strName, boolean bNumeric)
	{
		m_strName = strName;
		m_bNumeric = bNumeric;
	}

	/**
	 * @return the variable name
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * @return whether the variable is numeric
	 */
	public boolean isNumeric()
	{
		return m_bNumeric;
	}

	private String m_strName;
	private boolean m_bNumeric;
}
