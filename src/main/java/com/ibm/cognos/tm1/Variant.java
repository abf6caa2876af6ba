/*
 * Holds either a string or a double, and the constructor chosen sets m_bString. Only the getter
 * that matches isString returns a value that was set.
 */
package com.ibm.cognos.tm1;

/**
 * A value that is either a string or a number.
 */
public class Variant
{
	/**
	 * Creates a string value.
	 */
	public Variant(String strValue)
	{
		m_bString = true;
		m_strValue = strValue;
	}

	/**
	 * Creates a numeric value.
	 */
	public Variant(double dValue)
	{
		m_bString = false;
		m_dValue = dValue;
	}

	/**
	 * @return true for a string value, false for a number
	 */
	public boolean isString()
	{
		return m_bString;
	}

	/**
	 * @return the string value
	 */
	public String getString()
	{
		return m_strValue;
	}

	/**
	 * @return the numeric value
	 */
	public double getDouble()
	{
		return m_dValue;
	}

	/**
	 * Records which constructor ran; the field the other constructor would set keeps its Java
	 * default, null or 0.0.
	 */
	private boolean m_bString;
	private String m_strValue;
	private double m_dValue;
}
