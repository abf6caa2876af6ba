/*
 * Holds a cube's revision number; CubeIT checks that it grows after cells are written.
 */
package com.ibm.cognos.tm1;

/**
 * The change counter of a cube.
 */
public class RevisionStamp
{
	/**
	 * Created by the native side.
	 */
	protected RevisionStamp(long nRevision)
	{
		m_nRevision = nRevision;
	}

	/**
	 * @return the revision
	 */
	public long getRevision()
	{
		return m_nRevision;
	}

	private long m_nRevision;
}
