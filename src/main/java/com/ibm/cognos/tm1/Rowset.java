/*
 * Wraps a native rowset. The forward-only flag, the field list and the row count are fixed at
 * construction and returned from Java fields. Moving through rows and reading values goes through
 * native calls. Field readers take a long field index, which getFieldIndex gives for a name.
 */
package com.ibm.cognos.tm1;

public class Rowset extends Peer
{
    private boolean m_bForwardOnly;
    private Field[] m_arrFields;
    private long    m_nCount;
	
    //
    // Constructors
    //
    
    protected Rowset(long       nPointer,
                     boolean    bForwardOnly,
                     Field[]    arrFields,
                     long       nCount)
    {
    	super(nPointer);
    
        // Initialize the member variables
        m_bForwardOnly = bForwardOnly;
        // Stored and returned without copying, so a caller who changes the array affects every
        // later getFields result.
        m_arrFields    = arrFields;
        m_nCount       = nCount;
    }
    
    //
    // Property methods
    //
    
    public boolean isForwardOnly()
    {
        return m_bForwardOnly;
    }

    public Field[] getFields()
    {
        return m_arrFields;
    }

    public long getCount()
    {
        return m_nCount;
    }
    
    //
    // Public native methods
    //
    
    public native long getFieldIndex(String strFieldName) throws TM1Exception;

    public native void reset() throws TM1Exception;

    public native boolean seek(long nIndex) throws TM1Exception; 

    public native boolean getNext() throws TM1Exception;

    public native FieldType getFieldType(long nField) throws TM1Exception;

    public native String getStringField(long nField) throws TM1Exception; 

    public native double getDoubleField(long nField) throws TM1Exception;

    public native long getIntegerField(long nField) throws TM1Exception;

    public native boolean getBooleanField(long nField) throws TM1Exception;
}
