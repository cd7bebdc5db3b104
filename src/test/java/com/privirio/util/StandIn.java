package com.privirio.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInDatabase;

/**
 * Starts the H2 TCP server that properties.xml points at (localhost:8194), in this JVM, with the
 * SecurityMaster and stand-in tables and no rows.
 */
public class StandIn {
	public static Connection db;

	public static void start() throws Exception {
		db = StandInDatabase.start("src/main/resources/securitymaster.sql", "stubs/standin.sql");
	}

	public static void sql(String sql) throws Exception {
		db.createStatement().execute(sql);
	}

	// a Toronto time "yyyy-MM-dd HH:mm:ss"
	public static Date at(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
	}

	/**
	 * A trade and its quote at a Toronto time "yyyy-MM-dd HH:mm:ss".
	 */
	public static void trade(String symbol, String time, double price, long volume, double bid, double ask)
			throws Exception {
		long stamp = at(time).getTime() / 1000;
		PreparedStatement ps = db.prepareStatement("INSERT INTO vhayu_trade VALUES (?, ?, ?, ?, ?, ?)");
		Object[] values = { symbol, stamp, price, volume, bid, ask };
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		ps.execute();
		sql("INSERT INTO vhayu_quote VALUES ('" + symbol + "', " + stamp + ", " + bid + ", " + ask + ")");
	}
}
