/*
 * Wraps the native handle of a run started by Process.executeBegin and later passed to executeEnd.
 */
package com.ibm.cognos.tm1;

/**
 * Peer over a process run in the background; it is handed to Process.executeEnd.
 */
public class AsyncJob extends Peer
{
	/**
	 * Created by the native side.
	 */
	protected AsyncJob(long nPointer)
	{
		super(nPointer);
	}
}
