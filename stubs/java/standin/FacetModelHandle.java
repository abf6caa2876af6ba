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

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A facet model over a dimension: facets are its element attributes, facet values their distinct
 * values (whole numbers as integers).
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

	String[] listFacetValues(String strFacet)
	{
		return counts(strFacet).keySet().toArray(new String[0]);
	}

	String getSpecification()
	{
		return String.join(";", Arrays.stream(listFacets()).map(s -> s + "=").toList());
	}

	Rowset getMembersRowset(String strFacet, String[] arrValues, String[] arrAttributes) throws TM1Exception
	{
		return members(Rowset.class, Map.of(strFacet, Arrays.asList(arrValues)), arrAttributes);
	}

	Rowset getFacetsRowset(String strFacet, String[] arrAttributes) throws TM1Exception
	{
		return RowsetHandle.names(Arrays.asList(listFacets()), null, null);
	}

	Rowset getFacetValuesRowset(String strFacet, String[] arrAttributes) throws TM1Exception
	{
		return RowsetHandle.make(Rowset.class, new String[] {"Value", "Count"}, new FieldType[] {FieldType.String, FieldType.Integer}, counts(strFacet).entrySet().stream().map(e -> new Object[] {e.getKey(), e.getValue()}).toList(), null);
	}

	FacetResultSet executeQuery(String strQuery) throws TM1Exception
	{
		Map<String, List<String>> mapQuery = new LinkedHashMap<>();
		for (String strPart : strQuery.split(";"))
		{
			String[] arrPart = strPart.split("=", -1);
			if (arrPart.length != 2 || !m_dimension.m_mapAttributeTypes.containsKey(arrPart[0]))
				throw Bridge.error(ErrorCode.FacetQueryFailed, "malformed: " + strPart);
			if (!arrPart[1].isEmpty())
				mapQuery.put(arrPart[0], Arrays.asList(arrPart[1].split("\\|")));
		}
		return members(FacetResultSet.class, mapQuery, null);
	}

	/**
	 * @return the elements whose values match every facet of mapQuery
	 */
	private <T> T members(Class<T> clsRowset, Map<String, List<String>> mapQuery, String[] arrAttributes) throws TM1Exception
	{
		String[] arrNames = Stream.concat(Stream.of("Name"), arrAttributes == null ? Stream.empty() : Stream.of(arrAttributes)).toArray(String[]::new);
		FieldType[] arrTypes = Arrays.stream(arrNames).map(s -> m_dimension.m_mapAttributeTypes.get(s) == AttributeType.Numeric ? FieldType.Double : FieldType.String).toArray(FieldType[]::new);
		List<Object[]> listRows = m_dimension.m_mapElements.values().stream().filter(elem -> mapQuery.entrySet().stream().allMatch(e -> e.getValue().contains(text(elem.m_mapAttributes.get(e.getKey()))))).map(elem ->
		{
			Object[] arrRow = Arrays.stream(arrNames).map(elem.m_mapAttributes::get).toArray();
			arrRow[0] = elem.m_strName;
			return arrRow;
		}).toList();
		return RowsetHandle.make(clsRowset, arrNames, arrTypes, listRows, null);
	}

	private Map<String, Integer> counts(String strFacet)
	{
		return m_dimension.m_mapElements.values().stream().map(e -> text(e.m_mapAttributes.get(strFacet))).filter(Objects::nonNull).collect(Collectors.toMap(s -> s, s -> 1, Integer::sum, LinkedHashMap::new));
	}

	private static String text(Object value)
	{
		return value instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : Objects.toString(value, null);
	}
}
