/*
 * Models a span from a start to an end date-time and provides set-like operations on such spans.
 * Point containment and the overlap tests treat the span as half-open, [start, end). intersect and
 * minus trim or split two spans into new instances through the two-argument constructor, which
 * keeps start from being after end. Ordering, equality and hashing all use the start first and
 * then the end.
 */
package com.telnorio.t3series.fp.time;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 날짜시간 구간을 나타내는 class.
 */
public class DateTimePeriod implements Comparable<DateTimePeriod>, Serializable {

    private static final long serialVersionUID = -1579371611596476463L;

    private final LocalDateTime startDateTime;
    private final LocalDateTime endDateTime;

    private boolean immutable = false;

    public DateTimePeriod(LocalDateTime dateTime) {
        this(dateTime, dateTime);
    }

    /**
     * startDateTime과 endDateTime을 지정하여 생성
     * 
     * @param {LocalDateTime}startDateTime : 시작일자시간
     * @param {LocalDateTime}endDateTime : 종료일자시간
     */
    public DateTimePeriod(LocalDateTime startDateTime, LocalDateTime endDateTime) {
        // A start after the end moves the end to the start, giving a zero-length span: (10:00,
        // 09:00) becomes [10:00, 10:00).
        if (startDateTime.isAfter(endDateTime)) {
            this.startDateTime = startDateTime;
            this.endDateTime = startDateTime;
        } else {
            this.startDateTime = startDateTime;
            this.endDateTime = endDateTime;
        }
    }

    public void setImmutable(boolean immutable) {
        this.immutable = immutable;
    }

    public boolean isZero() {
        return startDateTime.equals(endDateTime);
    }

    public boolean contains(LocalDateTime dateTime) {
        // Half-open test: the start instant is inside, the end instant is not.
        return !this.startDateTime.isAfter(dateTime) && this.endDateTime.isAfter(dateTime);
    }

    public boolean contains(DateTimePeriod dateTimePeriod) {
        // Both bounds are inclusive here, so a span contains itself and any span inside it that
        // shares its start or end.
        if (this.startDateTime.isAfter(dateTimePeriod.startDateTime)) {
            return false;
        }

        return !this.endDateTime.isBefore(dateTimePeriod.endDateTime);
    }

    public boolean isOverlap(DateTimePeriod dateTimePeriod) {
        // Spans that only touch, such as [08:00, 10:00) and [10:00, 12:00), do not count as
        // overlapping.
        if (!this.endDateTime.isAfter(dateTimePeriod.getStartDateTime())) {
            return false;
        }

        return this.startDateTime.isBefore(dateTimePeriod.getEndDateTime());
    }

    public DateTimePeriod intersect(DateTimePeriod dateTimePeriod) {
        // Uses the same strict overlap test as isOverlap; with no overlap the result is null, so
        // callers must check for it.
        if (this.startDateTime.isBefore(dateTimePeriod.endDateTime)
                && this.endDateTime.isAfter(dateTimePeriod.startDateTime)) {
            // When one span contains the other, the inner instance itself is returned rather than
            // a copy.
            if (this.contains(dateTimePeriod)) {
                return dateTimePeriod;
            }
            if (dateTimePeriod.contains(this)) {
                return this;
            }
            // A partial overlap keeps the later start and the earlier end: [08:00, 11:00) with
            // [10:00, 12:00) gives [10:00, 11:00).
            return this.startDateTime.isBefore(dateTimePeriod.startDateTime)
                    ? new DateTimePeriod(dateTimePeriod.startDateTime, this.endDateTime)
                    : new DateTimePeriod(this.startDateTime, dateTimePeriod.endDateTime);
        }
        return null;
    }

    public List<DateTimePeriod> minus(DateTimePeriod dateTimePeriod) {
        if (this.startDateTime.isBefore(dateTimePeriod.endDateTime)
                && this.endDateTime.isAfter(dateTimePeriod.startDateTime)) {
            // The other span covers this one, so nothing remains.
            if (dateTimePeriod.contains(this)) {
                return Collections.emptyList();
            } else if (this.contains(dateTimePeriod)) {
                // A span inside this one can leave up to two pieces: [08:00, 12:00) minus [09:00,
                // 10:00) gives [08:00, 09:00) and [10:00, 12:00). A side is skipped when its
                // bounds coincide.
                List<DateTimePeriod> resultList = new ArrayList<>();
                if (this.startDateTime.isBefore(dateTimePeriod.startDateTime)) {
                    resultList.add(new DateTimePeriod(this.startDateTime, dateTimePeriod.startDateTime));
                }
                if (dateTimePeriod.endDateTime.isBefore(this.endDateTime)) {
                    resultList.add(new DateTimePeriod(dateTimePeriod.endDateTime, this.endDateTime));
                }
                return resultList;
            } else {
                // A partial overlap leaves one piece, on whichever side this span sticks out past
                // the other.
                return this.startDateTime.isBefore(dateTimePeriod.startDateTime) ?
                        Collections.singletonList(new DateTimePeriod(this.startDateTime, dateTimePeriod.startDateTime)) :
                        Collections.singletonList(new DateTimePeriod(dateTimePeriod.endDateTime, this.endDateTime));
            }
        } else {
            // With no overlap this instance is returned unchanged. The Collections lists in these
            // branches cannot be modified, unlike the ArrayList built above.
            return Collections.singletonList(this);
        }
    }

    public boolean isAfter(DateTimePeriod dateTimePeriod) {
        return this.compareTo(dateTimePeriod) > 0;
    }

    public boolean isBefore(DateTimePeriod dateTimePeriod) {
        return this.compareTo(dateTimePeriod) < 0;
    }

    public long toMillis() {
        return ChronoUnit.MILLIS.between(this.startDateTime, this.endDateTime);
    }

    @Override
    public int compareTo(DateTimePeriod dateTimePeriod) {
        // Orders by start and then by end; isAfter and isBefore follow the same order.
        int result = this.startDateTime.compareTo(dateTimePeriod.startDateTime);
        if (result != 0) {
            return result;
        }

        return this.endDateTime.compareTo(dateTimePeriod.endDateTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DateTimePeriod that = (DateTimePeriod) o;
        return Objects.equals(startDateTime, that.startDateTime) && Objects.equals(endDateTime, that.endDateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startDateTime, endDateTime);
    }

    @Override
    public String toString() {
        // The closing parenthesis marks the end as excluded.
        return "[" + startDateTime.toString() + ", " + endDateTime.toString() + ")";
    }

    public LocalDateTime getStartDateTime() {
        return startDateTime;
    }

    public LocalDateTime getEndDateTime() {
        return endDateTime;
    }

    public boolean isImmutable() {
        return immutable;
    }
}
