/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

/**
 * A facet model over a dimension's element attributes.
 */
class FacetModelHandle extends Handle
{
	final ServerHandle m_server;
	DimData m_dimension;

	FacetModelHandle(ServerHandle server, DimData dimension)
	{
		m_server = server;
		m_dimension = dimension;
	}
}
