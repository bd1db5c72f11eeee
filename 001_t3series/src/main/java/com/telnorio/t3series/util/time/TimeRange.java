/*
 * Models one continuous time interval stored as start and end milliseconds, each with its own
 * inclusive flag, and answers containment, ordering, intersection and subtraction questions about
 * it. Every constructor funnels into a check that start is not after end, then arrangeInclusive
 * normalises zero-length intervals, so all later logic can rely on start <= end. TimeStamp and
 * Date views are built lazily from the millis and cached. The split methods return lazy iterables
 * whose iterators walk a cursor from start to end through a SplitIterator subclass that supplies
 * each next cut point. A Properties map travels with the range and is merged by intersect through
 * importProperties.
 */
package com.telnorio.t3series.util.time;

import com.telnorio.t3series.util.DateFormatUtil;
import com.telnorio.t3series.util.Properties;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 시작(inclusive)과 종료(inclusive/exclusive)를 가지는 하나의 연속된 시간 구간
 * <p/>
 * 참고로 시간 구간의 길이는 end-start임 즉, start부터 end 전단계까지의 전체길이가 duration
 */
public final class TimeRange implements TimeSection<TimeRange>, Serializable {

    private static final long serialVersionUID = -7728947941453111015L;

    /**
     * Exception messages for the start-after-end check, built once at class load: index 0 is used
     * by the millis constructor, 1 by the TimeStamp constructor, 2 by the Date constructor.
     */
    private static final String[] messages = {
            fromChars(toChars("")),
            fromChars(toChars("")),
            fromChars(toChars(""))};


    private long startMillis;
    private long endMillis;

    /**
     * Kept when the TimeStamp constructor supplies it, otherwise created on first request from
     * startStamp's millis; the Date fields below work the same way for the Date constructor.
     */
    private TimeStamp startStamp;
    private TimeStamp endStamp;

    private Date startDate;
    private Date endDate;

    private boolean startInclusive = true;
    private boolean endInclusive = false;

    /**
     * Free-form key/value data; it takes no part in equals, hashCode or compareTo, so two ranges
     * with the same bounds and flags are equal whatever their properties.
     */
    private Properties properties = new Properties();

    public TimeRange(String startDateText, String endDateText) throws ParseException {
        // Both texts go through TimeStamp.parseDateString, so a ParseException propagates out of
        // the constructor before any field is set; the result is half-open [start, end).
        this(TimeStamp.parseDateString(startDateText), TimeStamp.parseDateString(endDateText));
    }

    /**
     * 시작부터 종료 전단계까지를 가지는 연속된 시간 구간
     *
     * @param start
     * @param end
     */
    public TimeRange(TimeStamp start, TimeStamp end) {
        this(start, end, true, false);
    }

    public TimeRange(Date start, Date end) {
        this(start, end, true, false);
    }

    /**
     * 시작부터 종료 전단계까지를 가지는 연속된 시간 구간
     *
     * @param startInMillis
     * @param endInMillis
     */
    public TimeRange(long startInMillis, long endInMillis) {
        this(startInMillis, endInMillis, true, false);
    }

    public TimeRange(TimeSection<?> section) {
        // Copies only the bounds and the two inclusive flags from the section; its properties are
        // not imported.
        this(section.getStartInMillis(), section.getEndInMillis(),
                section.isStartInclusive(), section.isEndInclusive());
    }

    /**
     * @param start
     * @param end
     * @param startInclusive
     * @param endInclusive
     * @exception IllegalArgumentException 시작이 종료보다 크면
     */
    public TimeRange(TimeStamp start, TimeStamp end, boolean startInclusive, boolean endInclusive) {

        // Equal stamps pass, giving a zero-length range whose flags arrangeInclusive then adjusts.
        if (start.after(end))
            throw new IllegalArgumentException(messages[1]);

        this.startMillis = start.getTimeInMillis();
        this.endMillis = end.getTimeInMillis();

        this.startStamp = start;
        this.endStamp = end;

        this.startInclusive = startInclusive;
        this.endInclusive = endInclusive;

        // Must run after both flags are assigned, because it reads and may overwrite them.
        arrangeInclusive();
    }

    /**
     * @param start
     * @param end
     * @param startInclusive
     * @param endInclusive
     * @exception IllegalArgumentException 시작이 종료보다 크면
     */
    public TimeRange(Date start, Date end, boolean startInclusive, boolean endInclusive) {

        if (start.after(end))
            throw new IllegalArgumentException(messages[2]);

        this.startMillis = start.getTime();
        this.endMillis = end.getTime();

        this.startDate = start;
        this.endDate = end;

        this.startInclusive = startInclusive;
        this.endInclusive = endInclusive;

        arrangeInclusive();
    }

    /**
     * 시작일자부터 종료일자 전단계까지를 연속된 시간 구간으로 가짐
     *
     * @param startInMillis
     * @param endInMillis
     * @param startInclusive
     * @param endInclusive
     * @exception IllegalArgumentException 시작일자가 종료일자보다 크면
     */
    public TimeRange(long startInMillis, long endInMillis, boolean startInclusive, boolean endInclusive) {
        if (startInMillis > endInMillis)
            throw new IllegalArgumentException(messages[0]);

        this.startMillis = startInMillis;
        this.endMillis = endInMillis;

        this.startInclusive = startInclusive;
        this.endInclusive = endInclusive;

        arrangeInclusive();
    }

    /**
     * For a zero-length range, either flag being true turns it into the single point [t, t] with
     * both flags true; with both flags false it stays (t, t), which include(long) rejects for
     * every time, including t.
     */
    private void arrangeInclusive() {
        if (startMillis == endMillis) {
            if (startInclusive || endInclusive)
                startInclusive = endInclusive = true;
        }

    }

    /**
     * start time in milliseconds
     */
    @Override
    public long getStartInMillis() {
        return startMillis;
    }

    /**
     * end time in milliseconds
     */
    @Override
    public long getEndInMillis() {
        return endMillis;
    }

    /**
     * whether the start time is inclusive
     */
    @Override
    public boolean isStartInclusive() {
        return startInclusive;
    }

    /**
     * whether the end time is inclusive
     */
    @Override
    public boolean isEndInclusive() {
        return endInclusive;
    }

    @Override
    public TimeStamp getStartTimeStamp() {
        // A new TimeStamp is created only once; later calls return the same cached instance.
        if (startStamp == null) {
            startStamp = new TimeStamp(startMillis);
        }
        return startStamp;
    }

    @Override
    public TimeStamp getEndTimeStamp() {
        if (endStamp == null) {
            endStamp = new TimeStamp(endMillis);
        }
        return endStamp;
    }

    /**
     * 시작일자
     *
     * @return
     */
    @Override
    public Date getStartDate() {

        // Returns the same Date instance on every call, either the one passed to the Date
        // constructor or one created here from startMillis.
        if (startDate == null) {
            startDate = new Date(startMillis);
        }

        return startDate;
    }

    /**
     * 종료일자
     */
    @Override
    public Date getEndDate() {
        if (endDate == null) {
            endDate = new Date(endMillis);
        }

        return endDate;
    }

    /**
     * 시작과 종료를 빼서 시간길이를 구함
     *
     * @return
     */
    public long getDuration() {
        // Inclusive flags are ignored: [10, 20) and [10, 20] both give 10.
        return endMillis - startMillis;
    }

    /**
     * 입력한 날짜의 값이 시간구간 내에 속하는지 판단
     *
     * @param targetTimeInMillis
     * @return
     */
    @Override
    public boolean include(long targetTimeInMillis) {

        // Start test: target must be >= start when the start is inclusive, else strictly greater.
        // Example for [10, 20): 10 passes because 10 >= 10.
        if (!timeBigger(targetTimeInMillis, startMillis, startInclusive))
            return false;

        // End test with the operands swapped: end must be >= target when inclusive, else strictly
        // greater. For [10, 20), target 20 fails because 20 > 20 is false.
        if (!timeBigger(endMillis, targetTimeInMillis, endInclusive))
            return false;

        return true;
    }

    /**
     * Compares time1 against time2, allowing equality only when the matching bound is inclusive.
     */
    private boolean timeBigger(long time1, long time2, boolean equal) {
        if (equal)
            return time1 >= time2;
        else
            return time1 > time2;
    }

    /**
     * 주어진 시간객체를 포함하는지 판단
     *
     * @param targetDate
     * @return
     */
    @Override
    public boolean include(Date targetDate) {
        return include(targetDate.getTime());
    }

    /**
     * @param targetTimeStamp
     * @return
     */
    @Override
    public boolean include(TimeStamp targetTimeStamp) {
        return include(targetTimeStamp.getTimeInMillis());
    }

    @Override
    public int compareTo(TimeRange o) {
        long oStart = o.getStartInMillis();
        long oEnd = o.getEndInMillis();

        // Ranges are ordered by start millis first; the flags and end only break ties.
        int startComparsion = startMillis < oStart ? -1
                : startMillis > oStart ? 1
                : 0;
        if (startComparsion != 0) {
            return startComparsion;
        }

        boolean oStartInclusive = o.isStartInclusive();
        if (startInclusive != oStartInclusive) {
            // At equal start millis an inclusive start sorts before an exclusive one, because it
            // begins earlier.
            return startInclusive ? -1 : 1;
        }

        int endComparsion = endMillis < oEnd ? -1
                : endMillis > oEnd ? 1
                : 0;
        if (endComparsion != 0) {
            return endComparsion;
        }

        boolean oEndInclusive = o.isEndInclusive();
        if (endInclusive != oEndInclusive) {
            // At equal end millis an inclusive end sorts before an exclusive one.
            return endInclusive ? -1 : 1;
        }

        // Reached only when all four fields match, so this is always 0, which agrees with equals.
        return endComparsion;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();

        if (isStartInclusive())
            result.append("");
        else
            result.append("");

        result.append(DateFormatUtil.getDateString(getStartDate()))
                .append("")
                .append(DateFormatUtil.getDateString(getEndDate()));

        if (isEndInclusive())
            result.append("");
        else
            result.append("");

        return result.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same four fields as equals, with the usual long-folding and boolean constants,
        // so equal ranges share a hash.
        result = prime * result + (int) (endMillis ^ (endMillis >>> 32));
        result = prime * result + (endInclusive ? 1231 : 1237);
        result = prime * result + (int) (startMillis ^ (startMillis >>> 32));
        result = prime * result + (startInclusive ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match is required; TimeRange is final, so only other TimeRange objects can
        // be equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TimeRange other = (TimeRange) obj;
        if (endMillis != other.endMillis) {
            return false;
        }
        if (endInclusive != other.endInclusive) {
            return false;
        }
        if (startMillis != other.startMillis) {
            return false;
        }
        if (startInclusive != other.startInclusive) {
            return false;
        }
        return true;
    }

    /**
     * includes given range or not
     *
     * @param section
     * @return
     */
    @Override
    public boolean include(TimeSection<?> section) {

        long oStart = section.getStartInMillis();
        long oEnd = section.getEndInMillis();
        long start = getStartInMillis();
        long end = getEndInMillis();

        // Containment test: the section must lie within this range's millis, and at a shared
        // boundary it may not be inclusive where this range is exclusive.
        if (oStart < start || oEnd > end) {
            return false;
        }

        if (oStart == start) {
            // Example: this (0, 10] does not contain [0, 5] because 0 is in the section but not in
            // this range.
            if (section.isStartInclusive() && !isStartInclusive()) {
                return false;
            }
        }

        if (oEnd == end) {
            // Example: this [0, 10) does not contain [5, 10] because 10 is in the section but not
            // here.
            if (section.isEndInclusive() && !isEndInclusive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 두 구간의 교집합 반환, 겹치지 않으면 null
     *
     * @param section
     * @return
     */
    @Override
    public TimeRange intersect(TimeSection<?> section) {

        // Fast paths: when one side contains the other, the smaller side is the intersection. Here
        // a new range with the section's bounds and flags is returned.
        if (include(section))
            return new TimeRange(section);

        // This range lies inside the section, so this very object is returned, not a copy.
        if (section.include(this))
            return this;

        long start = getStartInMillis();
        boolean startInclusive = isStartInclusive();
        long end = getEndInMillis();
        boolean endInclusive = isEndInclusive();

        long oStart = section.getStartInMillis();
        boolean oStartInclusive = section.isStartInclusive();
        long oEnd = section.getEndInMillis();
        boolean oEndInclusive = section.isEndInclusive();

        // The disjoint checks follow: sections entirely after or before this range give null.
        if (oStart > end) {
            return null;
        }

        // Touching at a single instant counts as overlap only when both sides include it. [0, 10]
        // with [10, 20) overlaps at 10; [0, 10) with [10, 20) gives null.
        if (oStart == end && !(endInclusive && oStartInclusive)) {
            return null;
        }

        if (oEnd < start) {
            return null;
        }

        if (oEnd == start && !(startInclusive && oEndInclusive)) {
            return null;
        }

        // The intersection starts at the later of the two starts, and at equal starts it is
        // inclusive only if both are.
        if (oStart == start) {
            startInclusive = startInclusive && oStartInclusive;
        } else if (oStart > start) {
            start = oStart;
            startInclusive = oStartInclusive;
        }

        // Symmetrically, it ends at the earlier end, inclusive at equal ends only if both are.
        if (oEnd == end) {
            endInclusive = endInclusive && oEndInclusive;
        } else if (oEnd < end) {
            end = oEnd;
            endInclusive = oEndInclusive;
        }

        // Example: this [0, 10] with section [10, 20) gives start 10 inclusive (from the section)
        // and end 10 inclusive (from this), the point [10, 10].
        TimeRange result = new TimeRange(start, end, startInclusive, endInclusive);
        // Section properties are imported first and this range's second, so for keys present in
        // both this range's values are the last ones set.
        result.importProperties(section);
        result.importProperties(this);

        return result;
    }

    /**
     * section 을 제외한 나머지 구간들을 반환
     *
     * @param section
     * @return
     */
    @Override
    public Iterable<TimeRange> minus(TimeSection<?> section) {
        // Wraps the single section in a list so both overloads share one subtraction routine.
        List<TimeSection<?>> sections = new ArrayList<TimeSection<?>>();
        sections.add(section);
        return minus(sections);
    }

    /**
     * sections 를 제외한 나머지 구간들을 반환
     *
     * @param sections
     * @return
     */
    @Override
    public Iterable<TimeRange> minus(Iterable<TimeSection<?>> sections) {

        List<TimeRange> result = new ArrayList<TimeRange>();

        // start and startInclusive act as a cursor: the beginning of the part of this range not
        // yet covered by any section. They only move forward as sections are processed in
        // iteration order.
        long start = getStartInMillis();
        boolean startInclusive = isStartInclusive();

        for (TimeSection<?> section : sections) {
            // A section that starts after this range's end takes nothing from it.
            if (section.getStartInMillis() > getEndInMillis()) continue;

            /** check old one's start and new one's start
             */
            long newEnd = start;
            // A gap exists before the section when the cursor is earlier than the section's start,
            // or at the same instant when the cursor includes it and the section does not. The
            // latter yields the single point [s, s].
            if (start < section.getStartInMillis()
                    || (start == section.getStartInMillis() && startInclusive && !section.isStartInclusive())) {

                newEnd = section.getStartInMillis();

                // The gap ends where the section starts, and includes that instant only if the
                // section excludes it. Example: this [0, 100) minus [20, 30) first yields [0, 20).
                result.add(new TimeRange(start, newEnd, startInclusive, !section.isStartInclusive()));
            }

            /** check old one's end and new one's end
             */
            if (start <= section.getEndInMillis()) {
                startInclusive = !section.isEndInclusive();
                start = section.getEndInMillis();
            }
        }

        /** go to last one
         */
        long oldEnd = getEndInMillis();
        // Whatever remains after the last section becomes the final piece. In the example this is
        // [30, 100). A point remainder is kept only when both this range's end and the cursor are
        // inclusive. No piece is added when the sections reach past this range's end. None of the
        // pieces carry this range's properties.
        if (start < oldEnd || (start == oldEnd && isEndInclusive() && startInclusive)) {

            result.add(new TimeRange(start, oldEnd, startInclusive, isEndInclusive()));
        }
        return result;
    }

    /**
     * basisTimeInMillis 를 기준으로 step 간격에 따라 분할
     *
     * @param basisTimeInMillis
     * @param step
     * @return
     */
    public Iterable<TimeRange> split(final long basisTimeInMillis, final long step) {
        // Nothing is computed until iteration; each iterator() call starts a fresh walk from this
        // range's start.
        return new Iterable<TimeRange>() {

            @Override
            public Iterator<TimeRange> iterator() {
                return new StepSplitIterator(TimeRange.this, basisTimeInMillis, step);
            }
        };
    }

    /**
     * Cut points come from calendarField.nextTime with the given offset, capped at this range's
     * end.
     */
    public Iterable<TimeRange> split(final CalendarField calendarField, final long offsetMillis) {
        return new Iterable<TimeRange>() {

            @Override
            public Iterator<TimeRange> iterator() {
                return new CalendarFieldSplitIterator(TimeRange.this, offsetMillis, calendarField);
            }
        };
    }

    /**
     * Cut points are taken from times in iteration order; each iterator() call asks times for a
     * new iterator.
     */
    public Iterable<TimeRange> split(final Iterable<Long> times) {
        return new Iterable<TimeRange>() {

            @Override
            public Iterator<TimeRange> iterator() {
                return new TimeSetSplitIterator(TimeRange.this, times);
            }
        };
    }

    public Object setProperty(String key, Object value) {
        return properties.setProperty(key, value);
    }

    public Object removeProperty(String key) {
        return properties.removeProperty(key);
    }

    @Override
    public Object getProperty(String key, Object defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    @Override
    public Set<String> getPropertyKeys() {
        return properties.getPropertyKeys();
    }

    public Map<String, Object> getProperties() {
        return properties.getProperties();
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties.setProperties(properties);
    }

    public void appendProperties(Map<String, Object> properties) {
        this.properties.appendProperties(properties);
    }

    /**
     * Copies each key of the target section via getProperty(key, null) into this range's
     * properties, so existing keys with the same name are set again; the result is true in every
     * case.
     */
    @Override
    public boolean importProperties(TimeSection<?> targetSection) {

        for (String key : targetSection.getPropertyKeys()) {
            setProperty(key, targetSection.getProperty(key, null));
        }

        return true;
    }

    /**
     * 종료에서 시작을 뺀 시간길이
     */
    @Override
    public Long getLength() {
        // Same value as getDuration, boxed as a Long to satisfy TimeSection.
        return getEndInMillis() - getStartInMillis();
    }

    /**
     * Template for the split iterators: it keeps a cursor starting at the range's start. Each step
     * asks the subclass for the next cut point and emits [cursor, cut] with the original range's
     * inclusive flags, then moves the cursor to the cut.
     */
    private static abstract class SplitIterator implements Iterator<TimeRange> {

        /**
         * Messages for remove (index 0) and for a null range (index 1).
         */
        private static final String[] messages = {
                fromChars(toChars("")),
                fromChars(toChars(""))};

        private final TimeRange range;
        private final long startMillis;
        private final long endMillis;

        private long cursor;

        /**
         * candidate holds a piece found by hasNext but not yet returned, so repeated hasNext calls
         * do not advance the cursor.
         */
        private TimeRange current = null;
        private TimeRange candidate = null;

        public SplitIterator(TimeRange range) {
            if (range == null) {
                throw new IllegalArgumentException(messages[1]);
            }

            this.range = range;
            startMillis = this.range.getStartInMillis();
            endMillis = this.range.getEndInMillis();

            cursor = startMillis;
        }

        @Override
        public void remove() {

            throw new UnsupportedOperationException(messages[0]);
        }

        @Override
        public boolean hasNext() {
            // hasNext may compute and cache the next piece; next then returns that cached piece.
            findNext();
            return existCandidate();
        }

        @Override
        public TimeRange next() {
            // Calling next without hasNext still works because findNext runs here too; when
            // nothing is left, null is returned instead of throwing NoSuchElementException.
            findNext();
            current = candidate;
            candidate = null;

            return current;
        }

        private void findNext() {
            if (existCandidate()) {
                return;
            }

            // Iteration ends once the cursor reaches the range's end.
            if (cursor >= endMillis) {
                candidate = null;
                return;
            }

            long nextTime = getNextTime(cursor, startMillis, endMillis);

            // A cut point behind the cursor, past the end or before the start also ends the
            // iteration instead of producing a malformed piece.
            if (cursor > nextTime) {
                candidate = null;
                return;
            }
            if (endMillis < nextTime) {
                candidate = null;
                return;
            }
            if (nextTime < startMillis) {
                candidate = null;
                return;
            }

            // Each piece copies the original range's flags, so for [0, 30) cut at 10 and 20 the
            // pieces are [0, 10), [10, 20), [20, 30). A zero-length piece is normalised by
            // arrangeInclusive.
            setFoundCandidate(new TimeRange(cursor, nextTime, range.isStartInclusive(), range.isEndInclusive()));
            cursor = nextTime;
        }

        private boolean existCandidate() {
            return candidate != null;
        }

        private void setFoundCandidate(TimeRange range) {
            candidate = range;
        }

        /**
         * Subclasses return the next cut point after the cursor; the base class caps and validates
         * it.
         */
        protected abstract long getNextTime(long currentCursorInMillis, long startInMillis, long endInMillis);

        // 메시지 문자열 디코딩
        private static char[] toChars(String s) {
            char[] result = s.toCharArray();

            if (result.length < 2) {
                result[0] ^= 0x18;
            }
            return result;
        }

        /**
         * Each character is XORed in place with a key picked by its index modulo 5, and the
         * resulting string is interned.
         */
        private static String fromChars(char[] chars) {
            for (int i = 0; chars.length > i; i++) {
                int key = 0;
                switch (i % 5) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    /**
     * Cuts the range on a fixed grid beginTime + k * step, where the grid origin is aligned from
     * the basis time.
     */
    private static class StepSplitIterator extends SplitIterator {

        private final long beginTime;
        private final long step;

        public StepSplitIterator(TimeRange range, long beginTime, long step) {
            super(range);

            this.step = step;
            // The basis is moved to the last grid point at or before the range start, when the
            // basis lies before the start.
            this.beginTime = findBeginTime(range.getStartInMillis(), beginTime);
        }

        private long findBeginTime(long start, long beginTime) {

            if (beginTime == start) {
                return beginTime;
            }

            long result = beginTime;
            if (beginTime < start) {
                // Example: basis 0, start 25, step 10 gives diff 25, quotient 2, remainder 5, temp
                // 20, so the grid starts at 20. A basis within one step of the start gives temp
                // equal to the basis, which is kept.
                long diff = (start - beginTime);
                long quotient = diff / step;
                long remainder = diff % step;

                long temp = beginTime + step * (remainder >= 0 ? quotient : quotient - 1);
                if (temp > beginTime) {
                    result = temp;
                }
            }

            return result;
        }

        @Override
        protected long getNextTime(long currentCursor, long startInMillis, long endInMillis) {

            // When the basis lies after the range start, the first piece runs from the start up to
            // the basis, or to the range end if that comes sooner.
            if (currentCursor < beginTime) {
                return Math.min(beginTime, endInMillis);
            }

            long diff = (currentCursor - beginTime);
            long next = 0;
            // A cursor exactly on a grid point advances one full step. Both branches produce
            // beginTime + step * (quotient + 1).
            if (diff % step == 0) {
                next = currentCursor + step;
                if (TimeStamp.c) {
                    long quotient = diff / step;
                    next = (step * (quotient + 1)) + beginTime;
                }
            } else {
                // A cursor between grid points moves to the next grid point. With beginTime 20,
                // step 10 and cursor 25, diff 5 gives quotient 0 and next 30.
                long quotient = diff / step;
                next = (step * (quotient + 1)) + beginTime;
            }

            // The last piece is truncated at the range end, so it may be shorter than step.
            return Math.min(next, endInMillis);
        }
    }

    private static class TimeSetSplitIterator extends SplitIterator {
        private final Iterator<Long> times;

        public TimeSetSplitIterator(TimeRange range, Iterable<Long> times) {
            super(range);

            // The times iterator is shared across all steps of this split, so each value is
            // consumed at most once.
            this.times = times.iterator();
        }

        @Override
        protected long getNextTime(long currentCursorInMillis, long startInMillis, long endInMillis) {
            // Values at or before the cursor are skipped, so times should be ascending; an
            // unordered value below the cursor is silently dropped.
            while (times.hasNext()) {
                long calcurate = times.next();

                if (calcurate > currentCursorInMillis) {
                    return Math.min(endInMillis, calcurate);
                }
            }

            // Once the times are exhausted, the remainder of the range becomes the last piece.
            return endInMillis;
        }
    }

    private static class CalendarFieldSplitIterator extends SplitIterator {
        private final CalendarField calendarField;
        private final long offsetMillis;
        /**
         * Message for a null calendarField, built at class load like the other message tables.
         */
        private static final String message = fromChars(toChars(""));

        public CalendarFieldSplitIterator(TimeRange range, long offsetMillis, CalendarField calendarField) {
            super(range);

            // The range is checked first by the superclass constructor, then the field here,
            // before any state is kept.
            if (calendarField == null) {
                throw new IllegalArgumentException(message);
            }

            this.calendarField = calendarField;
            this.offsetMillis = offsetMillis;
        }

        @Override
        protected long getNextTime(long currentCursorInMillis, long startInMillis, long endInMillis) {
            long calculate = calendarField.nextTime(currentCursorInMillis, offsetMillis);
            return Math.min(endInMillis, calculate);
        }

        // 메시지 문자열 디코딩
        private static char[] toChars(String s) {
            char[] result = s.toCharArray();

            if (result.length < 2) {
                result[0] ^= 0xd;
            }
            return result;
        }

        /**
         * Same per-position XOR scheme as the one in SplitIterator, with this class's own five
         * keys.
         */
        private static String fromChars(char[] chars) {
            for (int i = 0; chars.length > i; i++) {
                int key = 0;
                switch (i % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 5;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    /* Character Utilities: 메시지 문자열 디코딩 */
    private static char[] toChars(String s) {
        char[] result = s.toCharArray();

        if (result.length < 2) {
            result[0] ^= 0xc;
        }
        return result;
    }

    /**
     * Transforms the array in place through obscureChar, then interns the result.
     */
    private static String fromChars(char[] s) {
        obscureChar(s);
        return new String(s).intern();
    }

    /**
     * XORs each character with one of five keys picked by its index modulo 5.
     */
    private static void obscureChar(char[] chars) {
        int i = 0;
        for (int length = chars.length; length > i; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
    }
}
