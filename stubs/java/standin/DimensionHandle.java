/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Subset;

import java.util.ArrayList;
import java.util.List;

/**
 * A dimension, as found through a cube (nOrdinal its 1-based position there) or a dimension.
 */
class DimensionHandle extends Handle
{
	final ServerHandle m_server;
	DimData m_dimension;
	final int m_nOrdinal;

	DimensionHandle(ServerHandle server, DimData dimension, int nOrdinal)
	{
		m_server = server;
		m_dimension = dimension;
		m_nOrdinal = nOrdinal;
	}

	/**
	 * @return the dimension that this wrapper's calls read and change
	 */
	DimData data()
	{
		return m_dimension;
	}

	String getName()
	{
		return data().m_strName;
	}

	Subset createSubset(String strName)
	{
		return subset(strName, new ArrayList<>());
	}

	Subset createSubsetAll(String strName)
	{
		return subset(strName, new ArrayList<>(data().m_mapElements.keySet()));
	}

	/**
	 * A named subset is kept by the dimension; an unnamed one only by its wrapper.
	 */
	private Subset subset(String strName, List<String> listElements)
	{
		if (strName != null)
			data().m_mapSubsets.put(strName, listElements);
		return Bridge.wrap(Subset.class, new SubsetHandle(this, listElements), m_wrapper, strName);
	}
}
