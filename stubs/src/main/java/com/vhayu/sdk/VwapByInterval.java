package com.vhayu.sdk;

/**
 * Stand-in for the Vhayu SDK's VWAP record.
 */
public class VwapByInterval {
	private double vwap;

	VwapByInterval(double vwap) {
		this.vwap = vwap;
	}

	public double getVwap() {
		return vwap;
	}
}
