/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Variant;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An annotation stored on a server: its fields (ID, Caption, Creator, ...) and its properties.
 */
class AnnotationData
{
	final Map<String, Object> m_mapFields = new HashMap<>();
	final Map<String, Variant> m_mapProperties = new LinkedHashMap<>();

	AnnotationData copy()
	{
		AnnotationData copy = new AnnotationData();
		copy.assign(this);
		return copy;
	}

	void assign(AnnotationData annotation)
	{
		m_mapFields.clear();
		m_mapFields.putAll(annotation.m_mapFields);
		m_mapProperties.clear();
		m_mapProperties.putAll(annotation.m_mapProperties);
	}
}
