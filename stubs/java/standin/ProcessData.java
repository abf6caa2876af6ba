/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * A process of a server: its properties as they were set.
 */
class ProcessData
{
	String m_strName;
	final Map<String, Object> m_mapProperties = new HashMap<>();

	ProcessData(String strName)
	{
		m_strName = strName;
	}

	ProcessData copy(String strName)
	{
		ProcessData process = new ProcessData(strName);
		process.m_mapProperties.putAll(m_mapProperties);
		return process;
	}
}
