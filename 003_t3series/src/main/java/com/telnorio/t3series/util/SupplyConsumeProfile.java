/*
 * Tracks a quantity over an ordered index, either integer positions or dates, as three step
 * functions: supply, consumption, and the available level (supply minus consumption). Each step
 * function is a sorted map from a breakpoint to the level that holds from that key up to the next
 * key, and the base value applies before the first key. Every supply or consumption call updates
 * its own map and the available map by the same amount, so the available map matches only while
 * all changes go through these methods; initConsumption rebuilds it from supply. Subclasses fix
 * the index range, the value arithmetic and the value bounds, and their constructors seed a supply
 * over the whole range. Queries and getAvailable read the available map to find where the level is
 * at or above, or at or below, a threshold.
 */
package com.telnorio.t3series.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class SupplyConsumeProfile<T extends Comparable<T>, R extends Number> implements Serializable {
	private static final long serialVersionUID = 5647269371387994704L;

	/**
	 * Consumed amounts; every add and remove on this map floors its levels at the base value.
	 */
	private final SimpleProfile consume = new SimpleProfile();
	/**
	 * Supplied amounts; like consume, its levels are floored at the base value on add and remove.
	 */
	private final SimpleProfile supply = new SimpleProfile();
	/**
	 * Available level. Unlike the other two maps, its levels may drop below base, down to
	 * getMinValue, so over-consumption shows up as a negative stretch.
	 */
	private final SimpleProfile profile = new SimpleProfile();

	/**
	 * 두 수를 더함
	 *  */
	protected abstract R add(R value1, R value2);

	/**
	 * 두 수를 뺌 (value1 - value2)
	 *  */
	protected abstract R substract(R value1, R value2);

	/**
	 * 최소값
	 *  */
	protected abstract R getMinValue();

	/**
	 * 최대값
	 *  */
	protected abstract R getMaxValue();

	/**
	 * min, max 의 기본값. 각각 MIN_VALUE 와 MAX_VALUE 사이에 있어야 함
	 *  */
	protected abstract R getBaseValue();

	/**
	 * Every range passed to the maps is clamped into [getMinIdx, getMaxIdx], and getNextIdx widens
	 * a one-point range to the next index.
	 */
	protected abstract T getMinIdx();
	protected abstract T getMaxIdx();
	protected abstract T getBaseIdx();

	protected abstract T getNextIdx(T idx);

	protected boolean idxPrior(T idx1, T idx2)
	{
		return (idx1.compareTo(idx2) < 0);
	}

	protected boolean idxEquals(T idx1, T idx2)
	{
		return (idx1.compareTo(idx2) == 0);
	}

	protected boolean idxPosterior(T idx1, T idx2)
	{
		return (idx1.compareTo(idx2) > 0);
	}

	/**
	 * Comparisons go through doubleValue, so Integer and Double levels compare by numeric value;
	 * valueEquals is exact equality on the doubles.
	 */
	protected boolean valueBigger(R value1, R value2)
	{
		return value1.doubleValue() > value2.doubleValue();
	}

	protected boolean valueEquals(R value1, R value2)
	{
		return value1.doubleValue() == value2.doubleValue();
	}

	protected boolean valueSmaller(R value1, R value2)
	{
		return value1.doubleValue() < value2.doubleValue();
	}

	protected abstract R valueZero();

	protected abstract R valueNegative(R value);

	/**
	 * With upper, a level is available when it is at or above base; without upper, when it is at
	 * or below base. A level equal to base, e.g. base 3 and value 3, passes both ways.
	 */
	protected boolean valueAvailble(R base, R value, boolean upper)
	{
		return (upper && !valueBigger(base, value)) || (!upper && !valueSmaller(base, value));
	}

	protected boolean isZero(R value1)
	{
		return (value1.doubleValue() == 0.0);
	}

	/**
	 * With no breakpoints left, every lookup falls back to the base value.
	 */
	public void reset()
	{
		consume.clear();
		supply.clear();
		profile.clear();
	}

	/**
	 * Drops all consumption and makes available equal to supply, so consumption can be re-added
	 * from scratch.
	 */
	public void initConsumption()
	{
		consume.clear();
		profile.copyFrom(supply);
	}

	/**
	 * Raises supply from idx to the max index; the breakpoint written at the max index restores
	 * the level there.
	 */
	public boolean addSupply(T idx, R value)
	{
		return addSupply(idx, getMaxIdx(), value);
	}

	/**
	 * Merges another profile's supply and consumption into this one. Its maps hold levels, not
	 * amounts, so each breakpoint becomes the step from the previous level, added from that key to
	 * the max index: supply {0:5, 4:2} becomes addSupply(0, 5) and then addSupply(4, -3).
	 */
	public boolean apply(SupplyConsumeProfile<T, R> other)
	{
		boolean result = true;
		R prev = null;
		for (Map.Entry<T, R> entry : other.supply.getProfiles().entrySet())
		{
			R value = entry.getValue();
			if (prev != null)
			{
				value = substract(value, prev);
			}
			// With &=, every entry is still applied after a false result.
			result &= addSupply(entry.getKey(), value);
			prev = entry.getValue();
		}

		prev = null;
		for (Map.Entry<T, R> entry : other.consume.getProfiles().entrySet())
		{
			R value = entry.getValue();
			if (prev != null)
			{
				value = substract(value, prev);
			}
			result &= addConsume(entry.getKey(), value);
			prev = entry.getValue();
		}
		return result;
	}

	/**
	 * Overwrites only the breakpoint at idx, in both supply and available, with no range
	 * arithmetic; the new level lasts until the next existing key.
	 */
	protected boolean setSupply(T idx, R value)
	{
		profile.setProfile(idx, value);
		return supply.setProfile(idx, value);
	}

	/**
	 * Supply and available change by the same amount over the same range, so available stays
	 * supply minus consumption.
	 */
	public boolean addSupply(T start, T end, R value)
	{
		profile.addProfile(start, end, value);
		return supply.addProfile(start, end, value);
	}

	public R getSupplyValue(T idx)
	{
		return supply.getProfile(idx);
	}

	public R getMaxSupplyValue(T start, T end)
	{
		return supply.getMaxProfile(start, end);
	}

	public R getMinSupplyValue(T start, T end)
	{
		return supply.getMinProfile(start, end);
	}

	public boolean removeSupply(T idx, R value)
	{
		return removeSupply(idx, getMaxIdx(), value);
	}

	/**
	 * Available may go below base here, while supply itself stops at base.
	 */
	public boolean removeSupply(T start, T end, R value)
	{
		profile.removeProfile(start, end, value, false);
		return supply.removeProfile(start, end, value, true);
	}

	public boolean addConsume(T idx, R value)
	{
		return addConsume(idx, value, false);
	}

	/**
	 * With checkSupply, the value is first checked against the available level at idx alone; the
	 * range overload then checks the minimum over [idx, max index).
	 */
	public boolean addConsume(T idx, R value, boolean checkSupply)
	{
		if (checkSupply)
		{
			if (valueBigger(value, getAvailableValue(idx)))
			{
				return false;
			}
		}
		return addConsume(idx, getMaxIdx(), value, checkSupply);
	}

	public boolean addConsume(T start, T end, R value)
	{
		return addConsume(start, end, value, false);
	}

	/**
	 * Without checkSupply, the consumption is booked even if it drives available negative.
	 */
	public boolean addConsume(T start, T end, R value, boolean checkSupply)
	{
		if (checkSupply)
		{
			// Smallest available level in the range, counting the level already in effect at
			// start. For example, available {0:5, 3:2} with a request of 4 over [1, 6) finds
			// minimum 2, so the request is refused.
			final R min = profile.getMinimumProfileValue(start, end);
			if (valueBigger(value, min))
			{
				return false;
			}
		}
		// Available is lowered with getMinValue as floor, then the amount is recorded in consume.
		profile.removeProfile(start, end, value, false);
		return consume.addProfile(start, end, value);
	}

	public R getConsumeValue(T idx)
	{
		return consume.getProfile(idx);
	}

	public R getMaxConsumeValue(T start, T end)
	{
		return consume.getMaxProfile(start, end);
	}

	public R getMinConsumeValue(T start, T end)
	{
		return consume.getMinProfile(start, end);
	}

	public boolean removeConsume(T idx, R value)
	{
		return removeConsume(idx, getMaxIdx(), value);
	}

	/**
	 * Reverses addConsume: available is raised, and the consumed level is lowered with base as
	 * floor.
	 */
	public boolean removeConsume(T start, T end, R value)
	{
		profile.addProfile(start, end, value);
		return consume.removeProfile(start, end, value, true);
	}

	public SortedSet<IndexedRange<T>> getAvailable(R baseValue, boolean upper)
	{
		return profile.getAvailableProfile(baseValue, upper);
	}

	public R getAvailableValue(T idx)
	{
		return profile.getProfile(idx);
	}

	public R getMaxAvailableValue(T start, T end)
	{
		return profile.getMaxProfile(start, end);
	}

	public R getMinAvailableValue(T start, T end)
	{
		return profile.getMinProfile(start, end);
	}

	/**
	 * Checks each level in effect over the clamped range, including the one already holding at
	 * start.
	 */
	public boolean isAvailable(T start, T end, R baseValue, boolean upper)
	{
		return profile.isAvailable(start, end, baseValue, upper);
	}

	/**
	 * Date bounds come from the constructor. getNextIdx returns the same date, so when the clamped
	 * start and end coincide the range is empty and add or remove changes nothing.
	 */
	public static class ProfileByDateInteger extends SupplyConsumeProfile<Date, Integer> {
		private static final long serialVersionUID = 8843753847987070245L;

		private final Date startDate;
		private final Date endDate;

		public ProfileByDateInteger(Date startDate, Date endDate, int count) {
			this.startDate = startDate;
			this.endDate = endDate;
			// Must run after the fields are set, because the range is clamped with getMinIdx and
			// getMaxIdx.
			super.addSupply(getMinIdx(), getMaxIdx(), count);
		}

		@Override
		protected Integer add(Integer value1, Integer value2) {
			return value1.intValue() + value2.intValue();
		}

		@Override
		protected Integer substract(Integer value1, Integer value2) {
			return value1.intValue() - value2.intValue();
		}

		@Override
		protected Date getMinIdx() {
			return startDate;
		}

		@Override
		protected Date getMaxIdx() {
			return endDate;
		}

		@Override
		protected Integer getMinValue() {
			return Integer.MIN_VALUE;
		}

		@Override
		protected Integer getMaxValue() {
			return Integer.MAX_VALUE;
		}

		@Override
		protected Integer getBaseValue() {
			return 0;
		}

		@Override
		protected Date getBaseIdx() {
			return startDate;
		}

		@Override
		protected Date getNextIdx(Date idx) {
			return idx;
		}

		@Override
		protected Integer valueNegative(Integer value) {
			return -value;
		}

		@Override
		protected Integer valueZero() {
			return 0;
		}
	}

	public static class ProfileByDateDouble extends SupplyConsumeProfile<Date, Double> {
		private static final long serialVersionUID = -783524767568628044L;

		private final Date startDate;
		private final Date endDate;

		public ProfileByDateDouble(Date startDate, Date endDate, double count) {
			this.startDate = startDate;
			this.endDate = endDate;
			super.addSupply(getMinIdx(), getMaxIdx(), count);
		}

		@Override
		protected Double add(Double value1, Double value2) {
			return value1 + value2;
		}

		@Override
		protected Double substract(Double value1, Double value2) {
			return value1 - value2;
		}

		@Override
		protected Date getMinIdx() {
			return startDate;
		}

		@Override
		protected Date getMaxIdx() {
			return endDate;
		}

		@Override
		protected Double getMinValue() {
			return -Double.MAX_VALUE;
		}

		@Override
		protected Double getMaxValue() {
			return Double.MAX_VALUE;
		}

		@Override
		protected Double getBaseValue() {
			return 0.0;
		}

		@Override
		protected Date getBaseIdx() {
			return startDate;
		}

		@Override
		protected Date getNextIdx(Date idx) {
			return idx;
		}

		@Override
		protected Double valueNegative(Double value) {
			return -value;
		}

		@Override
		protected Double valueZero() {
			return 0.0;
		}
	}

	/**
	 * getNextIdx steps by one, so a single index i is treated as [i, i+1).
	 */
	public static class ProfileByIndexInteger extends SupplyConsumeProfile<Integer, Integer> {
		private static final long serialVersionUID = 4147360095180831676L;

		private final int startIdx;
		private final int endIdx;

		public ProfileByIndexInteger(int startIdx, int endIdx, int count) {
			this.startIdx = startIdx;
			this.endIdx = endIdx;
			// For example, (0, 10, 5) leaves both supply and available as {0:5, 10:0}.
			super.addSupply(getMinIdx(), getMaxIdx(), count);
		}

		@Override
		protected Integer add(Integer value1, Integer value2) {
			return value1.intValue() + value2.intValue();
		}

		@Override
		protected Integer substract(Integer value1, Integer value2) {
			return value1.intValue() - value2.intValue();
		}

		@Override
		protected Integer getMinIdx() {
			return startIdx;
		}

		@Override
		protected Integer getMaxIdx() {
			return endIdx;
		}

		@Override
		protected Integer getMinValue() {
			return Integer.MIN_VALUE;
		}

		@Override
		protected Integer getMaxValue() {
			return Integer.MAX_VALUE;
		}

		@Override
		protected Integer getBaseValue() {
			return 0;
		}

		@Override
		protected Integer getBaseIdx() {
			return startIdx;
		}

		@Override
		protected Integer getNextIdx(Integer idx) {
			return idx + 1;
		}

		@Override
		protected Integer valueNegative(Integer value) {
			return -value;
		}

		@Override
		protected Integer valueZero() {
			return 0;
		}
	}

	public static class ProfileByIndexDouble extends SupplyConsumeProfile<Integer, Double> {
		private static final long serialVersionUID = -6189721697965073425L;

		private final int startIdx;
		private final int endIdx;

		public ProfileByIndexDouble(int startIdx, int endIdx, double count) {
			this.startIdx = startIdx;
			this.endIdx = endIdx;
			super.addSupply(getMinIdx(), getMaxIdx(), count);
		}

		@Override
		protected Double add(Double value1, Double value2) {
			return value1 + value2;
		}

		@Override
		protected Double substract(Double value1, Double value2) {
			return value1 - value2;
		}

		@Override
		protected Integer getMinIdx() {
			return startIdx;
		}

		@Override
		protected Integer getMaxIdx() {
			return endIdx;
		}

		@Override
		protected Double getMinValue() {
			return -Double.MAX_VALUE;
		}

		@Override
		protected Double getMaxValue() {
			return Double.MAX_VALUE;
		}

		@Override
		protected Double getBaseValue() {
			return 0.0;
		}

		@Override
		protected Integer getBaseIdx() {
			return startIdx;
		}

		@Override
		protected Integer getNextIdx(Integer idx) {
			return idx + 1;
		}

		@Override
		protected Double valueNegative(Double value) {
			return -value;
		}

		@Override
		protected Double valueZero() {
			return 0.0;
		}
	}

	/**
	 * Used by getAvailableProfile as a half-open range [start, end). Ordering by start, then end,
	 * keeps a TreeSet of ranges in index order.
	 */
	public static class IndexedRange<T extends Comparable<T>> implements Comparable<IndexedRange<T>>
	{
		private final T start;
		private final T end;

		public IndexedRange(T start, T end)
		{
			this.start = start;
			this.end = end;
		}

		@Override
		public int compareTo(IndexedRange<T> o) {
			int compareTo = start.compareTo(o.start);
			if (compareTo != 0)
			{
				return compareTo;
			}
			return end.compareTo(o.end);
		}

		public T getStart() {
			return start;
		}

		public T getEnd() {
			return end;
		}

		@Override
		public String toString()
		{
			return "["+start+":"+end+"]";
		}
	}

	/**
	 * Step function on a TreeMap. As an inner class it uses the enclosing profile's index and
	 * value hooks, and it compares itself with the enclosing available map to choose its floor.
	 */
	private class SimpleProfile implements Serializable {
		private static final long serialVersionUID = -5735947120522089828L;

		private final SortedMap<T, R> profile = new TreeMap<>();

		public void clear() {
			profile.clear();
		}

		/**
		 * Entries are copied into this map, so the two maps change independently afterwards.
		 */
		private void copyFrom(SimpleProfile profile) {
			clear();
			this.profile.putAll(profile.getProfiles());
		}

		private boolean setProfile(T idx, R value)
		{
			profile.put(idx, value);
			return true;
		}

		/**
		 * Adds value over [start, end), clamped to [min index, max index], and restores the old
		 * level at end so the change stops there. Levels stay between the base value and the max
		 * value; in the available profile the floor is the min value instead. Example with base 0
		 * and max index 10: {0:5, 4:2} plus 3 over [2, 6) gives {0:5,
		 * 2:8, 4:5, 6:2}.
		 */
		public boolean addProfile(T start, T end, R value)
		{
			IndexedRange<T> adjust = adjust(start, end);
			start = adjust.start;
			end = adjust.end;
			if (idxEquals(start, end))
			{
				return true;
			}

			R baseValue = getBaseValue();
			R maxValue = getMaxValue();
			// The available map may hold negative levels, so its floor is getMinValue; supply and
			// consumption never go below base.
			R floorValue = this == SupplyConsumeProfile.this.profile ? getMinValue() : baseValue;
			SortedMap<T, R> localProfile = new TreeMap<>();
			List<T> useless = new ArrayList<>();
			// Level in effect at start, counting a breakpoint at start itself.
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			// The new start breakpoint is compared with this level; if start is already a key, it
			// is the level of the key before it.
			R prevValue = !profile.containsKey(start) ? startPreviousValue : getPreviousValue(start, false, baseValue);

			R neoValue = validate(SupplyConsumeProfile.this.add(startPreviousValue, value), floorValue, maxValue);
			prevValue = putValueIfNotSuccesiveRedundant(start, localProfile, useless, neoValue, prevValue);

			// Shifts each existing breakpoint inside the range. A key at start gives the value
			// just written, so it is neither rewritten nor removed.
			for(T key : profile.subMap(start, end).keySet())
			{
				neoValue = validate(SupplyConsumeProfile.this.add(profile.get(key), value), floorValue, maxValue);
				prevValue = putValueIfNotSuccesiveRedundant(key, localProfile, useless, neoValue, prevValue);
			}

			// Restores the original level at end so the change stops there. For example, with base
			// 0, {0:5} plus 3 over [2, 6) writes 2:8, then 6:5.
			R endPreviousValue = getPreviousValue(end, true, startPreviousValue);
			neoValue = validate(endPreviousValue, floorValue, maxValue);
			prevValue = putValueIfNotSuccesiveRedundant(end, localProfile, useless, neoValue, prevValue);

			// Changes are staged and applied only after the loop, because removing keys while
			// iterating the live subMap view would break the iteration.
			for (T removal : useless)
			{
				profile.remove(removal);
			}
			profile.putAll(localProfile);
			return true;
		}

		/**
		 * A breakpoint is written only when its level differs from the last level written. An
		 * equal level makes the key redundant, so an existing key is queued for removal unless
		 * this pass kept it; for example, prev 5 and value 5 at key 4 queues 4.
		 */
		private R putValueIfNotSuccesiveRedundant(T key, SortedMap<T, R> beKept, List<T> beRemoved, R value, R prevValue)
		{
			if (!valueEquals(prevValue, value))
			{
				beKept.put(key, value);
				prevValue = value;
			}
			else if (!beKept.containsKey(key))
			{
				beRemoved.add(key);
			}
			return prevValue;
		}

		/**
		 * Works like addProfile but subtracts; checkBaseValue picks base (supply, consumption) or
		 * getMinValue (available) as the floor. For example, {0:5, 10:0} minus 7 over [0, 10),
		 * floored at base, empties the map, because each level becomes 0 and equals the default
		 * before the first key.
		 */
		public boolean removeProfile(T start, T end, R value, boolean checkBaseValue)
		{
			IndexedRange<T> adjust = adjust(start, end);
			start = adjust.start;
			end = adjust.end;
			if (idxEquals(start, end))
			{
				return true;
			}

			R baseValue = getBaseValue();
			R minValue = getMinValue();
			R maxValue = getMaxValue();
			SortedMap<T, R> localProfile = new TreeMap<>();
			List<T> removals = new ArrayList<>();
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			R prevValue = !profile.containsKey(start) ? startPreviousValue : getPreviousValue(start, false, baseValue);

			R neoValue = validate(SupplyConsumeProfile.this.substract(startPreviousValue, value), checkBaseValue ? baseValue : minValue, maxValue);
			prevValue = putValueIfNotSuccesiveRedundant(start, localProfile, removals, neoValue, prevValue);

			for(T key : profile.subMap(start, end).keySet())
			{
				neoValue = validate(SupplyConsumeProfile.this.substract(profile.get(key), value), checkBaseValue ? baseValue : minValue, maxValue);
				prevValue = putValueIfNotSuccesiveRedundant(key, localProfile, removals, neoValue, prevValue);
			}

			R endPreviousValue = getPreviousValue(end, true, startPreviousValue);
			// The restored level at end is floored the same way as the levels above.
			neoValue = validate(endPreviousValue, checkBaseValue ? baseValue : minValue, maxValue);
			prevValue = putValueIfNotSuccesiveRedundant(end, localProfile, removals, neoValue, prevValue);
			for (T removal : removals)
			{
				profile.remove(removal);
			}
			profile.putAll(localProfile);
			return true;
		}

		public R getProfile(T idx)
		{
			return getPreviousValue(idx, true, getBaseValue());
		}

		/**
		 * The range is not clamped here.
		 */
		public R getMinimumProfileValue(T start, T end)
		{
			SortedSet<R> profileValues = getProfileValues(start, end);
			return profileValues.isEmpty() ? getBaseValue() : profileValues.first();
		}

		public R getMaximumProfileValue(T start, T end)
		{
			SortedSet<R> profileValues = getProfileValues(start, end);
			return profileValues.isEmpty() ? getBaseValue() : profileValues.last();
		}

		public SortedSet<R> getProfileValues(T start, T end)
		{
			// The TreeSet sorts levels and drops duplicates, so first and last give the minimum
			// and maximum.
			SortedSet<R> result = new TreeSet<>();
			result.add(getPreviousValue(start, true, getBaseValue()));
			result.addAll(profile.subMap(start, end).values());
			return result;
		}

		/**
		 * Starts from getMaxValue and never returns less than base, so available {0:-2} yields
		 * base, not -2.
		 */
		public R getMinProfile(T start, T end)
		{
			R baseValue = getBaseValue();
			R value = getMaxValue();
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			if (valueSmaller(startPreviousValue, value))
			{
				value = startPreviousValue;
			}
			for (R valueLocal : profile.subMap(start, end).values())
			{
				if (valueSmaller(valueLocal, value))
				{
					value = valueLocal;
				}
			}
			return valueSmaller(value, baseValue) ? baseValue : value;
		}

		/**
		 * The largest level in effect over [start, end), raised to base when no level exceeds it.
		 */
		public R getMaxProfile(T start, T end)
		{
			R baseValue = getBaseValue();
			R value = getMinValue();
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			if (valueBigger(startPreviousValue, value))
			{
				value = startPreviousValue;
			}
			for (R valueLocal : profile.subMap(start, end).values())
			{
				if (valueBigger(valueLocal, value))
				{
					value = valueLocal;
				}
			}
			return valueBigger(value, baseValue) ? value : baseValue;
		}

		/**
		 * Walks the breakpoints from the base level at the min index. Each time an available run
		 * ends at a key whose level fails the test, it emits [run start, key); a run still open at
		 * the end closes at the max index. For example, min 0, max 10, levels {0:3, 4:0, 7:2},
		 * basevalue 1 and upper give [0:4] and [7:10].
		 */
		public SortedSet<IndexedRange<T>> getAvailableProfile(R basevalue, boolean upper)
		{
			SortedSet<IndexedRange<T>> result = new TreeSet<>();
			T maxIdx = getMaxIdx();
			T presentIdx = getMinIdx();
			R presentValue = getBaseValue();
			for(Map.Entry<T, R> entry : profile.entrySet())
			{
				T idx = entry.getKey();
				R value = entry.getValue();
				boolean previousValueAvailble = valueAvailble(basevalue, presentValue, upper);
				boolean presentValueAvailble = valueAvailble(basevalue, value, upper);
				if(previousValueAvailble && presentValueAvailble)
				{
					// Within an available run, presentIdx stays at the run's first key.
					continue;
				}
				if(previousValueAvailble && !idxEquals(presentIdx, idx))
				{
					if((upper && valueSmaller(value, basevalue)) || (!upper && valueBigger(value, basevalue)))
					{
						result.add(new IndexedRange<>(presentIdx, idx));
					}
				}
				presentIdx = idx;
				presentValue = value;
			}
			if(valueAvailble(basevalue, presentValue, upper) && !idxEquals(presentIdx, maxIdx))
			{
				result.add(new IndexedRange<>(presentIdx, maxIdx));
			}
			return result;
		}

		public boolean isAvailable(T start, T end, R basevalue, boolean upper)
		{
			IndexedRange<T> adjust = adjust(start, end);
			start = adjust.start;
			end = adjust.end;
			R preValue = getPreviousValue(start, true, getBaseValue());
			if(!valueAvailble(basevalue, preValue, upper))
			{
				return false;
			}
			for(R value : profile.subMap(start, end).values())
			{
				if(!valueAvailble(basevalue, value, upper))
				{
					return false;
				}
			}
			return true;
		}

		/**
		 * When the clamped ends coincide, end moves to getNextIdx(start); for integer indexes,
		 * start=end=5 becomes [5, 6).
		 */
		private IndexedRange<T> adjust(T start, T end)
		{
			T minIdx = getMinIdx();
			T maxIdx = getMaxIdx();
			start = validate(start, minIdx, maxIdx);
			end = validate(end, minIdx, maxIdx);
			if (idxEquals(start, end))
			{
				end = getNextIdx(start);
			}
			return new IndexedRange<>(start, end);
		}

		/**
		 * With inclusive, a key at idx wins; otherwise the level of the greatest key strictly
		 * before idx is used, or defaultValue if there is none.
		 */
		private R getPreviousValue(T idx, boolean inclusive, R defaultValue)
		{
			if (inclusive)
			{
				final R r = profile.get(idx);
				if (r != null)
				{
					return r;
				}
			}

			R previousValue;
			SortedMap<T, R> headMap = profile.headMap(idx);
			if (headMap.isEmpty())
			{
				previousValue = defaultValue;
			}
			else
			{
				final T key = headMap.lastKey();
				if (key == null)
				{
					previousValue = defaultValue;
				}
				else
				{
					previousValue = profile.get(key);
				}
			}
			return previousValue;
		}

		@SuppressWarnings("unused")
		private R getNextValue(T idx, boolean inclusive, R defaultValue)
		{
			if (inclusive)
			{
				final R r = profile.get(idx);
				if (r != null)
				{
					return r;
				}
			}
			R nextValue;
			SortedMap<T, R> tailMap = profile.tailMap(idx);
			if (tailMap.isEmpty())
			{
				nextValue = defaultValue;
			}
			else
			{
				final T key = tailMap.firstKey();
				if(key == null)
				{
					nextValue = defaultValue;
				}
				else
				{
					nextValue = profile.get(key);
				}
			}
			return nextValue;
		}

		/**
		 * A value not above smallest becomes smallest; a value above largest becomes largest.
		 */
		private R validate(R value, R smallest, R largest)
		{
			return valueBigger(value, smallest) ? valueBigger(value, largest) ? largest : value : smallest;
		}

		private T validate(T idx, T smallest, T largest)
		{
			return idxPrior(idx, smallest) ? smallest : idxPrior(idx, largest) ? idx : largest;
		}

		@SuppressWarnings("unused")
		public boolean existProfile(T idx)
		{
			return profile.containsKey(idx);
		}

		/**
		 * Returns the live map, so callers of the getters below can see and change the internal
		 * state.
		 */
		private SortedMap<T, R> getProfiles() {
			return profile;
		}

	}

	/**
	 * Prints each available breakpoint and its level to standard output.
	 */
	@SuppressWarnings("unused")
	public void testprint()
	{
		Iterator<T> iterator = profile.profile.keySet().iterator();
		while(iterator.hasNext())
		{
			T key = iterator.next();
			System.out.println(key+" "+profile.profile.get(key));
		}
	}

	@SuppressWarnings("unused")
	public boolean existSupplyAt(T idx)
	{
		return supply.existProfile(idx);
	}

	@SuppressWarnings("unused")
	public boolean existConsumptionAt(T idx)
	{
		return consume.existProfile(idx);
	}

	protected SortedMap<T, R> getAvailableProfiles()
	{
		return getProfiles(profile);
	}

	@SuppressWarnings("unused")
	protected SortedMap<T, R> getSupplyProfiles()
	{
		return getProfiles(supply);
	}

	@SuppressWarnings("unused")
	protected SortedMap<T, R> getConsumeProfiles()
	{
		return getProfiles(consume);
	}

	private SortedMap<T, R> getProfiles(SimpleProfile profile)
	{
		return profile.getProfiles();
	}

}
