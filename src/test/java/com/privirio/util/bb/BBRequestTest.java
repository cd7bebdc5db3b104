/*
 * Exercises the BloombergUpdateRequest table in StandIn's database by queuing requests, writing
 * their outcomes back and reading results by TSX symbol, by security id or by requestor.
 */
package com.privirio.util.bb;

import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.StandIn;
import com.privirio.util.sql.DefaultDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BBRequestTest {

	/**
	 * StandIn.start runs once for the class, so both tests work on the same tables.
	 */
	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
	}

	@Test
	void aRequestIsQueuedOnceAndItsResultRecorded() {
		// The apostrophes in the symbol here and in the result below must survive the round trip
		// through SQL.
		BBRequest request = new BBRequest("O'NL", "ONL CN Equity", "NAME", 7);
		request.commitRequest();
		// Committing the same request twice should still leave exactly one queued row.
		request.commitRequest();
		BBRequestSet queue = new BBRequestSet(
				DefaultDB.getInstance().getData("SELECT * FROM SecurityMaster3.dbo.BloombergUpdateRequest"));
		assertEquals(1, queue.entries.size());
		BBRequest queued = queue.iterator().next();
		assertEquals("ONL CN Equity", queued.bb_symbol);
		assertEquals("NAME", queued.fld);
		assertEquals(7, queued.secid);

		// Setting result and getSuccess and then calling commitChange records the outcome, so
		// getResultFor finds it both by symbol and by secid 7 with the same rid; secid 8 has no
		// row and gives an invalid result.
		queued.result = "O'Neil Ltd";
		queued.getSuccess = true;
		queued.commitChange();
		BBRequestResult bySymbol = BBRequestResult.getResultFor(BBRequest.DEFAULT_REQUESTOR, "O'NL", "NAME");
		assertTrue(bySymbol.valid);
		assertTrue(bySymbol.success);
		assertEquals("O'Neil Ltd", bySymbol.result);
		assertNotNull(bySymbol.updateTime);
		BBRequestResult byId = BBRequestResult.getResultFor(BBRequest.DEFAULT_REQUESTOR, 7, "NAME");
		assertEquals(bySymbol.rid, byId.rid);
		assertFalse(BBRequestResult.getResultFor(BBRequest.DEFAULT_REQUESTOR, 8, "NAME").valid);
	}

	@Test
	void aRequestorsSuccessfulResultsAreListedAndDeleted() throws Exception {
		// Three rows: a success and a failure for desk, and a success for other; only desk's
		// successful row should be listed.
		StandIn.sql("INSERT INTO dbo.BloombergUpdateRequest (requestBy, tsxSymbol, bbfld, result, result_success)"
				+ " VALUES ('desk', 'RY', 'NAME', 'ROYAL BANK', 1), ('desk', 'TD', 'NAME', NULL, 0),"
				+ " ('other', 'BMO', 'NAME', 'BANK OF MONTREAL', 1)");
		BBRequestResultSet results = new BBRequestResultSet("desk", "SecurityMaster3");
		assertEquals(1, results.size());
		BBRequestResult result = results.iterator().next();
		assertEquals("ROYAL BANK", result.result);
		// delete removes just that row, leaving other's result in place.
		result.delete();
		assertEquals(0, new BBRequestResultSet("desk", "SecurityMaster3").size());
		assertEquals(1, new BBRequestResultSet("other", "SecurityMaster3").size());
	}
}
