/*
 * Wraps the native handle of one cellset axis and keeps the dimension names and tuple count given
 * at construction, so the getters need no native call.
 */
package com.ibm.cognos.tm1;

/**
 * Peer over an axis of a cellset: its dimensions and its number of tuples.
 */
public class Axis extends Peer
{
	/**
	 * Created by the native side.
	 */
	protected Axis(long nPointer, String[] arrDimensions, long nCount)
	{
		super(nPointer);
		
		m_arrDimensions = arrDimensions;
		m_nCount = nCount;
	}

	/**
	 * @return the names of the dimensions on this axis
	 */
	public String[] getDimensions()
	{
		// Returns the stored array itself, so a caller that changes it changes what later callers
		// see.
		return m_arrDimensions;
	}

	/**
	 * @return the number of tuples on this axis
	 */
	public long getCount()
	{
		return m_nCount;
	}

	private String[] m_arrDimensions;
	private long m_nCount;
}
