/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.DimensionElementType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a dimension: its type, its components with their weights, in order, and its
 * attribute values.
 */
class ElemData
{
	String m_strName;
	DimensionElementType m_eType;
	final LinkedHashMap<String, Double> m_mapComponents = new LinkedHashMap<>();
	final Map<String, Object> m_mapAttributes = new HashMap<>();
	final Lock m_lock = new Lock();

	ElemData(String strName, DimensionElementType eType)
	{
		m_strName = strName;
		m_eType = eType;
	}

	ElemData copy()
	{
		ElemData elem = new ElemData(m_strName, m_eType);
		elem.m_mapComponents.putAll(m_mapComponents);
		elem.m_mapAttributes.putAll(m_mapAttributes);
		return elem;
	}
}
