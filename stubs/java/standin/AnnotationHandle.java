/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Annotation;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.TM1Exception;
import com.ibm.cognos.tm1.Variant;

import java.util.Date;
import java.util.Map;

/**
 * An annotation, as created or found through a logon; null until it is saved.
 */
class AnnotationHandle extends Handle
{
	final ServerHandle m_server;
	AnnotationData m_annotation;
	/**
	 * A new annotation, or the private copy that edit() gives; changes go here until saved.
	 */
	private AnnotationData m_edit;

	AnnotationHandle(ServerHandle server, AnnotationData annotation)
	{
		m_server = server;
		m_annotation = annotation;
		if (annotation == null)
			m_edit = new AnnotationData();
	}

	private AnnotationData data()
	{
		return m_edit != null ? m_edit : m_annotation;
	}

	@Override
	Map<String, Object> properties()
	{
		return data().m_mapFields;
	}

	String[] listPropertyNames()
	{
		return data().m_mapProperties.keySet().toArray(new String[0]);
	}

	boolean hasProperty(String strName)
	{
		return data().m_mapProperties.containsKey(strName);
	}

	Variant getPropertyValue(String strName) throws TM1Exception
	{
		return defined(strName, data().m_mapProperties.get(strName));
	}

	void setProperty(String strName, Variant value)
	{
		data().m_mapProperties.put(strName, value);
	}

	void deleteProperty(String strName) throws TM1Exception
	{
		defined(strName, data().m_mapProperties.remove(strName));
	}

	private static Variant defined(String strName, Variant value) throws TM1Exception
	{
		if (value == null)
			throw Bridge.error(ErrorCode.ObjectPropertyNotDefined, "no property " + strName);
		return value;
	}

	void edit()
	{
		m_edit = data().copy();
	}

	void save() throws TM1Exception
	{
		if (m_annotation == null)
			throw Bridge.notFound(Annotation.class, "the annotation is not saved yet");
		if (m_edit != null)
			m_annotation.assign(m_edit);
		m_edit = null;
		m_annotation.m_mapFields.put("LastUpdatedBy", m_server.m_strUser);
		m_annotation.m_mapFields.put("LastUpdated", new Date());
	}

	/**
	 * Stores this annotation as a new one, with a new ID, which this wrapper then stands for.
	 */
	void saveAs(String[] arrApplicationContext, String[] arrDimensionalContext) throws TM1Exception
	{
		Map<String, AnnotationData> mapAnnotations = m_server.m_server.m_mapAnnotations;
		m_annotation = data().copy();
		Map<String, Object> mapFields = m_annotation.m_mapFields;
		mapFields.put("ID", String.valueOf(mapAnnotations.size() + 1));
		mapFields.put("Creator", m_server.m_strUser);
		mapFields.put("Created", new Date());
		mapFields.put("ApplicationContext", arrApplicationContext);
		mapFields.put("DimensionalContext", arrDimensionalContext);
		mapAnnotations.put((String) mapFields.get("ID"), m_annotation);
		m_edit = null;
		save();
	}
}
