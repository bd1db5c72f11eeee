/*
 * Models a step function over time, where each sorted period carries its own value and any time
 * outside every period falls back to the inherited baseValue. convert builds one by sampling
 * another DynamicValue three times per period, averaging the samples and passing the old base
 * value along to init. init checks and stores the arrays, and getValue then scans the periods in
 * order. Until init has run, periods is null and every lookup returns baseValue.
 */
package com.telnorio.t3series.util.dynamic;

import com.telnorio.t3series.util.time.TimeBucket;
import com.telnorio.t3series.util.time.TimeRange;
import com.telnorio.t3series.util.time.TimeStamp;

import java.util.Arrays;

public final class DynamicArrayValue extends DynamicValue {

	private TimeRange[] periods;
	private double[] values;

	/**
	 * Keeps the first and last samples strictly inside a period, so neither sample lands on a
	 * boundary that a neighbouring period may share.
	 */
	private static final long epsilon = 1; // 1 ms

	@Override
	public DynamicValueType getType() {
		return DynamicValueType.ARRAY;
	}

	public static DynamicArrayValue convert(TimeRange[] periods, DynamicValue old) {
		DynamicArrayValue converted = new DynamicArrayValue();

		double[] values = new double[periods.length];
		for (int i = 0; i < values.length; i++) {
			// Each slot starts at 0, so += adds three samples before dividing: start plus 1 ms,
			// the midpoint and end minus 1 ms. For a period from 0 to 1000 these are 1, 500 and
			// 999.
			values[i] += old.getValue(periods[i].getStartInMillis() + epsilon);
			values[i] += old.getValue(new TimeStamp((periods[i].getStartInMillis() + periods[i].getEndInMillis()) / 2));
			values[i] += old.getValue(periods[i].getEndInMillis() - epsilon);
			values[i] /= 3;
		}

		converted.init(old.getBaseValue(), periods, values);

		return converted;
	}

	/**
	 * Maps each bucket to its period, then uses the same averaging as the range-based convert.
	 */
	public static DynamicArrayValue convert(TimeBucket[] buckets, DynamicValue old) {
		TimeRange[] periods = new TimeRange[buckets.length];
		for (int i = 0; i < buckets.length; i++) {
			periods[i] = buckets[i].getPeriod();
		}

		return convert(periods, old);
	}

	@Override
	public void init(TimeRange[] periods, double[] values) {
		if (periods.length != values.length) {
			throw new IllegalArgumentException("The no. of periods should be equal to the no. of values!");
		}
		// Only neighbouring pairs are compared with compareTo, and the first pair out of order
		// fails the check.
		if (isPeriodUnsorted(periods)) {
			throw new IllegalArgumentException("Periods should be sorted time-wise!");
		}

		this.periods = periods;
		this.values = values;
	}

	public double get(int index) {
		return values[index];
	}

	public void set(int index, double value) {
		values[index] = value;
	}

	/**
	 * Matches periods with equals in a linear scan, so the argument must equal a stored range
	 * exactly.
	 */
	public void set(TimeRange period, double value) {
		int index = findPeriodIndex(period);
		if (index == -1) {
			throw new IllegalArgumentException("Period[" + period + "] is not found!");
		}

		set(index, value);
	}

	public TimeRange[] getRanges() {
		return this.periods;
	}

	public int size() {
		return this.values.length;
	}

	@Override
	public double getValue(TimeStamp timeStamp) {
		return getValue(timeStamp.getTimeInMillis());
	}

	@Override
	public double getValue(long time) {
		if (periods == null) {
			return baseValue;
		}

		for (int i = 0; i < periods.length; i++) {
			// The periods are sorted, so once time is before a period's start it lies in a gap or
			// before the first period.
			if (time < periods[i].getStartInMillis()) {
				return baseValue;
			}
			if (time < periods[i].getEndInMillis()) {
				return values[i];
			}
			// An end is inclusive. If the next period starts at the same instant, the larger value
			// wins: values 2 and 5 sharing time 1000 give 5 at 1000.
			if (time == periods[i].getEndInMillis()) {
				if ((i + 1 < periods.length) && (time == periods[i + 1].getStartInMillis())) {
					return Math.max(values[i], values[i + 1]);
				}
				return values[i];
			}
		}

		// Reached only when time is after the last period's end.
		return baseValue;
	}

	private boolean isPeriodUnsorted(TimeRange[] periodsToCheck) {
		for (int i = 0; i < periodsToCheck.length - 1; i++) {
			if (periodsToCheck[i].compareTo(periodsToCheck[i + 1]) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the Period Index from the resident periods for the input argument period.
	 * 
	 * @param period
	 *          the period to be inquired.
	 * @return -1 if the input period is not found.
	 */
	private int findPeriodIndex(TimeRange period) {
		for (int i = 0; i < periods.length; i++) {
			if (period.equals(periods[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String toString() {
		return "DynamicArrayValue [periods=" + Arrays.toString(periods) + ", values=" + Arrays.toString(values) + "]";
	}

}
