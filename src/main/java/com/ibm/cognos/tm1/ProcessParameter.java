/*
 * Pairs a parameter name with a Variant for Process.setParameters or execute; the value may be
 * null, which ProcessIT uses to get parameter errors.
 */
package com.ibm.cognos.tm1;

/**
 * A parameter of a process, with its value.
 */
public class ProcessParameter
{
	/**
	 * Creates a process parameter.
	 */
	public ProcessParameter(String strName, Variant value)
	{
		m_strName = strName;
		m_Value = value;
	}

	/**
	 * @return the parameter name
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * @return the parameter value
	 */
	public Variant getValue()
	{
		return m_Value;
	}

	private String m_strName;
	private Variant m_Value;
}
