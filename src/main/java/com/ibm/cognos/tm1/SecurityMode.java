package com.ibm.cognos.tm1;

/**
 * The authentication mode of a TM1 Server.
 */
public class SecurityMode
{
	/**
	 * Created by the native side.
	 */
	protected SecurityMode(LogonType eLogonType)
	{
		m_eLogonType = eLogonType;
	}

	/**
	 * @return the kind of logon the server accepts
	 */
	public LogonType getLogonType()
	{
		return m_eLogonType;
	}

	private LogonType m_eLogonType;
}
