/*
 * Loads settings through UProperty, from the project's properties.xml and from files written for
 * the test, checking single and multi-valued keys, missing keys and a file that breaks the schema.
 */
package com.privirio.util.prop;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UPropertyTest {

	@Test
	void loadsTheProjectSettings() throws Exception {
		UProperty props = UProperty.getInstance();
		// getProperty gives a single value and getProperties a list; a missing key makes exists
		// false and getProperties null.
		assertEquals("localhost:8194", props.getProperty("DBLocation"));
		assertEquals(List.of("monitor@corp.example"), props.getProperties("SMTP_DefaultSend"));
		assertTrue(props.exists("VhayuPort"));
		assertFalse(props.exists("NoSuchKey"));
		assertNull(props.getProperties("NoSuchKey"));
	}

	@Test
	void keepsEveryValueOfAKeyAndRefusesAFileThatBreaksTheSchema(@TempDir Path dir) throws Exception {
		Path several = Files.writeString(dir.resolve("several.xml"), "<properties><property><name>Servers</name>"
				+ "<value>first</value><value>second</value></property></properties>");
		// Given a path, getInstance reads that file instead of the project settings.
		UProperty props = UProperty.getInstance(several.toString());
		assertEquals(List.of("first", "second"), props.getProperties("Servers"));
		// Every value of the key is kept in file order, and getProperty answers the first.
		assertEquals("first", props.getProperty("Servers"));

		// A property with a value but no name breaks the schema, and loading it throws.
		Path broken = Files.writeString(dir.resolve("broken.xml"),
				"<properties><property><value>no name</value></property></properties>");
		assertThrows(Exception.class, () -> UProperty.getInstance(broken.toString()));
	}
}
