/*
 * Lets generic code that takes a TimeSectionFactory, such as TimeSectionUnionIterator, create
 * TimeRange objects; the arguments pass straight to the TimeRange constructor.
 */
package com.telnorio.t3series.util.time;

public class TimeRangeFactory implements TimeSectionFactory<TimeRange> {

	@Override
	public TimeRange createTimeSection(long startTime, long endTime, boolean isStartInclusive, boolean isEndInclusive) {
		return new TimeRange(startTime, endTime, isStartInclusive, isEndInclusive);
	}

	
}
