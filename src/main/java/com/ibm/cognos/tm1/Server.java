/*
 * Wraps the native handle of one logged-on session, and every lookup is a native call. The find
 * methods raise a TM1Exception with a not-found code when nothing matches, and after dispose they
 * raise ServerNotFound, as ApiIT checks.
 */
package com.ibm.cognos.tm1;

/**
 * Peer over a logon to a TM1 Server. It is the way to the server's cubes, processes, facet models
 * and annotations.
 */
public class Server extends Peer
{
	/**
	 * Created by the native side at logon.
	 */
	protected Server(long nPointer)
	{
		super(nPointer);
	}

	public native Cube findCube(String strName) throws TM1Exception;

	public native Process findProcess(String strName) throws TM1Exception;

	public native FacetModel findFacetModel(String strName) throws TM1Exception;

	public native Annotation findAnnotation(String strID) throws TM1Exception;

	public native Annotation createAnnotation() throws TM1Exception;
}
