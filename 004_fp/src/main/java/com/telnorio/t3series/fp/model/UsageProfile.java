/*
 * Tracks a supply level over time against consumption for one resource, using the generic
 * supply/consume profile keyed by date-time. The constructor lays a base supply count over the
 * whole start-to-end window. Later supply additions and removals are measured from that base and
 * run from the given moment to the window end, while usages consume over single time sections.
 * Query methods turn available ranges into time sections, report supply above the base, and list
 * the moments where consumption exceeds supply. Two nested subclasses provide the integer and
 * double arithmetic that the base profile needs.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

public abstract class UsageProfile<T extends Number> extends SupplyConsumeProfile<LocalDateTime, T> implements Serializable {
	private static final long serialVersionUID = 5647269371387994704L;
	
	/**
	 * This is the base supply over the whole window; setSupply, addSupply and
	 * getSupplyInformation(LocalDateTime) all measure relative to it.
	 */
	private T supplyCount;
	private final LocalDateTime	startDateTime;
	private final LocalDateTime	endDateTime;

	public UsageProfile(LocalDateTime startDateTime, LocalDateTime endDateTime, T count) {
		super.addSupply(startDateTime, endDateTime, count);
		this.supplyCount = count;
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
	}

	/**
	 * Removes the old base at the start moment before laying the new base over the window, so the
	 * two values do not stack.
	 */
	public void setSupplyCount(T supplyCount) {
		super.removeSupply(startDateTime, this.supplyCount);
		this.supplyCount = supplyCount;
		super.addSupply(startDateTime, endDateTime, this.supplyCount);
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void initConsumption() {
		super.initConsumption();
	}
	
	public TimeSectionLists getAvailableTimeSections(T need) {
		TimeSectionLists availableTimeSections = new TimeSectionLists();
		SortedSet<IndexedRange<LocalDateTime>> available = super.getAvailable(need, true);
		for(IndexedRange<LocalDateTime> indexedRange: available) {
			availableTimeSections.addTimeSection(new TimeSection(indexedRange.getStart(), indexedRange.getEnd()));
		}
		return availableTimeSections;
	}

	@Override
	public boolean setSupply(LocalDateTime dateTime, T count) {
		// The stored value is the base plus count, so passing 0 sets that point back to the base
		// level.
		return super.setSupply(dateTime, add(supplyCount, count));
	}

	@Override
	public boolean addSupply(LocalDateTime dateTime, T count) {
		T targetValue = add(supplyCount, count);
		T supplyValue = super.getSupplyValue(dateTime);

		T gap = subtract(targetValue, supplyValue);

		if(valueBigger(gap, valueZero())) {
			return super.addSupply(dateTime, endDateTime, gap);
		}
		else if(valueSmaller(gap, valueZero())) {
			return removeSupply(dateTime, endDateTime, valueNegative(gap));
		}
		return true;
	}

	public T getSupply(LocalDateTime dateTime) {
		return super.getSupplyValue(dateTime);
	}

	@Override
	public boolean removeSupply(LocalDateTime dateTime, T value) {
		return super.removeSupply(dateTime, endDateTime, value);
	}

	public boolean containsSupply(LocalDateTime dateTime) {
		return super.existSupplyAt(dateTime);
	}

	/**
	 * Differs from addUsage only in passing false instead of true as the last argument to
	 * addConsume.
	 */
	public boolean addUsageAbsolutely(TimeSection usage, T count) {
		return super.addConsume(usage.getStartDateTime(), usage.getEndDateTime(), count, false);
	}

	public boolean addUsage(TimeSection activity, T count) {
		return super.addConsume(activity.getStartDateTime(), activity.getEndDateTime(), count, true);
	}

	public boolean removeUsage(TimeSection timeSection, T count) {
		return super.removeConsume(timeSection.getStartDateTime(), timeSection.getEndDateTime(), count);
	}

	public SortedMap<LocalDateTime, T> getSupplyInformation() {
		// Returns a new TreeMap, so callers can change the result without touching the profile's
		// own map.
		return new TreeMap<LocalDateTime, T>(super.getSupplyProfiles());
	}

	public T getSupplyInformation(LocalDateTime dateTime) {
		// Reports the supply at dateTime above the base, so a point at exactly the base level
		// gives zero.
		return subtract(super.getSupplyValue(dateTime),  supplyCount);
	}

	public SortedMap<LocalDateTime, T> getProfileInformation() {
		return new TreeMap<LocalDateTime, T>(super.getConsumeProfiles());
	}
	
	public SortedMap<LocalDateTime, T> getOverUsedProfile(){
		SortedMap<LocalDateTime, T> result = new TreeMap<>();
		// Keeps only the moments whose available value is below zero and stores each shortfall as
		// a positive amount; for example, an available value of -3 is recorded as 3.
		for(Map.Entry<LocalDateTime, T> entry : super.getAvailableProfiles().entrySet()) {
			LocalDateTime dateTime = entry.getKey();
    		T value = entry.getValue();
    		if(super.valueSmaller(value, valueZero())) {
    			result.put(dateTime, valueNegative(value));
    		}
		}
		
		return result;
	}

	public boolean isAvailableTimeSection(TimeSection timeSection, T count) {
		return super.isAvailable(timeSection.getStartDateTime(), timeSection.getEndDateTime(), count, true);
	}

	public T getSupplyCount() {
		return supplyCount;
	}

	/**
	 * Integer arithmetic with the full date-time range as index bounds; getNextIdx returns its
	 * argument unchanged.
	 */
	public static class UsageProfileByInteger extends UsageProfile<Integer> {
		private static final long serialVersionUID = 8843753847987070245L;

		public UsageProfileByInteger(LocalDateTime startDateTime, LocalDateTime endDateTime, int count) {
			super(startDateTime, endDateTime, count);
		}

		@Override
		protected Integer valueZero() { return 0; }

		@Override
		protected Integer valueNegative(Integer value) { return -value; }

		@Override
		protected Integer add(Integer value1, Integer value2) { return value1 + value2; }

		@Override
		protected Integer subtract(Integer value1, Integer value2) { return value1 - value2; }

		@Override
		protected Integer getMinValue() { return Integer.MIN_VALUE; }

		@Override
		protected Integer getMaxValue() { return Integer.MAX_VALUE; }

		@Override
		protected Integer getBaseValue() { return 0; }

		@Override
		protected LocalDateTime getMinIdx() { return DateTimes.MIN; }

		@Override
		protected LocalDateTime getMaxIdx() { return DateTimes.MAX; }

		@Override
		protected LocalDateTime getBaseIdx() { return DateTimes.MIN; }

		@Override
		protected LocalDateTime getNextIdx(LocalDateTime idx) { return idx; }
	}

	/**
	 * Same date-time bounds as the integer variant, but quantities can be fractional.
	 */
	public static class UsageProfileByDouble extends UsageProfile<Double> {
		private static final long serialVersionUID = -783524767568628044L;

		public UsageProfileByDouble(LocalDateTime startDateTime, LocalDateTime endDateTime, double count) {
			super(startDateTime, endDateTime, count);
		}

		@Override
		protected Double valueZero() { return 0.0; }

		@Override
		protected Double valueNegative(Double value) { return value * -1.0; }

		@Override
		protected Double add(Double value1, Double value2) { return value1 + value2; }

		@Override
		protected Double subtract(Double value1, Double value2) { return value1 - value2; }

		/**
		 * Uses -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double, not the
		 * most negative one.
		 */
		@Override
		protected Double getMinValue() { return -Double.MAX_VALUE; }

		@Override
		protected Double getMaxValue() { return Double.MAX_VALUE; }

		@Override
		protected Double getBaseValue() { return 0.0; }

		@Override
		protected LocalDateTime getMinIdx() { return DateTimes.MIN; }

		@Override
		protected LocalDateTime getMaxIdx() { return DateTimes.MAX; }

		@Override
		protected LocalDateTime getBaseIdx() { return DateTimes.MIN; }

		@Override
		protected LocalDateTime getNextIdx(LocalDateTime idx) { return idx; }
	}
}
