package com.telnorio.t3series.util.time;

import com.telnorio.t3series.util.DateFormatUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * An immutable representation of a point in time. This class simply
 * wraps <code>long</code> time in milliseconds.
 */
public final class TimeStamp implements Comparable<TimeStamp>, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -5287995025340271101L;
	
	/** The Constant DEFAULT_DATE. */
	public static TimeStamp DEFAULT_DATE = new TimeStamp(-62167424400000L);
	
	/** The millis. */
	private final long millis;
	
	/** The cached no time string. */
	private String cachedNoTimeString = null;

	/** When set, the union iterators merge the adjacent section before checking for overlaps. */
	public static boolean forceMerge = false;

	/**
	 * Instantiates a new time stamp with the current time.
	 */
	public TimeStamp() {
		this.millis = System.currentTimeMillis();
	}
	
	/**
	 * Instantiates a new time stamp with the specified time.
	 *
	 * @param millis the millis
	 */
	public TimeStamp(long millis) {
		this.millis = millis;
	}
	
	/**
	 * Instantiates a new time stamp with the specified time.
	 * @param date the date
	 */
	public TimeStamp(Date date) {
		this.millis = date.getTime();
	}
	
	/**
	 * Instantiates a new time stamp by parsing the specified date string.
	 *
	 * @param str the date string to parse
	 * @throws ParseException -- if the date string is malformed
	 */
	public TimeStamp(String str) throws ParseException {
		// Separators are stripped first, so a string shaped like yyyy/MM/dd HH:mm becomes
		// yyyyMMddHHmm, 12 characters long.
		str = str.replaceAll("/","");
		str = str.replaceAll(" ","");
		str = str.replaceAll("-","");
		str = str.replaceAll(":","");
		// The format is picked by the stripped length alone, so the input must reduce to a length
		// DateFormatUtil recognises.
		DateFormat formatter = DateFormatUtil.getDateFormat(str.length());
		this.millis = formatter.parse(str).getTime();
	}

	/**
	 * Gets the time.
	 *
	 * @return the time
	 */
	public long getTimeInMillis() {
		return this.millis;
	}
	
	/**
	 * Check if this is before the specified time.
	 *
	 * @param other the other time stamp to compare
	 * @return <code>true</code> if the time is before the specified one; <code>false</code> otherwise
	 */
	public boolean before(TimeStamp other) {
		return this.millis < other.millis;
	}
	
	/**
	 * Check if this is after the specified time.
	 *
	 * @param other the other time stamp to compare
	 * @return <code>true</code> if the time is after the specified one; <code>false</code> otherwise
	 */
	public boolean after(TimeStamp other) {
		return this.millis > other.millis;
	}
	
	/**
	 * Gets the interval from the specified time.
	 *
	 * @param other the other time stamp to compare
	 * @return the interval in milli-seconds
	 */
	public long getIntervalFrom(TimeStamp other) {
		// The absolute value makes the order irrelevant: 1000 against 4000 gives 3000 either way.
		return Math.abs(this.millis - other.millis);
	}
	
	/**
	 * Gets the time stamp of 12:00:00 am of this day (or next day if time exists).
	 *
	 * @return the time stamp
	 */
	public TimeStamp dayCeil() {
		// A stamp already exactly at midnight is returned unchanged; one millisecond past midnight
		// rolls to the following midnight.
		Calendar cal = this.toCalendar();
		
		//if time exists, move to next day
		if(cal.get(Calendar.MILLISECOND) > 0 ||
				cal.get(Calendar.SECOND) > 0 ||
				cal.get(Calendar.MINUTE) > 0 ||
				cal.get(Calendar.HOUR_OF_DAY) > 0) {
			
			// The day is added before the time fields are cleared, so the calendar carries the
			// rollover into the next month or year.
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new TimeStamp(cal.getTimeInMillis());
	}
	
	/**
	 * Gets the time stamp of 12:00:00 am of this day.
	 *
	 * @return the time stamp
	 */
	public TimeStamp dayFloor() {
		Calendar cal = this.toCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new TimeStamp(cal.getTimeInMillis());
	}
	
	/**
	 * Gets the time stamp added with the specified milliseconds count.
	 *
	 * @param millis the milliseconds
	 * @return the time stamp
	 */
	public TimeStamp addMilliSec(long millis) {
		return new TimeStamp(this.millis + millis);
	}
    
    
    /**
     * Gets the time stamp minus the specified milliseconds count.
     *
     * @param millis the milliseconds
     * @return the time stamp
     */
    public TimeStamp subtractMilliSec(long millis) {
        return new TimeStamp(this.millis - millis);
    }
	
	/**
	 * Adds the specified number of days to the time.
	 *
	 * @param day the day count
	 * @return the new time stamp
	 */
	public TimeStamp addDay(int day) {
		// Plain millisecond arithmetic via TimeUom, unlike nextMonth, which uses calendar
		// arithmetic.
		return new TimeStamp(this.millis + TimeUom.DAY.toMillis(day));
	}
	
	
	/**
	 * Subtract the specified number of days to the time.
	 *
	 * @param day the day count
	 * @return the new time stamp
	 */
	public TimeStamp subtractDay(int day) {
		return new TimeStamp(this.millis - TimeUom.DAY.toMillis(day));
	}
	
	/**
	 * Gets a copy of this time.
	 *
	 * @return the copied time stamp
	 */
	public TimeStamp copy() {
		return new TimeStamp(millis);
	}
	
	/**
	 * Gets the time stamp of this day at the first day of month.
	 * The hours, minutes, seconds will be 00:00:00.
	 *
	 * @return the time stamp
	 */
	public TimeStamp firstDayOfMonth() {
		Calendar cal = this.toCalendar();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new TimeStamp(cal.getTimeInMillis());
	}
	
	/**
	 * Gets the time stamp one month after this time.
	 *
	 * @return the time stamp
	 */
	public TimeStamp nextMonth() {
		Calendar cal = this.toCalendar();
		// Calendar month arithmetic, so the result is not a fixed number of milliseconds later.
		cal.add(Calendar.MONTH, 1);
		return new TimeStamp(cal.getTimeInMillis());
	}
	
	/**
	 * Creates a new calendar instance.
	 *
	 * @return the calendar instance
	 */
	synchronized public Calendar toCalendar() { //NOSONAR
		// A fresh calendar is built on each call, so callers may modify it without affecting this
		// stamp.
		Calendar cal = ISO8601Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return cal;
	}
	
	/**
	 * Create a new date instance.
	 *
	 * @return the date instance
	 */
	public Date toDate() {
		return this.toCalendar().getTime();
	}
	
	/**
	 * Format the time stamp to partial string.
	 *
	 * @return the string
	 */
	public String toPartialString() {
		return DateFormatUtil.getSlashDateTimeFormat().format(this.toDate());
	}
	
	/**
	 * Format the time stamp to time string.
	 *
	 * @return the string
	 */
	public String toTimeString(){
		return DateFormatUtil.getSlashDataFullFormat().format(this.toDate());
	}
	
	/**
	 * Converts to no time string.
	 *
	 * @return the string
	 */
	public String toNoTimeString() {
		// Formatted once per instance and reused; millis is final, so the cached text always
		// matches it.
		if (cachedNoTimeString == null) {
			cachedNoTimeString =  DateFormatUtil.getSlashDateFormat().format(this.toDate());
		}
		return cachedNoTimeString;
	}
	
	/**
	 * Converts to date only string.
	 *
	 * @return the string
	 */
	public String toDateOnlyString() {
		return DateFormatUtil.getOnlyDateFormat().format(this.toDate());
	}
	
	/**
	 * Converts to month only string.
	 *
	 * @return the string
	 */
	public String toMonthOnlyString() {
		return DateFormatUtil.getOnlyMonthFormat().format(this.toDate());
	}
	
	/**
	 * Converts to informality string.
	 *
	 * @return the string
	 */
	public String toInformalityString() {
		return DateFormatUtil.getInformalityFormat().format(this.toDate());
	}

	/**
	 * Converts to meridiem string.
	 *
	 * @return the string
	 */
	public String toMeridiemString() {
		return DateFormatUtil.getMeridiemFormat().format(this.toDate());
	}

	/**
	 * Converts to NumOnly string.
	 *
	 * @return the string
	 */
	public String toNumOnlyString() {
		return DateFormatUtil.getOnlyNumDateFormat().format(this.toDate());
	}

	/**
	 * Converts to string with the specified date format pattern.
	 *
	 * @param format the date format pattern
	 * @return the string
	 */
	public String toString(String format) {
		// A new format object is built on every call from the given pattern.
		return new ISO8601DateFormat(format).format(this.toDate());
	}

	/**
	 * Parses the date string.
	 *
	 * @param str the date string to parse
	 * @return the time stamp
	 * @throws ParseException the parse exception
	 */
	public static TimeStamp parseDateString(String str) throws ParseException {
		return new TimeStamp(DateFormatUtil.getSlashDateTimeFormat().parse(str).getTime());
	}
	
	/**
	 * Parses the date no time string.
	 *
	 * @param str the date string to parse
	 * @return the time stamp
	 * @throws ParseException the parse exception
	 */
	public static TimeStamp parseNoTimeDateString(String str) throws ParseException {
		return new TimeStamp(DateFormatUtil.getSlashDateFormat().parse(str).getTime());
	}

	public static TimeStamp parseDateString(String dateStr, String hour, String min)
	throws ParseException {
		// The parts are joined with ':', so the full date-time format must expect the date, hour
		// and minute separated that way.
		return new TimeStamp(DateFormatUtil.getFullDateTimeFormat().parse
				(dateStr + ':' + hour + ':' + min).getTime());
	}

	public static TimeStamp parseDateString(String dateStr, String dateTimeFormat)
	throws ParseException {
		DateFormat formatter = new ISO8601DateFormat(dateTimeFormat);
		return new TimeStamp(formatter.parse(dateStr).getTime());
	}

	public static TimeStamp parseDateString(String dateStr, DateFormat dateTimeFormat)
	throws ParseException {
		return new TimeStamp(dateTimeFormat.parse(dateStr).getTime());
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(TimeStamp timeStamp) {
		// Explicit comparison rather than subtraction; subtracting would overflow for values such
		// as Long.MIN_VALUE against 1.
		return millis < timeStamp.millis ? -1 : (millis == timeStamp.millis ? 0 : 1);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the high and low 32 bits of millis, matching equals, which compares millis only;
		// the cached string takes no part.
		result = prime * result + (int) (millis ^ (millis >>> 32));
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class is final, so this class check accepts exactly the same objects as an
		// instanceof test.
		if (getClass() != obj.getClass())
			return false;
		TimeStamp other = (TimeStamp) obj;
		if (millis != other.millis)
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return DateFormatUtil.getFullStringDateTimeFormat().format(toCalendar().getTime());
	}
	
}
