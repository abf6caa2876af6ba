/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cube of a server: its dimensions in their original order and in storage order, and its
 * stored cells, keyed by element names in the original order.
 */
class CubeData
{
	String m_strName;
	final List<String> m_listDimensions = new ArrayList<>();
	final List<String> m_listStorageOrder = new ArrayList<>();
	final Map<List<String>, Object> m_mapCells = new HashMap<>();
	final Map<String, Object> m_mapAttributes = new HashMap<>();
	final Lock m_lock = new Lock();

	CubeData(String strName, List<String> listDimensions)
	{
		m_strName = strName;
		m_listDimensions.addAll(listDimensions);
		m_listStorageOrder.addAll(listDimensions);
	}
}
