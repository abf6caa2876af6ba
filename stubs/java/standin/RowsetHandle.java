/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.Field;
import com.ibm.cognos.tm1.FieldType;
import com.ibm.cognos.tm1.Rowset;
import com.ibm.cognos.tm1.TM1Exception;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The rows of a rowset and its cursor, which starts before the first row.
 */
class RowsetHandle extends Handle
{
	final String[] m_arrNames;
	final FieldType[] m_arrTypes;
	final List<Object[]> m_listRows;
	int m_nRow = -1;

	RowsetHandle(String[] arrNames, FieldType[] arrTypes, List<Object[]> listRows)
	{
		m_arrNames = arrNames;
		m_arrTypes = arrTypes;
		m_listRows = listRows;
	}

	/**
	 * Builds a rowset wrapper of the given class over the rows; with arrFieldNames, only those
	 * fields, in that order.
	 */
	static <T> T make(Class<T> clsRowset, String[] arrNames, FieldType[] arrTypes, List<Object[]> listRows, String[] arrFieldNames) throws TM1Exception
	{
		if (arrFieldNames != null)
		{
			List<String> listNames = Arrays.asList(arrNames);
			int[] arrIndexes = new int[arrFieldNames.length];
			FieldType[] arrSelectedTypes = new FieldType[arrFieldNames.length];
			for (int i = 0; i < arrFieldNames.length; i++)
			{
				arrIndexes[i] = listNames.indexOf(arrFieldNames[i]);
				if (arrIndexes[i] < 0)
					throw Bridge.error(ErrorCode.InvalidParameter, "no field " + arrFieldNames[i]);
				arrSelectedTypes[i] = arrTypes[arrIndexes[i]];
			}
			List<Object[]> listSelected = new ArrayList<>();
			for (Object[] arrRow : listRows)
			{
				Object[] arrSelected = new Object[arrIndexes.length];
				for (int i = 0; i < arrIndexes.length; i++)
					arrSelected[i] = arrRow[arrIndexes[i]];
				listSelected.add(arrSelected);
			}
			return make(clsRowset, arrFieldNames, arrSelectedTypes, listSelected, null);
		}
		Field[] arrFields = new Field[arrNames.length];
		for (int i = 0; i < arrNames.length; i++)
			arrFields[i] = Bridge.make(Field.class, arrNames[i], arrTypes[i]);
		return Bridge.wrap(clsRowset, new RowsetHandle(arrNames, arrTypes, listRows), false, arrFields, (long) listRows.size());
	}

	/**
	 * @return a rowset of one field "Name", the names that match strCriteria
	 */
	static Rowset names(Collection<String> colNames, String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return make(Rowset.class, new String[] { "Name" }, new FieldType[] { FieldType.String }, colNames.stream().filter(strName -> matches(strCriteria, strName)).map(strName -> new Object[] { strName }).toList(), fieldNames);
	}

	/**
	 * @return whether a name matches a criteria with * wildcards; null or empty matches all
	 */
	static boolean matches(String strCriteria, String strName)
	{
		if (strCriteria == null || strCriteria.isEmpty())
			return true;
		// Case is ignored here but spaces are not, while TM1 compares object names ignoring both
		// case and spaces, so the criteria "Total Sales" does not match "TotalSales" in this stub.
		String strRegex = ("\\Q" + strCriteria + "\\E").replace("*", "\\E.*\\Q");
		return Pattern.compile(strRegex, Pattern.CASE_INSENSITIVE).matcher(strName).matches();
	}

	long getFieldIndex(String strName)
	{
		return Arrays.asList(m_arrNames).indexOf(strName);
	}

	void reset()
	{
		m_nRow = -1;
	}

	boolean seek(long nRow)
	{
		if (nRow < 0 || nRow >= m_listRows.size())
			return false;
		m_nRow = (int) nRow;
		return true;
	}

	boolean getNext()
	{
		if (m_nRow < m_listRows.size())
			m_nRow++;
		return m_nRow < m_listRows.size();
	}

	FieldType getFieldType(long nField) throws TM1Exception
	{
		return m_arrTypes[field(nField)];
	}

	String getStringField(long nField) throws TM1Exception
	{
		Object value = value(nField);
		return value == null ? null : value.toString();
	}

	double getDoubleField(long nField) throws TM1Exception
	{
		Object value = value(nField);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	long getIntegerField(long nField) throws TM1Exception
	{
		Object value = value(nField);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	boolean getBooleanField(long nField) throws TM1Exception
	{
		return Boolean.TRUE.equals(value(nField));
	}

	/**
	 * @return the value of a field of the current row
	 */
	Object value(long nField) throws TM1Exception
	{
		field(nField);
		if (m_nRow < 0 || m_nRow >= m_listRows.size())
			throw Bridge.error(ErrorCode.InvalidParameter, "no current row");
		return m_listRows.get(m_nRow)[(int) nField];
	}

	private int field(long nField) throws TM1Exception
	{
		if (nField < 0 || nField >= m_arrNames.length)
			throw Bridge.error(ErrorCode.InvalidParameter, "no field " + nField);
		return (int) nField;
	}
}
