/*
 * Tests dimension editing, element hierarchy queries, attributes, subsets and element locks on a
 * Region dimension with N and S under E and E under W.
 */
package com.ibm.cognos.tm1.it;

import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.AttributeType;
import com.ibm.cognos.tm1.Cellset;
import com.ibm.cognos.tm1.Cube;
import com.ibm.cognos.tm1.Dimension;
import com.ibm.cognos.tm1.DimensionElement;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.Rowset;
import com.ibm.cognos.tm1.TreeOperator;
import org.junit.jupiter.api.Test;

import java.util.EnumSet;

import static com.ibm.cognos.tm1.it.Servers.assertCode;
import static org.junit.jupiter.api.Assertions.assertEquals;

class DimensionIT
{
	private static Cube cube(String strServer) throws Exception
	{
		// The starting values are N V=5 and S V=3, so E and W both start at 8.
		return Servers.logon(API.initialize(), strServer, "user bob pear", "dimension Region N S E=N+S W=E", "dimension M V", "cube C Region M", "cell C N V 5", "cell C S V 3").findCube("C");
	}

	/**
	 * Joins one field from every remaining row, each followed by a space; the cursor is used up
	 * afterwards.
	 */
	private static String names(Rowset rowset, int nField) throws Exception
	{
		String str = "";
		while (rowset.getNext())
			str += rowset.getStringField(nField) + " ";
		return str;
	}

	private static String names(DimensionElement[] arrElements)
	{
		String str = "";
		for (DimensionElement element : arrElements)
			str += element.getName() + element.getIndex() + element.getLevel() + " ";
		return str;
	}

	private static double value(Cube cube, String strRegion) throws Exception
	{
		Cellset cellset = cube.getCell(new String[] { strRegion, "V" });
		cellset.getNext();
		return cellset.getDoubleField(0);
	}

	@Test
	void editing() throws Exception
	{
		Cube cube = cube("Editing");
		Dimension dim = cube.findDimension("Region");
		dim.edit();
		dim.createElement("X", "E", false);
		dim.setElementWeight("S", "E", 2);
		// While editing, changes don't reach the cube: E stays 5+3=8 until save, then reads
		// 5+2×3+0=11 with S weighted 2 and X empty.
		assertEquals(8, value(cube, "E"));
		dim.save();
		assertEquals(11, value(cube, "E"));
		dim.deleteElement("S");
		dim.createElement("S", "E", false);
		dim.moveElement("N", "E", "W", false);
		// Expects X and S (indexes 4 and 5, level 0) as the components of the second element, and
		// W (index 3, level 2) as both N's only parent and the only root.
		assertEquals("X40 S50 W32 W32 ", names(dim.listElements()[1].listComponents()) + names(dim.findElement("N").listParents()) + names(dim.listRootElements()));
		assertCode(ErrorCode.DimensionElementAlreadyExists, () -> dim.createElement("N"));
		assertCode(ErrorCode.DimensionElementDoesNotExist, () -> dim.deleteElement("Q"));
		// N was moved under W above, so adding it again fails and removing it from E finds no such
		// component.
		assertCode(ErrorCode.DimensionElementComponentAlreadyExists, () -> dim.addElement("N", "W"));
		assertCode(ErrorCode.DimensionElementComponentDoesNotExist, () -> dim.removeElement("N", "E"));
		// S sits under E, which sits under W, so putting W under S would make a cycle.
		assertCode(ErrorCode.DimensionHasCircularReferences, () -> dim.addElement("W", "S"));
		dim.edit();
		dim.deleteElement("W");
		dim.saveAs("R2", false);
		// The copy saved as R2 keeps N, S, E and X; the cube keeps Region, where W=E+N=0+5 because
		// the recreated S and the new X hold no data.
		assertEquals("true[R2] 4 [Region] 5.0 2", dim.isRegistered() + dim.getUniqueName() + " " + dim.getCardinality() + " " + cube.findDimension("Region").getUniqueName() + " " + value(cube, "W") + " " + dim.getNumLevels());
	}

	@Test
	void metadataAndLocks() throws Exception
	{
		Dimension dim = cube("Other").findDimension("Region");
		dim.createElementAttribute("Caption", AttributeType.String);
		DimensionElement n = dim.findElement("N");
		n.setAttributeValue("Caption", "North");
		dim.createSubsetAll("All");
		// Concatenates five checks: the element captioned North, the chosen field of E's
		// descendants and ancestors, N and its siblings, the level names matching *1, and the
		// subsets matching A*.
		assertEquals("N10 North S W N S level1 All ", names(dim.findElementsByCaption("North")) + names(dim.getMembersRowset("", null, "E", EnumSet.of(TreeOperator.Descendants, TreeOperator.Ancestors), new String[] { "Parent", "Caption" }), 1)
			+ names(dim.getMembersRowset(null, null, "N", TreeOperator.Siblings), 0) + names(dim.getLevelsRowset("*1", "Region"), 0) + names(dim.getSubsetsRowset("A*"), 0));
		// Caption was created as a string attribute, so a numeric value is refused.
		assertCode(ErrorCode.ObjectAttributeInvalidType, () -> n.setAttributeValue("Caption", 2));
		dim.deleteElementAttribute("Caption");
		assertCode(ErrorCode.ObjectAttributeNotDefined, () -> n.getAttributeStringValue("Caption"));
		dim.deleteSubset("All");
		assertCode(ErrorCode.SubsetNotFound, () -> dim.findSubset("All"));
		n.lock();
		// bob's session cannot unlock the element that admin locked.
		assertCode(ErrorCode.ObjectSecurityNoLockRights, () -> API.initialize().logon("Other", "bob", "pear", "t").findCube("C").findDimension("Region").findElement("N").unlock());
	}
}
