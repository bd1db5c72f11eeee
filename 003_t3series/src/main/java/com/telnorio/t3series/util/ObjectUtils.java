/*
 * Converts loosely typed values, usually read from strings or mixed-type maps, into Boolean,
 * numeric, Date or String results. Each converter has a one-argument form that supplies a fixed
 * fallback and a two-argument form that returns the caller's default for null and for any type it
 * does not recognise. Numeric strings are screened with the project's NumberUtils.isNumberString
 * before being parsed, and date strings go through DateFormatUtils.getDate.
 */
package com.telnorio.t3series.util;

import com.telnorio.t3series.util.time.TimeStamp;

import java.util.Date;

public abstract class ObjectUtils {

	public static Boolean toBoolean(Object target) {
		return toBoolean(target, false);
	}

	public static Boolean toBoolean(Object target, Boolean defaultValue) {
		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Boolean) {
			return (Boolean) target;
		}

		if (target instanceof String) {
			String targetString = ((String) target).trim().toUpperCase();
			// An empty or all-space string is always false, whatever default the caller passed.
			if (targetString.isEmpty()) {
				return Boolean.FALSE;
			}

			if ("N".equals(targetString) || "NO".equals(targetString)
					|| "F".equals(targetString) || "FALSE".equals(targetString)
					|| "OFF".equals(targetString) || "0".equals(targetString)) {
				return Boolean.FALSE;
			}

			// Any string not in the false list counts as true, so "maybe" or "2" both give TRUE.
			return Boolean.TRUE;
		}

		if (target instanceof Number targetNumber) {
			// intValue truncates, so 0.5 becomes 0 and maps to FALSE, while -1 gives TRUE.
			if (0 == targetNumber.intValue()) {
				return Boolean.FALSE;
			}

			return Boolean.TRUE;
		}

		return defaultValue;
	}

	public static Number toNumber(Object target) {
		return toNumber(target, Integer.valueOf(0));
	}

	public static Number toNumber(Object target, Number defaultValue) {
		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Number) {
			return (Number) target;
		}

		if (target instanceof String) {
			if (NumberUtils.isNumberString((String) target)) {
				// The Commons Lang createNumber picks the result type from the text, so "10" and
				// "10.5" come back as different Number subclasses.
				return org.apache.commons.lang3.math.NumberUtils.createNumber((String) target);
			}
		}

		return defaultValue;
	}

	public static Integer toInteger(Object target) {
		return toInteger(target, Integer.valueOf(0));
	}

	public static Integer toInteger(Object target, Integer defaultValue) {
		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Number) {
			// Narrowing: a Double 3.9 gives 3, and a Long outside the int range wraps around.
			return ((Number) target).intValue();
		}

		if (target instanceof String) {
			if (NumberUtils.isNumberString((String) target)) {
				// If the string check admits text that Integer.valueOf cannot parse, the
				// NumberFormatException propagates instead of the default being returned.
				return Integer.valueOf((String) target);
			}
		}

		return defaultValue;
	}

	public static Short toShort(Object target) {
		return toShort(target, Short.valueOf((short) 0));
	}

	public static Short toShort(Object target, Short defaultValue) {
		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Number) {
			// shortValue keeps only the low 16 bits, so 70000 becomes 70000 - 65536 = 4464.
			return ((Number) target).shortValue();
		}

		if (target instanceof String) {
			if (NumberUtils.isNumberString((String) target)) {
				return Short.valueOf((String) target);
			}
		}

		return defaultValue;
	}

	public static Double toDouble(Object target) {
		return toDouble(target, Double.valueOf(0.0d));
	}

	public static Double toDouble(Object target, Double defaultValue) {
		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Number) {
			return ((Number) target).doubleValue();
		}

		if (target instanceof String) {
			if (NumberUtils.isNumberString((String) target)) {
				return Double.valueOf((String) target);
			}
		}

		return defaultValue;
	}

	public static Long toLong(Object target) {
		return toLong(target, Long.valueOf(0l));
	}

	public static Long toLong(Object target, Long defaultValue) {
		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Number) {
			return ((Number) target).longValue();
		}

		if (target instanceof String) {
			if (NumberUtils.isNumberString((String) target)) {
				return Long.valueOf((String) target);
			}
		}

		return defaultValue;
	}

	public static Float toFloat(Object target) {
		return toFloat(target, Float.valueOf(0.0f));
	}

	public static Float toFloat(Object target, Float defaultValue) {
		if (target == null) {
			return defaultValue;
		}

		if (target instanceof Number) {
			return ((Number) target).floatValue();
		}

		if (target instanceof String) {
			if (NumberUtils.isNumberString((String) target)) {
				return Float.valueOf((String) target);
			}
		}

		return defaultValue;
	}

	public static Date toDate(Object target) {
		// DateUtils.MIN_DATE is the fallback here rather than null, so callers always get a
		// non-null Date unless they pass a null default.
		return toDate(target, DateUtils.MIN_DATE);
	}

	public static Date toDate(Object target, Date defaultDate) {
		if (target == null) {
			return defaultDate;
		}

		if (target instanceof Date) {
			return (Date) target;
		}

		if (target instanceof TimeStamp) {
			return ((TimeStamp) target).toDate();
		}

		if (target instanceof String) {
			Date date = DateFormatUtils.getDate((String) target);

			// getDate signals an unparseable string with null, which is swapped for the default.
			if (date == null) {
				return defaultDate;
			}

			return date;
		}

		return defaultDate;
	}

	public static String toString(Object target) {
		return toString(target, "");
	}

	public static String toString(Object target, String defaultString) {
		if (target == null) {
			return defaultString;
		}

		if (target instanceof String) {
			return (String) target;
		}

		// Non-string values are rendered through their own toString, so a Number or Date keeps its
		// standard text form.
		return target.toString();
	}
}
