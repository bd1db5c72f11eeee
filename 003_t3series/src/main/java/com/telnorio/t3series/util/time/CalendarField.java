package com.telnorio.t3series.util.time;

/**
 * A calendar unit along which TimeRange.split cuts a range: the boundary that follows a time.
 */
public interface CalendarField {

	/**
	 * @param currentTime  time in milliseconds
	 * @param offsetMillis shift of the boundaries in milliseconds
	 * @return the first boundary after currentTime
	 */
	long nextTime(long currentTime, long offsetMillis);
}
