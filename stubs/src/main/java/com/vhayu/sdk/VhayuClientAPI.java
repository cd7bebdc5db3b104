package com.vhayu.sdk;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInDatabase;

/**
 * Stand-in for the Vhayu SDK client: no Vhayu tick server can be had here. The ticks are rows of
 * vhayu_trade and vhayu_quote (stubs/standin.sql) in the stand-in H2 database of the first pooled
 * server that answers, times in epoch seconds, and every answer is computed from those rows.
 * A query when no pooled server answers throws SQLException.
 */
public class VhayuClientAPI {
	private List<String> pool = new ArrayList<String>();
	private Connection conn;

	public void AddServerToPool(String host, int port) {
		pool.add(host + ":" + port);
	}

	public void RemoveServerFromPool(String host, int port) {
		pool.remove(host + ":" + port);
	}

	public boolean IsAnyServerAlive() {
		try {
			open();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Closes the connection that the queries since the last Cleanup used.
	 */
	public void Cleanup() {
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
		}
		conn = null;
	}

	/**
	 * The symbol's trades with start <= time <= end, in time order, at most max of them.
	 */
	public VhayuResultSet TradeListEx(String symbol, int max, long start, long end) throws SQLException {
		return select(rs -> new TradeListEx(rs.getLong(1), rs.getFloat(2), rs.getLong(3),
				rs.getObject(4, Float.class), rs.getObject(5, Float.class)), max,
				"SELECT stamp, price, volume, bidp, askp FROM vhayu_trade"
						+ " WHERE symbol = ? AND stamp BETWEEN ? AND ? ORDER BY stamp", symbol, start, end);
	}

	/**
	 * The symbol's quotes with start <= time <= end, in time order, at most max of them.
	 */
	public VhayuResultSet QuoteListEx(String symbol, int max, long start, long end) throws SQLException {
		return select(rs -> new QuoteListEx(rs.getObject(1, Float.class), rs.getObject(2, Float.class)), max,
				"SELECT askp, bidp FROM vhayu_quote WHERE symbol = ? AND stamp BETWEEN ? AND ? ORDER BY stamp",
				symbol, start, end);
	}

	/**
	 * The symbol's latest quote, or null when it has none.
	 */
	public Quote Quote(String symbol) throws SQLException {
		VhayuResultSet latest = select(rs -> new Quote(rs.getObject(1, Float.class), rs.getObject(2, Float.class)),
				1, "SELECT askp, bidp FROM vhayu_quote WHERE symbol = ? ORDER BY stamp DESC", symbol);
		return latest.size() == 0 ? null : (Quote) latest.get(0);
	}

	/**
	 * The price of the symbol's last trade, or null when it has none.
	 */
	public Float Price(String symbol) throws SQLException {
		VhayuResultSet last = select(rs -> rs.getFloat(1), 1,
				"SELECT price FROM vhayu_trade WHERE symbol = ? ORDER BY stamp DESC", symbol);
		return last.size() == 0 ? null : (Float) last.get(0);
	}

	/**
	 * Bars of period seconds counted from start, each with its start time and the volume traded
	 * in it: only the bars that hold trades, at most numPeriod of them. The offset, the flags and
	 * the set name change nothing here.
	 */
	public VhayuResultSet BarsOverPeriodEx(String symbol, long period, long start, long end, int numPeriod,
			int offset, boolean flag1, boolean flag2, String setName, boolean flag3) throws SQLException {
		return select(rs -> new BarsOverPeriodEx(start + rs.getLong(1) * period, rs.getLong(2)), numPeriod,
				"SELECT bar, SUM(volume) FROM (SELECT (stamp - ?) / ? AS bar, volume FROM vhayu_trade"
						+ " WHERE symbol = ? AND stamp BETWEEN ? AND ?) bars GROUP BY bar ORDER BY bar",
				start, period, symbol, start, end);
	}

	/**
	 * The volume-weighted average price of the symbol's trades with start <= time <= end; no
	 * record when there are none.
	 */
	public VhayuResultSet VwapByInterval(String symbol, long start, long end) throws SQLException {
		return select(rs -> new VwapByInterval(rs.getDouble(1)), 1,
				"SELECT SUM(CAST(price AS DOUBLE) * volume) / SUM(volume) FROM vhayu_trade"
						+ " WHERE symbol = ? AND stamp BETWEEN ? AND ? HAVING COUNT(*) > 0", symbol, start, end);
	}

	private interface Row {
		Object read(ResultSet rs) throws SQLException;
	}

	private VhayuResultSet select(Row row, int max, String sql, Object... params) throws SQLException {
		VhayuResultSet result = new VhayuResultSet();
		try (PreparedStatement ps = open().prepareStatement(sql)) {
			ps.setMaxRows(max);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				result.add(row.read(rs));
		}
		return result;
	}

	// the open connection, or one to the first pooled server that accepts it
	private Connection open() throws SQLException {
		if (conn != null && conn.isValid(1))
			return conn;
		conn = null;
		SQLException failure = new SQLException("[Vhayu] No server in the pool answers.");
		for (String server : pool) {
			try {
				conn = StandInDatabase.connect(server);
				return conn;
			} catch (SQLException e) {
				failure = e;
			}
		}
		throw failure;
	}
}
