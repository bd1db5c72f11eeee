/*
 * Immutable, non-negative span of milliseconds with unit factories, arithmetic that returns new
 * instances, conversions to other units, a text form and a parser for a days, hours, minutes,
 * seconds and milliseconds layout. The unit factories funnel into miliSeconds, which reuses one
 * shared zero instance, and the private constructor rejects negative values.
 */
package com.telnorio.t3series.util.time;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.Date;

public class TimeDuration implements Comparable<TimeDuration>, Serializable {

	private static final long serialVersionUID = 6588780829539577734L;

	private final long millis;
	
	private static final TimeDuration	zeroDuration = new TimeDuration(0);
	
	private static final String [] patterns = new String [] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))
	};

	/**
	 * @param millis
	 */
	private TimeDuration(long millis) {
		// A negative span is rejected; every path that builds an instance passes through here.
		if (millis < 0) {
			throw new IllegalArgumentException (patterns[2] + millis);
		}
		
		this.millis = millis;
	}
	
	/**
	 * Zero returns the shared zeroDuration instance, so all zero results from this method are the
	 * same object.
	 */
	public static TimeDuration miliSeconds(long micorSeconds) {
		if (micorSeconds == 0) {
			return zeroDuration;
		} else {
			return new TimeDuration(micorSeconds);
		}
	}
	
	/**
	 * The unit factories chain down to milliseconds, e.g. days(2) becomes hours(48),
	 * minutes(2880), seconds(172800) and 172800000 ms; the long products are unchecked, so a
	 * result that wraps negative is rejected by the constructor.
	 */
	public static TimeDuration seconds(long seconds) {
		return TimeDuration.miliSeconds(seconds * 1000);
	}
	
	public static TimeDuration minutes(long minutes) {
		return TimeDuration.seconds(minutes * 60);
	}
	
	public static TimeDuration hours(long hours) {
		return TimeDuration.minutes(hours * 60);
	}
	
	public static TimeDuration days(long days) {
		return TimeDuration.hours(days * 24);
	}
	
	public static TimeDuration diff(Date start, Date end) {
		return TimeDuration.diff(start.getTime(), end.getTime());
	}
	
	public static TimeDuration diff(TimeStamp start, TimeStamp end) {
		return TimeDuration.diff(start.getTimeInMillis(), end.getTimeInMillis());
	}
	
	/**
	 * Absolute difference, so argument order does not matter: diff(5000, 2000) and diff(2000,
	 * 5000) both give 3000 ms.
	 */
	public static TimeDuration diff(long start, long end) {
		long duration = end - start;
		if (duration < 0) {
			duration *= -1;
		}
		
		return TimeDuration.miliSeconds(duration);
	}
	
	public Date afterDate(Date time) {
		return new Date(time.getTime() + this.millis);
	}
	
	public TimeStamp afterTime(TimeStamp time) {
		return new TimeStamp(time.getTimeInMillis() + this.millis);
	}
	
	public Date beforeDate(Date time) {
		return new Date(time.getTime() - this.millis);
	}
	
	public TimeStamp beforeTime(TimeStamp time) {
		return new TimeStamp(time.getTimeInMillis() - this.millis);
	}
	
	public TimeDuration plus(TimeDuration duration) {
		return TimeDuration.miliSeconds(this.millis + duration.millis);
	}
	
	/**
	 * Clamps at zero rather than throwing: 2000 ms minus 5000 ms yields the zero instance.
	 */
	public TimeDuration minus(TimeDuration duration) {
		long millis = this.millis - duration.millis;
		if (millis < 0) {
			millis = 0;
		}
		
		return TimeDuration.miliSeconds(millis);
	}
	
	/**
	 * Truncates toward zero, e.g. 1500 ms times 0.5 is 750 ms; a negative ratio gives a negative
	 * value and throws.
	 */
	public TimeDuration multiply(double ratio) {
		return new TimeDuration((long)(ratio * this.millis));
	}
	
	/**
	 * Truncates the quotient; a ratio of 0 gives Long.MAX_VALUE for a positive span through the
	 * double-to-long cast, and 0 for a zero span.
	 */
	public TimeDuration divide(double ratio) {
		return TimeDuration.miliSeconds((long)(this.millis/ratio));
	}
	
	public long toMillis() {
		return this.millis;
	}

	public long toSeconds() {
		return (this.millis/1000);
	}

	public long toMinutes() {
		return (this.millis/60000);
	}

	/**
	 * Whole days, truncated: 129600000 ms (1.5 days) gives 1, while asDays keeps the fraction.
	 */
	public long toDays() {
		return (int)(this.millis/86400000);
	}
	
	public double asMinutes() {
		return (this.millis/60000d);
	}
	
	public double asDays() {
		return (this.millis/(24*60*60*1000d));
	}
	
	/**
	 * Splits the input into an optional day part, a millisecond part and at least three fields
	 * read as hours, minutes and seconds, then sums them in milliseconds. Too few parts give a
	 * zero span, and any exception, including a bad number or null input, is printed and also
	 * yields zero.
	 */
	public static TimeDuration parse(String input) {
		try {
			long days = 0, spareHours = 0, spareMinutes = 0, spareSeconds = 0, spareMilliSeconds = 0;
			String rest = null;
			String[] parts = input.split("");
			
			if (parts.length < 1) {
				return new TimeDuration(0);
			}
			
			if (parts.length == 2) {
				days = Long.parseLong(parts[0]);
				rest = parts[1];
			} else {
				rest = parts[0];
			}
			
			parts = rest.split(patterns[3]);
			if (parts.length < 1) {
				return new TimeDuration(0);
			}
			
			rest = parts[0];
			if (parts.length == 2) {
				spareMilliSeconds = Long.parseLong(parts[1]);
			}
			
			parts = rest.split("");
			if (parts.length < 3) {
				return new TimeDuration(0);
			}
			
			spareHours = Long.parseLong(parts[0]);
			spareMinutes = Long.parseLong(parts[1]);
			spareSeconds = Long.parseLong(parts[2]);
			
			return new TimeDuration
					(days * 24 * 60 * 60 * 1000 
					+ spareHours * 60 * 60 * 1000
					+ spareMinutes * 60 * 1000
					+ spareSeconds * 1000
					+ spareMilliSeconds);
		} catch (Exception e) {
			e.printStackTrace();
			return new TimeDuration(0);
		}
	}
	
	/**
	 * Both values are non-negative, so the subtraction cannot overflow.
	 */
	public int compareTo(TimeDuration o) {
		long diff = this.millis - o.millis;
		if (diff == 0) {
			return 0;
		} else if (diff < 0) {
			return -1;
		} else {
			return 1;
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		// Object.equals is identity, so this branch is the same-object shortcut; any TimeDuration,
		// subclasses included, with the same millis is equal.
		if (super.equals(obj)) {
			return true;
		} else if (!(obj instanceof TimeDuration)) {
			return false;
		} else if (this.millis != ((TimeDuration)obj).millis) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public int hashCode() {
		return Long.hashCode(millis);
	}
	
	/**
	 * Splits the span into days, hours, minutes, seconds and milliseconds, e.g. 90061001 ms gives
	 * 1 day and 1 of each smaller unit; the day part is written only when non-zero, the rest
	 * always.
	 */
	@Override
	public String toString() {
		
		long milli = this.millis % 1000;
		long allSeconds = this.millis / 1000;
		long allMinutes = allSeconds / 60;
		long seconds = allSeconds % 60;
		long allHours = allMinutes / 60;
		long minutes = allMinutes % 60;
		long day = allHours / 24;
		long hours = allHours % 24;
		
		StringBuffer buf = new StringBuffer();
		if (day != 0) {
			buf.append(Long.toString(day));
			buf.append("");
		}
		
		DecimalFormat format1 = new DecimalFormat(patterns[0]);
		DecimalFormat format2 = new DecimalFormat(patterns[1]);
		
		format1.format(hours, buf, new FieldPosition(0));
		buf.append("");
		format1.format(minutes, buf, new FieldPosition(0));
		buf.append("");
		format1.format(seconds, buf, new FieldPosition(0));
		buf.append("");
		format2.format(milli, buf, new FieldPosition(0));
		
		return buf.toString();
		
	}
	
	private static char [] xorChars(String str) {
		char [] chars = str.toCharArray();
		if(chars.length < 2)chars[0]^=0x72;
		return chars;
	}
	private static String decodeString(char [] ccs) {
		for(int i = 0, n = ccs.length; i < n ; i++) {
			switch(i%5) {
			case 0: ccs[i]^=0x3f;break;
			case 1: ccs[i]^=0x3e;break;
			case 2: ccs[i]^=0x13;break;
			case 3: ccs[i]^=0x0d;break;
			default : ccs[i]^=0x72;break;
			}
		}
		return new String(ccs).intern();
	}
	
}
