/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Axis;
import com.ibm.cognos.tm1.CellStatus;
import com.ibm.cognos.tm1.Cellset;
import com.ibm.cognos.tm1.Field;
import com.ibm.cognos.tm1.FieldType;
import com.ibm.cognos.tm1.Rowset;
import com.ibm.cognos.tm1.TM1Exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cells of a cube, a row each, with one field "Value"; ordinal = row * columns + column.
 */
class CellsetHandle extends RowsetHandle
{
	final CubeHandle m_cube;
	final List<List<String>> m_listKeys;
	final int m_nColumns;
	final List<List<List<String>>> m_listAxes;
	final long m_nRevision;
	final Map<List<String>, Object> m_mapUpdates = new LinkedHashMap<>();

	private CellsetHandle(CubeHandle cube, List<List<String>> listKeys, int nColumns, List<List<List<String>>> listAxes)
	{
		super(new String[] { "Value" }, new FieldType[] { FieldType.Double }, listKeys.stream().map(listKey -> new Object[] { cube.read(listKey) }).toList());
		m_cube = cube;
		m_listKeys = listKeys;
		m_nColumns = nColumns;
		m_listAxes = listAxes;
		m_nRevision = cube.m_cube.m_nRevision;
	}

	/**
	 * Builds a cellset of the given cells, read now.
	 * @param nColumns the width of a row of the column axis
	 */
	static Cellset make(CubeHandle cube, List<List<String>> listKeys, int nColumns, List<List<List<String>>> listAxes)
	{
		return Bridge.wrap(Cellset.class, new CellsetHandle(cube, listKeys, nColumns, listAxes), true, new Field[] { Bridge.make(Field.class, "Value", FieldType.Double) }, (long) listKeys.size(), 0.0, cube.m_cube.m_strName, (long) listAxes.size());
	}

	/**
	 * The type of the current cell's value.
	 */
	@Override
	FieldType getFieldType(long nField) throws TM1Exception
	{
		return value(nField) instanceof String ? FieldType.String : FieldType.Double;
	}

	private List<String> current() throws TM1Exception
	{
		value(0);
		return m_listKeys.get(m_nRow);
	}

	CellStatus getCellStatus() throws TM1Exception
	{
		return m_cube.status(current());
	}

	String[] getPickListItems(long nCol) throws TM1Exception
	{
		return m_cube.items(current());
	}

	boolean hasPickList() throws TM1Exception
	{
		return getPickListItems(0).length > 0;
	}

	boolean hasChanged()
	{
		return m_cube.m_cube.m_nRevision != m_nRevision;
	}

	private String[] dimensions(int nAxis)
	{
		return m_listAxes.get(nAxis).stream().map(listSubset -> listSubset.get(0)).toArray(String[]::new);
	}

	Axis[] internalGetAxes()
	{
		Axis[] arrAxes = new Axis[m_listAxes.size()];
		for (int i = 0; i < arrAxes.length; i++)
			arrAxes[i] = Bridge.wrap(Axis.class, new Handle(), dimensions(i), (long) CubeHandle.tuples(m_listAxes.get(i)).size());
		return arrAxes;
	}

	Rowset getAxisRowset(int nIndex, String[] arrFields) throws TM1Exception
	{
		List<Object[]> listRows = CubeHandle.tuples(m_listAxes.get(nIndex)).stream().map(List::toArray).toList();
		return RowsetHandle.make(Rowset.class, dimensions(nIndex), Collections.nCopies(m_listAxes.get(nIndex).size(), FieldType.String).toArray(new FieldType[0]), listRows, arrFields);
	}

	/**
	 * Changes a cell now, the cube at flushUpdates; bAdd adds to the number there.
	 */
	private void set(long nOrdinal, Object value, boolean bAdd) throws TM1Exception
	{
		List<String> listKey = m_listKeys.get((int) nOrdinal);
		Object[] arrRow = m_listRows.get((int) nOrdinal);
		if (bAdd && value instanceof Double && arrRow[0] instanceof Double)
			value = (Double) value + (Double) arrRow[0];
		m_cube.write(listKey, value, false);
		arrRow[0] = value;
		m_mapUpdates.put(listKey, value);
	}

	void updateCell(long nOrdinal, double dValue, String strValue, boolean bAdd) throws TM1Exception
	{
		set(nOrdinal, strValue != null ? strValue : dValue, bAdd);
	}

	/**
	 * Pastes from nStartingOrdinal in rows of the column axis' width; with nOffset, strValue into nOffset cells.
	 */
	void updateCells(long nStartingOrdinal, long nOffset, String strValue, String[] arrValues, String strDelim, boolean bAdd) throws TM1Exception
	{
		List<String[]> listRows = nOffset > 0 ? List.<String[]>of(Collections.nCopies((int) nOffset, strValue).toArray(new String[0])) : CubeHandle.grid(strValue, arrValues, null, strDelim);
		for (int nRow = 0; nRow < listRows.size(); nRow++)
		{
			for (int nColumn = 0; nColumn < listRows.get(nRow).length; nColumn++)
			{
				long nOrdinal = nStartingOrdinal + (long) nRow * m_nColumns + nColumn;
				if (!listRows.get(nRow)[nColumn].isEmpty())
					set(nOrdinal, m_cube.parse(m_listKeys.get((int) nOrdinal), listRows.get(nRow)[nColumn]), bAdd);
			}
		}
	}

	void flushUpdates() throws TM1Exception
	{
		for (Map.Entry<List<String>, Object> entry : m_mapUpdates.entrySet())
			m_cube.write(entry.getKey(), entry.getValue(), true);
		m_mapUpdates.clear();
	}
}
