package com.ibm.cognos.tm1;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Interface to the TM1 API library. It is the top of a hierarchy of classes which are available in the API.<br>
 * The TM1 Java API is initialized by calling one of the API.initialize methods.<br>
 * This initializes the Java API library and loads the native libraries into the current running JVM.<br>
 * After the initialization of the Java API, it is possible to log onto TM1 Servers.<br>
 * To connect to a TM1 Server, there are several mechanisms available:<br>
 * <p>
 * <ul>
 * <li>API.logon : logs onto the TM1 Server using internal authentication.</li>
 * <li>API.logonCAM : logs onto the TM1 Server providing CAM authentication information.</li>
 * <li>API.logonWIA : logs onto the TM1 Server using Windows integrated authentication.</li>
 * <li>API.logonCAMNamespace : logs onto the TM1 Server by providing CAM authentication information for a specified namespace.</li>
 * <li>API.connectToLimitedDistributedServer : connects to a TM1 Server configured as a Limited Distributed Server.</li>
 * </ul>
 * <p>
 * After a successful server logon, use the returned Server object to access a server's objects and data.<br>
 */
public class API extends Peer
{
	/**
	 * Creates the top of the API class hierarchy.
	 * @param nPointer pointer to the native counterpart
	 * @param nVersion version
	 * @param bUnicode unicode flag
	 */
	protected API(long nPointer, int nVersion, boolean bUnicode)
	{
		// The native pointer is held by Peer; this class adds only the version and Unicode flag.
		super(nPointer);
		
		// Fixed at construction; getVersion and isUnicode only report these values and never ask
		// the native side.
		m_nVersion = nVersion;
		m_bUnicode = bUnicode;
	}

	/**
	 * The native initialization of the TM1 API. Called by API.initialize methods.
	 * @param strOptions a string containing all the API initialization options
	 * @return the API object if the initialization is successful
	 */
	protected native static API internalInitialize(String strOptions);
	
	/**
	 * Initializes the Java API environment, asking for the latest API version.
	 * The native libraries are searched for next to the JAR file from which the Java API is loaded.
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	public static API initialize() throws TM1Exception
	{
		//	use the API library from the JAR
		//	ask for the latest API version
		return initialize(null, 90000000, false, null);
	}

	/**
	 * Initializes the Java API environment, asking for the latest API version.
	 * @param strLibraryPath the path of the folder where the native libraries are located. This parameter may be <code>null</code>, in which case the location of the current JAR file is used.
	 * The %JAR% token can be used to reference the path of the current JAR file. On Windows, the architecture sub folder (x86 or x64) is also searched.
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	public static API initialize(String strLibraryPath) throws TM1Exception
	{
		//	ask for the latest API version
		return initialize(strLibraryPath, 90000000, false, null);
	}
	
	/**
	 * Initializes the Java API environment. The native libraries are searched for next to the JAR file from which the Java API is loaded.
	 * @param nVersion the API version used by this client; 0 passes no version option
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	public static API initialize(int nVersion) throws TM1Exception
	{
		// No library path, so the JAR folder is searched.
		return initialize(null, nVersion, false, null);
	}
	
	/**
	 * Initializes the Java API environment.
	 * @param strLibraryPath the path of the folder where the native libraries are located. This parameter may be <code>null</code>, in which case the location of the current JAR file is used.
	 * The %JAR% token can be used to reference the path of the current JAR file. On Windows, the architecture sub folder (x86 or x64) is also searched.
	 * @param nVersion the API version used by this client; 0 passes no version option
	 * @param strOptions additional options to initialize the api
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	public static API initialize(String strLibraryPath, int nVersion, String strOptions) throws TM1Exception
	{
		// The non-in-process path; a version of 0 sends no "-v" option.
		return initialize(strLibraryPath, nVersion, false, strOptions);
	}
	
	/**
	 * Initializes the Java API environment.
	 * @param strLibraryPath the path of the folder where the native libraries are located. This parameter may be <code>null</code>, in which case the location of the current JAR file is used.
	 * The %JAR% token can be used to reference the path of the current JAR file. On Windows, the architecture sub folder (x86 or x64) is also searched.
	 * @param nVersion the API version used by this client; 0 passes no version option
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	public static API initialize(String strLibraryPath, int nVersion) throws TM1Exception
	{
		// No extra options beyond the version and the library location.
		return initialize(strLibraryPath, nVersion, false, null);
	}
	
	/**
	 * Initializes the API in in-process mode.
	 * @param strLibraryPath the path of the folder where the native libraries are located. This parameter may be <code>null</code>, in which case the location of the current JAR file is used.
	 * The %JAR% token can be used to reference the path of the current JAR file.
	 * @param strOptions additional options to initialize the api
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	public static API initializeInProcess(String strLibraryPath, String strOptions) throws TM1Exception
	{
		// In-process mode passes version 0; the version is not sent anyway once "-ip" is used.
		return initialize(strLibraryPath, 0, true, strOptions);
	}
	
	
	/**
	 * Initializes the API in in-process mode.
	 * @param strLibraryPath the path of the folder where the native libraries are located. This parameter may be <code>null</code>, in which case the location of the current JAR file is used.
	 * The %JAR% token can be used to reference the path of the current JAR file.
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	public static API initializeInProcess(String strLibraryPath) throws TM1Exception
	{
		// Same as the two-argument form with no extra options.
		return initialize(strLibraryPath, 0, true, null);
	}
	
	
	/**
	 * Initializes the Java API environment.
	 * @param strLibraryPath the path of the folder where the native libraries are located. This parameter may be <code>null</code> in which case the location of the JAR file will be used
	 * @param nVersion the API version to be used by this client; 0 passes no version option
	 * @param bIP whether to run in-process or not
	 * @param strOptions additional options to initialize the api
	 * @return the API object if the initialization is successful
	 * @throws TM1Exception Java API or TM1 initialization error
	 */
	private static synchronized API initialize(String strLibraryPath, int nVersion, boolean bIP, String strOptions) throws TM1Exception
	{
		// The native libraries are loaded once per JVM, and synchronized keeps two threads from
		// loading them together. Later calls skip the whole search, so their strLibraryPath is
		// ignored. They only build a new option string, using the folder remembered from the first
		// load.
		if (!s_bLibraryInitialized)
		{
			//	check system information
			boolean bWindows;
			
			//	initialize constants
			String strJARName = "ngtm1api.jar";
			String strPathPrefixFromJAR = "%JAR%" + File.separator;
			String strJNILibraryName = null;
			String strAPILibraryName = null;
			{
				// Any os.name not starting with "Windows" takes the .so names.
				bWindows = System.getProperty("os.name").startsWith("Windows");
				
				if (bWindows)
				{
					strJNILibraryName = "NGTM1JNI.dll";
					strAPILibraryName = "NGTM1API.dll";
				}
				else
				{
					strJNILibraryName = "libngtm1jni.so";
					strAPILibraryName = "libngtm1api.so";
				}
			}
			
			//	find the jar file
			String strJar;
			// Decodes percent escapes in the code-source URL so a folder such as "My%20Libs"
			// becomes the real folder "My Libs". Escapes are UTF-8, as in any URL, and a plus
			// stays a plus. If UTF-8 is unsupported, the raw URL is kept and escapes stay in the path.
			try
			{
				strJar = URLDecoder.decode(API.class.getProtectionDomain().getCodeSource().getLocation().toString().replace("+", "%2B"), "UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				strJar = API.class.getProtectionDomain().getCodeSource().getLocation().toString();
			}			

			//	the API must be loaded from the JAR file on the local file system
			if (strJar.startsWith("file:") && strJar.endsWith(strJARName))
			{
				
			}
			else
			{
				// Thrown when the class was not loaded from a local "file:" URL, or when the JAR
				// is not named exactly ngtm1api.jar. Both the library search and the %JAR% token
				// depend on that folder.
				throw new TM1Exception("TM1 Java API Initialization failed. URI for the JAR " + strJar + " could not be determined.", ErrorCode.JavaAPIInitializationFailed);
			}
			
			//	isolate the jar's path folder
			strJar = strJar.substring(bWindows ? 6 : 5, strJar.length() - strJARName.length());
			// Strips "file:/" (on Windows) or "file:" and the JAR name: "file:/C:/lib/ngtm1api.jar"
			// gives "C:/lib/", "file:/opt/lib/ngtm1api.jar" gives "/opt/lib/".
			String strPathFromJAR = strJar;
			
			//	on Windows the libraries may be in an architecture sub folder
			String strBinarySuffix = "";
			{
				if (bWindows)
				{
					// Only amd64, x86_64 and emt64T map to the x64 sub folder. Every other Windows
					// architecture uses x86.
					if (System.getProperty("os.arch").compareToIgnoreCase("amd64") == 0 || System.getProperty("os.arch").compareToIgnoreCase("x86_64") == 0 || System.getProperty("os.arch").compareToIgnoreCase("emt64T") == 0)
					{
						strBinarySuffix = "x64" + File.separator;
					}
					else
					{
						strBinarySuffix = "x86" + File.separator;
					}
				}
			}
			
			//	find the path to the JNI native library
			String strLibFolderPath = null;
			File JavaTM1JNI = null;
			{
				strLibFolderPath = null;
				
				//	try the user provided location
				if (strLibraryPath != null && strLibraryPath.length() > 0)
				{
					// A leading "%JAR%" plus separator is swapped for the JAR folder. With the JAR
					// in "C:/lib/", "%JAR%\bin" gives "C:/lib/bin\".
					if (strLibraryPath.startsWith(strPathPrefixFromJAR))
					{
						strLibFolderPath = strPathFromJAR + strLibraryPath.substring(strPathPrefixFromJAR.length());
					}
					else
					{
						strLibFolderPath = strLibraryPath;
					}

					// Ensures the JNI library name is appended after a separator rather than glued
					// to the folder name.
					if (!strLibraryPath.endsWith(File.separator))
					{
						strLibFolderPath += File.separator;
					}
					
					String strLibPath = strLibFolderPath + strJNILibraryName;
					JavaTM1JNI = new File(strLibPath);

					//	test for native JNI library in user supplied folder
					if (!JavaTM1JNI.exists())
					{
						JavaTM1JNI = null;
						
						// Only Windows also tries the architecture sub folder. Elsewhere a miss in
						// the given folder falls through to the JAR folder.
						if (bWindows)
						{
							//	try architecture sub folder
							strLibFolderPath += strBinarySuffix;
							strLibPath = strLibFolderPath + strJNILibraryName;
							JavaTM1JNI = new File(strLibPath);
							
							if (!JavaTM1JNI.exists())
							{
								JavaTM1JNI = null;
							}
						}
					}
				}
				
				// Reached when no path was given, the path was empty, or the JNI library was not
				// found there. The JAR folder, and on Windows its architecture sub folder, is the
				// last place searched.
				if (JavaTM1JNI == null)
				{
					//	try location of JAR
					strLibFolderPath = strPathFromJAR;
					String strLibPath = strLibFolderPath + strJNILibraryName;
					JavaTM1JNI = new File(strLibPath);

					if (!JavaTM1JNI.exists())
					{
						JavaTM1JNI = null;
						
						if (bWindows)
						{
							//	try architecture sub folder
							strLibFolderPath += strBinarySuffix;
							strLibPath = strLibFolderPath + strJNILibraryName;
							JavaTM1JNI = new File(strLibPath);
							
							if (!JavaTM1JNI.exists())
							{
								JavaTM1JNI = null;
							}
						}
					}
				}				
			}
			
			//	if not found, throw exception
			if (JavaTM1JNI == null)
			{
				// Thrown only when neither the supplied folder nor the JAR folder holds the JNI
				// library. s_bLibraryInitialized stays false, so a later call searches again.
				throw new TM1Exception("TM1 Java API Initialization failed. Additional Information: The Library ('" + strJNILibraryName + "') could not be found.", ErrorCode.JavaAPIInitializationFailed);
			}
			else
			{
				//	try to load the TM1 API library from the same folder
				String strAPILibPath = strLibFolderPath + File.separator + strAPILibraryName;
				File TM1API = new File(strAPILibPath);
				
				// The API library is looked for only in the folder where the JNI library was
				// found, and is loaded before it. A failure here is swallowed. The JNI load that
				// follows still throws if it cannot be loaded.
				if (TM1API.exists())
				{
					//	failures to load the API library are ignored
					try
					{
						System.load(TM1API.getPath());
					}
					catch(Throwable t)
					{		
					}
				
				}

				//	load the JNI library
				System.load(JavaTM1JNI.getPath());

				// Reached only after the JNI library loaded. If that load throws, the flag and
				// location below stay unset, and the next initialize call retries the whole search.
				
				//	remember where we found the libraries
				s_strLibraryLocation = strLibFolderPath;
				
				//	initialization finished
				s_bLibraryInitialized = true;				
			}	
		}

		//	construct a string for options and set the api version to use
		String strFullOptions = strOptions == null ? "" : strOptions;

		// In-process mode adds "-ip" and never a version option, whatever nVersion is. Otherwise a
		// non-zero version is appended: options "-x" with 90000000 give "-x -v 90000000".
		if(bIP)
		{
			strFullOptions = strFullOptions + (strFullOptions.length() > 0 ? " " : "") + "-ip";
		}
		else if(nVersion != 0)
		{
			strFullOptions = strFullOptions + (strFullOptions.length() > 0 ? " " : "")
					+ "-v " + Integer.toString(nVersion);
		}
		
		// The library folder is quoted so a path with spaces stays one option value, as in -ll
		// "C:/My Libs/x64\".
		if (s_strLibraryLocation != null && s_strLibraryLocation.length() > 0)
		{
			//	pass library location to JNI
			strFullOptions = strFullOptions + (strFullOptions.length() > 0 ? " " : "") + "-ll \"" + s_strLibraryLocation + "\"";
		}

		//	construct an api and return it
		return internalInitialize(strFullOptions);
	}
	
	
	/**
	 * Initializes the TM1 loggers
	 * @throws TM1Exception Java API or TM1 initialization error
	 * @return the logger callback delegate
	 */
	public LogCallbackDelegate initializeLoggers ()
	        throws TM1Exception
	{
		// An empty option string, passed through as-is to the native logger setup.
		return initializeLoggers("");
	}
	
	/**
	 * Initializes the TM1 loggers
	 * @param strOptions logger options
	 * @throws TM1Exception Java API or TM1 initialization error
	 * @return the logger callback delegate
	 */
	public LogCallbackDelegate initializeLoggers (String strOptions)
	        throws TM1Exception
	{
		// The flag is static, so this checks that the native libraries are loaded in this JVM, not
		// anything about this instance.
		if(!s_bLibraryInitialized)
			throw new TM1Exception ("TM1 Java API Not Initialization", ErrorCode.APINotFound);
		
		return internalInitializeLoggers(strOptions);
	}

	/**
	 * Gets the security mode used by the specified TM1 Server.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strUserName a name to identify the user to the server
	 * @return SecurityMode with the authentication mode used by the specified TM1 Server.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native SecurityMode getServerSecurityMode(String strServerName, String strUserName) throws TM1Exception;

	/**
	 * Gets the configuration of the specified TM1 Server.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strUserName a name to identify the user to the server
	 * @return ServerConfiguration of the specified TM1 Server.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native ServerConfiguration getServerConfiguration(String strServerName, String strUserName) throws TM1Exception;

	/**
	 * Opens a TM1 Server using internal authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strUserName a name for the server to identify the user
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logon(String strServerName, String strUserName, String strPassword, String strClientName) throws TM1Exception;

	/**
	 * Opens a TM1 Server using internal authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strUserName a name for the server to identify the user
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @param locSession the locale for use in this session
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logon(String strServerName, String strUserName, String strPassword, String strClientName, Locale locSession) throws TM1Exception;

	/**
	 * Opens a TM1 Server using internal authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strUserName a name for the server to identify the user
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @param locSession the locale for use in this session
	 * @param strOptions logon options
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logon(String strServerName, String strUserName, String strPassword, String strClientName, Locale locSession, String strOptions) throws TM1Exception;

	/**
	 * Opens a TM1 Server using Windows integrated authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strClientName the client name.
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonWIA(String strServerName, String strClientName) throws TM1Exception;

	/**
	 * Opens a TM1 Server using Windows integrated authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strClientName the client name.
	 * @param locSession the locale for use in this session
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonWIA(String strServerName, String strClientName, Locale locSession) throws TM1Exception;

	/**
	 * Opens a TM1 Server using Windows integrated authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strClientName the client name.
	 * @param locSession the locale for use in this session
	 * @param strOptions logon options
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonWIA(String strServerName, String strClientName, Locale locSession, String strOptions) throws TM1Exception;

	/**
	 * Opens a TM1 Server using CAM authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to
	 * @param strUserName a name for the server to identify the user
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonCAM(String strServerName, String strUserName, String strPassword, String strClientName) throws TM1Exception;

	/**
	 * Opens a TM1 Server using CAM authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to.
	 * @param strUserName a name for the server to identify the user.
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @param locSession the locale for use in this session
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonCAM(String strServerName, String strUserName, String strPassword, String strClientName, Locale locSession) throws TM1Exception;

	/**
	 * Opens a TM1 Server using CAM authentication. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to.
	 * @param strUserName a name for the server to identify the user.
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @param locSession the locale for use in this session
	 * @param strOptions logon options
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonCAM(String strServerName, String strUserName, String strPassword, String strClientName, Locale locSession, String strOptions) throws TM1Exception;
	
	/**
	 * Opens a TM1 Server using CAM authentication in a specific namespace. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to.
	 * @param strUserName a name for the server to identify the user.
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @param strNamespace the name of the CAM namespace.
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonCAMNamespace(String strServerName, String strUserName, String strPassword, String strClientName, String strNamespace) throws TM1Exception;
	
	/**
	 * Opens a TM1 Server using CAM authentication in a specific namespace. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to.
	 * @param strUserName a name for the server to identify the user.
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @param strNamespace the name of the CAM namespace.
	 * @param locSession the locale for use in this session
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonCAMNamespace(String strServerName, String strUserName, String strPassword, String strClientName, String strNamespace, Locale locSession) throws TM1Exception;

	/**
	 * Opens a TM1 Server using CAM authentication in a specific namespace. Returns a live Server object.
	 * @param strServerName the name of the TM1 Server to connect to.
	 * @param strUserName a name for the server to identify the user.
	 * @param strPassword the password to be used for authentication of the login credentials.
	 * @param strClientName the client name.
	 * @param strNamespace the name of the CAM namespace.
	 * @param locSession the locale for use in this session
	 * @param strOptions logon options
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server logonCAMNamespace(String strServerName, String strUserName, String strPassword, String strClientName, String strNamespace, Locale locSession, String strOptions) throws TM1Exception;

	
	/**
	 * Connect to a TM1 Server configured as a Limited Distributed Server.
	 * @param strServerName the name of the Server to connect to.
	 * @param strClientName the client name.
	 * @return a Server object.
	 * @throws TM1Exception Java API or TM1 server error
	 */
	public native Server connectToLimitedDistributedServer(String strServerName, String strClientName) throws TM1Exception;

	/**
	 * These three are native calls with no Java-side checks.
	 */
	public native String[] listServerNames(String strOptions) throws TM1Exception;
	public native SSLConfig getSSLConfig(String strOptions) throws TM1Exception;
	public native void setSSLConfig(String strOptions, SSLConfig config) throws TM1Exception;
	
	/**
	 * Reached only through initializeLoggers, after its library-loaded check.
	 */
	private native LogCallbackDelegate internalInitializeLoggers(String strOptions) throws TM1Exception;
	
	/**
	 * Disposes of the internal Java API resources that the application allocated.
	 * @throws TM1Exception Java API or TM1 internal error
	 */
	private native void disposeInternal() throws TM1Exception;

	/**
	 * Disposes of the internal Java API and JNI resources that the application allocated.
	 */
	@Override
	public void dispose()
	{
		// Errors from the native release are dropped, and the Peer's dispose runs in finally
		// either way. Unchecked exceptions still propagate, but only after super.dispose has run.
		try
		{
			disposeInternal();
		}
		catch(TM1Exception e)
		{
			//	ignore exceptions at dispose time
		}
		finally
		{
			//	call the Peer's dispose method
			super.dispose();
		}
	}
	
	/**
	 * Gets the used API version
	 * @return the API version
	 */
	public int getVersion()
	{
		return m_nVersion;
	}
	
	/**
	 * Tells if the API is Unicode
	 * @return true if the API is Unicode, false otherwise
	 */
	public boolean isUnicode()
	{
		return m_bUnicode;
	}
	
	/**
	 * Whether the native libraries were loaded
	 */
	private static boolean s_bLibraryInitialized = false;
	/**
	 * Folder where the JNI library was found, including any architecture sub folder. It is null
	 * until the first successful load and is reused for the "-ll" option on every later initialize
	 * call.
	 */
	private static String s_strLibraryLocation;
	
	/**
	 * The current API version
	 */
	private int m_nVersion;

	/**
	 * The Unicode flag 
	 */
	private boolean m_bUnicode;
	
	//	Logger Delegate
	@SuppressWarnings("unused")
	private long m_nLoggerDelegatePointer;
}
