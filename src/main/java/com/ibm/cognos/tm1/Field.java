/*
 * Describes one rowset column by name and FieldType; the values themselves are read through the
 * Rowset getters by column index.
 */
package com.ibm.cognos.tm1;

/**
 * A column of a rowset.
 */
public class Field
{
	/**
	 * Created by the native side.
	 */
	protected Field(String strName, FieldType eType)
	{
		m_strName = strName;
		m_eType = eType;
	}

	/**
	 * @return the field name
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * @return the field type
	 */
	public FieldType getType()
	{
		return m_eType;
	}

	private String m_strName;
	private FieldType m_eType;
}
