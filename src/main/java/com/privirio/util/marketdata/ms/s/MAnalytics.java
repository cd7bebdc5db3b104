/*
 * Base for analytics over several tickers: compute fills results, and getSolution returns one
 * figure.
 */
package com.privirio.util.marketdata.ms.s;

public abstract class MAnalytics {
	public abstract void compute();

	public abstract Double getSolution();
}
