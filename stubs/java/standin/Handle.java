/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.TM1Exception;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * What a wrapper's pointer stands for. A subclass serves natives by methods of the same names;
 * a plain get/set/is property without one is kept in properties().
 */
class Handle
{
	/**
	 * The wrapper built for this handle.
	 */
	Object m_wrapper;

	private final Map<String, Object> m_mapProperties = new HashMap<>();

	/**
	 * @return where the plain properties of this handle are kept
	 */
	Map<String, Object> properties()
	{
		return m_mapProperties;
	}

	/**
	 * Serves a get/is/set native that no method serves, from properties(); an unset property
	 * reads as the return type's default (an enum's first constant).
	 */
	final Object property(Method method, Object[] arrArgs) throws TM1Exception
	{
		String strName = method.getName();
		int nArgs = arrArgs.length;
		if (strName.startsWith("set") && nArgs == 1)
		{
			properties().put(strName.substring(3), arrArgs[0]);
			return null;
		}
		String strGet = strName.startsWith("get") ? strName.substring(3) : strName.startsWith("is") ? strName.substring(2) : null;
		if (strGet == null || nArgs != 0)
			throw Bridge.error(ErrorCode.UnsupportedOperation, method.getName() + " is not served by the stand-in");
		Object value = properties().get(strGet);
		Class<?> clsReturn = method.getReturnType();
		if (value != null || !clsReturn.isPrimitive() && !clsReturn.isEnum())
			return value;
		if (clsReturn.isEnum())
			return clsReturn.getEnumConstants()[0];
		if (clsReturn == boolean.class)
			return false;
		if (clsReturn == char.class)
			return '\0';
		return 0;
	}
}
