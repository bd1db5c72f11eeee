/*
 * Declares one contract that builds a string for a resource id from a map of string parameters.
 */
package com.telnorio.t3series.data;

import java.util.Map;

public interface ResourcePath {

	public String define(String resourceId, Map<String, String> parameterMap2);
}
