/*
 * Clamps a quantity to the range from min to max, and rounds values strictly inside up to min plus
 * a whole number of multiples, capped at max. A max of 0 disables the rule.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

import com.telnorio.t3series.fp.util.Numbers;

public class MultipleBaseQuantityRule implements QuantityRule {

    private final double min;
    private final double max;
    private final double multiple;

    public MultipleBaseQuantityRule(double min, double max, double multiple) {
        this.min = min;
        this.max = max;
        this.multiple = multiple;
    }

    @Override
    public double getDeterminedQuantity(double quantity, Numbers.NumberAccuracyLevel level) {
        // This check comes first, so with max 0 even a quantity below min is returned as given.
        if (max == 0) {
            return quantity;
        }
        if (quantity >= max) {
            return max;
        }
        if (quantity <= min) {
            return min;
        }
        // A multiple of zero or less means clamping only.
        if (multiple <= 0) {
            return quantity;
        }

        double qty = Numbers.subtract(level, quantity, min);
        // Example: min 20, max 50, multiple 10: 37 gives ceil(1.7)=2 and so 40, while 45 gives
        // ceil(2.5)=3 and so 50, which the cap keeps at 50.
        int multipleValue = (int) Math.ceil(Numbers.divide(level, qty, multiple));
        return Math.min(max, Numbers.addAll(level, new double[]{min, Numbers.multiply(level, multiple, multipleValue)}));
    }
}
