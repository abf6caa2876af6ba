/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import java.util.Map;

/**
 * A process, as found through a logon.
 */
class ProcessHandle extends Handle
{
	final ServerHandle m_server;
	ProcessData m_process;

	ProcessHandle(ServerHandle server, ProcessData process)
	{
		m_server = server;
		m_process = process;
	}

	@Override
	Map<String, Object> properties()
	{
		return m_process.m_mapProperties;
	}

	String getName()
	{
		return m_process.m_strName;
	}
}
