/*
 * Lists the three value kinds an element attribute can take.
 */
package com.ibm.cognos.tm1;

/**
 * The type of an element attribute.
 */
public enum AttributeType
{
	String,
	Numeric,
	Alias
}
