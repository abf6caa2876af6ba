/*
 * Lists whether an element holds numbers or strings, or consolidates others.
 */
package com.ibm.cognos.tm1;

/**
 * The type of a dimension element.
 */
public enum DimensionElementType
{
	Numeric,
	String,
	Consolidated
}
