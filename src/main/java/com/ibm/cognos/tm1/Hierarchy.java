/*
 * Wraps the native handle of one dimension hierarchy and caches the name passed by native code, so
 * getName needs no native call.
 */
package com.ibm.cognos.tm1;

/**
 * Peer over a dimension hierarchy.
 */
public class Hierarchy extends Peer
{
	/**
	 * Created by the native side.
	 */
	protected Hierarchy(long nPointer, Dimension Dimension, String strName)
	{
		super(nPointer);
		
		m_Dimension = Dimension;
		m_strName = strName;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return m_strName;
	}

	@SuppressWarnings("unused")
	private Dimension m_Dimension;
	private String m_strName;
}
