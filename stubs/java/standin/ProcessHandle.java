/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.AsyncJob;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.ProcessASCIIDelimiterType;
import com.ibm.cognos.tm1.ProcessDataSourceType;
import com.ibm.cognos.tm1.ProcessParameter;
import com.ibm.cognos.tm1.ProcessVariable;
import com.ibm.cognos.tm1.ProcessVariableValue;
import com.ibm.cognos.tm1.TM1Exception;
import com.ibm.cognos.tm1.Variant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A process, as found through a logon. A run checks the parameters and reads an ASCII data
 * source against the variables; the procedures' code is not interpreted.
 */
class ProcessHandle extends Handle
{
	final ServerHandle m_server;
	ProcessData m_process;

	ProcessHandle(ServerHandle server, ProcessData process)
	{
		m_server = server;
		m_process = process;
	}

	/**
	 * A run in the background, behind an AsyncJob.
	 */
	static class Job extends Handle
	{
		boolean m_bDone;
		Exception m_error;
	}

	@Override
	Map<String, Object> properties()
	{
		return m_process.m_mapProperties;
	}

	String getName()
	{
		return m_process.m_strName;
	}

	void edit()
	{
		m_process = m_process.copy(m_process.m_strName);
	}

	void save(boolean bOverwrite)
	{
		ProcessData process = processes().get(m_process.m_strName);
		process.m_mapProperties.clear();
		process.m_mapProperties.putAll(properties());
		m_process = process;
	}

	void saveAs(String strNewName, boolean bCommit, boolean bDuplicateSecurity)
	{
		processes().put(strNewName, m_process = m_process.copy(strNewName));
	}

	boolean isRegistered()
	{
		// The lookup matches the process name exactly, case and spaces included, unlike TM1, where
		// object names ignore both.
		return processes().get(m_process.m_strName) == m_process;
	}

	private Map<String, ProcessData> processes()
	{
		return m_server.m_server.m_mapProcesses;
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String strProperty, T valueUnset)
	{
		Object value = properties().get(strProperty);
		return value == null ? valueUnset : (T) value;
	}

	void execute(ProcessParameter[] arrParameters) throws TM1Exception
	{
		Map<String, Variant> mapValues = new HashMap<>();
		for (ProcessParameter parameter : get("Parameters", new ProcessParameter[0]))
			mapValues.put(parameter.getName(), parameter.getValue());
		for (ProcessParameter parameter : arrParameters == null ? new ProcessParameter[0] : arrParameters)
		{
			if (!mapValues.containsKey(parameter.getName()))
				throw Bridge.error(ErrorCode.InvalidParameter, "no parameter " + parameter.getName());
			if (parameter.getValue() != null)
				mapValues.put(parameter.getName(), parameter.getValue());
		}
		for (Map.Entry<String, Variant> entry : mapValues.entrySet())
		{
			if (entry.getValue() == null)
				throw Bridge.error(ErrorCode.ProcessParameterDefaultValueNotDefined, "no value for parameter " + entry.getKey());
		}
		properties().put("ErrorLog", new String[0]);
		List<String> listErrors = new ArrayList<>();
		List<String> listLines = new ArrayList<>();
		String strFile = get("DataSourceName", "");
		if (get("DataSourceType", null) == ProcessDataSourceType.ASCII)
		{
			try
			{
				listLines = Files.readAllLines(Paths.get(strFile));
			}
			catch (IOException e)
			{
				throw Bridge.error(ErrorCode.ObjectFileNotFound, "data source not read: " + strFile);
			}
		}
		ProcessVariable[] arrVariables = get("Variables", new ProcessVariable[0]);
		for (int nLine = get("ASCIIHeaderRecords", 0L).intValue(); nLine < listLines.size(); nLine++)
		{
			List<String> listFields = fields(listLines.get(nLine));
			try
			{
				if (listFields.size() != arrVariables.length)
					throw Bridge.error(ErrorCode.InvalidParameter, listFields.size() + " fields for " + arrVariables.length + " variables");
				for (int i = 0; i < arrVariables.length; i++)
					evaluate(arrVariables[i], listFields.get(i));
			}
			catch (TM1Exception e)
			{
				listErrors.add("record " + (nLine + 1) + ": " + e.getMessage());
			}
		}
		properties().put("ErrorLog", listErrors.toArray(new String[0]));
		APIHandle.log("TM1.Process", "process " + getName() + " run by " + m_server.m_strUser + ": " + listErrors.size() + " errors");
		if (!listErrors.isEmpty())
			throw Bridge.error(ErrorCode.ProcessHasMinorErrors, "process " + getName() + " has minor errors, see getErrorLog");
	}

	/**
	 * Splits a record at the delimiter outside quotes or, for fixed width, at the widths given
	 * by getVariableUIData (one a variable).
	 */
	private List<String> fields(String strLine)
	{
		List<String> listFields = new ArrayList<>();
		int nLength = strLine.length();
		if (get("ASCIIDelimiterType", null) == ProcessASCIIDelimiterType.FixedWidth)
		{
			int nStart = 0;
			for (String strWidth : get("VariableUIData", new String[0]))
			{
				if (nStart < nLength)
					listFields.add(strLine.substring(nStart, nStart = Math.min(nLength, nStart + Integer.parseInt(strWidth.trim()))).trim());
			}
			return listFields;
		}
		char chQuote = get("ASCIIQuoteCharacter", '\0');
		char chDelimiter = get("ASCIIDelimiterChar", '\0');
		StringBuilder sbField = new StringBuilder();
		boolean bQuoted = false;
		for (int i = 0; i < nLength; i++)
		{
			char ch = strLine.charAt(i);
			if (ch == chQuote && bQuoted && i + 1 < nLength && strLine.charAt(i + 1) == chQuote)
				sbField.append(strLine.charAt(++i));
			else if (ch == chQuote && ch != '\0')
				bQuoted = !bQuoted;
			else if (ch == chDelimiter && !bQuoted)
			{
				listFields.add(sbField.toString());
				sbField.setLength(0);
			}
			else
				sbField.append(ch);
		}
		listFields.add(sbField.toString());
		return listFields;
	}

	/**
	 * @return the value, a numeric one parsed with the process's separators
	 */
	private String evaluate(ProcessVariable variable, String strValue) throws TM1Exception
	{
		if (variable == null || !variable.isNumeric())
			return strValue;
		try
		{
			return String.valueOf(Double.parseDouble(strValue.replace(String.valueOf(get("ASCIIThousandSeparator", '\0')), "").replace(get("ASCIIDecimalSeparator", '.'), '.').trim()));
		}
		catch (NumberFormatException e)
		{
			throw Bridge.error(ErrorCode.InvalidParameter, variable.getName() + " is not a number: " + strValue);
		}
	}

	ProcessVariableValue[] evaluateVariables(ProcessVariableValue[] arrValues) throws TM1Exception
	{
		ProcessVariableValue[] arrResult = new ProcessVariableValue[arrValues.length];
		for (int i = 0; i < arrValues.length; i++)
		{
			ProcessVariable variable = null;
			for (ProcessVariable candidate : get("Variables", new ProcessVariable[0]))
			{
				if (candidate.getName().equals(arrValues[i].getName()))
					variable = candidate;
			}
			arrResult[i] = new ProcessVariableValue(arrValues[i].getName(), evaluate(variable, arrValues[i].getValue()));
		}
		return arrResult;
	}

	/**
	 * Runs execute on another thread, which takes Bridge.LOCK while it runs.
	 */
	AsyncJob executeBegin(ProcessParameter[] arrParameters)
	{
		Job job = new Job();
		new Thread(() ->
		{
			synchronized (Bridge.LOCK)
			{
				try
				{
					execute(arrParameters);
				}
				catch (Exception e)
				{
					job.m_error = e;
				}
				job.m_bDone = true;
				Bridge.LOCK.notifyAll();
			}
		}).start();
		return Bridge.wrap(AsyncJob.class, job);
	}

	/**
	 * Waits for the run, releasing Bridge.LOCK meanwhile, and throws what it threw.
	 */
	void executeEnd(AsyncJob jobAsync) throws Exception
	{
		Job job = Bridge.handle(jobAsync);
		while (!job.m_bDone)
			Bridge.LOCK.wait();
		if (job.m_error != null)
			throw job.m_error;
	}
}
