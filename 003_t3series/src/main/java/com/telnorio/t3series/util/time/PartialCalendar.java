/*
 * Holds a Calendar set from a Date, together with a sorted set of Calendar field constants called
 * the active parts. Equality, hashing, ordering and the string form read only those fields, so two
 * instances with different instants but the same active field values count as equal. HourTime
 * compares hour, minute and second; YearMonthDay compares year, month and day of month. Subclasses
 * read the wrapped calendar through getCalendar.
 */
package com.telnorio.t3series.util.time;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public abstract class PartialCalendar<T> implements Comparable<T> {
	
	/** java calendar */
	private final Calendar calendar = Calendar.getInstance();
	
	/** set for activated calendar parts that are used in equals() method */
	private final TreeSet<Integer> activeCalendarParts = new TreeSet<>();
	
	public PartialCalendar(Date date, int[] activeCalendarParts) {
		this.calendar.setTime(date);
		this.setActiveCalendarParts(activeCalendarParts);
	}
	
	protected Calendar getCalendar() {
		return this.calendar;
	}

	private void setActiveCalendarParts(int[] activeCalendarParts) {
		// A null or empty array means every field from year down to millisecond is active.
		if(activeCalendarParts == null || activeCalendarParts.length <= 0) {
			this.activeCalendarParts.add(Calendar.YEAR);
			this.activeCalendarParts.add(Calendar.MONTH);
			this.activeCalendarParts.add(Calendar.DAY_OF_MONTH);
			this.activeCalendarParts.add(Calendar.HOUR_OF_DAY);
			this.activeCalendarParts.add(Calendar.MINUTE);
			this.activeCalendarParts.add(Calendar.SECOND);
			this.activeCalendarParts.add(Calendar.MILLISECOND);
		} else {
			// The TreeSet drops duplicate constants and sorts them by their Calendar constant
			// value.
			for(int part : activeCalendarParts) {
				this.activeCalendarParts.add(Integer.valueOf(part));
			}
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		PartialCalendar<?> other = (PartialCalendar<?>) obj;
		if (this.calendar == null && other.calendar != null) 
			return false;
		
		// Equal only when every active field matches; fields that are not active, such as the date
		// part of an HourTime, are ignored.
		for(int position : this.activeCalendarParts) {
			if(this.calendar.get(position) != other.calendar.get(position)) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int compareTo(T obj) {
		PartialCalendar<?> other = (PartialCalendar<?>) obj;
		int weightedValue = 1;
		long thisTime = 0;
		long anotherTime = 0;
		
		// Walking from the largest constant to the smallest gives the smallest constant the
		// largest weight, each step 100 times the last. For HourTime, 13:05:30 packs to 30 + 5*100
		// + 13*10000 = 130530.
		Iterator<Integer> it = this.activeCalendarParts.descendingIterator();
		while(it.hasNext()) {
			int position = it.next();
			thisTime = thisTime + (long) this.calendar.get(position) * weightedValue;
			anotherTime = anotherTime + (long) other.calendar.get(position) * weightedValue;
			weightedValue *= 100;
		}
		
		return Long.compare(thisTime, anotherTime);
	}

	@Override
	public String toString() {
		StringBuilder calendarString = new StringBuilder();
		boolean isFirst = true;
		// Values are joined with ":" in ascending constant order with no padding, so 13:05:30
		// prints as "13:5:30"; MONTH is zero-based, as Calendar returns it.
		for(int position : this.activeCalendarParts) {
			if(!isFirst) {
				calendarString.append(":");
			}
			
			calendarString.append(this.calendar.get(position));
			isFirst = false;
		}
		
		return calendarString.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime;
		// Built from the same active fields as equals, so instances that are equal get the same
		// hash.
		for(int position : this.activeCalendarParts) {
			result = prime * result + this.calendar.get(position);
		}
		return result;
	}
	
	public static class HourTime extends PartialCalendar<HourTime> {
		private static final int[] activeCalendarParts = {
			Calendar.HOUR_OF_DAY,
			Calendar.MINUTE,
			Calendar.SECOND
		};
		
		public HourTime(Date date) {
			super(date, activeCalendarParts);
		}
		
		public int getHours() {
			return this.getCalendar().get(Calendar.HOUR_OF_DAY);
		}
		
		public int getMinutes() {
			return this.getCalendar().get(Calendar.MINUTE);
		}
		
		public int getSeconds() {
			return this.getCalendar().get(Calendar.SECOND);
		}
		
		/**
		 * Uses instanceof rather than the exact class check of the base class, comparing the same
		 * three fields.
		 */
		@Override
		public boolean equals(Object o) {
			if(!(o instanceof HourTime)) {
				return false;
			}
			HourTime monthDayTime = (HourTime) o;
			return this.getHours() == monthDayTime.getHours() &&
					this.getMinutes() == monthDayTime.getMinutes() &&
					this.getSeconds() == monthDayTime.getSeconds();
		}

	}
	
	public static class YearMonthDay extends PartialCalendar<YearMonthDay> {
		private static final int[] activeCalendarParts = {
			Calendar.YEAR,
			Calendar.MONTH,
			Calendar.DAY_OF_MONTH
		};
		
		public YearMonthDay(Date date) {
			super(date, activeCalendarParts);
		}
		
		private int getDay() {
			return this.getCalendar().get(Calendar.DAY_OF_MONTH);
		}
		
		private int getMonth() {
			return this.getCalendar().get(Calendar.MONTH);
		}
		
		private int getYear() {
			return this.getCalendar().get(Calendar.YEAR);
		}
		
		/**
		 * Compares the same three fields as the base equals, but accepts any YearMonthDay
		 * instance, subclasses included.
		 */
		@Override
		public boolean equals(Object o) {
			if(!(o instanceof YearMonthDay)) {
				return false;
			}
			YearMonthDay monthDayTime = (YearMonthDay) o;
			return this.getYear() == monthDayTime.getYear() &&
					this.getMonth() == monthDayTime.getMonth() &&
					this.getDay() == monthDayTime.getDay();
		}
	}
}
