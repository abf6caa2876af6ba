/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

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

	String getName()
	{
		return m_dimension.m_strName;
	}
}
