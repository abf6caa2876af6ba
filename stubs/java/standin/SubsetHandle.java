/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import java.util.List;

/**
 * A subset: elements of the dimension it was made through; a named one shares its list with
 * the dimension's subsets.
 */
class SubsetHandle extends Handle
{
	final DimensionHandle m_dimension;
	final List<String> m_listElements;

	SubsetHandle(DimensionHandle dimension, List<String> listElements)
	{
		m_dimension = dimension;
		m_listElements = listElements;
	}
}
