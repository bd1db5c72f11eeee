/*
 * A GregorianCalendar whose first day of week and minimal days in the first week come from a
 * string such as "A.Mon", using the part after the single dot. Each setting makes week 1 the first
 * week that holds a Thursday of the new year; Mon with 4 is the ISO 8601 rule.
 */
package com.telnorio.t3series.util.time;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DayOfWeekBasedCalendar extends GregorianCalendar {
	
	private static final long serialVersionUID = -3402905469158452055L;

	private DayOfWeekBasedCalendar(String baseDayOfWeek) {
		initialize(baseDayOfWeek);
	}
	
	public static Calendar getInstance(String baseDayOfWeek) {
		return new DayOfWeekBasedCalendar(baseDayOfWeek);
	}
	
	private void initialize(String baseDayOfWeek) {
		String[] split = baseDayOfWeek.split("\\.");
		// A string with no dot or with more than one dot keeps the GregorianCalendar defaults of
		// the default locale.
		if(split.length != 2) {
			return;
		}

		String week = split[1];
		if(week == null) {
			return;
		}
	    
		// The match ignores case, so "mon" and "MON" act alike; an unknown name keeps the
		// defaults.
		switch(week.toUpperCase()) {
			case "SUN":
				this.setFirstDayOfWeek(SUNDAY);
				this.setMinimalDaysInFirstWeek(3);
				break;
			case "MON":
				this.setFirstDayOfWeek(MONDAY);
				this.setMinimalDaysInFirstWeek(4);
				break;
			case "TUE":
				this.setFirstDayOfWeek(TUESDAY);
				this.setMinimalDaysInFirstWeek(5);
				break;
				
			case "WED":
				this.setFirstDayOfWeek(WEDNESDAY);
				this.setMinimalDaysInFirstWeek(6);
				break;
			case "THU":
				this.setFirstDayOfWeek(THURSDAY);
				this.setMinimalDaysInFirstWeek(7);
				break;
				
			case "FRI":
				this.setFirstDayOfWeek(FRIDAY);
				this.setMinimalDaysInFirstWeek(1);
				break;
			case "SAT":
				this.setFirstDayOfWeek(SATURDAY);
				this.setMinimalDaysInFirstWeek(2);
				break;
		}
	}
}
