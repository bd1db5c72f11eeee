/*
 * Splits a segment's remaining buffer time evenly over the gaps in the part: the total divided by
 * route count minus one, truncated. For example, 90 over 4 routes gives 30; the result is 0 with
 * fewer than two routes.
 */
package com.telnorio.t3series.fp.model.buffertime;

import com.telnorio.t3series.fp.model.Route;

import java.util.SortedSet;

public class BufferTimeMeanValueDivider extends BufferTimeDividerAbstract{
	@Override
	public long calculateIntegralValue(SortedSet<Route> totalRouteSet, SortedSet<Route> partRouteSet) {
		long totalBufferTime = this.totalBufferTimeMap.get(totalRouteSet);
		int bufferCount = partRouteSet.size() - 1;
					
		long bufferTime = 0;
		if(totalBufferTime > 0 && bufferCount > 0) {
			bufferTime = totalBufferTime / bufferCount;
		}
		
		return bufferTime;
	}
}
