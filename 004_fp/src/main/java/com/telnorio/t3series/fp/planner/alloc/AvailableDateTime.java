/*
 * Wraps a mutable LocalDateTime with an isStart flag and a checked mark, and orders instances by
 * date-time alone.
 */
package com.telnorio.t3series.fp.planner.alloc;

import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;

public class AvailableDateTime implements Comparable<AvailableDateTime> {
    private LocalDateTime dateTime;
    private final boolean isStart;
    private boolean checked;

    public AvailableDateTime(LocalDateTime dateTime, boolean isStart) {
        this.dateTime = dateTime;
        this.isStart = isStart;
    }

    public AvailableDateTime(LocalDateTime dateTime) {
        this(dateTime, false);
    }

    public void check() {
        this.checked = true;
    }

    /**
     * Gives the date-time as milliseconds, as converted by DateTimes.asMillis.
     */
    public long getTime() {
        return DateTimes.asMillis(dateTime);
    }

    public boolean isStart() {
        return isStart;
    }

    public void setDateTime(LocalDateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Ordering ignores isStart and checked, so a start and a non-start at the same moment compare
     * as 0. A null dateTime on either side throws.
     */
    @Override
    public int compareTo(AvailableDateTime anotherDate) {
        return dateTime.compareTo(anotherDate.dateTime);
    }

    @Override
    public String toString() {
        return "LocatableDate [date=" + dateTime + ", isStart=" + isStart + ", checked=" + checked + "]";
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }
}
