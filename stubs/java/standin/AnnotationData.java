/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Variant;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An annotation stored on a server: its fields (ID, Caption, Creator, Created, ...), which the
 * plain get/set natives read, and its properties.
 */
class AnnotationData
{
	final Map<String, Object> m_mapFields = new HashMap<>();
	final Map<String, Variant> m_mapProperties = new LinkedHashMap<>();

	AnnotationData copy()
	{
		AnnotationData annotation = new AnnotationData();
		annotation.assign(this);
		return annotation;
	}

	/**
	 * Makes this annotation hold what another holds.
	 */
	void assign(AnnotationData annotation)
	{
		m_mapFields.clear();
		m_mapFields.putAll(annotation.m_mapFields);
		m_mapProperties.clear();
		m_mapProperties.putAll(annotation.m_mapProperties);
	}
}
