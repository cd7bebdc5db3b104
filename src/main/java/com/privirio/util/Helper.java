package com.privirio.util;

import java.util.Calendar;
import java.util.Date;

public class Helper {

	/**
	 * Midnight of the given day in the default time zone. The month counts from 1 to 12.
	 */
	public static Date makeDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return cal.getTime();
	}
}
