/*
 * Builds a section of type T from millisecond bounds and inclusiveness flags.
 */
package com.telnorio.t3series.util.time;

public interface TimeSectionFactory<T extends TimeSection<T>> {

	public T createTimeSection(long startTime, long endTime, boolean isStartInclusive, boolean isEndInclusive);
}
