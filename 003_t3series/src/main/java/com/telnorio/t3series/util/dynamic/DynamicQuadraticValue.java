/*
 * Models a value that follows a parabola across phase1, from startValue at its start to
 * constantValue at its end. The value then holds at constantValue through phase2, and is baseValue
 * before phase1 or after phase2. startValue is not stored, because it is only needed to work out
 * quadraticConst in init. The array form of init takes the first two periods and the first two
 * values.
 */
package com.telnorio.t3series.util.dynamic;

import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.time.TimeRange;
import com.telnorio.t3series.util.time.TimeStamp;

public final class DynamicQuadraticValue extends DynamicValue {
	private TimeRange phase1;
	private TimeRange phase2;
	private double constantValue;
	/**
	 * The curvature chosen so that the parabola equals startValue at the start of phase1.
	 */
	private double quadraticConst;

	@Override
	public DynamicValueType getType() {
		return DynamicValueType.QUADRATIC;
	}

	@Override
	public void init(TimeRange[] periods, double[] values) {
		init(periods[0], periods[1], values[0], values[1]);
	}

	void init(TimeRange phase1, TimeRange phase2, double startValue, double constantValue) {
		// phase1 must end at the exact timestamp where phase2 starts.
		if (!phase1.getEndTimeStamp().equals(phase2.getStartTimeStamp())) {
			throw new IllegalArgumentException("Phase1[" + phase1 + "] and " + "Phase2[" + phase2 + "] should share the randez-vous point!");
		}

		this.phase1 = phase1;
		this.phase2 = phase2;
		this.constantValue = constantValue;

		long interval = phase1.getDuration();
		// A zero-length phase1 gets 0 here, which avoids dividing by zero.
		if (NumberUtils.isZero(interval)) {
			this.quadraticConst = 0;
		} else {
			// With startValue 10, constantValue 20 and a 1000 ms phase1, this gives 10 / 1,000,000
			// = 0.00001.
			this.quadraticConst = (constantValue - startValue) / (interval * interval);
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
			if (quadraticConst == 0) {
				return constantValue;
			} else {
				// Follow a quadratic curve over phase1 that reaches constantValue at the end of phase1.
				double temp = time - phase1.getEndInMillis();
				// The curve is flattest at the end of phase1. In the example, 500 ms into phase1
				// gives temp = -500 and 20 - 0.00001 * 250000 = 17.5. At the start, temp = -1000
				// gives 10.
				return constantValue - quadraticConst * temp * temp;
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
		return "QuadraticValue [phase1=" + phase1 + ", phase2=" + phase2 + ", constantValue=" + constantValue + ", quadraticConst=" + quadraticConst + "]";
	}

}
