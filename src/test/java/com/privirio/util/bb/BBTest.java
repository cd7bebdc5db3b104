package com.privirio.util.bb;

import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.StandIn;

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
	void getFldAnswersTheStoredValueOrNull() {
		BB bb = BB.getInstance();
		assertEquals("ROYAL BANK OF CANADA", bb.getFld("RY CN Equity", "NAME"));
		assertNull(bb.getFld("RY CN Equity", "NO_SUCH_FIELD"));
		assertNull(bb.getFld("NOPE CN Equity", "NAME"));
	}

	@Test
	void arrayRequestsAnswerForTheSecurity() {
		BB bb = BB.getInstance();
		String[] fields = { "PX_LAST", "NAME" };
		assertArrayEquals(new String[] { "48.5" }, bb.getArrayFld("RY CN Equity", fields, 10));
		assertArrayEquals(new String[] { "48.5" }, bb.getArrayDatedFld("RY CN Equity", fields, 10, new Date(0), new Date()));
	}
}
