/*
 * Wraps a TimeRange with an integer index so a timeline can be cut into numbered buckets. Most
 * time queries, property access and set operations delegate to the wrapped range, and the results
 * of intersect and minus are rewrapped with the same index. Calendar fields of the bucket start
 * and the adjusted end are computed on first request and cached. Static helpers find the bucket
 * holding an instant in a sorted array, and measure how much of a bucket lies in gaps between the
 * sections of a TimeSectionIterator. Ordering and hashing use the index alone; equality also
 * compares the range.
 */
package com.telnorio.t3series.util.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class TimeBucket implements TimeSection<TimeBucket> {

	/**
	 * Position of the bucket in its series; getTimeBucket uses the last bucket's index as its
	 * upper search bound, so indexes are expected to match array slots.
	 */
	private final int				index;
	/**
	 * Range the bucket delegates to; the constructor keeps the reference it is given, so
	 * importProperties writes into that same TimeRange object.
	 */
	private final TimeRange			period;
	
	/**
	 * Display strings, null until setFormattedTimeString is called; toString prints the start one.
	 */
	private String	formattedStartTime;
	private String	formattedEndTime;
	
	/**
	 * -1 means not yet computed; the first getter to see -1 fills all four fields at once through
	 * initCalendarInfo.
	 */
	private int		year = -1;
	private int		month = -1;
	private int		weekOfYear = -1;
	private int		maxDayOfMonth = -1;
	
	private TimeStamp		adjustedEndTimeStamp;
	
	private static final String [] labels = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars(""))
	};
	
	/**
	 * @param index
	 * @param period
	 */
	public TimeBucket(int index, TimeRange period) {
		this.index = index;
		this.period = period;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the period
	 */
	public TimeRange getPeriod() {
		return period;
	}

	public TimeStamp getStartTimeStamp() {
		return period.getStartTimeStamp();
	}

	public TimeStamp getEndTimeStamp() {
		return period.getEndTimeStamp();
	}
	
	/**
	 * The end is exclusive, so one millisecond before it is the last instant inside the bucket; an
	 * end of 60000 gives 59999. The value is built once and cached.
	 */
	public TimeStamp getAdjustedEndTimeStamp() {
		if (this.adjustedEndTimeStamp == null) {
			this.adjustedEndTimeStamp = new TimeStamp(getEndInMillis() - 1);
		}
		
		return this.adjustedEndTimeStamp;
	}
	
	public TimeStamp getMidTimeStamp() {
		return new TimeStamp(this.getMidInMillis());
	}

	public long getStartInMillis() {
		return period.getStartInMillis();
	}

	public long getEndInMillis() {
		return period.getEndInMillis();
	}
	
	/**
	 * Halves the length before adding it to the start, which avoids overflowing start + end; for
	 * start 1000 and end 4001 the result is 1000 + 1500 = 2500.
	 */
	public long getMidInMillis() {
		return this.getStartInMillis() + (this.getEndInMillis() - this.getStartInMillis()) / 2;
	}

	public Date getStartDate() {
		return period.getStartDate();
	}

	public Date getEndDate() {
		return period.getEndDate();
	}
	
	public int getYear() {
		if (this.year == -1) {
			this.initCalendarInfo();
		}
		
		return this.year;
	}
	
	public int getMonth() {
		if (this.month == -1) {
			this.initCalendarInfo();
		}
		
		return this.month;
	}
	
	public int getWeekOfYear() {
		if (this.weekOfYear == -1) {
			this.initCalendarInfo();
		}
		
		return this.weekOfYear;
	}
	
	public int getMaxDayOfMonth() {
		if (this.maxDayOfMonth == -1) {
			this.initCalendarInfo();
		}
		
		return this.maxDayOfMonth;
	}
	
	/**
	 * Reads all four fields from one calendar set to the bucket start, so they describe the start
	 * instant; MONTH follows java.util.Calendar numbering, where January is 0, and maxDayOfMonth
	 * is the length of that month.
	 */
	private void initCalendarInfo() {
		Calendar calendar = ISO8601Calendar.getInstance();
		calendar.setTimeInMillis(this.getStartInMillis());
		
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
		this.maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	public String getFormattedStartTime() {
		return this.formattedStartTime;
	}
	
	public String getFormattedEndTime() {
		return this.formattedEndTime;
	}
	
	/**
	 * Both values are stored as given; nothing here derives them from the period.
	 */
	public void setFormattedTimeString(String formattedStartTime, String formattedEndTime) {
		this.formattedStartTime = formattedStartTime;
		this.formattedEndTime = formattedEndTime;
	}

	public long getDuration() {
		return this.period.getDuration();
	}
	
	/**
	 * Orders by index: a lower index sorts first and equal indexes give 0, whatever the periods.
	 */
	public int compareTo(TimeBucket other) {
		if (other.getClass() == TimeBucket.class) {
			int result = 0;
			if (this.index < other.index) result = -1;
			else if (this.index == other.index) result = 0;
			else result = 1;
			
			return result;
		}
		
		long otherStartTime = other.getStartInMillis();
		long otherEndTime = other.getEndInMillis();
		
		int result = 0;
		if (this.getStartInMillis() < otherStartTime) result = -1;
		else if (this.getStartInMillis() > otherStartTime) result = 1;
		
		if (result == 0) {
			if (this.getEndInMillis() < otherEndTime) result = -1;
			else if (this.getEndInMillis() > otherEndTime) result = 1;
		}
		
		return result;
	}
	
	/**
	 * Expects buckets sorted by start time. An instant at or before the first start maps to the
	 * first bucket and one at or after the last start maps to the last, so out-of-range times are
	 * clamped; null comes back only for an empty array.
	 */
	public static TimeBucket getTimeBucket(TimeBucket [] buckets, long time) {
		if (buckets.length == 0) {
			return null;
		}
		
		TimeBucket bucket = buckets[0];
		if (time <= bucket.getStartInMillis()) {
			// if 'time' is before first TimeBucket.
			return bucket;
		}
		
		bucket = buckets[buckets.length - 1];
		if (time >= bucket.getStartInMillis()) {
			// if 'time' is after last TimeBucket.
			return bucket;
		}
		
		// if 'time' is between first TimeBucket and last TimeBucket: binary search.
		int offset = -1;
		// The search window runs from slot 0 to the last bucket's index and is halved toward the
		// bucket whose start is at or before time and whose end is after it.
		int startOffset = 0, endOffset = bucket.getIndex();
		while (offset != 0) {
			offset = (startOffset + endOffset)/2;

			bucket = buckets[offset];
			if (time < bucket.getStartInMillis()) {
				endOffset = offset;
			} else if (time < bucket.getEndInMillis()) {
				// time lies in [start, end) of this bucket, matching the inclusive start and
				// exclusive end.
				break;
			} else {
				startOffset = offset;
			}
		}
		
		return buckets[offset];
	}
	
	/**
	 * Hashes only the index, which stays consistent with equals because equal buckets always share
	 * an index.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final TimeBucket other = (TimeBucket) obj;
		
		if (this.index != other.index) {
			return false;
		}
		
		// A null period only equals another null period.
		if (this.period == null) {
			if (other.period != null) {
				return false;
			}
		} else if (!this.period.equals(other.period)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public String toString() {
		// Writes the index and then the formatted start time; StringBuilder prints "null" for the
		// start until setFormattedTimeString has run.
		StringBuilder builder = new StringBuilder(10);
		
		builder.append(labels[1]);
		builder.append(index);
		builder.append(labels[0]);
		builder.append(this.formattedStartTime);
		builder.append("");
		
		return builder.toString();
	}

	/**
	 * Bucket bounds are fixed as start-inclusive and end-exclusive, regardless of the flags of the
	 * wrapped range.
	 */
	public boolean isStartInclusive() {
		return true;
	}

	public boolean isEndInclusive() {
		return false;
	}

	public boolean include(TimeSection<?> otherSection) {
		return this.period.include(otherSection);
	}

	public Object getProperty(String name, Object defaultValue) {
		return this.period.getProperty(name, defaultValue);
	}

	public Collection<String> getPropertyKeys() {
		return this.period.getPropertyKeys();
	}

	/**
	 * Copies each key of other into the wrapped range, reading with null as the default; existing
	 * keys are overwritten and the method always returns true.
	 */
	public boolean importProperties(TimeSection<?> other) {
		for (String key : other.getPropertyKeys()) {
			this.period.setProperty(key, other.getProperty(key, null));
		}
		
		return true;
	}

	/**
	 * The result carries this bucket's index on whatever range period.intersect returns.
	 */
	public TimeBucket intersect(TimeSection<?> otherSection) {
		return new TimeBucket(this.index, period.intersect(otherSection));
	}

	public boolean include(long time) {
		return this.period.include(time);
	}

	public boolean include(Date date) {
		return this.period.include(date);
	}

	public boolean include(TimeStamp time) {
		return this.period.include(time);
	}

	public Long getLength() {
		return this.period.getLength();
	}

	/**
	 * Each piece left after subtracting otherSection becomes a new bucket with the same index, so
	 * several results can share one index and hash code.
	 */
	public Iterable<TimeBucket> minus(TimeSection<?> otherSection) {
		List<TimeBucket> outsiders = new ArrayList<TimeBucket>();
		
		for (TimeRange outs : this.period.minus(otherSection)) {
			outsiders.add(new TimeBucket(this.index, outs));
		}
		
		return outsiders;
	}

	public Iterable<TimeBucket> minus(Iterable<TimeSection<?>> seqIter) {
		List<TimeBucket> outIter = new ArrayList<TimeBucket>();
		
		for (TimeRange outs : this.period.minus(seqIter)) {
			 outIter.add(new TimeBucket(this.index, outs));
		}
		
		return outIter;
	}

	/**
	 * Sums the parts of the bucket not covered by the iterator's sections and returns them as a
	 * fraction of the bucket length. It reads the iterator's current section before advancing, so
	 * the caller positions it first, and it leaves the iterator on the last section examined.
	 * Example: bucket [0,100) with sections [10,30) and [50,120) has a gap of 10 before the first
	 * and 20 before the second, so 30/100 = 0.3.
	 */
	public static double getOperatingPercentage(TimeBucket timeBucket, TimeSectionIterator<TimeRange> operatingPeriod) {
		long start = operatingPeriod.getStartInMillis();
		long end = operatingPeriod.getEndInMillis();
		
		// skip periods that end before the bucket starts
		while (end <= timeBucket.getStartInMillis() && operatingPeriod.hasNext()) {
			end = operatingPeriod.next().getEndInMillis();
		}
		
		start = operatingPeriod.getStartInMillis();
		end = operatingPeriod.getEndInMillis();
		
		// Every section ends before the bucket starts, so the whole bucket counts as uncovered.
		if (end <= timeBucket.getStartInMillis()) {
			return 1.0;
		}
		
		boolean found = true;
		long runningTime = 0;
		long startLimit = timeBucket.getStartInMillis();
		// Each pass adds the gap between the previous section's end (or the bucket start) and the
		// current section's start; the loop stops at the first section reaching the bucket end or
		// when sections run out.
		while (end < timeBucket.getEndInMillis() && found) {
			runningTime += getOperatingTime(startLimit, timeBucket.getEndInMillis(), start, end);
			startLimit = end;
			
			found = operatingPeriod.hasNext();
			if (found) {
				operatingPeriod.next();
			}
			
			start = operatingPeriod.getStartInMillis();
			end = operatingPeriod.getEndInMillis();
		}
		
		// With no sections left, a zero-length section at the bucket end makes the final call add
		// the trailing gap up to the bucket end.
		if (!found) {
			start = timeBucket.getEndInMillis();
			end = timeBucket.getEndInMillis();
		}
		
		runningTime += getOperatingTime(startLimit, timeBucket.getEndInMillis(), start, end);
		long bucketTime = timeBucket.getEndInMillis() - timeBucket.getStartInMillis();
		
		if (runningTime == 0) {
			return 0;
		} else if (runningTime == bucketTime) {
			return 1.0;
		}
		
		double percentage = (double)(runningTime)/(double)bucketTime;
		
		return percentage;
	}
	
	/**
	 * Returns the uncovered time between startLimit and the section start, clipped to the bucket:
	 * the whole rest of the bucket if the section starts at or after endLimit, nothing if it
	 * starts at or before startLimit. For startLimit 30, endLimit 100 and a section starting at 50
	 * the result is 20.
	 */
	private static long getOperatingTime(long startLimit, long endLimit, long start, long end) {
		if (endLimit <= start) {
			// operatingPeriod is out of TimeBucket end time 
			return (endLimit - startLimit);
		}

		if (start <= startLimit) {
			// operatingPeriod starts at or before startLimit
			return 0;
		}

		return start - startLimit;
	}
	
	private static char [] xorChars(String str) {
		char [] chars = str.toCharArray();
		if(chars.length < 2)chars[0]^=0x42;
		return chars;
	}
	private static String decodeString(char [] ccs) {
		for(int i = 0, n = ccs.length; i < n ; i++) {
			switch(i%5) {
			case 0: ccs[i]^=0x53;break;
			case 1: ccs[i]^=0x22;break;
			case 2: ccs[i]^=0x4d;break;
			case 3: ccs[i]^=0x7d;break;
			default : ccs[i]^=0x42;break;
			}
		}
		return new String(ccs).intern();
	}
}
