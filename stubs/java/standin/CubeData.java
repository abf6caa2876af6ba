/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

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
	String m_strRules = "";
	boolean m_bChangeLog;
	long m_nRevision;
	final Date[] m_arrUpdates = { new Date(), new Date() };

	/**
	 * Views: on each axis (columns, rows, titles) its subsets, each [dimension, elements...].
	 */
	final Map<String, List<List<List<String>>>> m_mapViews = new LinkedHashMap<>();

	CubeData(String strName, List<String> listDimensions)
	{
		m_strName = strName;
		m_listDimensions.addAll(listDimensions);
		m_listStorageOrder.addAll(listDimensions);
	}

	/**
	 * Moves the revision and m_arrUpdates[1] (data, bData) or [0] (schema).
	 */
	void changed(boolean bData)
	{
		int n = bData ? 1 : 0;
		m_nRevision++;
		m_arrUpdates[n] = new Date(Math.max(System.currentTimeMillis(), m_arrUpdates[n].getTime() + 1));
	}

	/**
	 * Replaces each cell's key by what opKey makes of it, dropping the cell for null.
	 */
	void rekey(UnaryOperator<List<String>> opKey)
	{
		Map<List<String>, Object> mapCells = new HashMap<>(m_mapCells);
		m_mapCells.clear();
		mapCells.forEach((listKey, value) ->
		{
			List<String> listNew = opKey.apply(new ArrayList<>(listKey));
			if (listNew != null)
				m_mapCells.put(listNew, value);
		});
		changed(false);
	}

	/**
	 * @return the count of nodes of a tree of the cells' keys in the given order of dimensions, times a fixed size
	 */
	long memory(List<String> listOrder)
	{
		Set<List<String>> setNodes = new HashSet<>();
		for (List<String> listKey : m_mapCells.keySet())
		{
			for (int i = 1; i <= listOrder.size(); i++)
				setNodes.add(listOrder.subList(0, i).stream().map(strDimension -> listKey.get(m_listDimensions.indexOf(strDimension))).toList());
		}
		// A fixed 64 bytes per node of the key tree is only an estimate, unlike a TM1 Server,
		// which reports the memory the cube really takes.
		return 64L * setNodes.size();
	}
}
