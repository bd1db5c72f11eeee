/*
 * Clamps a quantity to the range from min to max, and otherwise rounds it up to the first listed
 * step above it, skipping steps below min. A max of 0 disables the rule, and an empty step array
 * leaves in-range quantities unchanged.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

import com.telnorio.t3series.fp.util.Numbers;

public class StepQuantityRule implements QuantityRule {
	private final double min;
	private final double max;
	private final double[] steps;

	public StepQuantityRule(double min, double max, double[] steps) {
		this.min = min;
		this.max = max;
		this.steps = steps;
	}

	@Override
	public double getDeterminedQuantity(double presentQuantity, Numbers.NumberAccuracyLevel level) {
		if (max == 0) {
			return presentQuantity;
		}
		if (presentQuantity >= max) {
			return max;
		}
		if (presentQuantity <= min) {
			return min;
		}

		if (steps.length == 0) {
			return presentQuantity;
		}

		// Steps are scanned in array order and the first one above the quantity wins, so order
		// matters. Example: steps {10,25,40}, min 5, max 50: 30 gives 40, while 45 finds no step
		// and falls through to 50.
		for (double step : steps) {
			if (step < min) {
				continue;
			}
			// A step above max ends the search at max.
			if (step > max) {
				return max;
			}

			double gap = Numbers.subtract(level, step, presentQuantity);
			// A step equal to the quantity, within Numbers' zero test, keeps the quantity as
			// given.
			if (Numbers.isZero(gap)) {
				return presentQuantity;
			}
			if (gap > 0) {
				return step;
			}
		}
		return max;
	}
}
