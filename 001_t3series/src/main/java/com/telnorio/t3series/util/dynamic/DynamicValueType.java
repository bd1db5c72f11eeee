/*
 * Names three kinds of dynamic value, with string lookups that either default to ARRAY or report
 * whether a name matches.
 */
package com.telnorio.t3series.util.dynamic;

public enum DynamicValueType {
	ARRAY, LINEAR, QUADRATIC;
	
	public static DynamicValueType parseType(String type) {
		try{
			return valueOf(type);
		}catch(Exception e) {
			// Unknown names, wrong letter case or null all make valueOf throw, so they fall back
			// to ARRAY.
			return ARRAY;
		}
	}

	public static boolean hasType(String type) {
		for (DynamicValueType tpType : values()) {
			// Matching ignores case, unlike parseType, and a null name never matches.
			if (tpType.toString().equalsIgnoreCase(type)) {
				return true;
			}
		}

		return false;
	}
}
