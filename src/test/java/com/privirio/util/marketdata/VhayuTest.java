/*
 * Loads one day of RY trades and quotes into StandIn's database at times before, inside and after
 * the 9:30 to 16:00 session, then checks Vhayu's trade lists, prices at a time, quotes, volume,
 * VWAP, bars and 20-day average volume against them. Every test reads the rows inserted once in
 * start, and the last test adds rows of its own for other symbols.
 */
package com.privirio.util.marketdata;

import static com.privirio.util.StandIn.at;
import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.DateInterval;
import com.privirio.util.StandIn;
import com.vhayu.sdk.BarsOverPeriodEx;
import com.vhayu.sdk.VhayuResultSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VhayuTest {
	static Vhayu vhayu;

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		// The 9:29:57 and 16:20 trades fall outside the trade lists below, while the 16:05 trade
		// is counted only by the forms that run past the close.
		StandIn.trade("RY", "2008-03-17 09:29:57", 19.90, 100, 19.88, 19.92);
		StandIn.trade("RY", "2008-03-17 09:31:00", 20.00, 100, 19.98, 20.04);
		StandIn.trade("RY", "2008-03-17 09:35:00", 20.10, 200, 20.08, 20.14);
		// The trade lists leave this 20000-share trade out, yet the hourly bars count it.
		StandIn.trade("RY", "2008-03-17 10:00:00", 20.00, 20000, 19.99, 20.01); // a block trade
		StandIn.trade("RY", "2008-03-17 15:59:00", 20.50, 300, 20.48, 20.52);
		StandIn.trade("RY", "2008-03-17 16:05:00", 20.60, 400, 20.58, 20.62);
		StandIn.trade("RY", "2008-03-17 16:20:00", 20.70, 500, 20.68, 20.72);
		vhayu = Vhayu.getInstance();
	}

	@Test
	void tradesOfADay() throws Exception {
		List<Trade> toClose = vhayu.getTrades(Ticker.getTicker("RY"), at("2008-03-17 00:00:00"));
		// Four trades: 9:31, 9:35, 15:59 and 16:05, in time order.
		assertEquals(4, toClose.size());
		Trade first = toClose.get(0);
		assertEquals(at("2008-03-17 09:31:00"), first.getDate());
		assertEquals(20.00f, first.getPrice());
		assertEquals(100, first.getVolume());
		assertEquals(19.98f, first.getBidPrice());
		assertEquals(20.04f, first.getAskPrice());
		assertEquals(20.60f, toClose.get(3).getPrice());
		assertEquals(4, vhayu.getTrades2(Ticker.getTicker("RY"), at("2008-03-17 00:00:00")).size());

		List<Trade> toFour = new ArrayList<Trade>();
		// The form that fills a given list stops at 16:00, dropping 16:05, and its trades carry no
		// ask price.
		vhayu.getTrades(toFour, Ticker.getTicker("RY"), at("2008-03-17 00:00:00"));
		assertEquals(3, toFour.size());
		assertNull(toFour.get(0).getAskPrice());

		// The map is keyed by each business day at midnight, with an empty list for the 18th,
		// which has no trades.
		Map<Date, List<Trade>> byDay = Ticker.getTicker("RY").getTrades(new DateInterval(2008, 3, 16, 2008, 3, 19));
		assertEquals(4, byDay.get(at("2008-03-17 00:00:00")).size());
		assertEquals(0, byDay.get(at("2008-03-18 00:00:00")).size());
	}

	@Test
	void openAndPricesAtATime() throws Exception {
		// The open price comes from the 9:29:57 trade, before 9:30; a day with no trades throws.
		assertEquals(19.90f, vhayu.getOpenPx("RY", at("2008-03-17 12:00:00")));
		assertThrows(Exception.class, () -> vhayu.getOpenPx("RY", at("2008-03-18 12:00:00")));

		// getPxAt answers the last trade at or before the time: at 9:34:59 that is the 9:31 trade,
		// at 9:35 the 9:35 one.
		assertEquals(20.10f, vhayu.getPxAt("RY", at("2008-03-17 09:35:00")), 1e-6);
		assertEquals(20.00f, vhayu.getPxAt("RY", at("2008-03-17 09:34:59")), 1e-6);
		assertEquals(20.00f, vhayu.getPxAt2("RY", at("2008-03-17 09:34:59")), 1e-6);
		// The arrival price is the mid of the 9:31 quote, (19.98 + 20.04) / 2 = 20.01.
		assertEquals(20.01, vhayu.getArrivalPxAt("RY", at("2008-03-17 09:34:59")), 1e-5);
		// At 9:30:30 no trade since 9:30 has happened; the 9:29:57 trade does not count, so both
		// calls throw NoTradesException.
		assertThrows(Vhayu.NoTradesException.class, () -> vhayu.getPxAt("RY", at("2008-03-17 09:30:30")));
		assertThrows(Vhayu.NoTradesException.class, () -> vhayu.getArrivalPxAt("RY", at("2008-03-17 09:30:30")));

		Date day = at("2008-03-17 00:00:00");
		// From 9:30 the 9:35 trade is picked over the 9:31 one; its price, bid and ask come back
		// as chosen by the type, and TYPE_MID is (20.08 + 20.14) / 2 = 20.11.
		assertEquals(20.10f, vhayu.getPxAt("RY", day, 9, 30, 0, 10, Vhayu.TYPE_PRICE));
		assertEquals(20.08f, vhayu.getPxAt("RY", day, 9, 30, 0, 10, Vhayu.TYPE_BID));
		assertEquals(20.14f, vhayu.getPxAt("RY", day, 9, 30, 0, 10, Vhayu.TYPE_ASK));
		assertEquals(20.11f, vhayu.getPxAt("RY", day, 9, 30, 0, 10, Vhayu.TYPE_MID), 1e-5);
		// No trade follows 11:00 closely enough, so this throws.
		assertThrows(Exception.class, () -> vhayu.getPxAt("RY", day, 11, 0, 0, 10, Vhayu.TYPE_PRICE));
	}

	@Test
	void quotesLastPriceVolumeAndVwap() throws Exception {
		// The latest quote is the 16:20 one, after the close.
		assertEquals(20.72f, vhayu.getQuote("RY").getAskPrice());
		// Vhayu times count seconds, so open + 60 is 9:31 and open + 6 * 3600 is 15:30.
		long open = Vhayu.toVhayuDate(at("2008-03-17 09:30:00"));
		long close = Vhayu.toVhayuDate(at("2008-03-17 16:00:00"));
		// Two quotes come back, the first being the 9:31 one.
		List<Quote> quotes = vhayu.getQuotesList("RY", 2, open, close);
		assertEquals(2, quotes.size());
		assertEquals(20.04f, quotes.get(0).askp);
		assertEquals(19.98f, quotes.get(0).bidp);

		// The last price is the 16:20 trade, past the close.
		assertEquals(20.70f, vhayu.getLast("RY"), 1e-5);
		assertEquals(20.70f, vhayu.getPrice(Ticker.getTicker("RY")));
		assertEquals(20.70f, Ticker.getTicker("RY").getLastPrice());

		// The minute starting 9:31 holds only the 100-share trade.
		assertEquals(100, vhayu.getVolume1M("RY", open + 60, close));
		// From 9:30 to 9:40: (20.00 * 100 + 20.10 * 200) / 300.
		assertEquals((20.00 * 100 + 20.10 * 200) / 300, vhayu.getVWAP("RY", open, open + 600), 1e-5);

		// Hourly bars from 9:30: the first holds 100 + 200 + 20000 = 20300 shares, and the next
		// bar with trades starts at 15:30 with the 300 shares of 15:59; hours without trades give
		// no bar and the 16:05 trade falls past the close.
		VhayuResultSet bars = vhayu.getBarsOverPeriodEx("RY", 3600, open, close, 10, 0, false, false, "/set1", false);
		assertEquals(2, bars.size());
		assertEquals(open, ((BarsOverPeriodEx) bars.get(0)).getTimestamp());
		assertEquals(20300, ((BarsOverPeriodEx) bars.get(0)).getVolume());
		assertEquals(open + 6 * 3600, ((BarsOverPeriodEx) bars.get(1)).getTimestamp());
		assertEquals(300, ((BarsOverPeriodEx) bars.get(1)).getVolume());
	}

	@Test
	void avgVolume20DayIsTheMedianOfTwentyDaysOrTheMeanOfFewer() throws Exception {
		// Noon on each calendar day going back from today; yesterday gets no trade, MANY trades on
		// the 25 days before it with volume back * 100, and FEW only two to four days back with
		// volume back * back * 100.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 12);
		for (int back = 1; back <= 26; back++) {
			day.add(Calendar.DAY_OF_MONTH, -1);
			String noon = new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(day.getTime());
			if (back >= 2)
				StandIn.trade("MANY", noon, 10, back * 100, 10, 10);
			if (back >= 2 && back <= 4)
				StandIn.trade("FEW", noon, 10, back * back * 100, 10, 10);
		}
		// the 20 oldest of 25 days: 2600 down to 700
		assertEquals(1650.0, vhayu.getAvgVolume20Day("MANY"));
		// The median of 700 to 2600 in steps of 100 averages the middle pair, (1600 + 1700) / 2 =
		// 1650, and Ticker.getAvgVolume20 agrees; FEW, with only three days, gets their mean.
		assertEquals(1650.0, Ticker.getTicker("MANY").getAvgVolume20());
		assertEquals((400 + 900 + 1600) / 3.0, vhayu.getAvgVolume20Day("FEW"), 1e-9);
	}
}
