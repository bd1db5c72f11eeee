/*
 * Models a time range whose start and end are held both as epoch milliseconds and as
 * LocalDateTime, with each end marked inclusive or exclusive and extra values kept in the
 * inherited property store. Every constructor and setter goes through setTimeRange, which replaces
 * null bounds with DateTimes.MIN/MAX, rejects a start after the end and makes a zero-length range
 * closed when either end is inclusive. The set operations intersect, minus and include work on the
 * millisecond fields and the inclusive flags. Ordering, equals and hashCode use only those four
 * values. Splitting returns lazy iterables whose iterators cut the range at given times or on a
 * fixed step grid; getSplitTimeSections copies the pieces into a sorted set.
 */
package com.telnorio.t3series.fp.time;

import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Properties;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class TimeSection
		extends Properties
		implements Serializable, Comparable<TimeSection> {
	private static final long serialVersionUID = -4535317816054609047L;

	/**
	 * Gives [MIN, MAX), because the two-argument LocalDateTime constructor makes the start
	 * inclusive and the end exclusive.
	 */
	public static final TimeSection FULL_TIME_SECTION = new TimeSection(DateTimes.MIN, DateTimes.MAX);

	/**
	 * Start equals end and the default start is inclusive, so setTimeRange turns this into the
	 * closed range [MIN, MIN]. isNullTimeSection and getIntersection depend on that exact value.
	 */
	public static final TimeSection NULL_TIME_SECTION = new TimeSection(DateTimes.MIN, DateTimes.MIN);


	/**
	 * When this property is absent, getLayerPriority passes 0 as the default.
	 */
	private static final String PROPERTY_LAYER_PRIORITY = "LAYER_PRIORITY";


	private static final String PROPERTY_MULTIPLIER_INFO = "MULTIPLIER_INFO";

	/**
	 * The millisecond and LocalDateTime forms of the same bounds are always assigned together in
	 * setTimeRange, so they stay in step.
	 */
	private long startMillis;
	private long endMillis;
	private LocalDateTime startDateTime;
	private LocalDateTime endDateTime;

	private boolean startInclusive;
	private boolean endInclusive;

	private String description;

	/**
	 * setTimeRange sets this to end minus start, but setTimeLength can overwrite it without
	 * touching the bounds.
	 */
	private long timeLength;
	
	/**
	 * A single instant: start equals end and the start is inclusive, so the result is the closed
	 * range [t, t].
	 */
	public TimeSection(LocalDateTime dateTime) {
		this(dateTime, dateTime);
	}
	
	public TimeSection(long dateTime){
		this(dateTime, dateTime);
	}

	/**
	 * Half-open by default: the start is inclusive and the end is exclusive.
	 */
	public TimeSection(LocalDateTime startDateTime, LocalDateTime endDateTime) {
		this(startDateTime, true, endDateTime, false);
	}

	public TimeSection(long startMillis, long endMillis) {
		this(DateTimes.asLocalDateTime(startMillis), DateTimes.asLocalDateTime(endMillis));
	}

	/**
	 * The end is whatever timeInterval.afterDateTime returns for the start, unlike the millisecond
	 * overload, which adds getMillis.
	 */
	public TimeSection(LocalDateTime startDateTime, TimeInterval timeInterval) {
		this(startDateTime, timeInterval.afterDateTime(startDateTime));
	}

	public TimeSection(long startMillis, TimeInterval timeInterval) {
		this(startMillis, startMillis + timeInterval.getMillis());
	}

	public TimeSection(long startMillis, boolean startInclusive, long endMillis, boolean endInclusive) {
		this(DateTimes.asLocalDateTime(startMillis), startInclusive, DateTimes.asLocalDateTime(endMillis),
				endInclusive);
	}

	public TimeSection(LocalDateTime startDateTime, boolean startInclusive, LocalDateTime endDateTime,
			boolean endInclusive) {

		setTimeRange(startDateTime, startInclusive, endDateTime, endInclusive);
	}

	/**
	 * The only place that assigns the bounds. A null start means DateTimes.MIN and a null end
	 * means DateTimes.MAX; a start after the end throws IllegalArgumentException.
	 */
	private void setTimeRange(LocalDateTime startDateTime, boolean startInclusive, LocalDateTime endDateTime,
			boolean endInclusive) {
		if (startDateTime == null)
			startDateTime = DateTimes.MIN;
		if (endDateTime == null)
			endDateTime = DateTimes.MAX;
		if (startDateTime.isAfter(endDateTime))
			throw new IllegalArgumentException("Start must be before than or equals to end.");

		this.startMillis = DateTimes.asMillis(startDateTime);
		this.endMillis = DateTimes.asMillis(endDateTime);
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.startInclusive = startInclusive;
		this.endInclusive = endInclusive;

		// A zero-length range that includes either end holds that instant, so both flags become
		// true: for example, (t, t] becomes [t, t], while (t, t) stays open.
		if ((startMillis == endMillis)
				&& (startInclusive || endInclusive))
		{
			this.startInclusive = true;
			this.endInclusive = true;
		}
		
		// Refreshing timeLength here keeps it current after every change to the bounds.
		setTimeLength(getTime());
	}

	/**
	 * If the new start is past the current end, the end moves up to the new start, giving a
	 * zero-length range instead of an exception; the inclusive flags are kept.
	 */
	public void setStartDateTime(LocalDateTime startDateTime) {
		LocalDateTime endDateTime = getEndDateTime();
		if (endDateTime.isBefore(startDateTime))
			endDateTime = startDateTime;
		setTimeRange(startDateTime, isStartInclusive(), endDateTime, isEndInclusive());
	}

	/**
	 * Mirror of setStartDateTime: if the new end is before the current start, the start is pulled
	 * back to it.
	 */
	public void setEndDateTime(LocalDateTime endDateTime) {
		LocalDateTime startDateTime = getStartDateTime();
		if (startDateTime.isAfter(endDateTime))
			startDateTime = endDateTime;
		setTimeRange(startDateTime, isStartInclusive(), endDateTime, isEndInclusive());
	}

	/**
	 * Derived from getTime through a TimeInterval.
	 */
	public long getLength() {
		return getInterval().getMillis();
	}

	public TimeInterval getInterval() {
		return TimeInterval.millis(getTime());
	}

	/**
	 * Returns the overlap, or null when the two ranges share no instant. If this includes target,
	 * a clone of target is returned; if target includes this, this object itself is returned.
	 * Otherwise the later start and the earlier end are used, each taking the inclusive flag of
	 * the side that supplies it.
	 */
	public TimeSection intersect(TimeSection target) {
		if (this.include(target))
			return target.clone();
		if (target.include(this))
			return this;

		long startTime = this.getStartMillis();
		boolean startInclusive = this.isStartInclusive();
		long endTime = this.getEndMillis();
		boolean endInclusive = this.isEndInclusive();

		long targetStartTime = target.getStartMillis();
		boolean targetStartInclusive = target.isStartInclusive();
		long targetEndTime = target.getEndMillis();
		boolean targetEndInclusive = target.isEndInclusive();

		// These checks find disjoint ranges: one begins after the other ends, or they touch at one
		// instant that a side excludes. For example, [1,5) and [5,9] share nothing because 5 is
		// excluded on the left.
		if (targetStartTime > endTime)
			return null;
		if ((targetStartTime == endTime) && (!endInclusive || !targetStartInclusive))
			return null;

		if (targetEndTime < startTime)
			return null;
		if ((targetEndTime == startTime) && (!startInclusive || !targetEndInclusive))
			return null;

		// When the bounds tie, the instant stays in the result only if both sides include it,
		// hence the AND of the flags.
		if (targetStartTime == startTime)
			startInclusive = startInclusive && targetStartInclusive;
		else if (targetStartTime > startTime) {
			startTime = targetStartTime;
			startInclusive = targetStartInclusive;
		}

		if (targetEndTime == endTime)
			endInclusive = endInclusive && targetEndInclusive;
		else if (targetEndTime < endTime) {
			endTime = targetEndTime;
			endInclusive = targetEndInclusive;
		}

		return new TimeSection(startTime, startInclusive, endTime, endInclusive);
	}

	/**
	 * Unlike intersect, this never returns null: no overlap gives NULL_TIME_SECTION, and any
	 * overlap is rebuilt as a new object with its properties copied, so the caller never receives
	 * this or target.
	 */
	public TimeSection getIntersection(TimeSection target) {
		TimeSection resultTimeSection = intersect(target);
		if (resultTimeSection == null)
			return TimeSection.NULL_TIME_SECTION;
		else {
			TimeSection newTimeSection = new TimeSection(resultTimeSection.getStartDateTime(), resultTimeSection.isStartInclusive(),
										resultTimeSection.getEndDateTime(), resultTimeSection.isEndInclusive());
			newTimeSection.copyProps(resultTimeSection);
			return newTimeSection;
		}
		
	}
	
	public List<TimeSection> minus(TimeSection target) {
		List<TimeSection> targets = new ArrayList<>();
		targets.add(target);
		return minus(targets);
	}

	/**
	 * Returns the parts of this range not covered by the targets. A cursor (preTime, preInclusive)
	 * marks where the next uncovered piece would begin, and the walk expects targets ordered by
	 * start. Example: [0,10) minus [3,5) adds [0,3), moves the cursor to 5 inclusive, then adds
	 * the tail [5,10).
	 */
	public List<TimeSection> minus(List<TimeSection> targets) {
		List<TimeSection> result = new ArrayList<TimeSection>();

		long preTime = this.getStartMillis();
		boolean preInclusive = this.isStartInclusive();

		for (TimeSection target : targets) {
			long startInMillis = target.getStartMillis();
			// A target that starts after this range ends cannot cover any part of it.
			if (startInMillis > this.getEndMillis())
				continue;

			// Emits the gap before this target. This happens when the cursor lies strictly before
			// the target's start, or when both sit on the same instant that the cursor includes
			// and the target excludes, which gives the single point [t, t].
			if (preTime < startInMillis
					|| (preTime == startInMillis && preInclusive == true && target.isStartInclusive() == false))
				result.add(new TimeSection(preTime, preInclusive, startInMillis, !target.isStartInclusive()));

			// The cursor moves only forward, so a target ending before an earlier one leaves it in
			// place. The target's excluded end becomes the next piece's included start.
			if (preTime <= target.getEndMillis()) {
				preTime = target.getEndMillis();
				preInclusive = !target.isEndInclusive();
			}
		}

		long endInMillis = this.getEndMillis();
		// Emits the tail after the last target when any instant remains, including a single
		// included endpoint.
		if (preTime < endInMillis || (preTime == endInMillis && this.isEndInclusive() && preInclusive))
			result.add(new TimeSection(preTime, preInclusive, endInMillis, this.isEndInclusive()));

		return result;
	}

	/**
	 * Inclusive means time1 >= time2, otherwise time1 > time2; the same helper checks both the
	 * lower bound and the upper bound.
	 */
	private boolean timeBigger(long time1, long time2, boolean inclusive) {
		return inclusive ? (time1 >= time2) : (time1 > time2);
	}

	/**
	 * Point test that honors both flags: for example, [0,10) includes 0 but not 10.
	 */
	public boolean include(long time) {
		return (timeBigger(time, startMillis, startInclusive) && timeBigger(endMillis, time, endInclusive));
	}

	public boolean include(LocalDateTime dateTime) {
		return this.include(DateTimes.asMillis(dateTime));
	}

    /**
     * True when every instant of target lies in this range. At a shared bound, target may include
     * the instant only if this range also includes it. Example: [0,10] includes [0,10), but [0,10)
     * does not include [0,10].
     */
    public boolean include(TimeSection target) {
    	long start = target.getStartMillis();
        long end = target.getEndMillis();
    	long startMillis = this.getStartMillis();
        long endMillis = this.getEndMillis();
        
    	if (start >= startMillis) {
    		if (end <= endMillis) {
    			if ((start == startMillis) && target.isStartInclusive() && !this.isStartInclusive())
    	            return false;
    			
    			if (end == endMillis)
    				return !target.isEndInclusive() || this.isEndInclusive();
       	        else
       	        	return true;
    		}
    	}
        
        return false;
    }

    /**
     * Compares date-times only and ignores the inclusive flags, so ranges that merely touch at t
     * count as not overlapping even if both include t.
     */
    public boolean isOverlap(TimeSection timeSection) {
    	if (!endDateTime.isAfter(timeSection.getStartDateTime())) {
    		return false;
    	}
    	
    	if (!startDateTime.isBefore(timeSection.getEndDateTime())) {
    		return false;
    	}
    	
    	return true;
    }
	/**
	 * Same as include(long).
	 */
	public boolean contains(long time) {
		return include(time);
	}

	public boolean contains(LocalDateTime dateTime) {
		return include(dateTime);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTimeLength(long timeLength){
		this.timeLength = timeLength;
	}
	
	/**
	 * End minus start in milliseconds, without regard to the inclusive flags.
	 */
	public long getTime(){
		return getEndMillis() - getStartMillis();
	}
	
	public int getLayerPriority() {
		return (int) this.prop(PROPERTY_LAYER_PRIORITY, 0).get();
	}

	/**
	 * Zero is not stored, because getLayerPriority already falls back to 0 when the property is
	 * absent.
	 */
	public void setLayerPriority(int layerPriority) {
		if (layerPriority != 0) {
			this.addProp(PROPERTY_LAYER_PRIORITY, layerPriority);
		}
	}

	public void setTimeSectionDetail(SortedMap<TimeSection, Long> timePhasedSupplyInfos){
		this.addProp(PROPERTY_MULTIPLIER_INFO, timePhasedSupplyInfos);
	}
	
	/**
	 * An empty TreeMap is passed as the default for when no detail map was set.
	 */
	public SortedMap<TimeSection, Long> getTimeSectionDetail() {
		return (SortedMap<TimeSection, Long>) this.prop(PROPERTY_MULTIPLIER_INFO, new TreeMap<TimeSection, Long>()).get();
	}
	
	/**
	 * Orders first by start, with an inclusive start before an exclusive one at the same instant,
	 * then by end, with an exclusive end before an inclusive one. Example: [0,5) < [0,5] < (0,5).
	 * Like equals, this ignores properties, so sorted sets and maps treat ranges with equal bounds
	 * as duplicates.
	 */
	@Override
	public int compareTo(TimeSection another) {
		int result = Long.compare(getStartMillis(), another.getStartMillis());
		if (result != 0)
			return result;

		if (isStartInclusive() != another.isStartInclusive())
			return isStartInclusive() ? -1 : 1;

		result = Long.compare(getEndMillis(), another.getEndMillis());
		if (result != 0)
			return result;

		if (isEndInclusive() != another.isEndInclusive())
			return isEndInclusive() ? +1 : -1;

		return result;
	}
	
	/**
	 * Only the exact closed range [MIN, MIN] matches; other empty ranges do not.
	 */
	public boolean isNullTimeSection (){
		return NULL_TIME_SECTION.equals(this);
	}

	/**
	 * Builds a new instance through the constructor and copies the properties with copyProps;
	 * Object.clone is never called.
	 */
	@Override
	public TimeSection clone() {
        TimeSection timeSection = new TimeSection(this.getStartDateTime(), this.isStartInclusive(), this.getEndDateTime(), this.isEndInclusive());
        timeSection.copyProps(this);
        return timeSection;
	}

	/**
	 * Hashes the same four fields that equals compares; the description and properties are left
	 * out.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (endMillis ^ (endMillis >>> 32));
		result = prime * result + (endInclusive ? 1231 : 1237);
		result = prime * result + (int) (startMillis ^ (startMillis >>> 32));
		result = prime * result + (startInclusive ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeSection other = (TimeSection) obj;
		if (endMillis != other.endMillis)
			return false;
		if (endInclusive != other.endInclusive)
			return false;
		if (startMillis != other.startMillis)
			return false;
		if (startInclusive != other.startInclusive)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Uses interval notation, so the default half-open range prints as [start,end).
		if (isStartInclusive()) sb.append("[");
		else sb.append("(");
		
		sb.append(DateTimes.format(getStartDateTime()))
		.append(",")
		.append(DateTimes.format(getEndDateTime()));
		
		if (isEndInclusive()) sb.append("]");
		else sb.append(")");
		
		return sb.toString();
	}

	/**
	 * Clips this range to the window. It returns null when the range lies wholly outside, this
	 * when no clipping was needed, and otherwise a new range with the same inclusive flags and no
	 * properties copied. A range that only touches the window, such as one ending exactly at
	 * lowerBoundDate, becomes zero-length instead of null.
	 */
	TimeSection modifyTimeSection(LocalDateTime lowerBoundDate, LocalDateTime upperBoundDate) {
		
		boolean modified = false;
		LocalDateTime durStartDateTime = getStartDateTime();
		LocalDateTime durEndDateTime = getEndDateTime();
		
		if (durEndDateTime.isBefore(lowerBoundDate))
			return null;

		if (durStartDateTime.isAfter(upperBoundDate))
			return null;

		if (durStartDateTime.isBefore(lowerBoundDate)) {
			durStartDateTime = lowerBoundDate;
			modified = true;
		}

		if (durEndDateTime.isAfter(upperBoundDate)) {
			durEndDateTime = upperBoundDate;
			modified = true;
		}
		
		if (modified) {
			return new TimeSection(durStartDateTime, isStartInclusive(), durEndDateTime, isEndInclusive());
		}else{
			return this;	
		}
	}

	public SortedSet<TimeSection> getSplitTimeSections(SortedSet<LocalDateTime> splitBasisDates) {
		// The dates are converted to milliseconds lazily and used as cut points in iteration
		// order.
		Iterable<TimeSection> splitTimeSections = split(new LongValueIterator(splitBasisDates));
		return convertTimeSectionSet(splitTimeSections);
	}
	
	public SortedSet<TimeSection> getSplitTimeSections(LocalDateTime standardDateTime, long splitMilliSeconds) {
		return getSplitTimeSections(getStartDateTime(), getEndDateTime(), standardDateTime, splitMilliSeconds);
	}
	
	/**
	 * Clips to the window first; an empty set is returned when the range falls outside it.
	 */
	public SortedSet<TimeSection> getSplitTimeSections(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime standardDateTime, long splitMilliSeconds) {
		TimeSection modifyTimeSection = modifyTimeSection(startDateTime, endDateTime);
		if (modifyTimeSection == null) {
			return Collections.emptySortedSet();
		}
		
		Iterable<TimeSection> result = modifyTimeSection.split(DateTimes.asMillis(standardDateTime), splitMilliSeconds);
		return convertTimeSectionSet(result);
	}

	/**
	 * Each piece is rebuilt with its properties copied; pieces with equal bounds collapse into one
	 * in the TreeSet.
	 */
	private SortedSet<TimeSection> convertTimeSectionSet(Iterable<TimeSection> splitTimeSections) {
		SortedSet<TimeSection> splitTimeSectionSet = new TreeSet<>();
		for (TimeSection next : splitTimeSections) {
			TimeSection timeSection = new TimeSection(next.getStartMillis(), next.isStartInclusive(), next.getEndMillis(), next.isEndInclusive());
	        timeSection.copyProps(next);
			splitTimeSectionSet.add(timeSection);
		}
		return splitTimeSectionSet;
	}

    public Iterable<TimeSection> split(final Iterable<Long> times) {
		// Each iterator() call creates a new TimeSetSplitIterator, which asks times for its own
		// iterator.
		return () -> new TimeSetSplitIterator(this, times);
	}


    public Iterable<TimeSection> split(final long basisTimeInMillis, final long step) {
		// Cuts fall on basis + k * step, limited to this range; the first piece may be shorter
		// than step.
		return () -> new StepSplitIterator(this, basisTimeInMillis, step);
	}

	public long getStartMillis() {
		return startMillis;
	}
	
	public long getEndMillis() {
		return endMillis;
	}

	public LocalDateTime getStartDateTime() {
		return startDateTime;
	}
	
	public LocalDateTime getEndDateTime() {
		return endDateTime;
	}
	
	public boolean isStartInclusive() {
		return startInclusive;
	}
	
	public boolean isEndInclusive() {
		return endInclusive;
	}
	
	public String getDescription() {
		return description;
	}
	
	public long getTimeLength() {
		return timeLength;
	}
		
	/**
	 * Walks from start to end, asking the subclass for the next cut through getNextTime and
	 * emitting the piece from currentTime to that cut. Both hasNext and next call findNext, which
	 * keeps at most one pending candidate until next consumes it, so repeated hasNext calls do not
	 * skip pieces. Every piece copies the parent's start and end inclusive flags; for a half-open
	 * parent [0,10) this gives adjacent pieces such as [0,3) and [3,10).
	 */
	private static abstract class SplitIterator implements Iterator<TimeSection> {
        private final TimeSection timeSection;
        private final long start;
        private final long end;

        /**
         * Left edge of the next piece. It moves to each accepted cut, and iteration ends when it
         * reaches end.
         */
        private long currentTime;

        /**
         * Holds the piece findNext computed that next has not yet returned, or null when none is
         * pending.
         */
        private TimeSection foundCandidate = null;

        public SplitIterator(TimeSection timeSection) {
            if (timeSection == null) {
                throw new IllegalArgumentException("TimeSection is null!!");
            }
            this.timeSection = timeSection;
            this.start = this.timeSection.getStartMillis();
            this.end = this.timeSection.getEndMillis();

            this.currentTime = start;
        }

		@Override
		public void remove() {
			throw new UnsupportedOperationException("This operation is not supported.");
		}

		@Override
		public boolean hasNext() {
			findNext();
			return existCandidate();
		}

		/**
		 * Returns null, rather than throwing, when no pieces remain.
		 */
		@Override
		public TimeSection next() {
			findNext();
			TimeSection foundTimeSection = foundCandidate;
			foundCandidate = null;
			return foundTimeSection;
		}

        private void findNext() {
			if (existCandidate()) {
				return;
			}
			
			// A zero-length parent therefore yields no pieces at all.
			if (currentTime >= end) {
				return;
			}
			
			long nextTime = getNextTime(currentTime, start, end);
			// A cut outside [currentTime, end] or before start leaves no candidate, which ends the
			// iteration.
			if (currentTime <= nextTime && end >= nextTime && nextTime >= start) {
				setFoundCandidate(new TimeSection(currentTime, timeSection.isStartInclusive(), nextTime, timeSection.isEndInclusive()));
				currentTime = nextTime;
			}else{
				foundCandidate = null;
			}
		}

		private boolean existCandidate() {
			return foundCandidate != null;
		}

		private void setFoundCandidate(TimeSection foundCandidate) {
			this.foundCandidate = foundCandidate;
		}

		protected abstract long getNextTime(long currentTime, long start, long end);

	}


    /**
     * Cuts at the supplied times in order, capped at end; after the times run out, the last piece
     * reaches end. Times at or before the current position are consumed and dropped. Example:
     * [0,10) with times 3, 3, 7, 12 gives [0,3), [3,7), [7,10), because the second 3 is skipped
     * and 12 is capped to 10.
     */
    private static class TimeSetSplitIterator extends SplitIterator {
        private final Iterator<Long> times;

        public TimeSetSplitIterator(final TimeSection timeSection, final Iterable<Long> times) {
			super(timeSection);
			this.times = times.iterator();
        }

        @Override
		protected long getNextTime(long currentTime, long start, long end) {
            while (times.hasNext()) {
                long nextTime = times.next();
                if (nextTime > currentTime) {
                    return Math.min(end, nextTime);
                }
            }
            return end;
        }
	}

    private static class StepSplitIterator extends SplitIterator {
        private final long beginTime;
        private final long step;

        public StepSplitIterator(final TimeSection timeSection, final long basisTimeInMillis, final long step) {
			super(timeSection);
			this.step = step;
			this.beginTime = findBeginTime(timeSection.getStartMillis(), basisTimeInMillis);
        }

        /**
         * When the basis is before the start, the grid point at or before the start is used.
         * Example: start 25, basis 0, step 10 gives delta 25, quotient 2 and remainder 5, so
         * beginTime is 20. A basis after the start is used as is.
         */
        private long findBeginTime(long start, long basisTimeInMillis) {
			long beginTime = basisTimeInMillis;
			if (beginTime == start) {
				return basisTimeInMillis;
			}
			
			if ( basisTimeInMillis < start) {
				long delta = start - basisTimeInMillis;
				long quotient = delta / step;
				long remainder = delta % step;
				long newBeginTime = basisTimeInMillis + (step * ((remainder >= 0) ? quotient : (quotient - 1)));
				if ( newBeginTime > basisTimeInMillis) {
					beginTime = newBeginTime;
				}
			}
			return beginTime;
		}

		@Override
		protected long getNextTime(long currentTime, long start, long end) {
			// Before the grid begins, the first cut is at beginTime, so the first piece runs from
			// the range start up to that point.
			if (currentTime < this.beginTime) {
				return Math.min(this.beginTime, end);
			}
			
			// Example with beginTime 20, step 10 and end 47: from 25 the difference 5 is off the
			// grid, so the next cut is 30. From 30 it is on the grid, giving 40. From 40, the next
			// point 50 is capped to 47.
			long diff = currentTime - this.beginTime;
			if (diff % this.step == 0) {
				return Math.min((currentTime + this.step), end);
			}else{
				long quotient = diff / this.step;
				long nextMillis = (quotient + 1) * this.step + this.beginTime;
				return Math.min(nextMillis, end);
			}
		}
	}

	/**
	 * Adapts a collection of LocalDateTime values to epoch milliseconds for split. The source
	 * iterator is taken once in the constructor, so every iterator() returned here shares it and
	 * continues where the previous one stopped.
	 */
	public static class LongValueIterator implements Iterable<Long> {
        private final Iterator<LocalDateTime> iterator;

        public LongValueIterator(Collection<LocalDateTime> data) {
            this.iterator = data.iterator();
        }
        
        @Override
		public Iterator<Long> iterator() {
            return new Iterator<Long>() {
                @Override
				public void remove() {
                    // Removal goes through to the collection's own iterator.
                    iterator.remove();
                }

                @Override
				public Long next() {
                    LocalDateTime next = iterator.next();
                    return DateTimes.asMillis(next);
                }

                @Override
				public boolean hasNext() {
                    return iterator.hasNext();
                }
            };
        }
	}
}
