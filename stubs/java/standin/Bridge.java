/*
 * Stand-in for the native libraries (libngtm1jni.so, libngtm1api.so) and the TM1 Server, for
 * running and testing here. stubs/ngtm1jni.c binds every native method of the package to call();
 * this class finds the handle behind the wrapper and runs the method of the same name on it.
 */
package standin;

import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.TM1Exception;

import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The entry of the C bridge, the handle table and the building of wrappers.
 */
public final class Bridge
{
	/**
	 * Held during every call, so the server model is changed by one thread at a time.
	 */
	static final Object LOCK = new Object();

	private static final String PACKAGE = "com/ibm/cognos/tm1/";
	private static final Map<Long, Handle> s_mapHandles = new HashMap<>();
	private static final Map<List<Object>, Method> s_mapTargets = new HashMap<>();
	private static Method[] s_arrNatives;
	private static java.lang.reflect.Field s_fieldPointer;
	private static long s_nNextPointer = 1;

	private Bridge()
	{
	}

	/**
	 * Lists the native methods of the package's classes, read from the JAR that API came from.
	 * @return for each method number, its class, name and JNI descriptor
	 */
	public static Object[] natives(Class<?> clsAPI) throws Exception
	{
		List<Method> listNatives = new ArrayList<>();
		File fileJar = new File(clsAPI.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (JarFile jar = new JarFile(fileJar))
		{
			for (JarEntry entry : Collections.list(jar.entries()))
			{
				String strName = entry.getName();
				if (!strName.startsWith(PACKAGE) || !strName.endsWith(".class"))
					continue;
				String strClass = strName.substring(0, strName.length() - 6).replace('/', '.');
				for (Method method : Class.forName(strClass, false, clsAPI.getClassLoader()).getDeclaredMethods())
				{
					if (Modifier.isNative(method.getModifiers()))
						listNatives.add(method);
				}
			}
		}
		s_arrNatives = listNatives.toArray(new Method[0]);
		Object[] arrTriples = new Object[3 * s_arrNatives.length];
		for (int i = 0; i < s_arrNatives.length; i++)
		{
			Method method = s_arrNatives[i];
			arrTriples[3 * i] = method.getDeclaringClass();
			arrTriples[3 * i + 1] = method.getName();
			arrTriples[3 * i + 2] = MethodType.methodType(method.getReturnType(), method.getParameterTypes()).toMethodDescriptorString();
		}
		return arrTriples;
	}

	/**
	 * Runs native method nMethod for self (a wrapper, or the class of a static native).
	 * @return the result, boxed as the method's declared return type
	 */
	public static Object call(int nMethod, Object self, Object[] arrArgs) throws Throwable
	{
		Method method = s_arrNatives[nMethod];
		synchronized (LOCK)
		{
			return result(method.getReturnType(), invoke(method, self, arrArgs));
		}
	}

	private static Object invoke(Method method, Object self, Object[] arrArgs) throws Throwable
	{
		String strName = method.getName();
		Object target = null;
		Class<?> clsTarget;
		if (self instanceof Class)
		{
			clsTarget = Class.forName("standin." + ((Class<?>) self).getSimpleName() + "Handle");
		}
		else
		{
			long nPointer = pointer(self);
			if (strName.equals("dispose") && method.getDeclaringClass().getSimpleName().equals("Peer"))
			{
				s_mapHandles.remove(nPointer);
				return null;
			}
			target = handle(self);
			clsTarget = target.getClass();
		}
		Method methodTarget = target(clsTarget, method);
		if (methodTarget == null)
			return ((Handle) target).property(method, arrArgs);
		Class<?>[] arrTypes = methodTarget.getParameterTypes();
		Object[] arrAll = new Object[arrTypes.length];
		for (int i = 0, nArg = 0; i < arrTypes.length; i++)
		{
			if (nArg < arrArgs.length && arrTypes[i] == method.getParameterTypes()[nArg])
				arrAll[i] = arrArgs[nArg++];
			else if (arrTypes[i] == boolean.class)
				arrAll[i] = false;
			else if (arrTypes[i].isPrimitive())
				arrAll[i] = result(arrTypes[i], 0);
		}
		try
		{
			return methodTarget.invoke(target, arrAll);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	/**
	 * Finds the method of the handle's class (or a superclass) with the native's name and
	 * parameters or else, for an overload with fewer parameters, the one of that name with the
	 * most parameters among which the native's stand in the same order; the others are passed
	 * as null, false or 0.
	 */
	private static Method target(Class<?> clsTarget, Method method)
	{
		List<Object> listKey = List.of(clsTarget, method);
		if (s_mapTargets.containsKey(listKey))
			return s_mapTargets.get(listKey);
		Method methodTarget = null;
		for (Class<?> cls = clsTarget; cls != null && methodTarget == null; cls = cls.getSuperclass())
		{
			for (Method methodCandidate : cls.getDeclaredMethods())
			{
				if (methodCandidate.getName().equals(method.getName()) && fits(methodCandidate, method) && (methodTarget == null || rank(methodCandidate, method) > rank(methodTarget, method)))
					methodTarget = methodCandidate;
			}
		}
		if (methodTarget != null)
			methodTarget.setAccessible(true);
		s_mapTargets.put(listKey, methodTarget);
		return methodTarget;
	}

	/**
	 * @return whether the native's parameter types stand in the candidate's, in the same order
	 */
	private static boolean fits(Method methodCandidate, Method method)
	{
		int nArg = 0;
		for (Class<?> clsType : methodCandidate.getParameterTypes())
		{
			if (nArg < method.getParameterCount() && clsType == method.getParameterTypes()[nArg])
				nArg++;
		}
		return nArg == method.getParameterCount();
	}

	private static int rank(Method methodCandidate, Method method)
	{
		return Arrays.equals(methodCandidate.getParameterTypes(), method.getParameterTypes()) ? Integer.MAX_VALUE : methodCandidate.getParameterCount();
	}

	/**
	 * Boxes a result as the declared return type, so that the C side unboxes it safely.
	 */
	private static Object result(Class<?> clsReturn, Object value)
	{
		if (clsReturn == void.class || value == null)
			return null;
		if (clsReturn == boolean.class && value instanceof Boolean || clsReturn == char.class && value instanceof Character)
			return value;
		if (clsReturn.isPrimitive() && value instanceof Number)
		{
			Number number = (Number) value;
			if (clsReturn == int.class)
				return number.intValue();
			if (clsReturn == long.class)
				return number.longValue();
			if (clsReturn == double.class)
				return number.doubleValue();
			if (clsReturn == float.class)
				return number.floatValue();
			if (clsReturn == short.class)
				return number.shortValue();
			if (clsReturn == byte.class)
				return number.byteValue();
		}
		if (!clsReturn.isPrimitive() && clsReturn.isInstance(value))
			return value;
		throw new IllegalStateException("the stand-in gave a " + value.getClass().getName() + " for a " + clsReturn);
	}

	/**
	 * @return the pointer of a wrapper (Peer.m_nPointer)
	 */
	static long pointer(Object wrapper)
	{
		try
		{
			if (s_fieldPointer == null)
			{
				s_fieldPointer = Class.forName("com.ibm.cognos.tm1.Peer").getDeclaredField("m_nPointer");
				s_fieldPointer.setAccessible(true);
			}
			return s_fieldPointer.getLong(wrapper);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the handle behind a wrapper; TM1Exception with the wrapper's NotFound code once
	 * the wrapper was disposed
	 */
	@SuppressWarnings("unchecked")
	static <T extends Handle> T handle(Object wrapper) throws TM1Exception
	{
		Handle handle = s_mapHandles.get(pointer(wrapper));
		if (handle == null)
			throw notFound(wrapper.getClass(), "the object was disposed");
		return (T) handle;
	}

	/**
	 * @return the TM1Exception of a missing object of the given wrapper class
	 */
	static TM1Exception notFound(Class<?> clsWrapper, String strWhat)
	{
		String strClass = clsWrapper.getSimpleName();
		ErrorCode eCode;
		if (strClass.equals("Annotation") || strClass.equals("LogCallbackDelegate"))
			eCode = ErrorCode.ObjectNotFound;
		else if (strClass.equals("FacetResultSet"))
			eCode = ErrorCode.RowsetNotFound;
		else
			eCode = ErrorCode.valueOf(strClass + "NotFound");
		return new TM1Exception(strClass + " not found: " + strWhat, eCode);
	}

	/**
	 * @return a TM1Exception with the given code
	 */
	static TM1Exception error(ErrorCode eCode, String strMessage)
	{
		return new TM1Exception(strMessage, eCode);
	}

	/**
	 * Builds a wrapper through its constructor, with a new pointer to the handle.
	 * @param arrArgs the constructor's arguments after the pointer
	 */
	static <T> T wrap(Class<T> clsWrapper, Handle handle, Object... arrArgs)
	{
		long nPointer = s_nNextPointer++;
		Object[] arrAll = new Object[arrArgs.length + 1];
		arrAll[0] = nPointer;
		System.arraycopy(arrArgs, 0, arrAll, 1, arrArgs.length);
		T wrapper = make(clsWrapper, arrAll);
		handle.m_wrapper = wrapper;
		s_mapHandles.put(nPointer, handle);
		return wrapper;
	}

	/**
	 * Builds an object through its (possibly protected) constructor of as many parameters.
	 */
	static <T> T make(Class<T> cls, Object... arrArgs)
	{
		try
		{
			for (Constructor<?> ctor : cls.getDeclaredConstructors())
			{
				if (ctor.getParameterCount() == arrArgs.length)
				{
					ctor.setAccessible(true);
					return cls.cast(ctor.newInstance(arrArgs));
				}
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("no constructor of " + cls + " takes " + arrArgs.length + " arguments");
	}

	/**
	 * Sets a private field of a wrapper or value, as the native side does.
	 */
	static void setField(Object object, String strField, Object value)
	{
		try
		{
			java.lang.reflect.Field field = object.getClass().getDeclaredField(strField);
			field.setAccessible(true);
			field.set(object, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
