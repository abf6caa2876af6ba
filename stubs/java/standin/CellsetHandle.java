/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Cellset;
import com.ibm.cognos.tm1.Field;
import com.ibm.cognos.tm1.FieldType;
import com.ibm.cognos.tm1.TM1Exception;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a cube, a row each, with one field "Value"; ordinal = row * columns + column.
 */
class CellsetHandle extends RowsetHandle
{
	final CubeHandle m_cube;
	final List<List<String>> m_listKeys;
	final int m_nColumns;

	private CellsetHandle(CubeHandle cube, List<List<String>> listKeys, int nColumns, List<Object[]> listRows)
	{
		super(new String[] { "Value" }, new FieldType[] { FieldType.Double }, listRows);
		m_cube = cube;
		m_listKeys = listKeys;
		m_nColumns = nColumns;
	}

	/**
	 * Builds a cellset of the given cells, read now.
	 * @param nColumns the width of a row of the column axis
	 * @param nAxes the number of axes
	 */
	static Cellset make(CubeHandle cube, List<List<String>> listKeys, int nColumns, long nAxes)
	{
		List<Object[]> listRows = new ArrayList<>();
		for (List<String> listKey : listKeys)
			listRows.add(new Object[] { cube.read(listKey) });
		Field[] arrFields = { Bridge.make(Field.class, "Value", FieldType.Double) };
		CellsetHandle handle = new CellsetHandle(cube, listKeys, nColumns, listRows);
		return Bridge.wrap(Cellset.class, handle, true, arrFields, (long) listKeys.size(), 0.0, cube.m_cube.m_strName, nAxes);
	}

	/**
	 * The type of the current cell's value.
	 */
	@Override
	FieldType getFieldType(long nField) throws TM1Exception
	{
		return value(nField) instanceof String ? FieldType.String : FieldType.Double;
	}
}
