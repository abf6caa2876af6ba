/*
 * Kinds of input a process reads; ProcessIT reads ASCII files.
 */
package com.ibm.cognos.tm1;

/**
 * The kind of data source a process reads.
 */
public enum ProcessDataSourceType
{
	None,
	ASCII,
	ODBC,
	TM1CubeView,
	TM1DimensionSubset
}
