/*
 * Base for per-ticker series keyed by date, each value a list of per-interval numbers. Subclasses
 * compute after setTicker, expose the series through getTSeries and name output files through
 * getFileName; printToFile and printGraph use both. getAnalytics maps a type code to a new
 * instance that still needs setTicker and compute.
 */
package com.privirio.util.marketdata.ss.ts;

import com.privirio.util.marketdata.Ticker;
import com.privirio.util.marketdata.graph.TSeriesGraph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AnalyticsTSeries {
	protected Ticker ticker;

	public static final int NUM_TYPES = 3;
	public static final int VOLUME = 0;
	public static final int AVGVOLUME = 2;

	public final void setTicker(Ticker ticker) {
		this.ticker = ticker;
	}

	/**
	 * Writes one tab-separated line per date: the date as yyyyMMdd, then the list's toString.
	 * Lines follow the map's key order, and any exception, such as an unwritable folder or a null
	 * ticker, returns false.
	 */
	public Boolean printToFile(String folder) {
		Map<Date, List<Double>> volume = getTSeries();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

		Set<Date> dateSet = volume.keySet();
		Iterator<Date> it = dateSet.iterator();
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(folder
					+ ticker.name + "_" + getFileName() + ".xls"));
			while (it.hasNext()) {
				Date current = it.next();
				bw.write(format.format(current) + "\t");
				bw.write(volume.get(current).toString());
				bw.write("\n");
			}
			bw.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public final Ticker getTicker() {
		return this.ticker;
	}

	public abstract void compute();

	public abstract void stripRawData();

	public abstract int getATSType();

	/**
	 * Returns null for any code other than VOLUME and AVGVOLUME.
	 */
	public static final AnalyticsTSeries getAnalytics(int i) {
		if (i == VOLUME)
			return new Volume();
		if (i == AVGVOLUME)
			return new AvgDailyVolume();
		return null;
	}

	/**
	 * Renders the series through TSeriesGraph, which opens a window and saves a PNG named ticker
	 * name + "_" + file name in folder.
	 */
	public void printGraph(String folder) {
		TSeriesGraph graph = new TSeriesGraph(getTicker().name, getFileName());
		graph.addPoints(getTSeries());
		graph.graphToFile(folder);
	}

	protected abstract String getFileName();

	public abstract Map<Date, List<Double>> getTSeries();
}
