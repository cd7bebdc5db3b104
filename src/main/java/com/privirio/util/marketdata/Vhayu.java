package com.privirio.util.marketdata;

import com.privirio.util.DateInterval;
import com.privirio.util.Global;
import com.privirio.util.LinkedList2;
import com.privirio.util.prop.UProperty;
import com.vhayu.sdk.BarsOverPeriodEx;
import com.vhayu.sdk.QuoteListEx;
import com.vhayu.sdk.TradeListEx;
import com.vhayu.sdk.VhayuClientAPI;
import com.vhayu.sdk.VhayuResultSet;
import com.vhayu.sdk.VwapByInterval;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps one VhayuClientAPI behind a shared instance. Most queries retry through isAlive until the
 * server answers, then call Cleanup.
 */
public class Vhayu {
	// Static stuff

	private static Vhayu INSTANCE = null;

	public VhayuClientAPI vhayu; // raw Vhayu client

	private static final String VHAYUSERVER = "VhayuServer"; // file property
																	// key from
																	// properties.xml
																	// file

	private static final String VHAYUPORT = "VhayuPort"; // file property for
															// port

	// Utility

	public static final String TYPE_PRICE = "Last"; // trade

	public static final String TYPE_BID = "Bid"; // quote

	public static final String TYPE_ASK = "Ask"; // quote

	public static final String TYPE_MID = "Mid"; // quote

	// Data

	private List<String> serverAddresses = new ArrayList<String>();

	private int serverPort;

	/**
	 * Each constructor replaces the shared INSTANCE with the new object.
	 */
	protected Vhayu(String address, int port) {
		serverAddresses.add(address);
		serverPort = port;
		vhayu = new VhayuClientAPI();
		vhayu.AddServerToPool(address, port);
		INSTANCE = this;
	}

	protected Vhayu(ArrayList<String> listOfServers, int port) {
		serverAddresses.addAll(listOfServers);
		serverPort = port;
		vhayu = new VhayuClientAPI();
		for (String server : listOfServers)
			vhayu.AddServerToPool(server, port);

		INSTANCE = this;
	}

	public static Vhayu getInstance() {
		if (INSTANCE == null)
			try {
				// Both keys must exist. Any exception, such as a port that is not a number, makes
				// this return null and leaves INSTANCE unset.
				if (UProperty.getInstance().exists(VHAYUSERVER)
						&& UProperty.getInstance().exists(VHAYUPORT))
					INSTANCE = new Vhayu(
							UProperty.getInstance().getProperty(
									VHAYUSERVER),
							Integer.parseInt(UProperty.getInstance()
									.getProperty(VHAYUPORT)));
				else {
					Global
							.append("[Vhayu] No entry in properties.xml for "
									+ VHAYUSERVER + ", " + VHAYUPORT);
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		return INSTANCE;
	}

	public static Vhayu getInstanceWithCustomIPPort(
			ArrayList<String> listOfServers, int port) {
		// If an instance already exists, the given servers and port are ignored and that instance
		// is returned.
		if (INSTANCE == null)
			try {
				// Bypass the properties file
				INSTANCE = new Vhayu(listOfServers, port);
			} catch (Exception e) {
				return null;
			}
		return INSTANCE;
	}

	/**
	 * Only clears the shared reference; objects already handed out keep their client. The next
	 * getInstance builds a new one.
	 */
	public static void destroyInstance() {
		INSTANCE = null;
	}

	public void getTrades(Map<Date, List<Trade>> trades, Ticker tik,
			DateInterval interval) {
		// Only days missing from the map are fetched; days already present keep their lists.
		for (int i = 0; i < interval.duration; i++) {
			if (!trades.containsKey(interval.getDate(i)))
				trades.put(interval.getDate(i), getTrades(tik, interval
						.getDate(i)));
		}
	}

	/**
	 * An inner, non-static class, so creating one needs an enclosing Vhayu instance.
	 */
	public class NoTradesException extends Exception {
		private static final long serialVersionUID = 1L;

		public NoTradesException(String msg) {
			super(msg);
		}
	}

	/**
	 * @param eList
	 *            elements should be added to here
	 * @param tik
	 *            Ticker
	 * @param day
	 *            Date
	 * @modifies eList
	 * @effect date is set to the hours of 9:30-16:00 of that day; queries
	 *         Vhayu; for each result, adds it to eList if ExcludeBlock
	 *         accepts it
	 */
	public void getTrades(List<Trade> eList, Ticker tik, Date day) {
		assert eList != null && tik != null;
		// Returns with eList unchanged when no server comes back within isAlive's passes.
		if (!isAlive())
			return;
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.HOUR_OF_DAY, 9);
		cal.set(Calendar.MINUTE, 30);
		cal.set(Calendar.SECOND, 0);
		Date start = cal.getTime();
		// The end is 16:00:00, unlike the 16:14 end in getTrades2. Milliseconds of day stay set,
		// but toVhayuDate drops them.
		cal.set(Calendar.HOUR_OF_DAY, 16);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		Date end = cal.getTime();
		cal = null;
		VhayuResultSet result;
		result = getTrades(tik.name, start, end);
		for (int i = 0; i < result.size(); i++) {
			TradeListEx trade = (TradeListEx) result.get(i);
			assert trade != null;
			Trade curTrade = new Trade(trade.getVolume().longValue(),
					fromVhayuDate(trade.getTimestamp().longValue()), tik,
					trade.getPrice().floatValue());
			// Trades rejected by ExcludeBlock are not added.
			if (ExcludeBlock.accept(curTrade)) {
				eList.add(curTrade);
				trade = null;
			}
		}
		result = null;
	}

	private VhayuResultSet getTrades(String symbol, Date start, Date end) {
		// Retries without limit. The result of isAlive is ignored, so this returns only once
		// TradeListEx succeeds.
		while (true) {
			VhayuResultSet result;
			try {
				result = vhayu.TradeListEx(symbol, 99999999,
						toVhayuDate(start), toVhayuDate(end));
			} catch (Exception e) {
				isAlive();
				continue;
			}
			// Cleanup runs only after a successful query, just before the result set is returned.
			vhayu.Cleanup();
			return result;
		}
	}

	/**
	 * Retries until the server answers.
	 * 
	 * @param symbol
	 * @return a Vhayu Quote object
	 */
	public com.vhayu.sdk.Quote getQuote(String symbol) {
		com.vhayu.sdk.Quote result = null;
		while (true) {
			try {
				result = vhayu.Quote(symbol);
				break;
			} catch (Exception ex) {
				isAlive();
			}
		}
		return result;
	}

	/**
	 * Gets today's open price for the symbol passed. Calls
	 * getOpenPx(String, Date).
	 * 
	 * @param symbol Name of the ticker to get.
	 * @return Open price.
	 * @throws Exception if no open price is found.
	 */
	public double getOpenPx(String symbol) throws Exception {
		// The float from getOpenPx(String, Date) is widened to double.
		return getOpenPx(symbol, new Date());
	}

	/**
	 * Gets the open price for the symbol and date passed: the price of the
	 * earliest trade between 9:29:55 and 9:40:00 of that day.
	 * 
	 * @param symbol Symbol to get price for.
	 * @param date   Day to get the open price for.
	 * @return Returns the open trade price.
	 * @throws Exception if date is null or no trade is found.
	 */
	public float getOpenPx(String symbol, Date date) throws Exception {
		VhayuResultSet rs = null;
		Float price;

		// if the date is null, throw exception
		if (date == null)
			throw new Exception("[Vhayu] Date given is null.");

		while (true) {
			try {
				// The window opens five seconds before 9:30 and closes at 9:40:00.
				Date start = getSpecTime(date, 9, 29, 55); 
				Date end = getSpecTime(date, 9, 40, 0);
				
				// get trade data for the period given
				rs = vhayu.TradeListEx(symbol, 10, toVhayuDate(start),
						toVhayuDate(end));
				break; // no more exceptions
			} catch (Exception ex) {
				isAlive();
			}
		}
		vhayu.Cleanup();

		// each instance of TradeList has a timestamp
		// find the earliest timestamped entry in the ResultSet, and take that
		long timestamp = 0;
		price = null;
		for (int i = 0; i < rs.size(); i++) {
			// A timestamp of 0 means none has been seen yet. Only a strictly earlier timestamp
			// replaces the pick, so ties keep the first record.
			if (timestamp == 0 || timestamp > ((TradeListEx) rs.get(i))
					.getTimestamp()) {
				TradeListEx t = (TradeListEx) rs.get(i);
				timestamp = t.getTimestamp();
				price = t.getPrice();
			}
		}

		if (price == null)
			throw new Exception("[Vhayu] No open price for [" + symbol + "].");
		else
			return price.floatValue();
	}

	/**
	 * Creates a Date object for the date (yyyy-mm-dd) given with the time
	 * (00:00:00 - 23:59:59) given.
	 * 
	 * @param date
	 *            Only the date portion is used.
	 * @param hour
	 *            From 0 to 23.
	 * @param min
	 *            From 0 to 59.
	 * @param sec
	 *            From 0 to 59.
	 * @return Returns the Date object with the specified date and time.
	 */
	public static Date getSpecTime(Date date, int hour, int min, int sec) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, sec);
		// Milliseconds are zeroed so repeated calls for the same time of day give equal Dates.
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	/**
	 * @param ticker
	 *            name of ticker(e.g. SPY) to query
	 * @param time
	 *            time & date of desired price
	 * @return price of ticker at time, where price to be returned is the most
	 *         recent traded price preceding 'time'
	 * @throws NoTradesException
	 *             if no trades found
	 */
	public double getPxAt(String ticker, Date time) throws NoTradesException {
		// Reads the 9:30-16:14 window of the day of time through getTrades2. It keeps the trade
		// with the smallest non-negative gap to time, so a trade stamped exactly at time qualifies
		// and later ones never do.
		List<Trade> trades = getTrades(Ticker.getTicker(ticker), time);
		Iterator<Trade> it = trades.iterator();
		// Larger than any gap within one day; if it is still this value after the loop, no trade
		// was at or before time.
		long diff = 9999999999999L;
		long curDiff;
		double result = 0.0;
		while (it.hasNext()) {
			Trade trade = it.next();
			curDiff = time.getTime() - trade.getDate().getTime();
			if (curDiff >= 0 && curDiff < diff) {
				diff = curDiff;
				result = trade.getPrice();
			}
		}
		if (diff == 9999999999999L)
			throw new NoTradesException("[Vhayu] No trades found for "
					+ Ticker.getTicker(ticker).toString());
		else
			return result;
	}

	/**
	 * Gets the latest price of symbol within the time range starting at the
	 * given time of day and lasting delta minutes.
	 * 
	 * @param symbol
	 *            Sybmol or ticker name.
	 * @param date
	 *            Day to search; its time part is replaced by hr, min, sec.
	 * @param hr
	 *            0-23
	 * @param min
	 *            0-59
	 * @param sec
	 *            0-59
	 * @param delta
	 *            Time range in minutes the search should encompass.
	 * @param type
	 *            One of "Last", "Bid", "Ask" or "Mid"
	 * @return Last trade (bid / ask / mid for quote) price
	 * @throws Exception
	 *             if date is null or no price is found in the range.
	 */
	public float getPxAt(String symbol, Date date, int hr, int min, int sec,
			int delta, String type) throws Exception {
		VhayuResultSet rs = null;
		boolean search = true;
		Float price;

		// if the date is null, throw exception
		if (date == null)
			throw new Exception("[Vhayu] Date given is null.");

		while (search) {
			try {
				// Get the time range to get data for.
				Date start = getSpecTime(date, hr, min, sec);
				// Calendar is lenient, so minutes past 59 roll into the hour: hr 9, min 50 and
				// delta 20 give an end of 10:10.
				Date end = getSpecTime(date, hr, min + delta, sec);

				// Get trade data for the period given.
				rs = vhayu.TradeListEx(symbol, 60, toVhayuDate(start),
						toVhayuDate(end));
				break; // no more exceptions
			} catch (Exception ex) {
				// If the server is down entirely, search should turn to false
				if (!isAlive())
					search = false;
			}
		}
		vhayu.Cleanup();
		if (rs == null)
			throw new Exception("[Vhayu] No price for [" + symbol + "].");

		// take the latest price in the range
		price = null;
		// Walks from the last record back and stops at the first non-null price of the requested
		// type. A type other than the four TYPE_ constants leaves price null and ends in the
		// exception below.
		for (int i = rs.size() - 1; i > -1; i--) {
			TradeListEx t = (TradeListEx) rs.get(i);
			if (type.equals(TYPE_PRICE))
				price = t.getPrice();
			else if (type.equals(TYPE_BID))
				price = t.getBidPrice();
			else if (type.equals(TYPE_ASK))
				price = t.getAskPrice();
			else if (type.equals(TYPE_MID))
				price = (t.getBidPrice() + t.getAskPrice()) / 2;
			// jump out if price found
			if (price != null)
				break;
		}

		if (price == null)
			throw new Exception("[Vhayu] No price for [" + symbol + "].");
		else
			return price.floatValue();
	}

	/**
	 * @param ticker
	 * @param time
	 * @return Ask and Bid midquote at time.
	 * @throws NoTradesException
	 *             If no trades could be found.
	 */
	public double getArrivalPxAt(String ticker, Date time)
			throws NoTradesException {
		// Same selection as getPxAt, but returns the midpoint of that trade's ask and bid.
		List<Trade> trades = getTrades(Ticker.getTicker(ticker), time);
		Iterator<Trade> it = trades.iterator();
		long diff = 9999999999999L;
		long curDiff;
		double result = 0.0;
		while (it.hasNext()) {
			Trade trade = it.next();
			curDiff = time.getTime() - trade.getDate().getTime();
			if (curDiff >= 0 && curDiff < diff) {
				diff = curDiff;
				result = (trade.getAskPrice() + trade.getBidPrice()) / 2;
			}
		}
		if (diff == 9999999999999L)
			throw new NoTradesException("[Vhayu] No trades found for "
					+ Ticker.getTicker(ticker).toString());
		else
			return result;
	}

	/**
	 * Fills through getTrades2, so the window ends at 16:14 and each Trade carries ask and bid.
	 */
	public List<Trade> getTrades(Ticker tik, Date day) {
		List<Trade> result = new LinkedList2<Trade>();
		getTrades2(result, tik, day);
		return result;
	}

	public Map<Date, List<Trade>> getTrades(Ticker tik, DateInterval interval) {
		Map<Date, List<Trade>> result = new HashMap<Date, List<Trade>>();
		getTrades(result, tik, interval);
		return result;
	}

	public VhayuResultSet getBarsOverPeriodEx(String symbol, long period,
			long startTime, long endTime, int numPeriod, int offset,
			boolean flag1, boolean flag2, String setName, boolean flag3) {
		VhayuResultSet bars;
		while (true) {
			try {
				bars = vhayu.BarsOverPeriodEx(symbol, period, startTime,
						endTime, numPeriod, offset, flag1, flag2, setName, flag3);
				break;
			} catch (Exception ex) {
				isAlive();
			}
		}
		vhayu.Cleanup();
		return bars;
	}

	public long getVolume1M(String symbol, long timeStart, long timeEnd) {
		VhayuResultSet bars;
		long volume = 0;
		while (true) {
			try {
				bars = vhayu.BarsOverPeriodEx(symbol, 60, timeStart, timeEnd,
						1, 0, false, false, "/set1", false);
				break;
			} catch (Exception ex) {
				isAlive();
			}
		}
		vhayu.Cleanup();
		// Sums volume over every 60-second bar returned for the range.
		for (int i = 0; i < bars.size(); i++)
			volume += ((BarsOverPeriodEx) bars.get(i)).getVolume();
		return volume;
	}

	public double getVWAP(String symbol, long startTime, long endTime) {
		while (true) {
			VhayuResultSet rs;
			try {
				rs = vhayu.VwapByInterval(symbol, startTime, endTime);
			} catch (Exception ex) {
				isAlive();
				continue;
			}
			// Only the first record's VWAP is used.
			return ((VwapByInterval) rs.get(0)).getVwap();
		}
	}

	/**
	 * One retry after isAlive. If that also fails, this returns null rather than an empty list.
	 */
	public List<Quote> getQuotesList(String sym, int num, long start, long end) {
		List<Quote> result = new ArrayList<Quote>();
		VhayuResultSet rset;
		try {
			rset = vhayu.QuoteListEx(sym, num, start, end);
		} catch (Exception e1) {
			try {
				isAlive();
				rset = vhayu.QuoteListEx(sym, num, start, end);
			} catch (Exception e) {
				vhayu.Cleanup();
				return null;
			}
		}
		for (int i = 0; i < rset.size(); i++) {
			QuoteListEx curQuote = (QuoteListEx) rset.get(i);
			result.add(new Quote(curQuote.getAskPrice().floatValue(),
					curQuote.getBidPrice().floatValue()));
		}
		vhayu.Cleanup();
		return result;
	}

	/**
	 * One retry after isAlive. 0.0 is returned when both calls fail, so a zero cannot be told
	 * apart from a failed lookup.
	 */
	public double getLast(String sym) {
		try {
			return vhayu.Price(sym).floatValue();
		} catch (Exception e1) {
			try {
				isAlive();
				return vhayu.Price(sym).floatValue();
			} catch (Exception e) {
				return 0.0f;
			}
		}
	}

	public Double getAvgVolume20Day(String symbol) {
		while (true) {
			try {
				double averageDailyVolume = 0;
				ArrayList<Long> temp = new ArrayList<Long>();
				int numPastDays = 30;
				long latestTimeStamp = 0;

				int numDaysSkipped = 1;
				Date endTime = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(endTime);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				// The end is midnight at the start of yesterday.
				cal.add(Calendar.DAY_OF_MONTH, -1 * numDaysSkipped);
				endTime = cal.getTime();

				// The start is 31 days before the end, and up to 30 daily (86400 s) bars are
				// requested.
				cal.add(Calendar.DAY_OF_MONTH, -1 * (numPastDays + 1));

				Date startTime = cal.getTime();
				long longStartTime = Vhayu.toVhayuDate(startTime);
				long longEndTime = Vhayu.toVhayuDate(endTime);

				/** Get the past 30 days worth of bar data */
				VhayuResultSet bars = getBarsOverPeriodEx(
						symbol, 86400, longStartTime, longEndTime, 30, 0,
						false, false, "/set1", false);

				/** Iterate over the returned data */
				for (int i = 0; i < bars.size(); i++) {
					BarsOverPeriodEx bar = (BarsOverPeriodEx) bars.get(i);

					/** Add it to the average */
					averageDailyVolume += bar.getVolume();

					/** Check if this it the latest timstamp */
					if (bar.getTimestamp() > latestTimeStamp)
						latestTimeStamp = bar.getTimestamp();
				}

				// With 20 or more bars the result is the median of the first 20 returned, and the
				// sum built above is discarded. With 1 to 19 bars it is their mean; with none it
				// is 0.
				if (bars.size() >= 20) {
					for (int i = 0; i < bars.size(); i++) {
						BarsOverPeriodEx bar = (BarsOverPeriodEx) bars.get(i);

						temp.add(bar.getVolume());
					}

					// keep only the first 20 volumes
					if (temp.size() > 20) {
						Iterator<Long> begin = temp.iterator();

						for (int i = 0; i < 20; i++)
							begin.next();

						while (begin.hasNext())
							try {
								begin.next();
								begin.remove();
							} catch (Exception e) {
								break;
							}
					}

					// median of the 20 volumes
					Collections.sort(temp);
					// After sorting 20 values, indexes 9 and 10 are the two middle ones: middle
					// volumes 1000 and 1200 give 1100.
					averageDailyVolume = temp.get(9) + temp.get(10);
					averageDailyVolume = averageDailyVolume / 2f;
				} else if (bars.size() <= 0) {
					/** No data returned */
				} else {
					averageDailyVolume = averageDailyVolume / bars.size();
				}

				return averageDailyVolume;

			} catch (Exception e) {
				isAlive();
				continue;
			}
		}

	}

	/**
	 * @return the underlying Vhayu client
	 */
	public VhayuClientAPI advance() {
		// Calls made directly on this client skip the retry loops and Cleanup done here.
		return vhayu;
	}

	/**
	 * Finds the latest price for tik, retrying until the server answers.
	 * 
	 * @param tik Ticker
	 * @return Price as a float.
	 */
	public float getPrice(Ticker tik) {
		while (true) {
			try {
				return vhayu.Price(tik.name);
			} catch (Exception e) {
				isAlive();
			}
		}
	}

	/**
	 * Waits until a server in the pool is alive, re-adding the configured
	 * servers every 2 seconds, and gives up after about 60 attempts.
	 * 
	 * @return Boolean True if alive; False if not alive.
	 */
	private Boolean isAlive() {
		// Loops only while no pooled server answers. Each pass drops and re-adds
		// serverAddresses/serverPort, then waits 2 seconds. Passes run for i = 0 through 60, so
		// giving up takes 61 passes, roughly 122 seconds.
		for (int i = 0; !vhayu.IsAnyServerAlive(); i++) {
			for (String serverAddress : serverAddresses)
				vhayu.RemoveServerFromPool(serverAddress, serverPort);
			vhayu.Cleanup();
			System.err
					.println("[Vhayu] Connection failed. Waiting to reconnect. Attempt "
							+ (i + 1) + " of " + 60);
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				System.err.println("Thread interupted");
			}
			for (String serverAddress : serverAddresses)
				vhayu.AddServerToPool(serverAddress, serverPort);

			// if we reach 60 attempts and nothing, give up
			if (i >= 60)
				return false;
		}
		// successful connection
		return true;
	}

	/**
	 * Converts a java Date (millisec) to the Vhayu date (seconds since 1970
	 * epoch).
	 * 
	 * @param date Date to convert.
	 * @return Date as long, in sec: seconds elapsed since January 1, 1970
	 *         00:00:00 UTC
	 */
	public static long toVhayuDate(Date date) {
		// Integer division truncates: 1500 ms becomes 1 s. fromVhayuDate(toVhayuDate(d)) equals d
		// only when d has no milliseconds.
		return date.getTime() / 1000;
	}

	/**
	 * Converts a date from the Vhayu format (seconds since 1970 epoch) into a
	 * java Date (millisec).
	 * 
	 * @param date Date in long, in sec: seconds elapsed since January 1, 1970
	 *            00:00:00 UTC
	 * @return java Date
	 */
	public static Date fromVhayuDate(long date) {
		return new Date(date * 1000);
	}

	public void getTrades2(List<Trade> eList, Ticker tik, Date day) {
		assert eList != null && tik != null;
		if (!isAlive())
			return;
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.HOUR_OF_DAY, 9);
		cal.set(Calendar.MINUTE, 30);
		cal.set(Calendar.SECOND, 0);
		Date start = cal.getTime();
		cal.set(Calendar.HOUR_OF_DAY, 16);
		// The window runs to 16:14:00, fourteen minutes past the 16:00 end in getTrades(List,
		// Ticker, Date).
		cal.set(Calendar.MINUTE, 14);
		cal.set(Calendar.SECOND, 0);
		Date end = cal.getTime();
		cal = null;
		VhayuResultSet result;
		result = getTrades(tik.name, start, end);
		for (int i = 0; i < result.size(); i++) {
			TradeListEx trade = (TradeListEx) result.get(i);
			// Trade receives additional Ask and Bid price
			assert trade != null;
			Trade curTrade = new Trade(trade.getVolume().longValue(),
					fromVhayuDate(trade.getTimestamp().longValue()), tik,
					trade.getPrice().floatValue(), trade.getAskPrice(),
					trade.getBidPrice());
			if (ExcludeBlock.accept(curTrade)) {
				eList.add(curTrade);
				trade = null;
			}
		}
		result = null;
	}

	public List<Trade> getTrades2(Ticker tik, Date day) {
		List<Trade> result = new LinkedList2<Trade>();
		getTrades2(result, tik, day);
		return result;
	}

	/**
	 * Same selection as getPxAt, which also reads its trades through getTrades2.
	 */
	public double getPxAt2(String ticker, Date time) throws NoTradesException {
		List<Trade> trades = getTrades2(Ticker.getTicker(ticker), time);
		Iterator<Trade> it = trades.iterator();
		long diff = 9999999999999L;
		long curDiff;
		double result = 0.0;
		while (it.hasNext()) {
			Trade trade = it.next();
			curDiff = time.getTime() - trade.getDate().getTime();
			if (curDiff >= 0 && curDiff < diff) {
				diff = curDiff;
				result = trade.getPrice();
			}
		}
		if (diff == 9999999999999L)
			throw new NoTradesException("[Vhayu] No trades found for "
					+ Ticker.getTicker(ticker).toString());
		else
			return result;
	}

}
