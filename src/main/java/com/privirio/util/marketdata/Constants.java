package com.privirio.util.marketdata;

/**
 * Holds constants shared by other classes, such as the number of
 * intervals or minutes per day.
 *
 */
public class Constants {
		public final static int INTERVALS = 26;
		/**
		 * 390 = 6.5 hours x 60 minutes.
		 */
		public final static int minutesPerDay = 390;
}
