/*
 * Reads reference data through BB against rows put into bb_refdata, for single fields and for
 * arrays of fields, with and without a date range.
 */
package com.privirio.util.bb;

import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.StandIn;

import java.sql.ResultSet;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BBTest {

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		StandIn.sql("INSERT INTO bb_refdata VALUES ('RY CN Equity', 'NAME', 'ROYAL BANK OF CANADA'),"
				+ " ('RY CN Equity', 'PX_LAST', '48.5')");
	}

	@Test
	void getFldAnswersTheStoredValueOrNull() throws Exception {
		BB bb = BB.getInstance();
		assertEquals("ROYAL BANK OF CANADA", bb.getFld("RY CN Equity", "NAME"));
		// An unknown field gives null, and the database should hold as many sessions after that
		// lookup as before it.
		long sessions = sessions();
		assertNull(bb.getFld("RY CN Equity", "NO_SUCH_FIELD"));
		assertEquals(sessions, sessions()); // each retry's new session replaces the old one
		assertNull(bb.getFld("NOPE CN Equity", "NAME"));
	}

	/**
	 * Counts the sessions open in the H2 database through INFORMATION_SCHEMA.SESSIONS.
	 */
	static long sessions() throws Exception {
		ResultSet rs = StandIn.db.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		rs.next();
		return rs.getLong(1);
	}

	@Test
	void arrayRequestsAnswerEachFieldOfTheSecurity() throws Exception {
		BB bb = BB.getInstance();
		bb.init(); // a new session, whose status messages come first
		String[] fields = { "PX_LAST", "NAME" };
		String[] values = { "48.5", "ROYAL BANK OF CANADA" };
		// Values come back in the order the fields were asked for, PX_LAST first, and not in the
		// order the rows were inserted; the dated form is given a range from the epoch to now.
		assertArrayEquals(values, bb.getArrayFld("RY CN Equity", fields, 10));
		assertArrayEquals(values, bb.getArrayDatedFld("RY CN Equity", fields, 10, new Date(0), new Date()));
	}
}
