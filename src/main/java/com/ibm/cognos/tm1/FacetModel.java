package com.ibm.cognos.tm1;

/**
 * Only the name is stored on the Java side. Facet lists, the specification and query results come
 * from native calls each time and can throw TM1Exception.
 */
public class FacetModel extends Peer
{
    private String m_strName;

    //
    // Constructors
    //
    
    protected FacetModel(long   nPointer,
                         String strName)
    {
    	super(nPointer);
    
        m_strName = strName;
    }
    
    //
    // Property methods
    //
    
    public String getName()
    {
        return m_strName;
    }
    
    //
    // Native methods
    //
    
    // List all of a facet model's facet names.
    public native String[] listFacets() throws TM1Exception;

    // List all of a facet model's facet values for a specified facet.
    public native String[] listFacetValues(String strFacet) throws TM1Exception;

    // Get the facet query specification for a facet model.
    public native String getSpecification() throws TM1Exception;

    // Get a rowset with members for a set of facet values.
    public native Rowset getMembersRowset(String strSelectedFacet, String[] arrFacetValues, String[] arrAttributes) throws TM1Exception;

    /**
     * Same as the three-argument form with a null attribute array, not an empty one.
     */
    public Rowset getMembersRowset(String strSelectedFacet, String[] arrFacetValues) throws TM1Exception
    {
        return getMembersRowset(strSelectedFacet, arrFacetValues, null);
    }

    // Get a rowset with facets for a set of facet values.
    public Rowset getFacetsRowset(String strSelectedFacet) throws TM1Exception
    {
        // Passes null for the attribute array to the native overload.
        return getFacetsRowset(strSelectedFacet, null);
    }

    public native Rowset getFacetsRowset(String strSelectedFacet, String[] arrAttributes) throws TM1Exception;

    // Get a rowset with all facet values for the selected facets.
    public Rowset getFacetValuesRowset(String strSelectedFacet) throws TM1Exception
    {
        // Passes null for the attribute array to the native overload.
        return getFacetValuesRowset(strSelectedFacet, null);
    }

    public native Rowset getFacetValuesRowset(String strSelectedFacet, String[] arrAttributes) throws TM1Exception;

    // Execute a facet model query.
    public native FacetResultSet executeQuery(String strFacetQuerySpecification) throws TM1Exception;
}
