/*
 * Stand-in for the native libraries and the TM1 Server, for running and testing here.
 */
package standin;

import com.ibm.cognos.tm1.AttributeDefinition;
import com.ibm.cognos.tm1.AttributeType;
import com.ibm.cognos.tm1.DimensionElement;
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
import java.util.Set;

/**
 * A dimension, as found through a cube (nOrdinal its 1-based position there) or a dimension.
 */
class DimensionHandle extends LockedHandle
{
	final ServerHandle m_server;
	DimData m_dimension;
	final int m_nOrdinal;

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
		return m_dimension;
	}

	String getName()
	{
		return data().m_strName;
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

	/**
	 * @return wrappers of the named elements, with their state now
	 */
	DimensionElement[] elements(Collection<String> colNames)
	{
		DimData dim = data();
		List<String> listAll = new ArrayList<>(dim.m_mapElements.keySet());
		return colNames.stream().map(s -> Bridge.wrap(DimensionElement.class, new ElementHandle(this, s), m_wrapper, s, DimData.caption(dim.m_mapElements.get(s).m_mapAttributes, s), dim.m_mapElements.get(s).m_eType, !dim.parents(s).isEmpty(), !dim.m_mapElements.get(s).m_mapComponents.isEmpty(), listAll.indexOf(s) + 1L, (long) dim.level(s))).toArray(DimensionElement[]::new);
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

	ElemData elem(String strName) throws TM1Exception
	{
		ElemData elem = data().m_mapElements.get(strName);
		if (elem == null)
			throw Bridge.error(ErrorCode.DimensionElementDoesNotExist, "no element " + strName + " in " + getName());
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

	/**
	 * @return the elements so related to strElement
	 */
	private Set<String> related(String strElement, Collection<TreeOperator> colOperators)
	{
		DimData dim = data();
		Set<String> set = new HashSet<>();
		for (TreeOperator eOperator : colOperators)
		{
			switch (eOperator)
			{
				case Self -> set.add(strElement);
				case Children -> set.addAll(dim.m_mapElements.get(strElement).m_mapComponents.keySet());
				case Parent -> set.addAll(dim.parents(strElement));
				case Siblings ->
				{
					for (String strParent : dim.parents(strElement))
						set.addAll(related(strParent, EnumSet.of(TreeOperator.Children)));
					if (dim.parents(strElement).isEmpty())
						set.addAll(roots());
				}
				default ->
				{
					TreeOperator eStep = eOperator == TreeOperator.Descendants ? TreeOperator.Children : TreeOperator.Parent;
					for (String strNext : related(strElement, EnumSet.of(eStep)))
						set.addAll(related(strNext, EnumSet.of(TreeOperator.Self, eOperator)));
				}
			}
		}
		return set;
	}

	Rowset getHierarchiesRowset(String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return names(List.of(getName()), strCriteria, fieldNames);
	}

	Rowset getSubsetsRowset(String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return names(data().m_mapSubsets.keySet(), strCriteria, fieldNames);
	}

	Rowset getAccessibleRootsRowset(String strCriteria, String[] fieldNames) throws TM1Exception
	{
		return names(roots(), strCriteria, fieldNames);
	}

	Rowset getLevelsRowset(String strCriteria, String strHierarchy, String[] fieldNames) throws TM1Exception
	{
		hierarchy(strHierarchy);
		List<Object[]> listRows = new ArrayList<>();
		for (long n = 0; n < getNumLevels(); n++)
			listRows.add(new Object[] { "level" + n, n });
		return rowset(List.of("Name", "Number"), List.of(FieldType.String, FieldType.Integer), listRows, strCriteria, fieldNames);
	}

	Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, TreeOperator parent, String[] fieldNames) throws TM1Exception
	{
		return getMembersRowset(strCriteria, strHierarchy, strExpand, parent == null ? null : EnumSet.of(parent), fieldNames);
	}

	Rowset getMembersRowset(String strCriteria, String strHierarchy, String strExpand, EnumSet<TreeOperator> parents, String[] fieldNames) throws TM1Exception
	{
		hierarchy(strHierarchy);
		DimData dim = data();
		Collection<String> colMembers = new ArrayList<>(dim.m_mapElements.keySet());
		if (strExpand != null && parents != null && !parents.isEmpty())
		{
			elem(strExpand);
			colMembers.retainAll(related(strExpand, parents));
		}
		List<String> listNames = new ArrayList<>(List.of("Name", "Caption", "Type", "Level", "Parent"));
		List<FieldType> listTypes = new ArrayList<>(List.of(FieldType.String, FieldType.String, FieldType.String, FieldType.Integer, FieldType.String));
		listNames.addAll(dim.m_mapAttributeTypes.keySet());
		for (AttributeType eType : dim.m_mapAttributeTypes.values())
			listTypes.add(eType == AttributeType.Numeric ? FieldType.Double : FieldType.String);
		List<Object[]> listRows = new ArrayList<>();
		for (String strMember : colMembers)
		{
			ElemData elem = dim.m_mapElements.get(strMember);
			List<String> listParents = dim.parents(strMember);
			List<Object> listRow = new ArrayList<>(List.of(strMember, DimData.caption(elem.m_mapAttributes, strMember), elem.m_eType.name(), (long) dim.level(strMember), listParents.isEmpty() ? "" : listParents.get(0)));
			for (String strAttribute : dim.m_mapAttributeTypes.keySet())
				listRow.add(dim.value(elem, strAttribute));
			listRows.add(listRow.toArray());
		}
		return rowset(listNames, listTypes, listRows, strCriteria, fieldNames);
	}

	private static Rowset names(Collection<String> colNames, String strCriteria, String[] fieldNames) throws TM1Exception
	{
		List<Object[]> listRows = new ArrayList<>();
		for (String strName : colNames)
			listRows.add(new Object[] { strName });
		return rowset(List.of("Name"), List.of(FieldType.String), listRows, strCriteria, fieldNames);
	}

	/**
	 * @return a rowset of the rows whose first field, the name, matches strCriteria
	 */
	private static Rowset rowset(List<String> listNames, List<FieldType> listTypes, List<Object[]> listRows, String strCriteria, String[] fieldNames) throws TM1Exception
	{
		listRows.removeIf(arrRow -> !RowsetHandle.matches(strCriteria, (String) arrRow[0]));
		return RowsetHandle.make(Rowset.class, listNames.toArray(new String[0]), listTypes.toArray(new FieldType[0]), listRows, fieldNames);
	}

	private void hierarchy(String strName) throws TM1Exception
	{
		if (strName != null && !strName.isEmpty() && !strName.equals(getName()))
			throw Bridge.notFound(Hierarchy.class, strName);
	}

	void createElementAttribute(String strName, AttributeType nType, String strInsertAfter, boolean bExternal)
	{
		data().m_mapAttributeTypes.put(strName, nType);
	}

	AttributeType attributeType(String strName) throws TM1Exception
	{
		AttributeType eType = data().m_mapAttributeTypes.get(strName);
		if (eType == null)
			throw Bridge.error(ErrorCode.ObjectAttributeNotDefined, "no element attribute " + strName + " in " + getName());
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
