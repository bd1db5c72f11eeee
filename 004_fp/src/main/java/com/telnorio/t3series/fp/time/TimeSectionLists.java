/*
 * Keeps time sections in one or more lines. Each line is a TimeSectionList paired by index with an
 * integer priority in a parallel list. The class answers scheduling questions over those lines:
 * set algebra (union, intersection, minus, complement), containment lookups, and forward or
 * backward searches that fit an amount of process time between two date-times. The plain searches
 * try each line in list order with a fresh TimeSectionWorker chosen by DivideType, and they return
 * the first non-empty fit. The S and D variants first scale the process time by multipliers keyed
 * on time sections. S uses the multiplier in force where the fit starts; D goes section by section
 * through TimeSupply. The nested iterators walk such a multiplier map clipped to a fence window.
 */
package com.telnorio.t3series.fp.time;

import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.OrderInfo;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * TimeSectionLists class represents a set of time sections held in one or more prioritized lines.
 *
 */
public class TimeSectionLists implements Serializable {
    /**
     * Shared instance whose overridden adding methods do nothing and report success, so it keeps
     * zero lines through union, addAllTimeSectionLists and the overridden add calls. Methods not
     * overridden here, such as addTimeSectionArranged or addTimeSection(TimeSection, boolean),
     * still run the base code on it.
     */
    public static final TimeSectionLists EMPTY = new TimeSectionLists() {
        private static final long serialVersionUID = 5419354491891180295L;
        @Override
        public boolean addTimeSection(TimeSection timeSection) {
            return true;
        }

        @Override
        public void addAllTimeSectionLists(TimeSectionLists timeSectionListSet) {

        }

        @Override
        public boolean addTimeSectionAbsolutely(TimeSection timeSection) {

            return true;
        }

        @Override
        public boolean addTimeSectionAbsolutely(int priority, TimeSection timeSection) {

            return true;
        }

    };
    private static final long serialVersionUID = 6601901174350651925L;
    /**
     * Lines and priorities are parallel lists: index i of both describes the same line. Every path
     * that appends a line appends to both, and the search methods walk this list in index order,
     * not in priority-value order.
     */
    private List<TimeSectionList> timeSectionLists = new ArrayList<>();
    /**
     * Priority of the line at the same index in timeSectionLists. Nothing prevents two lines from
     * sharing a value; findTimeSectionList then returns the first one.
     */
    private List<Integer> timeSectionPriorities = new ArrayList<>();

    /**
     * Adapts the factory's (start, end, startInclusive, endInclusive) argument order to the
     * TimeSection constructor's (start, startInclusive, end, endInclusive) order. Every
     * MutableTimeSectionList made in this class is built with it.
     */
    private static final TimeSectionFactory<TimeSection> timeSectionFactory =
            (startDateMillis, endDateMillis, startInclusive, endInclusive) ->
            new TimeSection(startDateMillis, startInclusive, endDateMillis, endInclusive);
    private static final TimeSectionList EMPTY_TIME_SECTION_LIST = new MutableTimeSectionList(timeSectionFactory);

    /**
     * Built once from an empty list and returned by overlappedTimeSectionSet for every empty
     * answer, so all callers receive the same TreeSet instance.
     */
    private static final NavigableSet<TimeSection> EMPTY_SET = convertTimeSectionListToNavigableSet(EMPTY_TIME_SECTION_LIST);

    public static final TimeSectionFindStopper DEFAULT_TIME_SECTION_FIND_STOPPER = new TimeSectionFindStopper.DefaultTimeSectionFindStopper();

    /**
     * Looked up by name at class initialisation. These defaults are used when a null selector
     * reaches forwardTimeSectionTypeS or backwardTimeSectionTypeS, and always by the private
     * dispatchers that take a ProcessTimeMultiplierType.
     */
    public static final TimeSectionSelector DEFAULT_FORWARD_TIME_SECTION_CHOOSER = TimeSectionChooserTub.getInstance().getTimeSectionChooser("START_EARLIEST_END_EARLIEST");
    public static final TimeSectionSelector DEFAULT_BACKWARD_TIME_SECTION_CHOOSER = TimeSectionChooserTub.getInstance().getTimeSectionChooser("END_LATEST_START_LATEST");

    /**
     * Goes through copyFrom, so the new instance holds the same list objects as timeSectionBlock,
     * and a change to a line through either instance is seen by both. clone() builds separate
     * lists and sections instead.
     */
    public static TimeSectionLists createTimeSectionLists(TimeSectionLists timeSectionBlock) {
        final TimeSectionLists addressTimeSectionBlock = new TimeSectionLists();
        addressTimeSectionBlock.copyFrom(timeSectionBlock);
        return addressTimeSectionBlock;
    }

    public static TimeSectionLists createTimeSectionLists() {
        return new TimeSectionLists();
    }

    public static TimeSectionLists createTimeSectionLists(TimeSection timeSection) {
        return new TimeSectionLists(timeSection);
    }

    public static TimeSectionLists createTimeSectionLists(TimeSectionList timeSectionList) {
        return new TimeSectionLists(timeSectionList);
    }

    /**
     * A single line holding TimeSection.FULL_TIME_SECTION. This is the shape isUniversalSet
     * recognises and the starting point for getComplementarySet.
     */
    public static TimeSectionLists makeUniversalSet() {
        return new TimeSectionLists(TimeSection.FULL_TIME_SECTION);
    }

    public TimeSectionLists() {

    }

    /**
     * The line count is zero during construction, so the single line created here gets priority 1.
     */
    public TimeSectionLists(TimeSection timeSection) {
        makeTimeSectionList(getLineCount() + 1).addTimeSection(timeSection);
    }


    /**
     * Wraps the given list itself rather than copying its sections. getLineCount() is read after
     * the list is added, so the stored priority is 1.
     */
    public TimeSectionLists(TimeSectionList timeSectionList) {
        timeSectionLists.add(timeSectionList);
        timeSectionPriorities.add(getLineCount());
    }

    /**
     * Takes over the other instance's lists by reference, dropping this instance's own lines. Both
     * objects then share lines and priorities.
     */
    public void copyFrom(TimeSectionLists other) {
        assignTimeSectionLists(other.timeSectionLists, other.timeSectionPriorities);
    }

    /**
     * True when there are no lines or when every line is empty. Lines that exist but hold nothing
     * do not count.
     */
    public boolean isEmpty() {
        for (TimeSectionList timeSectionList : timeSectionLists) {
            if (!timeSectionList.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums section counts over all lines. The same interval held in two lines counts twice.
     */
    public int size() {
        int size = 0;
        for (TimeSectionList timeSectionList : timeSectionLists) {
            size += timeSectionList.size();
        }
        return size;
    }

    public void sort() {
        timeSectionLists.forEach(TimeSectionList::sort);
    }

    /**
     * Only a set whose total size across all lines is exactly one, and whose single section equals
     * FULL_TIME_SECTION, qualifies. Null, empty and multi-section sets return false.
     */
    public static boolean isUniversalSet(TimeSectionLists timeSectionBlockSet) {
        if (timeSectionBlockSet == null || timeSectionBlockSet.isEmpty()) {
            return false;
        }
        if (timeSectionBlockSet.size() > 1) {
            return false;
        }
        return TimeSection.FULL_TIME_SECTION.equals(timeSectionBlockSet.getTimeSections().iterator().next());
    }

    public static TimeSectionList newTimeSectionList() {
        return new MutableTimeSectionList(timeSectionFactory);
    }

    /**
     * Appends a new empty line and its priority at the same index, keeping the two parallel lists
     * aligned. It does not check whether the priority is already in use.
     */
    private TimeSectionList makeTimeSectionList(int priority) {
        final TimeSectionList timeSectionList = new MutableTimeSectionList(timeSectionFactory);
        this.timeSectionLists.add(timeSectionList);
        this.timeSectionPriorities.add(priority);
        return timeSectionList;
    }

    private boolean isSingleLine() {
        return timeSectionLists.size() == 1;

    }

    /**
     * Stores the given lists by reference, so the caller's lists become this instance's state.
     */
    private void assignTimeSectionLists(List<TimeSectionList> from, List<Integer> priorities) {
        this.timeSectionLists = from;
        this.timeSectionPriorities = priorities;
    }

    public void clear() {
        this.timeSectionLists.clear();
        this.timeSectionPriorities.clear();
    }

    /**
     * Appends deep copies of this instance's lines to block, without clearing what block already
     * holds. Each section is rebuilt with the same bounds and inclusivity, then copyProps brings
     * over its other properties, and each line keeps its priority.
     */
    public TimeSectionLists clone(TimeSectionLists block) {
        for (int i = 0; i < timeSectionLists.size(); i++) {
            final TimeSectionList anTimeSectionList = this.timeSectionLists.get(i);
            final int anPriority = this.timeSectionPriorities.get(i);

            final TimeSectionList subTimeSectionLists = new MutableTimeSectionList(timeSectionFactory);
            block.timeSectionLists.add(subTimeSectionLists);
            block.timeSectionPriorities.add(anPriority);
            for (TimeSection timeSection : anTimeSectionList) {
                TimeSection cloneTimeSection = new TimeSection(timeSection.getStartDateTime(),
                        timeSection.isStartInclusive(),
                        timeSection.getEndDateTime(),
                        timeSection.isEndInclusive());
                cloneTimeSection.copyProps(timeSection);
                subTimeSectionLists.addTimeSection(cloneTimeSection);
            }

        }
        return block;
    }


    @Override
    public TimeSectionLists clone() {
        return clone(new TimeSectionLists());
    }

    /**
     * Same as clone, except every copied section gets the given start and end inclusivity instead
     * of its own, for example to turn all sections into closed intervals.
     */
    public TimeSectionLists clone(boolean startInclusive, boolean endInclusive) {
        final TimeSectionLists cloneTimeSectionLists = new TimeSectionLists();
        for (int i = 0; i < timeSectionLists.size(); i++) {
            final TimeSectionList anTimeSectionList = timeSectionLists.get(i);
            final int anPriority = timeSectionPriorities.get(i);

            final TimeSectionList subTimeSectionLists = new MutableTimeSectionList(timeSectionFactory);
            cloneTimeSectionLists.timeSectionLists.add(subTimeSectionLists);
            cloneTimeSectionLists.timeSectionPriorities.add(anPriority);
            for (TimeSection timeSection : anTimeSectionList) {
                TimeSection cloneTimeSection = new TimeSection(timeSection.getStartDateTime(),
                        startInclusive,
                        timeSection.getEndDateTime(),
                        endInclusive);
                cloneTimeSection.copyProps(timeSection);
                subTimeSectionLists.addTimeSection(cloneTimeSection);
            }

        }
        return cloneTimeSectionLists;
    }

    /**
     * Backward worker for DivideType.I. It measures wall-clock distance from begin back to each
     * offered section's start, so gaps between sections count toward the length. Example: begin
     * 100, section [40,60], length 50 gives currentLength 60 and over 10; localStart 50 lies
     * inside, so current becomes 50 and the result is [50,100]. With section [40,45] instead,
     * localStart 50 falls outside, so current becomes 45 and begin moves back by the gap 5 to 95,
     * giving [45,95].
     */
    static class TimeSectionWorkerBackwardI implements TimeSectionWorker<TimeSection> {

        private long begin;
        private long current = begin;

        public TimeSectionWorkerBackwardI(long from) {
            this.begin = from;
        }

        @Override
        public long getTimeLength(long timeLength, long remain, TimeSection timeSection) {
            // Returning 0 tells the caller this section did not complete the requested length; the
            // same value is used when the reach back to this section is still too short.
            if (timeSection == null) {
                return 0;
            }

            final long timeSectionStart = timeSection.getStartMillis();
            final long currentLength = Math.abs(begin - timeSectionStart);

            if (currentLength < timeLength) {
                return 0;
            }

            if (currentLength == timeLength) {
                current = timeSectionStart;
                return timeLength;
            }

            final long over = currentLength - timeLength;
            final long localStart = timeSectionStart + over;
            if (timeSection.include(localStart)) {
                current = localStart;
            } else {
                current = timeSection.getEndMillis();
                final long gap = localStart - timeSection.getEndMillis();
                begin -= gap;
            }
            return timeLength;
        }

        /* (non-Javadoc)
         * @see com.telnorio.t3series.fp.time.TimeSectionWorker#getTimeSection(TimeSection)
         */
        @Override
        public TimeSection getTimeSection(TimeSection timeSection) {
            // No section is produced until getTimeLength has set current at or before begin.
            if (timeSection == null || current > begin) {
                return null;
            }
            return new TimeSection(current, begin);
        }
    }

    /**
     * Forward worker for DivideType.I. It measures from a fixed begin to each offered section's
     * end, so gaps between sections count toward the length. Example: begin 0, length 100, section
     * [80,120] gives currentLength 120 and over 20, so current becomes 100 and the result is
     * [0,100]. A section [10,50] gives 50, which is short, so 0 is returned.
     */
    static class TimeSectionWorkerI implements TimeSectionWorker<TimeSection> {
        private long begin;
        private long current;

        public TimeSectionWorkerI(long from, long to, TimeSectionList timeSectionList) {
            // begin is anchored at from only when the section before from ends exactly there.
            // Otherwise Long.MAX_VALUE marks begin as unset, and the first section offered to
            // getTimeLength supplies its start instead.
            final TimeSection prev = timeSectionList.startPrev(new TimeSection(from, from));
            if (prev != null && prev.getEndMillis() == from) {
                begin = from;
            } else {
                begin = Long.MAX_VALUE;
            }
            current = begin;
        }

        @Override
        public long getTimeLength(long timeLength, long remain, TimeSection timeSection) {
            if (timeSection == null) {
                return 0;
            }

            if (begin == Long.MAX_VALUE) {
                begin = timeSection.getStartMillis();
            }

            final long localEndInMillis = timeSection.getEndMillis();
            final long currentLength = localEndInMillis - begin;
            if (currentLength < timeLength) {
                return 0;
            }

            if (currentLength == timeLength) {
                current = localEndInMillis;
                return timeLength;
            }

            final long over = currentLength - timeLength;
            current = localEndInMillis - over;
            return timeLength;
        }

        /* (non-Javadoc)
         * @see com.telnorio.t3series.fp.time.TimeSectionWorker#getTimeSection(TimeSection)
         */
        @Override
        public TimeSection getTimeSection(TimeSection timeSection) {
            // Before a length is reached, current still equals begin or the sentinel, and a begin
            // past current yields null.
            if (timeSection == null || begin > current) {
                return null;
            }
            return new TimeSection(begin, current);
        }
    }

    /**
     * Non-divided variant. A section counts only if its own length, as returned by the divided
     * worker, covers the whole requested length; a shorter section gives 0. Once the
     * boundary-crossing state is set, the one-millisecond margin from the parent passes through
     * unchanged.
     */
    static final class TimeSectionWorkerN extends TimeSectionWorkerY {
        public TimeSectionWorkerN(boolean forward, boolean stopOnBoundary) {
            super(forward, stopOnBoundary);
        }

        @Override
        public long getTimeLength(long timeLength, long remain, TimeSection timeSection) {
            final long resultLocal = super.getTimeLength(timeLength, remain, timeSection);
            if (!crossOnBoundaryCondition && timeLength > resultLocal) {
                return 0;
            }
            return resultLocal;
        }
    }

    /**
     * Divided worker: each offered section contributes its full length. Without stopOnBoundary,
     * when remain minus this section's length is exactly zero, it holds back MARGIN and sets
     * crossOnBoundaryCondition. The next section then supplies only that millisecond, and
     * getTimeSection turns it into a zero-length point at that section's start (forward) or end
     * (backward). Example: remain 30 and section length 30 return 29, and a following forward
     * section [200,260] yields [200,200].
     */
    static class TimeSectionWorkerY implements TimeSectionWorker<TimeSection> {

        /**
         * The single millisecond held back so that a fit ending exactly on a section boundary
         * carries over into the next section.
         */
        private static final int MARGIN = 1;

        private final boolean stopOnBoundary;

        /**
         * Once set, this flag stays set for the worker's lifetime; the search methods create a new
         * worker for each line.
         */
        protected boolean crossOnBoundaryCondition;

        private final boolean forward;

        public TimeSectionWorkerY(boolean forward, boolean stopOnBoundary) {
            this.stopOnBoundary = stopOnBoundary;
            this.forward = forward;
        }


        @Override
        public long getTimeLength(long timeLength, long remain, TimeSection timeSection) {
            if (!stopOnBoundary && crossOnBoundaryCondition) {
                return MARGIN;
            }
            final long remainLocal = remain - timeSection.getLength();
            if (!stopOnBoundary && remainLocal == 0) {
                crossOnBoundaryCondition = true;
                return timeSection.getLength() - MARGIN;
            }
            return timeSection.getLength();
        }

        @Override
        public TimeSection getTimeSection(TimeSection timeSection) {
            if (!stopOnBoundary && crossOnBoundaryCondition) {
                return forward ? new TimeSection(timeSection.getStartMillis(), timeSection.getStartMillis()) : new TimeSection(timeSection.getEndMillis(), timeSection.getEndMillis());
            } else {
                return timeSection;
            }

        }

    }

    /**
     * Collapses the fitted pieces into one section from the first piece's start to the last
     * piece's end. The time length is set to the requested time rather than the span, and the
     * detail map records each piece with its own length. Callers pass only non-empty results,
     * because index 0 is read without a check.
     */
    private TimeSection rearrangeTimeSection(TimeSectionList result, long time) {
        final TreeMap<TimeSection, Long> timeSectionDetails = new TreeMap<>();
        for (TimeSection timeSection : result) {
            timeSectionDetails.put(timeSection, timeSection.getLength());
        }
        final List<TimeSection> timeSections = result.getTimeSections();
        final TimeSection first = timeSections.get(0);
        final TimeSection last = timeSections.get(timeSections.size() - 1);
        TimeSection resultTimeSection = new TimeSection(first.getStartMillis(), last.getEndMillis());
        resultTimeSection.setTimeLength(time);
        resultTimeSection.setTimeSectionDetail(timeSectionDetails);
        return resultTimeSection;
    }

    public int getLineCount() {
        return timeSectionLists.size();
    }

    /**
     * Produces one brace-wrapped, comma-separated group per line, with lines separated by
     * newlines, for example "{a,b}\n{c}". An empty line prints as "{}".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (TimeSectionList timeSectionList : timeSectionLists) {
            final StringBuilder builder = new StringBuilder();
            for (TimeSection timeSection : timeSectionList) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(timeSection.toString());
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append('{').append(builder).append('}');
        }
        return sb.toString();
    }

    /**
     * Compares the merged, sorted section sets from getTimeSections element by element. Line
     * structure and priorities are ignored, so the same sections split differently across lines
     * compare equal, and sections that collapse in the merged TreeSet count once.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeSectionLists ds)) {
            return false;
        }
        final Collection<TimeSection> s1 = getTimeSections();
        final Collection<TimeSection> s2 = ds.getTimeSections();
        if (s1.size() != s2.size()) {
            return false;
        }
        final Iterator<TimeSection> it1 = s1.iterator();
        final Iterator<TimeSection> it2 = s2.iterator();
        while (it1.hasNext()) {
            final Object o1 = it1.next();
            final Object o2 = it2.next();
            if (!o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Look-ahead iterator over a multiplier map clipped to a fence window [startFenceDate,
     * endFenceDate]. findNext fills a single candidate slot, hasNext only fills it, and next moves
     * it into found. As a result, repeated hasNext calls do not skip entries, and getNumber refers
     * to the last section returned. Subclasses add gap sections with multiplier 1.0 before the
     * first key and after the last key, where those keys stop short of the fences.
     */
    public static abstract class TimeSectionIterator implements Iterator<TimeSection> {

        protected LocalDateTime startFenceDate;
        protected LocalDateTime endFenceDate;

        /**
         * An empty input map is replaced by one section covering the whole fence with multiplier
         * 1.0, so the iterator always yields at least that section.
         */
        protected NavigableMap<TimeSection, Number> navigableMap;

        protected Iterator<TimeSection> iterator;
        /**
         * The section last returned by next; the fence checks in isAlreadyFenceApplied read it.
         */
        private TimeSection found;
        private Number foundNumber;

        private TimeSection foundCandidate;
        private Number foundNumberCandidate;

        /**
         * Counts next calls. The locatable-section methods test count() == 1 together with
         * !hasNext() to detect a map that clipped to a single section.
         */
        private int count;

        public TimeSectionIterator(NavigableMap<TimeSection, Number> navigableMap, LocalDateTime startFenceDate, LocalDateTime endFenceDate) {
            this.count = 0;
            if (navigableMap.isEmpty()) {
                this.navigableMap = new TreeMap<>();
                this.navigableMap.put(new TimeSection(startFenceDate, endFenceDate), 1.0);
            } else {
                this.navigableMap = navigableMap;
            }
            this.startFenceDate = startFenceDate;
            this.endFenceDate = endFenceDate;
            this.iterator = this.navigableMap.navigableKeySet().iterator();
        }

        /**
         * Keys lying wholly before the start fence or wholly after the end fence are skipped, and
         * straddling keys are clipped. Example: fence [10:00,12:00] and key [09:00,10:30] give
         * [10:00,10:30]. A key ending exactly at the start fence is not skipped and becomes the
         * zero-length section [10:00,10:00].
         */
        protected void findNext() {
            if (existCandidate()) {
                return;
            }
            while (iterator.hasNext()) {
                final TimeSection currentKey = iterator.next();
                LocalDateTime startDateTime = currentKey.getStartDateTime();
                LocalDateTime endDateTime = currentKey.getEndDateTime();
                if (startDateTime.isBefore(startFenceDate) && endDateTime.isBefore(startFenceDate)
                        || startDateTime.isAfter(endFenceDate) && endDateTime.isAfter(endFenceDate)) {
                    continue;
                }
                if (startDateTime.isBefore(startFenceDate) && !endDateTime.isBefore(startFenceDate)) {
                    startDateTime = startFenceDate;
                }
                if (endDateTime.isAfter(endFenceDate) && !startDateTime.isAfter(endFenceDate)) {
                    endDateTime = endFenceDate;
                }
                // The multiplier is read with the original, unclipped key, because the clipped
                // section is a new object that is not in the map.
                setFoundCandidate(new TimeSection(startDateTime, endDateTime), navigableMap.get(currentKey));
                return;
            }
        }

        protected void setFoundCandidate(TimeSection timeSection, Number number) {
            this.foundCandidate = timeSection;
            this.foundNumberCandidate = number;
        }

        @Override
        public boolean hasNext() {
            findNext();
            return existCandidate();
        }

        @Override
        public TimeSection next() {
            findNext();
            this.found = this.foundCandidate;
            this.foundNumber = this.foundNumberCandidate;
            this.foundCandidate = null;
            this.foundNumberCandidate = null;
            count++;
            return found;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("This operation is not supported.");
        }

        /**
         * Falls back to 1.0 only before the first next call. Gap sections carry an explicit 1.0.
         */
        public Number getNumber() {
            return foundNumber == null ? 1.0 : foundNumber;
        }

        public int count() {
            return count;
        }

        protected boolean existCandidate() {
            return foundCandidate != null;
        }

        /**
         * With endApply, true when the last returned section already reaches the end fence;
         * otherwise true when it already reaches back to the start fence. This prevents a gap
         * section from being added where the map's own sections have covered the fence.
         */
        protected boolean isAlreadyFenceApplied(boolean endApply) {
            return found != null && ((endApply && found.getEndMillis() >= DateTimes.asMillis(endFenceDate)) || (!endApply && found.getStartMillis() <= DateTimes.asMillis(startFenceDate)));
        }

        /**
         * Queues the gap from the latest key's end to the end fence, with multiplier 1.0, if the
         * fence lies beyond it. Forward iteration takes lastKey; descending iteration uses a
         * descending map, so firstKey is the latest section there.
         */
        protected void applyLatestTimeSection(boolean timeSectionForward) {
            if (existCandidate()) {
                return;
            }
            final TimeSection entry = timeSectionForward ? navigableMap.lastKey() : navigableMap.firstKey();
            if (endFenceDate.isAfter(entry.getEndDateTime())) {
                setFoundCandidate(new TimeSection(entry.getEndDateTime(), endFenceDate), 1.0);
            }
        }

        /**
         * Queues the gap from the start fence to the earliest key's start, with multiplier 1.0. On
         * the descending map, lastKey holds the earliest section.
         */
        protected void applyEarliestTimeSection(boolean timeSectionForward) {
            if (existCandidate()) {
                return;
            }
            final TimeSection entry = timeSectionForward ? navigableMap.firstKey() : navigableMap.lastKey();
            if (startFenceDate.isBefore(entry.getStartDateTime())) {
                setFoundCandidate(new TimeSection(startFenceDate, entry.getStartDateTime()), 1.0);
            }
        }
    }

    /**
     * Queues the leading gap in the constructor. The following findNext then returns at once
     * because a candidate already exists, so the gap comes out first. Once the map is exhausted,
     * the trailing gap is offered once.
     */
    public static class AscendingTimeSectionIterator extends TimeSectionIterator {

        public AscendingTimeSectionIterator(NavigableMap<TimeSection, Number> navigableMap, LocalDateTime startFenceDateTime, LocalDateTime endFenceDateTime) {
            super(navigableMap, startFenceDateTime, endFenceDateTime);
            applyEarliestTimeSection(true);
            findNext();
        }

        @Override
        protected void findNext() {
            super.findNext();
            if (super.existCandidate()) {
                return;
            }
            if (!isAlreadyFenceApplied(true)) {
                applyLatestTimeSection(true);
            }
        }

    }

    /**
     * Walks keys from latest to earliest. The trailing gap up to the end fence is queued first,
     * and the leading gap from the start fence comes last, once the map is exhausted.
     */
    public static class DescendingTimeSectionIterator extends TimeSectionIterator {
        public DescendingTimeSectionIterator(NavigableMap<TimeSection, Number> navigableMap, LocalDateTime startFenceDateTime, LocalDateTime endFenceDateTime) {
            super(navigableMap.descendingMap(), startFenceDateTime, endFenceDateTime);
            applyLatestTimeSection(false);
            findNext();
        }

        @Override
        protected void findNext() {
            super.findNext();
            if (super.existCandidate()) {
                return;
            }
            if (!isAlreadyFenceApplied(false)) {
                applyEarliestTimeSection(false);
            }
        }
    }

    /**
     * Turns the length into a TimeInterval and continues through the flag-to-DivideType mapping
     * below.
     */
    public LocalDateTime forwardDateTime(LocalDateTime startDateTime, long ti, LocalDateTime endDateTime, boolean returnBoundaryPointFlag, boolean divideFlag) {
        return forwardDateTime(startDateTime, new TimeInterval(ti), endDateTime, returnBoundaryPointFlag, divideFlag);
    }

    /**
     * divideFlag true selects DivideType.Y (the fit may be split across sections); false selects
     * DivideType.N.
     */
    public LocalDateTime forwardDateTime(LocalDateTime startDateTime, TimeInterval ti, LocalDateTime endDateTime, boolean returnBoundaryPointFlag, boolean divideFlag) {
        DivideType divideType;
        if (divideFlag) {
            divideType = DivideType.Y;
        } else {
            divideType = DivideType.N;
        }
        return forwardDateTime(startDateTime, ti.getMillis(), endDateTime, returnBoundaryPointFlag, divideType);
    }


    /**
     * holidayInvolvingFlag selects DivideType.I only when divideFlag is false, so divideFlag takes
     * precedence when both are set.
     */
    public LocalDateTime forwardDateTime(LocalDateTime startDateTime, long ti, LocalDateTime endDateTime, boolean returnBoundaryPointFlag, boolean divideFlag, boolean holidayInvolvingFlag) {
        DivideType divideType;
        if (holidayInvolvingFlag && !divideFlag) {
            divideType = DivideType.I;
        } else {
            if (divideFlag) {
                divideType = DivideType.Y;
            } else {
                divideType = DivideType.N;
            }
        }
        return forwardDateTime(startDateTime, ti, endDateTime, returnBoundaryPointFlag, divideType);
    }

    /**
     * Returns the fitted section's end, or null when no line can fit the time.
     */
    public LocalDateTime forwardDateTime(LocalDateTime fromDateTime, long time, LocalDateTime toDateTime, boolean stopOnBoundary, DivideType divideType) {
        final TimeSection forwardTimeSection = forwardTimeSection(fromDateTime, time, toDateTime, stopOnBoundary, divideType);
        return forwardTimeSection != null ? forwardTimeSection.getEndDateTime() : null;
    }

    /**
     * Each line gets a new worker because the workers keep state between calls. The first line in
     * list order whose findFulfillmentTimeSections returns a non-empty result decides the answer.
     * A divideType other than I, N or Y leaves the worker null, and it is passed on as is.
     */
    public TimeSection forwardTimeSection(LocalDateTime fromDateTime, long time, LocalDateTime toDateTime, boolean stopOnBoundary, DivideType divideType) {
        TimeSectionWorker<TimeSection> worker;
        for (TimeSectionList each : timeSectionLists) {
            worker = null;
            if (DivideType.I == divideType) {
                worker = new TimeSectionWorkerI(DateTimes.asMillis(fromDateTime), DateTimes.asMillis(toDateTime), each);
            } else if (DivideType.N == divideType) {
                worker = new TimeSectionWorkerN(true, stopOnBoundary);
            } else if (DivideType.Y == divideType) {
                worker = new TimeSectionWorkerY(true, stopOnBoundary);
            }
            TimeSectionList result = each.findFulfillmentTimeSections(true, DateTimes.asMillis(fromDateTime), DateTimes.asMillis(toDateTime), time, worker);
            if (result != null && !result.isEmpty()) {
                return rearrangeTimeSection(result, time);
            }
        }
        return null;
    }

    /**
     * Backward counterpart of forwardDateTime(LocalDateTime, long, ...); here startDateTime is the
     * later bound and endDateTime the earlier one.
     */
    public LocalDateTime backwardDateTime(LocalDateTime startDateTime, long ti, LocalDateTime endDateTime, boolean returnBoundaryPointFlag, boolean divideFlag) {
        return backwardDateTime(startDateTime, new TimeInterval(ti), endDateTime, returnBoundaryPointFlag, divideFlag);
    }

    public LocalDateTime backwardDateTime(LocalDateTime startDateTime, TimeInterval ti, LocalDateTime endDateTime, boolean returnBoundaryPointFlag, boolean divideFlag) {
        DivideType divideType;
        if (divideFlag) {
            divideType = DivideType.Y;
        } else {
            divideType = DivideType.N;
        }
        return backwardDateTime(startDateTime, ti.getMillis(), endDateTime, returnBoundaryPointFlag, divideType);
    }

    /**
     * Same flag precedence as the forward version: DivideType.I only when holidayInvolvingFlag is
     * set and divideFlag is not.
     */
    public LocalDateTime backwardDateTime(LocalDateTime startDateTime, long ti, LocalDateTime endDateTime, boolean returnBoundaryPointFlag, boolean divideFlag, boolean holidayInvolvingFlag) {
        DivideType divideType;
        if (holidayInvolvingFlag && !divideFlag) {
            divideType = DivideType.I;
        } else {
            if (divideFlag) {
                divideType = DivideType.Y;
            } else {
                divideType = DivideType.N;
            }
        }
        return backwardDateTime(startDateTime, ti, endDateTime, returnBoundaryPointFlag, divideType);
    }

    /**
     * Returns the start of the backward fit, the earliest point at which the time can begin, or
     * null.
     */
    public LocalDateTime backwardDateTime(LocalDateTime fromDateTime, long time, LocalDateTime toDateTime, boolean stopOnBoundary, DivideType divideType) {
        final TimeSection findBackwardTimeSection = backwardTimeSection(fromDateTime, time, toDateTime, stopOnBoundary, divideType);
        return findBackwardTimeSection != null ? findBackwardTimeSection.getStartDateTime() : null;
    }

    public TimeSection backwardTimeSection(LocalDateTime fromDateTime, long time, LocalDateTime toDateTime, boolean stopOnBoundary, DivideType divideType) {
        TimeSectionWorker<TimeSection> worker;
        for (TimeSectionList each : timeSectionLists) {
            worker = null;
            if (DivideType.I == divideType) {
                worker = new TimeSectionWorkerBackwardI(DateTimes.asMillis(fromDateTime));
            } else if (DivideType.N == divideType) {
                worker = new TimeSectionWorkerN(false, stopOnBoundary);
            } else if (DivideType.Y == divideType) {
                worker = new TimeSectionWorkerY(false, stopOnBoundary);
            }
            TimeSectionList result = each.findFulfillmentTimeSections(false, DateTimes.asMillis(toDateTime), DateTimes.asMillis(fromDateTime), time, worker);
            if (result != null && !result.isEmpty()) {
                return rearrangeTimeSection(result, time);
            }
        }
        return null;
    }

    /**
     * Start-date-based search. The time is scaled by the multiplier of the section in which the
     * fit starts. Multiplier sections clipped to [from, to] are tried in ascending order; each one
     * runs a plain forward search from its start. A result is kept only if it ends by toDateTime
     * and starts inside that multiplier section. The selector picks the best candidate so far, and
     * the stopper may end the search early.
     */
    public TimeSection forwardTimeSectionTypeS(LocalDateTime fromDateTime, TimeInterval time, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, NavigableMap<TimeSection, Number> timeMultipliers, TimeSectionFindStopper timeSectionFindStopper, TimeSectionSelector timeSectionSelector) {
        if (!hasMultipliers(timeMultipliers, fromDateTime, toDateTime)) {
            return forwardTimeSection(fromDateTime, time.getMillis(), toDateTime, returnBoundaryPointFlag, divideType);
        }
        if (timeSectionFindStopper == null) {
            timeSectionFindStopper = DEFAULT_TIME_SECTION_FIND_STOPPER;
        }
        if (timeSectionSelector == null) {
            timeSectionSelector = DEFAULT_FORWARD_TIME_SECTION_CHOOSER;
        }
        // The zero-time shortcut runs only after the multiplier check; without multipliers, a zero
        // time goes to the plain forward search instead.
        if (time.getMillis() == 0) {
            final TimeSection timeSection = new TimeSection(fromDateTime, fromDateTime);
            timeSection.setTimeLength(0L);
            return timeSection;
        }
        final NavigableMap<TimeSection, Number> subMap = TimeSupply.subMap(timeMultipliers, fromDateTime, toDateTime, true);
        final TimeSectionIterator timeSectionIterator = new AscendingTimeSectionIterator(subMap, fromDateTime, toDateTime);
        TimeSection bestTimeSection = null;

        SortedSet<Number> passedMultipliers = new TreeSet<>();
        while (timeSectionIterator.hasNext()) {
            TimeSection timeSection;
            Number multiplier;
            LocalDateTime startDateTime;
            long adjustedProcessTime;
            TimeSection findForwardTimeSection;
            timeSection = timeSectionIterator.next();

            if (bestTimeSection != null) {
                // A section starting at or after the current best end is not examined, and the
                // loop ends there.
                if (timeSection.getStartMillis() >= bestTimeSection.getEndMillis()) {
                    break;
                }
            }
            multiplier = timeSectionIterator.getNumber();
            if (bestTimeSection != null) {
                // After a first fit, a section whose multiplier exceeds every multiplier already
                // passed is skipped. Such a section starts no earlier and needs more time than one
                // already tried.
                if (passCondition(passedMultipliers, multiplier, true)) {
                    continue;
                }
            }
            startDateTime = timeSection.getStartDateTime();

            // Scaled time truncated to whole milliseconds. Example: 3,600,000 ms with multiplier
            // 1.5 gives 5,400,000 ms.
            adjustedProcessTime = (long) Numbers.multiply(time.getMillis(), multiplier.doubleValue());
            findForwardTimeSection = forwardTimeSection(startDateTime, adjustedProcessTime, toDateTime, returnBoundaryPointFlag, divideType);
            if (findForwardTimeSection != null) {
                if (findForwardTimeSection.getEndDateTime().isAfter(toDateTime)) {
                    continue;
                }
                if (!timeSection.contains(findForwardTimeSection.getStartDateTime())) {
                    continue;
                }
            } else {
                continue;
            }
            findForwardTimeSection.setTimeLength(adjustedProcessTime);
            // The detail map is rewritten in unscaled process time, while the section's time
            // length keeps the scaled value.
            findForwardTimeSection.setTimeSectionDetail(convertProcessTime(findForwardTimeSection.getTimeSectionDetail(), multiplier));
            bestTimeSection = timeSectionSelector.select(bestTimeSection, findForwardTimeSection, null);
            // stop decides whether to end the search now; accept then decides whether the best
            // candidate is returned or null.
            if (timeSectionFindStopper.stop(bestTimeSection, fromDateTime, toDateTime, null)) {
                return timeSectionFindStopper.accept(bestTimeSection, fromDateTime, toDateTime, null) ? bestTimeSection : null;
            } else {
                passedMultipliers.add(multiplier);
            }
        }
        return bestTimeSection;
    }

    /**
     * Divides each detail length by the multiplier to express it as unscaled process time.
     * Example: a 90-minute piece under multiplier 1.5 becomes 60 minutes. Multipliers 1.0 and 0.0
     * return the map unchanged, which also avoids dividing by zero. Null values are dropped from
     * the new map.
     */
    private SortedMap<TimeSection, Long> convertProcessTime(SortedMap<TimeSection, Long> timeSectionDetail, Number multiplier) {
        if (multiplier.doubleValue() == 1.0 || multiplier.doubleValue() == 0.0) {
            return timeSectionDetail;
        } else {
            final SortedMap<TimeSection, Long> details = new TreeMap<>();
            final double multiplierValue = multiplier.doubleValue();
            for (TimeSection eachTimeSection : timeSectionDetail.keySet()) {
                final Long realProcessTime = timeSectionDetail.get(eachTimeSection);
                if (realProcessTime == null) {
                    continue;
                }
                double divide = Numbers.divide(realProcessTime.doubleValue(), multiplierValue);
                details.put(eachTimeSection, (long) divide);
            }
            return details;
        }
    }

    @Deprecated
    public TimeSection backwardTimeSectionTypeS(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, long unitTime, NavigableMap<TimeSection, Number> timeMultipliers) {
        return backwardTimeSectionTypeS(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, unitTime, timeMultipliers, DEFAULT_TIME_SECTION_FIND_STOPPER, DEFAULT_BACKWARD_TIME_SECTION_CHOOSER);
    }

    /**
     * Backward start-date-based search, where fromDateTime is the later bound. The first phase
     * tries each distinct multiplier once, latest section first. It runs a backward search with
     * the scaled time and keeps the result only if the found start lies in a multiplier section
     * carrying that same multiplier. The second phase walks the clipped sections from latest to
     * earliest. It runs forward searches from each section's end and keeps results that finish by
     * fromDateTime. Both phases feed one selector and stopper.
     */
    public TimeSection backwardTimeSectionTypeS(LocalDateTime fromDateTime, TimeInterval time, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, long unitTime, NavigableMap<TimeSection, Number> timeMultipliers, TimeSectionFindStopper timeSectionFindStopper, TimeSectionSelector timeSectionSelector) {
        if (fromDateTime.isBefore(toDateTime)) {
            return null;
        }
        // For zero time the point section at fromDateTime is returned before any multiplier check,
        // and no time length is set on it.
        if (time.getMillis() == 0) {
            return new TimeSection(fromDateTime, fromDateTime);
        }
        if (!hasMultipliers(timeMultipliers, toDateTime, fromDateTime)) {
            return backwardTimeSection(fromDateTime, time.getMillis(), toDateTime, returnBoundaryPointFlag, divideType);
        }
        if (timeSectionFindStopper == null) {
            timeSectionFindStopper = DEFAULT_TIME_SECTION_FIND_STOPPER;
        }
        if (timeSectionSelector == null) {
            timeSectionSelector = DEFAULT_BACKWARD_TIME_SECTION_CHOOSER;
        }
        final NavigableMap<TimeSection, Number> subMap = TimeSupply.subMap(timeMultipliers, toDateTime, fromDateTime, false);
        final NavigableMap<TimeSection, Number> descendingProcessTimeMultipliers = subMap.descendingMap();
        TimeSection bestTimeSection = null;
        SortedSet<Number> passedMultipliers = new TreeSet<>();
        Set<TimeSection> matchTimeSections;
        for (Number multiplier : descendingProcessTimeMultipliers.values()) {
            // passedMultipliers here records every multiplier tried in the first phase, whether it
            // matched or not, so each value is searched only once.
            if (passedMultipliers.contains(multiplier)) {
                continue;
            }

            long adjustedProcessTime = (long) Numbers.multiply(time.getMillis(), multiplier.doubleValue());
            TimeSection findBackwardTimeSection = backwardTimeSection(fromDateTime, adjustedProcessTime, toDateTime, returnBoundaryPointFlag, divideType);
            if (findBackwardTimeSection != null && !findBackwardTimeSection.getStartDateTime().isBefore(toDateTime)) {
                // A backward fit is valid only if its start falls within, or exactly at the end
                // of, a multiplier section whose multiplier equals the one used to scale the time.
                matchTimeSections = getMatchTimeSections(subMap.navigableKeySet(), findBackwardTimeSection.getStartDateTime());
                if (matchTimeSections.isEmpty()) {
                    continue;
                }
            } else {
                continue;
            }
            for (TimeSection matchTimeSection : matchTimeSections) {
                Number findMultiplier = timeMultipliers.get(matchTimeSection);
                if (multiplier.doubleValue() != findMultiplier.doubleValue()) {
                    continue;
                } else {
                    findBackwardTimeSection.setTimeSectionDetail(convertProcessTime(findBackwardTimeSection.getTimeSectionDetail(), multiplier));
                    bestTimeSection = timeSectionSelector.select(bestTimeSection, findBackwardTimeSection, null);
                    if (timeSectionFindStopper.stop(bestTimeSection, fromDateTime, toDateTime, null)) {
                        return timeSectionFindStopper.accept(bestTimeSection, fromDateTime, toDateTime, null) ? bestTimeSection : null;
                    }
                    break;
                }
            }
            passedMultipliers.add(multiplier);
        }
        TimeSection timeSection, findForwardTimeSection;
        Number multiplier;
        LocalDateTime targetDate;
        long adjustedProcessTime;
        LocalDateTime nextTargetDate;
        // The second phase gets a new passedMultipliers set and the descending skip rule of
        // passCondition.
        final TimeSectionIterator timeSectionIterator = new DescendingTimeSectionIterator(subMap, toDateTime, fromDateTime);
        passedMultipliers = new TreeSet<>();
        while (timeSectionIterator.hasNext()) {
            timeSection = timeSectionIterator.next();
            // A section ending exactly at fromDateTime leaves no room for a forward search bounded
            // by fromDateTime.
            if (timeSection.getEndMillis() == DateTimes.asMillis(fromDateTime)) {
                continue;
            }
            multiplier = timeSectionIterator.getNumber();
            if (multiplier == null || passCondition(passedMultipliers, multiplier, false)) {
                continue;
            }
            targetDate = timeSection.getEndDateTime();
            adjustedProcessTime = (long) Numbers.multiply(time.getMillis(), multiplier.doubleValue());
            findForwardTimeSection = forwardTimeSection(targetDate, adjustedProcessTime, fromDateTime, true, divideType);
            if (findForwardTimeSection == null) {
                continue;
            }
            // When gaps push the forward start past this section's end, the target is moved back
            // inside the section by getBackwardNextTargetDate and the search is retried once; a
            // second miss skips the section.
            if (findForwardTimeSection.getStartDateTime().isAfter(timeSection.getEndDateTime())) {
                nextTargetDate = getBackwardNextTargetDate(timeSection, targetDate, adjustedProcessTime, divideType, unitTime);
                if (nextTargetDate == null) {
                    continue;
                }
                findForwardTimeSection = forwardTimeSection(nextTargetDate, adjustedProcessTime, fromDateTime, true, divideType);
                if (findForwardTimeSection == null || findForwardTimeSection.getStartDateTime().isAfter(timeSection.getEndDateTime())) {
                    continue;
                }
            }
            if (findForwardTimeSection.getEndMillis() > DateTimes.asMillis(fromDateTime)) {
                continue;
            }
            findForwardTimeSection.setTimeLength(adjustedProcessTime);
            findForwardTimeSection.setTimeSectionDetail(convertProcessTime(findForwardTimeSection.getTimeSectionDetail(), multiplier));

            bestTimeSection = timeSectionSelector.select(bestTimeSection, findForwardTimeSection, null);
            if (timeSectionFindStopper.stop(bestTimeSection, fromDateTime, toDateTime, null)) {
                return timeSectionFindStopper.accept(bestTimeSection, fromDateTime, toDateTime, null) ? bestTimeSection : null;
            } else {
                passedMultipliers.add(multiplier);
            }
        }
        return bestTimeSection;
    }

    /**
     * False for a null or empty map, or for a single entry whose multiplier is exactly 1.0. Any
     * map with two or more entries counts as having multipliers, even if every value is 1.0.
     */
    public static boolean hasMultipliers(NavigableMap<TimeSection, Number> processTimeMultipliers, LocalDateTime fromDateTime, LocalDateTime toDateTime) {
        if (processTimeMultipliers == null || processTimeMultipliers.isEmpty()) {
            return false;
        }
        if (processTimeMultipliers.size() == 1) {
            Map.Entry<TimeSection, Number> firstEntry = processTimeMultipliers.firstEntry();
            return firstEntry.getValue().doubleValue() != 1.0;
        }
        return true;
    }

    /**
     * Skip rule over the multipliers already tried, where tailSet(number) holds those at least
     * number. Ascending: skip only when number exceeds all of them. Descending: skip when any of
     * them is at least number. Example with tried {1.0, 1.5}: ascending skips 2.0 and keeps 1.2,
     * and descending skips 1.2 and keeps 2.0. With nothing tried, nothing is skipped.
     */
    private boolean passCondition(SortedSet<Number> passedMultipliers, Number number, boolean asc) {
        if (passedMultipliers.isEmpty()) {
            return false;
        }
        final SortedSet<Number> tailSet = passedMultipliers.tailSet(number);
        if (tailSet.isEmpty()) {
            return asc;
        }
        return !asc;
    }

    /**
     * Steps backward from the section end to find a new forward starting point inside the section.
     * The step is unitTime for DivideType.Y, 0 for I, and the whole scaled time otherwise. The
     * step is bounded by the section's start, and the date is accepted only if it equals the
     * section's end or lies inside the section. Example (N): a 30-minute step from 10:00 in
     * [08:00,10:00] gives 09:30 when that stretch is working time.
     */
    private LocalDateTime getBackwardNextTargetDate(TimeSection timeSection, LocalDateTime startDateTime, long adjustedProcessTime, DivideType divideType, long unitTime) {
        LocalDateTime findBackwardDate;
        long step = adjustedProcessTime;
        if (DivideType.Y == divideType) {
            step = unitTime;
        } else if (DivideType.I == divideType) {
            step = 0;
        }
        findBackwardDate = backwardDateTime(startDateTime, step, timeSection.getStartDateTime(), true, divideType);
        if (findBackwardDate == null || !(timeSection.getEndMillis() == DateTimes.asMillis(findBackwardDate) || timeSection.contains(findBackwardDate))) {
            return null;
        } else {
            return findBackwardDate;
        }
    }

    /**
     * Looks up the instant as a closed zero-length section.
     */
    public boolean contains(LocalDateTime dateTime) {
        return contains(new TimeSection(dateTime, true, dateTime, true));
    }

    /**
     * A miss is signalled by the NULL_TIME_SECTION instance, so the test compares references.
     */
    public boolean contains(TimeSection timeSection) {
        return TimeSection.NULL_TIME_SECTION != getContainer(timeSection);
    }

    /**
     * Returns the section of the first line that includes the instant, or NULL_TIME_SECTION when
     * none does.
     */
    public TimeSection getContainTimeSection(LocalDateTime dateTime) {
        final TimeSection timeSection = getContainer(new TimeSection(dateTime, true, dateTime, true));
        return timeSection != null ? timeSection : TimeSection.NULL_TIME_SECTION;
    }

    /**
     * Orders sections by start, inclusive start before exclusive, then by end, exclusive end
     * before inclusive. Collections.binarySearch gives meaningful indexes only if each line's list
     * is already sorted by this same order.
     */
    private int findIndex(List<TimeSection> timeSections, TimeSection timeSection) {
        Comparator<TimeSection> timeSectionComparator = Comparator
                .comparingLong(TimeSection::getStartMillis)
                .thenComparingLong(ts -> ts.isStartInclusive() ? 1 : 2)
                .thenComparingLong(TimeSection::getEndMillis)
                .thenComparingLong((TimeSection ts) -> ts.isEndInclusive() ? 2 : 1);
        return Collections.binarySearch(timeSections, timeSection, timeSectionComparator);
    }

    /**
     * For each line in list order, an exact match is returned directly. Otherwise the binary
     * search's insertion point (-(index) - 1) is decoded and only its two neighbours are tested
     * for inclusion. Example: sections [8,12] and [13,17] with point 9 give insertion point 1, so
     * [8,12] is tested and returned.
     */
    private TimeSection getContainer(TimeSection timeSection) {

        for (TimeSectionList timeSectionList : timeSectionLists) {
            List<TimeSection> timeSections = timeSectionList.getTimeSections();
            int index = findIndex(timeSections, timeSection);
            if (index >= 0) {
                return timeSections.get(index);
            }
            index = (-1) * index - 1;
            if (0 < index && index <= timeSections.size()) {
                TimeSection prevTimeSection = timeSections.get(index - 1);
                if (prevTimeSection.include(timeSection)) {
                    return prevTimeSection;
                }
            }
            if (index < timeSections.size()) {
                TimeSection nextTimeSection = timeSections.get(index);
                if (nextTimeSection.include(timeSection)) {
                    return nextTimeSection;
                }
            }
        }

        return TimeSection.NULL_TIME_SECTION;
    }

    /**
     * Returns up to two sections that cover the target instant: the first section ordered at or
     * after the instant's point section, if it contains the instant, and the last one at or before
     * it, which also matches when it ends exactly at the instant. Ordering follows TimeSection's
     * natural order in the given set.
     */
    private static Set<TimeSection> getMatchTimeSections(NavigableSet<TimeSection> timeSections, LocalDateTime targetDateTime) {
        final Set<TimeSection> matchedTimeSections = new TreeSet<>();
        final TimeSection baseTimeSection = new TimeSection(targetDateTime, true, targetDateTime, true);
        final NavigableSet<TimeSection> tailSet = timeSections.tailSet(baseTimeSection, true);
        if (!tailSet.isEmpty()) {
            final TimeSection firstTimeSection = tailSet.first();
            if (firstTimeSection.contains(targetDateTime)) {
                matchedTimeSections.add(firstTimeSection);
            }
        }
        final NavigableSet<TimeSection> headSet = timeSections.headSet(baseTimeSection, true);
        if (!headSet.isEmpty()) {
            final TimeSection lastTimeSection = headSet.last();
            if (lastTimeSection.contains(targetDateTime) || lastTimeSection.getEndDateTime().equals(targetDateTime)) {
                matchedTimeSections.add(lastTimeSection);
            }
        }
        return matchedTimeSections;
    }

    /**
     * Moves a date forward into working time. The date is returned unchanged if any line's
     * preceding section includes it. Otherwise the first line with a following section decides,
     * giving the date itself if that section includes it, or else that section's start. With no
     * lines the result is null; with no following section anywhere, the date is returned as is.
     */
    private LocalDateTime getNextDate(LocalDateTime startDateTime) {
        if (timeSectionLists.isEmpty()) {
            return null;
        }
        final TimeSection sTimeSection = new TimeSection(startDateTime, startDateTime);
        TimeSection startPrev;
        for (TimeSectionList timeSections : timeSectionLists) {
            startPrev = timeSections.startPrev(sTimeSection);
            if (startPrev != null && startPrev.include(startDateTime)) {
                return startDateTime;
            }
        }
        for (TimeSectionList timeSections : timeSectionLists) {
            final TimeSection endNext = timeSections.endNext(sTimeSection);
            if (endNext == null) {
                continue;
            }
            if (endNext.include(startDateTime)) {
                return startDateTime;
            } else {
                return endNext.getStartDateTime();
            }
        }
        return startDateTime;
    }

    /**
     * Backward counterpart of getNextDate, used by backwardTimeSectionTypeDI. The first line with
     * a section before the date decides: the date itself if that section includes it, or else that
     * section's end. fenceDateTime is returned when there are no lines or no earlier section.
     */
    private LocalDateTime getPrevDate(LocalDateTime startDateTime, LocalDateTime fenceDateTime) {
        if (timeSectionLists.isEmpty()) {
            return fenceDateTime;
        }
        for (TimeSectionList timeSections : timeSectionLists) {
            final TimeSection startPrev = timeSections.startPrev(new TimeSection(startDateTime, startDateTime));
            if (startPrev == null) {
                continue;
            }
            if (startPrev.include(startDateTime)) {
                return startDateTime;
            } else {
                return startPrev.getEndDateTime();
            }
        }
        return fenceDateTime;
    }

    /**
     * Consults only the first line; other lines are ignored.
     */
    public TimeSection prevTimeSection(TimeSection timeSection) {
        if (timeSectionLists.isEmpty()) {
            return null;
        }
        TimeSectionList timeSectionList = timeSectionLists.get(0);
        return timeSectionList.startPrev(timeSection);
    }

    /**
     * Returns all sections before the base instant from the first line that has any, or a new
     * empty list. backwardTimeSectionTypeD iterates the result from its end.
     */
    private TimeSectionList prevTimeSections(LocalDateTime baseDateTime) {
        TimeSection baseTimeSection = new TimeSection(baseDateTime, true, baseDateTime, true);
        TimeSectionList prevList;
        for (TimeSectionList timeSectionList : timeSectionLists) {
            prevList = timeSectionList.startPrevAll(baseTimeSection);
            if (prevList.isEmpty()) {
                continue;
            } else {
                return prevList;
            }
        }
        return new MutableTimeSectionList(timeSectionFactory);
    }

    /**
     * Returns all sections after the base instant from the first line that has any, or a new empty
     * list. forwardTimeSectionTypeD walks the result in order.
     */
    private TimeSectionList nextTimeSections(LocalDateTime baseDateTime) {
        TimeSection baseTimeSection = new TimeSection(baseDateTime, true, baseDateTime, true);
        TimeSectionList endNextList;
        for (TimeSectionList timeSectionList : timeSectionLists) {
            endNextList = timeSectionList.endNextAll(baseTimeSection);
            if (endNextList.isEmpty()) {
                continue;
            } else {
                return endNextList;
            }
        }
        return new MutableTimeSectionList(timeSectionFactory);
    }

    private static NavigableSet<TimeSection> convertTimeSectionListToNavigableSet(TimeSectionList timeSectionList) {
        final NavigableSet<TimeSection> result = new TreeSet<>();
        for (TimeSection next : timeSectionList) {
            result.add(next);
        }
        return result;
    }

    /**
     * Only the first line is consulted, and null sections or an instance without lines yield the
     * shared EMPTY_SET.
     */
    public NavigableSet<TimeSection> overlappedTimeSectionSet(TimeSection timeSection) {
        if (timeSection.isNullTimeSection()) {
            return EMPTY_SET;
        }
        if (timeSectionLists.isEmpty()) {
            return EMPTY_SET;
        }
        final TimeSectionList timeSectionList = timeSectionLists.get(0);
        final TimeSectionList result = timeSectionList.overlap(timeSection);
        return convertTimeSectionListToNavigableSet(result);
    }

    /**
     * Adds the other set's merged, sorted sections one by one in merging mode, so overlapping
     * sections can join an existing line instead of opening a new one. A null argument changes
     * nothing.
     */
    public void union(TimeSectionLists timeSectionLists) {
        if (timeSectionLists == null) {
            return;
        }
        for (TimeSection timeSection : timeSectionLists.getTimeSections()) {
            addTimeSection(timeSection);
        }
    }

    /**
     * Starts from the full-time line and subtracts every line in turn, so the result is one line
     * holding the time covered by no line, with priority 1.
     */
    public TimeSectionLists getComplementarySet() {
        final TimeSectionLists universalTimeSectionLists = makeUniversalSet();
        TimeSectionList timeSectionList = universalTimeSectionLists.timeSectionLists.get(0);
        for (TimeSectionList each : timeSectionLists) {
            timeSectionList = timeSectionList.minus(each);
        }
        return new TimeSectionLists(timeSectionList);
    }

    /**
     * Replaces the lines with the complement's single line and renumbers priorities 1..n to match.
     */
    public void inverse() {
        TimeSectionLists complementarySet = getComplementarySet();
        this.timeSectionLists = complementarySet.timeSectionLists;
        timeSectionPriorities.clear();
        for (int i = 0; i < timeSectionLists.size(); i++) {
            timeSectionPriorities.add(i + 1);
        }
    }

    /**
     * Intersects each line with the section separately, keeping one result line per source line
     * (possibly empty) and renumbering priorities 1..n. An empty instance returns a new set
     * without lines.
     */
    public TimeSectionLists getIntersectionSet(TimeSection timeSection) {
        final TimeSectionLists duSet = new TimeSectionLists();
        if (isEmpty()) {
            return duSet;
        }
        final List<TimeSectionList> tempTimeSectionLists = new ArrayList<>();
        for (TimeSectionList timeSectionList : timeSectionLists) {
            tempTimeSectionLists.add(timeSectionList.intersect(timeSection));
        }
        duSet.timeSectionLists = tempTimeSectionLists;
        duSet.timeSectionPriorities.clear();
        for (int i = 0; i < duSet.timeSectionLists.size(); i++) {
            duSet.timeSectionPriorities.add(i + 1);
        }
        return duSet;
    }

    /**
     * Only the lines are replaced; the priority list is left as it was.
     */
    public void intersection(TimeSection timeSection) {
        this.timeSectionLists = getIntersectionSet(timeSection).timeSectionLists;
    }

    /**
     * Each non-empty line is intersected in turn with every line of other, so it keeps only time
     * common to all of other's lines; empty lines of this set are dropped. When other is empty,
     * its list object is adopted by reference. Priorities are not touched.
     */
    public void intersection(TimeSectionLists other) {
        if (other.isEmpty()) {
            this.timeSectionLists = other.timeSectionLists;
            return;
        }

        List<TimeSectionList> tempTimeSectionList = new ArrayList<>();
        for (TimeSectionList timeSections : timeSectionLists) {
            if (timeSections.isEmpty()) {
                continue;
            }
            for (TimeSectionList otherTimeSectionList : other.timeSectionLists) {
                timeSections = timeSections.intersect(otherTimeSectionList);
            }
            if (timeSections != null) {
                tempTimeSectionList.add(timeSections);
            }
        }
        this.timeSectionLists = tempTimeSectionList;
    }

    /**
     * Intersects every non-empty line of this set with every line of other and keeps each
     * non-empty pair as its own line, ordered with this set's lines as the outer loop. Two lines
     * against three can give up to six lines, and priorities are renumbered 1..n.
     */
    public void intersectionByMultiline(TimeSectionLists other) {
        if (other.isEmpty()) {
            this.timeSectionLists = other.timeSectionLists;
            return;
        }
        List<TimeSectionList> tempTimeSectionLists = new ArrayList<>();
        TimeSectionList resultTimeSectionList;
        for (TimeSectionList thisTimeSectionList : timeSectionLists) {
            if (thisTimeSectionList.isEmpty()) {
                continue;
            }
            for (TimeSectionList target : other.timeSectionLists) {

                resultTimeSectionList = thisTimeSectionList.intersect(target);

                if (resultTimeSectionList == null || resultTimeSectionList.isEmpty()) {
                    continue;
                }
                tempTimeSectionLists.add(resultTimeSectionList);
            }
        }
        this.timeSectionLists = tempTimeSectionLists;
        this.timeSectionPriorities = new ArrayList<>();
        for (int i = 0; i < timeSectionLists.size(); i++) {
            timeSectionPriorities.add(i + 1);
        }
    }

    /**
     * Subtracts the section from every line, keeping the line count; a null section changes
     * nothing.
     */
    public void minus(TimeSection timeSection) {
        if (timeSection.isNullTimeSection()) {
            return;
        }
        List<TimeSectionList> tempTimeSectionLists = new ArrayList<>();
        for (TimeSectionList timeSectionList : this.timeSectionLists) {
            tempTimeSectionLists.add(timeSectionList.minus(timeSection));
        }
        this.timeSectionLists = tempTimeSectionLists;
    }

    /**
     * Each line has every line of blocks subtracted from it, so the line count and priorities stay
     * as they are. Null blocks and an empty instance return early.
     */
    public void minus(TimeSectionLists blocks) {
        if (blocks == null) {
            return;
        }
        if (isEmpty()) {
            return;
        }
        final List<TimeSectionList> tempTimeSectionLists = new ArrayList<>();
        for (TimeSectionList timeSectionList : this.timeSectionLists) {
            for (TimeSectionList otherTimeSectionList : blocks.timeSectionLists) {
                timeSectionList = timeSectionList.minus(otherTimeSectionList);
            }
            tempTimeSectionLists.add(timeSectionList);
        }
        this.timeSectionLists = tempTimeSectionLists;
    }

    public boolean addTimeSection(TimeSection timeSection) {
        return addTimeSection(timeSection, true);
    }

    /**
     * Tries the line with the given priority in FIT mode, or in KEEP mode when arrangeAdding is
     * false. If no such line exists or the insert is refused, a new line with that priority is
     * appended and used in STRICT mode, so the same priority can end up on two lines.
     */
    public boolean addTimeSectionArranged(int priority, TimeSection timeSection, boolean arrangeAdding) {
        TimeSectionList timeSectionList = this.findTimeSectionList(priority);
        if (timeSectionList != null) {
            if (addTimeSectionInternal(timeSectionList, timeSection, arrangeAdding ? TimeSectionList.InsertionMode.FIT : TimeSectionList.InsertionMode.KEEP)) {
                return true;
            }
        }
        timeSectionList = makeTimeSectionList(priority);
        return addTimeSectionInternal(timeSectionList, timeSection, TimeSectionList.InsertionMode.STRICT);
    }

    /**
     * Offers the section to each line in order, using MERGE or STRICT mode. When every line
     * refuses, a new line with priority line count + 1 is appended. The result is the outcome of
     * the STRICT insert into that line.
     */
    public boolean addTimeSection(TimeSection timeSection, boolean merging) {
        for (TimeSectionList timeSectionList : timeSectionLists) {
            if (addTimeSectionInternal(timeSectionList, timeSection, merging ? TimeSectionList.InsertionMode.MERGE : TimeSectionList.InsertionMode.STRICT)) {
                return true;
            }
        }
        final TimeSectionList timeSectionList = makeTimeSectionList(getLineCount() + 1);
        return addTimeSectionInternal(timeSectionList, timeSection, TimeSectionList.InsertionMode.STRICT);
    }

    /**
     * Like addTimeSectionArranged, but the existing line is also tried in STRICT mode.
     */
    public boolean addTimeSectionAbsolutely(int priority, TimeSection timeSection) {
        TimeSectionList timeSectionList = this.findTimeSectionList(priority);
        if (timeSectionList != null) {
            if (addTimeSectionInternal(timeSectionList, timeSection, TimeSectionList.InsertionMode.STRICT)) {
                return true;
            }
        }
        timeSectionList = makeTimeSectionList(priority);
        return addTimeSectionInternal(timeSectionList, timeSection, TimeSectionList.InsertionMode.STRICT);
    }

    private TimeSectionList findTimeSectionList(int inputPriority) {
        for (int i = 0; i < timeSectionPriorities.size(); i++) {
            final Integer priority = timeSectionPriorities.get(i);
            if (inputPriority == priority) {
                return timeSectionLists.get(i);
            }
        }
        return null;
    }

    public boolean addTimeSectionAbsolutely(TimeSection timeSection) {
        return addTimeSection(timeSection, false);
    }

    /**
     * A null section is reported as added without touching the line, so callers do not create a
     * new line for it.
     */
    private boolean addTimeSectionInternal(TimeSectionList timeSectionList, TimeSection timeSection, TimeSectionList.InsertionMode op) {
        if (timeSection.isNullTimeSection()) {
            return true;
        }
        return timeSectionList.insert(timeSection, op);
    }

    /**
     * Flattens the other set: each of its sections goes through merging addTimeSection, so the
     * other set's line boundaries and priorities are not kept.
     */
    public void addAllTimeSectionLists(TimeSectionLists other) {
        for (TimeSectionList timeSectionList : other.timeSectionLists) {
            for (TimeSection timeSection : timeSectionList) {
                addTimeSection(timeSection);
            }
        }
    }

    /**
     * With exactly one line, its sections are returned in a new TreeSet. Otherwise, including when
     * there are no lines, all lines are merged into one TreeSet, and sections equal under the
     * natural order appear once.
     */
    public NavigableSet<TimeSection> getTimeSections() {
        if (isSingleLine()) {
            final TimeSectionList timeSectionList = timeSectionLists.get(0);
            return convertTimeSectionListToNavigableSet(timeSectionList);
        } else {
            final NavigableSet<TimeSection> allTimeSections = new TreeSet<>();
            for (TimeSectionList timeSections : timeSectionLists) {
                allTimeSections.addAll(convertTimeSectionListToNavigableSet(timeSections));
            }
            return allTimeSections;
        }
    }

    /**
     * Long.MAX_VALUE from getStartMillis means no line has a section, so the result is null.
     */
    public LocalDateTime getStartDateTime() {
        long startTime = getStartMillis();
        return startTime == Long.MAX_VALUE ? null : DateTimes.asLocalDateTime(startTime);
    }


    /**
     * Takes the first section of each non-empty line and keeps the smallest start. This relies on
     * each line's list being ordered by start.
     */
    public long getStartMillis() {
        long startMillis = Long.MAX_VALUE;
        for (TimeSectionList timeSectionList : timeSectionLists) {
            if (timeSectionList == null || timeSectionList.isEmpty()) {
                continue;
            }
            final List<TimeSection> timeSections = timeSectionList.getTimeSections();
            if (timeSections != null && !timeSections.isEmpty()) {
                long millis = timeSections.get(0).getStartMillis();
                if (startMillis > millis) {
                    startMillis = millis;
                }
            }
        }
        return startMillis;
    }

    /**
     * Long.MIN_VALUE from getEndMillis means no section exists, so the result is null.
     */
    public LocalDateTime getEndDateTime() {
        long endTime = getEndMillis();
        return endTime == Long.MIN_VALUE ? null : DateTimes.asLocalDateTime(endTime);
    }

    /**
     * Takes the last section of each non-empty line and keeps the largest end. This relies on each
     * line's list being ordered so that its last section ends latest.
     */
    public long getEndMillis() {
        long endMillis = Long.MIN_VALUE;
        for (TimeSectionList timeSectionList : timeSectionLists) {
            if (timeSectionList.isEmpty()) {
                continue;
            }
            final List<TimeSection> timeSections = timeSectionList.getTimeSections();
            if (timeSections == null || timeSections.isEmpty()) {
                continue;
            }
            final TimeSection endTimeSection = timeSections.get(timeSections.size() - 1);
            final long millis = endTimeSection.getEndMillis();
            if (endMillis < millis) {
                endMillis = millis;
            }

        }
        return endMillis;
    }

    /**
     * Total of all section lengths over all lines; time held by overlapping sections in different
     * lines is counted once per line.
     */
    public long getMillis() {
        long timeSectionSetTime = 0L;
        for (TimeSectionList timeSectionList : timeSectionLists) {
            for (TimeSection timeSection : timeSectionList.getTimeSections()) {
                timeSectionSetTime += timeSection.getLength();
            }
        }

        return timeSectionSetTime;
    }

    /**
     * With one line, the comparator is ignored and natural order is used. With several lines, each
     * section is stamped with its line's priority, and the sections themselves are changed. When
     * the priority list is shorter than the lines, the last priority keeps counting up: priorities
     * [5] over two lines stamp 5 then 6.
     */
    public NavigableSet<TimeSection> getTimeSections(Comparator<TimeSection> comparator) {
        if (isSingleLine()) {
            return convertTimeSectionListToNavigableSet(timeSectionLists.get(0));
        } else {
            final NavigableSet<TimeSection> allTimeSections = new TreeSet<>(comparator);
            TimeSection timeSection;
            int priority = 1;
            for (int i = 0; i < timeSectionLists.size(); i++) {
                final TimeSectionList timeSectionList = timeSectionLists.get(i);
                if (i < timeSectionPriorities.size()) {
                    priority = timeSectionPriorities.get(i);
                }
                for (TimeSection each : timeSectionList.getTimeSections()) {
                    timeSection = each;
                    timeSection.setLayerPriority(priority);
                    allTimeSections.add(timeSection);
                }
                priority++;
            }
            return allTimeSections;
        }
    }

    /**
     * Detailed search that asks TimeSupply for the scaled time section by section, clipping each
     * following section to [from, to]. With DivideType.Y, the start is fixed at the first section
     * and leftTime carries over. With DivideType.N, every section restarts the count, so the fit
     * must complete within one section. Example (Y): if the first section supplies 40 of 60
     * minutes, leftTime drops to 20 and the next section is asked for 20. Null is returned when no
     * start or end is found.
     */
    public TimeSection forwardTimeSectionTypeD(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean stopOnBoundary, DivideType divideType, NavigableMap<TimeSection, Number> timeMultipliers) {
        long time = processTime.getMillis();
        // The zero-time shortcut applies only when fromDateTime lies in working time; otherwise
        // the normal search runs.
        if (time == 0 && contains(fromDateTime)) {
            final TimeSection timeSection = new TimeSection(fromDateTime, fromDateTime);
            timeSection.setTimeLength(0L);
            return timeSection;
        }
        if (fromDateTime.isAfter(toDateTime)) {
            return null;
        }
        if (!hasMultipliers(timeMultipliers, fromDateTime, toDateTime)) {
            return forwardTimeSection(fromDateTime, processTime.getMillis(), toDateTime, stopOnBoundary, divideType);
        }
        if (DivideType.I == divideType) {
            return forwardTimeSectionTypeDI(fromDateTime, processTime, toDateTime, timeMultipliers);
        }
        LocalDateTime startDateTime = null;
        LocalDateTime endDateTime = null;

        long leftTime = time;
        long realProcessTime = 0L;
        TimeSection resultTimeSection;
        TimeSection timeSection;

        TimeSupply timeSupplyB;
        long supplyTime;
        final TreeMap<TimeSection, Long> timeSectionDetails = new TreeMap<>();
        for (TimeSection each : nextTimeSections(fromDateTime)) {
            timeSection = each;

            if (timeSection.getStartDateTime().isAfter(toDateTime)) {
                endDateTime = null;
                break;
            }
            timeSection = timeSection.modifyTimeSection(fromDateTime, toDateTime);
            // Reached only after an exact finish on a section end without stopOnBoundary. The end
            // then moves to the start of this next section.
            if (leftTime == 0) {
                endDateTime = timeSection.getStartDateTime();
                if (startDateTime == null) {
                    startDateTime = timeSection.getStartDateTime();
                }
                break;
            }
            if (divideType == DivideType.Y) {
                if (startDateTime == null) {
                    startDateTime = timeSection.getStartDateTime();
                }
            } else if (divideType == DivideType.N) {
                startDateTime = timeSection.getStartDateTime();
                leftTime = time;
            }
            timeSupplyB = TimeSupply.createTimeSupply(timeSection.getStartDateTime(), timeSection.getEndDateTime(), leftTime, timeMultipliers, true);
            timeSectionDetails.putAll(timeSupplyB.getTimeSectionDetails());
            realProcessTime += timeSupplyB.getRealTime();
            supplyTime = timeSupplyB.getSupplyTime();
            leftTime -= supplyTime;
            if (leftTime > 0) {
                continue;
            } else {
                endDateTime = timeSupplyB.getDate();
                // An exact finish on the section's end stops here only with stopOnBoundary;
                // otherwise the loop continues so the leftTime == 0 branch can move the end
                // forward.
                if (leftTime == 0 && timeSection.getEndDateTime().equals(endDateTime)) {
                    if (stopOnBoundary) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        resultTimeSection = new TimeSection(startDateTime, endDateTime);
        resultTimeSection.setTimeLength(realProcessTime);
        resultTimeSection.setTimeSectionDetail(timeSectionDetails);
        return (startDateTime != null && endDateTime != null) ? resultTimeSection : null;
    }

    /**
     * Moves the start into working time with getNextDate, then asks TimeSupply once for the whole
     * span up to toDateTime, gaps included. Null is returned when the supply is shorter than the
     * process time.
     */
    private TimeSection forwardTimeSectionTypeDI(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, NavigableMap<TimeSection, Number> processTimeMultipliers) {
        LocalDateTime startDateTime = fromDateTime;
        startDateTime = getNextDate(startDateTime);

        TimeSupply timeSupply = TimeSupply.createTimeSupply(startDateTime, toDateTime, processTime.getMillis(), processTimeMultipliers, true);
        if (timeSupply.getSupplyTime() < processTime.getMillis()) {
            return null;
        } else {
            TimeSection resultTimeSection = new TimeSection(startDateTime, timeSupply.getDate());
            resultTimeSection.setTimeLength(timeSupply.getRealTime());
            resultTimeSection.setTimeSectionDetail(timeSupply.getTimeSectionDetails());
            return resultTimeSection;
        }
    }

    /**
     * Mirror of forwardTimeSectionTypeD. fromDateTime is the later bound, preceding sections are
     * walked from latest to earliest, and TimeSupply runs backward. endDateTime is fixed (Y) or
     * reset per section (N), and an exact finish on a section's start without stopOnBoundary moves
     * the start to the next earlier section's end.
     */
    public TimeSection backwardTimeSectionTypeD(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean stopOnBoundary, DivideType divideType, NavigableMap<TimeSection, Number> timeMultipliers) {
        long time = processTime.getMillis();
        if (time == 0 && contains(fromDateTime)) {
            final TimeSection timeSection = new TimeSection(fromDateTime, fromDateTime);
            timeSection.setTimeLength(0L);
            return timeSection;
        }
        if (toDateTime.isAfter(fromDateTime)) {
            return null;
        }
        if (!hasMultipliers(timeMultipliers, toDateTime, fromDateTime)) {
            return backwardTimeSection(fromDateTime, time, toDateTime, stopOnBoundary, divideType);
        }
        if (DivideType.I == divideType) {
            return backwardTimeSectionTypeDI(fromDateTime, processTime, toDateTime, timeMultipliers);
        }
        LocalDateTime startDateTime = null;
        LocalDateTime endDateTime = null;
        long leftTime = time;
        long realProcessTime = 0L;
        TimeSection resultTimeSection;
        TimeSection timeSection;

        TimeSupply timeSupplyB;
        final TreeMap<TimeSection, Long> timePhasedSupplyInfos = new TreeMap<>();
        TimeSectionList prevTimeSections = prevTimeSections(fromDateTime);
        List<TimeSection> timeSections = prevTimeSections.getTimeSections();
        for (int index = timeSections.size() - 1; index >= 0; index--) {
            timeSection = timeSections.get(index);
            if (timeSection.getEndDateTime().isBefore(toDateTime)) {
                startDateTime = null;
                break;
            }
            timeSection = timeSection.modifyTimeSection(toDateTime, fromDateTime);

            if (leftTime == 0) {
                startDateTime = timeSection.getEndDateTime();
                if (endDateTime == null) {
                    endDateTime = timeSection.getEndDateTime();
                }
                break;
            }
            if (divideType == DivideType.Y) {
                if (endDateTime == null) {
                    endDateTime = timeSection.getEndDateTime();
                }
            } else if (divideType == DivideType.N) {
                endDateTime = timeSection.getEndDateTime();
                leftTime = time;
            }

            timeSupplyB = TimeSupply.createTimeSupply(timeSection.getStartDateTime(), timeSection.getEndDateTime(), leftTime, timeMultipliers, false);
            timePhasedSupplyInfos.putAll(timeSupplyB.getTimeSectionDetails());
            realProcessTime += timeSupplyB.getRealTime();
            leftTime -= timeSupplyB.getSupplyTime();
            if (leftTime > 0) {
                continue;
            } else {
                startDateTime = timeSupplyB.getDate();
                if (leftTime == 0 && timeSection.getStartDateTime().equals(startDateTime)) {
                    if (stopOnBoundary) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        resultTimeSection = new TimeSection(startDateTime, endDateTime);
        resultTimeSection.setTimeLength(realProcessTime);
        resultTimeSection.setTimeSectionDetail(timePhasedSupplyInfos);
        return (startDateTime != null && endDateTime != null) ? resultTimeSection : null;
    }


    /**
     * Supplies the time backward over [to, from] in one pass. If the reached start lies in working
     * time, the fit is [start, from]. Otherwise it moves to the end of the preceding section and
     * refits forward with forwardTimeSectionTypeDI, so the result begins in working time. Null is
     * returned when the supply is short or no date is reached.
     */
    private TimeSection backwardTimeSectionTypeDI(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, NavigableMap<TimeSection, Number> processTimeMultipliers) {
        TimeSupply timeSupply = TimeSupply.createTimeSupply(toDateTime, fromDateTime, processTime.getMillis(), processTimeMultipliers, false);
        if (timeSupply.getSupplyTime() < processTime.getMillis()) {
            return null;
        }
        LocalDateTime startDateTime = timeSupply.getDate();
        if (startDateTime == null) {
            return null;
        }
        LocalDateTime forwardStartDateTime = getPrevDate(startDateTime, toDateTime);
        if (forwardStartDateTime.equals(startDateTime)) {
            TimeSection resultTimeSection = new TimeSection(forwardStartDateTime, fromDateTime);
            resultTimeSection.setTimeLength(timeSupply.getRealTime());
            resultTimeSection.setTimeSectionDetail(timeSupply.getTimeSectionDetails());
            return resultTimeSection;
        } else {
            return forwardTimeSectionTypeDI(forwardStartDateTime, processTime, fromDateTime, processTimeMultipliers);
        }
    }


    /**
     * An empty multiplier map makes hasMultipliers false, so this ends in the plain forward
     * search.
     */
    public TimeSection forwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType) {
        return forwardTimeSection(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED, new TreeMap<>());
    }

    /**
     * Same as the forward version, with unit time 0 and no multipliers.
     */
    public TimeSection backwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType) {
        return backwardTimeSection(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED, new TreeMap<>(), 0L);
    }

    /**
     * getProcessTimeMultipliersInfo returns an array whose element 0 is the multiplier type and
     * element 1 the multiplier map.
     */
    public TimeSection forwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, WorkOrder workOrder, Bor bor) {

        Object[] infos = workOrder.getProcessTimeMultipliersInfo(bor);
        return forwardTimeSection(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, (OrderInfo.ProcessTimeMultiplierType) infos[0], (NavigableMap<TimeSection, Number>) infos[1]);
    }

    /**
     * START_DATE_BASED goes to the S search with default stopper and selector; any other type goes
     * to the D search.
     */
    private TimeSection forwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, OrderInfo.ProcessTimeMultiplierType type, NavigableMap<TimeSection, Number> timeMultipliers) {
        if (OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED == type) {
            return forwardTimeSectionTypeS(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, timeMultipliers, DEFAULT_TIME_SECTION_FIND_STOPPER, DEFAULT_FORWARD_TIME_SECTION_CHOOSER);
        } else {
            return forwardTimeSectionTypeD(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, timeMultipliers);
        }
    }

    public TimeSection forwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, WorkOrder workOrder, Bor bor, TimeSectionFindStopper timeSectionFindStopper, TimeSectionSelector timeSectionSelector) {

        Object[] infos = workOrder.getProcessTimeMultipliersInfo(bor);
        OrderInfo.ProcessTimeMultiplierType type = (OrderInfo.ProcessTimeMultiplierType) infos[0];
        NavigableMap<TimeSection, Number> multipliers = (NavigableMap<TimeSection, Number>) infos[1];
        if (OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED == type) {
            return forwardTimeSectionTypeS(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, multipliers, timeSectionFindStopper, timeSectionSelector);
        } else {
            return forwardTimeSectionTypeD(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, multipliers);
        }
    }

    public TimeSection backwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, WorkOrder workOrder, Bor bor) {

        Object[] infos = workOrder.getProcessTimeMultipliersInfo(bor);
        // Unit time for backward stepping is the bor capacity multiplied by 60,000, treating
        // capacity as minutes converted to milliseconds.
        return backwardTimeSection(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, (OrderInfo.ProcessTimeMultiplierType) infos[0], (NavigableMap<TimeSection, Number>) infos[1], (long) (bor.getCapacity() * 60.0 * 1000.0));
    }

    private TimeSection backwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, OrderInfo.ProcessTimeMultiplierType type, NavigableMap<TimeSection, Number> timeMultipliers, long oneCapa) {
        if (OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED == type) {
            return backwardTimeSectionTypeS(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, oneCapa, timeMultipliers, DEFAULT_TIME_SECTION_FIND_STOPPER, DEFAULT_BACKWARD_TIME_SECTION_CHOOSER);
        } else {
            return backwardTimeSectionTypeD(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, timeMultipliers);
        }
    }

    public TimeSection backwardTimeSection(LocalDateTime fromDateTime, TimeInterval processTime, LocalDateTime toDateTime, boolean returnBoundaryPointFlag, DivideType divideType, WorkOrder workOrder, Bor bor, TimeSectionFindStopper timeSectionFindStopper, TimeSectionSelector timeSectionSelector) {

        Object[] infos = workOrder.getProcessTimeMultipliersInfo(bor);
        OrderInfo.ProcessTimeMultiplierType type = (OrderInfo.ProcessTimeMultiplierType) infos[0];
        NavigableMap<TimeSection, Number> multipliers = (NavigableMap<TimeSection, Number>) infos[1];
        if (OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED == type) {
            return backwardTimeSectionTypeS(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, (long) (bor.getCapacity() * 60.0 * 1000.0), multipliers, timeSectionFindStopper, timeSectionSelector);
        } else {
            return backwardTimeSectionTypeD(fromDateTime, processTime, toDateTime, returnBoundaryPointFlag, divideType, multipliers);
        }
    }

    /**
     * Builds the windows in which the work may start. Each multiplier section in the target window
     * is tested with its scaled time. When a forward fit from the section's start succeeds and a
     * forward fit from its end also succeeds, the whole section is a start window. When only the
     * start fits, the window runs from the section start to the latest start found backward from
     * boundaryToDateTime, if that start lies in the section. DETAILED multipliers, or a single
     * section, go to getSimpleLocatableTimeSections.
     */
    public TimeSectionLists getPossibleStartingTimeSections(LocalDateTime boundaryFromDateTime, LocalDateTime boundaryToDateTime, LocalDateTime targetFromDateTime, LocalDateTime targetToDateTime, TimeInterval processTime, DivideType divideType, WorkOrder wo, Bor bor) {
        TimeSectionLists result = new TimeSectionLists();
        Object[] infos = wo.getProcessTimeMultipliersInfo(bor);
        OrderInfo.ProcessTimeMultiplierType processTimeMultiplierType = (OrderInfo.ProcessTimeMultiplierType) infos[0];
        TreeMap<TimeSection, Number> processTimeMultipliers = (TreeMap<TimeSection, Number>) infos[1];

        if (OrderInfo.ProcessTimeMultiplierType.DETAILED == processTimeMultiplierType) {
            return getSimpleLocatableTimeSections(boundaryFromDateTime, processTime, boundaryToDateTime, divideType, wo, bor, true);
        }
        double multiplier;
        TimeInterval multipliedProcessTime;
        final NavigableMap<TimeSection, Number> subMap = TimeSupply.subMap(processTimeMultipliers, targetFromDateTime, targetToDateTime, true);
        final TimeSectionIterator timeSectionIterator = new AscendingTimeSectionIterator(subMap, targetFromDateTime, targetToDateTime);
        TimeSection findTimeSectionByStart;
        TimeSection findBackTimeSectionByEnd;
        TimeSection findTimeSectionByEnd;
        TimeSection multiplierTimeSection;
        while (timeSectionIterator.hasNext()) {
            multiplierTimeSection = timeSectionIterator.next();
            // Skips the zero-length section that the iterator yields for a key ending exactly at
            // the boundary start.
            if (multiplierTimeSection.getTime() == 0 && multiplierTimeSection.getStartDateTime().equals(boundaryFromDateTime)) {
                continue;
            }
            if (timeSectionIterator.count() == 1 && !timeSectionIterator.hasNext()) {
                return getSimpleLocatableTimeSections(boundaryFromDateTime, processTime, boundaryToDateTime, divideType, wo, bor, true);
            }
            multiplier = timeSectionIterator.getNumber().doubleValue();
            multipliedProcessTime = processTime.multiply(multiplier);
            // Under DivideType.N, a scaled time longer than the whole boundary window cannot fit
            // in one piece, so the section is skipped without searching.
            if (divideType == DivideType.N && multipliedProcessTime.getMillis() > DateTimes.asMillis(boundaryToDateTime) - DateTimes.asMillis(boundaryFromDateTime)) {
                continue;
            }
            // An empty map is passed so the inner search uses the already-scaled time without
            // rescaling it.
            findTimeSectionByStart = forwardTimeSection(multiplierTimeSection.getStartDateTime(), multipliedProcessTime, boundaryToDateTime, true, divideType, processTimeMultiplierType, new TreeMap<>());
            if (findTimeSectionByStart == null) {
                continue;
            }
            findTimeSectionByEnd = forwardTimeSection(multiplierTimeSection.getEndDateTime(), multipliedProcessTime, boundaryToDateTime, true, divideType, processTimeMultiplierType, new TreeMap<>());
            if (findTimeSectionByEnd == null) {
                findBackTimeSectionByEnd = backwardTimeSection(boundaryToDateTime, multipliedProcessTime, multiplierTimeSection.getStartDateTime(), true, divideType, processTimeMultiplierType, new TreeMap<>(), (long) (bor.getCapacity() * 60.0 * 1000.0));
                if (findBackTimeSectionByEnd != null) {
                    if (multiplierTimeSection.contains(findBackTimeSectionByEnd.getStartDateTime())) {
                        result.addTimeSection(new TimeSection(multiplierTimeSection.getStartDateTime(), findBackTimeSectionByEnd.getStartDateTime()));
                    }
                }
            } else {
                result.addTimeSection(new TimeSection(multiplierTimeSection.getStartDateTime(), multiplierTimeSection.getEndDateTime()));
            }
        }
        return result;
    }

    /**
     * With findStartable, the latest start found backward from endDateTime gives the start window
     * [startDateTime, latest start]. Otherwise the earliest end found forward gives the end window
     * [earliest end, endDateTime]. Failure yields an empty set rather than null.
     */
    private TimeSectionLists getSimpleLocatableTimeSections(LocalDateTime startDateTime, TimeInterval processTime, LocalDateTime endDateTime, DivideType divideType, WorkOrder wo, Bor bor, boolean findStartable) {
        TimeSectionLists result = null;
        TimeSection backwardTimeSection, forwardTimeSection;
        if (findStartable) {
            backwardTimeSection = backwardTimeSection(endDateTime, processTime, startDateTime, true, divideType, wo, bor);
            if (backwardTimeSection != null) {
                result = new TimeSectionLists(new TimeSection(startDateTime, backwardTimeSection.getStartDateTime()));
            }
        } else {
            forwardTimeSection = forwardTimeSection(startDateTime, processTime, endDateTime, true, divideType, wo, bor);
            if (forwardTimeSection != null) {
                result = new TimeSectionLists(new TimeSection(forwardTimeSection.getEndDateTime(), endDateTime));
            }
        }
        return result != null ? result : new TimeSectionLists();
    }

    /**
     * End-window counterpart of getPossibleStartingTimeSections, with stopOnBoundary false. Each
     * multiplier section gives a window from the earliest end reached from its start to either the
     * end reached from its end, or the section's end when that second fit fails. DETAILED
     * multipliers go to the simple path unless the divide type is I.
     */
    public TimeSectionLists getPossibleEndingTimeSections(LocalDateTime boundaryFromDateTime, LocalDateTime boundaryToDateTime, LocalDateTime targetFromDateTime, LocalDateTime targetToDateTime, TimeInterval processTime, DivideType divideType, WorkOrder wo, Bor bor) {
        Object[] infos = wo.getProcessTimeMultipliersInfo(bor);
        OrderInfo.ProcessTimeMultiplierType processTimeMultiplierType = (OrderInfo.ProcessTimeMultiplierType) infos[0];
        final TreeMap<TimeSection, Number> processTimeMultipliers = (TreeMap<TimeSection, Number>) infos[1];
        if (OrderInfo.ProcessTimeMultiplierType.DETAILED == processTimeMultiplierType && divideType != DivideType.I) {
            return getSimpleLocatableTimeSections(boundaryFromDateTime, processTime, boundaryToDateTime, divideType, wo, bor, false);
        }
        TimeSectionLists result = new TimeSectionLists();
        TimeSection findTimeSectionByStart;
        TimeSection findTimeSectionByEnd;
        TimeSection multiplierTimeSection;
        double multiplier;
        TimeInterval multipliedProcessTime;
        final NavigableMap<TimeSection, Number> subMap = TimeSupply.subMap(processTimeMultipliers, targetFromDateTime, targetToDateTime, true);
        final TimeSectionIterator timeSectionIterator = new AscendingTimeSectionIterator(subMap, targetFromDateTime, targetToDateTime);
        while (timeSectionIterator.hasNext()) {
            multiplierTimeSection = timeSectionIterator.next();
            if (multiplierTimeSection.getTime() == 0 && multiplierTimeSection.getStartDateTime().equals(boundaryFromDateTime)) {
                continue;
            }
            if (timeSectionIterator.count() == 1 && !timeSectionIterator.hasNext()) {
                return getSimpleLocatableTimeSections(boundaryFromDateTime, processTime, boundaryToDateTime, divideType, wo, bor, false);
            }
            multiplier = timeSectionIterator.getNumber().doubleValue();
            multipliedProcessTime = processTime.multiply(multiplier);
            findTimeSectionByStart = forwardTimeSection(multiplierTimeSection.getStartDateTime(), multipliedProcessTime, boundaryToDateTime, false, divideType, processTimeMultiplierType, new TreeMap<>());
            if (findTimeSectionByStart == null) {
                continue;
            }
            findTimeSectionByEnd = forwardTimeSection(multiplierTimeSection.getEndDateTime(), multipliedProcessTime, boundaryToDateTime, false, divideType, processTimeMultiplierType, new TreeMap<>());
            if (findTimeSectionByEnd == null) {
                result.addTimeSection(new TimeSection(findTimeSectionByStart.getEndDateTime(), multiplierTimeSection.getEndDateTime()));
            } else {
                result.addTimeSection(new TimeSection(findTimeSectionByStart.getEndDateTime(), findTimeSectionByEnd.getEndDateTime()));
            }
        }
        return result;
    }
}
