package com.ibm.cognos.tm1.it;

import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.Annotation;
import com.ibm.cognos.tm1.ErrorCode;
import com.ibm.cognos.tm1.Server;
import com.ibm.cognos.tm1.TM1Exception;
import com.ibm.cognos.tm1.Variant;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AnnotationIT
{
	@Test
	void annotationIsSavedFoundAndChanged() throws Exception
	{
		Server server = Servers.logon(API.initialize(), "Notes");
		Annotation created = server.createAnnotation();
		created.setCaption("Check");
		created.setProperty("Score", new Variant(3));
		created.saveAs(new String[] {"app"}, new String[] {"Sales", "Jan"});
		Annotation found = server.findAnnotation(created.getID());
		assertEquals("Check", found.getCaption());
		assertEquals("admin", found.getCreator());
		assertNotNull(found.getCreated());
		assertArrayEquals(new String[] {"Sales", "Jan"}, found.getDimensionalContext());
		assertEquals(3, found.getPropertyValue("Score").getDouble());
		found.edit();
		found.setCaption("Checked");
		assertEquals("Check", created.getCaption());
		found.save();
		assertEquals("Checked", created.getCaption());
		assertEquals("admin", created.getLastUpdatedBy());
	}

	@Test
	void missingAnnotationsAndProperties() throws Exception
	{
		Server server = Servers.logon(API.initialize(), "NoNotes");
		assertEquals(ErrorCode.ObjectNotFound, assertThrows(TM1Exception.class, () -> server.findAnnotation("1")).getErrorCode());
		Annotation annotation = server.createAnnotation();
		annotation.setProperty("Score", new Variant("high"));
		annotation.deleteProperty("Score");
		assertFalse(annotation.hasProperty("Score"));
		assertEquals(ErrorCode.ObjectPropertyNotDefined, assertThrows(TM1Exception.class, () -> annotation.deleteProperty("Score")).getErrorCode());
	}
}
