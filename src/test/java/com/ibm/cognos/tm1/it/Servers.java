/*
 * Test helper that turns declaration lines into server files and logs on to them. The first write
 * makes a temporary folder and publishes it through the system property standin.servers. Every
 * later file goes to that same folder. logon puts a Basic security line and the admin user ahead
 * of the given lines before writing, so callers pass only the cube, dimension or other
 * declarations. assertCode expects the call to throw a TM1Exception and compares its error code.
 */
package com.ibm.cognos.tm1.it;

import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.Server;
import com.ibm.cognos.tm1.TM1Exception;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.function.Executable;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Writes server files into a temporary folder that the stand-in reads (standin.servers).
 */
final class Servers
{
	private static Path s_pathFolder;

	private Servers()
	{
	}

	/**
	 * Writes a server file of the given declarations.
	 */
	static void write(String strName, String... arrLines) throws Exception
	{
		// The folder is made once per JVM, and the property is set before the first file is
		// written. That way every server file of every test lands in the one folder that is read.
		if (s_pathFolder == null)
		{
			s_pathFolder = Files.createTempDirectory("servers");
			System.setProperty("standin.servers", s_pathFolder.toString());
		}
		// Writing a name that was used before replaces that server's file, because Files.write
		// truncates an existing file by default.
		Files.write(s_pathFolder.resolve(strName + ".txt"), Arrays.asList(arrLines), StandardCharsets.UTF_8);
	}

	/**
	 * Writes a Basic server with the user admin (password apple) and the given declarations,
	 * and logs on to it.
	 */
	static Server logon(API api, String strName, String... arrLines) throws Exception
	{
		// Two more slots hold the fixed security and user lines, which must come before the
		// caller's declarations.
		String[] arrAll = new String[arrLines.length + 2];
		arrAll[0] = "security Basic";
		arrAll[1] = "user admin apple";
		System.arraycopy(arrLines, 0, arrAll, 2, arrLines.length);
		write(strName, arrAll);
		return api.logon(strName, "admin", "apple", "test");
	}

	/**
	 * Asserts that a call throws TM1Exception with the given code.
	 */
	static void assertCode(ErrorCode eCode, Executable call)
	{
		// assertThrows fails the test when no TM1Exception is thrown, and otherwise returns it so
		// its code can be compared.
		Assertions.assertEquals(eCode, Assertions.assertThrows(TM1Exception.class, call).getErrorCode());
	}
}
