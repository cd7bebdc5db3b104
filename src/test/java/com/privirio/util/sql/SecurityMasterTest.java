/*
 * Runs DefaultDB and Ticker against security master tables in StandIn's database: statements and
 * queries, dry-run printing, GICS codes and RIC or exchange lookups, and whether Ticker's lookups
 * close every Statement they open. The RY and BCE rows are inserted once in start and shared by
 * all tests.
 */
package com.privirio.util.sql;

import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.StandIn;
import com.privirio.util.marketdata.Ticker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityMasterTest {
	static DefaultDB db;

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		// params maps a ticker to its sector name in udf100; iest_msd_base gives RY two listings,
		// with suffixes 'to' and 'n'.
		StandIn.sql("INSERT INTO dbo.params VALUES ('RY', 'Financials'), ('BCE', 'Telecommunication Services')");
		StandIn.sql("INSERT INTO dbo.iest_msd_base VALUES ('RY', 'to', 'RY.TO', 'RY CN', 'Royal Bank of Canada'),"
				+ " ('RY', 'n', 'RY.N', 'RY US', 'Royal Bank of Canada (NYSE)')");
		db = DefaultDB.getInstance();
	}

	@Test
	void runsStatementsAndQueries() throws Exception {
		// getCount counts the rows the query returns; executeOnly_ should throw on a table that
		// does not exist.
		db.executeOnly("INSERT INTO SecurityMaster.dbo.params VALUES ('TD', 'Financials')");
		ResultSet rs = db.getData("SELECT udf100 FROM SecurityMaster.dbo.params WHERE ticker = 'TD'");
		assertTrue(rs.next());
		assertEquals("Financials", rs.getString(1));
		assertEquals(1, db.getCount("SELECT * FROM SecurityMaster.dbo.params WHERE ticker = 'TD'"));
		assertThrows(Exception.class, () -> db.executeOnly_("INSERT INTO SecurityMaster.dbo.nowhere VALUES (1)"));
	}

	@Test
	void dryRunPrintsTheStatementInsteadOfRunningIt() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		// With DRYRUN set both methods print the statement and a newline and run nothing; finally
		// clears the static flag and restores the console so the other tests really run their
		// statements.
		DefaultDB.DRYRUN = true;
		try {
			db.executeOnly("DELETE FROM SecurityMaster.dbo.params");
			db.executeOnly_("DELETE FROM SecurityMaster.dbo.iest_msd_base");
		} finally {
			DefaultDB.DRYRUN = false;
			System.setOut(console);
		}
		assertEquals("DELETE FROM SecurityMaster.dbo.params\nDELETE FROM SecurityMaster.dbo.iest_msd_base\n", out.toString());
		// Both iest_msd_base rows survive the dry-run DELETE.
		assertEquals(2, db.getCount("SELECT * FROM SecurityMaster.dbo.iest_msd_base"));
	}

	@Test
	void gicsCodeComesFromUdf100OrTheGivenSectorName() {
		Ticker ry = Ticker.getTicker("RY");
		// A null or empty sector falls back to the stored udf100 name, Financials giving GICS
		// sector code 40 and Telecommunication Services 50; a given name such as ENERGY gives its
		// code, 10, whatever is stored, and an unknown name gives 0.
		assertEquals(40, db.getGICS(ry, null));
		assertEquals(50, db.getGICS(Ticker.getTicker("BCE"), ""));
		assertEquals(10, db.getGICS(ry, "ENERGY"));
		assertEquals(0, db.getGICS(ry, "Astrology"));
		// The second argument names the column to read, and the 'to' listing is the one expected
		// for RY.
		assertEquals("RY.TO", db.getRicExchange(ry, "RIC"));
		assertEquals("to", db.getRicExchange(ry, "suffix"));
	}

	@Test
	void tickerReadsTheSecurityMaster() {
		Ticker ry = Ticker.getTicker("RY");
		// Ticker wraps the same lookups; the query passed for BCE returns udf100 under the name
		// GICS_SECTOR_NAME.
		assertEquals(40, ry.getGICS(""));
		assertEquals("Financials", ry.getGICSSectorName(null));
		assertEquals("Telecommunication Services", Ticker.getTicker("BCE").getGICSSectorName(
				"SELECT udf100 AS GICS_SECTOR_NAME FROM SecurityMaster.dbo.params WHERE ticker = 'BCE'"));
		assertEquals("RY CN", ry.getBBSymbol());
		assertEquals("to", ry.getExchange());
		assertEquals("RY.TO", ry.getExchange("RIC"));
		assertEquals("Royal Bank of Canada", ry.getTickerName());
		assertTrue(ry.exists());
		// A ticker without a row in the tables does not exist.
		assertFalse(Ticker.getTicker("NOPE").exists());
	}

	@Test
	void tickerLookupsCloseTheirStatements() throws Exception {
		List<Statement> opened = new ArrayList<Statement>();
		Connection real = db.conn;
		// The proxy passes every call to the real connection and records each Statement it
		// returns, so the test can check afterwards that all were closed; finally puts the real
		// connection back on the shared instance.
		db.conn = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					Object result = method.invoke(real, args);
					if (result instanceof Statement)
						opened.add((Statement) result);
					return result;
				});
		try {
			Ticker ry = Ticker.getTicker("RY");
			assertEquals("Royal Bank of Canada", ry.getTickerName());
			assertNull(Ticker.getTicker("NOPE").getTickerName());
			assertTrue(ry.exists());
			assertFalse(Ticker.getTicker("NOPE").exists());
		} finally {
			db.conn = real;
		}
		// Four lookups, two that find a row and two that find none, each open one statement, and
		// every one must be closed, including those for a ticker without a row.
		assertEquals(4, opened.size());
		for (Statement statement : opened)
			assertTrue(statement.isClosed());
	}
}
