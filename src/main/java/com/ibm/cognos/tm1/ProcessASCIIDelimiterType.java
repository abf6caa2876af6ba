/*
 * Fields are split by a delimiter character or by fixed widths.
 */
package com.ibm.cognos.tm1;

/**
 * How the fields of an ASCII data source are separated.
 */
public enum ProcessASCIIDelimiterType
{
	Delimited,
	FixedWidth
}
