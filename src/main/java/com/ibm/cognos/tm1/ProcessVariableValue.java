/*
 * Pairs a variable name with raw text for Process.evaluateVariables, which converts it with the
 * process's separators: in ProcessIT "1.234,5" comes back as "1234.5".
 */
package com.ibm.cognos.tm1;

/**
 * A process variable with a value to evaluate.
 */
public class ProcessVariableValue
{
	/**
	 * Creates a variable value.
	 */
	public ProcessVariableValue(String strName, String strValue)
	{
		m_strName = strName;
		m_strValue = strValue;
	}

	/**
	 * @return the variable name
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return m_strValue;
	}

	private String m_strName;
	private String m_strValue;
}
