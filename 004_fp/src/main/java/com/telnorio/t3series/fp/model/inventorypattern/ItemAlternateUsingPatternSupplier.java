/*
 * Declares an interface with no methods, so it serves only as a type.
 */
package com.telnorio.t3series.fp.model.inventorypattern;

public interface ItemAlternateUsingPatternSupplier {
}
