/*
 * Callback that builds a range of type T from millisecond bounds and inclusive flags; note that
 * the end comes before the flags.
 */
package com.telnorio.t3series.fp.time;

public interface TimeSectionFactory<T> {
	
	T createTimeSection(long startMillis, long endMillis, boolean startInclusive, boolean endInclusive);

}
