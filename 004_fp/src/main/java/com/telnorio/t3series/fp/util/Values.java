/*
 * Static helpers that turn loosely typed values into Boolean, String, int, double or long, using a
 * default for null and, in the numeric Object overloads, for blank text. The overload that runs
 * depends on the argument's static type. The Object versions trim and then parse strictly, the
 * String versions parse directly and throw on empty text, and the Number versions only narrow or
 * widen.
 */
package com.telnorio.t3series.fp.util;

public abstract class Values {

	public static Boolean toBoolean(Object _str) {
		return toBoolean(_str, Boolean.FALSE);
	}

	public static Boolean toBoolean(Object _str, Boolean defaultValue) {
		if (_str == null) {
			return defaultValue;
		}

		String booleanValue = _str.toString().trim().toUpperCase();
		// Blank text gives FALSE even when the caller passed TRUE as the default, because the
		// default applies only to null.
		if (booleanValue.isEmpty()) {
			return Boolean.FALSE;
		} else if ("N".equals(booleanValue) || "NO".equals(booleanValue) || "F".equals(booleanValue) || "FALSE".equals(booleanValue) || "OFF".equals(booleanValue) || "0".equals(booleanValue)) {
			return Boolean.FALSE;
		}
		// Any text outside the false words counts as true, so "maybe" or "2" gives TRUE.
		return Boolean.TRUE;
	}

	public static String toString(Object _str) {
		return toString(_str, "");
	}

	public static String toString(Object _str, String defaultValue) {
		if (_str == null) {
			return defaultValue;
		}

		return _str.toString();
	}

	public static int toInt(Object _str) {
		return toInt(_str, 0);
	}

	public static int toInt(Number _num) {
		return _num == null ? 0 : _num.intValue();
	}

	public static int toInt(String _str) {
		// Parsing as a double first lets "3.9" become 3, while toInt(Object) throws on the same
		// text because Integer.parseInt rejects the decimal point.
		return (_str == null) ? 0 : Double.valueOf(_str).intValue();
	}

	public static int toInt(Object _str, Integer defaultValue) {
		String strValue = toString(_str).trim();
		if (strValue.isEmpty()) {
			return defaultValue;
		}

		return Integer.parseInt(strValue);
	}

	public static double toDouble(Object _str) {
		return toDouble(_str, 0.0);
	}

	public static double toDouble(Number _num) {
		return _num == null ? 0.0 : _num.doubleValue();
	}

	public static double toDouble(String _str) {
		return (_str == null) ? 0.0 : Double.parseDouble(_str);
	}

	public static double toDouble(Object _str, Double defaultValue) {
		String strValue = toString(_str).trim();
		if (strValue.isEmpty()) {
			return defaultValue;
		}

		return Double.parseDouble(strValue);
	}

	public static long toLong(Object _str) {
		return toLong(_str, 0L);
	}

	public static long toLong(Number _num) {
		return _num == null ? 0L : _num.longValue();
	}

	public static long toLong(Number _num, Long defaultValue) {
		return (_num == null) ? defaultValue.longValue() : _num.longValue();
	}

	public static long toLong(String _str) {
		return _str == null ? 0 : Long.parseLong(_str);
	}

	public static long toLong(Object _str, Long defaultValue) {
		String strValue = toString(_str).trim();
		if( strValue.isEmpty() ) {
			return defaultValue;
		}

		return Long.parseLong(strValue);
	}

	public static long toPositiveLong(Object _str) {
		// A negative result is clamped to zero, so "-5" gives 0 and "7" gives 7.
		return Math.max(toLong(_str), 0L);
	}

}
