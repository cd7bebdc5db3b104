/*
 * Loads trades for AAA and BBB over three business days and checks the volume analytics built on
 * them: each day's share of volume in 26 fifteen-minute slots from 9:30, the average of those
 * shares, residuals and RMSE against a forecast, and averages across tickers. Trades are fetched
 * once in start, and the analytics then read them from each Ticker.
 */
package com.privirio.util.marketdata;

import static org.junit.jupiter.api.Assertions.*;

import com.privirio.util.DateInterval;
import com.privirio.util.StandIn;
import com.privirio.util.marketdata.ms.s.MAvgVolume;
import com.privirio.util.marketdata.ms.s.MAvgVolume_ldate;
import com.privirio.util.marketdata.ss.ms.RMSE_aday_vs_fvol;
import com.privirio.util.marketdata.ss.s.RMSE_dav_vs_fvol;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;
import com.privirio.util.marketdata.ss.ts.AvgDailyVolume;
import com.privirio.util.marketdata.ss.ts.Residuals;
import com.privirio.util.marketdata.ss.ts.Volume;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VolumeAnalyticsTest {
	// 2008-03-17, 03-18 and 03-19; AAA trades on the first two days, BBB on the first only
	static DateInterval days = new DateInterval(2008, 3, 16, 2008, 3, 20);
	static Date monday = new GregorianCalendar(2008, 2, 17).getTime();
	static Date tuesday = new GregorianCalendar(2008, 2, 18).getTime();
	static Ticker aaa = Ticker.getTicker("AAA");
	static Ticker bbb = Ticker.getTicker("BBB");
	/**
	 * One zero per slot, used both as the base for expected lists and as a zero forecast.
	 */
	static List<Double> zero = Collections.nCopies(26, 0.0);

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		StandIn.trade("AAA", "2008-03-17 09:30:00", 10, 100, 10, 10);
		StandIn.trade("AAA", "2008-03-17 09:45:00", 10, 300, 10, 10);
		StandIn.trade("AAA", "2008-03-17 15:59:59", 10, 600, 10, 10);
		StandIn.trade("AAA", "2008-03-17 16:00:00", 10, 1000, 10, 10);
		StandIn.trade("AAA", "2008-03-18 10:00:00", 10, 500, 10, 10);
		StandIn.trade("AAA", "2008-03-18 12:00:00", 10, 500, 10, 10);
		StandIn.trade("BBB", "2008-03-17 09:30:00", 10, 100, 10, 10);
		aaa.getTrades(days);
		bbb.getTrades(days);
	}

	/**
	 * Takes pairs of slot index and share, so slots(0, 0.1, 1, 0.3) gives 0.1 in slot 0, 0.3 in
	 * slot 1 and zero elsewhere.
	 */
	static List<Double> slots(double... shareAt) {
		List<Double> result = new ArrayList<Double>(zero);
		for (int i = 0; i < shareAt.length; i += 2)
			result.set((int) shareAt[i], shareAt[i + 1]);
		return result;
	}

	/**
	 * Compares all 26 slots within 1e-9, naming the slot that differs.
	 */
	static void assertSlots(List<Double> expected, List<Double> actual) {
		for (int i = 0; i < 26; i++)
			assertEquals(expected.get(i), actual.get(i), 1e-9, "slot " + i);
	}

	@Test
	void volumeSharesPerFifteenMinuteSlot(@TempDir Path dir) throws Exception {
		Volume volume = (Volume) aaa.getATSeriesData(AnalyticsTSeries.VOLUME);
		// Only two of the three days have AAA trades, so the series has two entries.
		assertEquals(2, volume.getTSeries().size());
		// 9:45 opens the second slot; 16:00 is past the last
		assertSlots(slots(0, 0.1, 1, 0.3, 25, 0.6), volume.getTSeries().get(monday));
		// On Tuesday 10:00 is 30 minutes in, slot 2, and 12:00 is 150 minutes in, slot 10, each
		// holding half of the 1000 shares; on Monday the 1000 session shares split 100, 300 and
		// 600.
		assertSlots(slots(2, 0.5, 10, 0.5), volume.getTSeries().get(tuesday));

		// toFile writes year, month and day as tab-separated numbers before the series;
		// printToFile then rewrites the same file with a yyyyMMdd date, one row a day.
		volume.toFile(dir + "/");
		assertTrue(Files.readAllLines(dir.resolve("AAA_volume.xls")).contains("2008\t3\t18\t" + volume.getTSeries().get(tuesday)));
		volume.printToFile(dir + "/");
		List<String> rows = Files.readAllLines(dir.resolve("AAA_volume.xls"));
		assertEquals(2, rows.size());
		assertTrue(rows.contains("20080317\t" + volume.getTSeries().get(monday)));

		AvgDailyVolume avg = (AvgDailyVolume) aaa.getATSeriesData(AnalyticsTSeries.AVGVOLUME);
		// The average is taken slot by slot over the two days, a slot without trades counting as
		// zero: slot 0 is (0.1 + 0) / 2 = 0.05, slot 25 is 0.6 / 2 = 0.3.
		assertSlots(slots(0, 0.05, 1, 0.15, 2, 0.25, 10, 0.25, 25, 0.3), avg.avgvol);
	}

	@Test
	void residualsAndRmseAgainstAForecast(@TempDir Path dir) throws Exception {
		List<Double> flat = Collections.nCopies(26, 1.0 / 26);
		Residuals residuals = new Residuals();
		residuals.setTicker(aaa);
		residuals.setForecast(flat);
		residuals.compute();
		// A residual is the actual share minus the forecast: 0.1 - 1/26 on Monday, and -1/26 on
		// Tuesday, which has no volume in slot 0.
		assertEquals(0.1 - 1.0 / 26, residuals.getTSeries().get(monday).get(0), 1e-9);
		assertEquals(-1.0 / 26, residuals.getTSeries().get(tuesday).get(0), 1e-9);
		assertTrue(residuals.toFile(dir + "/"));
		assertEquals(2, Files.readAllLines(dir.resolve("AAA_resid.xls")).size());

		RMSE_dav_vs_fvol rmse = new RMSE_dav_vs_fvol();
		rmse.setTicker(aaa);
		rmse.setForecast(zero);
		rmse.compute();
		// The RMSE compares the average shares with the zero forecast: the squares of 0.05, 0.15,
		// 0.25 twice and 0.3, summed, divided by 26 slots, then square-rooted.
		double expected = Math.sqrt((0.05 * 0.05 + 0.15 * 0.15 + 2 * 0.25 * 0.25 + 0.3 * 0.3) / 26);
		assertEquals(expected, rmse.rmse, 1e-9);
		assertTrue(rmse.printToFile(dir + "/"));
		// The file holds just that number.
		assertEquals(expected, Double.parseDouble(Files.readString(dir.resolve("AAA_rmse.xls"))), 1e-9);

		RMSE_aday_vs_fvol daily = new RMSE_aday_vs_fvol(zero, days, aaa);
		daily.compute();
		assertEquals(2, daily.rmses.size());
		// One RMSE a day against zeros: Monday 0.1² + 0.3² + 0.6² = 0.46 and Tuesday 2 * 0.5² =
		// 0.5, each over 26.
		assertEquals(Math.sqrt((0.01 + 0.09 + 0.36) / 26), daily.rmses.get(0), 1e-9);
		assertEquals(Math.sqrt(0.5 / 26), daily.rmses.get(1), 1e-9);
	}

	@Test
	void averagesOverTickers() {
		MAvgVolume all = new MAvgVolume(List.of(aaa, bbb));
		all.compute();
		// BBB's only trade puts all of its volume in slot 0, so slot 0 is (0.05 + 1.0) / 2 = 0.525
		// and every other slot halves AAA's average.
		assertSlots(slots(0, 0.525, 1, 0.075, 2, 0.125, 10, 0.125, 25, 0.15), all.getAvgVolume());

		// The interval from 16 to 18 holds Monday only: slot 0 is (0.1 + 1.0) / 2 = 0.55, slot 1
		// is 0.3 / 2 = 0.15 and slot 25 is 0.6 / 2 = 0.3.
		MAvgVolume_ldate mondays = new MAvgVolume_ldate(List.of(aaa, bbb), new DateInterval(2008, 3, 16, 2008, 3, 18));
		mondays.compute();
		assertSlots(slots(0, 0.55, 1, 0.15, 25, 0.3), mondays.getAvgVolume());
	}
}
