/*
 * Keeps the entry names and values from native code in two arrays, where a name and its value
 * share an index.
 */
package com.ibm.cognos.tm1;

/**
 * The configuration entries of a TM1 Server.
 */
public class ServerConfiguration
{
	/**
	 * Created by the native side; the names and values go pairwise.
	 */
	protected ServerConfiguration(String[] arrNames, String[] arrValues)
	{
		m_arrNames = arrNames;
		m_arrValues = arrValues;
	}

	/**
	 * @return the names of the configuration entries
	 */
	public String[] listNames()
	{
		return m_arrNames;
	}

	/**
	 * @param strName the name of an entry
	 * @return its value, or null when there is no such entry
	 */
	public String getValue(String strName)
	{
		// Scans the names in order, so the first match wins when a name repeats, and returns the
		// value at that same index; an unknown name falls through to null.
		for (int i = 0; i < m_arrNames.length; i++)
		{
			if (m_arrNames[i].equals(strName))
				return m_arrValues[i];
		}
		return null;
	}

	private String[] m_arrNames;
	private String[] m_arrValues;
}
