/*
 * Checks that DateInterval, built from year, month and day numbers, lists only the business days
 * strictly between its two ends, and that building it from two Date values gives the same list.
 */
package com.privirio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateIntervalTest {

	@Test
	void businessDaysSkipTheStartWeekendsAndGoodFriday() {
		// after Friday 2008-03-14 and before 2008-03-26; 2008-03-21 is Good Friday
		DateInterval days = new DateInterval(2008, 3, 14, 2008, 3, 26);
		// The six days are Monday 17 to Thursday 20 and Monday 24 to Tuesday 25, so Friday 14
		// itself, both weekends and Good Friday are left out.
		assertEquals(6, days.size());
		assertEquals(6, days.duration);
		// GregorianCalendar counts months from 0, so 2 here is the same March as the 3 passed
		// above.
		assertEquals(new GregorianCalendar(2008, 2, 17).getTime(), days.getDate(0));
		assertEquals(new GregorianCalendar(2008, 2, 20).getTime(), days.getDate(3));
		assertEquals(new GregorianCalendar(2008, 2, 24).getTime(), days.getDate(4));
		assertEquals(new GregorianCalendar(2008, 2, 25).getTime(), days.getDate(5));

		DateInterval same = new DateInterval(new GregorianCalendar(2008, 2, 14).getTime(),
				new GregorianCalendar(2008, 2, 26).getTime());
		assertEquals(same.dates, days.dates);
	}
}
