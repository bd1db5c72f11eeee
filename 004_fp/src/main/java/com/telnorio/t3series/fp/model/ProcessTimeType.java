/*
 * Four ways to use a standard process time, each with a one-letter code and an int value; both
 * lookups send anything unmatched to NOT_USE_STANDARD.
 */
package com.telnorio.t3series.fp.model;

public enum ProcessTimeType {
	USE_MORE("M", 1), USE_LESS("L", 2), USE_STANDARD_ONLY("U", 4), NOT_USE_STANDARD("N", -1);

	private final String code;
	private final int value;

	ProcessTimeType(String code, int value) {
		this.code = code;
		this.value = value;
	}

	/**
	 * Only 1, 2 and 4 match; any other number, -1 included, gives NOT_USE_STANDARD.
	 */
	public static ProcessTimeType valueOf(int standardProcessTimeTypeValue) {
		if (USE_MORE.getValue() == standardProcessTimeTypeValue) {
			return USE_MORE;
		} else if (USE_LESS.getValue() == standardProcessTimeTypeValue) {
			return USE_LESS;
		} else if (USE_STANDARD_ONLY.getValue() == standardProcessTimeTypeValue) {
			return USE_STANDARD_ONLY;
		} else {
			return NOT_USE_STANDARD;
		}
	}

	/**
	 * Upper-casing lets m match M; a null code throws NullPointerException.
	 */
	public static ProcessTimeType getProcessTimeType(String code) {
		String upperCode = code.toUpperCase();
		upperCode = upperCode.replace(" ", "_");

		if (USE_MORE.getCode().equals(upperCode)) {
			return USE_MORE;
		} else if (USE_LESS.getCode().equals(upperCode)) {
			return USE_LESS;
		} else if (USE_STANDARD_ONLY.getCode().equals(upperCode)) {
			return USE_STANDARD_ONLY;
		} else {
			return NOT_USE_STANDARD;
		}
	}

	public String getCode() {
		return code;
	}

	public int getValue() {
		return value;
	}
}
