/*
 * Min/max rule with the multiple fixed at 0, so quantities strictly inside the range pass through
 * unchanged.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

public class MinMaxQuantityRule extends MultipleBaseQuantityRule {
	public MinMaxQuantityRule(double min, double max) {
		super(min, max, 0);
	}
}
