/*
 * Adds nothing to Rowset; it gives facet query results their own type while reusing the cursor and
 * the typed field getters.
 */
package com.ibm.cognos.tm1;

/**
 * The rowset of the members that a facet model query finds.
 */
public class FacetResultSet extends Rowset
{
	/**
	 * Created by the native side.
	 */
	protected FacetResultSet(long nPointer, boolean bForwardOnly, Field[] arrFields, long nCount)
	{
		super(nPointer, bForwardOnly, arrFields, nCount);
	}
}
