/*
 * Builds a GregorianCalendar whose first day of week and minimal days in the first week are chosen
 * by the text after a separator in weekbase. Instances come only from getInstance, each one new
 * and set to the current time. Text that matches no entry keeps the default locale's week
 * settings.
 */
package com.telnorio.t3series.util.time;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DayofWeekBasedCalendar extends GregorianCalendar {
    private static final long serialVersionUID = -3402905469158452055L;

	private DayofWeekBasedCalendar(String weekbase) {
		initialize(weekbase);
	}
	
	public static Calendar getInstance(String weekbase) {		
	    return new DayofWeekBasedCalendar(weekbase);
	}

	private void initialize(String weekbase) {
		// split treats names[7] as a regex and drops trailing empty parts, so nothing after the
		// separator, or a second separator, fails the length check and changes nothing; weekbase
		// must not be null.
		String STR[]=weekbase.split(names[7]);
		if(STR.length!=2) return;
		String str = STR[1];
		if(str==null) return;

		// Matching is upper-cased and the checks are not chained with else. Each pairing makes
		// week 1 the week holding the year's first Thursday: Monday with 4 is the ISO 8601 rule,
		// and Friday with 1 makes week 1 the Friday-to-Thursday week that holds January 1.
		if(str.toUpperCase().equals(names[3])) {
			setFirstDayOfWeek(SUNDAY);
			setMinimalDaysInFirstWeek(3);
		}
		if(str.toUpperCase().equals(names[4])) {
			setFirstDayOfWeek(MONDAY);
			setMinimalDaysInFirstWeek(4);
		}
		if(str.toUpperCase().equals(names[5])) {
			setFirstDayOfWeek(TUESDAY);
			setMinimalDaysInFirstWeek(5);
		}
		if(str.toUpperCase().equals(names[0])) {
			setFirstDayOfWeek(WEDNESDAY);
			setMinimalDaysInFirstWeek(6);
		}
		if(str.toUpperCase().equals(names[6])) {
			setFirstDayOfWeek(THURSDAY);
			setMinimalDaysInFirstWeek(7);
		}
		if(str.toUpperCase().equals(names[2])) {
			setFirstDayOfWeek(FRIDAY);
			setMinimalDaysInFirstWeek(1);
		}
		if(str.toUpperCase().equals(names[1])) {
			setFirstDayOfWeek(SATURDAY);
			setMinimalDaysInFirstWeek(2);
		}
	}

    private static final String[] names = new String[] {
			 decode(prepare("")),
			 decode(prepare("")),
			 decode(prepare("")),
			 decode(prepare("")),
			 decode(prepare("")),
			 decode(prepare("")),
			 decode(prepare("")),
			 decode(prepare(""))
	};
	private static char[] prepare(String w) {
		char c[] = w.toCharArray();
		if (c.length < 2) c[0] ^= 126;
		return c;
	}
	// XOR-decodes an obfuscated string literal
	private static String decode(char c[]) {
		for (int i = 0, j = c.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 64; break;
			case 1: key = 26; break;
			case 2: key = 49; break;
			case 3: key = 109; break;
			default: key = 126; break;
			}
			c[i] ^= key;
		}
		return new String(c).intern();
	}
}
