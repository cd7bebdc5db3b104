/*
 * Holds one shared SQL Server JDBC connection and runs queries and statements on it. getInstance
 * creates the singleton and connects using the DBLocation, DBLogin and DBPassword entries that
 * UProperty reads from the default properties.xml. Reads go through getData, which returns a
 * ResultSet or null; getGICS, getRicExchange and getCount build their SQL text with single quotes
 * doubled and read the returned rows. Writes go through executeOnly, which retries until it
 * succeeds, or executeOnly_, which throws; both commit explicitly and only print the SQL when
 * DRYRUN is set.
 */
package com.privirio.util.sql;

import com.privirio.util.Global;
import com.privirio.util.marketdata.Ticker;
import com.privirio.util.prop.UProperty;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class DefaultDB {

	/**
	 * When true, the two execute methods print the statement instead of running it; queries
	 * through getData still run.
	 */
	public static boolean DRYRUN = false;

	protected static DefaultDB INSTANCE;
	protected Connection conn;

	public static DefaultDB getInstance() {
		// On connection failure INSTANCE is reset to null, so this call returns null and the next
		// call attempts a fresh connection.
		if (DefaultDB.INSTANCE == null) {
			DefaultDB.INSTANCE = new DefaultDB();
			try {
				DefaultDB.INSTANCE.makeConnection();
			} catch (Exception e) {
				DefaultDB.INSTANCE = null;
				Global
						.append("[DefaultDB] CRITICAL! Problem connecting to SQLServer.");
				e.printStackTrace();
			}

		}
		return DefaultDB.INSTANCE;
	}

	protected DefaultDB() {

	}

	// /////////////////////
	// CONNECTION STUFF
	// /////////////////////
	protected boolean recentUpdate = false;

	protected final String DBLOCATION = "DBLocation";
	protected final String DBUSER = "DBLogin";
	protected final String DBPASS = "DBPassword";

	protected String location;
	protected String user;
	protected String password;

	public void makeConnection() throws Exception {

		location = UProperty.getInstance().getProperty(DBLOCATION);
		user = UProperty.getInstance().getProperty(DBUSER);
		password = UProperty.getInstance().getProperty(DBPASS);

		// Loads the driver class so DriverManager can resolve the jdbc:sqlserver: URL; location is
		// appended verbatim, for example dbhost:1433.
		Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver")
				.newInstance();
		conn = DriverManager.getConnection("jdbc:sqlserver://" + location,
				user, password);
	}

	/**
	 * Makes a single attempt. On failure it logs, sleeps 5 seconds and returns null, so callers
	 * must handle null. Closing the result set closes its statement.
	 */
	public ResultSet getData(String exec) {
		try {
			CallableStatement cs = conn.prepareCall(exec);
			cs.closeOnCompletion();
			return cs.executeQuery();
		} catch (Exception e) {
			System.err.println("[DefaultDB] Error calling procedure. " + exec
					+ ". Retrying. ");
			Global.append("[DefaultDB] Error calling procedure. " + exec
					+ ". Retrying. ");
			System.err.println(e.toString());
			Global.append(e.toString());
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e1) {

			}
		}

		return null;
	}

	public void executeOnly(String sqlstate) {
		if (DRYRUN) {
			System.out.println(sqlstate);
			return;
		}
		// Pauses 5 seconds after each failure with no retry limit, so a statement that keeps
		// failing blocks the caller indefinitely; try-with-resources closes the statement after
		// every attempt.
		while (true) {
			try (Statement statement = conn.createStatement()) {
				statement.execute(sqlstate);
				conn.commit();
				return;
			} catch (Exception e) {
				System.err.println("[DefaultDB] Error executing " + sqlstate
						+ " Retrying in 5 seconds.");
				System.err.println(e.toString());
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {

				}

			}
		}

	}

	/**
	 * Makes a single attempt: on failure the error is printed and rethrown with the SQL text, so
	 * the caller decides what to do.
	 */
	public void executeOnly_(String sqlstate) throws Exception {
		if (DRYRUN) {
			System.out.println(sqlstate);
			return;
		}
		try (Statement statement = conn.createStatement()) {
			statement.execute(sqlstate);
			conn.commit();
		} catch (Exception e) {
			System.err.println("[DefaultDB] Error executing " + sqlstate);
			System.err.println(e.toString());
			throw new Exception("[DefaultDB] Error executing " + sqlstate
					+ "\n" + e.toString());
		}
	}

	// escapes single quotes for use inside a SQL string literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Example: O'Neil becomes O''Neil, which SQL reads as one quote inside a '...' literal.
		return value.replace("'", "''");
	}

	public int getGICS(Ticker ticker, String sectorName) {
		// A null or empty sectorName selects the database lookup of udf100 from the params table;
		// otherwise the given name is mapped directly and no query runs.
		boolean useOldMethod = false;
		if (sectorName == null || sectorName.equals("")) {
			useOldMethod = true;
		}
		String tickerName = ticker.name;
		String sqlcmd = "";
		sqlcmd += "SELECT ticker, udf100 ";
		sqlcmd += "FROM [SecurityMaster].[dbo].[params] ";
		sqlcmd += "WHERE ticker = '" + escapeSql(tickerName) + "'";

		ResultSet rs = useOldMethod ? this.getData(sqlcmd) : null;

		// rs is null when no query ran, and try-with-resources skips closing a null resource; if
		// getData failed or the ticker has no row, the rs calls throw and the catch returns 0.
		try (rs) {
			String result = "";
			if (!useOldMethod) {
				result = sectorName;
			} else {
				rs.next();
				result = rs.getString("udf100");
			}

			// Lowercasing makes the match case-insensitive, e.g. Health Care gives 35; any
			// unlisted name gives 0, and a null udf100 throws here and also ends in 0.
			result = result.toLowerCase();
			if (result.equals("financials")) {
				return 40;
			} else if (result.equals("telecommunication services")) {
				return 50;
			} else if (result.equals("health care")) {
				return 35;
			} else if (result.equals("information technology")) {
				return 45;
			} else if (result.equals("consumer discretionary")) {
				return 25;
			} else if (result.equals("utilities")) {
				return 55;
			} else if (result.equals("energy")) {
				return 10;
			} else if (result.equals("consumer staples")) {
				return 30;
			} else if (result.equals("industrials")) {
				return 20;
			} else if (result.equals("materials")) {
				return 15;
			} else {
				return 0;
			}
		} catch (Exception e) {
			System.out.println(tickerName);
			e.printStackTrace();
			return 0;
		}
	}

	public String getRicExchange(Ticker ticker, String source) {
		String result = "";
		String cmd = "";
		// Any source other than the exact string RIC reads the reuters_suffix column instead.
		if (source.equals("RIC")) {
			cmd += " Select RIC ";
		} else {
			cmd += " Select reuters_suffix ";
		}
		cmd += " from SecurityMaster.dbo.iest_msd_base ";
		// Only rows whose reuters_suffix is to or v are considered.
		cmd += " WHERE id_exch_symbol = '" + escapeSql(ticker.name)
				+ "' and reuters_suffix in ('to','v')";
		ResultSet rs = this.getData(cmd);

		try (rs) {
			// With no row, the following getString throws and the catch returns the empty result.
			if (!rs.next()) {
				System.err.println("[DefaultDB] DNE for " + ticker.name);
			}
			if (source.equals("RIC")) {
				result = rs.getString("RIC");
			} else {
				result = rs.getString("reuters_suffix");
			}
			if (result == null) {
				System.err.println("[DefaultDB] No RIC Exchange Code for "
						+ ticker.name);
				return "";
			} else if (rs.next()) {
				System.err.println("[DefaultDB] MultipleEntries in SecMaster3. "
						+ ticker.name);
			}
			return result;
		} catch (Exception e) {
			System.err.println("[DefaultDB] Ticker DNE." + ticker.name);
		}
		return result;
	}

	public int getCount(String cmd) {
		ResultSet rs = getData(cmd);
		int i = 0;
		// Counts rows by stepping through them; a null result from getData makes rs.next throw,
		// and the empty catch then leaves the count at 0.
		try (rs) {
			while (rs.next()) {
				i++;
			}
		} catch (Exception e) {

		}
		return i;
	}
}
