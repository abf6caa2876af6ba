/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.LogCallbackDelegate;
import com.ibm.cognos.tm1.LogonType;
import com.ibm.cognos.tm1.SSLConfig;
import com.ibm.cognos.tm1.SecurityMode;
import com.ibm.cognos.tm1.Server;
import com.ibm.cognos.tm1.ServerConfiguration;
import com.ibm.cognos.tm1.TM1Exception;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An initialized API: the servers, their security and configuration, the logons and the loggers.
 */
class APIHandle extends Handle
{
	private static final Map<String, SSLConfig> s_mapSSLConfigs = new HashMap<>();
	private static final List<LogCallbackDelegate> s_listDelegates = new ArrayList<>();

	static API internalInitialize(String strOptions)
	{
		Matcher matcher = Pattern.compile("(^|\\s)-v (\\d+)").matcher(strOptions);
		int nVersion = matcher.find() ? Integer.parseInt(matcher.group(2)) : 0;
		return Bridge.wrap(API.class, new APIHandle(), nVersion, true);
	}

	/**
	 * Hands a message of the server to the delegates of initializeLoggers.
	 */
	static void log(String strLogger, String strMessage)
	{
		try
		{
			Method method = LogCallbackDelegate.class.getDeclaredMethod("log", String.class, String.class);
			method.setAccessible(true);
			for (LogCallbackDelegate delegate : s_listDelegates)
				method.invoke(delegate, strLogger, strMessage);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	LogCallbackDelegate internalInitializeLoggers(String strOptions)
	{
		LogCallbackDelegate delegate = Bridge.wrap(LogCallbackDelegate.class, new Handle());
		Bridge.setField(m_wrapper, "m_nLoggerDelegatePointer", Bridge.pointer(delegate));
		s_listDelegates.add(delegate);
		return delegate;
	}

	void disposeInternal()
	{
	}

	/**
	 * Server names come from the .txt files of the ServerData folder, sorted, unlike the real
	 * libraries, which ask a TM1 Admin Server for its registered servers.
	 */
	String[] listServerNames(String strOptions)
	{
		String[] arrFiles = ServerData.folder().list((dir, strName) -> strName.endsWith(".txt"));
		String[] arrNames = arrFiles == null ? new String[0] : arrFiles;
		for (int i = 0; i < arrNames.length; i++)
			arrNames[i] = arrNames[i].substring(0, arrNames[i].length() - 4);
		Arrays.sort(arrNames);
		return arrNames;
	}

	SecurityMode getServerSecurityMode(String strServerName, String strUserName) throws TM1Exception
	{
		return Bridge.make(SecurityMode.class, ServerData.get(strServerName).m_eSecurity);
	}

	ServerConfiguration getServerConfiguration(String strServerName, String strUserName) throws TM1Exception
	{
		Map<String, String> mapConfig = ServerData.get(strServerName).m_mapConfig;
		return Bridge.make(ServerConfiguration.class, mapConfig.keySet().toArray(new String[0]), mapConfig.values().toArray(new String[0]));
	}

	SSLConfig getSSLConfig(String strOptions)
	{
		return s_mapSSLConfigs.getOrDefault(strOptions, new SSLConfig(false, null));
	}

	void setSSLConfig(String strOptions, SSLConfig config)
	{
		s_mapSSLConfigs.put(strOptions, config);
	}

	Server logon(String strServerName, String strUserName, String strPassword, String strClientName, Locale locSession, String strOptions) throws TM1Exception
	{
		return open(LogonType.Basic, strServerName, strUserName, strPassword);
	}

	Server logonWIA(String strServerName, String strClientName, Locale locSession, String strOptions) throws TM1Exception
	{
		// The user is the JVM's user.name, and open checks no credentials for it, unlike a TM1
		// Server under integrated Windows security, which takes the user that Windows
		// authenticated.
		return open(LogonType.WIA, strServerName, System.getProperty("user.name"), null);
	}

	Server logonCAM(String strServerName, String strUserName, String strPassword, String strClientName, Locale locSession, String strOptions) throws TM1Exception
	{
		return open(LogonType.CAM, strServerName, strUserName, strPassword);
	}

	Server logonCAMNamespace(String strServerName, String strUserName, String strPassword, String strClientName, String strNamespace, Locale locSession, String strOptions) throws TM1Exception
	{
		return open(LogonType.CAM, strServerName, strNamespace + "/" + strUserName, strPassword);
	}

	Server connectToLimitedDistributedServer(String strServerName, String strClientName) throws TM1Exception
	{
		return open(LogonType.Distributed, strServerName, strClientName, null);
	}

	/**
	 * Logs on when the server's security mode is eKind; Basic and CAM check the user's password.
	 */
	private Server open(LogonType eKind, String strServerName, String strUserName, String strPassword) throws TM1Exception
	{
		ServerData server = ServerData.get(strServerName);
		if (server.m_eSecurity != eKind)
		{
			ErrorCode[] arrCodes = { ErrorCode.SystemServerIntegratedSecurityRefused, ErrorCode.SystemServerIntegratedSecurityRequired, ErrorCode.SystemServerCAMSecurityRequired, ErrorCode.SystemServerDistributedSecurityRequired };
			throw Bridge.error(arrCodes[server.m_eSecurity.ordinal()], "server " + strServerName + " uses " + server.m_eSecurity + " security, not " + eKind);
		}
		if (eKind == LogonType.Basic || eKind == LogonType.CAM)
		{
			String strExpected = server.m_mapUsers.get(strUserName);
			if (strExpected == null)
				throw Bridge.error(ErrorCode.SystemServerClientNotFound, "no user " + strUserName + " on server " + strServerName);
			if (!strExpected.equals(strPassword))
				throw Bridge.error(ErrorCode.SystemServerClientPasswordInvalid, "wrong password for " + strUserName);
		}
		log("TM1.Server", strUserName + " logged on to " + strServerName);
		return Bridge.wrap(Server.class, new ServerHandle(server, strUserName));
	}
}
