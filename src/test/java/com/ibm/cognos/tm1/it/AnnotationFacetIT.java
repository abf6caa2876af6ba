/*
 * Tests annotations and facet models on servers set up through Servers.logon. The annotation test
 * writes through one handle and reads through another, and the facet test checks counts and query
 * filtering against attribute values it sets itself.
 */
package com.ibm.cognos.tm1.it;

import static com.ibm.cognos.tm1.it.Servers.assertCode;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.Annotation;
import com.ibm.cognos.tm1.AttributeType;
import com.ibm.cognos.tm1.Dimension;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.FacetModel;
import com.ibm.cognos.tm1.Rowset;
import com.ibm.cognos.tm1.Server;
import com.ibm.cognos.tm1.Variant;

import org.junit.jupiter.api.Test;

class AnnotationFacetIT
{
	@Test
	void annotation() throws Exception
	{
		Server server = Servers.logon(API.initialize(), "Notes");
		Annotation note = server.createAnnotation();
		note.setCaption("Check");
		// The int 3 widens to double, so the Variant(double) constructor runs and the value later
		// reads back as 3.0.
		note.setProperty("Score", new Variant(3));
		note.saveAs(new String[] {"app"}, new String[] {"Jan"});
		Annotation found = server.findAnnotation(note.getID());
		// Joins the creator, the first context element and the Score property, giving "admin Jan
		// 3.0" for the values saved above.
		assertEquals("admin Jan 3.0", found.getCreator() + " " + found.getDimensionalContext()[0] + " " + found.getPropertyValue("Score").getDouble());
		found.edit();
		found.setCaption("Checked");
		// The edit on found is not yet saved, so the first handle still reports the old caption.
		assertEquals("Check", note.getCaption());
		found.save();
		// Once found is saved, the first handle reports the new caption and the editor.
		assertEquals("Checked admin", note.getCaption() + " " + note.getLastUpdatedBy());
		// No annotation with this ID was created, so the lookup fails.
		assertCode(ErrorCode.ObjectNotFound, () -> server.findAnnotation("2"));
		assertCode(ErrorCode.ObjectPropertyNotDefined, () -> found.deleteProperty("Note"));
	}

	@Test
	void facetModel() throws Exception
	{
		Server server = Servers.logon(API.initialize(), "Facets", "dimension Car A B C", "cube Sales Car", "facetmodel Cars Car");
		Dimension dim = server.findCube("Sales").findDimension("Car");
		dim.createElementAttribute("Color", AttributeType.String);
		dim.createElementAttribute("Doors", AttributeType.Numeric);
		// Only A gets a Doors value; B and C have none.
		dim.findElement("A").setAttributeValue("Doors", 2);
		for (String s : new String[] {"A", "B", "C"})
			dim.findElement(s).setAttributeValue("Color", s.equals("B") ? "blue" : "red");
		FacetModel model = server.findFacetModel("Cars");
		assertEquals("Color=;Doors=", model.getSpecification());
		Rowset rows = model.getFacetValuesRowset("Color");
		rows.getNext();
		// A and C are red, so the first facet value is red with a count of 2.
		assertEquals("red 2", rows.getStringField(0) + " " + rows.getIntegerField(1));
		rows = model.executeQuery("Color=red;Doors=2|3");
		rows.getNext();
		// Of the red elements A and C, only A has Doors 2 or 3, so the query returns the single
		// row A.
		assertEquals("A 1", rows.getStringField(0) + " " + rows.getCount());
		// A term with no "=" makes the query fail.
		assertCode(ErrorCode.FacetQueryFailed, () -> model.executeQuery("Color"));
		assertCode(ErrorCode.FacetModelNotFound, () -> server.findFacetModel("Boat"));
	}
}
