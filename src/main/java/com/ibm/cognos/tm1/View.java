/*
 * Wraps the native handle of a cube view and caches the name given by native code.
 */
package com.ibm.cognos.tm1;

/**
 * Peer over a cube view.
 */
public class View extends Peer
{
	/**
	 * Created by the native side.
	 */
	protected View(long nPointer, Cube Cube, String strName)
	{
		super(nPointer);
		
		m_Cube = Cube;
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
	private Cube m_Cube;
	private String m_strName;
}
