/*
 * Creates GregorianCalendars with ISO 8601 week rules: weeks start on Monday and week 1 must hold
 * at least four days of the new year, so it contains the first Thursday.
 */
package com.telnorio.t3series.util.time;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ISO8601Calendar extends GregorianCalendar {
    private static final long serialVersionUID = 6665624519779708292L;

	private ISO8601Calendar() {
		initialize();
	}
	
	public static Calendar getInstance() {
	    return new ISO8601Calendar();
	}
	
	private void initialize() {
		setFirstDayOfWeek(MONDAY);
		setMinimalDaysInFirstWeek(4);
	}
}
