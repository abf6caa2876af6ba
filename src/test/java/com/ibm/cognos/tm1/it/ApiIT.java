/*
 * Tests the API entry points: the initialize overloads, finding the native library beside the JAR
 * in a child JVM, sending native log messages to java.util.logging, reading server settings,
 * matching each logon call to a server's security mode, and lookups failing after dispose.
 */
package com.ibm.cognos.tm1.it;

import static com.ibm.cognos.tm1.it.Servers.assertCode;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.Cube;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.LogonType;
import com.ibm.cognos.tm1.SSLConfig;
import com.ibm.cognos.tm1.Server;
import com.ibm.cognos.tm1.TM1Exception;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class ApiIT
{
	@Test
	void initializesEveryWay() throws Exception
	{
		// Gets the folder that holds the API JAR, taken from its code source location.
		String strFolder = Paths.get(API.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().toString();
		// The no-argument overload reports the default version; each overload given a number
		// reports that number, whatever folder or extra argument comes with it.
		assertEquals(90000000, API.initialize().getVersion());
		assertEquals(7, API.initialize(strFolder, 7).getVersion());
		assertEquals(5, API.initialize("%JAR%" + File.separator, 5, "-x").getVersion());
		assertEquals(3, API.initialize(3).getVersion());
		// With a null folder the in-process variant reports version 0 and Unicode mode.
		API api = API.initializeInProcess(null, "-x");
		assertEquals(0, api.getVersion());
		assertTrue(api.isUnicode());
	}

	@Test
	void findsTheLibraryOnlyBesideTheJar() throws Exception
	{
		// Copies the JAR alone into a new folder so that the native library is not beside it at
		// first.
		Path pathFolder = Files.createTempDirectory("library+");
		Path pathJar = Paths.get(API.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Files.copy(pathJar, pathFolder.resolve("ngtm1api.jar"));
		// Builds a class path from the copied JAR, the test classes and the code source of one
		// more class loaded by name, so the child JVM loads the API from the copy.
		String strClassPath = pathFolder.resolve("ngtm1api.jar") + File.pathSeparator + Paths.get(ApiIT.class.getProtectionDomain().getCodeSource().getLocation().toURI())
			+ File.pathSeparator + Paths.get(Class.forName("standin.Bridge").getProtectionDomain().getCodeSource().getLocation().toURI());
		String strJava = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Runs ApiIT.main in a child JVM with stderr merged into stdout, so any extra error output
		// would also break the exact comparisons below.
		ProcessBuilder builder = new ProcessBuilder(strJava, "-cp", strClassPath, ApiIT.class.getName(), "%JAR%" + File.separator).redirectErrorStream(true);
		// Without the library beside the copied JAR, the child prints the error code's name; the
		// \A delimiter reads the whole stream as one token.
		assertEquals("JavaAPIInitializationFailed", new Scanner(builder.start().getInputStream()).useDelimiter("\\A").next().trim());
		// System.mapLibraryName turns ngtm1jni into the platform file name, such as libngtm1jni.so
		// on Linux, before the library is copied next to the JAR; the second run then prints the
		// version.
		Files.copy(pathJar.resolveSibling(System.mapLibraryName("ngtm1jni")), pathFolder.resolve(System.mapLibraryName("ngtm1jni")));
		assertEquals("90000000", new Scanner(builder.start().getInputStream()).useDelimiter("\\A").next().trim());
	}

	/**
	 * Run in a child JVM by findsTheLibraryOnlyBesideTheJar: initializes from the JAR's folder.
	 */
	public static void main(String[] arrArgs)
	{
		try
		{
			// Prints with no newline, and the parent trims the output before comparing it.
			System.out.print(API.initialize(arrArgs[0]).getVersion());
		}
		catch (TM1Exception e)
		{
			System.out.print(e.getErrorCode());
		}
	}

	@Test
	void loggersReceiveTheServersMessages() throws Exception
	{
		API api = API.initialize();
		List<String> listMessages = new ArrayList<>();
		// Attaches the collecting handler before initializeLoggers and logon; the assertion
		// expects exactly the one logon message on TM1.Server.
		Logger.getLogger("TM1.Server").addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				listMessages.add(record.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		});
		api.initializeLoggers();
		Servers.logon(api, "Logged");
		assertEquals(Arrays.asList("admin logged on to Logged"), listMessages);
	}

	@Test
	void describesServers() throws Exception
	{
		API api = API.initialize();
		// Prepares a server with CAM security and a PortNumber entry, which the assertions below
		// read back without logging on.
		Servers.write("Described", "security CAM", "config PortNumber 5001");
		assertTrue(Arrays.asList(api.listServerNames("")).contains("Described"));
		assertEquals(LogonType.CAM, api.getServerSecurityMode("Described", "admin").getLogonType());
		assertEquals("5001", api.getServerConfiguration("Described", "admin").getValue("PortNumber"));
		assertFalse(api.getSSLConfig("").isUseSSL());
		// Replaces the SSL settings, so the read after it returns the new certificate file.
		api.setSSLConfig("", new SSLConfig(true, "ca.pem"));
		assertEquals("ca.pem", api.getSSLConfig("").getCertificateAuthorityFile());
		assertCode(ErrorCode.SystemServerNotFound, () -> api.getServerConfiguration("Nowhere", "admin"));
	}

	@Test
	void logsOnAsTheServersSecurityModeAsks() throws Exception
	{
		API api = API.initialize();
		Servers.write("Cam", "security CAM", "user LDAP/ann pw");
		Servers.write("Wia", "security WIA");
		Servers.write("Distributed", "security Distributed");
		// Each logon call matches the security mode written for its server; the ann user belongs
		// to a namespace, so logonCAM without one fails two lines below.
		api.logonCAMNamespace("Cam", "ann", "pw", "client", "LDAP");
		api.logonWIA("Wia", "client");
		api.connectToLimitedDistributedServer("Distributed", "client");
		Servers.logon(api, "Basic");
		// A wrong password fails, and each later line pairs a logon call with a server that needs
		// a different one, giving a distinct code each time.
		assertCode(ErrorCode.SystemServerClientPasswordInvalid, () -> api.logon("Basic", "admin", "pear", "client"));
		assertCode(ErrorCode.SystemServerClientNotFound, () -> api.logonCAM("Cam", "ann", "pw", "client"));
		assertCode(ErrorCode.SystemServerIntegratedSecurityRefused, () -> api.logonWIA("Basic", "client"));
		assertCode(ErrorCode.SystemServerCAMSecurityRequired, () -> api.logon("Cam", "ann", "pw", "client"));
		assertCode(ErrorCode.SystemServerIntegratedSecurityRequired, () -> api.logonCAM("Wia", "ann", "pw", "client"));
		assertCode(ErrorCode.SystemServerDistributedSecurityRequired, () -> api.logonWIA("Distributed", "client"));
	}

	@Test
	void findsTheServersObjectsUntilDisposed() throws Exception
	{
		API api = API.initialize();
		Server server = Servers.logon(api, "Objects", "dimension D A B", "cube C D", "process P", "facetmodel F D");
		Cube cube = server.findCube("C");
		// Found objects return the very Server instance that found them.
		assertSame(server, cube.getServer());
		assertSame(server, server.findProcess("P").getServer());
		assertEquals("F", server.findFacetModel("F").getName());
		assertSame(server, server.createAnnotation().getServer());
		assertCode(ErrorCode.CubeNotFound, () -> server.findCube("X"));
		assertCode(ErrorCode.ProcessNotFound, () -> server.findProcess("X"));
		assertCode(ErrorCode.FacetModelNotFound, () -> server.findFacetModel("X"));
		assertCode(ErrorCode.ObjectNotFound, () -> server.findAnnotation("X"));
		// Disposes the cube before the server; calls through a disposed cube report CubeNotFound,
		// and calls through a disposed server report ServerNotFound.
		cube.dispose();
		assertCode(ErrorCode.CubeNotFound, () -> cube.updateCell(new String[] { "A" }, 1));
		server.dispose();
		assertCode(ErrorCode.ServerNotFound, () -> server.findCube("C"));
		api.dispose();
	}
}
