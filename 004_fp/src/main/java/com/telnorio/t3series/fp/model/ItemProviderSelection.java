/*
 * Declares the two calls that lock or release a provider selection.
 */
package com.telnorio.t3series.fp.model;

public interface ItemProviderSelection {

	void unfixSelection();

	void fixSelection();

}
