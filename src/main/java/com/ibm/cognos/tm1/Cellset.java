/*
 * Pairs a native cell-set handle with three values fixed at construction: the undefined-value
 * marker, the cube name and the axis count. The getters return these without a native call. Row
 * navigation and field reads override Rowset with native versions, so a Cellset used through a
 * Rowset reference still reads through its own handle. The axes come from native code on the first
 * getAxes call and are cached for the life of the object.
 */
package com.ibm.cognos.tm1;

public class Cellset extends Rowset
{
	/**
	 * The pointer, ownership flag, fields and record count go to Rowset. The rest is kept here and
	 * never refreshed, so getUndefVal, getCubeName and getAxisCount keep returning the values from
	 * construction time.
	 */
	protected Cellset(long nPointer, boolean bOwned, Field[] arrFields, long nRecords, double dUndefVal, String strCubeName, long nNumAxes)
	{
		super(nPointer, bOwned, arrFields, nRecords);
		
		m_dUndefVal = dUndefVal;
		m_strCubeName = strCubeName;
		m_nNumAxes = nNumAxes;
		// null marks the axes as not yet fetched, and getAxes tests for exactly this.
		m_arrAxes = null;
	}

	/**
	 * Declares no TM1Exception, which is why getAxes can declare none either.
	 */
	protected native Axis[] internalGetAxes();
	
	@Override
	public native long getFieldIndex(String strName) throws TM1Exception;
	
	@Override
	public native void reset() throws TM1Exception;
	
	@Override
	public native boolean seek(long nRow) throws TM1Exception;
	
	@Override
	public native boolean getNext() throws TM1Exception;
	
	@Override
	public native FieldType getFieldType(long nField) throws TM1Exception;
	
	@Override
	public native String getStringField(long nField) throws TM1Exception;
	
	@Override
	public native double getDoubleField(long nField) throws TM1Exception;
	
	@Override
	public native long getIntegerField(long nField) throws TM1Exception;

	@Override
	public native boolean getBooleanField(long nField) throws TM1Exception;

	public native Rowset getAxisRowset(int nIndex) throws TM1Exception;

	public native Rowset getAxisRowset(int nIndex, String[] arrFields) throws TM1Exception;

	public native CellStatus getCellStatus() throws TM1Exception;
	
	public native void updateCell(long nOrdinal, double dValue) throws TM1Exception;
	
	public native void updateCell(long nOrdinal, double dValue, boolean bAdd) throws TM1Exception;
	
	public native void updateCell(long nOrdinal, String strValue) throws TM1Exception;
	
	public native void updateCell(long nOrdinal, String strValue, boolean bAdd) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, String strValue, boolean bAdd) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, String strValue) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, String[] arrValues, String strDelim) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, String[] arrValues, String strDelim, boolean bAdd) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, String strValues, String[] arrDelimitedValues, String strDelim) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, String strValues, String[] arrDelimitedValues, String strDelim, boolean bAdd) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, long nOffset, String strInitialValue, boolean bAdd) throws TM1Exception;

	public native void updateCells(long nStartingOrdinal, long nOffset, String strInitialValue) throws TM1Exception;

	public native void flushUpdates() throws TM1Exception;
	
	public native String[] getPickListItems(long nCol) throws TM1Exception;
	
	public native boolean hasPickList() throws TM1Exception;
	
	public native boolean hasChanged() throws TM1Exception;
	
	public long getAxisCount() {
		return m_nNumAxes;
	}
	
	public double getUndefVal() {
		return m_dUndefVal;
	}

	public String getCubeName() {
		return m_strCubeName;
	}
	
	/**
	 * Not synchronized, so two threads that call it for the first time at once may both run the
	 * native fetch, and the later result replaces the earlier one. If internalGetAxes returns
	 * null, nothing is cached and the next call fetches again. All callers get the same cached
	 * array, so a slot one caller changes is what later callers see.
	 */
	public Axis[] getAxes() {

		//	the axes are fetched once and cached
		if(m_arrAxes == null)
			m_arrAxes = internalGetAxes(); 
		
		return m_arrAxes;
	}
	
	private double m_dUndefVal;
	private String m_strCubeName;
	private long m_nNumAxes;
	private Axis[] m_arrAxes;

}
