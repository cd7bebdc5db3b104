/*
 * Mean share of daily volume in each intraday interval, averaged over every date in the ticker's
 * VOLUME series. compute needs that series computed first and overwrites avgvol in place.
 */
package com.privirio.util.marketdata.ss.ts;

import com.privirio.util.ArrayList2;
import com.privirio.util.marketdata.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AvgDailyVolume extends AnalyticsTSeries {
	public List<Double> avgvol;

	public AvgDailyVolume() {
		avgvol = new ArrayList2<Double>();
	}

	public void compute() {
		Volume vd = (Volume) getTicker().getATSeriesData(AnalyticsTSeries.VOLUME);
		Map<Date, List<Double>> volumes = vd.getPercentVolumes();
		avgvol.clear();
		for (int i = 0; i < Constants.INTERVALS; i++) {
			Iterator<Date> it = volumes.keySet().iterator();
			double sum = 0;
			int num = 0;
			while (it.hasNext()) {
				// Each day's list needs at least INTERVALS entries, which Volume builds.
				sum += volumes.get(it.next()).get(i);
				num++;
			}
			// Example: shares 0.10 and 0.20 for interval i on two days give 0.15; with no dates,
			// every entry is 0/0, NaN.
			avgvol.add(i, new Double(sum / num));
		}
	}

	public int getATSType() {
		return AVGVOLUME;
	}

	@Override
	protected String getFileName() {
		return "avgvol";
	}

	@Override
	public Map<Date, List<Double>> getTSeries() {
		Map<Date, List<Double>> result = new HashMap<Date, List<Double>>();
		// Wraps the single list in a one-entry map keyed by the current time, so the key differs
		// on each call.
		result.put(new Date(), avgvol);
		return result;
	}

	@Override
	public void stripRawData() {
	}
}
