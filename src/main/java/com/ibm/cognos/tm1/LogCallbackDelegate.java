/*
 * Bridges native log output into java.util.logging: native code calls log with a logger name and a
 * message, and the message is logged at INFO.
 */
package com.ibm.cognos.tm1;

import java.util.logging.Logger;

/**
 * Receives the log messages of the native side and hands each to java.util.logging.
 */
public class LogCallbackDelegate extends Peer
{
	/**
	 * Created by the native side when the loggers are initialized.
	 */
	protected LogCallbackDelegate(long nPointer)
	{
		super(nPointer);
	}

	/**
	 * Called by the native side for each message.
	 * @param strLogger the name of the logger
	 * @param strMessage the message
	 */
	protected void log(String strLogger, String strMessage)
	{
		// Logger.getLogger returns the same logger for a name, so handlers attached beforehand, as
		// in ApiIT, receive these messages.
		Logger.getLogger(strLogger).info(strMessage);
	}
}
