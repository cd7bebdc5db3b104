/*
 * One RMSE between a ticker's average daily volume shares and a forecast, written by printToFile
 * to a file named with "rmse". setTicker and setForecast must both be called before compute, and
 * the ticker's AVGVOLUME series must be computed.
 */
package com.privirio.util.marketdata.ss.s;

import com.privirio.util.marketdata.Constants;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RMSE_dav_vs_fvol extends Analytic {
	public double rmse;
	private List<Double> forecast;

	public void setForecast(List<Double> forecast) {
		this.forecast = forecast;
	}

	public void compute() {
		Map<Date, List<Double>> avgVolume = getTicker().getATSeriesData(
				AnalyticsTSeries.AVGVOLUME).getTSeries();
		// AvgDailyVolume.getTSeries returns a one-entry map, so its first key yields the avgvol
		// list.
		List<Double> avgVolList = avgVolume.get(avgVolume.keySet().iterator()
				.next());
		double result = 0;
		for (int i = 0; i < Constants.INTERVALS; i++) {
			result += Math.pow((avgVolList.get(i) - forecast.get(i)), 2);
		}
		result = result / Constants.INTERVALS;
		// Square root of the mean squared difference over INTERVALS entries; identical lists give
		// 0.
		rmse = Math.pow(result, 0.5);
	}

	public int getAnalyticType() {
		return RMSE_DAV_VS_FORECAST;
	}

	@Override
	protected String getFileName() {
		return "rmse";
	}

	@Override
	public void stripRawData() {
	}

	@Override
	protected Double getAnalytic() {
		return new Double(rmse);
	}

}
