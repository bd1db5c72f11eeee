/*
 * Maps a requested quantity to an allowed one; the accuracy level is passed on to the Numbers
 * arithmetic.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

import com.telnorio.t3series.fp.util.Numbers;

public interface QuantityRule {
	double getDeterminedQuantity(double quantity, Numbers.NumberAccuracyLevel level);
}
