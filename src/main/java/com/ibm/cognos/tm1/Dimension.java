/*
 * Represents one dimension by a native handle and the Server it belongs to. Only the Server is
 * stored in Java, so, unlike Cube, even getName is a native call on the handle and may throw
 * TM1Exception. Everything else is native as well: element creation and editing, weights and
 * types, element attributes, lookups, subsets, security, and rowsets over hierarchies, levels,
 * members, roots and subsets. Many queries come as overload families that add field names or tree
 * operators.
 */
package com.ibm.cognos.tm1;

import java.util.EnumSet;

public class Dimension extends Peer
{
	/**
	 * Protected, so only package code and subclasses construct it. The Server is stored without a
	 * check, and no name is kept, so every name lookup goes to native code.
	 */
	protected Dimension(long nPointer, Server Server)
	{
		super(nPointer);
		
		m_Server = Server;
	}
	
	public Server getServer()
	{
		return m_Server;
	}

	/**
	 * Each call crosses into native code, so read it once into a local when it is needed
	 * repeatedly, for example inside a loop over elements.
	 */
	public native String getName() throws TM1Exception;
	
	public native String getUniqueName() throws TM1Exception;

	public native String getCaption() throws TM1Exception;

	public native String getDefaultHierarchy() throws TM1Exception;

	public native long getCardinality() throws TM1Exception;

	public native long getOrdinal() throws TM1Exception;

	public native long getNumLevels() throws TM1Exception;

	/**
	 * The short createElement and addElement forms are separate native entry points, not Java
	 * delegations to the longer ones. No defaults for the parent, weight or external flag are
	 * filled in on the Java side.
	 */
	public native void createElement(String strName) throws TM1Exception;

	public native void createElement(String strName, String strParent, boolean bExternal) throws TM1Exception;

	public native void addElement(String strName, String strParent) throws TM1Exception;

	public native void addElement(String strName, String strParent, String strWeight, boolean bExternal) throws TM1Exception;

	public native void removeElement(String strName, String strParent) throws TM1Exception;
	
	public native void deleteElement(String strName) throws TM1Exception;
	
	public native void moveElement(String strName, String strParent, String strNewParent, boolean bExternal) throws TM1Exception;
	
	public native void setElementType(String strName, DimensionElementType nType) throws TM1Exception;

	public native void setElementWeight(String strName, String strParent, double dWeight) throws TM1Exception;

	public native void save() throws TM1Exception;
	
	public native void saveAs(String strName, boolean bExternal) throws TM1Exception;

	public native void edit() throws TM1Exception;

	public native boolean isRegistered() throws TM1Exception;
	
	public native Rowset getHierarchiesRowset(String strCriteria) throws TM1Exception;

	public native Rowset getHierarchiesRowset(String strCriteria, String[] fieldNames) throws TM1Exception;

	public native Rowset getLevelsRowset(String strCriteria, String strHierarchy) throws TM1Exception;

	public native Rowset getLevelsRowset(String strCriteria, String strHierarchy, String[] fieldNames) throws TM1Exception;

	public native Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand) throws TM1Exception;

	/**
	 * As in Cube, one TreeOperator and an EnumSet<TreeOperator> are distinct overloads. A bare
	 * null argument there is ambiguous at compile time unless it is cast.
	 */
	public native Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, TreeOperator parent) throws TM1Exception;

	public native Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, EnumSet<TreeOperator> parents) throws TM1Exception;

	public native Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, TreeOperator parent, String[] fieldNames) throws TM1Exception;

	public native Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, EnumSet<TreeOperator> parents, String[] fieldNames) throws TM1Exception;

	public native Rowset getAccessibleRootsRowset(String strCriteria) throws TM1Exception;

	public native Rowset getAccessibleRootsRowset(String strCriteria, String[] fieldNames) throws TM1Exception;

	public native Rowset getSubsetsRowset(String strCriteria) throws TM1Exception;

	public native Rowset getSubsetsRowset(String strCriteria, String[] fieldNames) throws TM1Exception;

	public native Hierarchy[] listHierarchies() throws TM1Exception;
	
	public native Subset[] listSubsets() throws TM1Exception;

	public native DimensionElement[] listElements() throws TM1Exception;

	public native DimensionElement[] findElementsByCaption(String strCaption) throws TM1Exception;
	
	public native DimensionElement[] listRootElements() throws TM1Exception;

	public native Hierarchy findHierarchy(String strName) throws TM1Exception;

	public native Subset findSubset(String strName) throws TM1Exception;

	public native DimensionElement findElement(String strName) throws TM1Exception;

	/**
	 * createSubset and createSubsetAll each come with and without a name. All four forms are
	 * native and return the resulting Subset.
	 */
	public native Subset createSubset() throws TM1Exception;
	
	public native Subset createSubset(String strName) throws TM1Exception;
	
	public native Subset createSubsetAll(String strName) throws TM1Exception;

	public native Subset createSubsetAll() throws TM1Exception;
	
	public native void deleteSubset(String strName) throws TM1Exception;
	
	public native AttributeDefinition[] listElementAttributeDefinitions() throws TM1Exception;

	public native AttributeDefinition findElementAttributeDefinition(String strName) throws TM1Exception;
	
	/**
	 * The two createElementAttribute forms differ only in the optional insert-after name and
	 * external flag. Both are native, with no Java-side defaults.
	 */
	public native void createElementAttribute(String strName, AttributeType nType) throws TM1Exception;

	public native void createElementAttribute(String strName, AttributeType nType, String strInsertAfter, boolean bExternal) throws TM1Exception;

	public native void deleteElementAttribute(String strName) throws TM1Exception;

	public native String getAttributeStringValue(String strElementName) throws TM1Exception;
	
	public native double getAttributeDoubleValue(String strElementName) throws TM1Exception;
	
	public native void setAttributeValue(String strElementName, String strValue) throws TM1Exception;
	
	public native void setAttributeValue(String strElementName, double dValue) throws TM1Exception;

	public native ObjectSecurityStatusType getSecurityStatus() throws TM1Exception;
	
	/**
	 * No field here records a lock or reservation, so only native code tracks whether one is held.
	 * Pair lock with unlock and reserve with release explicitly.
	 */
	public native void lock() throws TM1Exception;
	
	public native void unlock() throws TM1Exception;
	
	public native void reserve() throws TM1Exception;
	
	public native void release() throws TM1Exception;
	
	public native String getSecurityOwner() throws TM1Exception;
	
	/**
	 * The TM1 Server that this dimension belongs to.
	 */
	private Server m_Server;
}
