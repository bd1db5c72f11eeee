/*
 * Declares a time-length query over millisecond bounds and section mapping.
 */
package com.telnorio.t3series.fp.time;

public interface TimeSectionWorker<TimeSection> {
    long getTimeLength(long fromMillis, long toMillis, TimeSection timeSection);

    TimeSection getTimeSection(TimeSection timeSection);
}
