/*
 * Wraps one native annotation handle, which goes to Peer, together with the Server it came from.
 * Only getServer is answered in Java. Every other accessor and mutator is a native call on that
 * handle, so each one goes through the native layer and can throw TM1Exception.
 */
package com.ibm.cognos.tm1;

import java.util.Date;

public class Annotation extends Peer
{
	/**
	 * Protected, so only package code and subclasses can construct it. The Server is stored
	 * without a check, so a null passed here comes back from getServer.
	 */
	protected Annotation(long nPointer, Server Server)
	{
		super(nPointer);
		m_Server = Server;
	}
	
	public Server getServer()
	{
		return m_Server;
	}

	public native String getID() throws TM1Exception;

	public native String getCaption() throws TM1Exception;

	public native void setCaption(String strCaption) throws TM1Exception;

	public native String getCreator() throws TM1Exception;

	public native Date getCreated() throws TM1Exception;

	public native String getLastUpdatedBy() throws TM1Exception;

	public native Date getLastUpdated() throws TM1Exception;

	public native String[] getApplicationContext() throws TM1Exception;

	public native String[] getDimensionalContext() throws TM1Exception;

	public native String[] listPropertyNames() throws TM1Exception;

	public native boolean hasProperty(String strPropertyName) throws TM1Exception;

	public native Variant getPropertyValue(String strPropertyName) throws TM1Exception;

	public native void setProperty(String strPropertyName, Variant newValue) throws TM1Exception;

	public native void deleteProperty(String strPropertyName) throws TM1Exception;

	public native void save() throws TM1Exception;

	public native void saveAs(String[] arrApplicationContext, String[] arrDimensionalContext) throws TM1Exception;

	public native void edit() throws TM1Exception;
	
	private Server m_Server;
}
