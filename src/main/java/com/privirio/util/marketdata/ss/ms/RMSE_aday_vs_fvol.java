/*
 * Measures, for each trading day in a date interval, how far that day's interval volume shares lie
 * from one forecast, as a root mean square error. compute reads the ticker's VOLUME series, whose
 * getTSeries returns percent volumes, clears rmses and appends one RMSE per matching date, in the
 * interval's iteration order.
 */
package com.privirio.util.marketdata.ss.ms;

import com.privirio.util.DateInterval;
import com.privirio.util.marketdata.Constants;
import com.privirio.util.marketdata.Ticker;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RMSE_aday_vs_fvol {
	/**
	 * One entry per date that had data, so its indexes don't match positions in the interval.
	 */
	public List<Double> rmses;
	private List<Double> forecast;
	private DateInterval interval;
	private Ticker ticker;

	public RMSE_aday_vs_fvol(List<Double> forecast, DateInterval interval,
			Ticker ticker) {
		this.rmses = new ArrayList<Double>();
		this.forecast = forecast;
		this.ticker = ticker;
		this.interval = interval;
	}

	public Ticker getTicker() {
		assert ticker != null;
		return ticker;
	}

	public void compute() {
		Map<Date, List<Double>> avgVolume = getTicker().getATSeriesData(
				AnalyticsTSeries.VOLUME).getTSeries();
		rmses.clear();
		Iterator<Date> it = interval.iterator();
		while (it.hasNext()) {
			Date curdate = it.next();
			// Dates with no volume data are skipped, so rmses can be shorter than the interval.
			if (!avgVolume.containsKey(curdate))
				continue;
			List<Double> avgVolList = avgVolume.get(curdate);
			double result = 0;
			for (int i = 0; i < Constants.INTERVALS; i++) {
				// Both lists need at least INTERVALS entries, or get throws.
				result += Math.pow((avgVolList.get(i) - forecast.get(i)), 2);
			}
			result = result / Constants.INTERVALS;
			// Example with 2 intervals: actual 0.6 and 0.4 against forecast 0.5 and 0.5 give
			// squares 0.01 each, mean 0.01, RMSE 0.1.
			double rmse = Math.pow(result, 0.5);
			rmses.add(rmse);
			if (rmse == 0)
				System.out.println("hmmmm... 0");
		}
	}
}
