/*
 * Declares two operations: one maps a section of type T to another T, and one computes a long from
 * start and end values plus a section.
 */
package com.telnorio.t3series.util.time;

public interface TimeSectionWorker<T extends TimeSection<T>> {
	T getTimeSection(T section);
	long getTimeLength(long start, long end, T section);
}
