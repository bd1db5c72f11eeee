/*
 * Uses the base clamping and multiple rounding unchanged, under a name for the three-value case.
 */
package com.telnorio.t3series.fp.processor.quantityrule;

public class MultipleQuantityRule extends MultipleBaseQuantityRule {
	public MultipleQuantityRule(double min, double max, double multiple) {
		super(min, max, multiple);
	}
}
