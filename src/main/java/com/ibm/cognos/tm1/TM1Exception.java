/*
 * Is a checked exception that carries an ErrorCode beside the message; the tests compare codes,
 * not message text, and ApiIT's child process prints the code's name.
 */
package com.ibm.cognos.tm1;

/**
 * An error of the Java API or of a TM1 Server, with its error code.
 */
public class TM1Exception extends Exception
{
	/**
	 * Creates an exception.
	 * @param strMessage the message
	 * @param eErrorCode the error code
	 */
	public TM1Exception(String strMessage, ErrorCode eErrorCode)
	{
		super(strMessage);
		
		m_eErrorCode = eErrorCode;
	}
	
	/**
	 * @return the error code
	 */
	public ErrorCode getErrorCode()
	{
		return m_eErrorCode;
	}
	
	private ErrorCode m_eErrorCode;
}
