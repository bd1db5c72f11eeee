/*
 * Defines time units as constants that each report their length in milliseconds, and converts
 * amounts between units by scaling through those factors. convertTo is the core; the toX helpers
 * fix the target unit and either truncate to long or return a double. Two static helpers break a
 * second count into weeks, days, hours, minutes and seconds for display, one with fixed English
 * labels and one with labels looked up through an I18nSupporter.
 */
package com.telnorio.t3series.util.time;

import com.telnorio.t3series.util.i18n.I18nSupporter;

import java.util.Vector;

public enum TimeUom {

	// no unit
	NONE {
		@Override
		long getFactor()
		{
			// NONE has no length, so converting from or to it throws, except when both sides are
			// NONE because convertTo returns early.
			throw new UnsupportedOperationException();
		}
	},
	// millisecond
	MILLISECOND {
		@Override
		long getFactor() {
			return (long) 1d;
		}
	},
	// second
	SECOND {
		@Override
		long getFactor() {
			return (long) 1000d;
		}
	},
	// minute
	MINUTE {
		@Override
		long getFactor() {
			return (long) (60d * 1000d);
		}
	},
	// hour
	HOUR {
		@Override
		long getFactor() {
			return (long) (60d * 60d * 1000d);
		}
	},
	// day
	DAY {
		@Override
		long getFactor() {
			return (long) (24d * 60d * 60d * 1000d);
		}
	},
	// week
	WEEK {
		@Override
		long getFactor() {
			return (long) (7d * 24d * 60d * 60d * 1000d);
		}
	},
	// year
	YEAR {
		@Override
		long getFactor() {
			// A year is fixed at 365 days; leap days are not counted.
			return (long) (365d * 24d * 60d * 60d * 1000d);
		}
	};

	/**
	 * Factor를 반환한다.<br>
	 * Factor를 이용하면 서로 단위가 다른 경우라도 값을 변환할 수 있다.<br>
	 * 값 * fromFactor / toFactor = 변환된 값
	 *
	 * @return 단위 하나의 시간 값(밀리초단위)
	 */
	abstract long getFactor();

	public static TimeUom getTimeUom(String value) {
		try {
			// Unknown names and null both land in the catch, so any unrecognized value maps to
			// SECOND.
			return valueOf(value);
		}
		catch(Exception e) {
			return SECOND;
		}
	}

	public Number convertTo(TimeUom to, Number fromValue) {
		// Same-unit conversion returns the argument itself, keeping its original Number type;
		// otherwise the result is a boxed Double.
		if (this == to)
			return fromValue;

		final long fromFactor = getFactor();
		final long toFactor = to.getFactor();
		// For example, HOUR.convertTo(MINUTE, 2) computes 2 × 3,600,000 / 60,000 = 120.0.
		return (fromValue.doubleValue() * fromFactor / toFactor);
	}

	public long toMillis(Number duration) {
		return convertTo(MILLISECOND, duration).longValue();
	}

	/**
	 * The result truncates toward zero: MILLISECOND.toSeconds(1500) gives 1.
	 */
	public long toSeconds(Number duration) {
		return convertTo(SECOND, duration).longValue();
	}

	public double toMinutes(Number duration) {
		return convertTo(MINUTE, duration).doubleValue();
	}

	public double toHours(Number duration) {
		return convertTo(HOUR, duration).doubleValue();
	}

	public double toDays(Number duration) {
		return convertTo(DAY, duration).doubleValue();
	}

	public double toWeeks(Number duration) {
		return convertTo(WEEK, duration).doubleValue();
	}

	/**
	 * 초 단위를 주, 일, 시, 분, 초로 변환한다.<br>
	 * 밀리초는 처리할 수 없다.
	 *
	 * @param seconds 초
	 * @return {@link String}
	 */
	public static String getTimeToString(long seconds) {

		// Each larger unit is divided out of the total and then reduced to its remainder: 694861
		// seconds gives 1 week, 1 day, 1 hour, 1 minute and 1 second, printed as 1Week 1Day 1Hour
		// 1Minute 1Second.
		int second = (int)(seconds % 60);
		int minute = (int)(seconds / 60);
		int hour = minute / 60;
		int day = hour / 24;
		int week = day / 7;

		minute = minute % 60;
		hour = hour % 24;
		day = day % 7;

		StringBuilder sb = new StringBuilder();
		if(week > 0) sb.append(week + "Week");
		if(day > 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(day + "Day");
		}
		if(hour > 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(hour + "Hour");
		}
		if(minute > 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(minute + "Minute");
		}
		if(second > 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(second + "Second");
		}

		// Zero seconds produces no parts, hence the None fallback.
		if(sb.length() == 0) sb.append("None");

		return sb.toString();
	}
	
	/**
	 * 초 단위를 주, 일, 시, 분, 초로 변환한다.<br>
	 * 밀리초는 처리할 수 없다. (다국어 처리)
	 *
	 * @param seconds 초
	 * @return {@link String}
	 */
	public static String getTimeToString(long seconds,I18nSupporter translator) {
		
		int second = (int)(seconds % 60);
		int minute = (int)(seconds / 60);
		int hour = minute / 60;
		int day = hour / 24;
		int week = day / 7;		

		minute = minute % 60;
		hour = hour % 24;
		day = day % 7;

		StringBuilder sb = new StringBuilder();
		if(week > 0) sb.append(week).append(translator.getValue("Date.Week", "Week"));
		if(day > 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(day).append(translator.getValue("Date.Day", "Day"));
		}
		if(hour > 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(hour).append(translator.getValue("Date.Hour", "Hour"));
		}
		if(minute > 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(minute).append(translator.getValue("Date.Minute", "Minute"));
		}
		// Seconds are appended even when zero, so an input of 0 yields 0 followed by the
		// translated second label instead of None.
		if(second >= 0) {
			if (sb.length() > 0 && sb.charAt(sb.length()-1)!= ' ') sb.append(" ");
			sb.append(second).append(translator.getValue("Date.Second", "Second"));
		}
		
		return sb.toString();
	}

	public static Vector<String> valueStrings() {
		Vector<String> types = new Vector<>();
		for(TimeUom uom : TimeUom.values()) types.add(uom.toString());
		return types;
	}
}
