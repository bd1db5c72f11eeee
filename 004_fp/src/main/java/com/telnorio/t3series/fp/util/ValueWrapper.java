/*
 * Wraps one arbitrary value and reads it as a boolean, number, string or list by parsing its
 * toString form; null gives false, zero, "" or an empty list.
 */
package com.telnorio.t3series.fp.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ValueWrapper {

	private final Object value;

	public ValueWrapper(Object value) {
		this.value = value;
	}

	public Object get() {
		return this.value;
	}

	public boolean asBoolean() {
		if (this.value == null) {
			return false;
		}
		return "Y".equalsIgnoreCase(this.value.toString()) || "TRUE".equalsIgnoreCase(this.value.toString());
	}

	public int asInteger() {
		// Going through asDouble lets "3.9" yield 3, whereas asLong throws NumberFormatException
		// on the same text.
		return this.value == null ? 0 : (int) this.asDouble();
	}

	public long asLong() {
		return this.value == null ? 0L : Long.parseLong(this.value.toString());
	}

	public double asDouble() {
		return this.value == null ? 0.0 : Double.parseDouble(this.value.toString());
	}

	public String asString() {
		return this.value == null ? "" : this.value.toString();
	}

	public List<String> asList() {
		if (this.value == null) {
			return Collections.emptyList();
		}

		// "[a, b]" becomes "a,b" and then [a, b]; spaces inside elements are removed as well.
		String listValue = this.value.toString().replace("[", "").replace("]", "").replace(" ", "");
		return Arrays.asList(listValue.split(","));
	}
}
