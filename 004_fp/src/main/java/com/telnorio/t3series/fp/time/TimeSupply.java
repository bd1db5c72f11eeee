/*
 * Spends a required process time across consecutive time sections, each with a multiplier, walking
 * forward or backward through a date window. subMap narrows the map to the window, and a
 * TimeSectionLists iterator yields the sections in the chosen direction along with their
 * multipliers. createTimeSupply then consumes the effective time of each section in turn until the
 * request is met. The result holds the date where consumption stopped, the effective time
 * supplied, the wall-clock millis used, and the effective time taken from each section.
 */
package com.telnorio.t3series.fp.time;

import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class TimeSupply {
	/**
	 * Where consumption stopped: the computed target date, or the window end (ascending) or start
	 * (descending) when the window ran out first.
	 */
	private final LocalDateTime date;
	/**
	 * The full request when it fit, otherwise only what the window could supply.
	 */
	private final long supplyTime;	        // Unit : msec.
	/**
	 * Wall-clock millis of the sections used, with the last section trimmed.
	 */
	private final long realTime;            // Unit : msec.
	/**
	 * Effective millis taken from each used section, keyed by that section or by its trimmed part.
	 */
	private final TreeMap<TimeSection, Long> timeSectionDetails;   // Unit : msec.


	private TimeSupply(LocalDateTime date, long supplyTime, long realTime, TreeMap<TimeSection, Long> timeSectionDetails) {
		this.date = date;
		this.supplyTime = supplyTime;
		this.realTime = realTime;
		this.timeSectionDetails = timeSectionDetails;
	}

	public LocalDateTime getDate() {
		return date;
	}

	public long getSupplyTime() {
		return supplyTime;
	}

	public long getRealTime() {
		return realTime;
	}

	/**
	 * Returns the internal map itself, so changes a caller makes alter this supply.
	 */
	public TreeMap<TimeSection, Long> getTimeSectionDetails() {
		return timeSectionDetails;
	}

	public static <T> NavigableMap<TimeSection, T> subMap(NavigableMap<TimeSection, T> timeMultipliers, LocalDateTime fromDate, LocalDateTime toDate, boolean asc) {
		TimeSection startFenceTimeSection = getStartFenceTimeSection(timeMultipliers, fromDate, asc);

		// Keys run from the fence, inclusive, up to but not including a zero-length section at
		// toDate.
		return timeMultipliers.subMap(startFenceTimeSection, true, new TimeSection(toDate, toDate), false);
	}

	/**
	 * Starts from a zero-length section at the fence date and uses the key just before it instead
	 * when descending, or when ascending and that key ends after the fence; ascending with fence
	 * 10:00, a preceding 09:00-11:00 is kept, while a preceding 09:00-10:00 leaves the fence
	 * itself.
	 */
	private static <T> TimeSection getStartFenceTimeSection(NavigableMap<TimeSection, T> timeMultipliers, LocalDateTime startFenceDate, boolean asc) {
		TimeSection startFenceTimeSection = new TimeSection(startFenceDate, startFenceDate);
		SortedMap<TimeSection, T> headMap = timeMultipliers.headMap(startFenceTimeSection);
		if (!headMap.isEmpty()) {
			TimeSection headMapLastTimeSection = headMap.lastKey();
			if (headMapLastTimeSection != null) {
				if (!asc || headMapLastTimeSection.getEndDateTime().isAfter(startFenceDate)) {
					return headMapLastTimeSection;
				}
			}
		}

		return startFenceTimeSection;
	}

	public static TimeSupply createTimeSupply(LocalDateTime startDate, LocalDateTime endDate, long processTime, NavigableMap<TimeSection, Number> timeMultipliers, boolean isAsc) {
		NavigableMap<TimeSection, Number> subMap = subMap(timeMultipliers, startDate, endDate, isAsc);

		TimeSectionLists.TimeSectionIterator timeSectionIterator;
		if (isAsc) timeSectionIterator = new TimeSectionLists.AscendingTimeSectionIterator(subMap, startDate, endDate);
		else timeSectionIterator = new TimeSectionLists.DescendingTimeSectionIterator(subMap, startDate, endDate);

		long leftTime = processTime;
		long realProcessTime = 0;
		TreeMap<TimeSection, Long> timeSectionDetails = new TreeMap<>();
		while (timeSectionIterator.hasNext()) {
			TimeSection multipleTimeSection = timeSectionIterator.next();
			Number multiplier = timeSectionIterator.getNumber();

			// The effective time a section supplies is its length divided by the multiplier;
			// sections supplying zero are skipped and add nothing to the real time.
			long calculatedTimePhasedProcessTime = (long) calculateProcessTime(multipleTimeSection, multiplier);
			if (calculatedTimePhasedProcessTime == 0) continue;

			// The full section length is added first and trimmed later if this section turns out
			// to be the last one.
			realProcessTime += multipleTimeSection.getInterval().getMillis();

			//해당 시간대에 소모할 수 있는 처리시간 보다 해당 시간대 처리할수 있는 시간이 길다면 해당 시간대의 정확한 위치를 파악
			long overTime = calculatedTimePhasedProcessTime - leftTime;
			// overTime is the surplus effective time this section has beyond what is still needed.
			leftTime -= calculatedTimePhasedProcessTime;

			// Zero surplus means the request ends exactly at this section's boundary.
			if (overTime >= 0) {
				double multiplierValue = multiplier.doubleValue();
				LocalDateTime targetDate;

				if (isAsc) {
					// The surplus is turned back into wall-clock time by the multiplier and cut
					// from the section end: a 60-minute section at multiplier 2 supplies 30
					// minutes, so with 20 left, overTime is 10 and the target falls 20 minutes
					// before the end.
					targetDate = DateTimes.asLocalDateTime(multipleTimeSection.getEndMillis() - (long) (overTime * multiplierValue));
					timeSectionDetails.put(new TimeSection(multipleTimeSection.getStartDateTime(), targetDate)
							, calculatedTimePhasedProcessTime - overTime);
				} else {
					// Walking backward, the unused wall-clock part is cut from the start instead.
					targetDate = DateTimes.asLocalDateTime(multipleTimeSection.getStartMillis() + (long) (overTime * multiplierValue));
					timeSectionDetails.put(new TimeSection(targetDate, multipleTimeSection.getEndDateTime())
							, calculatedTimePhasedProcessTime - overTime);
				}

				//마지막 시간대는 targetDate까지만 사용하므로 realProcessTime를 다시 계산해주어야함
				realProcessTime -= overTime * multiplierValue;

				// The request was met, so the full processTime is reported.
				return new TimeSupply(targetDate, processTime, realProcessTime, timeSectionDetails);
			} else {
				// Surplus is negative, so the whole section is consumed and the walk continues.
				timeSectionDetails.put(multipleTimeSection, calculatedTimePhasedProcessTime);
			}
		}

		// The window ran out with leftTime still owed, so only processTime - leftTime was
		// supplied, which is zero if no section was usable, and the window boundary in the walking
		// direction is reported.
		return (isAsc)
				? new TimeSupply(endDate, processTime - leftTime, realProcessTime, timeSectionDetails)
				: new TimeSupply(startDate, processTime - leftTime, realProcessTime, timeSectionDetails);
	}

	/**
	 * Divides interval millis by the multiplier, so 3,600,000 ms at 1.5 gives 2,400,000 effective
	 * ms.
	 */
	private static double calculateProcessTime(TimeSection timeSection, Number multiplier) {
		double tempMultiple = Numbers.divide(1.0, multiplier.doubleValue());
		return Numbers.multiply(tempMultiple, timeSection.getInterval().getMillis());
	}
}
