/*
 * Tracks a resource as three step functions over an ordered index: supply, consumption, and what
 * remains available. Each map stores a value at the index where it begins, and the value holds
 * until the next key; an index before the first key reads as the base value. Supply changes go
 * into both the supply and available maps, while consumption is subtracted from available and
 * added to the consumption map, so available tracks supply minus consumption, subject to clamping.
 * initConsumption rebuilds available from supply. The nested subclasses fix the index and value
 * types and the index bounds.
 */
package com.telnorio.t3series.fp.util;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * T must be totally ordered by compareTo, since every map is a TreeMap keyed by it.
 */
public abstract class SupplyConsumeProfile<T extends Comparable<? super T>, R extends Number> implements Serializable {
	private static final long serialVersionUID = 5647269371387994704L;

	protected abstract R add(R value1, R value2);

	protected abstract R subtract(R value1, R value2);

	/**
	 * Floor for the available map only, which may go below the base value; supply and consumption
	 * are floored at getBaseValue.
	 */
	protected abstract R getMinValue();

	protected abstract R getMaxValue();

	protected abstract R getBaseValue();

	/**
	 * getMinIdx and getMaxIdx bound every range, because adjust clamps start and end into them.
	 */
	protected abstract T getMinIdx();

	protected abstract T getMaxIdx();

	protected abstract T getBaseIdx();

	/**
	 * Used only when a clamped range has start equal to end, to give that range a length;
	 * returning idx itself leaves such a range empty.
	 */
	protected abstract T getNextIdx(T idx);

	protected boolean idxPrior(T idx1, T idx2) {
		return idx1.compareTo(idx2) < 0;
	}

	protected boolean idxEquals(T idx1, T idx2) {
		return idx1.compareTo(idx2) == 0;
	}

	protected boolean idxPosterior(T idx1, T idx2) {
		return idx1.compareTo(idx2) > 0;
	}

	/**
	 * Values are compared through doubleValue, so these defaults serve any Number type; an Integer
	 * converts to double exactly.
	 */
	protected boolean valueBigger(R value1, R value2) {
		return value1.doubleValue() > value2.doubleValue();
	}

	protected boolean valueEquals(R value1, R value2) {
		return value1.doubleValue() == value2.doubleValue();
	}

	protected boolean valueSmaller(R value1, R value2) {
		return value1.doubleValue() < value2.doubleValue();
	}

	protected abstract R valueZero();

	protected abstract R valueNegative(R value1);

	/**
	 * With upper, a value qualifies when it is at least base; otherwise, when it is at most base.
	 * With base 3, value 3 qualifies either way, and value 5 qualifies only with upper.
	 */
	protected boolean valueAvailable(R base, R value, boolean upper) {
		return (upper && !valueBigger(base, value)) || (!upper && !valueSmaller(base, value));
	}

	protected boolean isZero(R value1) {
		return value1.doubleValue() == 0;
	}

	/**
	 * Consumption levels, floored at the base value.
	 */
	private final SimpleProfile consume = new SimpleProfile();
	private final SimpleProfile supply = new SimpleProfile();
	/**
	 * Available levels; unlike supply and consume, this map may drop to getMinValue, so a negative
	 * level shows consumption beyond supply.
	 */
	private final SimpleProfile profile = new SimpleProfile();

	public SupplyConsumeProfile() {
		// client extends this class for defining proper ranges and types of supply
		// profile.
	}

	/**
	 * Also empties the supply that a subclass constructor set up.
	 */
	public void reset() {
		consume.clear();
		supply.clear();
		profile.clear();
	}

	/**
	 * Drops recorded consumption and restarts available as a separate copy of supply, so later
	 * consumption changes leave the supply map as it is.
	 */
	public void initConsumption() {
		consume.clear();
		profile.copyFrom(supply);
	}

	/**
	 * The added supply runs from idx up to getMaxIdx, so it raises every later step.
	 */
	public boolean addSupply(T idx, R value) {
		return addSupply(idx, getMaxIdx(), value);
	}

	/**
	 * Replays another profile's supply and consumption onto this one. Each single-index add runs
	 * to getMaxIdx, so adding the difference between successive levels rebuilds the other map's
	 * step shape: supply {0:5, 6:2, 10:0} becomes addSupply(0, 5), addSupply(6, -3) and
	 * addSupply(10, -2).
	 */
	public boolean apply(SupplyConsumeProfile<T, R> other) {
		boolean result = true;
		R prev = null;
		// stored values are cumulative, so each step applies only the difference to the previous entry
		for (Map.Entry<T, R> entry : other.supply.getProfiles().entrySet()) {
			R value = entry.getValue();
			if (null != prev) {
				value = this.subtract(value, prev);
			}
			result &= this.addSupply(entry.getKey(), value);
			prev = entry.getValue();
		}
		// prev is reset so that the first consumption step is applied at its full level.
		prev = null;
		for (Map.Entry<T, R> entry : other.consume.getProfiles().entrySet()) {
			R value = entry.getValue();
			if (null != prev) {
				value = this.subtract(value, prev);
			}
			result &= this.addConsume(entry.getKey(), value);
			prev = entry.getValue();
		}
		return result;
	}

	/**
	 * Writes one key in supply and available alike. Later steps are left as they are, and the
	 * value at idx in available becomes the raw supply level, with no consumption subtracted.
	 */
	protected boolean setSupply(T idx, R value) {
		profile.setProfile(idx, value);
		return supply.setProfile(idx, value);
	}

	/**
	 * Raises both maps over [start, end), capped at getMaxValue; a negative value is floored at
	 * the base value in supply but at getMinValue in available.
	 */
	public boolean addSupply(T start, T end, R value) {
		profile.addProfile(start, end, value);
		return supply.addProfile(start, end, value);
	}

	public R getSupplyValue(T idx) {
		return supply.getProfile(idx);
	}

	/**
	 * Largest supply level over [start, end), counting the level in effect at start; never less
	 * than the base value.
	 */
	public R getMaxSupplyValue(T idx1, T idx2) {
		return supply.getMaxProfile(idx1, idx2);
	}

	public R getMinSupplyValue(T idx1, T idx2) {
		return supply.getMinProfile(idx1, idx2);
	}

	public boolean removeSupply(T idx, R value) {
		return removeSupply(idx, getMaxIdx(), value);
	}

	/**
	 * Supply is floored at the base value while available is floored at getMinValue, so removing
	 * more than is free drives available negative. With supply 5 and 4 consumed, available is 1;
	 * removing 3 gives supply 2 and available -2.
	 */
	public boolean removeSupply(T start, T end, R value) {
		profile.removeProfile(start, end, value, false);
		return supply.removeProfile(start, end, value, true);
	}

	public boolean addConsume(T idx, R value) {
		return addConsume(idx, value, false);
	}

	/**
	 * This pre-check looks only at the level at idx; the range call then also checks the minimum
	 * over [idx, getMaxIdx).
	 */
	public boolean addConsume(T idx, R value, boolean checkSupply) {
		if (checkSupply && valueBigger(value, getAvailableValue(idx))) {
			return false;
		}
		return addConsume(idx, getMaxIdx(), value, checkSupply);
	}

	public boolean addConsume(T start, T end, R value) {
		return addConsume(start, end, value, false);
	}

	/**
	 * With checkSupply, the call returns false and changes nothing if value exceeds the lowest
	 * available level over [start, end), counting the level at start. With available {0:5, 4:2},
	 * consuming 3 over [0, 6) is refused because 3 > 2. Without the check, available may fall
	 * below the base value.
	 */
	public boolean addConsume(T start, T end, R value, boolean checkSupply) {
		if (checkSupply) {
			R min = profile.getMinimumProfileValue(start, end);
			if (valueBigger(value, min)) {
				return false;
			}
		}
		// Available is lowered with getMinValue as its floor, while consumption gains the value
		// with the base value as its floor.
		profile.removeProfile(start, end, value, false);
		return consume.addProfile(start, end, value);
	}

	public R getConsumeValue(T idx) {
		return consume.getProfile(idx);
	}

	public R getMaxConsumeValue(T idx1, T idx2) {
		return consume.getMaxProfile(idx1, idx2);
	}

	public R getMinConsumeValue(T idx1, T idx2) {
		return consume.getMinProfile(idx1, idx2);
	}

	public boolean removeConsume(T idx, R value) {
		return removeConsume(idx, getMaxIdx(), value);
	}

	/**
	 * Gives value back to available, capped at getMaxValue, and lowers consumption, floored at the
	 * base value.
	 */
	public boolean removeConsume(T start, T end, R value) {
		profile.addProfile(start, end, value);
		return consume.removeProfile(start, end, value, true);
	}

	/**
	 * Ranges where available is at least baseValue (upper) or at most baseValue (otherwise).
	 */
	public SortedSet<IndexedRange<T>> getAvailable(R baseValue, boolean upper) {
		return profile.getAvailableProfile(baseValue, upper);
	}

	public R getAvailableValue(T idx) {
		return profile.getProfile(idx);
	}

	public R getMaxAvailableValue(T idx1, T idx2) {
		return profile.getMaxProfile(idx1, idx2);
	}

	public R getMinAvailableValue(T idx1, T idx2) {
		return profile.getMinProfile(idx1, idx2);
	}

	public boolean isAvailable(T start, T end, R baseValue, boolean upper) {
		return profile.isAvailable(start, end, baseValue, upper);
	}

	/**
	 * Steps are keyed by date-time between startDateTime and endDateTime, and they hold int
	 * amounts.
	 */
	public static class ProfileByDateInteger extends SupplyConsumeProfile<LocalDateTime, Integer> {
		private static final long serialVersionUID = 8843753847987070245L;
		private final LocalDateTime startDateTime;
		private final LocalDateTime endDateTime;

		/**
		 * The fields are assigned before addSupply because that call reads the bounds through
		 * getMinIdx and getMaxIdx. For a positive count it leaves supply and available as {start:
		 * count, end: 0}.
		 */
		public ProfileByDateInteger(LocalDateTime startDateTime, LocalDateTime endDateTime, int count) {
			this.startDateTime = startDateTime;
			this.endDateTime = endDateTime;
			super.addSupply(getMinIdx(), getMaxIdx(), count);
		}

		@Override
		protected Integer add(Integer value1, Integer value2) {
			return value1.intValue() + value2.intValue();
		}

		@Override
		protected Integer subtract(Integer value1, Integer value2) {
			return value1.intValue() - value2.intValue();
		}

		@Override
		protected LocalDateTime getMinIdx() {
			return this.startDateTime;
		}

		@Override
		protected LocalDateTime getMaxIdx() {
			return this.endDateTime;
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
		protected LocalDateTime getBaseIdx() {
			return this.startDateTime;
		}

		/**
		 * Returning idx unchanged means a range whose clamped start equals its end stays empty, so
		 * add and remove then change nothing.
		 */
		@Override
		protected LocalDateTime getNextIdx(LocalDateTime idx) {
			return idx;
		}

		@Override
		protected Integer valueNegative(Integer value) {
			return -value.intValue();
		}

		@Override
		protected Integer valueZero() {
			return 0;
		}
	}

	public static class ProfileByDateDouble extends SupplyConsumeProfile<LocalDateTime, Double> {
		private static final long serialVersionUID = -783524767568628044L;
		private final LocalDateTime startDateTime;
		private final LocalDateTime endDateTime;

		public ProfileByDateDouble(LocalDateTime startDateTime, LocalDateTime endDateTime, double count) {
			this.startDateTime = startDateTime;
			this.endDateTime = endDateTime;
			super.addSupply(getMinIdx(), getMaxIdx(), count);
		}

		@Override
		protected Double add(Double value1, Double value2) {
			return value1.doubleValue() + value2.doubleValue();
		}

		@Override
		protected Double subtract(Double value1, Double value2) {
			return value1.doubleValue() - value2.doubleValue();
		}

		@Override
		protected LocalDateTime getMinIdx() {
			return this.startDateTime;
		}

		@Override
		protected LocalDateTime getMaxIdx() {
			return this.endDateTime;
		}

		@Override
		protected Double getMinValue() {
			// Double.MIN_VALUE is the smallest positive double, so the most negative double is
			// -Double.MAX_VALUE.
			return -Double.MAX_VALUE;
		}

		@Override
		protected Double getMaxValue() {
			return Double.MAX_VALUE;
		}

		@Override
		protected Double getBaseValue() {
			return 0.;
		}

		@Override
		protected LocalDateTime getBaseIdx() {
			return this.startDateTime;
		}

		@Override
		protected LocalDateTime getNextIdx(LocalDateTime idx) {
			return idx;
		}

		@Override
		protected Double valueNegative(Double value) {
			return -value.doubleValue();
		}

		@Override
		protected Double valueZero() {
			return 0.;
		}
	}

	/**
	 * Integer-indexed steps with int amounts, where a range [start, end) covers whole indexes.
	 */
	public static class ProfileByIndexInteger extends SupplyConsumeProfile<Integer, Integer> {
		private static final long serialVersionUID = 4147360095180831676L;
		private final int startIdx;
		private final int endIdx;

		public ProfileByIndexInteger(int startIdx, int endIdx, int count) {
			this.startIdx = startIdx;
			this.endIdx = endIdx;
			super.addSupply(getMinIdx(), getMaxIdx(), count);
		}

		@Override
		protected Integer add(Integer value1, Integer value2) {
			return value1.intValue() + value2.intValue();
		}

		@Override
		protected Integer subtract(Integer value1, Integer value2) {
			return value1.intValue() - value2.intValue();
		}

		@Override
		protected Integer getMinIdx() {
			return this.startIdx;
		}

		@Override
		protected Integer getMaxIdx() {
			return this.endIdx;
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
			return this.startIdx;
		}

		/**
		 * A range clamped to a single index, such as (3, 3), becomes [3, 4) so that it covers that
		 * one index.
		 */
		@Override
		protected Integer getNextIdx(Integer idx) {
			return idx + 1;
		}

		@Override
		protected Integer valueNegative(Integer value) {
			return -value.intValue();
		}

		@Override
		protected Integer valueZero() {
			return 0;
		}
	}

	/**
	 * Same integer indexing as ProfileByIndexInteger, with double amounts and double limits.
	 */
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
			return value1.doubleValue() + value2.doubleValue();
		}

		@Override
		protected Double subtract(Double value1, Double value2) {
			return value1.doubleValue() - value2.doubleValue();
		}

		@Override
		protected Integer getMinIdx() {
			return this.startIdx;
		}

		@Override
		protected Integer getMaxIdx() {
			return this.endIdx;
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
			return 0.;
		}

		@Override
		protected Integer getBaseIdx() {
			return this.startIdx;
		}

		@Override
		protected Integer getNextIdx(Integer idx) {
			return idx + 1;
		}

		@Override
		protected Double valueNegative(Double value) {
			return -value.doubleValue();
		}

		@Override
		protected Double valueZero() {
			return 0.;
		}
	}

	/**
	 * Ordered by start, then end, so a TreeSet keeps one entry per distinct start and end pair.
	 */
	public static class IndexedRange<T extends Comparable<? super T>> implements Comparable<IndexedRange<T>> {
		private final T start;
		private final T end;

		public IndexedRange(T start, T end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public int compareTo(IndexedRange<T> o) {
			int compareTo = this.start.compareTo(o.start);
			if (compareTo != 0) {
				return compareTo;
			}
			return this.end.compareTo(o.end);
		}

		public T getStart() {
			return this.start;
		}

		public T getEnd() {
			return this.end;
		}

		@Override
		public String toString() {
			return "[" + this.start + ":" + this.end + "]";
		}
	}

	/**
	 * A step function held in a TreeMap. As an inner class it uses the outer profile's arithmetic,
	 * bounds and comparisons.
	 */
	private class SimpleProfile implements Serializable {
		private static final long serialVersionUID = -5735947120522089828L;

		private final SortedMap<T, R> profile;

		public SimpleProfile() {
			this.profile = new TreeMap<>();
		}

		public void clear() {
			this.profile.clear();
		}

		/**
		 * Copies the entries into this map, so later changes to either map do not reach the other.
		 */
		private void copyFrom(SimpleProfile profile) {
			clear();
			this.profile.putAll(profile.getProfiles());
		}

		private boolean setProfile(T idx, R value) {
			this.profile.put(idx, value);
			return true;
		}

		/**
		 * Adds value to every step in [start, end), clamped to [getBaseValue(), getMaxValue()]; in
		 * the available profile the floor is getMinValue() instead.
		 * Example: {0:5, 6:2} with addProfile(2, 8, 3) gives {0:5, 2:8, 6:5, 8:2}.
		 */
		public boolean addProfile(T start, T end, R value) {
			IndexedRange<T> adjust = adjust(start, end);
			start = adjust.start;
			end = adjust.end;
			if (idxEquals(start, end)) {
				return true;
			}
			R baseValue = getBaseValue();
			R maxValue = getMaxValue();
			// The identity check picks out the available map, which is the only one allowed below
			// the base value.
			R floorValue = this == SupplyConsumeProfile.this.profile ? getMinValue() : baseValue;
			SortedMap<T, R> localProfile = new TreeMap<>();
			List<T> useless = new ArrayList<>();
			// Level in effect at start before the change. It is also the fallback for the end
			// lookup when no key lies before end.
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			R prevValue = profile.containsKey(start) ? getPreviousValue(start, false, baseValue) : startPreviousValue;
			R neoValue = validate(add(startPreviousValue, value), floorValue, maxValue);
			prevValue = putValueIfNotSuccesiveRedundant(start, localProfile, useless, neoValue, prevValue);
			// Keys inside the range are shifted by value; this reads this.profile, which stays
			// unchanged until every new value has been computed.
			for (T key : profile.subMap(start, end).keySet()) {
				neoValue = validate(add(profile.get(key), value), floorValue, maxValue);
				prevValue = putValueIfNotSuccesiveRedundant(key, localProfile, useless, neoValue, prevValue);
			}
			// The original level in effect at end is written back at end, so the change stops
			// there.
			R endPreviousValue = getPreviousValue(end, true, startPreviousValue);
			neoValue = validate(endPreviousValue, floorValue, maxValue);
			putValueIfNotSuccesiveRedundant(end, localProfile, useless, neoValue, prevValue);
			for (T removal : useless) {
				this.profile.remove(removal);
			}
			this.profile.putAll(localProfile);
			return true;
		}

		/**
		 * Keeps key only when its value differs from the previous kept level; an equal value would
		 * repeat the step before it, so the key is marked for removal. Returns the level the next
		 * key is compared with. When start is already a key, the loop visits it twice with the
		 * same value, and the containsKey check keeps the second visit from dropping a key just
		 * kept.
		 */
		private R putValueIfNotSuccesiveRedundant(T key, SortedMap<T, R> beKept, List<T> beRemoved, R value,
				R prevValue) {
			if (!valueEquals(prevValue, value)) {
				beKept.put(key, value);
				prevValue = value;
			} else if (!beKept.containsKey(key)) {
				beRemoved.add(key);
			}
			return prevValue;
		}

		/**
		 * Mirror of addProfile that subtracts value over [start, end). checkBaseValue picks the
		 * floor: the base value when true, as for supply and consumption, or getMinValue for the
		 * available map.
		 */
		public boolean removeProfile(T start, T end, R value, boolean checkBaseValue) {
			IndexedRange<T> adjust = adjust(start, end);
			start = adjust.start;
			end = adjust.end;
			if (idxEquals(start, end)) {
				return true;
			}
			R baseValue = getBaseValue();
			R minValue = getMinValue();
			R maxValue = getMaxValue();
			SortedMap<T, R> localProfile = new TreeMap<>();
			List<T> removals = new ArrayList<>();
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			// As in addProfile, the new start value is compared with the step strictly before
			// start, so a start key that would repeat that step is dropped.
			R prevValue = profile.containsKey(start) ? getPreviousValue(start, false, baseValue) : startPreviousValue;
			R neoValue = validate(subtract(startPreviousValue, value), checkBaseValue ? baseValue : minValue, maxValue);
			prevValue = putValueIfNotSuccesiveRedundant(start, localProfile, removals, neoValue, prevValue);
			for (T key : profile.subMap(start, end).keySet()) {
				neoValue = validate(subtract(profile.get(key), value), checkBaseValue ? baseValue : minValue, maxValue);
				prevValue = putValueIfNotSuccesiveRedundant(key, localProfile, removals, neoValue, prevValue);
			}
			R endPreviousValue = getPreviousValue(end, true, startPreviousValue);
			// The restored value after end is floored the same way as the values above.
			neoValue = validate(endPreviousValue, checkBaseValue ? baseValue : minValue, maxValue);
			putValueIfNotSuccesiveRedundant(end, localProfile, removals, neoValue, prevValue);
			for (T removal : removals) {
				this.profile.remove(removal);
			}
			this.profile.putAll(localProfile);
			return true;
		}

		/**
		 * The value of the nearest key at or before idx, or the base value before the first key.
		 */
		public R getProfile(T idx) {
			return getPreviousValue(idx, true, getBaseValue());
		}

		/**
		 * Unlike getMinProfile, this minimum is not raised to the base value, so on an overdrawn
		 * available map it is negative and addConsume's check refuses any positive amount.
		 */
		public R getMinimumProfileValue(T start, T end) {
			SortedSet<R> profileValues = getProfileValues(start, end);
			return profileValues.isEmpty() ? getBaseValue() : profileValues.first();
		}

		public R getMaximumProfileValue(T start, T end) {
			SortedSet<R> profileValues = getProfileValues(start, end);
			return profileValues.isEmpty() ? getBaseValue() : profileValues.last();
		}

		/**
		 * Levels in effect anywhere in [start, end): the one at start plus every key from start up
		 * to, but not including, end, sorted by the values' natural order.
		 */
		public SortedSet<R> getProfileValues(T start, T end) {
			SortedSet<R> result = new TreeSet<>();
			result.add(getPreviousValue(start, true, getBaseValue()));
			result.addAll(this.profile.subMap(start, end).values());
			return result;
		}

		/**
		 * Scans down from getMaxValue over the level at start and each key in [start, end), then
		 * raises a result below the base value to it. Levels 5, -2 and 3 with base 0 give 0.
		 */
		public R getMinProfile(T start, T end) {
			R baseValue = getBaseValue();
			R value = getMaxValue();
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			if (valueSmaller(startPreviousValue, value)) {
				value = startPreviousValue;
			}
			for (R valueLocal : this.profile.subMap(start, end).values()) {
				if (valueSmaller(valueLocal, value)) {
					value = valueLocal;
				}
			}
			return valueSmaller(value, baseValue) ? baseValue : value;
		}

		/**
		 * Same scan, upward from getMinValue; a result below the base value becomes the base
		 * value.
		 */
		public R getMaxProfile(T start, T end) {
			R baseValue = getBaseValue();
			R value = getMinValue();
			R startPreviousValue = getPreviousValue(start, true, baseValue);
			if (valueBigger(startPreviousValue, value)) {
				value = startPreviousValue;
			}
			for (R valueLocal : this.profile.subMap(start, end).values()) {
				if (valueBigger(valueLocal, value)) {
					value = valueLocal;
				}
			}
			return valueBigger(value, baseValue) ? value : baseValue;
		}

		/**
		 * Walks the keys in order, with presentIdx marking the start of the current run. The walk
		 * begins from the base value at getMinIdx, and a run still qualifying after the last key
		 * closes at getMaxIdx. For example, {0:5, 2:1, 4:5, 10:0} over 0..10 with baseValue 3 and
		 * upper gives [0:2] and [4:10].
		 */
		public SortedSet<IndexedRange<T>> getAvailableProfile(R baseValue, boolean upper) {
			SortedSet<IndexedRange<T>> result = new TreeSet<>();
			T maxIdx = getMaxIdx();
			T presentIdx = getMinIdx();
			R presentValue = getBaseValue();
			for (Map.Entry<T, R> entry : this.profile.entrySet()) {
				T idx = entry.getKey();
				R value = entry.getValue();
				boolean previousValueAvailable = valueAvailable(baseValue, presentValue, upper);
				boolean presentValueAvailable = valueAvailable(baseValue, value, upper);
				// While both levels qualify nothing changes, so consecutive qualifying keys extend
				// one run.
				if (!previousValueAvailable || !presentValueAvailable) {
					// A run is emitted only when it has length and the new level fails the test.
					if (previousValueAvailable && !idxEquals(presentIdx, idx) && (upper && valueSmaller(value, baseValue)
							|| !upper && valueBigger(value, baseValue))) {
						result.add(new IndexedRange<>(presentIdx, idx));
					}
					presentIdx = idx;
					presentValue = value;
				}
			}
			if (valueAvailable(baseValue, presentValue, upper) && !idxEquals(presentIdx, maxIdx)) {
				result.add(new IndexedRange<>(presentIdx, maxIdx));
			}
			return result;
		}

		/**
		 * Applies the getAvailableProfile test to the level at the clamped start and to each key
		 * in [start, end); the first failing level returns false.
		 */
		public boolean isAvailable(T start, T end, R baseValue, boolean upper) {
			IndexedRange<T> adjust = adjust(start, end);
			start = adjust.start;
			end = adjust.end;
			R preValue = getPreviousValue(start, true, getBaseValue());
			if (!valueAvailable(baseValue, preValue, upper)) {
				return false;
			}
			for (R value : this.profile.subMap(start, end).values()) {
				if (!valueAvailable(baseValue, value, upper)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Clamps both ends into [getMinIdx, getMaxIdx], where an end at or past getMaxIdx becomes
		 * getMaxIdx; if the ends meet, end moves to getNextIdx(start).
		 */
		private IndexedRange<T> adjust(T start, T end) {
			T minIdx = getMinIdx();
			T maxIdx = getMaxIdx();
			start = validate(start, minIdx, maxIdx);
			end = validate(end, minIdx, maxIdx);
			if (idxEquals(start, end)) {
				end = getNextIdx(start);
			}
			return new IndexedRange<>(start, end);
		}

		/**
		 * With inclusive, a key exactly at idx is returned. Otherwise, or when idx is not a key,
		 * it returns the value of the last key strictly before idx, or defaultValue when there is
		 * none.
		 */
		private R getPreviousValue(T idx, boolean inclusive, R defaultValue) {
			if (inclusive) {
				R r = this.profile.get(idx);
				if (null != r) {
					return r;
				}
			}
			SortedMap<T, R> headMap = this.profile.headMap(idx);
			if (headMap.isEmpty()) {
				return defaultValue;
			}
			T key = headMap.lastKey();
			if (null == key) {
				return defaultValue;
			}
			return this.profile.get(key);
		}

		/**
		 * tailMap includes idx, so even with inclusive false a key at idx is returned.
		 */
		private R getNextValue(T idx, boolean inclusive, R defaultValue) {
			if (inclusive) {
				R r = this.profile.get(idx);
				if (null != r) {
					return r;
				}
			}
			SortedMap<T, R> tailMap = this.profile.tailMap(idx);
			if (tailMap.isEmpty()) {
				return defaultValue;
			}
			T key = tailMap.firstKey();
			if (null == key) {
				return defaultValue;
			}
			return this.profile.get(key);
		}

		/**
		 * Clamps value into [smallest, largest]; a value equal to smallest returns smallest
		 * itself.
		 */
		private R validate(R value, R smallest, R largest) {
			if (!valueBigger(value, smallest)) {
				return smallest;
			}
			if (valueBigger(value, largest)) {
				return largest;
			}
			return value;
		}

		/**
		 * Any index not before largest becomes largest, so an end past the bounds lands exactly on
		 * getMaxIdx.
		 */
		private T validate(T idx, T smallest, T largest) {
			if (idxPrior(idx, smallest)) {
				return smallest;
			}
			if (!idxPrior(idx, largest)) {
				return largest;
			}
			return idx;
		}

		public boolean existProfile(T idx) {
			return this.profile.containsKey(idx);
		}

		/**
		 * Returns the live map rather than a copy, so apply and the protected accessors read the
		 * stored steps directly.
		 */
		private SortedMap<T, R> getProfiles() {
			return this.profile;
		}
	}

	/**
	 * True only when a supply step begins exactly at idx, not merely when supply is nonzero there.
	 */
	public boolean existSupplyAt(T idx) {
		return supply.existProfile(idx);
	}

	/**
	 * These accessors hand out the live maps, so changes made through them alter this profile's
	 * state.
	 */
	protected SortedMap<T, R> getAvailableProfiles() {
		return getProfiles(this.profile);
	}

	protected SortedMap<T, R> getSupplyProfiles() {
		return getProfiles(this.supply);
	}

	protected SortedMap<T, R> getConsumeProfiles() {
		return getProfiles(this.consume);
	}

	private SortedMap<T, R> getProfiles(SimpleProfile profile) {
		return profile.getProfiles();
	}

}
