/*
 * Represents one cube by a native handle, the Server it belongs to and its name. The name and
 * Server are kept in Java and returned directly. Everything else is a native call on the handle:
 * rules, views, rowsets, cell reads and updates, attributes, security, locking and dimension
 * order. Many calls come as overload families that differ only in the optional arguments they
 * accept, such as a field-name list, a DimensionOrder, a control-dimension flag, or one
 * TreeOperator versus an EnumSet of them.
 */
package com.ibm.cognos.tm1;

import java.util.Date;
import java.util.EnumSet;

public class Cube extends Peer
{
	/**
	 * Protected, so only package code and subclasses construct it. Neither the Server nor the name
	 * is checked, and both are kept exactly as passed.
	 */
	protected Cube(long nPointer, Server Server, String strName)
	{
		super(nPointer);
		
		m_Server = Server;
		m_strName = strName;
	}
	
	public Server getServer()
	{
		return m_Server;
	}
	
	/**
	 * Answered from the stored name with no native call, unlike getCaption, so it cannot throw
	 * TM1Exception. It also returns any value that package code later writes into m_strName.
	 */
	public String getName()
	{
		return m_strName;
	}

	public native String getCaption() throws TM1Exception;

	public native RevisionStamp getRevision() throws TM1Exception;

	public native String getMeasuresDimension() throws TM1Exception;

	public native String getTimeDimension() throws TM1Exception;

	public native double getUndefVal() throws TM1Exception;

	public native Date getLastSchemaUpdate() throws TM1Exception;

	public native Date getLastDataUpdate() throws TM1Exception;

	public native boolean isWriteEnabled() throws TM1Exception;

	public native void saveChanges() throws TM1Exception;

	public native boolean isChangeLogEnabled() throws TM1Exception;

	public native void enableChangeLog(boolean bEnable) throws TM1Exception;

	public native String getRules() throws TM1Exception;

	public native void setRules(String strRules) throws TM1Exception;

	/**
	 * The four validateRules overloads take rules text, a CubeValidateRulesResult, both or
	 * neither, and each returns a boolean from its own native entry point.
	 */
	public native boolean validateRules() throws TM1Exception;

	public native boolean validateRules(CubeValidateRulesResult result) throws TM1Exception;

	public native boolean validateRules(String strRules) throws TM1Exception;

	public native boolean validateRules(String strRules, CubeValidateRulesResult result) throws TM1Exception;

	public native View findView(String strName) throws TM1Exception;
	
	public native View[] listViews() throws TM1Exception;

	public native Dimension findDimension(String strName) throws TM1Exception;
	
	/**
	 * The four listDimensions overloads cover every mix of a control-dimension flag and a
	 * DimensionOrder. The no-argument form is its own native call, not a Java delegation that
	 * supplies defaults.
	 */
	public native Dimension[] listDimensions() throws TM1Exception;

	public native Dimension[] listDimensions(DimensionOrder orderBy) throws TM1Exception;

	public native Dimension[] listDimensions(boolean bIncludeControlDimensions) throws TM1Exception;

	public native Dimension[] listDimensions(boolean bIncludeControlDimensions, DimensionOrder orderBy) throws TM1Exception;

	/**
	 * Every getDimensionsRowset overload takes the criteria string first. The longer ones add the
	 * control-dimension flag, then field names, a DimensionOrder or both.
	 */
	public native Rowset getDimensionsRowset(String strCriteria) throws TM1Exception;

	public native Rowset getDimensionsRowset(String strCriteria, boolean bIncludeControlDimensions) throws TM1Exception;	

	public native Rowset getDimensionsRowset(String strCriteria, boolean bIncludeControlDimensions, DimensionOrder orderBy) throws TM1Exception;
	
	public native Rowset getDimensionsRowset(String strCriteria, boolean bIncludeControlDimensions, String[] fieldNames) throws TM1Exception;	

	public native Rowset getDimensionsRowset(String strCriteria, boolean bIncludeControlDimensions, String[] fieldNames, DimensionOrder orderBy) throws TM1Exception;

	public native Rowset getHierarchiesRowset(String strCriteria, String strDimension) throws TM1Exception;
	
	public native Rowset getHierarchiesRowset(String strCriteria, String strDimension, String[] fieldNames) throws TM1Exception;
	
	public native Rowset getLevelsRowset(String strCriteria, String strDimension, String strHierarchy) throws TM1Exception;

	public native Rowset getLevelsRowset(String strCriteria, String strDimension, String strHierarchy, String[] fieldNames) throws TM1Exception;

	public native Rowset getSubsetsRowset(String strCriteria, String strDimension) throws TM1Exception;

	public native Rowset getSubsetsRowset(String strCriteria, String strDimension, String[] fieldNames) throws TM1Exception;
	
	public native Rowset getMembersRowset(String strCriteria, String strDimension, String strHierarchy, String strExpand) throws TM1Exception;

	/**
	 * A single TreeOperator and an EnumSet<TreeOperator> are separate overloads. A bare null in
	 * that position therefore fails to compile as ambiguous unless it is cast to one of the two
	 * types. The same holds for the fieldNames variants.
	 */
	public native Rowset getMembersRowset(String strCriteria, String strDimension, String strHierarchy, String strExpand, TreeOperator parent) throws TM1Exception;

	public native Rowset getMembersRowset(String strCriteria, String strDimension, String strHierarchy, String strExpand, EnumSet<TreeOperator> parents) throws TM1Exception;

	public native Rowset getMembersRowset(String strCriteria, String strDimension, String strHierarchy, String strExpand, TreeOperator parent, String[] fieldNames) throws TM1Exception;

	public native Rowset getMembersRowset(String strCriteria, String strDimension, String strHierarchy, String strExpand, EnumSet<TreeOperator> parents, String[] fieldNames) throws TM1Exception;

	public native Rowset getAccessibleRootsRowset(String strCriteria, String strDimension) throws TM1Exception;

	public native Rowset getAccessibleRootsRowset(String strCriteria, String strDimension, String[] fieldNames) throws TM1Exception;

	public native Rowset getViewsRowset(String strCriteria) throws TM1Exception;
	
	public native Rowset getViewsRowset(String strCriteria, String[] fieldNames) throws TM1Exception;
	
	public native Cellset executeView(String strName) throws TM1Exception;
	
	/**
	 * Returns a whole Cellset rather than a value, so the caller reads the cell through Cellset's
	 * row and field methods.
	 */
	public native Cellset getCell(String[] arrElements) throws TM1Exception;
	
	public native void updateCell(String[] arrElements, double dValue) throws TM1Exception;

	public native void updateCell(String[] arrElements, String strValue) throws TM1Exception;

	/**
	 * The updateCells overloads take values as one string, a String[] or String[][] with a
	 * delimiter, or a string plus delimited parts. Each shape has its own native entry point.
	 */
	public native void updateCells(String[] arrElements, String strValue) throws TM1Exception;

	public native void updateCells(String[] arrElements, String[][] arrValues, String strDelim) throws TM1Exception;

	public native void updateCells(String[] arrElements, String[] arrValues, String strDelim) throws TM1Exception;

	public native void updateCells(String[] arrElements, String strValues, String[] arrDelimitedValues, String strDelim) throws TM1Exception;

	public native View createView(String strName, Subset[] subsetsToAddOnRows, Subset[] subsetsToAddOnColumns, Subset[] subsetsToAddOnTitles) throws TM1Exception;

	public native void deleteView(String strName) throws TM1Exception;
		
	public native String getAttributeStringValue(String strAttr) throws TM1Exception;
	
	public native double getAttributeDoubleValue(String strAttr) throws TM1Exception;
	
	public native void setAttributeValue(String strAttr, String strValue) throws TM1Exception;
	
	public native void setAttributeValue(String strAttr, double dValue) throws TM1Exception;

	public native Cube createCellSecurityCube() throws TM1Exception;
	
	public native Cube getCellSecurityCube() throws TM1Exception;

	public native boolean hasCellSecurityCube() throws TM1Exception;

	public native Cube createPickListCube() throws TM1Exception;
	
	public native Cube getPickListCube() throws TM1Exception;

	public native boolean hasPickListCube() throws TM1Exception;

	public native String[] getPickListItems(String[] arrElements) throws TM1Exception;
	
	public native boolean hasPickList(String[] arrElements) throws TM1Exception;
	
	public native void copySlice(String[] arrFromSlice, String[] arrToSlice) throws TM1Exception;

	public native void addDimension(String strDimensionName, String strLevel) throws TM1Exception;

	public native void deleteDimensions(String[] arrDimensionNames, String[] arrLevelNames) throws TM1Exception;

	public native ObjectSecurityStatusType getSecurityStatus() throws TM1Exception;
	
	/**
	 * The Java object holds no lock or reservation state, so only native code knows whether lock
	 * or reserve is in effect. Pair each call with unlock or release explicitly.
	 */
	public native void lock() throws TM1Exception;
	
	public native void unlock() throws TM1Exception;
	
	public native void reserve() throws TM1Exception;
	
	public native void release() throws TM1Exception;
	
	public native String getSecurityOwner() throws TM1Exception;

	public native double setDimensionsOrder(String[] arrDimensions) throws TM1Exception;

	public native double testDimensionsOrder(String[] arrDimensions) throws TM1Exception;

	/**
	 * The only native method in this class that declares no TM1Exception, so callers need no catch
	 * for it.
	 */
	public native long getMemoryUsage();

	/**
	 * Set only in the constructor and never replaced.
	 */
	private Server m_Server;
	/**
	 * Has package access, so other classes in com.ibm.cognos.tm1 can read or replace it directly.
	 * getName then returns whatever it holds.
	 */
	String m_strName;
}
