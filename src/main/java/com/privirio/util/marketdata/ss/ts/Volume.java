/*
 * Turns a ticker's trades into per-day intraday volume profiles over 15-minute intervals starting
 * at 9:30. compute walks every trading date once and fills four maps keyed by date: cumulative
 * volume, volume per interval, each interval's share of the day, and cumulative share.
 * getPercentVolumes and getTSeries return the share map, which AvgDailyVolume, Residuals and the
 * RMSE classes read. The maps persist across calls, and dates already processed are not redone.
 */
package com.privirio.util.marketdata.ss.ts;

import com.privirio.util.ArrayList2;
import com.privirio.util.marketdata.Constants;
import com.privirio.util.marketdata.Trade;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Volume extends AnalyticsTSeries {

	int intervals;
	/**
	 * Per date, volume within each interval, taken as differences of cummu_volumes.
	 */
	private Map<Date, List<Long>> volumes = new HashMap<Date, List<Long>>();
	/**
	 * Per date, volume of all trades before each interval's end, including any before 9:30; a
	 * date's presence here marks it as done.
	 */
	private Map<Date, List<Long>> cummu_volumes = new HashMap<Date, List<Long>>();
	/**
	 * Per date, each interval's volume over the day's total, so the entries sum to about 1 when
	 * the total is positive.
	 */
	private Map<Date, List<Double>> percent_volumes = new HashMap<Date, List<Double>>();
	/**
	 * Per date, cumulative volume over the day's total, ending at 1.
	 */
	private Map<Date, List<Double>> percent_cummu_volumes = new HashMap<Date, List<Double>>();

	public void compute() {
		// Needs setTicker first, since trades are read through the ticker.
		assert getTicker() != null;
		breakAllToDaily();
	}

	public Map<Date, List<Double>> getPercentVolumes() {
		return percent_volumes;
	}

	/**
	 * Same layout as Residuals.toFile: year, 1-based month and day, tab-separated, then the share
	 * list; any exception returns false.
	 */
	public Boolean toFile(String folder) {
		Map<Date, List<Double>> volume = getPercentVolumes();

		Set<Date> dateSet = volume.keySet();
		Iterator<Date> it = dateSet.iterator();
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(folder
					+ ticker.name + "_volume.xls"));
			Calendar cal = Calendar.getInstance();
			while (it.hasNext()) {
				Date current = it.next();
				cal.setTime(current);
				bw.write(cal.get(Calendar.YEAR) + "\t");
				bw.write(cal.get(Calendar.MONTH) + 1 + "\t");
				bw.write(cal.get(Calendar.DAY_OF_MONTH) + "\t");
				bw.write(volume.get(current).toString());
				bw.write("\n");
			}
			bw.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private void breakToDaily(Date date) {
		// A date already in cummu_volumes is skipped, so trades added to it after an earlier
		// compute are not counted.
		if (cummu_volumes.containsKey(date)) // has been computed and saved
			return;
		long total_volume = 0;
		Map<Date, List<Trade>> trades = ticker.getTrades();
		// breakAllToDaily passes only keys of getTrades, so the date is present.
		assert trades.containsKey(date);
		// A day with no trades gets no entry in any map and is tried again on the next compute.
		if (trades.get(date).size() == 0) {
			System.err.println("[VOL] " + date.toString()
					+ " has no data?");
			return;
		}
		List<Trade> todayTrades = trades.get(date);
		cummu_volumes.put(date, new ArrayList2<Long>());
		List<Long> todayVolumesCummuDistri = cummu_volumes.get(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The clock is set to 9:30:00 and moved 15 minutes on, so the first interval ends at 9:45;
		// the milliseconds stay as in date.
		cal.set(Calendar.HOUR_OF_DAY, 9);
		cal.set(Calendar.MINUTE, 30);
		cal.set(Calendar.SECOND, 0);
		int interval_length = 15;
		cal.add(Calendar.MINUTE, interval_length);
		Date endOfInterval = cal.getTime();
		// Each pass rescans all the day's trades and counts those strictly before the interval
		// end, so the values are cumulative; with 26 intervals the last end is 16:00, and trades
		// from then on are left out.
		for (int i = 0; i < Constants.INTERVALS; i++) {
			long result = 0;
			// Reset on each pass, so after the loop total_volume holds only the last cumulative
			// value, the day's volume before the final interval end.
			total_volume = 0;
			Iterator<Trade> it = todayTrades.iterator();
			while (it.hasNext()) {
				Trade thisTrade = it.next();
				if (thisTrade.getDate().before(endOfInterval))
					result += thisTrade.getVolume();
			}
			todayVolumesCummuDistri.add(i, new Long(result));
			total_volume += result;
			cal.add(Calendar.MINUTE, interval_length);
			endOfInterval = cal.getTime();
		}

		volumes.put(date, new ArrayList2<Long>());
		List<Long> todayVolume = volumes.get(date);
		percent_volumes.put(date, new ArrayList2<Double>());
		List<Double> todayPercentVolume = percent_volumes.get(date);
		percent_cummu_volumes.put(date, new ArrayList2<Double>());
		List<Double> todayPercentCummuVolume = percent_cummu_volumes.get(date);

		// The first interval's volume is its cumulative value, so trades before 9:30 fall into it.
		todayVolume.add(0, todayVolumesCummuDistri.get(0));
		// A total of 0 makes every share 0/0, which is NaN.
		todayPercentVolume.add(0, new Double((double) todayVolumesCummuDistri
				.get(0) / total_volume));
		todayPercentCummuVolume.add(0, new Double(
				(double) todayVolumesCummuDistri.get(0) / total_volume));

		// Example: cumulative 100, 250, 400 with total 400 give volumes 100, 150, 150, shares
		// 0.25, 0.375, 0.375, and cumulative shares 0.25, 0.625, 1.0.
		for (int i = 1; i < Constants.INTERVALS; i++) { // set all other values, after first
										// interval
			todayVolume
					.add(i, new Long(todayVolumesCummuDistri.get(i)
							- (todayVolumesCummuDistri.get(i - 1))));
			todayPercentVolume.add(i, new Double((double) (todayVolumesCummuDistri
					.get(i) - (todayVolumesCummuDistri.get(i - 1))) / total_volume));
			todayPercentCummuVolume.add(i, new Double(
					(double) todayVolumesCummuDistri.get(i) / total_volume));
		}
	}

	@Override
	public Map<Date, List<Double>> getTSeries() {
		return percent_volumes;
	}

	private void breakAllToDaily() {
		// Each trading date of the ticker is processed once per call, in the key set's order.
		Set<Date> allDates = ticker.getTrades().keySet();
		assert allDates != null;
		Iterator<Date> it = allDates.iterator();
		while (it.hasNext()) {
			breakToDaily(it.next());
		}
	}

	@Override
	protected String getFileName() {
		return "volume";
	}

	@Override
	public void stripRawData() {
	}

	@Override
	public int getATSType() {
		return VOLUME;
	}

}
