/*
 * Keeps a collection of TimeSection intervals, each with start and end milliseconds and a separate
 * inclusivity flag for each end, and answers neighbour, overlap and set queries on them. Adding a
 * section only marks the list unsorted; reads go through getTimeSections() or sort(), which
 * restore order before any index or binary search is used. Neighbour lookups binary-search against
 * one reused probe section, and overlap() turns two such indices into a sublist. minus, intersect,
 * union and insert build their results from that sublist plus new sections made by the factory.
 * findFulfillmentTimeSections walks the sections through forward or backward boundary iterators
 * that clip each one to a window, collecting sections until a requested length is used up.
 */
package com.telnorio.t3series.fp.time;

import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 좌표평면 상에 그려지는 시간 구간 리스트. 해당 구간의 시간을 표시하는 데 사용된다.
 * 시간 구간 리스트에는 시간 구간들이 시작 시간을 기준으로 ASC 순으로 자동 정렬된다.
 * <p>
 * TimeSection 메소드의 차이점:
 * <ul>
 *     <li>다른 객체에 영향을 주지 않는다.
 * 경우에 따라 정정된 새로운 객체를 생성하여 반환한다. 각각의 객체는 왼쪽과 오른쪽 좌표에 따라 배치된다.</li>
 *     <li>합당한 경우 인접한 다른 시간 구간들과 통합된다.
 * 통합할 수 없는 경우, 그대로 보존된다.</li>
 *     <li>구간 변경으로 인해 왼쪽 또는 오른쪽 좌표가 모두 일치한 객체는 업데이트된다.
 * 즉, 좌표가 일치하므로 교체가 아닌 왜곡된 연장선이다.
 * 유지된 각각의 시간 구간이 등록 또는 변경하려는 시간 구간과 이어져있지 않을 수 있다.
 * 리스트에서 등록 또는 변경한 시간 구간을 확인하고 싶다면 getContainer() 메소드를 이용하라.</li>
 * </ul>
 * </p>
 *
 * @see TimeSection
 */
public class TimeSectionList implements Iterable<TimeSection> {
    /**
     * insert() adds the section as is when nothing overlaps, in every mode but MERGE, which still
     * looks for touching neighbours; with overlap, STRICT returns false. MERGE replaces the
     * overlapped sections by their joint span, FIT adds only what is left of that span after
     * subtracting them, and KEEP replaces them by the inserted section plus the span's parts
     * outside it.
     */
    public enum InsertionMode {

        /**
         * 두 시간 구간을 통합하는 경우 응답한다.
         * 구간 이동이 될 수 있으므로 사용에 부담이 있을 수 있다. 고려하여 사용할 것.
         */
        MERGE,

        /**
         * 빈 공간을 선호한다.
         */
        FIT,

        /**
         * 기존 데이터를 보존한다.
         */
        KEEP,
        /**
         * 구간이 겹치는 경우 등록 또는 변경을 진행하지 않는다.
         */
        STRICT
    }

    /**
     * Creates every section this list builds itself: split remainders, merged spans, clipped
     * window pieces, boundary markers and the empty-list sentinel; sublists and clones reuse it.
     */
    private final TimeSectionFactory<TimeSection> factory;
    /**
     * Backing storage; its order holds only after sort(), so code that indexes into it directly
     * calls sort() first.
     */
    private ArrayList<TimeSection> timeSections = new ArrayList<>();
    /**
     * Set by each add and cleared by sort(); removals keep relative order and leave it alone.
     */
    private boolean isUnsorted;
    /**
     * Sentinel returned by first() and last() of an empty list, created lazily; insert()
     * recognises it by identity.
     */
    private TimeSection NULL;
    /**
     * One probe shared by all binary searches; each getDummy call overwrites its time and flag, so
     * a probe is valid only until the next lookup.
     */
    private DummyTimeSection dummyTimeSection = null;

    /**
     * @param factory 시간을 담을 객체 팩토리
     */
    public TimeSectionList(TimeSectionFactory<TimeSection> factory) {
        // Every derived list, sentinel and split piece is built with this factory, so it must
        // exist from the start.
        if (factory == null) {
            throw new IllegalArgumentException("factory object cannot be null.");
        }

        this.factory = factory;
    }

    /**
     * Sorting here is what lets callers and the private helpers index by position; the returned
     * view is read-only but follows later changes to this list.
     */
    public List<TimeSection> getTimeSections() {
        sort();
        return Collections.unmodifiableList(timeSections);
    }

    public void sort() {
        if (isUnsorted) {
            // Uses TimeSection's natural order; the flag skips the sort when nothing was added
            // since the last one.
            Collections.sort(timeSections);
            isUnsorted = false;
        }
    }

    public void addTimeSection(TimeSection timeSection) {
        // Duplicates by equals() are ignored, so adding the same section twice keeps one copy.
        if (!timeSections.contains(timeSection)) {
            setUnsortedStatus();
            timeSections.add(timeSection);
        }
    }

    /**
     * Unlike addTimeSection, no duplicate check is made; reading the source through
     * getTimeSections() sorts it first.
     */
    public void addTimeSectionAll(TimeSectionList newTimeSectionList) {
        setUnsortedStatus();
        timeSections.addAll(newTimeSectionList.getTimeSections());
    }

    @Override
    public Iterator<TimeSection> iterator() {
        return getTimeSections().iterator();
    }

    /**
     * 역 방향 이터레이터를 반환한다.
     *
     * @return 정렬 순서의 역순으로 순회하는 이터레이터
     */
    public Iterator<TimeSection> reverse() {
        return new Iterator<TimeSection>() {
            // getTimeSections() runs before timeSections.size(), so the list is already sorted
            // when the cursor is placed just past the last element.
            private final ListIterator<TimeSection> iterator = getTimeSections().listIterator(timeSections.size());

            @Override
            public boolean hasNext() {
                return iterator.hasPrevious();
            }

            @Override
            public TimeSection next() {
                return iterator.previous();
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }

    private void setUnsortedStatus() {
        isUnsorted = true;
    }

    public void clear() {
        timeSections.clear();
    }

    public int size() {
        return timeSections.size();
    }

    public boolean isEmpty() {
        return timeSections.isEmpty();
    }

    /**
     * 현재 리스트에서 일치하는 객체가 존재하면 삭제한다.
     *
     * @param timeSection 삭제할 시간 구간
     */
    public void remove(TimeSection timeSection) {
        // Matching is by equals() and removes only the first equal element; order is unchanged, so
        // no re-sort is needed.
        timeSections.remove(timeSection);
    }

    /**
     * 대상 객체가 현재 리스트 상에 포함되어있을 경우 true를 반환한다.
     *
     * @param other 대상 객체
     * @return 포함 여부
     */
    public boolean contains(TimeSection other) {
        // True when some stored section includes the target, not only when an equal object is
        // stored; e.g. a stored 10..40 contains 20..30.
        return getContainer(other) != null;
    }

    /**
     * 현재 리스트에서 대상 객체를 포괄하는 객체를 반환한다.
     *
     * @param other 포함된 것으로 추정되는 대상 객체
     * @return 포괄 객체
     */
    public TimeSection getContainer(TimeSection other) {
        // overlap() narrows the candidates; the first one in start order whose include() accepts
        // the whole target is returned.
        TimeSectionList overlapped = overlap(other);

        for (TimeSection each : overlapped) {
            if (each.include(other)) {
                return each;
            }
        }

        return null;
    }

    /**
     * 대상 객체 시작선(선 포함 여부와 관계없이)을 기준으로 바로 이전에 있는(시작선이 상관없는) 시간 구간을 찾아 반환한다.
     *
     * @param timeSection 대상 객체
     * @return 바로 이전 객체 정보 또는 null
     */
    public TimeSection startPrev(final TimeSection timeSection) {
        // An index of -1 means no section ranks before the target's start, hence null.
        int prevIndex = startPrevIndex(timeSection);
        return prevIndex < 0 ? null : getTimeSections().get(prevIndex);
    }

    private int startPrevIndex(final TimeSection timeSection) {
        // The probe sits at the target's start and carries the start's inclusivity.
        TimeSection timeSectionLocal = getDummy(timeSection.getStartMillis(), timeSection.isStartInclusive());

        sort();

        // The probe is always one of the two arguments; factor flips the sign by the side it
        // arrives on. The comparator never answers 0 for the probe, so binarySearch returns
        // -(insertion point)-1, where the insertion point counts sections starting before the
        // probe; an equal start counts only if the section includes it and the probe does not.
        int index = Collections.binarySearch(timeSections, timeSectionLocal, (o1, o2) -> {
            if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
                return 0;
            }

            TimeSection comparing = o2 == timeSectionLocal ? o2 : o1;
            TimeSection existing = o2 == timeSectionLocal ? o1 : o2;
            int factor = o2 == timeSectionLocal ? -1 : 1;

            if (comparing.getStartMillis() > existing.getStartMillis()) {
                return factor;
            } else if (comparing.getStartMillis() == existing.getStartMillis() && !comparing.isStartInclusive() && existing.isStartInclusive()) {
                return factor;
            } else {
                return -1 * factor;
            }
        });

        // Example: starts 10, 20, 30 and a target starting inclusively at 20 give insertion point
        // 1, so index 0, the section at 10; an exclusive start at 20 against an inclusive stored
        // 20 gives index 1.
        return getPrevIndex(index);
    }

    /**
     * Turns -(insertion point)-1 back into the insertion point and steps back one, giving the last
     * element ranked before the probe, or -1 when none is.
     */
    private int getPrevIndex(int index) {
        if (index < 0) {
            index = (index + 1) / -1;
        }

        return index - 1;
    }

    private int endPrevIndex(final TimeSection timeSection) {
        // Probe at the target's start again, but compared below with each section's end.
        TimeSection timeSectionLocal = getDummy(timeSection.getStartMillis(), timeSection.isStartInclusive());

        sort();

        int index = Collections.binarySearch(timeSections, timeSectionLocal, (o1, o2) -> {
            if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
                return 0;
            }

            TimeSection comparing = o2 == timeSectionLocal ? o2 : o1;
            TimeSection existing = o2 == timeSectionLocal ? o1 : o2;
            int factor = o2 == timeSectionLocal ? -1 : 1;

            // A section ranks before the probe when it ends before the target starts, or ends
            // exactly there while either side excludes that instant so they share no point; the
            // search treats end times as ascending in list order.
            if (comparing.getStartMillis() > existing.getEndMillis()) {
                return factor;
            } else if (comparing.getStartMillis() == existing.getEndMillis() && (!existing.isEndInclusive() || !comparing.isStartInclusive())) {
                return factor;
            } else {
                return -1 * factor;
            }
        });

        // Result is the last section lying wholly before the target, or -1; e.g. 0..10, 20..30 and
        // a target from 25 give index 0.
        return getPrevIndex(index);
    }

    /**
     * 대상 객체 끝선(선 포함 여부와 관계없이)을 기준으로 시작선이 바로 다음에 있는 시간 구간을 찾아 반환한다.
     *
     * @param timeSection 대상 객체
     * @return 바로 다음 객체 정보 또는 null
     */
    public TimeSection startNext(final TimeSection timeSection) {
        int nextIndex = startNextIndex(timeSection);
        return nextIndex >= 0 && nextIndex < getTimeSections().size() ? getTimeSections().get(nextIndex) : null;
    }

    private int startNextIndex(final TimeSection timeSection) {
        // The probe now stands at the target's end, with the end's inclusivity.
        TimeSection timeSectionLocal = getDummy(timeSection.getEndMillis(), timeSection.isEndInclusive());

        sort();

        int index = Collections.binarySearch(timeSections, timeSectionLocal, (o1, o2) -> {
            if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
                return 0;
            }

            TimeSection comparing = o2 == timeSectionLocal ? o2 : o1;
            TimeSection existing = o2 == timeSectionLocal ? o1 : o2;
            int factor = o2 == timeSectionLocal ? -1 : 1;

            // A section ranks after the probe when it starts past the target's end, or starts
            // exactly there with either side excluding that instant; all others rank before, so
            // the insertion point is the first section lying wholly after the target.
            if (comparing.getEndMillis() < existing.getStartMillis()) {
                return -1 * factor;
            } else if (comparing.getEndMillis() == existing.getStartMillis() && (!comparing.isEndInclusive() || !existing.isStartInclusive())) {
                return -1 * factor;
            } else {
                return factor;
            }
        });

        // Example: 0..10, 20..30, 40..50 and a target ending at 25 give insertion point 2, the
        // 40..50 section.
        return getNextIndex(index);
    }

    private int getNextIndex(int index) {
        int nextIndex = index + 1;
        // -(p)-1 from binarySearch becomes p itself, the first element ranked after the probe.
        if (index < 0) {
            nextIndex = index = (index + 1) / -1;
        }

        // A position at or past size() means no such section and becomes -1.
        return nextIndex > getTimeSections().size() - 1 ? -1 : nextIndex;
    }


    /**
     * 대상 객체 끝선(선 포함 여부와 관계없이)을 기준으로 바로 다음에 있는(끝선은 상관없는) 시간 구간을 찾아 반환한다.
     *
     * @param timeSection 대상 객체
     * @return 바로 다음 객체 정보 또는 null
     */
    public TimeSection endNext(final TimeSection timeSection) {
        int nextIndex = endNextIndex(timeSection);
        return nextIndex >= 0 && nextIndex < getTimeSections().size() ? getTimeSections().get(nextIndex) : null;
    }

    private int endNextIndex(final TimeSection timeSection) {
        // Probe at the target's end, compared with section ends.
        TimeSection timeSectionLocal = getDummy(timeSection.getEndMillis(), timeSection.isEndInclusive());

        sort();

        int index = Collections.binarySearch(timeSections, timeSectionLocal, (o1, o2) -> {
            if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
                return 0;
            }

            TimeSection comparing = o2 == timeSectionLocal ? o2 : o1;
            TimeSection existing = o2 == timeSectionLocal ? o1 : o2;
            int factor = o2 == timeSectionLocal ? -1 : 1;

            // A section ranks before the probe when it ends at or before the target's end, except
            // that an equal end ranks after when only the section includes that instant; e.g. a
            // target ending exclusively at 30 ranks a section ending inclusively at 30 after it.
            if (comparing.getEndMillis() < existing.getEndMillis()) {
                return -1 * factor;
            } else if (comparing.getEndMillis() == existing.getEndMillis() && !comparing.isEndInclusive() && existing.isEndInclusive()) {
                return -1 * factor;
            } else {
                return factor;
            }
        });

        return getNextIndex(index);
    }

    /**
     * The arguments carry a start or an end depending on the caller; the probe gets that one
     * instant on both ends and the flag for both sides.
     */
    private TimeSection getDummy(long endInMillis, boolean endInclusive) {
        if (dummyTimeSection == null) {
            dummyTimeSection = new DummyTimeSection();
        }

        dummyTimeSection.setInfo(endInMillis, endInclusive);
        return dummyTimeSection;
    }

    /**
     * 대상 객체와 겹치는 시간구간리스트를 반환한다.
     *
     * @param other 겹침 여부를 알아보고자 하는 대상 객체
     * @return 대상 객체와 겹치는 객체 리스트
     */
    public TimeSectionList overlap(TimeSection other) {
        // prev is the last section wholly before the target and next the first wholly after it, so
        // the sections between them touch it; e.g. [0,10), [20,30), [40,50) and target [25,45]
        // give prev 0 and next -1, read as size 3, so indices 1 and 2 are returned.
        int prev = endPrevIndex(other);
        int next = startNextIndex(other);

        return between(prev, next < 0 ? timeSections.size() : next, false, false);
    }

    /**
     * Bounds are exclusive unless flagged inclusive and are clamped to the list, so -1 and size()
     * are valid inputs; an inverted range yields an empty list.
     */
    private TimeSectionList between(int from, int to, boolean fromIncl, boolean toIncl) {
        TimeSectionList timeSectionList = new TimeSectionList(factory);
        List<TimeSection> timeSections = getTimeSections();
        int fromLocal = fromIncl ? from : from + 1;

        if (fromLocal < 0) {
            fromLocal = 0;
        }

        int toLocal = toIncl ? to : to - 1;
        if (toLocal > size() - 1) {
            toLocal = size() - 1;
        }

        if (toLocal < fromLocal) {
            return timeSectionList;
        }

        for (int i = fromLocal; i <= toLocal; i++) {
            // The result holds the same section objects as this list.
            timeSectionList.addTimeSection(timeSections.get(i));
        }

        return timeSectionList;
    }

    /**
     * 대상 객체 시작선(선 포함 여부와 관계없이)을 기준으로 모든 이전에 있는 시간구간리스트를 반환한다.
     *
     * @param other 대상 객체
     * @return 이전 객체 리스트
     */
    public TimeSectionList startPrevAll(TimeSection other) {
        int index = startPrevIndex(other);

        // Indices 0 through the last section starting before the target; an index of -1 gives an
        // empty list.
        return between(0, index, true, true);
    }

    /**
     * 대상 객체 끝선(선 포함 여부와 관계없이)을 기준으로 모든 다음에 있는 시간구간리스트를 반환한다.
     *
     * @param other 대상 객체
     * @return 다음 객체 리스트
     */
    public TimeSectionList endNextAll(TimeSection other) {
        int index = endNextIndex(other);

        // From the first section ending after the target through the end of the list; -1 means
        // there is none.
        return index < 0 ? new TimeSectionList(factory) : between(index, size(), true, false);
    }

    protected TimeSectionList cloneMe() {
        TimeSectionList clone = new TimeSectionList(factory);
        // ArrayList.clone is shallow, so both lists hold the same section objects; the clone
        // builds its own sentinel and probe lazily.
        clone.timeSections = (ArrayList<TimeSection>) timeSections.clone();
        clone.isUnsorted = isUnsorted;
        return clone;
    }

    /**
     * 현재 리스트에서 대상 객체를 재외한 시간구간리스트를 반환한다.
     *
     * @param other 제외시킬 대상 객체
     * @return 변경된 시간리스트
     */
    public TimeSectionList minus(TimeSection other) {
        TimeSectionList clone = cloneMe();
        clone.sort();
        clone.minusLocal(other);

        return clone;
    }

    /**
     * 현재 리스트에서 대상의 객체 리스트를 재외한 시간구간리스트를 반환한다.
     *
     * @param otherList 제외시킬 대상 객체 리스트
     * @return 변경된 시간리스트
     */
    public TimeSectionList minus(TimeSectionList otherList) {
        TimeSectionList clone = cloneMe();
        clone.sort();

        for (TimeSection each : otherList.getTimeSections()) {
            clone.minusLocal(each);
        }

        return clone;
    }

    private void minusLocal(TimeSection other) {
        // A null target, or an empty open point such as (5,5), removes nothing.
        if (other == null || (other.getStartMillis() == other.getEndMillis() && !other.isStartInclusive() && !other.isEndInclusive())) {
            return;
        }

        TimeSectionList overlapped = overlap(other);
        if (overlapped.isEmpty()) {
            return;
        }

        // Every overlapped section is dropped whole; only the outer parts of the first and last
        // are rebuilt below, as new factory sections without copyProps.
        removeAll(overlapped.getTimeSections());

        TimeSection first = overlapped.first();
        TimeSection last = overlapped.last();

        // Keeps the part of the first section before the target, ending with the opposite of the
        // target's start flag so the two neither share an instant nor leave a gap; e.g. [10,30]
        // minus (20,40] leaves [10,20].
        if (first.getStartMillis() < other.getStartMillis()) {
            addTimeSection(factory.createTimeSection(first.getStartMillis(), other.getStartMillis(), first.isStartInclusive(), !other.isStartInclusive()));
        } else if (first.getStartMillis() == other.getStartMillis() && first.isStartInclusive() && !other.isStartInclusive()) {
            // With equal starts, only a start instant the first section includes and the target
            // excludes survives, as the point [s,s].
            addTimeSection(factory.createTimeSection(first.getStartMillis(), other.getStartMillis(), first.isStartInclusive(), !other.isStartInclusive()));
        }

        // Mirror for the tail: e.g. [30,50) minus [20,40] leaves (40,50).
        if (last.getEndMillis() > other.getEndMillis()) {
            addTimeSection(factory.createTimeSection(other.getEndMillis(), last.getEndMillis(), !other.isEndInclusive(), last.isEndInclusive()));
        } else if (last.getEndMillis() == other.getEndMillis() && last.isEndInclusive() && !other.isEndInclusive()) {
            addTimeSection(factory.createTimeSection(other.getEndMillis(), last.getEndMillis(), !other.isEndInclusive(), last.isEndInclusive()));
        }
    }

    private void removeAll(Collection<TimeSection> otherList) {
        timeSections.removeAll(otherList);
    }

    /**
     * 현재 객체와 대상 객체가 만나는 시간 구간을 반환한다.
     * @param other 교집합을 알아보고자 하는 대상 객체
     * @return 대상 객체와 교집합이 존재하는 시간구간리스트를 반환한다.
     */
    public TimeSectionList intersect(TimeSection other) {
        // Sorting first makes first() and last() of the sublist the earliest and latest
        // overlapping sections.
        sort();

        TimeSectionList overlapped = overlap(other);
        if (overlapped.isEmpty()) {
            return new TimeSectionList(factory);
        }

        TimeSection first = overlapped.first();
        TimeSection last = overlapped.last();

        // Only the first and last overlapped sections are replaced by their intersection with the
        // target; the others are returned as the same objects.
        TimeSection newFirst = first.intersect(other);

        // A null intersection leaves the original section in the result.
        if (newFirst != null) {
            overlapped.remove(first);
            overlapped.addTimeSection(newFirst);
        }

        // With one overlapped section, a single clip is enough.
        if (first == last) {
            return overlapped;
        }

        TimeSection newLast = last.intersect(other);
        if (newLast != null) {
            overlapped.remove(last);
            overlapped.addTimeSection(newLast);
        }

        return overlapped;
    }

    /**
     * 현재 객체와 대상 객체 리스트가 만나는 시간 구간을 반환한다.
     * @param otherList 교집합을 알아보고자 하는 대상 객체
     * @return 대상 객체와 교집합이 존재하는 시간구간리스트를 반환한다.
     */
    public TimeSectionList intersect(TimeSectionList otherList) {
        // Results for each target are concatenated with no merging and no duplicate check.
        TimeSectionList result = new TimeSectionList(factory);

        for (TimeSection each : otherList.getTimeSections()) {
            result.addTimeSectionAll(intersect(each));
        }

        return result;
    }

    /**
     * 현재 객체와 대상 객체의 합집합을 반환한다.
     * @param other 합집합을 알아보고자 하는 대상 객체
     * @return 대상 객체와 합집합이 존재하는 시간구간리스트를 반환한다.
     */
    public TimeSectionList union(TimeSection other) {
        TimeSectionList cloneMe = cloneMe();
        cloneMe.sort();
        // Union is a MERGE insertion on a copy, so this list's contents stay unchanged and
        // neighbours touching the target are fused as well.
        cloneMe.insert(other, InsertionMode.MERGE);

        return cloneMe;
    }

    /**
     * 현재 객체와 대상 객체 리스트의 합집합을 반환한다.
     * @param otherList 합집합을 알아보고자 하는 대상 객체
     * @return 대상 객체와 합집합이 존재하는 시간구간리스트를 반환한다.
     */
    public TimeSectionList union(TimeSectionList otherList) {
        TimeSectionList cloneMe = cloneMe();
        cloneMe.sort();

        for (TimeSection each : otherList.getTimeSections()) {
            cloneMe.insert(each, InsertionMode.MERGE);
        }

        return cloneMe;
    }

    /**
     * 시간구간리스트에 대상 객체를 삽입한다.
     *
     * @param other 삽입을 시도하는 객체
     * @param mode 삽입 모드
     * @return 삽입 여부
     */
    public boolean insert(TimeSection other, InsertionMode mode) {
        // Computed once before any change; the later removal of prev or next does not update it.
        TimeSectionList overlapped = overlap(other);

        // MERGE skips this direct add so it can still fuse with touching neighbours below.
        if (overlapped.isEmpty() && mode != InsertionMode.MERGE) {
            addTimeSection(other);
            return true;
        }

        if (mode == InsertionMode.STRICT) {
            return false;
        }

        // The span starts as the target and is widened to cover overlapped sections and, for
        // MERGE, touching ones.
        long start = other.getStartMillis();
        boolean startInclusive = other.isStartInclusive();
        long end = other.getEndMillis();
        boolean endInclusive = other.isEndInclusive();

        TimeSection first = overlapped.first();
        // overlapped.NULL is only set after first() ran on an empty sublist, so this identity test
        // tells a real section from the sentinel; the span then takes the first section's start,
        // and an equal start becomes inclusive if either side includes it.
        if (first != overlapped.NULL && start >= first.getStartMillis()) {
            if (start > first.getStartMillis()) {
                start = first.getStartMillis();
                startInclusive = first.isStartInclusive();
            } else if (start == first.getStartMillis() && first.isStartInclusive()) {
                startInclusive = true;
            }
        } else if (InsertionMode.MERGE == mode) {
            // Reached when nothing overlaps or the target starts before every overlapped section.
            TimeSection prev = startPrev(other);
            if (prev != null) {
                // The neighbour is fused only if it ends exactly at the target's start and exactly
                // one of them includes that instant, so they join with no gap and no shared point;
                // e.g. [0,10) followed by [10,20].
                if (prev.getEndMillis() == other.getStartMillis() && prev.isEndInclusive() != other.isStartInclusive()) {
                    start = prev.getStartMillis();
                    startInclusive = prev.isStartInclusive();
                    remove(prev);
                }
            }
        }

        TimeSection last = overlapped.last();
        // Mirror for the end: an equal end is inclusive if either side is, and a later overlapped
        // end extends the span.
        if (last != overlapped.NULL && end <= last.getEndMillis()) {
            if (end == last.getEndMillis()) {
                endInclusive = last.isEndInclusive() || endInclusive;
            } else if (end < last.getEndMillis()) {
                end = last.getEndMillis();
                endInclusive = last.isEndInclusive();
            }
        } else if (InsertionMode.MERGE == mode) {
            TimeSection next = startNext(other);
            if (next != null) {
                // Same touching rule for the following section, e.g. target [10,20) and next
                // [20,30].
                if (next.getStartMillis() == other.getEndMillis() && next.isStartInclusive() != other.isEndInclusive()) {
                    end = next.getEndMillis();
                    endInclusive = next.isEndInclusive();
                    remove(next);
                }
            }
        }

        // The hull from the chosen start to the chosen end, each with the flag picked above.
        TimeSection mergedTimeSection = factory.createTimeSection(start, end, startInclusive, endInclusive);

        if (InsertionMode.MERGE == mode) {
            removeAll(overlapped.getTimeSections());
            // The merged span takes only the target's props; all overlapped sections are removed.
            mergedTimeSection.copyProps(other);
            addTimeSection(mergedTimeSection);
            return true;
        } else if (InsertionMode.FIT == mode) {
            // The overlapped sections are subtracted from the hull with TimeSection.minus and each
            // resulting piece is added with the target's props; existing sections stay in the
            // list.
            Iterable<TimeSection> timeSections =
                    mergedTimeSection.minus(overlapped.getTimeSections());

            for (TimeSection each : timeSections) {
                each.copyProps(other);
                addTimeSection(each);
            }
            return true;
        } else if (InsertionMode.KEEP == mode) {
            // The overlapped sections are removed, the target goes in as is, and each piece of the
            // hull minus the target is added with the target's props.
            removeAll(overlapped.getTimeSections());
            Iterable<TimeSection> timeSections =
                    mergedTimeSection.minus(other);

            addTimeSection(other);

            for (TimeSection each : timeSections) {
                each.copyProps(other);
                addTimeSection(each);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * getTimeSections() sorts first, so this is the earliest start; an empty list yields the
     * sentinel instead of throwing.
     */
    private TimeSection first() {
        if (isEmpty()) {
            return getNullTimeSection();
        }

        return getTimeSections().get(0);
    }

    private TimeSection last() {
        if (isEmpty()) {
            return getNullTimeSection();
        }

        return getTimeSections().get(size() - 1);
    }

    private TimeSection getNullTimeSection() {
        if (NULL == null) {
            // Start and end both at Long.MAX_VALUE; created once per list and reused.
            NULL = factory.createTimeSection(Long.MAX_VALUE, Long.MAX_VALUE, true, false);
        }

        return NULL;
    }

    /**
     * 주어진 조건만큼 시간을 만족시키는 시간구간리스트를 돌려받는다.
     *
     * @param forward 앞 방향 진행 여부
     * @param from 기준 시간 시작
     * @param to   기준 시간 끝
     * @param timeLength 필요한 시간 길이
     * @param worker 시간 구간별 사용 가능한 시간 길이와 결과 시간 구간을 정하는 객체 (null 가능)
     * @return 계산 결과
     */
    public TimeSectionList findFulfillmentTimeSections(boolean forward, long from, long to, long timeLength, TimeSectionWorker<TimeSection> worker) {
        // An inverted window returns null, the same value as a request the sections cannot meet.
        if (from > to) {
            return null;
        }

        TimeSectionList result = new TimeSectionList(factory);
        // remain counts down by each section's usable length; it can go negative, and that
        // overshoot is trimmed from the last section.
        long remain = timeLength;

        for (TimeSection timeSection : getNextTimeSections(forward, from, to)) {
            long length = worker == null ? timeSection.getLength() : worker.getTimeLength(timeLength, remain, timeSection);
            remain -= length;

            // Example forward: 25 over [0,10] and [20,40] leaves 15, then -5, so the last piece is
            // 20..35; backward, [20,40] leaves 5 and [0,10] leaves -5, so its start moves to
            // 0-(-5), giving 5..10.
            if (remain <= 0) {
                long start;
                long end;
                if (forward) {
                    start = timeSection.getStartMillis();
                    end = timeSection.getEndMillis() + remain;
                } else {
                    start = timeSection.getStartMillis() - remain;
                    end = timeSection.getEndMillis();
                }

                boolean startInclusive = timeSection.isStartInclusive();
                // The end flag is the opposite of the start flag, so an inclusive start yields a
                // half-open piece such as [20,35).
                boolean endInclusive = !timeSection.isStartInclusive();

                TimeSection neo = factory.createTimeSection(start, end, startInclusive, endInclusive);

                result.addTimeSection(worker == null ? neo : worker.getTimeSection(neo));
                return result;
            }

            // Sections with no usable length are left out of the result.
            if (length > 0) {
                result.addTimeSection(worker == null ? timeSection : worker.getTimeSection(timeSection));
            }
        }

        // Running out of sections before remain reaches zero returns null, not a partial list.
        return null;
    }

    private Iterable<TimeSection> getNextTimeSections(final boolean forward, final long start, final long end) {
        // Each iterator() call builds a fresh boundary iterator over the current sorted order; the
        // backward one walks from the latest start.
        return () -> forward ?
                new ForwardBoundaryIterator(getTimeSections().iterator(), start, end, factory) :
                new BackwardBoundaryIterator(reverse(), start, end, factory);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes factory, sort flag and element order; 1231 and 1237 are the values
        // Boolean.hashCode uses.
        result = prime * result + factory.hashCode();
        result = prime * result + (isUnsorted ? 1231 : 1237);
        result = prime * result + ((timeSections == null) ? 0 : timeSections.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        TimeSectionList other = (TimeSectionList) obj;
        // Equality uses the raw storage order and the pending-sort flag, so lists holding the same
        // sections can differ while one has a sort pending.
        if (isUnsorted != other.isUnsorted) {
            return false;
        }
        if (timeSections == null) {
            return other.timeSections == null;
        } else {
            return timeSections.equals(other.timeSections);
        }
    }

    /**
     * Walks ascending, skipping sections that end before from, stopping at the first that starts
     * after to, and closing with a zero-length open marker at to unless the last clipped section
     * reaches to inclusively.
     */
    static class ForwardBoundaryIterator extends BoundaryIterator {

        public ForwardBoundaryIterator(Iterator<TimeSection> iterator, long from, long to, TimeSectionFactory<TimeSection> factory) {
            super(iterator, from, to, factory);
        }

        @Override
        protected boolean isBoundary(long from, long to, TimeSection timeSection) {
            // Recognises that marker, so the iteration ends right after it is returned.
            return timeSection.getLength() == 0L && timeSection.getStartMillis() == to;
        }

        @Override
        protected TimeSection makeBoundary(long from, long to, TimeSection timeSection) {
            if (timeSection.getEndMillis() > to || (timeSection.getEndMillis() == to && timeSection.isEndInclusive())) {
                return null;
            }

            return factory.createTimeSection(to, to, false, false);
        }

        @Override
        protected boolean isTimeSectionBefore(TimeSection timeSection, long from, long to) {
            // The instant from counts only when the section includes it.
            return timeSection.getEndMillis() < from || (timeSection.getEndMillis() == from && !timeSection.isEndInclusive());
        }

        @Override
        protected boolean isTimeSectionAfter(TimeSection timeSection, long from, long to) {
            return timeSection.getStartMillis() > to || (timeSection.getStartMillis() == to && !timeSection.isStartInclusive());
        }
    }

    /**
     * Mirror for descending order: sections starting after to are skipped first, the walk stops at
     * one ending before from, and the closing marker sits at from.
     */
    static class BackwardBoundaryIterator extends BoundaryIterator {

        public BackwardBoundaryIterator(Iterator<TimeSection> iterator, long from, long to, TimeSectionFactory<TimeSection> factory) {
            super(iterator, from, to, factory);
        }

        @Override
        protected boolean isBoundary(long from, long to, TimeSection timeSection) {
            return timeSection.getLength() == 0L && timeSection.getStartMillis() == from;
        }

        @Override
        protected TimeSection makeBoundary(long from, long to, TimeSection timeSection) {
            // No marker when the last section reaches from inclusively.
            if (timeSection.getStartMillis() < from || (timeSection.getStartMillis() == from && timeSection.isStartInclusive())) {
                return null;
            }

            return factory.createTimeSection(from, from, false, false);
        }

        @Override
        protected boolean isTimeSectionBefore(TimeSection timeSection, long from, long to) {
            /*분할 시간 선에 일치하는 boundary 객체는 isBoundary/makeBoundary 에서 별도로 처리한다.*/
            return timeSection.getStartMillis() > to || (timeSection.getStartMillis() == to && !timeSection.isStartInclusive());
        }

        @Override
        protected boolean isTimeSectionAfter(TimeSection timeSection, long from, long to) {
            /*분할 시간 선에 일치하는 boundary 객체는 isBoundary/makeBoundary 에서 별도로 처리한다.*/
            return timeSection.getEndMillis() < from || (timeSection.getEndMillis() == from && !timeSection.isEndInclusive());
        }
    }

    /**
     * hasNext() and next() both run findNext(); a prepared candidate is kept until next() hands it
     * out, so repeated hasNext() calls do not advance the source.
     */
    private static abstract class BoundaryIterator implements Iterator<TimeSection> {
        private final long from;
        private final long to;
        protected final TimeSectionFactory<TimeSection> factory;

        private final Iterator<TimeSection> iterator;
        /**
         * found is the element returned last; foundCandidate is the one prepared for the next
         * call.
         */
        private TimeSection found;
        private TimeSection foundCandidate;

        public BoundaryIterator(Iterator<TimeSection> iterator, long from, long to, TimeSectionFactory<TimeSection> factory) {
            this.iterator = iterator;
            this.from = from;
            this.to = to;
            this.factory = factory;
        }

        protected void findNext() {
            // Once a boundary marker has been returned, the iteration is over.
            if (found != null && isBoundary(from, to, found)) {
                setFoundCandidate(null);
                return;
            }

            if (existCandidate()) {
                return;
            }

            while (iterator.hasNext()) {
                TimeSection next = iterator.next();

                if (isTimeSectionBefore(next, from, to)) {
                    continue;
                }

                if (isTimeSectionAfter(next, from, to)) {
                    break;
                }

                long start = next.getStartMillis();
                long end = next.getEndMillis();
                boolean modified = false;

                // Parts outside the window are cut off while keeping the original flags, and a
                // section fully inside is returned as the same object; e.g. window 5..25 turns
                // [0,10) into [5,10).
                if (start < from) {
                    start = from;
                    modified = true;
                }

                if (end > to) {
                    end = to;
                    modified = true;
                }

                setFoundCandidate(modified ?  factory.createTimeSection(start, end, next.isStartInclusive(), next.isEndInclusive()) : next);
                break;
            }


            // A marker is offered only after some section was returned, so a window with no
            // sections yields nothing.
            if (!existCandidate() && found != null) {
                TimeSection boundary = makeBoundary(from, to, found);

                if (boundary != null) {
                    setFoundCandidate(boundary);
                }
            }
        }

        protected abstract boolean isTimeSectionBefore(TimeSection timeSection, long from, long to);

        protected abstract boolean isTimeSectionAfter(TimeSection timeSection, long from, long to);

        protected abstract boolean isBoundary(long from, long to, TimeSection timeSection);

        protected abstract TimeSection makeBoundary(long from, long to, TimeSection timeSection);

        private void setFoundCandidate(TimeSection next) {
            foundCandidate = next;
        }

        @Override
        public boolean hasNext() {
            findNext();
            return existCandidate();
        }

        @Override
        public TimeSection next() {
            findNext();
            found = foundCandidate;
            foundCandidate = null;
            return found;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("This operation is not supported.");
        }

        protected boolean existCandidate() {
            return foundCandidate != null;
        }
    }

    /**
     * Search probe: setInfo puts start and end on one instant, and the overrides report zero
     * length, no intersection, no remainder and no inclusion.
     */
    private static class DummyTimeSection extends TimeSection {
        boolean inclusive = false;

        public DummyTimeSection() {
            super(DateTimes.MIN);
        }

        /**
         * One flag answers both isStartInclusive and isEndInclusive, so the same probe can stand
         * for either a start or an end.
         */
        public void setInfo(long time, boolean inclusive) {
            LocalDateTime localDateTime = DateTimes.asLocalDateTime(time);
            setStartDateTime(localDateTime);
            setEndDateTime(localDateTime);

            this.inclusive = inclusive;
        }

        @Override
        public boolean isStartInclusive() {
            return inclusive;
        }

        @Override
        public boolean isEndInclusive() {
            return inclusive;
        }

        @Override
        public long getLength() {
            return 0;
        }

        @Override
        public TimeSection intersect(TimeSection target) {
            return null;
        }

        @Override
        public List<TimeSection> minus(TimeSection target) {
            return Collections.emptyList();
        }

        @Override
        public List<TimeSection> minus(List<TimeSection> targets) {
            return Collections.emptyList();
        }

        @Override
        public boolean include(long time) {
            return false;
        }

        @Override
        public boolean include(LocalDateTime date) {
            return false;
        }

        @Override
        public boolean include(TimeSection target) {
            return false;
        }

        /**
         * The search comparators compare the millisecond values directly and do not call this.
         */
        @Override
        public int compareTo(TimeSection o) {
            return 0;
        }
    }
}
