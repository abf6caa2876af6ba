/*
 * Tells which typed Rowset getter fits a column's values.
 */
package com.ibm.cognos.tm1;

/**
 * The type of a rowset field, one for each of the typed Rowset getters.
 */
public enum FieldType
{
	String,
	Double,
	Integer,
	Boolean
}
