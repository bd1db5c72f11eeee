/*
 * Yields AvailableDateTime values from a wrapped iterator, plus one extra value built from the
 * given LocalDateTime. That extra value comes first when isStart is true and last otherwise.
 * hasNext buffers the next value in the dateTime field, and next hands that value over and clears
 * the field, so both methods share one slot. The object is its own Iterable, so it can be walked
 * only once.
 */
package com.telnorio.t3series.fp.planner.alloc;

import java.time.LocalDateTime;
import java.util.Iterator;

public class AvailableDateIterator implements Iterator<AvailableDateTime>, Iterable<AvailableDateTime> {
    private final Iterator<AvailableDateTime> targetDateTimes;
    private AvailableDateTime dateTime;
    private AvailableDateTime initDateTime;
    private final boolean isStart;

    public AvailableDateIterator(Iterator<AvailableDateTime> targetDateTimes, LocalDateTime dateTime, boolean isStart, boolean asc) {
        this.targetDateTimes = targetDateTimes;
        this.initDateTime = new AvailableDateTime(dateTime, asc);
        this.isStart = isStart;
        if (isStart) {
            this.dateTime = initDateTime;
        }
    }

    public AvailableDateIterator(Iterator<AvailableDateTime> targetDateTimes) {
        this.targetDateTimes = targetDateTimes;
        this.dateTime = null;
        this.isStart = true;
    }

    @Override
    public boolean hasNext() {
        goNext();
        return dateTime != null;
    }

    /**
     * Fills the slot only when it is empty, so repeated hasNext calls never skip a value.
     * initDateTime is nulled once handed out, so the extra value appears once, and after that next
     * returns null.
     */
    private void goNext() {
        if (dateTime != null) {
            return;
        }

        if (targetDateTimes.hasNext()) {
            dateTime = targetDateTimes.next();
        } else if (!isStart) {
            // the initial date time comes last when not iterating from the start
            dateTime = initDateTime;
            initDateTime = null;
        }
    }

    @Override
    public Iterator<AvailableDateTime> iterator() {
        return this;
    }

    @Override
    public AvailableDateTime next() {
        goNext();
        AvailableDateTime temp = dateTime;
        dateTime = null;
        return temp;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("This operation is not supported.");
    }
}
