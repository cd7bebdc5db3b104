package com.vhayu.sdk;

/**
 * Stand-in for the Vhayu SDK's bar record: a bar's start time (epoch seconds) and the volume
 * traded in it.
 */
public class BarsOverPeriodEx {
	private long timestamp;
	private long volume;

	BarsOverPeriodEx(long timestamp, long volume) {
		this.timestamp = timestamp;
		this.volume = volume;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getVolume() {
		return volume;
	}
}
