/*
 * Subtracts one fixed forecast list from each day's interval volume shares, giving a residual list
 * per date. compute reads the ticker's VOLUME series and rebuilds the whole map each call;
 * getTSeries, toString and toFile all read that map, so they need compute first, since it is null
 * until then.
 */
package com.privirio.util.marketdata.ss.ts;

import com.privirio.util.LinkedList2;
import com.privirio.util.marketdata.Constants;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-day difference between actual interval shares and the forecast. The ticker and the forecast
 * must be set before compute, which takes vd from the ticker's VOLUME series.
 */
public class Residuals extends AnalyticsTSeries {
	/**
	 * Set by compute; toFile also reads it to name the output file.
	 */
	Volume vd;
	private Map<Date, List<Double>> residuals;
	/**
	 * Needs at least INTERVALS entries before compute.
	 */
	private List<Double> forecast;

	public void setForecast(List<Double> forecast) {
		this.forecast = forecast;
	}

	public void compute() {
		// The VOLUME series must already be computed, or its percent map holds nothing to subtract
		// from.
		vd = (Volume) getTicker().getATSeriesData(AnalyticsTSeries.VOLUME);
		computeResiduals();
	}

	public List<Double> getForecast() {
		return forecast;
	}

	public String toString() {
		// Throws NullPointerException if called before compute.
		return residuals.toString();
	}

	public Boolean toFile(String folder) {
		Map<Date, List<Double>> volume = residuals;

		Set<Date> dateSet = volume.keySet();
		Iterator<Date> it = dateSet.iterator();
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(folder
					+ vd.ticker + "_resid.xls"));
			Calendar cal = Calendar.getInstance();
			while (it.hasNext()) {
				Date current = it.next();
				cal.setTime(current);
				bw.write(cal.get(Calendar.YEAR) + "\t");
				// Calendar months start at 0, so the +1 turns March into 3.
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

	private void computeResiduals() {
		// A fresh map each call, so dates absent from the current volume series don't linger.
		residuals = new HashMap<Date, List<Double>>();
		Map<Date, List<Double>> volumes = vd.getPercentVolumes();
		Set<Date> dateSet = volumes.keySet();
		Iterator<Date> it = dateSet.iterator();
		while (it.hasNext()) {
			Date curDate = it.next();
			residuals.put(curDate, new LinkedList2<Double>());
			List<Double> curResiduals = residuals.get(curDate);
			List<Double> curData = volumes.get(curDate);
			for (int i = 0; i < Constants.INTERVALS; i++) {
				// Example: share 0.12 against forecast 0.10 gives a residual of about 0.02; a
				// negative value means less volume than forecast.
				curResiduals.add(i, new Double(curData.get(i)
						- forecast.get(i)));
			}
		}

	}

	@Override
	public Map<Date, List<Double>> getTSeries() {
		return residuals;
	}

	@Override
	protected String getFileName() {
		return "resid";
	}

	@Override
	public void stripRawData() {
	}

	@Override
	public int getATSType() {
		// -1 matches no type code, so getAnalytics never returns this class.
		return -1;
	}

}
