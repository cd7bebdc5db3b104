/*
 * Base for single-number analytics on one ticker. Subclasses compute a value, return it from
 * getAnalytic and name it through getFileName; printToFile writes that value alone to folder +
 * ticker name + "_" + file name + ".xls". setTicker must be called before compute or printToFile.
 */
package com.privirio.util.marketdata.ss.s;

import com.privirio.util.marketdata.Ticker;

import java.io.BufferedWriter;
import java.io.FileWriter;

public abstract class Analytic {

	protected Ticker ticker;

	public static final int NUM_TYPES = 1;
	public static final int RMSE_DAV_VS_FORECAST = 0;

	public final void setTicker(Ticker ticker) {
		this.ticker = ticker;
	}

	/**
	 * The folder is prefixed as given, so it needs its own trailing separator; any exception,
	 * including a null ticker, returns false.
	 */
	public Boolean printToFile(String folder) {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(folder
					+ ticker.name + "_" + getFileName() + ".xls"));
			bw.write(getAnalytic().toString());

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

	public abstract int getAnalyticType();

	public static final Analytic getAnalytics(int i) {
		return null;
	}

	public void printGraph() {
	}

	protected abstract String getFileName();

	protected abstract Double getAnalytic();
}
