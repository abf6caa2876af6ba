/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.AttributeDefinition;
import com.ibm.cognos.tm1.AttributeType;
import com.ibm.cognos.tm1.DimensionElement;
import com.ibm.cognos.tm1.DimensionElementType;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.FieldType;
import com.ibm.cognos.tm1.Hierarchy;
import com.ibm.cognos.tm1.Rowset;
import com.ibm.cognos.tm1.Subset;
import com.ibm.cognos.tm1.TM1Exception;
import com.ibm.cognos.tm1.TreeOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A dimension, as found through a cube (nOrdinal its 1-based position there) or a dimension.
 */
class DimensionHandle extends LockedHandle
{
	final ServerHandle m_server;
	DimData m_dimension;
	final int m_nOrdinal;

	/**
	 * The copy that edit() made, until saved.
	 */
	DimData m_edited;

	DimensionHandle(ServerHandle server, DimData dimension, int nOrdinal)
	{
		m_server = server;
		m_dimension = dimension;
		m_nOrdinal = nOrdinal;
	}

	/**
	 * @return the dimension that this wrapper's calls read and change
	 */
	DimData data()
	{
		return m_edited != null ? m_edited : m_dimension;
	}

	String getName()
	{
		return data().m_strName;
	}

	String getUniqueName()
	{
		return "[" + getName() + "]";
	}

	String getCaption()
	{
		return DimData.caption(data().m_mapAttributes, getName());
	}

	String getDefaultHierarchy()
	{
		return getName();
	}

	long getCardinality()
	{
		return data().m_mapElements.size();
	}

	long getOrdinal()
	{
		return m_nOrdinal;
	}

	void edit()
	{
		m_edited = data().copy(getName());
	}

	boolean isRegistered()
	{
		return m_edited == null;
	}

	void save()
	{
		if (m_edited != null)
			m_dimension.assign(m_edited);
		m_edited = null;
		prune();
	}

	void saveAs(String strName, boolean bExternal)
	{
		m_dimension = data().copy(strName);
		m_edited = null;
		m_server.m_server.m_mapDimensions.put(strName, m_dimension);
	}

	/**
	 * Drops the cells at elements the dimension no longer has.
	 */
	private void prune()
	{
		for (CubeData cube : m_server.m_server.m_mapCubes.values())
		{
			int n = cube.m_listDimensions.indexOf(m_dimension.m_strName);
			if (n >= 0)
				cube.m_mapCells.keySet().removeIf(listKey -> !m_dimension.m_mapElements.containsKey(listKey.get(n)));
		}
	}

	void createElement(String strName, String strParent, boolean bExternal) throws TM1Exception
	{
		if (data().m_mapElements.containsKey(strName))
			throw Bridge.error(ErrorCode.DimensionElementAlreadyExists, strName + " exists");
		data().element(strName, DimensionElementType.Numeric);
		if (strParent != null && !strParent.isEmpty())
			addElement(strName, strParent, null, false);
	}

	void addElement(String strName, String strParent, String strWeight, boolean bExternal) throws TM1Exception
	{
		elem(strName);
		ElemData parent = elem(strParent);
		if (parent.m_mapComponents.containsKey(strName))
			throw Bridge.error(ErrorCode.DimensionElementComponentAlreadyExists, strName + " is in " + strParent);
		if (related(strName, List.of(TreeOperator.Self, TreeOperator.Descendants)).contains(strParent))
			throw Bridge.error(ErrorCode.DimensionHasCircularReferences, strParent + " is under " + strName);
		parent.m_eType = DimensionElementType.Consolidated;
		parent.m_mapComponents.put(strName, strWeight == null ? 1 : Double.parseDouble(strWeight));
	}

	private Map<String, Double> components(String strName, String strParent) throws TM1Exception
	{
		Map<String, Double> mapComponents = elem(strParent).m_mapComponents;
		if (!mapComponents.containsKey(strName))
			throw Bridge.error(ErrorCode.DimensionElementComponentDoesNotExist, strName + " is not in " + strParent);
		return mapComponents;
	}

	void removeElement(String strName, String strParent) throws TM1Exception
	{
		components(strName, strParent).remove(strName);
	}

	void moveElement(String strName, String strParent, String strNewParent, boolean bExternal) throws TM1Exception
	{
		addElement(strName, strNewParent, components(strName, strParent).get(strName).toString(), false);
		removeElement(strName, strParent);
	}

	void setElementWeight(String strName, String strParent, double dWeight) throws TM1Exception
	{
		components(strName, strParent).put(strName, dWeight);
	}

	void setElementType(String strName, DimensionElementType nType) throws TM1Exception
	{
		elem(strName).m_eType = nType;
	}

	void deleteElement(String strName) throws TM1Exception
	{
		data().m_mapElements.remove(elem(strName).m_strName);
		for (ElemData elem : data().m_mapElements.values())
			elem.m_mapComponents.remove(strName);
		prune();
	}

	Subset createSubset(String strName)
	{
		return subset(strName, new ArrayList<>());
	}

	Subset createSubsetAll(String strName)
	{
		return subset(strName, new ArrayList<>(data().m_mapElements.keySet()));
	}

	/**
	 * A named subset is kept by the dimension; an unnamed one only by its wrapper.
	 */
	private Subset subset(String strName, List<String> listElements)
	{
		if (strName != null)
			data().m_mapSubsets.put(strName, listElements);
		return Bridge.wrap(Subset.class, new SubsetHandle(this, listElements), m_wrapper, strName);
	}

	@Override
	Lock security()
	{
		return m_dimension.m_lock;
	}

	@Override
	String user()
	{
		return m_server.m_strUser;
	}

	DimensionElement[] elements(Collection<String> colNames)
	{
		DimData dim = data();
		List<String> listAll = List.copyOf(dim.m_mapElements.keySet());
		return colNames.stream().map(s -> Bridge.wrap(DimensionElement.class, new ElementHandle(this, s), m_wrapper, s, DimData.caption(dim.m_mapElements.get(s).m_mapAttributes, s), dim.m_mapElements.get(s).m_eType, !dim.parents(s).isEmpty(), !dim.m_mapElements.get(s).m_mapComponents.isEmpty(), listAll.indexOf(s) + 1, dim.level(s))).toArray(DimensionElement[]::new);
	}

	DimensionElement[] listElements()
	{
		return elements(data().m_mapElements.keySet());
	}

	DimensionElement[] listRootElements()
	{
		return elements(roots());
	}

	DimensionElement findElement(String strName) throws TM1Exception
	{
		if (!data().m_mapElements.containsKey(strName))
			throw Bridge.notFound(DimensionElement.class, strName);
		return elements(List.of(strName))[0];
	}

	DimensionElement[] findElementsByCaption(String strCaption)
	{
		return elements(data().m_mapElements.values().stream().filter(e -> DimData.caption(e.m_mapAttributes, e.m_strName).equals(strCaption)).map(e -> e.m_strName).toList());
	}

	Subset findSubset(String strName) throws TM1Exception
	{
		if (!data().m_mapSubsets.containsKey(strName))
			throw Bridge.notFound(Subset.class, strName);
		return subset(strName, data().m_mapSubsets.get(strName));
	}

	Subset[] listSubsets()
	{
		return List.copyOf(data().m_mapSubsets.keySet()).stream().map(s -> subset(s, data().m_mapSubsets.get(s))).toArray(Subset[]::new);
	}

	void deleteSubset(String strName) throws TM1Exception
	{
		if (data().m_mapSubsets.remove(strName) == null)
			throw Bridge.notFound(Subset.class, strName);
	}

	Hierarchy findHierarchy(String strName) throws TM1Exception
	{
		if (!getName().equals(strName))
			throw Bridge.notFound(Hierarchy.class, strName);
		return Bridge.wrap(Hierarchy.class, new Handle(), m_wrapper, strName);
	}

	/**
	 * Only the one hierarchy named like the dimension is listed, because findHierarchy accepts no
	 * other name; a TM1 server dimension can also hold alternate hierarchies besides that one,
	 * which this stub does not keep.
	 */
	Hierarchy[] listHierarchies() throws TM1Exception
	{
		return new Hierarchy[] { findHierarchy(getName()) };
	}

	String getAttributeStringValue(String strName)
	{
		return String.valueOf(data().m_mapAttributes.getOrDefault(strName, ""));
	}

	double getAttributeDoubleValue(String strName)
	{
		return data().m_mapAttributes.get(strName) instanceof Double d ? d : 0;
	}

	void setAttributeValue(String strName, String strValue)
	{
		data().m_mapAttributes.put(strName, strValue);
	}

	void setAttributeValue(String strName, double dValue)
	{
		data().m_mapAttributes.put(strName, dValue);
	}

	ElemData elem(String strName) throws TM1Exception
	{
		ElemData elem = data().m_mapElements.get(strName);
		if (elem == null)
			throw Bridge.error(ErrorCode.DimensionElementDoesNotExist, "no element " + strName);
		return elem;
	}

	List<String> roots()
	{
		return data().m_mapElements.keySet().stream().filter(s -> data().parents(s).isEmpty()).toList();
	}

	long getNumLevels()
	{
		return data().m_mapElements.keySet().stream().mapToInt(s -> data().level(s) + 1).max().orElse(0);
	}

	private Set<String> related(String strElement, Collection<TreeOperator> colOperators)
	{
		DimData dim = data();
		Set<String> set = new HashSet<>();
		for (TreeOperator eOperator : colOperators)
		{
			Collection<String> colNext = switch (eOperator)
			{
				case Self -> List.of(strElement);
				case Children, Descendants -> dim.m_mapElements.get(strElement).m_mapComponents.keySet();
				case Parent, Ancestors -> dim.parents(strElement);
				case Siblings -> dim.parents(strElement).isEmpty() ? roots() : related(dim.parents(strElement).get(0), List.of(TreeOperator.Children));
			};
			set.addAll(colNext);
			if (eOperator == TreeOperator.Descendants || eOperator == TreeOperator.Ancestors)
			{
				for (String strNext : colNext)
					set.addAll(related(strNext, List.of(eOperator)));
			}
		}
		return set;
	}

	Rowset getHierarchiesRowset(String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return RowsetHandle.names(List.of(getName()), strCriteria, fieldNames);
	}

	Rowset getSubsetsRowset(String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return RowsetHandle.names(data().m_mapSubsets.keySet(), strCriteria, fieldNames);
	}

	Rowset getAccessibleRootsRowset(String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return RowsetHandle.names(roots(), strCriteria, fieldNames);
	}

	/**
	 * strHierarchy is ignored in this stub, so every hierarchy name gets the levels of the
	 * dimension's single element tree, unlike TM1, where an alternate hierarchy has its own
	 * elements and so its own levels.
	 */
	Rowset getLevelsRowset(String strCriteria, String strHierarchy, String[] fieldNames) throws TM1Exception
	{
		List<Object[]> listRows = new ArrayList<>();
		for (long n = 0; n < getNumLevels(); n++)
			listRows.add(new Object[] { "level" + n, n });
		return rowset(List.of("Name", "Number"), listRows, strCriteria, fieldNames);
	}

	Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, TreeOperator parent, String[] fieldNames) throws TM1Exception
	{
		return getMembersRowset(strCriteria, strHierarchy, strExpand, parent == null ? null : EnumSet.of(parent), fieldNames);
	}

	/**
	 * strHierarchy is ignored here as well, so members always come from the dimension's one
	 * element tree, whereas in TM1 each hierarchy of a dimension has its own members.
	 */
	Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, EnumSet<TreeOperator> parents, String[] fieldNames) throws TM1Exception
	{
		DimData dim = data();
		Collection<String> colMembers = new ArrayList<>(dim.m_mapElements.keySet());
		if (strExpand != null && parents != null)
			colMembers.retainAll(related(elem(strExpand).m_strName, parents));
		List<String> listNames = new ArrayList<>(List.of("Name", "Caption", "Type", "Level", "Parent"));
		listNames.addAll(dim.m_mapAttributeTypes.keySet());
		List<Object[]> listRows = new ArrayList<>();
		for (String strMember : colMembers)
		{
			ElemData elem = dim.m_mapElements.get(strMember);
			List<Object> listRow = new ArrayList<>(List.of(strMember, DimData.caption(elem.m_mapAttributes, strMember), elem.m_eType.name(), dim.level(strMember), dim.parents(strMember).stream().findFirst().orElse("")));
			for (String strAttribute : dim.m_mapAttributeTypes.keySet())
				listRow.add(dim.value(elem, strAttribute));
			listRows.add(listRow.toArray());
		}
		return rowset(listNames, listRows, strCriteria, fieldNames);
	}

	/**
	 * @return the rows whose name, the first field, matches strCriteria
	 */
	private Rowset rowset(List<String> listNames, List<Object[]> listRows, String strCriteria, String[] fieldNames) throws TM1Exception
	{
		FieldType[] arrTypes = listNames.stream().map(s -> s.equals("Level") || s.equals("Number") ? FieldType.Integer : data().m_mapAttributeTypes.get(s) == AttributeType.Numeric ? FieldType.Double : FieldType.String).toArray(FieldType[]::new);
		return RowsetHandle.make(Rowset.class, listNames.toArray(String[]::new), arrTypes, listRows.stream().filter(arrRow -> RowsetHandle.matches(strCriteria, (String) arrRow[0])).toList(), fieldNames);
	}

	void createElementAttribute(String strName, AttributeType nType, String strInsertAfter, boolean bExternal)
	{
		data().m_mapAttributeTypes.put(strName, nType);
	}

	AttributeType attributeType(String strName) throws TM1Exception
	{
		AttributeType eType = data().m_mapAttributeTypes.get(strName);
		if (eType == null)
			throw Bridge.error(ErrorCode.ObjectAttributeNotDefined, "no attribute " + strName);
		return eType;
	}

	void deleteElementAttribute(String strName) throws TM1Exception
	{
		attributeType(strName);
		data().m_mapAttributeTypes.remove(strName);
		for (ElemData elem : data().m_mapElements.values())
			elem.m_mapAttributes.remove(strName);
	}

	AttributeDefinition findElementAttributeDefinition(String strName) throws TM1Exception
	{
		return Bridge.make(AttributeDefinition.class, strName, attributeType(strName));
	}

	AttributeDefinition[] listElementAttributeDefinitions()
	{
		return data().m_mapAttributeTypes.entrySet().stream().map(e -> Bridge.make(AttributeDefinition.class, e.getKey(), e.getValue())).toArray(AttributeDefinition[]::new);
	}
}
