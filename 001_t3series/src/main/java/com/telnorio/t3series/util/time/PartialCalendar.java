/*
 * Compares, hashes and prints a Date by only a chosen set of Calendar fields, so two instants that
 * differ only in other fields count as equal. Each instance holds its own Calendar in the default
 * time zone and a sorted set of field numbers. equals, hashCode, compareTo and toString read just
 * those fields. HourTime uses hour of day, minute and second; YearMonthDay uses year, month and
 * day of month.
 */
package com.telnorio.t3series.util.time;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public abstract class PartialCalendar<T> implements Comparable<T> {

	private Calendar calendar = Calendar.getInstance();
	/**
	 * Calendar field numbers kept in ascending order; duplicates in the given array collapse into
	 * one.
	 */
	private TreeSet<Integer> activeParts = new TreeSet<Integer>();

	public PartialCalendar(Date date, int[] partValues)
	{
		calendar.setTime(date);
		setActiveCalendarParts(partValues);
	}

	protected Calendar getCalendar()
	{
		return calendar;
	}

	private void setActiveCalendarParts(int[] partValues)
	{
		if ((partValues != null) && (partValues.length > 0))
		{
			for (int intValue : partValues)
				this.activeParts.add(intValue);
		}
		else
		{
			// With no fields given, it uses YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND
			// and MILLISECOND.
			this.activeParts.add(1);
			this.activeParts.add(2);
			this.activeParts.add(5);
			this.activeParts.add(11);
			this.activeParts.add(12);
			this.activeParts.add(13);
			this.activeParts.add(14);
		}
	}

	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PartialCalendar other = (PartialCalendar)obj;
		if ((this.calendar == null) && (other.calendar != null)) return false;

		// Only this object's field set is walked; the other calendar is read by the same field
		// numbers.
		for (Iterator i = this.activeParts.iterator(); i.hasNext(); ) {
			int intValue = ((Integer)i.next()).intValue();
			if (this.calendar.get(intValue) != other.calendar.get(intValue)) return false;
		}

		return true;
	}

	public int compareTo(T o) {
		PartialCalendar oCalendar = (PartialCalendar)o;
		long compCalendar = 0L; long compOCalendar = 0L;

		int zeros = 1;
		// Folds the fields into one number, with the highest field number weighted 1, the next
		// 100, then 10000. HourTime 13:05:09 gives 9 + 5*100 + 13*10000 = 130509, so hour outranks
		// minute and minute outranks second. Every field below the top one must stay under 100.
		for (Iterator i = this.activeParts.descendingIterator(); i.hasNext(); ) {
			int key = ((Integer)i.next()).intValue();

			compCalendar += this.calendar.get(key) * zeros;
			compOCalendar += oCalendar.calendar.get(key) * zeros;

			zeros *= 100;
		}

		// Returns only -1, 0 or 1.
		return compCalendar < compOCalendar ? -1 : compCalendar == compOCalendar ? 0 : 1;
	}

	public String toString()
	{
		String toString = "";
		boolean first = true;
		// Joins values with ':' in ascending field order without zero padding, so HourTime prints
		// 13:5:9; YearMonthDay shows MONTH 0-based.
		for (int activePart : this.activeParts) {
			if (!(first)) {
				toString = toString + ":";
			}
			toString = toString + this.calendar.get(activePart);
			first = false;
		}
		return toString;
	}

	public int hashCode() {
		int prime = 31;
		int result = 1;
		for (int activePart : this.activeParts) {
			// Mixes the same fields that equals compares, so equal objects hash alike.
			result = prime * result + this.calendar.get(activePart);
		}
		return result;
	}

	public static class HourTime extends PartialCalendar<PartialCalendar.HourTime>
	{
		/**
		 * HOUR_OF_DAY, MINUTE and SECOND.
		 */
		private static final int[] activeCalendarParts = { 11, 12, 13 };

		public HourTime(Date date)
		{
			super(date, HourTime.activeCalendarParts);
		}

		public int getHours()
		{
			// HOUR_OF_DAY, 0 to 23.
			return getCalendar().get(11);
		}

		public int getMinutes()
		{
			return getCalendar().get(12);
		}

		public int getSeconds() {
			return getCalendar().get(13);
		}

		@Override
		public boolean equals(Object obj) {
			// Uses instanceof instead of the base's exact class check, but compares the same three
			// fields, so it still matches the inherited hashCode.
			if (!(obj instanceof HourTime))
				return false;
			HourTime hourTime = (HourTime)obj;
			if ((getHours() == hourTime.getHours()) && (getMinutes() == hourTime.getMinutes()) && (getSeconds() == hourTime.getSeconds()))
				return true;
			return false;
		}
	}

	public static class YearMonthDay extends PartialCalendar<PartialCalendar.YearMonthDay>
	{
		/**
		 * YEAR, MONTH (0-based) and DAY_OF_MONTH, weighted 10000, 100 and 1 by compareTo.
		 */
		private static final int[] activeCalendarParts = { 1, 2, 5 };

		public YearMonthDay(Date date)
		{
			super(date, YearMonthDay.activeCalendarParts);
		}

		private int getDay()
		{
			return getCalendar().get(5);
		}

		private int getMonth() {
			return getCalendar().get(2);
		}

		private int getYear() {
			return getCalendar().get(1);
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof YearMonthDay))
				return false;
			YearMonthDay ymd = (YearMonthDay)obj;
			if ((getYear() == ymd.getYear()) && (getMonth() == ymd.getMonth()) && (getDay() == ymd.getDay()))
				return true;
			return false;
		}
	}
}
