/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.AttributeType;
import com.ibm.cognos.tm1.DimensionElement;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.TM1Exception;

/**
 * An element of the dimension it was found through.
 */
class ElementHandle extends LockedHandle
{
	final DimensionHandle m_dimension;
	final String m_strName;

	ElementHandle(DimensionHandle dimension, String strName)
	{
		m_dimension = dimension;
		m_strName = strName;
	}

	@Override
	Lock security() throws TM1Exception
	{
		return m_dimension.elem(m_strName).m_lock;
	}

	@Override
	String user()
	{
		return m_dimension.m_server.m_strUser;
	}

	DimensionElement[] listParents() throws TM1Exception
	{
		return m_dimension.elements(m_dimension.data().parents(m_strName));
	}

	DimensionElement[] listComponents() throws TM1Exception
	{
		return m_dimension.elements(m_dimension.elem(m_strName).m_mapComponents.keySet());
	}

	/**
	 * @return a defined attribute's value, of the given kind, set first unless value is null
	 */
	private Object attribute(String strAttribute, boolean bNumeric, Object value) throws TM1Exception
	{
		if ((m_dimension.attributeType(strAttribute) == AttributeType.Numeric) != bNumeric)
			throw Bridge.error(ErrorCode.ObjectAttributeInvalidType, "type of " + strAttribute);
		ElemData elem = m_dimension.elem(m_strName);
		if (value != null)
			elem.m_mapAttributes.put(strAttribute, value);
		return m_dimension.data().value(elem, strAttribute);
	}

	String getAttributeStringValue(String strAttributeName) throws TM1Exception
	{
		return (String) attribute(strAttributeName, false, null);
	}

	double getAttributeDoubleValue(String strAttributeName) throws TM1Exception
	{
		return (Double) attribute(strAttributeName, true, null);
	}

	void setAttributeValue(String strAttributeName, String strValue) throws TM1Exception
	{
		attribute(strAttributeName, false, strValue);
	}

	void setAttributeValue(String strAttributeName, double dblValue) throws TM1Exception
	{
		attribute(strAttributeName, true, dblValue);
	}
}
