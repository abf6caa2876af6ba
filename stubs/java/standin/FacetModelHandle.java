/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.AttributeType;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.FacetResultSet;
import com.ibm.cognos.tm1.FieldType;
import com.ibm.cognos.tm1.Rowset;
import com.ibm.cognos.tm1.TM1Exception;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A facet model over a dimension's element attributes: the attributes are the facets, their
 * distinct values (numbers without a fraction written as integers) the facet values.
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

	String[] listFacets()
	{
		return m_dimension.m_mapAttributeTypes.keySet().toArray(new String[0]);
	}

	String[] listFacetValues(String strFacet) throws TM1Exception
	{
		return counts(strFacet).keySet().toArray(new String[0]);
	}

	String getSpecification()
	{
		return m_dimension.m_mapAttributeTypes.keySet().stream().map(s -> s + "=").collect(Collectors.joining(";"));
	}

	Rowset getMembersRowset(String strFacet, String[] arrValues, String[] arrAttributes) throws TM1Exception
	{
		check(strFacet);
		return members(Rowset.class, Map.of(strFacet, Arrays.asList(arrValues)), arrAttributes);
	}

	/**
	 * A row per facet; the arguments select nothing.
	 */
	Rowset getFacetsRowset(String strFacet, String[] arrAttributes) throws TM1Exception
	{
		List<Object[]> listRows = new ArrayList<>();
		for (String strName : listFacets())
			listRows.add(new Object[] {strName});
		return RowsetHandle.make(Rowset.class, new String[] {"Name"}, new FieldType[] {FieldType.String}, listRows, null);
	}

	Rowset getFacetValuesRowset(String strFacet, String[] arrAttributes) throws TM1Exception
	{
		List<Object[]> listRows = new ArrayList<>();
		for (Map.Entry<String, Integer> entry : counts(strFacet).entrySet())
			listRows.add(new Object[] {entry.getKey(), entry.getValue()});
		return RowsetHandle.make(Rowset.class, new String[] {"Value", "Count"}, new FieldType[] {FieldType.String, FieldType.Integer}, listRows, null);
	}

	/**
	 * FACET=V1|V2;FACET=V: the elements matching all facets given a value.
	 */
	FacetResultSet executeQuery(String strQuery) throws TM1Exception
	{
		Map<String, List<String>> mapQuery = new HashMap<>();
		for (String strPart : strQuery.split(";"))
		{
			String[] arrPart = strPart.split("=", -1);
			if (arrPart.length != 2 || !m_dimension.m_mapAttributeTypes.containsKey(arrPart[0]))
				throw Bridge.error(ErrorCode.FacetQueryFailed, "malformed facet query: " + strPart);
			if (!arrPart[1].isEmpty())
				mapQuery.put(arrPart[0], Arrays.asList(arrPart[1].split("\\|")));
		}
		return members(FacetResultSet.class, mapQuery, null);
	}

	/**
	 * @return the elements whose value of each facet of mapQuery is one of its values: fields
	 * Name and arrAttributes
	 */
	private <T> T members(Class<T> clsRowset, Map<String, List<String>> mapQuery, String[] arrAttributes) throws TM1Exception
	{
		List<String> listNames = new ArrayList<>(List.of("Name"));
		List<FieldType> listTypes = new ArrayList<>(List.of(FieldType.String));
		for (Map.Entry<String, AttributeType> entry : m_dimension.m_mapAttributeTypes.entrySet())
		{
			listNames.add(entry.getKey());
			listTypes.add(entry.getValue() == AttributeType.Numeric ? FieldType.Double : FieldType.String);
		}
		List<Object[]> listRows = new ArrayList<>();
		for (ElemData elem : m_dimension.m_mapElements.values())
		{
			if (mapQuery.entrySet().stream().allMatch(e -> e.getValue().contains(text(elem.m_mapAttributes.get(e.getKey())))))
			{
				Object[] arrRow = listNames.stream().map(elem.m_mapAttributes::get).toArray();
				arrRow[0] = elem.m_strName;
				listRows.add(arrRow);
			}
		}
		String[] arrFields = Stream.concat(Stream.of("Name"), Stream.of(arrAttributes == null ? new String[0] : arrAttributes)).toArray(String[]::new);
		return RowsetHandle.make(clsRowset, listNames.toArray(new String[0]), listTypes.toArray(new FieldType[0]), listRows, arrFields);
	}

	/**
	 * @return the distinct values of a facet, in element order, with the count of elements of each
	 */
	private Map<String, Integer> counts(String strFacet) throws TM1Exception
	{
		check(strFacet);
		Map<String, Integer> mapCounts = new LinkedHashMap<>();
		for (ElemData elem : m_dimension.m_mapElements.values())
		{
			String strValue = text(elem.m_mapAttributes.get(strFacet));
			if (strValue != null)
				mapCounts.merge(strValue, 1, Integer::sum);
		}
		return mapCounts;
	}

	private void check(String strFacet) throws TM1Exception
	{
		if (!m_dimension.m_mapAttributeTypes.containsKey(strFacet))
			throw Bridge.error(ErrorCode.ObjectAttributeNotDefined, "no facet " + strFacet);
	}

	private static String text(Object value)
	{
		return value instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : Objects.toString(value, null);
	}
}
