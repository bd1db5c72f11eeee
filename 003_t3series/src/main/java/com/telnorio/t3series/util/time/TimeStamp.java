/*
 * Wraps a millisecond instant as an immutable, comparable value and adds day and month arithmetic,
 * parsing and formatting around it. Calendar-based operations go through toCalendar, which obtains
 * a calendar from ISO8601Calendar and sets it to the instant. Formatting and parsing use formats
 * obtained from DateFormatUtils, or a new ISO8601DateFormat for a caller-given pattern. Equality,
 * hashing and ordering depend only on the instant; the one mutable field is a cached day string
 * derived from it.
 */
package com.telnorio.t3series.util.time;

import com.telnorio.t3series.util.DateFormatUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class TimeStamp implements Comparable<TimeStamp>, Serializable {

	private static final long serialVersionUID = -5287995025340271101L;

	public static final TimeStamp DEFAULT_DATE = new TimeStamp(-62167424400000L);

	private final long time;

	/**
	 * Holds toNoTimeString's result; since time is final, the cached text never goes stale.
	 */
	private String noTimeDate = null;

	public TimeStamp() {
		this.time = System.currentTimeMillis();
	}

	public TimeStamp(long time) {
		this.time = time;
	}

	public TimeStamp(Date date) {
		this.time = date.getTime();
	}
	
	public TimeStamp(String date) throws ParseException {
		// Separators are stripped so only the digits remain, and the remaining length is passed to
		// DateFormatUtils.getDateFormat to select the pattern: for example, a yyyy-MM-dd HH:mm
		// input becomes twelve characters, so the format for length 12 is used.
		String newDate = date.replaceAll("/", "");
		newDate = newDate.replaceAll(" ", "");
		newDate = newDate.replaceAll("-", "");
		newDate = newDate.replaceAll(":", "");
		this.time = DateFormatUtils.getDateFormat(newDate.length()).parse(newDate).getTime();
	}

	public long getTimeInMillis() {
		return time;
	}

	public boolean before(TimeStamp when) {
		return time < when.time;
	}

	public boolean after(TimeStamp when) {
		return time > when.time;
	}

	public long getIntervalFrom(TimeStamp when) {
		return Math.abs(time - when.time);
	}

	/**
	 * 시각 정보(시, 분, 초, 밀리초)가 있으면 다음 날 0시로, 없으면 그대로 0시로 올림한다.
	 */
	public TimeStamp dayCeil() {
		Calendar calendar = toCalendar();
		// Any nonzero time field means the instant is past midnight, so it rounds up to the next
		// day: 10:30 becomes 00:00 of the following day, while an exact 00:00:00.000 stays on the
		// same day.
		if(calendar.get(Calendar.MILLISECOND) > 0 ||
				calendar.get(Calendar.SECOND) > 0 ||
				calendar.get(Calendar.MINUTE) > 0 ||
				calendar.get(Calendar.HOUR_OF_DAY) > 0) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return new TimeStamp(calendar.getTimeInMillis());
	}

	/**
	 * HOUR, MINUTE, SECOND, MILLISECOND를 클리어하여 해당 일자의 0시로 내림한다.
	 */
	public TimeStamp dayFloor() {
		Calendar calendar = toCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return new TimeStamp(calendar.getTimeInMillis());
	}

	public TimeStamp addMilliSec(long timeInMillis) {
		return new TimeStamp(time + timeInMillis);
	}

	public TimeStamp subtractMilliSec(long timeInMillis) {
		return new TimeStamp(time - timeInMillis);
	}

	public TimeStamp addDay(int days) {
		// The day length comes from TimeUom.DAY, a fixed 86,400,000 ms, so this shifts by elapsed
		// time rather than by calendar days.
		return new TimeStamp(time + TimeUom.DAY.toMillis(days));
	}

	public TimeStamp subtractDay(int days) {
		return new TimeStamp(time - TimeUom.DAY.toMillis(days));
	}

	public TimeStamp copy() {
		return new TimeStamp(time);
	}

	public TimeStamp firstDayOfMonth() {
		Calendar calendar = toCalendar();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return new TimeStamp(calendar.getTimeInMillis());
	}

	public TimeStamp nextMonth() {
		Calendar calendar = toCalendar();
		// Calendar.add keeps the day of month where possible and clamps it to the last day of a
		// shorter month.
		calendar.add(Calendar.MONTH, 1);
		return new TimeStamp(calendar.getTimeInMillis());
	}

	/**
	 * The returned calendar is set to this instant; dayCeil, dayFloor, firstDayOfMonth and
	 * nextMonth adjust it and wrap the result in a new TimeStamp, leaving this one unchanged.
	 */
	public synchronized Calendar toCalendar() {
		Calendar calendar = ISO8601Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar;
	}

	public Date toDate() {
		return toCalendar().getTime();
	}

	public String toPartialString() {
		return DateFormatUtils.getSlashDateTimeFormat().format(toDate());
	}

	public String toTimeString() {
		return DateFormatUtils.getSlashDataFullFormat().format(toDate());
	}

	public String toNoTimeString() {
		// The text is formatted on the first call and reused afterward.
		if(noTimeDate == null) noTimeDate = DateFormatUtils.getSlashDateFormat().format(toDate());
		return noTimeDate;
	}
	
	public String toDateOnlyString() {
		return DateFormatUtils.getOnlyDateFormat().format(toDate());
	}
	
	public String toMonthOnlyString() {
		return DateFormatUtils.getOnlyMonthFormat().format(toDate());
	}
	
	public String toInformalityString() {
		return DateFormatUtils.getInformalityFormat().format(toDate());
	}
	
	public String toMeridiemString() {
		return DateFormatUtils.getMeridiemFormat().format(toDate());
	}
	
	public String toNumOnlyString() {
		return DateFormatUtils.getOnlyNumDateFormat().format(toDate());
	}
	
	public String toString(String dataFormatString) {
		// A new format is built from the pattern on every call.
		DateFormat dateFormat = new ISO8601DateFormat(dataFormatString);
		return dateFormat.format(toDate());
	}

	public static TimeStamp parseDateString(String date) throws ParseException {
		return new TimeStamp(DateFormatUtils.getSlashDateTimeFormat().parse(date).getTime());
	}

	public static TimeStamp parseNoTimeDateString(String date) throws ParseException {
		return new TimeStamp(DateFormatUtils.getSlashDateFormat().parse(date).getTime());
	}

	public static TimeStamp parseDateString(String date, String sec, String milliSec) throws ParseException {
		// The parts are joined as date:sec:milliSec and parsed as one string with the full
		// date-time format.
		return new TimeStamp(DateFormatUtils.getFullDateTimeFormat().parse(date + ":" + sec + ":" + milliSec).getTime());
	}

	public static TimeStamp parseDateString(String date, String dateFormatString) throws ParseException {
		DateFormat format = new ISO8601DateFormat(dateFormatString);
		return new TimeStamp(format.parse(date).getTime());
	}

	public static TimeStamp parseDateString(String date, DateFormat format) throws ParseException {
		return new TimeStamp(format.parse(date).getTime());
	}

	@Override
	public int compareTo(TimeStamp another) {
		// Ordering uses only the instant, consistent with equals.
		return Long.compare(time, another.time);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (time ^ (time >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeStamp other = (TimeStamp) obj;
		return time == other.time;
	}

	@Override
	public String toString() {
		return DateFormatUtils.getFullStringDateTimeFormat().format(toCalendar().getTime());
	}
}
