/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.Annotation;
import com.ibm.cognos.tm1.Cube;
import com.ibm.cognos.tm1.FacetModel;
import com.ibm.cognos.tm1.Process;
import com.ibm.cognos.tm1.TM1Exception;

/**
 * A logon: the server and the user, who owns the locks, annotations and updates made through it.
 */
class ServerHandle extends Handle
{
	final ServerData m_server;
	final String m_strUser;

	ServerHandle(ServerData server, String strUser)
	{
		m_server = server;
		m_strUser = strUser;
	}

	Cube findCube(String strName) throws TM1Exception
	{
		CubeData cube = m_server.m_mapCubes.get(strName);
		if (cube == null)
			throw Bridge.notFound(Cube.class, strName);
		return Bridge.wrap(Cube.class, new CubeHandle(this, cube), m_wrapper, strName);
	}

	Process findProcess(String strName) throws TM1Exception
	{
		ProcessData process = m_server.m_mapProcesses.get(strName);
		if (process == null)
			throw Bridge.notFound(Process.class, strName);
		return Bridge.wrap(Process.class, new ProcessHandle(this, process), m_wrapper);
	}

	FacetModel findFacetModel(String strName) throws TM1Exception
	{
		String strDimension = m_server.m_mapFacetModels.get(strName);
		if (strDimension == null)
			throw Bridge.notFound(FacetModel.class, strName);
		return Bridge.wrap(FacetModel.class, new FacetModelHandle(this, m_server.m_mapDimensions.get(strDimension)), strName);
	}

	Annotation findAnnotation(String strID) throws TM1Exception
	{
		AnnotationData annotation = m_server.m_mapAnnotations.get(strID);
		if (annotation == null)
			throw Bridge.notFound(Annotation.class, strID);
		return Bridge.wrap(Annotation.class, new AnnotationHandle(this, annotation), m_wrapper);
	}

	Annotation createAnnotation()
	{
		return Bridge.wrap(Annotation.class, new AnnotationHandle(this, null), m_wrapper);
	}
}
