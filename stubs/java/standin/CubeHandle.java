/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.CellStatus;
import com.ibm.cognos.tm1.Cellset;
import com.ibm.cognos.tm1.Cube;
import com.ibm.cognos.tm1.CubeValidateRulesResult;
import com.ibm.cognos.tm1.Dimension;
import com.ibm.cognos.tm1.DimensionElementType;
import com.ibm.cognos.tm1.DimensionOrder;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.RevisionStamp;
import com.ibm.cognos.tm1.Rowset;
import com.ibm.cognos.tm1.Subset;
import com.ibm.cognos.tm1.TM1Exception;
import com.ibm.cognos.tm1.TreeOperator;
import com.ibm.cognos.tm1.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * A cube, as found through a logon.
 */
class CubeHandle extends LockedHandle
{
	final ServerHandle m_server;
	CubeData m_cube;

	CubeHandle(ServerHandle server, CubeData cube)
	{
		m_server = server;
		m_cube = cube;
	}

	Lock security()
	{
		return m_cube.m_lock;
	}

	String user()
	{
		return m_server.m_strUser;
	}

	DimData dimension(int nIndex)
	{
		return dimension(m_cube.m_listDimensions.get(nIndex));
	}

	DimData dimension(String strName)
	{
		return m_server.m_server.m_mapDimensions.get(strName);
	}

	/**
	 * @return the elements as a cell key: one existing element of each dimension
	 */
	List<String> key(String[] arrElements) throws TM1Exception
	{
		if (arrElements.length != m_cube.m_listDimensions.size())
			throw Bridge.error(ErrorCode.CubeNumberOfKeysInvalid, "cube " + m_cube.m_strName + " has " + m_cube.m_listDimensions.size() + " dimensions");
		for (int i = 0; i < arrElements.length; i++)
		{
			if (!dimension(i).m_mapElements.containsKey(arrElements[i]))
				throw Bridge.error(ErrorCode.CubeKeyInvalid, "no element " + arrElements[i] + " in " + m_cube.m_listDimensions.get(i));
		}
		return new ArrayList<>(Arrays.asList(arrElements));
	}

	/**
	 * @return whether the cell is a string cell: its element of the last dimension is a String element
	 */
	boolean isString(List<String> listKey)
	{
		int nLast = listKey.size() - 1;
		return dimension(nLast).isString(listKey.get(nLast));
	}

	/**
	 * @return whether an element of the key is consolidated
	 */
	boolean isConsolidated(List<String> listKey)
	{
		for (int i = 0; i < listKey.size(); i++)
		{
			if (dimension(i).m_mapElements.get(listKey.get(i)).m_eType == DimensionElementType.Consolidated)
				return true;
		}
		return false;
	}

	/**
	 * @return a cell's value: a string, or a number, for a consolidated cell the weighted sum of
	 * the leaves under it
	 */
	Object read(List<String> listKey)
	{
		// Rules set with setRules never enter here: values come only from stored cells and from
		// consolidation, unlike a TM1 Server, where rules compute cell values.
		if (isString(listKey) || !isConsolidated(listKey))
			return m_cube.m_mapCells.getOrDefault(listKey, isString(listKey) ? "" : 0.0);
		List<Map<String, Double>> listLeaves = new ArrayList<>();
		for (int i = 0; i < listKey.size(); i++)
			listLeaves.add(dimension(i).leaves(listKey.get(i)));
		double dSum = 0;
		for (Map.Entry<List<String>, Object> entry : m_cube.m_mapCells.entrySet())
		{
			double dWeight = entry.getValue() instanceof Double ? (Double) entry.getValue() : 0;
			for (int i = 0; i < listLeaves.size() && dWeight != 0; i++)
				dWeight *= listLeaves.get(i).getOrDefault(entry.getKey().get(i), 0.0);
			dSum += dWeight;
		}
		return dSum;
	}

	private Object control(String strPrefix, List<String> listKey, String strLast)
	{
		CubeData cube = m_server.m_server.m_mapCubes.get(strPrefix + m_cube.m_strName);
		List<String> listControlKey = new ArrayList<>(listKey);
		listControlKey.add(strLast);
		return cube == null ? null : cube.m_mapCells.get(listControlKey);
	}

	CellStatus status(List<String> listKey)
	{
		return m_cube.m_lock.heldByOther(user()) ? CellStatus.Locked : isConsolidated(listKey) ? CellStatus.Consolidated : String.valueOf(control("}CellSecurity_", listKey, user())).matches("(?i)READ|NONE") ? CellStatus.NoWriteAccess : CellStatus.Updateable;
	}

	/**
	 * Checks that a cell takes the value; with bStore writes it.
	 */
	void write(List<String> listKey, Object value, boolean bStore) throws TM1Exception
	{
		CellStatus eStatus = status(listKey);
		if (eStatus != CellStatus.Updateable)
			throw Bridge.error(new ErrorCode[] { null, ErrorCode.UpdateNonLeafCellValueFailed, ErrorCode.CubeCellWriteStatusElementNoWriteAccess, ErrorCode.CubeCellWriteStatusCubeLocked }[eStatus.ordinal()], listKey + " " + eStatus);
		if (isString(listKey) != value instanceof String)
			throw Bridge.error(ErrorCode.CubeCellValueTypeMismatch, listKey + " " + value);
		if (!bStore)
			return;
		if (value.equals(0.0) || value.equals(""))
			m_cube.m_mapCells.remove(listKey);
		else
			m_cube.m_mapCells.put(listKey, value);
		m_cube.changed(true);
	}

	Object parse(List<String> listKey, String strValue) throws TM1Exception
	{
		try
		{
			return isString(listKey) ? strValue : Double.valueOf(strValue);
		}
		catch (NumberFormatException e)
		{
			throw Bridge.error(ErrorCode.CubeCellValueTypeMismatch, strValue);
		}
	}

	/**
	 * @return the rows of values to paste: the strings given, in order, each split on strDelim;
	 * without strDelim, strValue's lines split on tabs
	 */
	static List<String[]> grid(String strValue, String[] arrValues, String[][] arrGrid, String strDelim)
	{
		List<String> listLines = new ArrayList<>();
		if (strValue != null)
			listLines.addAll(Arrays.asList(strDelim == null ? strValue.split("\r?\n") : new String[] { strValue }));
		if (arrValues != null)
			listLines.addAll(Arrays.asList(arrValues));
		for (String[] arrLine : arrGrid == null ? new String[0][] : arrGrid)
			listLines.add(String.join(strDelim, arrLine));
		String strSplit = Pattern.quote(strDelim == null ? "\t" : strDelim);
		return listLines.stream().map(strLine -> strLine.split(strSplit, -1)).toList();
	}

	private String step(int nIndex, String strStart, int nSteps)
	{
		List<String> listLeaves = dimension(nIndex).m_mapElements.keySet().stream().filter(strElement -> dimension(nIndex).level(strElement) == 0).toList();
		return nSteps == 0 ? strStart : listLeaves.stream().skip(listLeaves.indexOf(strStart) + nSteps).findFirst().orElse("");
	}

	void updateCell(String[] arrElements, double dValue, String strValue) throws TM1Exception
	{
		write(key(arrElements), strValue != null ? strValue : dValue, true);
	}

	/**
	 * Pastes from the given cell: rows step the next-to-last dimension's leaves, values the last's.
	 */
	void updateCells(String[] arrElements, String strValue, String[] arrValues, String[][] arrGrid, String strDelim) throws TM1Exception
	{
		int nLast = key(arrElements).size() - 1;
		List<String[]> listRows = grid(strValue, arrValues, arrGrid, strDelim);
		for (int nRow = 0; nRow < listRows.size(); nRow++)
		{
			for (int nColumn = 0; nColumn < listRows.get(nRow).length; nColumn++)
			{
				String[] arrKey = arrElements.clone();
				if (nRow > 0)
					arrKey[nLast - 1] = step(nLast - 1, arrKey[nLast - 1], nRow);
				arrKey[nLast] = step(nLast, arrKey[nLast], nColumn);
				List<String> listKey = key(arrKey);
				if (!listRows.get(nRow)[nColumn].isEmpty())
					write(listKey, parse(listKey, listRows.get(nRow)[nColumn]), true);
			}
		}
	}

	Cellset getCell(String[] arrElements) throws TM1Exception
	{
		return CellsetHandle.make(this, List.of(key(arrElements)), 1, List.of());
	}

	/**
	 * Copies the stored cells that match arrFromSlice ("" for all) with arrToSlice's elements in place.
	 */
	void copySlice(String[] arrFromSlice, String[] arrToSlice) throws TM1Exception
	{
		for (Map.Entry<List<String>, Object> entry : new HashMap<>(m_cube.m_mapCells).entrySet())
		{
			String[] arrKey = entry.getKey().toArray(new String[0]);
			boolean bMatch = true;
			for (int i = 0; i < arrKey.length; i++)
			{
				if (!arrFromSlice[i].isEmpty())
				{
					bMatch &= arrFromSlice[i].equals(arrKey[i]);
					arrKey[i] = arrToSlice[i];
				}
			}
			if (bMatch)
				write(key(arrKey), entry.getValue(), true);
		}
	}

	String getCaption()
	{
		return DimData.caption(m_cube.m_mapAttributes, m_cube.m_strName);
	}

	private String dimensionAttribute(String strAttr, ErrorCode eCode) throws TM1Exception
	{
		Object value = m_cube.m_mapAttributes.getOrDefault(strAttr, "");
		if (value.equals(""))
			throw Bridge.error(eCode, strAttr);
		return value.toString();
	}

	String getMeasuresDimension() throws TM1Exception
	{
		return dimensionAttribute("MeasuresDimension", ErrorCode.CubeNoMeasuresDimension);
	}

	String getTimeDimension() throws TM1Exception
	{
		return dimensionAttribute("TimeDimension", ErrorCode.CubeNoTimeDimension);
	}

	RevisionStamp getRevision()
	{
		return Bridge.make(RevisionStamp.class, m_cube.m_nRevision);
	}

	Date getLastSchemaUpdate()
	{
		return m_cube.m_arrUpdates[0];
	}

	Date getLastDataUpdate()
	{
		return m_cube.m_arrUpdates[1];
	}

	boolean isWriteEnabled()
	{
		return !m_cube.m_lock.heldByOther(user());
	}

	boolean isChangeLogEnabled()
	{
		return m_cube.m_bChangeLog;
	}

	void enableChangeLog(boolean bEnable)
	{
		// Only the flag is kept, and no log of cell changes is written, unlike a TM1 Server, which
		// records changes of a cube with logging on in its transaction log.
		m_cube.m_bChangeLog = bEnable;
	}

	void saveChanges()
	{
	}

	String getAttributeStringValue(String strAttr)
	{
		return String.valueOf(m_cube.m_mapAttributes.getOrDefault(strAttr, ""));
	}

	double getAttributeDoubleValue(String strAttr)
	{
		return m_cube.m_mapAttributes.get(strAttr) instanceof Double dValue ? dValue : 0;
	}

	void setAttributeValue(String strAttr, String strValue, double dValue)
	{
		m_cube.m_mapAttributes.put(strAttr, strValue != null ? strValue : dValue);
		m_cube.changed(false);
	}

	private List<String> dimensions(boolean bControl, DimensionOrder orderBy)
	{
		return (orderBy == DimensionOrder.Storage ? m_cube.m_listStorageOrder : m_cube.m_listDimensions).stream().filter(strName -> bControl || !strName.startsWith("}")).toList();
	}

	Dimension[] listDimensions(boolean bControl, DimensionOrder orderBy) throws TM1Exception
	{
		List<Dimension> listDimensions = new ArrayList<>();
		for (String strName : dimensions(bControl, orderBy))
			listDimensions.add(findDimension(strName));
		return listDimensions.toArray(new Dimension[0]);
	}

	private DimensionHandle cubeDimension(String strName) throws TM1Exception
	{
		int nIndex = m_cube.m_listDimensions.indexOf(strName);
		if (nIndex < 0)
			throw Bridge.notFound(Dimension.class, strName);
		return new DimensionHandle(m_server, dimension(nIndex), nIndex + 1);
	}

	Dimension findDimension(String strName) throws TM1Exception
	{
		return Bridge.wrap(Dimension.class, cubeDimension(strName), m_server.m_wrapper);
	}

	Rowset getDimensionsRowset(String strCriteria, boolean bControl, String[] fieldNames, DimensionOrder orderBy) throws TM1Exception
	{
		return RowsetHandle.names(dimensions(bControl, orderBy), strCriteria, fieldNames);
	}

	Rowset getViewsRowset(String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return RowsetHandle.names(m_cube.m_mapViews.keySet(), strCriteria, fieldNames);
	}

	Rowset getHierarchiesRowset(String strCriteria, String strDimension, String[] fieldNames) throws TM1Exception
	{
		return cubeDimension(strDimension).getHierarchiesRowset(strCriteria, fieldNames);
	}

	Rowset getLevelsRowset(String strCriteria, String strDimension, String strHierarchy, String[] fieldNames) throws TM1Exception
	{
		return cubeDimension(strDimension).getLevelsRowset(strCriteria, strHierarchy, fieldNames);
	}

	Rowset getSubsetsRowset(String strCriteria, String strDimension, String[] fieldNames) throws TM1Exception
	{
		return cubeDimension(strDimension).getSubsetsRowset(strCriteria, fieldNames);
	}

	Rowset getMembersRowset(String strCriteria, String strDimension, String strHierarchy, String strExpand, TreeOperator parent, EnumSet<TreeOperator> parents, String[] fieldNames) throws TM1Exception
	{
		return cubeDimension(strDimension).getMembersRowset(strCriteria, strHierarchy, strExpand, parent == null ? parents : EnumSet.of(parent), fieldNames);
	}

	Rowset getAccessibleRootsRowset(String strCriteria, String strDimension, String[] fieldNames) throws TM1Exception
	{
		return cubeDimension(strDimension).getAccessibleRootsRowset(strCriteria, fieldNames);
	}

	long getMemoryUsage()
	{
		return m_cube.memory(m_cube.m_listStorageOrder);
	}

	/**
	 * @return the percent change of getMemoryUsage with this storage order
	 */
	double testDimensionsOrder(String[] arrDimensions) throws TM1Exception
	{
		List<String> listOrder = Arrays.asList(arrDimensions);
		if (listOrder.size() != m_cube.m_listDimensions.size() || !listOrder.containsAll(m_cube.m_listDimensions))
			throw Bridge.error(ErrorCode.CubeDimensionInvalid, listOrder.toString());
		double dMemory = getMemoryUsage();
		return dMemory == 0 ? 0 : 100 * (m_cube.memory(listOrder) - dMemory) / dMemory;
	}

	double setDimensionsOrder(String[] arrDimensions) throws TM1Exception
	{
		double dChange = testDimensionsOrder(arrDimensions);
		m_cube.m_listStorageOrder.clear();
		m_cube.m_listStorageOrder.addAll(List.of(arrDimensions));
		m_cube.changed(false);
		return dChange;
	}

	/**
	 * Adds a dimension after the others, the cells at its element strLevel.
	 */
	void addDimension(String strDimensionName, String strLevel) throws TM1Exception
	{
		DimData dim = dimension(strDimensionName);
		if (dim == null || m_cube.m_listDimensions.contains(strDimensionName) || !dim.m_mapElements.containsKey(strLevel))
			throw Bridge.error(ErrorCode.CubeDimensionInvalid, strDimensionName + " " + strLevel);
		m_cube.rekey(listKey -> Stream.concat(listKey.stream(), Stream.of(strLevel)).toList());
		m_cube.m_listDimensions.add(strDimensionName);
		m_cube.m_listStorageOrder.add(strDimensionName);
	}

	/**
	 * Deletes dimensions, keeping the cells at the element given for each.
	 */
	void deleteDimensions(String[] arrDimensionNames, String[] arrLevelNames) throws TM1Exception
	{
		List<String> listNames = Arrays.asList(arrDimensionNames);
		if (!m_cube.m_listDimensions.containsAll(listNames))
			throw Bridge.error(ErrorCode.CubeDimensionInvalid, listNames.toString());
		for (int i = 0; i < arrLevelNames.length; i++)
		{
			int nIndex = m_cube.m_listDimensions.indexOf(arrDimensionNames[i]);
			String strLevel = arrLevelNames[i];
			m_cube.rekey(listKey -> strLevel.equals(listKey.remove(nIndex)) ? listKey : null);
			m_cube.m_listDimensions.remove(nIndex);
		}
		m_cube.m_listStorageOrder.removeAll(listNames);
	}

	String getRules()
	{
		return m_cube.m_strRules;
	}

	void setRules(String strRules)
	{
		m_cube.m_strRules = strRules;
		m_cube.changed(false);
	}

	/**
	 * Checks strRules (or the cube's rules): statements SKIPCHECK, FEEDSTRINGS, FEEDERS or
	 * [area] = expression, the area naming elements; errors "line N: ..." go into result.
	 */
	boolean validateRules(String strRules, CubeValidateRulesResult result)
	{
		// Only the shape of each statement and the element names in its area are checked, and any
		// non-blank expression passes, unlike a TM1 Server, which also compiles the expressions
		// and feeders.
		String strText = (strRules == null ? m_cube.m_strRules : strRules).replaceAll("#.*", "");
		List<String> listErrors = new ArrayList<>();
		Matcher matcherStatement = Pattern.compile("[^;\\s][^;]*").matcher(strText);
		while (matcherStatement.find())
		{
			String strLine = "line " + strText.substring(0, matcherStatement.start()).split("\n", -1).length + ": ";
			Matcher matcher = Pattern.compile("(?s)\\[([^\\]]*)\\]\\s*=>?(.*\\S.*)|(?i)(SKIPCHECK|FEEDSTRINGS|FEEDERS)\\s*").matcher(matcherStatement.group());
			if (!matcher.matches())
				listErrors.add(strLine + "no [area] = expression");
			for (String strPart : matcher.matches() && matcher.group(1) != null ? matcher.group(1).split(",") : new String[0])
			{
				String strElement = strPart.replaceAll(".*:|'", "").trim();
				if (!strElement.isEmpty() && m_cube.m_listDimensions.stream().noneMatch(strDimension -> dimension(strDimension).m_mapElements.containsKey(strElement)))
					listErrors.add(strLine + "no element " + strElement);
			}
		}
		if (result != null)
			Bridge.setField(result, "m_arrErrors", listErrors.toArray(new String[0]));
		return listErrors.isEmpty();
	}

	View createView(String strName, Subset[] arrRows, Subset[] arrColumns, Subset[] arrTitles) throws TM1Exception
	{
		List<List<List<String>>> listAxes = new ArrayList<>();
		for (Subset[] arrSubsets : new Subset[][] { arrColumns, arrRows, arrTitles })
		{
			List<List<String>> listAxis = new ArrayList<>();
			for (Subset subset : arrSubsets == null ? new Subset[0] : arrSubsets)
			{
				SubsetHandle handle = Bridge.handle(subset);
				List<String> listSubset = new ArrayList<>(List.of(cubeDimension(handle.m_dimension.getName()).getName()));
				handle.m_listElements.stream().limit(arrSubsets == arrTitles ? 1 : Long.MAX_VALUE).forEach(listSubset::add);
				listAxis.add(listSubset);
			}
			listAxes.add(listAxis);
		}
		m_cube.m_mapViews.put(strName, listAxes);
		return view(strName);
	}

	private View view(String strName)
	{
		return Bridge.wrap(View.class, new Handle(), m_wrapper, strName);
	}

	private List<List<List<String>>> axes(String strName) throws TM1Exception
	{
		if (!m_cube.m_mapViews.containsKey(strName))
			throw Bridge.notFound(View.class, strName);
		return m_cube.m_mapViews.get(strName);
	}

	View findView(String strName) throws TM1Exception
	{
		axes(strName);
		return view(strName);
	}

	View[] listViews()
	{
		return m_cube.m_mapViews.keySet().stream().map(this::view).toArray(View[]::new);
	}

	void deleteView(String strName) throws TM1Exception
	{
		axes(strName);
		m_cube.m_mapViews.remove(strName);
	}

	/**
	 * @return the tuples of subsets, each [dimension, elements...], the last varying fastest
	 */
	static List<List<String>> tuples(List<List<String>> listSubsets)
	{
		List<List<String>> listTuples = List.of(List.of());
		for (List<String> listSubset : listSubsets)
			listTuples = listTuples.stream().flatMap(listTuple -> listSubset.stream().skip(1).map(strElement -> Stream.concat(listTuple.stream(), Stream.of(strElement)).toList())).toList();
		return listTuples;
	}

	/**
	 * @return the view's cells, the columns varying fastest
	 */
	Cellset executeView(String strName) throws TM1Exception
	{
		List<List<List<String>>> listAxes = axes(strName);
		List<List<String>> listSubsets = new ArrayList<>(listAxes.get(2));
		listSubsets.addAll(listAxes.get(1));
		listSubsets.addAll(listAxes.get(0));
		List<String> listNames = listSubsets.stream().map(listSubset -> listSubset.get(0)).toList();
		List<List<String>> listKeys = tuples(listSubsets).stream().map(listTuple -> m_cube.m_listDimensions.stream().map(strDimension -> listTuple.get(listNames.indexOf(strDimension))).toList()).toList();
		return CellsetHandle.make(this, listKeys, tuples(listAxes.get(0)).size(), listAxes);
	}

	/**
	 * Makes, if missing, control cube strPrefix + name: the cube's dimensions plus strDimension.
	 */
	private Cube controlCube(String strPrefix, String strDimension, Collection<String> colElements) throws TM1Exception
	{
		DimData dim = m_server.m_server.m_mapDimensions.computeIfAbsent(strDimension, DimData::new);
		for (String strElement : colElements)
			dim.element(strElement, DimensionElementType.String);
		List<String> listDimensions = new ArrayList<>(m_cube.m_listDimensions);
		listDimensions.add(strDimension);
		m_server.m_server.m_mapCubes.putIfAbsent(strPrefix + m_cube.m_strName, new CubeData(strPrefix + m_cube.m_strName, listDimensions));
		return m_server.findCube(strPrefix + m_cube.m_strName);
	}

	Cube createPickListCube() throws TM1Exception
	{
		return controlCube("}PickList_", "}PickList", List.of("Value"));
	}

	Cube getPickListCube() throws TM1Exception
	{
		return m_server.findCube("}PickList_" + m_cube.m_strName);
	}

	boolean hasPickListCube()
	{
		return m_server.m_server.m_mapCubes.containsKey("}PickList_" + m_cube.m_strName);
	}

	Cube createCellSecurityCube() throws TM1Exception
	{
		return controlCube("}CellSecurity_", "}Groups", m_server.m_server.m_mapUsers.keySet());
	}

	Cube getCellSecurityCube() throws TM1Exception
	{
		return m_server.findCube("}CellSecurity_" + m_cube.m_strName);
	}

	boolean hasCellSecurityCube()
	{
		return m_server.m_server.m_mapCubes.containsKey("}CellSecurity_" + m_cube.m_strName);
	}

	String[] items(List<String> listKey)
	{
		String[] arrList = String.valueOf(control("}PickList_", listKey, "Value")).split(":");
		if (arrList[0].equals("dimension"))
			return dimension(arrList[1]).m_mapElements.keySet().toArray(new String[0]);
		return arrList[0].equals("static") ? Arrays.copyOfRange(arrList, 1, arrList.length) : new String[0];
	}

	String[] getPickListItems(String[] arrElements) throws TM1Exception
	{
		return items(key(arrElements));
	}

	boolean hasPickList(String[] arrElements) throws TM1Exception
	{
		return getPickListItems(arrElements).length > 0;
	}
}
