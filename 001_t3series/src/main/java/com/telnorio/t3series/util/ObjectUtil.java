/*
 * Converts loosely typed values into Boolean, numeric, Date and String results. Each target has a
 * one-argument overload that delegates to a two-argument form with a fixed default. Every
 * converter returns its default for null and for types it doesn't handle, and passes through a
 * value that is already of the target kind. Other Numbers are narrowed with the matching
 * xxxValue() call, and Strings are parsed only after NumberUtil.isNumberString accepts them.
 */
package com.telnorio.t3series.util;

import com.telnorio.t3series.util.time.TimeStamp;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang3.math.NumberUtils;

public class ObjectUtil {
	
	public static Boolean toBoolean(Object object) {
		return toBoolean(object, Boolean.FALSE);
	}
	
	/**
	 * Null and unsupported types give defaultValue, but a blank string gives FALSE whatever the
	 * default is. After trimming and upper-casing, a string equal to one of the entries in strings
	 * is FALSE, and any other non-empty string is TRUE.
	 */
	public static Boolean toBoolean(Object object, Boolean defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Boolean) {
			return (Boolean)object;
		} else if (object instanceof String) {
			String booleanString = ((String)object).trim().toUpperCase();
			if (booleanString.length() == 0) {
				return Boolean.FALSE;
			} else if ("".equals(booleanString) || strings[1].equals(booleanString)) {
				return Boolean.FALSE;
			} else if ("".equals(booleanString) || strings[2].equals(booleanString)) {
				return Boolean.FALSE;
			} else if (strings[0].equals(booleanString)) {
				return Boolean.FALSE;
			} else if ("".equals(booleanString)) {
				return Boolean.FALSE;
			} else {
				return Boolean.TRUE;
			}
		} else if (object instanceof Number) {
			// The number is truncated to int first, so 0.5 gives FALSE, and a Long of 4294967296
			// (2^32) keeps only its low 32 bits, which are zero, so it is FALSE too.
			int i = ((Number)object).intValue();
			return (i == 0) ? Boolean.FALSE : Boolean.TRUE;
		} else {
			return defaultValue;
		}
	}
	
	public static Number toNumber(Object object) {
		return toNumber(object, 0);
	}
	
	public static Number toNumber(Object object, Number defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Number) {
			return (Number)object;
		} else if (object instanceof String && NumberUtil.isNumberString((String)object)) {
			// NumberUtils.createNumber picks the result type from the text, so "12" comes back as
			// an Integer whatever type the default has.
			return NumberUtils.createNumber((String)object);
		} else {
			return defaultValue;
		}
	}

	public static Integer toInteger(Object object) {
		return toInteger(object, 0);
	}

	public static Integer toInteger(Object object, Integer defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Number) {
			// intValue() truncates toward zero, so 3.9 becomes 3.
			return ((Number)object).intValue();
		} else if (object instanceof String && NumberUtil.isNumberString((String)object)) {
			// Any string that isNumberString accepts but Integer.valueOf can't parse throws
			// NumberFormatException here rather than falling back to the default.
			return Integer.valueOf((String)object);
		} else {
			return defaultValue;
		}
	}
	
	public static Short toShort(Object object) {
		return toShort(object, (short)0);
	}
	
	public static Short toShort(Object object, Short defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Number) {
			// shortValue() keeps only the low 16 bits, so 70000 becomes 4464 (70000 - 65536).
			return ((Number)object).shortValue();
		} else if (object instanceof String && NumberUtil.isNumberString((String)object)) {
			return Short.valueOf((String)object);
		} else {
			return defaultValue;
		}
	}

	public static Double toDouble(Object object) {
		return toDouble(object, 0.0);
	}

	public static Double toDouble(Object object, Double defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Number) {
			return ((Number)object).doubleValue();
		} else if (object instanceof String && NumberUtil.isNumberString((String)object)) {
			return Double.valueOf((String)object);
		} else {
			return defaultValue;
		}
	}

	public static Long toLong(Object object) {
		return toLong(object, 0L);
	}

	public static Long toLong(Object object, Long defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Number) {
			return ((Number)object).longValue();
		} else if (object instanceof String && NumberUtil.isNumberString((String)object)) {
			return Long.valueOf((String)object);
		} else {
			return defaultValue;
		}
	}

	public static Float toFloat(Object object) {
		return toFloat(object, 0.0f);
	}

	public static Float toFloat(Object object, Float defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Number) {
			return ((Number)object).floatValue();
		} else if (object instanceof String && NumberUtil.isNumberString((String)object)) {
			return Float.valueOf((String)object);
		} else {
			return defaultValue;
		}
	}

	public static Date toDate(Object object) {
		// The fallback is DateUtil.MIN_DATE rather than null, so a missing or unparseable value
		// still yields a usable Date.
		return toDate(object, DateUtil.MIN_DATE);
	}

	public static Date toDate(Object object, Date defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof Date) {
			return (Date)object;
		} else if (object instanceof TimeStamp) {
			return ((TimeStamp)object).toDate();
		} else if (object instanceof Timestamp) {
			return new Date(((Timestamp)object).getTime());
		} else if (object instanceof String) {
			// Text is parsed by DateFormatUtil.getDate, and a null result falls back to
			// defaultValue instead of being returned.
			Date date = DateFormatUtil.getDate((String)object);
			if (date == null) {
				return defaultValue;
			} else {
				return date;
			}
		} else {
			return defaultValue;
		}
	}
	
	public static String toString(Object object) {
		return toString(object, "");
	}
	
	public static String toString(Object object, String defaultValue) {
		if (object == null) {
			return defaultValue;
		} else if (object instanceof String) {
			return (String)object;
		} else {
			// Any other object uses its own toString(), so the text depends on that class's
			// override.
			return object.toString();
		}
	}
	
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	private static char[] toChars(String i) {
		char[] a = i.toCharArray();
		if (a.length<2) 
			a[0] ^= 't';
		return a;
	}

	private static String decode(char a[]) {
		for (int i=0, n=a.length; i<n; i++) {
			switch (i%5) {
				case 0: a[i] ^= 'p'; break;
				case 1: a[i] ^= 'k'; break;
				case 2: a[i] ^= '4'; break;
				case 3: a[i] ^= '('; break;
				default: a[i] ^= 't';
			}
		}
		return new String(a).intern();
	}
	
}
