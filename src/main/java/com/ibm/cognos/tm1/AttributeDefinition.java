/*
 * Holds the name and AttributeType of one element attribute as native code supplies them; both are
 * set once in the constructor and only read afterwards.
 */
package com.ibm.cognos.tm1;

/**
 * The definition of an element attribute.
 */
public class AttributeDefinition
{
	/**
	 * Created by the native side.
	 */
	protected AttributeDefinition(String strName, AttributeType eType)
	{
		m_strName = strName;
		m_eType = eType;
	}

	/**
	 * @return the attribute name
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * @return the attribute type
	 */
	public AttributeType getType()
	{
		return m_eType;
	}

	private String m_strName;
	private AttributeType m_eType;
}
