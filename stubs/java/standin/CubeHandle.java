/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Cellset;
import com.ibm.cognos.tm1.Dimension;
import com.ibm.cognos.tm1.DimensionElementType;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.TM1Exception;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A cube, as found through a logon: its cells read and written.
 */
class CubeHandle extends Handle
{
	final ServerHandle m_server;
	CubeData m_cube;

	CubeHandle(ServerHandle server, CubeData cube)
	{
		m_server = server;
		m_cube = cube;
	}

	DimData dimension(int nIndex)
	{
		return m_server.m_server.m_mapDimensions.get(m_cube.m_listDimensions.get(nIndex));
	}

	/**
	 * @return the elements as a cell key: one existing element of each dimension
	 */
	List<String> key(String[] arrElements) throws TM1Exception
	{
		if (arrElements.length != m_cube.m_listDimensions.size())
			throw Bridge.error(ErrorCode.CubeNumberOfKeysInvalid, "cube " + m_cube.m_strName + " has " + m_cube.m_listDimensions.size() + " dimensions");
		for (int i = 0; i < arrElements.length; i++)
		{
			if (!dimension(i).m_mapElements.containsKey(arrElements[i]))
				throw Bridge.error(ErrorCode.CubeKeyInvalid, "no element " + arrElements[i] + " in " + m_cube.m_listDimensions.get(i));
		}
		return new ArrayList<>(Arrays.asList(arrElements));
	}

	/**
	 * @return whether the cell is a string cell: its element of the last dimension is a String element
	 */
	boolean isString(List<String> listKey)
	{
		int nLast = listKey.size() - 1;
		return dimension(nLast).isString(listKey.get(nLast));
	}

	/**
	 * @return whether an element of the key is consolidated
	 */
	boolean isConsolidated(List<String> listKey)
	{
		for (int i = 0; i < listKey.size(); i++)
		{
			if (dimension(i).m_mapElements.get(listKey.get(i)).m_eType == DimensionElementType.Consolidated)
				return true;
		}
		return false;
	}

	/**
	 * @return a cell's value: a string, or a number, for a consolidated cell the weighted sum of
	 * the leaves under it
	 */
	Object read(List<String> listKey)
	{
		if (isString(listKey) || !isConsolidated(listKey))
			return m_cube.m_mapCells.getOrDefault(listKey, isString(listKey) ? "" : (Object) 0.0);
		List<Map<String, Double>> listLeaves = new ArrayList<>();
		for (int i = 0; i < listKey.size(); i++)
			listLeaves.add(dimension(i).leaves(listKey.get(i)));
		double dSum = 0;
		for (Map.Entry<List<String>, Object> entry : m_cube.m_mapCells.entrySet())
		{
			double dWeight = entry.getValue() instanceof Double ? (Double) entry.getValue() : 0;
			for (int i = 0; i < listLeaves.size() && dWeight != 0; i++)
				dWeight *= listLeaves.get(i).getOrDefault(entry.getKey().get(i), 0.0);
			dSum += dWeight;
		}
		return dSum;
	}

	/**
	 * Writes a cell, a String for a string cell, a Double for a numeric one.
	 */
	void write(List<String> listKey, Object value) throws TM1Exception
	{
		if (m_cube.m_lock.heldByOther(m_server.m_strUser))
			throw Bridge.error(ErrorCode.CubeCellWriteStatusCubeLocked, "cube " + m_cube.m_strName + " is locked by " + m_cube.m_lock.m_strOwner);
		if (isConsolidated(listKey))
			throw Bridge.error(ErrorCode.UpdateNonLeafCellValueFailed, "cell " + listKey + " is consolidated");
		if (isString(listKey) != value instanceof String)
			throw Bridge.error(ErrorCode.CubeCellValueTypeMismatch, "cell " + listKey + " does not take " + value);
		if (value.equals(0.0) || value.equals(""))
			m_cube.m_mapCells.remove(listKey);
		else
			m_cube.m_mapCells.put(listKey, value);
	}

	void updateCell(String[] arrElements, double dValue) throws TM1Exception
	{
		write(key(arrElements), dValue);
	}

	void updateCell(String[] arrElements, String strValue) throws TM1Exception
	{
		write(key(arrElements), strValue);
	}

	Cellset getCell(String[] arrElements) throws TM1Exception
	{
		List<List<String>> listKeys = new ArrayList<>();
		listKeys.add(key(arrElements));
		return CellsetHandle.make(this, listKeys, 1, 0);
	}

	Dimension findDimension(String strName) throws TM1Exception
	{
		int n = m_cube.m_listDimensions.indexOf(strName);
		if (n < 0)
			throw Bridge.notFound(Dimension.class, strName);
		return Bridge.wrap(Dimension.class, new DimensionHandle(m_server, dimension(n), n + 1), m_server.m_wrapper);
	}
}
