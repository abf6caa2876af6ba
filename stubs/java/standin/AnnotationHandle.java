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
 * An annotation created or found through a logon; m_annotation is the stored one (null until
 * saved). Calls go to m_edit, a new one or the copy edit() gives, until saved.
 */
class AnnotationHandle extends Handle
{
	final ServerHandle m_server;
	AnnotationData m_annotation;
	private AnnotationData m_edit;

	AnnotationHandle(ServerHandle server, AnnotationData annotation)
	{
		m_server = server;
		m_annotation = annotation;
		m_edit = annotation == null ? new AnnotationData() : null;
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

	Variant getPropertyValue(String strName)
	{
		return data().m_mapProperties.get(strName);
	}

	void setProperty(String strName, Variant value)
	{
		data().m_mapProperties.put(strName, value);
	}

	void deleteProperty(String strName) throws TM1Exception
	{
		if (data().m_mapProperties.remove(strName) == null)
			throw Bridge.error(ErrorCode.ObjectPropertyNotDefined, "no property " + strName);
	}

	void edit()
	{
		m_edit = data().copy();
	}

	void save() throws TM1Exception
	{
		if (m_annotation == null)
			throw Bridge.notFound(Annotation.class, "not saved yet");
		if (m_edit != null)
			m_annotation.assign(m_edit);
		m_edit = null;
		m_annotation.m_mapFields.putAll(Map.of("LastUpdatedBy", m_server.m_strUser, "LastUpdated", new Date()));
	}

	void saveAs(String[] arrApplicationContext, String[] arrDimensionalContext) throws TM1Exception
	{
		edit();
		String strID = String.valueOf(m_server.m_server.m_mapAnnotations.size() + 1);
		properties().putAll(Map.of("ID", strID, "Creator", m_server.m_strUser, "Created", new Date()));
		properties().put("ApplicationContext", arrApplicationContext);
		properties().put("DimensionalContext", arrDimensionalContext);
		m_annotation = new AnnotationData();
		m_server.m_server.m_mapAnnotations.put(strID, m_annotation);
		save();
	}
}
