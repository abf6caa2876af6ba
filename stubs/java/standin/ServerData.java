/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.DimensionElementType;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.LogonType;
import com.ibm.cognos.tm1.TM1Exception;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A server in memory, read from its text file on first use and shared by all logons for the
 * JVM's life.
 */
class ServerData
{
	private static final Map<String, ServerData> s_mapServers = new HashMap<>();

	final String m_strName;
	LogonType m_eSecurity = LogonType.Basic;
	final Map<String, String> m_mapUsers = new LinkedHashMap<>();
	final LinkedHashMap<String, String> m_mapConfig = new LinkedHashMap<>();
	final LinkedHashMap<String, DimData> m_mapDimensions = new LinkedHashMap<>();
	final LinkedHashMap<String, CubeData> m_mapCubes = new LinkedHashMap<>();
	final LinkedHashMap<String, ProcessData> m_mapProcesses = new LinkedHashMap<>();
	final LinkedHashMap<String, String> m_mapFacetModels = new LinkedHashMap<>();
	final LinkedHashMap<String, AnnotationData> m_mapAnnotations = new LinkedHashMap<>();

	private ServerData(String strName)
	{
		m_strName = strName;
	}

	/**
	 * @return the folder of the server files: the system property standin.servers, or stubs/servers
	 */
	static File folder()
	{
		return new File(System.getProperty("standin.servers", "stubs/servers"));
	}

	/**
	 * @return the named server, read from its file on first use
	 */
	static ServerData get(String strName) throws TM1Exception
	{
		ServerData server = s_mapServers.get(strName);
		if (server != null)
			return server;
		File file = new File(folder(), strName + ".txt");
		if (strName == null || !file.isFile())
			throw Bridge.error(ErrorCode.SystemServerNotFound, "server not found: " + strName);
		server = new ServerData(strName);
		try
		{
			int nLine = 0;
			for (String strLine : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
			{
				nLine++;
				String strText = strLine.replaceAll("#.*", "").trim();
				if (!strText.isEmpty())
					server.declare(strText.split("\\s+"), file.getName() + " line " + nLine);
			}
		}
		catch (IOException e)
		{
			throw Bridge.error(ErrorCode.SystemServerNotFound, "server file not read: " + e.getMessage());
		}
		// From here on the server lives only in memory and nothing writes it back to its file, so
		// changes end with the JVM, unlike a TM1 Server, which can save its objects and data to
		// disk across restarts.
		s_mapServers.put(strName, server);
		return server;
	}

	private void declare(String[] arrWords, String strWhere) throws TM1Exception
	{
		String strKind = arrWords[0];
		List<String> listArgs = Arrays.asList(arrWords).subList(1, arrWords.length);
		if (strKind.equals("security") && listArgs.size() == 1)
			m_eSecurity = LogonType.valueOf(listArgs.get(0));
		else if (strKind.equals("user") && listArgs.size() == 2)
			m_mapUsers.put(listArgs.get(0), listArgs.get(1));
		else if (strKind.equals("config") && listArgs.size() >= 1)
			m_mapConfig.put(listArgs.get(0), String.join(" ", listArgs.subList(1, listArgs.size())));
		else if (strKind.equals("dimension") && listArgs.size() >= 1)
			declareDimension(listArgs);
		else if (strKind.equals("cube") && listArgs.size() >= 2 && m_mapDimensions.keySet().containsAll(listArgs.subList(1, listArgs.size())))
			m_mapCubes.put(listArgs.get(0), new CubeData(listArgs.get(0), listArgs.subList(1, listArgs.size())));
		else if (strKind.equals("cell") && m_mapCubes.containsKey(listArgs.get(0)) && listArgs.size() == m_mapCubes.get(listArgs.get(0)).m_listDimensions.size() + 2)
			declareCell(m_mapCubes.get(listArgs.get(0)), listArgs.subList(1, listArgs.size() - 1), listArgs.get(listArgs.size() - 1), strWhere);
		else if (strKind.equals("process") && listArgs.size() == 1)
			m_mapProcesses.put(listArgs.get(0), new ProcessData(listArgs.get(0)));
		else if (strKind.equals("facetmodel") && listArgs.size() == 2 && m_mapDimensions.containsKey(listArgs.get(1)))
			m_mapFacetModels.put(listArgs.get(0), listArgs.get(1));
		else
			throw Bridge.error(ErrorCode.InvalidParameter, strWhere + ": not understood");
	}

	/**
	 * NAME EL1 EL2 TOTAL=EL1+EL2: a consolidation of weight-1 components.
	 */
	private void declareDimension(List<String> listArgs)
	{
		DimData dim = new DimData(listArgs.get(0));
		for (String strElement : listArgs.subList(1, listArgs.size()))
		{
			String[] arrParts = strElement.split("=", 2);
			if (arrParts.length == 1)
			{
				dim.element(strElement, DimensionElementType.Numeric);
				continue;
			}
			for (String strComponent : arrParts[1].split("\\+"))
				dim.element(strComponent, DimensionElementType.Numeric);
			ElemData elem = dim.element(arrParts[0], DimensionElementType.Consolidated);
			elem.m_eType = DimensionElementType.Consolidated;
			// Every component gets weight 1.0 from this format, whereas a TM1 Server lets a
			// consolidation give each component its own weight, such as -1 to subtract it.
			for (String strComponent : arrParts[1].split("\\+"))
				elem.m_mapComponents.put(strComponent, 1.0);
		}
		m_mapDimensions.put(dim.m_strName, dim);
	}

	private void declareCell(CubeData cube, List<String> listKey, String strValue, String strWhere) throws TM1Exception
	{
		for (int i = 0; i < listKey.size(); i++)
		{
			if (!m_mapDimensions.get(cube.m_listDimensions.get(i)).m_mapElements.containsKey(listKey.get(i)))
				throw Bridge.error(ErrorCode.CubeKeyInvalid, strWhere + ": no element " + listKey.get(i));
		}
		DimData dimLast = m_mapDimensions.get(cube.m_listDimensions.get(listKey.size() - 1));
		Object value = dimLast.isString(listKey.get(listKey.size() - 1)) ? strValue : Double.parseDouble(strValue);
		cube.m_mapCells.put(listKey, value);
	}
}
