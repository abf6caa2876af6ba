/*
 * Is a mutable settings object that API.setSSLConfig takes and getSSLConfig returns, with a flag
 * for using SSL and the path of a certificate authority file. Both values can be changed after
 * construction through the setters, and nothing here checks that the path exists.
 */
package com.ibm.cognos.tm1;

/**
 * Whether SSL is used to reach the TM1 Servers, and the certificate authority file.
 */
public class SSLConfig
{
	/**
	 * Creates an SSL configuration.
	 */
	public SSLConfig(boolean bUseSSL, String strCertificateAuthorityFile)
	{
		m_bUseSSL = bUseSSL;
		m_strCertificateAuthorityFile = strCertificateAuthorityFile;
	}

	/**
	 * @return whether SSL is used
	 */
	public boolean isUseSSL()
	{
		return m_bUseSSL;
	}

	/**
	 * @param bUseSSL whether SSL is used
	 */
	public void setUseSSL(boolean bUseSSL)
	{
		m_bUseSSL = bUseSSL;
	}

	/**
	 * @return the certificate authority file
	 */
	public String getCertificateAuthorityFile()
	{
		return m_strCertificateAuthorityFile;
	}

	/**
	 * @param strCertificateAuthorityFile the certificate authority file
	 */
	public void setCertificateAuthorityFile(String strCertificateAuthorityFile)
	{
		m_strCertificateAuthorityFile = strCertificateAuthorityFile;
	}

	/**
	 * Starts false when the instance is built with false; ApiIT finds it off until a config with
	 * true is set.
	 */
	private boolean m_bUseSSL;
	private String m_strCertificateAuthorityFile;
}
