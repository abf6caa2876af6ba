package com.ibm.cognos.tm1;

/**
 * Name, caption, type, parent and component flags, index and level are copied in once at
 * construction and never refreshed. The native methods below ask the native side on every call, so
 * the cached fields and native results can disagree after changes.
 */
public class DimensionElement extends Peer
{
    /**
     * Kept so getDimension can return the owning dimension without a native call.
     */
    private Dimension            m_Dimension;
    private String               m_strName;
    private String               m_strCaption;
    private DimensionElementType m_eType;
    private boolean              m_bHasParents;
    private boolean              m_bHasComponents;
    private long                 m_nIndex;
    private long                 m_nLevel;

    //
    // Constructors
    //
    
    protected DimensionElement(long         nPointer,
                               Dimension    parentDimension,
                               String       strName,
                               String       strCaption,
                               DimensionElementType eType,
                               boolean      bHasParents,
                               boolean      bHasComponents,
                               long         nIndex,
                               long         nLevel)
    {
    	// The native handle is owned by Peer, which passes it to dispose when the object is
    	// finalized.
    	super(nPointer);
    
        // Initialize the member variables
        m_Dimension      = parentDimension;
        m_strName        = strName;
        m_strCaption     = strCaption;
        m_eType          = eType;
        m_bHasParents    = bHasParents;
        m_bHasComponents = bHasComponents;
        m_nIndex         = nIndex;
        m_nLevel         = nLevel;
    }
    
    //
    // Property Methods
    //
    
    public Dimension getDimension()
    {
        return m_Dimension;
    }

    public String getName()
    {
        return m_strName;
    }

    public String getCaption()
    {
        return m_strCaption;
    }

    public DimensionElementType getType()
    {
        return m_eType;
    }

    public boolean hasParents()
    {
        return m_bHasParents;
    }

    public boolean hasComponents()
    {
        return m_bHasComponents;
    }

    /**
     * Index and level are long values taken as the native layer supplies them, with no range check
     * here.
     */
    public long getIndex()
    {
        return m_nIndex;
    }

    public long getLevel()
    {
        return m_nLevel;
    }
    
    //
    // Convenience Methods to expose Global Privates
    //
    
    // List some or all of this dimension element's parents.
    public native DimensionElement[] listParents() throws TM1Exception;

    // List some or all of this dimension element's components.
    public native DimensionElement[] listComponents() throws TM1Exception;

    // Get this dimension element's attribute value.
    public native String getAttributeStringValue(String strAttributeName) throws TM1Exception;

    // Get this dimension element's attribute value.
    public native double getAttributeDoubleValue(String strAttributeName) throws TM1Exception;

    // Set this dimension element's attribute value.
    public native void setAttributeValue(String strAttributeName, String strValue) throws TM1Exception;

    // Set this dimension element's attribute value.
    public native void setAttributeValue(String strAttributeName, double dblValue) throws TM1Exception;

    // Determine whether an object is available to be updated.
    public native ObjectSecurityStatusType getSecurityStatus() throws TM1Exception;

    // Gain exclusive update (and write, save, and commit) access to a object.
    public native void lock() throws TM1Exception;

    // Relinquish exclusive update (and write) access to a object.
    public native void unlock() throws TM1Exception;

    // Gain exclusive and persistent update (and write, save, and commit) access to a object.
    public native void reserve() throws TM1Exception;

    // Terminate persistent exclusive access to a object.
    public native void release() throws TM1Exception;

    // Determine who owns security access to this object.
    public native String getSecurityOwner() throws TM1Exception;
}
