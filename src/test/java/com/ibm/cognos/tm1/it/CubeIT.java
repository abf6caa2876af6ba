/*
 * Tests cube metadata, bulk and view-based writes, rule validation, pick lists, cell security and
 * locks. Each test logs on to its own server name with the same two-dimension cube.
 */
package com.ibm.cognos.tm1.it;

import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.Cellset;
import com.ibm.cognos.tm1.Cube;
import com.ibm.cognos.tm1.CubeValidateRulesResult;
import com.ibm.cognos.tm1.DimensionOrder;
import com.ibm.cognos.tm1.Server;
import com.ibm.cognos.tm1.Subset;
import com.ibm.cognos.tm1.TreeOperator;
import org.junit.jupiter.api.Test;

import static com.ibm.cognos.tm1.ErrorCode.*;
import static com.ibm.cognos.tm1.it.Servers.assertCode;
import static org.junit.jupiter.api.Assertions.*;

class CubeIT
{
	private static Cube cube(String strServer) throws Exception
	{
		// The assertions treat T as N plus S; only N A (5) and N B (1) hold values at the start.
		return Servers.logon(API.initialize(), strServer, "user bob pear", "dimension R N S T=N+S", "dimension M A B", "cube C R M", "cell C N A 5", "cell C N B 1").findCube("C");
	}

	private static Object value(Cube cube, String... arrKey) throws Exception
	{
		Cellset cellset = cube.getCell(arrKey);
		cellset.getNext();
		// Puts the field type's name before the text, such as "Double5.0", so one assertion checks
		// both.
		return cellset.getFieldType(0) + cellset.getStringField(0);
	}

	@Test
	void metadata() throws Exception
	{
		Cube cube = cube("Meta");
		assertEquals("C", cube.getCaption());
		assertCode(CubeNoMeasuresDimension, cube::getMeasuresDimension);
		// setDimensionsOrder returns a number that the assertion compares with a tolerance of
		// 1e-9.
		assertEquals(100.0 / 3, cube.setDimensionsOrder(new String[] { "M", "R" }), 1e-9);
		assertEquals("M", cube.listDimensions(DimensionOrder.Storage)[0].getName());
		long nRevision = cube.getRevision().getRevision();
		// Fills cells from N A: a tab moves to the next column and a newline to the next row, so N
		// A=1, N B=2 and S A=3, which makes T A=1+3=4.
		cube.updateCells(new String[] { "N", "A" }, "1\t2\n3");
		assertEquals("Double2.0", value(cube, "N", "B"));
		assertEquals("Double4.0", value(cube, "T", "A"));
		assertTrue(cube.getRevision().getRevision() > nRevision);
		assertCode(CubeDimensionInvalid, () -> cube.testDimensionsOrder(new String[] { "M", "M" }));
		// Each of these writes fails: the first writes a consolidated cell, then a string into a
		// numeric cell, then a key that is too short, then an unknown element.
		assertCode(UpdateNonLeafCellValueFailed, () -> cube.updateCell(new String[] { "T", "A" }, 1));
		assertCode(CubeCellValueTypeMismatch, () -> cube.updateCell(new String[] { "N", "A" }, "x"));
		assertCode(CubeNumberOfKeysInvalid, () -> cube.updateCell(new String[] { "N" }, 1));
		assertCode(CubeKeyInvalid, () -> cube.updateCell(new String[] { "N", "X" }, 1));
		cube.copySlice(new String[] { "", "A" }, new String[] { "", "B" });
		// With column A copied to B, T B matches T A at 4.0.
		assertEquals("Double4.0", value(cube, "T", "B"));
	}

	@Test
	void views() throws Exception
	{
		Cube cube = cube("Views");
		Subset rows = cube.findDimension("R").createSubsetAll(null);
		cube.createView("V", new Subset[] { rows }, new Subset[] { cube.findDimension("M").createSubsetAll(null) }, null);
		Cellset cellset = cube.executeView("V");
		// Three R elements by two M elements give 6 cells, and axis 1 holds the three R tuples.
		assertEquals(6, cellset.getCount());
		assertEquals(3, cellset.getAxes()[1].getCount());
		// From cell 0, 7 goes to N A, the empty slot after the tab leaves N B alone, and 1 goes to
		// S A on the next row.
		cellset.updateCells(0, "7\t\n1");
		// Cellset updates are held until flushUpdates, so N A still reads 5; after the flush T
		// A=7+1=8.
		assertEquals("Double5.0", value(cube, "N", "A"));
		cellset.flushUpdates();
		assertTrue(cellset.hasChanged());
		assertEquals("Double8.0", value(cube, "T", "A"));
		assertEquals(1, cube.getViewsRowset("V*").getCount());
		// T's children are N and S, hence 2 rows.
		assertEquals(2, cube.getMembersRowset(null, "R", "R", "T", TreeOperator.Children).getCount());
		cube.deleteView("V");
		assertCode(ViewNotFound, () -> cube.executeView("V"));
	}

	@Test
	void rules() throws Exception
	{
		Cube cube = cube("Rules");
		CubeValidateRulesResult result = new CubeValidateRulesResult();
		assertFalse(cube.validateRules("SKIPCHECK;\n['A'] = ['B'] * 2;\n# x\n['Z'] = 1;", result));
		assertArrayEquals(new String[] { "line 4: no element Z" }, result.getErrors());
	}

	@Test
	void pickListsSecurityLocks() throws Exception
	{
		Cube cube = cube("Guard");
		// The pick-list cube has an extra Value dimension; the "static:x:y" entry yields the items
		// x and y.
		cube.createPickListCube().updateCell(new String[] { "N", "A", "Value" }, "static:x:y");
		assertArrayEquals(new String[] { "x", "y" }, cube.getPickListItems(new String[] { "N", "A" }));
		assertEquals("Stringstatic:x:y", value(cube.getPickListCube(), "N", "A", "Value"));
		// Gives admin read-only access to N A through the cell security cube, so admin's write
		// there fails.
		cube.createCellSecurityCube().updateCell(new String[] { "N", "A", "admin" }, "READ");
		assertCode(CubeCellWriteStatusElementNoWriteAccess, () -> cube.updateCell(new String[] { "N", "A" }, 1));
		Server bob = API.initialize().logon("Guard", "bob", "pear", "test");
		// Another session locks the cube; the write then goes to S A, which cell security leaves
		// open, so the failure comes from the lock.
		bob.findCube("C").lock();
		assertFalse(cube.isWriteEnabled());
		assertCode(CubeCellWriteStatusCubeLocked, () -> cube.updateCell(new String[] { "S", "A" }, 1));
	}
}
