/*
 * Builds the list of business days strictly after a start date and before an end date, skipping
 * Saturdays, Sundays and a fixed set of holiday timestamps. The constructor fills a static holiday
 * map once, then calc walks forward with nextBusinessDay, which relies on isBusinessDay and
 * isHoliday. Every stored date is local midnight, because the holiday lookup matches exact
 * millisecond values.
 */
package com.privirio.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class DateInterval {
	LinkedList<Date> dates;
	public int duration;
	/*
	 * DateInterval object is essentially a list of business days between a start date and an end date (YYYY,MM,DD)
	 */
	
	// holiday timestamps (midnight), kept sorted
	private static Map<Long, Integer> holidays = null;
	
	public DateInterval (int sy, int sm, int sd, int ey, int em, int ed) {
		this(Helper.makeDate(sy,sm,sd), Helper.makeDate(ey,em,ed));
	}
	public DateInterval(Date s, Date e){
 
		// Filled only on the first construction and shared by all later instances; keys must be
		// local-midnight millisecond values for isHoliday to match them.
		if (holidays == null) {

			long d[] = {1167627600000L, 1175832000000L, 1179720000000L, 1183348800000L, 1186372800000L, 1188792000000L,
					1191816000000L, 1198472400000L, 1198558800000L, 1198645200000L, 1199163600000L, 1203310800000L,
					1206072000000L, 1211169600000L, 1211428800000L, 1214884800000L, 1216008000000L, 1216094400000L,
					1217476800000L, 1217822400000L, 1220241600000L, 1221710400000L, 1223870400000L, 1230181200000L,
					1230267600000L, 1225688400000L, 1223006400000L };

			holidays = new TreeMap<Long, Integer>();
			for (int i = 0; i < d.length; ++i) {
				assert (i >= 0);
				holidays.put(d[i], 1);
			}

		}
		dates = new LinkedList<Date>();
		calc(s,e);
	}
 
	public Date getDate(int i) {
		return dates.get(i);
	}

	public int size() {
		return dates.size();
	}
	public Iterator<Date> iterator() {
		return dates.iterator();
	}
	private void calc(Date s, Date e) {

		Date c = new Date();
		
		// Both branches step past s, so the start day itself is never in the list.
		if (isBusinessDay(s)) c = nextBusinessDay(s);
		else c = nextBusinessDay(s);

		// The end is exclusive: with a Friday start and an end at midnight the following
		// Wednesday, and no holidays between, the list holds Monday and Tuesday and duration is 2.
		while (!(c.compareTo(e)==0) && c.before(e)) {
			dates.add(c);
			c = nextBusinessDay(c);
		}
		duration = dates.size();
	}

	private Date nextBusinessDay(Date c) {
		Date result = new Date(c.getTime());

		// gets next non-holiday, non- saturday, non-sunday
		Calendar cal2 = Calendar.getInstance();
		int n = 0;
		cal2.setTime(result);
		cal2.add(Calendar.DAY_OF_MONTH, 1);

		// round off the hours, minutes, seconds and milliseconds
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		// Truncating to midnight lets the result match the holiday keys exactly.
		result = cal2.getTime();

		++n;
		while (true) {
			if (isBusinessDay(result))
				break;
			cal2.setTime(result);
			cal2.add(Calendar.DAY_OF_MONTH, 1);
			result = cal2.getTime();
			++n;
			// Checked only when assertions are enabled.
			assert (n < 100);
		}

		return result;
	}
	
	private boolean isBusinessDay(Date x) {
		if (isHoliday(x))
			return false;

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(x);

		if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			return false;
		if (cal2.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			return false;
		return true;
	}
	private boolean isHoliday(Date x) {
		// An exact millisecond match is required, so a date carrying any time of day is never
		// found as a holiday.
		if (null != holidays.get(x.getTime())) return true;
		return false;
	}


	@Override
	public String toString() {
		String result = "DateInverval"+ " " + "[" + duration + " days]:\n";
		for (int i=0; i< dates.size(); ++i) {
			result+= DateFormat.getInstance().format(dates.get(i)) + "\n";
		}
		return result;
	}
}
