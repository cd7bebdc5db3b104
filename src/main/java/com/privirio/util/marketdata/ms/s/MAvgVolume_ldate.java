/*
 * Averages intraday volume shares over a date interval, first per ticker and then across tickers.
 * For each ticker, compute takes the mean share of each interval over the dates in interval that
 * have percent volumes and keys the list by ticker name. A second pass averages those lists over
 * all tickers into results, which getAvgVolume returns. Each ticker's VOLUME series must be
 * computed before compute runs.
 */
package com.privirio.util.marketdata.ms.s;

import com.privirio.util.DateInterval;
import com.privirio.util.marketdata.Constants;
import com.privirio.util.marketdata.Ticker;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;
import com.privirio.util.marketdata.ss.ts.Volume;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAvgVolume_ldate {
	private List<Ticker> tickers;
	private List<Double> results;
	private DateInterval interval;

	@SuppressWarnings("unused")
	protected MAvgVolume_ldate() {
	}

	public MAvgVolume_ldate(List<Ticker> tickers, DateInterval interval) {
		this.tickers = tickers;
		this.results = new ArrayList<Double>();
		this.interval = interval;
	}

	public void compute() {
		this.results.clear();

		Map<String, List<Double>> allavgvol = new HashMap<String, List<Double>>();

		Iterator<Ticker> it = tickers.iterator();
		while (it.hasNext()) {
			Ticker curTicker = it.next();
			List<Double> avgvol = new ArrayList<Double>();
			for (int i = 0; i < Constants.INTERVALS; i++) {
				// The same VOLUME series is fetched once per interval index.
				Volume vd = (Volume) curTicker
						.getATSeriesData(AnalyticsTSeries.VOLUME);
				Map<Date, List<Double>> volumes = vd.getPercentVolumes();
				double sum = 0;
				int num = 0;
				Iterator<Date> it2 = interval.iterator();
				while (it2.hasNext()) {
					Date curDate = it2.next();
					// Dates in the interval with no volume data are skipped and not counted in
					// num; if no date matches, the entry is 0/0, NaN.
					if (volumes.get(curDate) == null)
						continue;
					sum += volumes.get(curDate).get(i);
					num++;
				}
				avgvol.add(i, new Double(sum / num));
			}
			// Keyed by name, so two tickers sharing a name overwrite each other here, and the
			// second pass reads the later list for both.
			allavgvol.put(curTicker.name, avgvol);
		}

		for (int i = 0; i < Constants.INTERVALS; i++) {
			double sum_vol = 0;
			int num = 0;
			Iterator<Ticker> it1 = tickers.iterator();
			while (it1.hasNext()) {
				Ticker curTicker = it1.next();
				List<Double> avgVol = allavgvol.get(curTicker.name);
				sum_vol += avgVol.get(i);
				num++;
			}
			// Example: two tickers with shares 0.10 and 0.20 for interval i give 0.15.
			this.results.add(i, new Double(sum_vol / num));
		}

	}

	public List<Double> getAvgVolume() {
		return this.results;
	}
}
