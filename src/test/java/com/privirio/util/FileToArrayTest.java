/*
 * Runs FileToArray.main on a file named sptsx_comp in the working directory and captures standard
 * output; each whitespace-separated token, on any line and after leading spaces, should come out
 * quoted and followed by a comma on its own line.
 */
package com.privirio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FileToArrayTest {

	@Test
	void printsEachTokenQuotedAndFollowedByAComma() throws Exception {
		Path file = Files.writeString(Path.of("sptsx_comp"), "AAH ACE.B\n  AXC\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			FileToArray.main(new String[0]);
		} finally {
			// The console and the file are restored in finally, so a failing main leaves neither
			// behind.
			System.setOut(console);
			Files.delete(file);
		}
		assertEquals("\"AAH\",\n\"ACE.B\",\n\"AXC\",\n", out.toString());
	}
}
