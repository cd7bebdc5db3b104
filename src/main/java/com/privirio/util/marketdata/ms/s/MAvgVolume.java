/*
 * Averages each ticker's per-interval average volume share across a list of tickers, giving one
 * value per intraday interval. compute clears and refills results, which getAvgVolume returns;
 * getSolution gives null. Every ticker's AVGVOLUME series must be computed first, since compute
 * reads it.
 */
package com.privirio.util.marketdata.ms.s;

import com.privirio.util.marketdata.Constants;
import com.privirio.util.marketdata.Ticker;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;
import com.privirio.util.marketdata.ss.ts.AvgDailyVolume;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MAvgVolume extends MAnalytics {
	private List<Ticker> tickers;
	private List<Double> results;

	@SuppressWarnings("unused")
	protected MAvgVolume() {
	}

	public MAvgVolume(List<Ticker> tickers) {
		this.tickers = tickers;
		this.results = new ArrayList<Double>();
	}

	public void compute() {
		this.results.clear();
		for (int i = 0; i < Constants.INTERVALS; i++) {
			double sum_vol = 0;
			int num = 0;
			Iterator<Ticker> it = tickers.iterator();
			while (it.hasNext()) {
				Ticker curTicker = it.next();
				// Casts the AVGVOLUME entry to AvgDailyVolume and reads its public avgvol list,
				// which needs at least INTERVALS entries.
				List<Double> avgVol = ((AvgDailyVolume) curTicker
						.getATSeriesData(AnalyticsTSeries.AVGVOLUME)).avgvol;
				sum_vol += avgVol.get(i);
				num++;
			}
			// An empty ticker list leaves num at 0, so every entry becomes 0/0, which is NaN.
			this.results.add(i, new Double(sum_vol / num));
		}

	}

	public List<Double> getAvgVolume() {
		return this.results;
	}

	@Override
	public Double getSolution() {
		return null;
	}
}
