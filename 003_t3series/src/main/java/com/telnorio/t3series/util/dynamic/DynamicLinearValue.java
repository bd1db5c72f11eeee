/*
 * Models a value that ramps linearly from startValue to constantValue across phase1, holds
 * constantValue through phase2, and returns baseValue before phase1 or after phase2. init checks
 * that the phases meet and works out the slope once, and getValue only reads it. The array form of
 * init takes the first two periods and the first two values.
 */
package com.telnorio.t3series.util.dynamic;

import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.time.TimeRange;
import com.telnorio.t3series.util.time.TimeStamp;

public final class DynamicLinearValue extends DynamicValue {
	private TimeRange phase1;
	private TimeRange phase2;
	private double startValue;
	private double constantValue;
	/**
	 * The slope in value units per millisecond.
	 */
	private double incrementalRatio;

	@Override
	public DynamicValueType getType() {
		return DynamicValueType.LINEAR;
	}

	@Override
	public void init(TimeRange[] periods, double[] values) {
		// Each array needs at least two entries, and any entries after the second are ignored.
		init(periods[0], periods[1], values[0], values[1]);
	}

	void init(TimeRange phase1, TimeRange phase2, double startValue, double constantValue) {
		// phase1 must end at the exact timestamp where phase2 starts.
		if (!phase1.getEndTimeStamp().equals(phase2.getStartTimeStamp())) {
			throw new IllegalArgumentException("Phase1[" + phase1 + "] and " + "Phase2[" + phase2 + "] should share the randez-vous point!");
		}

		this.phase1 = phase1;
		this.phase2 = phase2;
		this.startValue = startValue;
		this.constantValue = constantValue;

		long interval = phase1.getDuration();
		// A zero-length phase1 gets slope 0, which avoids dividing by zero.
		if (NumberUtils.isZero(interval)) {
			this.incrementalRatio = 0;
		} else {
			// With startValue 10, constantValue 20 and a 1000 ms phase1, the slope is 0.01 per ms.
			this.incrementalRatio = (constantValue - startValue) / interval;
		}
	}

	@Override
	public double getValue(TimeStamp timeStamp) {
		return getValue(timeStamp.getTimeInMillis());
	}

	@Override
	public double getValue(long time) {
		if (phase1 == null || phase2 == null) {
			return baseValue;
		}

		if (time < phase1.getStartInMillis()) {
			return baseValue;
		}
		if (time < phase1.getEndInMillis()) {
			// A zero slope means the ramp is flat, so constantValue is the right answer for all of
			// phase1.
			if (incrementalRatio == 0) {
				return constantValue;
			} else {
				// In the example above, 250 ms into phase1 gives 0.01 * 250 + 10 = 12.5.
				return incrementalRatio * (time - phase1.getStartInMillis()) + startValue;
			}
		}
		// The end of phase2 counts as part of it.
		if (time <= phase2.getEndInMillis()) {
			return constantValue;
		}

		return baseValue;
	}

	@Override
	public String toString() {
		return "DynamicLinearValue [phase1=" + phase1 + ", phase2=" + phase2 + ", startValue=" + startValue + ", constantValue=" + constantValue + ", incrementalRatio=" + incrementalRatio + "]";
	}

}
