/*
 * Tests processes that read a temporary semicolon-separated file: runs that succeed, record-level
 * errors, and editing followed by saving.
 */
package com.ibm.cognos.tm1.it;

import com.ibm.cognos.tm1.*;
import com.ibm.cognos.tm1.Process;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.Arrays;

import static com.ibm.cognos.tm1.it.Servers.assertCode;
import static org.junit.jupiter.api.Assertions.*;

class ProcessIT
{
	private static Process process(String strServer, String... arrLines) throws Exception
	{
		Process process = Servers.logon(API.initialize(), strServer, "process Load").findProcess("Load");
		process.setDataSourceType(ProcessDataSourceType.ASCII);
		// Writes the given lines to a new temp file and makes it the data source, with the first
		// line treated as a header.
		process.setDataSourceName(Files.write(Files.createTempFile(null, null), Arrays.asList(arrLines)).toString());
		process.setASCIIDelimiterChar(';');
		process.setASCIIQuoteCharacter('"');
		process.setASCIIHeaderRecords(1);
		// Comma is the decimal separator and dot the thousands separator, so 1.234,5 reads as
		// 1234.5.
		process.setASCIIDecimalSeparator(',');
		process.setASCIIThousandSeparator('.');
		process.setVariables(new ProcessVariable[] { new ProcessVariable("N", false), new ProcessVariable("A", true) });
		// Y defaults to 2024; a run can override it, as the first test does with 2025.
		process.setParameters(new ProcessParameter[] { new ProcessParameter("Y", new Variant(2024)) });
		return process;
	}

	@Test
	void runsOnAsciiFile() throws Exception
	{
		// The quotes keep a;b as one field for N, and A reads 1234.5.
		Process process = process("P1", "N;A", "\"a;b\";1.234,5");
		process.execute(new ProcessParameter[] { new ProcessParameter("Y", new Variant(2025)) });
		process.setASCIIDelimiterType(ProcessASCIIDelimiterType.FixedWidth);
		process.setVariableUIData(new String[] { "6", "9" });
		process.setASCIIDelimiterChar('x');
		process.executeEnd(process.executeBegin());
		assertEquals("1234.5", process.evaluateVariables(new ProcessVariableValue[] { new ProcessVariableValue("A", "1.234,5") })[0].getValue());
	}

	@Test
	void reportsErrors() throws Exception
	{
		// Counting the header as record 1, record 3 has one field for two variables and record 4
		// has a non-number for A; the error log lists exactly these.
		Process process = process("P2", "h", "a;1", "b", "c;x");
		assertCode(ErrorCode.ProcessHasMinorErrors, process::execute);
		assertArrayEquals(new String[] { "record 3: 1 fields for 2 variables", "record 4: A is not a number: x" }, process.getErrorLog());
		AsyncJob job = process.executeBegin();
		// The asynchronous run reports the same minor errors when it is ended.
		assertCode(ErrorCode.ProcessHasMinorErrors, () -> process.executeEnd(job));
		assertCode(ErrorCode.InvalidParameter, () -> process.execute(new ProcessParameter[] { new ProcessParameter("M", null) }));
		process.setParameters(new ProcessParameter[] { new ProcessParameter("Y", null) });
		// With Y given a null value, the run fails because Y has no default.
		assertCode(ErrorCode.ProcessParameterDefaultValueNotDefined, process::execute);
		process.setParameters(null);
		process.setDataSourceName("missing.csv");
		assertCode(ErrorCode.ObjectFileNotFound, process::execute);
	}

	@Test
	void editsAndSaves() throws Exception
	{
		Process process = process("P3");
		process.edit();
		process.setDataProc("x");
		assertFalse(process.isRegistered());
		// A fresh lookup on the server still sees no data procedure until save(true) stores the
		// edit.
		assertNull(process.getServer().findProcess("Load").getDataProc());
		process.save(true);
		assertEquals("x", process.getServer().findProcess("Load").getDataProc());
		process.saveAs("C", true, false);
		assertEquals("C", process.getServer().findProcess("C").getName());
	}
}
