package com.telnorio.t3series.fp.example;

/**
 * One example workbook in the example directory, named by its lowercased file name without
 * extension.
 */
public class Example {
	private final String name;

	public Example(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
