/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.AttributeType;
import com.ibm.cognos.tm1.DimensionElementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A dimension of a server: its elements in order, element attribute definitions, its own
 * attribute values and its named subsets.
 */
class DimData
{
	String m_strName;
	final LinkedHashMap<String, ElemData> m_mapElements = new LinkedHashMap<>();
	final LinkedHashMap<String, AttributeType> m_mapAttributeTypes = new LinkedHashMap<>();
	final Map<String, Object> m_mapAttributes = new HashMap<>();
	final LinkedHashMap<String, List<String>> m_mapSubsets = new LinkedHashMap<>();
	final Lock m_lock = new Lock();

	DimData(String strName)
	{
		m_strName = strName;
	}

	/**
	 * @return a deep copy, for editing
	 */
	DimData copy(String strName)
	{
		DimData dim = new DimData(strName);
		for (ElemData elem : m_mapElements.values())
			dim.m_mapElements.put(elem.m_strName, elem.copy());
		dim.m_mapAttributeTypes.putAll(m_mapAttributeTypes);
		dim.m_mapAttributes.putAll(m_mapAttributes);
		for (Map.Entry<String, List<String>> entry : m_mapSubsets.entrySet())
			dim.m_mapSubsets.put(entry.getKey(), new ArrayList<>(entry.getValue()));
		return dim;
	}

	/**
	 * Makes this dimension hold what another holds (saving an edited copy into it).
	 */
	void assign(DimData dim)
	{
		DimData copy = dim.copy(m_strName);
		m_mapElements.clear();
		m_mapElements.putAll(copy.m_mapElements);
		m_mapAttributeTypes.clear();
		m_mapAttributeTypes.putAll(copy.m_mapAttributeTypes);
		m_mapAttributes.clear();
		m_mapAttributes.putAll(copy.m_mapAttributes);
		m_mapSubsets.clear();
		m_mapSubsets.putAll(copy.m_mapSubsets);
	}

	/**
	 * Adds an element, or returns the existing one of that name.
	 */
	ElemData element(String strName, DimensionElementType eType)
	{
		return m_mapElements.computeIfAbsent(strName, s -> new ElemData(s, eType));
	}

	/**
	 * @return 0 for a leaf, else 1 + the highest level of its components
	 */
	int level(String strElement)
	{
		int nLevel = -1;
		for (String strComponent : m_mapElements.get(strElement).m_mapComponents.keySet())
			nLevel = Math.max(nLevel, level(strComponent));
		return nLevel + 1;
	}

	/**
	 * @return the leaves under an element (itself for a leaf) with their total weights
	 */
	Map<String, Double> leaves(String strElement)
	{
		Map<String, Double> mapLeaves = new LinkedHashMap<>();
		addLeaves(strElement, 1, mapLeaves);
		return mapLeaves;
	}

	private void addLeaves(String strElement, double dWeight, Map<String, Double> mapLeaves)
	{
		ElemData elem = m_mapElements.get(strElement);
		if (elem.m_mapComponents.isEmpty())
			mapLeaves.merge(strElement, dWeight, Double::sum);
		for (Map.Entry<String, Double> entry : elem.m_mapComponents.entrySet())
			addLeaves(entry.getKey(), dWeight * entry.getValue(), mapLeaves);
	}

	/**
	 * @return the names of the elements that have strElement as a component
	 */
	List<String> parents(String strElement)
	{
		List<String> listParents = new ArrayList<>();
		for (ElemData elem : m_mapElements.values())
		{
			if (elem.m_mapComponents.containsKey(strElement))
				listParents.add(elem.m_strName);
		}
		return listParents;
	}

	/**
	 * @return an element's value of an attribute; unset: "" or 0
	 */
	Object value(ElemData elem, String strAttribute)
	{
		return elem.m_mapAttributes.getOrDefault(strAttribute, m_mapAttributeTypes.get(strAttribute) == AttributeType.Numeric ? 0.0 : "");
	}

	/**
	 * @return the attribute Caption, or the name
	 */
	static String caption(Map<String, Object> mapAttributes, String strName)
	{
		return String.valueOf(mapAttributes.getOrDefault("Caption", strName));
	}

	boolean isString(String strElement)
	{
		return m_mapElements.get(strElement).m_eType == DimensionElementType.String;
	}
}
