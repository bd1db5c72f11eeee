/*
 * Holds a collection of time sections that may overlap and answers ordering, overlap, set-algebra
 * and scheduling questions about them. Sections live in an ArrayList that is re-sorted by the
 * elements' natural order only when a read needs it. A dirty flag tracks this; every adding path
 * sets it and also drops the cached union iterator. Neighbour and overlap queries run a binary
 * search with one reused probe section, and overlap, minus, intersect, insert and union are built
 * on those searches. Clipped, cycle, merged and subtracted sections are made by the factory given
 * to the constructor. findFulfillments walks the sections in either direction through boundary
 * iterators that clip them to a time range.
 */
package com.telnorio.t3series.util.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 시간구간의 집합을 나타낸다. 시간 구간은 겹칠 수 있다.
 */
public class TimeSectionList<T extends TimeSection<T>> implements Iterable<T> {

	/**
	 * Modes for insert. For every mode but MERGE, a section that overlaps nothing is simply added;
	 * STRICT returns false as soon as anything overlaps.
	 */
	public enum InsertionMode {
		MERGE, FIT, KEEP, STRICT
	}

	/**
	 * Raw storage, in sorted order only while isUnsorted is false. It is always an ArrayList,
	 * which cloneMe relies on when it casts the list to clone it.
	 */
	private List<T> timeSections = new ArrayList<T>();
	
	/**
	 * Cached result of unionIterator. setUnsortedStatus, clear and remove set it to null so an
	 * iterator over old contents is not handed out after a change.
	 */
	private TimeSectionUnionIterator<T> fastIt; 
	
	/**
	 * Dirty flag, true after an add or bulk change until sort() runs. Searches call sort() first
	 * because binary search needs the sorted order.
	 */
	private boolean isUnsorted;

	/**
	 * Needed wherever the list must build sections of type T, such as clipped, merged or cycle
	 * sections and the NULL sentinel, which is why the constructor rejects null.
	 */
	final private TimeSectionFactory<T> factory;

	/**
	 * One probe reused by every neighbour search. getDummy overwrites its time before each search,
	 * so a search must finish before the next one begins.
	 */
	private DummyTimeSection DUMMY_TIME_SECTION = null;
	
	/**
	 * Empty-list sentinel returned by first() and last(). It is created on demand and compared by
	 * identity in insert.
	 */
	private T NULL;

	public TimeSectionList(TimeSectionFactory<T> factory) {
		if (factory == null)
			throw new IllegalArgumentException(
					"factory object cannot be null.");
		this.factory = factory;
	}

	/**
	 * Sorts first, then returns a read-only view of the live list, so later adds show through it.
	 * removeTimeSection's subtract branch swaps in a new list, after which earlier views keep
	 * showing the old one.
	 */
	public List<T> getTimeSections() {
		sort();
		return Collections.unmodifiableList(timeSections);
	}

	/**
	 * Sorting uses T's natural order and is skipped when nothing changed since the last sort.
	 */
	private void sort() {
		if (isUnsorted) {
			Collections.sort(timeSections);
			isUnsorted = false;
		}
	}
	
	/**
	 * Sections equal by T's equals are ignored. A new element is appended out of order, so the
	 * next read re-sorts.
	 */
	public void addTimeSection(T timeSection) {
		if (timeSections.contains(timeSection) == false) {
			setUnsortedStatus();
			timeSections.add(timeSection);
		}
	}
	
	/**
	 * Two behaviours: an element equal to the argument is removed outright; otherwise the argument
	 * is cut out of every stored section it touches.
	 */
	public void removeTimeSection(T timeSection) {
		if (timeSections.contains(timeSection) == false) {
			setUnsortedStatus();
			List<T> timeSectionsTemp = new ArrayList<T>();
			for (T list : timeSections) {
				// The touch test compares raw millis and ignores inclusiveness, so a section that
				// only meets the argument at an endpoint also goes through minus. For example,
				// stored [0,5) against [5,8] passes because 0 <= 8 and 5 >= 5.
				if (list.getStartInMillis() <= timeSection.getEndInMillis() && list.getEndInMillis() >= timeSection.getStartInMillis()) {
					// list minus timeSection
					Iterable<T> tempList = list.minus(timeSection);
					for (T list2 : tempList) {
						timeSectionsTemp.add(list2);
					}
				} else {
					timeSectionsTemp.add(list);
				}
			}
			// The rebuilt list replaces the old one wholesale. isUnsorted was set above, so the
			// next read sorts it.
			timeSections = timeSectionsTemp;
		} else {
			// remove keeps the existing order, so only the cached iterator is dropped, not the
			// sort state.
			remove(timeSection);
		}
	}
	
	public void addTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList) {
		setUnsortedStatus();
		// Unlike addTimeSection, addAll does not skip sections already present, so the same
		// section can appear twice.
		timeSections.addAll(newTimeSectionList.getTimeSections());
	}
	
	public void addTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList, 
			final Date applyStart, final Date applyEnd) {
		
		// Converts the Dates to epoch millis and delegates to the long overload.
		addTimeSectionAll(newTimeSectionList, applyStart.getTime(), applyEnd.getTime());
	}
	

	/**
	 * Add the partiotion of <code>newTimeSectionList</code> from <code>applyStart</code> to <code>applyEnd</code>
	 * to <code>TimeSectionList</code>.
	 * 
	 * @param newTimeSectionList
	 * @param applyStart
	 * @param applyEnd
	 */
	public void addTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList, 
			final long applyStart, final long applyEnd) {
		

		// Each section is clipped to the apply range, and a clipped end becomes closed. Example:
		// [0,10) with range 5..8 gives [5,8], closed at both ends and carrying the source's
		// properties.
		for (T timeSection : newTimeSectionList.getTimeSections()) {
			long start = timeSection.getStartInMillis();
			long end = timeSection.getEndInMillis();
			boolean startInclusive = timeSection.isStartInclusive();
			boolean endInclusive = timeSection.isEndInclusive();
			
			// Skipped when it ends before applyStart, or ends exactly there with an open end,
			// since it then shares no instant with the range.
			if (end < applyStart) {
				continue;
			}
			
			if (end == applyStart && endInclusive == false) {
				continue;
			}
			
			// Mirror test on the other side: skipped when it starts after applyEnd, or exactly at
			// it with an open start.
			if (start > applyEnd) {
				continue;
			}
			
			if (start == applyEnd && startInclusive == false) {
				continue;
			}
			
			boolean modified = false;
			if (start < applyStart) {
				modified = true;
				start = applyStart;
				startInclusive = true;
			}
			
			if (end > applyEnd) {
				modified = true;
				end = applyEnd;
				endInclusive = true;
			}
			
			// Untouched sections are added as the same object. Clipped ones are new factory
			// sections that copy the source's properties through importProperties.
			if (modified == false) {
				addTimeSection(timeSection);
			} else {
				T createTimeSection = factory.createTimeSection(start, end, startInclusive, endInclusive);
				createTimeSection.importProperties(timeSection);
				
				addTimeSection(createTimeSection);
			}

		}

	}

	public void addTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList, 
			final TimeStamp applyStart, final TimeStamp applyEnd) {
		
		// Converts the TimeStamps to millis and delegates to the long overload.
		addTimeSectionAll(newTimeSectionList, applyStart.getTimeInMillis(), applyEnd.getTimeInMillis());
	}

	
	
	public void removeTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList) {
		setUnsortedStatus();
		// Removes only elements equal to those of the other list; partial overlaps are left alone,
		// unlike the ranged overload below.
		timeSections.removeAll(newTimeSectionList.getTimeSections());
	}

	public void removeTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList, 
			final Date applyStart, final Date applyEnd) {
		
		removeTimeSectionAll(newTimeSectionList, applyStart.getTime(), applyEnd.getTime());
	}
	
	
	/**
	 * Remove the partiotion of <code>newTimeSectionList</code> from <code>applyStart</code> to <code>applyEnd</code>
	 * from <code>TimeSectionList</code>.
	 * 
	 * @param newTimeSectionList
	 * @param applyStart
	 * @param applyEnd
	 */
	public void removeTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList, 
			final long applyStart, final long applyEnd) {
		

		// Same clipping as the ranged addTimeSectionAll, but each piece goes through
		// removeTimeSection. A clipped piece that equals no stored section is therefore subtracted
		// from the sections it touches.
		for (T timeSection : newTimeSectionList.getTimeSections()) {
			long start = timeSection.getStartInMillis();
			long end = timeSection.getEndInMillis();
			boolean startInclusive = timeSection.isStartInclusive();
			boolean endInclusive = timeSection.isEndInclusive();
			
			if (end < applyStart) {
				continue;
			}
			
			if (end == applyStart && endInclusive == false) {
				continue;
			}
			
			if (start > applyEnd) {
				continue;
			}
			
			if (start == applyEnd && startInclusive == false) {
				continue;
			}
			
			boolean modified = false;
			if (start < applyStart) {
				modified = true;
				start = applyStart;
				startInclusive = true;
			}
			
			if (end > applyEnd) {
				modified = true;
				end = applyEnd;
				endInclusive = true;
			}
			
			if (modified == false) {
				removeTimeSection(timeSection);
			} else {
				// Clipped pieces are new objects, so they seldom equal a stored section and
				// usually take the subtract branch of removeTimeSection.
				T createTimeSection = factory.createTimeSection(start, end, startInclusive, endInclusive);
				createTimeSection.importProperties(timeSection);
				
				removeTimeSection(createTimeSection);
			}

		}

	}
	
	public void removeTimeSectionAll(
			final TimeSectionList<T> newTimeSectionList, 
			final TimeStamp applyStart, final TimeStamp applyEnd) {
		
		removeTimeSectionAll(newTimeSectionList, applyStart.getTimeInMillis(), applyEnd.getTimeInMillis());
	}
	

	/**
	 * @param otherList
	 *            whose characteristic types are same with {@code this}
	 * @return <code>TimeSectionList</code> which is as same as {@code this},
	 *         but includes elements of {@code otherList}.
	 */
	public TimeSectionList<T> join(TimeSectionList<T> otherList) {
		// The clone shares the element objects and only the holding list is new, so this list is
		// left unchanged.
		TimeSectionList<T> clone = cloneMe();
		for (T timeSection : otherList.getTimeSections()) {
			// addTimeSection skips sections already present in the clone.
			clone.addTimeSection(timeSection);
		}
		return clone;
	}

	/**
	 * make new iterator which can take iteration over {@code this}
	 * <code>TimeSectionList</code> efficiently. The iterator is cached and
	 * reused until the list is changed.
	 */
	public TimeSectionIterator<T> unionIterator() {
		// Built on first call and reused until the cache is dropped.
		if (fastIt == null) {
			if (isUnsorted) {
				// getTimeSections sorts first and the iterator receives the read-only view. When
				// already sorted, the raw list is passed instead.
				fastIt = new TimeSectionUnionIterator<T>(factory, getTimeSections(), true);
			} else {
				fastIt = new TimeSectionUnionIterator<T>(factory, timeSections, true);
			}
		}
		return fastIt;
	}
	
	/**
	 * lazy version of union iterator. the contained list can be changed after this
	 * call.
	 */
	public TimeSectionIterator<T> unionLazyIterator() {
		// Receives the raw list and the current sort flag instead of a sorted copy, and the result
		// is never cached.
		return new TimeSectionUnionLazyIterator<T>(factory, timeSections, isUnsorted);
	}

	/**
	 * this method is necessary for advanced for loop. Iterates over the
	 * sorted time sections.
	 * 
	 * @see #unionIterator()
	 */
	@Override
	public Iterator<T> iterator() {
		// Sorts, then iterates the read-only view, so calling remove on this iterator throws
		// UnsupportedOperationException.
		return getTimeSections().iterator();
	}

	/**
	 * returns an iterator over the time sections in reverse order.
	 */
	public Iterator<T> reverse() {
		return new Iterator<T>() {
			// The list is sorted before the iterator is placed after its last element. Because the
			// view is read-only, remove here also throws UnsupportedOperationException.
			private final ListIterator<T> iterator = getTimeSections().listIterator(timeSections.size());

			@Override
			public boolean hasNext() {
				// hasPrevious and previous walk backward from the last element, giving descending
				// order.
				return iterator.hasPrevious();
			}

			@Override
			public T next() {
				return iterator.previous();
			}

			@Override
			public void remove() {
				iterator.remove();
			}
		};
	}

	public void addCycleTimeSection(final TimeStamp startTime,
			final TimeStamp endTime, final TimeStamp startBound,
			final TimeStamp endBound, CycleType type) {

		// Converts the TimeStamps to millis and delegates.
		createTimeSection(startTime.getTimeInMillis(),
				endTime.getTimeInMillis(), startBound.getTimeInMillis(),
				endBound.getTimeInMillis(), type);
	}

	public void addCycleTimeSection(final Date startTime, final Date endTime,
			final Date startBound, final Date endBound, CycleType type) {

		createTimeSection(startTime.getTime(), endTime.getTime(),
				startBound.getTime(), endBound.getTime(), type);
	}

	public void createTimeSection(final long startTime, final long endTime,
			final long startBound, final long endBound, CycleType type) {

		// D, W, M and Y repeat the section every day, week, month or year. Any other type adds a
		// single section clipped to the bounds.
		if (CycleType.D == type) {
			createTimeSection(startTime, endTime, startBound, endBound,
					Calendar.DATE);
		} else if (CycleType.W == type) {
			createTimeSection(startTime, endTime, startBound, endBound,
					Calendar.WEEK_OF_YEAR);
		} else if (CycleType.M == type) {
			createTimeSection(startTime, endTime, startBound, endBound,
					Calendar.MONTH);
		} else if (CycleType.Y == type) {
			createTimeSection(startTime, endTime, startBound, endBound,
					Calendar.YEAR);
		} else {
			// A section starting at or after endBound, or ending at or before startBound, shares
			// nothing with the bounds and is dropped.
			if (startTime >= endBound || endTime <= startBound)
				return;

			long nextStart = startTime;
			if (nextStart < startBound)
				nextStart = startBound;

			long nextEnd = endTime;
			if (nextEnd > endBound)
				nextEnd = endBound;
			// Example: startTime 5, endTime 20 and bounds 10 to 30 give [10,20), closed at the
			// start and open at the end.
			addTimeSection(factory.createTimeSection(nextStart, nextEnd, true,
					false));
		}
	}

	/**
	 * Repeating sections are added whole, not clipped, so a kept period may stick out past either
	 * bound. Daily example: 09:00–10:00 on day 1 with bounds from day 2 to day 4 skips day 1 and
	 * adds day 2 and day 3. Day 4 at 09:00 is not before endBound, so the loop stops.
	 */
	private void createTimeSection(final long startTime, final long endTime,
			final long startBound, final long endBound, int calField) {
		final Calendar cal = ISO8601Calendar.getInstance();

		long nextStart = startTime;
		long nextEnd = endTime;

		// Repeat while the period starts before endBound
		while (nextStart < endBound) {
			// Periods ending at or before startBound are skipped but still advanced, so the loop
			// keeps moving toward the bounds.
			if (nextEnd <= startBound) {
				nextStart = addTime(calField, cal, nextStart);
				nextEnd = addTime(calField, cal, nextEnd);
				continue;
			}

			addTimeSection(factory.createTimeSection(nextStart, nextEnd, true,
					false));

			// nextStart and nextEnd to next period values
			nextStart = addTime(calField, cal, nextStart);
			nextEnd = addTime(calField, cal, nextEnd);
		}
	}

	/**
	 * One Calendar is shared across calls; setting the time first means nothing carries over from
	 * the previous call. Each call moves time forward by one unit of calField.
	 */
	private long addTime(int calField, final Calendar cal, long time) {
		cal.setTimeInMillis(time);
		cal.add(calField, 1);
		time = cal.getTimeInMillis();
		return time;
	}

	/**
	 * Called before each change that can break the order. Dropping fastIt keeps unionIterator from
	 * returning an iterator over old data.
	 */
	private void setUnsortedStatus() {
		isUnsorted = true;
		fastIt = null;
	}

	/**
	 * isUnsorted is left as it is; an empty list sorts trivially.
	 */
	public void clear() {
		timeSections.clear();

		fastIt = null;
	}

	public int size() {
		return timeSections.size();
	}

	public boolean isEmpty() {
		return timeSections.isEmpty();
	}

	/**
	 * Removal keeps relative order, so the sort flag stays as it is.
	 */
	public void remove(T timeSection) {
		timeSections.remove(timeSection);

		fastIt = null;
	}

	public boolean contains(TimeSection<?> other) {
		// True only if some stored section wholly includes other.
		return getContainer(other) != null;
	}

	public T getContainer(TimeSection<?> other) {
		// Only overlapping sections can contain other, so just that narrower list is checked with
		// include. The first match in sorted order wins.
		TimeSectionList<T> overlapped = overlap(other);
		for (T each : overlapped) {
			if (each.include(other)) {
				return each;
			}
		}
		return null;
	}

	public T startPrev(final TimeSection<?> timeSection) {
		// A negative index means no section starts before the argument.
		int prevIndex = startPrevIndex(timeSection);
		return prevIndex < 0 ? null : getTimeSections().get(prevIndex);
	}

	/**
	 * Finds the index of the last section whose start comes before the argument's start. Before
	 * means an earlier instant, or the same instant where the section's start is closed and the
	 * argument's is open.
	 */
	private int startPrevIndex(final TimeSection<?> timeSection) {
		TimeSection<T> timeSectionLocal = getDummy(timeSection
				.getStartInMillis(), timeSection.isStartInclusive());
		sort();
		
		// Collections.binarySearch passes a list element as o1 and the probe as o2; the lambda
		// finds the probe by reference. It never returns 0 for the probe, so the search ends with
		// a negative insertion point, the count of sections ordered before the probe. As a binary
		// search it needs the start times of the sorted list to rise with the index.
		int index = Collections.binarySearch(timeSections,
				timeSectionLocal,
				(o1, o2) -> {
					if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
						return 0;
					}
					TimeSection<T> comparing = (o2 == timeSectionLocal ? o2
							: o1);
					TimeSection<T> existing = (o2 == timeSectionLocal ? o1
							: o2);
					
					// factor flips the sign by which argument is the probe, so the answer stays
					// right either way round.
					int factor = (o2 == timeSectionLocal ? -1 : 1);
					
					if (comparing.getStartInMillis() > existing.getStartInMillis())
						return factor;
					if (comparing.getStartInMillis() == existing.getStartInMillis() 
							&& comparing.isStartInclusive() == false && existing.isStartInclusive() == true)
						return factor;
					
					return -1 * factor;

				});
		

		return getPrevIndex(index);
	}


	/**
	 * Turns a binarySearch result into the index just before the insertion point. Example: -3
	 * means insertion point 2, giving 1; -1 means insertion point 0, giving -1 for none. A
	 * non-negative result, a found element, gives the index just before it.
	 */
	private int getPrevIndex(int index) {
		if (index < 0) {
			index = (index + 1) * -1;
		}
		return index - 1;
	}

	public T endPrev(final TimeSection<?> timeSection) {
		int prevIndex = endPrevIndex(timeSection);
		if (prevIndex < 0 || prevIndex >= getTimeSections().size()) {
			return null;
		}
		return getTimeSections().get(prevIndex);
	}

	/**
	 * Finds the index of the last section that ends entirely before the argument starts, sharing
	 * no instant with it. The answer relies on the ends of the sorted sections rising with the
	 * index.
	 */
	private int endPrevIndex(final TimeSection<?> timeSection) {
		TimeSection<T> timeSectionLocal = getDummy(timeSection
				.getStartInMillis(), timeSection.isStartInclusive());
		sort();
		
		int index =  Collections.binarySearch(timeSections, timeSectionLocal, (o1, o2) -> {
					if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
						return 0;
					}
					TimeSection<T> comparing = (o2 == timeSectionLocal ? o2
							: o1);
					TimeSection<T> existing = (o2 == timeSectionLocal ? o1
							: o2);
					
					int factor = (o2 == timeSectionLocal ? -1 : 1);
					if (comparing.getStartInMillis() > existing.getEndInMillis())
						return factor;
					// A shared instant counts as before only if either side is open there.
					// Example: with the argument starting closed at 5, [0,5) is before it but
					// [0,5] is not, since both hold 5.
					if (comparing.getStartInMillis() == existing.getEndInMillis()
							&& (existing.isEndInclusive() == false || comparing.isStartInclusive() == false))
						return factor;
					return -1 * factor;
				});


		return getPrevIndex(index);
	}

	public T startNext(final TimeSection<?> timeSection) {
		int nextIndex = startNextIndex(timeSection);
		if (nextIndex < 0 || nextIndex >= getTimeSections().size()) {
			return null;
		}
		return getTimeSections().get(nextIndex);
	}

	/**
	 * Finds the index of the first section that starts entirely after the argument ends. The probe
	 * takes the argument's end time and end flag.
	 */
	private int startNextIndex(final TimeSection<?> timeSection) {
		TimeSection<T> timeSectionLocal = getDummy(timeSection
				.getEndInMillis(), timeSection.isEndInclusive());
		sort();
		
		int index =  Collections.binarySearch(timeSections, timeSectionLocal, (o1, o2) -> {
					if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
						return 0;
					}
					TimeSection<T> comparing = (o2 == timeSectionLocal ? o2
							: o1);
					TimeSection<T> existing = (o2 == timeSectionLocal ? o1
							: o2);
					int factor = (o2 == timeSectionLocal ? -1 : 1);
					if (comparing.getEndInMillis() < existing.getStartInMillis())
						return -1 * factor;
					// Mirror of the shared-instant rule: an argument ending open at 5 is followed
					// by [5,8), but one ending closed at 5 is not.
					if (comparing.getEndInMillis() == existing.getStartInMillis()
							&& (comparing.isEndInclusive() == false || existing.isStartInclusive() == false))
						return -1 * factor;
					return factor;
				});

		return getNextIndex(index);
	}

	/**
	 * Turns a binarySearch result into the insertion point, or index plus one for a found element,
	 * and returns -1 when that is past the end. Example with four sections: -4 gives 3, while -5
	 * gives 4, which is past the last index 3, so -1.
	 */
	private int getNextIndex(int index) {
		int nextIndex = index + 1;
		if (index < 0) {
			index = (index + 1) * -1;
			nextIndex = index;
		}
		if(nextIndex > getTimeSections().size() - 1)	return -1;
		return nextIndex;

	}

	public T endNext(final TimeSection<?> timeSection) {
		int nextIndex = endNextIndex(timeSection);
		if (nextIndex < 0 || nextIndex >= getTimeSections().size()) {
			return null;
		}
		return getTimeSections().get(nextIndex);
	}

	/**
	 * @param timeSection
	 * @return the index of the first <code>TimeSection</code> whose end is after the end of
	 *         <code>timeSection</code>, or -1 if there is none.
	 */
	private int endNextIndex(final TimeSection<?> timeSection) {
		// The probe carries the argument's end. A section is ordered after it when it ends later,
		// or at the same instant with a closed end where the argument's end is open. Example: with
		// the argument ending open at 8, [2,8] is after it but [2,8) is not.
		TimeSection<T> timeSectionLocal = getDummy(timeSection.getEndInMillis(), timeSection.isEndInclusive());
		sort();
		
		int index =  Collections.binarySearch(timeSections, timeSectionLocal, (o1, o2) -> {
					if (o1 != timeSectionLocal && o2 != timeSectionLocal) {
						return 0;
					}
					TimeSection<T> comparing = (o2 == timeSectionLocal ? o2 : o1);
					TimeSection<T> existing = (o2 == timeSectionLocal ? o1 : o2);
					
					int factor = (o2 == timeSectionLocal ? -1 : 1);
					if (comparing.getEndInMillis() < existing.getEndInMillis())
						return -1 * factor;
					if (comparing.getEndInMillis() == existing.getEndInMillis() 
							&& comparing.isEndInclusive() == false && existing.isEndInclusive() == true)
						return -1 * factor;
					return factor;
				});
		

		return getNextIndex(index);
	}

	/**
	 * Though the parameters speak of an end, the probe sets both start and end to one time, so it
	 * serves start- and end-based searches alike.
	 */
	private TimeSection<T> getDummy(final long endInMillis,
			final boolean endInclusive) {
		if (DUMMY_TIME_SECTION == null) {
			DUMMY_TIME_SECTION = new DummyTimeSection();
		}

		DUMMY_TIME_SECTION.setInfo(endInMillis, endInclusive);
		return DUMMY_TIME_SECTION;
	}

	/**
	 * Returns the sections between the last one wholly before other and the first one wholly after
	 * it. Example: with [0,2), [3,5), [6,8) and other [4,7), endPrevIndex gives 0 and
	 * startNextIndex gives -1, which becomes size 3, so indexes 1 and 2 are returned.
	 */
	public TimeSectionList<T> overlap(TimeSection<?> other) {
		int prev = endPrevIndex(other);
		int next = startNextIndex(other);
		// -1 from startNextIndex means no section lies after, so the range runs to the end.
		return between(prev, next < 0 ? timeSections.size() : next, false, false);
	}
	
	/**
	 * Copies the sections between two indexes into a new list that shares the same elements. Each
	 * bound is inclusive or exclusive as flagged and clamped to the list; an empty range gives an
	 * empty list. Copying through addTimeSection marks the new list unsorted, although the
	 * elements keep their sorted order.
	 */
	private TimeSectionList<T> between(int from, int to, boolean fromIncl, boolean toIncl) {
		TimeSectionList<T> timeSectionList = new TimeSectionList<T>(factory);
		List<T> timeSections2 = getTimeSections();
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
			timeSectionList.addTimeSection(timeSections2.get(i));
		}
		return timeSectionList;
	}
	
	/**
	 * Gets all <code>TimeSection</code>s which start before the start of <code>other</code>.
	 * 
	 * @param other
	 */
	public TimeSectionList<T> startPrevAll(TimeSection<?> other) {
		int index = startPrevIndex(other);
		// With index -1 the range 0..-1 is empty, so nothing is returned when no section starts
		// before other.
		return between(0, index, true, true);
	}

	/**
	 * Gets all <code>TimeSection</code>s which start after the end of <code>other</code>.
	 * 
	 * @param other
	 */
	public TimeSectionList<T> startNextAll(TimeSection<?> other) {
		int index = startNextIndex(other);
		// Runs from the first section after other to the last one. A -1 becomes size, so the range
		// is empty.
		return between(index < 0 ? size() : index, size(), true, false);
	}


	/**
	 * Returns the sections whose end comes after the end of timeSection, from endNextIndex to the
	 * last.
	 */
	public TimeSectionList<T> endNextAll(TimeSection<?> timeSection) {
		int index = endNextIndex(timeSection);
		return between(index < 0 ? size() : index, size(), true, false);
	}

	/**
	 * Returns the sections that end entirely before other starts.
	 */
	public TimeSectionList<T> endPrevAll(TimeSection<?> other) {
		int index = endPrevIndex(other);
		return between(0, index, true, true);
	}
	
	/**
	 * ArrayList.clone is shallow, so both lists share the same section objects. The sort flag is
	 * copied, while the cached iterator and the NULL sentinel are not.
	 */
	protected TimeSectionList<T> cloneMe() {
		TimeSectionList<T> clone = new TimeSectionList<T>(factory);
		clone.timeSections = (List<T>) ((ArrayList<T>) timeSections).clone();
		clone.isUnsorted = isUnsorted;
		return clone;
	}
	
	/**
	 * @param other
	 * @return <code>TimeSectionList</code> of parts that are in this list, but not in <code>other</code>
	 */
	public TimeSectionList<T> minus(TimeSection<?> other) {
		TimeSectionList<T> clone = cloneMe();
		// The clone is sorted up front. minusLocal's overlap search sorts again after each round
		// of adds.
		clone.sort();
		clone.minusLocal(other);
		return clone;
	}
	
	public TimeSectionList<T> minus(TimeSectionList<?> otherList) {
		TimeSectionList<T> clone = cloneMe();
		clone.sort();
		for (TimeSection<?> each : otherList.getTimeSections()) {
			clone.minusLocal(each);
		}
		return clone;
	}


	private void minusLocal(TimeSection<?> other) {
		// A null argument, or an empty open point with the same start and end and both ends open,
		// removes nothing.
		if (other == null || (other.getStartInMillis() == other.getEndInMillis() 
				&& other.isStartInclusive() == false && other.isEndInclusive() == false))
			return;
		
		TimeSectionList<T> overlapped = overlap(other);
		if (overlapped.isEmpty()) {
			return;
		}
				
		// Every overlapped section is dropped whole. For each one, only its part before other and
		// its part after other are added back, and those pieces carry no properties. Worked
		// number: [0,10) minus [3,5] leaves [0,3) and (5,10).
		removeAll(overlapped.getTimeSections());
				
		for (T section : overlapped.getTimeSections()) {
			//작은 쪽
			if (section.getStartInMillis() < other.getStartInMillis()) {
				// Keeps the part before other; its end is closed exactly when other's start is
				// open.
				addTimeSection(factory.createTimeSection(section.getStartInMillis(), other.getStartInMillis(), section.isStartInclusive(), !other.isStartInclusive()));
			} else if (section.getStartInMillis() == other.getStartInMillis() 
					&& section.isStartInclusive() == true && other.isStartInclusive() == false) {
				// Same start, but the section holds that instant and other does not, so the
				// remnant is a single closed point. Example: [3,10) minus (3,5] keeps [3,3] and
				// (5,10).
				addTimeSection(factory.createTimeSection(section.getStartInMillis(), other.getStartInMillis(), section.isStartInclusive(), !other.isStartInclusive()));
			}
			//큰 쪽
			if (section.getEndInMillis() > other.getEndInMillis()) {
				// Keeps the part after other; its start is closed exactly when other's end is
				// open.
				addTimeSection(factory.createTimeSection(other.getEndInMillis(), section.getEndInMillis(), !other.isEndInclusive(), section.isEndInclusive()));
			} else if (section.getEndInMillis() == other.getEndInMillis() 
					&& section.isEndInclusive() == true && other.isEndInclusive() == false) {
				// Mirror case: [0,5] minus [2,5) leaves [0,2) and the closed point [5,5].
				addTimeSection(factory.createTimeSection(other.getEndInMillis(), section.getEndInMillis(), !other.isEndInclusive(), section.isEndInclusive()));
			}
		}
		
		return;
	}
	
	private void removeAll(Collection<T> otherList) {
		timeSections.removeAll(otherList);
	}
	
	public TimeSectionList<T> intersect(TimeSection<?> other) {
		// Sorts before searching. The overlap list holds the same section objects as this list.
		sort();
		TimeSectionList<T> overlapped = overlap(other);
		if (overlapped.isEmpty())
			return new TimeSectionList<T>(factory);
		
		T first = overlapped.first();
		T last = overlapped.last();
		// Only the first and last overlapping sections are trimmed to other, each through
		// T.intersect; any in between are returned as they are. A null result keeps the original
		// section.
		T newFirst = first.intersect(other);
		if (newFirst != null) {
			overlapped.remove(first);
			overlapped.addTimeSection(newFirst);
		}
		
		// With a single overlapping section, the one trim above is all that is needed.
		if (first == last)
			return overlapped;
		T newLast = last.intersect(other);
		if (newLast != null) {
			overlapped.remove(last);
			overlapped.addTimeSection(newLast);
		}
		return overlapped;
	}
	

	/**
	 * convenient method for calling intersect method iteratively.
	 * 
	 * @param otherList
	 */
	public TimeSectionList<T> intersect(TimeSectionList<?> otherList) {
		TimeSectionList<T> result = new TimeSectionList<T>(factory);
		for (TimeSection<?> each : otherList.getTimeSections()) {
			// Results are concatenated without the duplicate check that addTimeSection performs.
			result.addTimeSectionAll(intersect(each));
		}
		
		return result;
	}
	
	public TimeSectionList<T> union(T other) {
		// Works on a sorted clone, so this list is unchanged; the merged section takes other's
		// properties.
		TimeSectionList<T> cloneMe = cloneMe();
		cloneMe.sort();
		
		cloneMe.insert(other, InsertionMode.MERGE);
		return cloneMe;
	}

	public TimeSectionList<T> union(TimeSectionList<T> otherList) {
		TimeSectionList<T> cloneMe = cloneMe();
		cloneMe.sort();
		
		for (T each : otherList.getTimeSections()) {
			cloneMe.insert(each, InsertionMode.MERGE);
		}
		
		return cloneMe;
	}

	
	/**
	 * <code>MERGE</code> merges <code>other</code> with the overlapping and
	 * adjacent elements into one element that takes the properties of
	 * <code>other</code>.
	 * <p>
	 * <code>STRICT</code> adds <code>other</code> only when it overlaps no
	 * element, otherwise nothing is inserted.
	 * <p>
	 * <code>FIT</code> keeps the existing elements and fills the rest of the
	 * merged interval with new intervals that take the properties of
	 * <code>other</code>.
	 * <p>
	 * <code>KEEP</code> replaces the overlapping elements with
	 * <code>other</code> and fills the rest of the merged interval with new
	 * intervals that take the properties of <code>other</code>.
	 * 
	 * @param other
	 * @param mode
	 * @return whether the insertion was successful
	 */
	public boolean insert(T other, InsertionMode mode) {
		// Overlap is computed before any change. The adjacent sections that MERGE absorbs are
		// found separately below.
		TimeSectionList<T> overlapped = overlap(other);
		if (overlapped.isEmpty() && mode != InsertionMode.MERGE) {
			addTimeSection(other);
			return true;
		}
		
		if (mode == InsertionMode.STRICT) {
			return false;
		}
		
		long start = other.getStartInMillis();
		boolean startInclusive = other.isStartInclusive();
		long end = other.getEndInMillis();
		boolean endInclusive = other.isEndInclusive();
		
		T first = overlapped.first();
		// An empty overlap yields the NULL sentinel of overlapped, hence the identity check. When
		// other starts earliest, MERGE also absorbs a previous section that ends where other
		// starts with exactly one of the two ends closed, so they touch with no gap or shared
		// instant; e.g. [0,5) before [5,9).
		if (first == overlapped.NULL || start < first.getStartInMillis()) {
			if (InsertionMode.MERGE == mode) {
				T prev = startPrev(other);
				if (prev != null && prev.getEndInMillis() == other.getStartInMillis() && prev.isEndInclusive() != other.isStartInclusive()) {
					start = prev.getStartInMillis();
					startInclusive = prev.isStartInclusive();
					remove(prev);
				} 
			}
		} else if (start > first.getStartInMillis()) {
			// Otherwise the merged start is the earlier of other's start and the first overlapping
			// section's start. A tie is closed if either start is.
			start = first.getStartInMillis();
			startInclusive = first.isStartInclusive();
		} else if (start == first.getStartInMillis()) {
			startInclusive = startInclusive | first.isStartInclusive();
		}
		
		T last = overlapped.last();
		// The identity check matters here. No end exceeds Long.MAX_VALUE, so an empty overlap
		// would otherwise fall into the branch below that copies the sentinel's end.
		if (last == overlapped.NULL || end > last.getEndInMillis()) {
			if (InsertionMode.MERGE == mode) {
				// startNext finds the first section starting wholly after other. It is merged when
				// it starts exactly at other's end with one of the two ends closed, e.g. [5,9)
				// followed by [9,12], or [5,9] followed by (9,12).
				T next = startNext(other);
				if (next != null && next.getStartInMillis() == other.getEndInMillis() 
						&& next.isStartInclusive() != other.isEndInclusive()) {
					end = next.getEndInMillis();
					endInclusive = next.isEndInclusive();
					remove(next);
				}
			}
		} else if (end == last.getEndInMillis()) {
			endInclusive = endInclusive | last.isEndInclusive();
		} else if (end < last.getEndInMillis()) {
			end = last.getEndInMillis();
			endInclusive = last.isEndInclusive();
		}

		// Covers other, every overlapping section and, for MERGE, the absorbed neighbours.
		// Example: overlapping [0,4) and other [2,6) give [0,6).
		T mergedTimeSection = factory.createTimeSection(start, end, startInclusive, endInclusive);

		if (InsertionMode.MERGE == mode) {
			// MERGE: the overlapping sections give way to the one merged section.
			removeAll(overlapped.getTimeSections());
			mergedTimeSection.importProperties(other);
			addTimeSection(mergedTimeSection);
			return true;
		} else if (InsertionMode.FIT == mode) {
			// FIT: existing sections stay and only the gaps the merged span leaves around them are
			// added, each with other's properties. In the example above, that is the part from 4
			// to 6.
			Iterable<T> timeSections = mergedTimeSection.minus((Iterable<TimeSection<?>>) (Iterable) overlapped.getTimeSections());

			for (T each : timeSections) {
				each.importProperties(other);
				addTimeSection(each);
			}

			return true;
		} else if (InsertionMode.KEEP == mode) {
			// KEEP: other replaces the overlapping sections, and the parts of them that stick out
			// past other are re-added with other's properties. In the example above, that is the
			// part from 0 to 2.
			removeAll(overlapped.getTimeSections());			
			Iterable<T> timeSections = mergedTimeSection.minus(other);
			addTimeSection(other);

			for (T each : timeSections) {
				each.importProperties(other);
				addTimeSection(each);
			}

			return true;
		}
		
		return false;
	}

	/**
	 * Returns the lowest section in sorted order, or the sentinel when the list is empty.
	 */
	private T first() {
		if (isEmpty()) {
			return getNullTimeSection();
		} else {
			return getTimeSections().get(0);
		}
	}

	private T last() {
		if (isEmpty()) {
			return getNullTimeSection();
		} else {
			return getTimeSections().get(size() - 1);
		}
	}

	private T getNullTimeSection() {
		if (NULL == null) {
			// The sentinel starts and ends at Long.MAX_VALUE and is made once per list.
			NULL = factory.createTimeSection(Long.MAX_VALUE, Long.MAX_VALUE, true, false);
		}
		return NULL;
	}

	/**
	 * Collects sections in time order or in reverse, inside from..to, until their lengths add up
	 * to timeLength, and cuts the last one so the total is exact. Returns null when from is after
	 * to or when the sections run out first. A worker, if given, decides how much of each section
	 * counts and may replace the sections placed in the result.
	 */
	public TimeSectionList<T> findFulfillments(boolean forward, long from,
			long to, long timeLength, TimeSectionWorker<T> worker) {

		if (from > to) {
			return null;
		}
		TimeSectionList<T> result = new TimeSectionList<T>(factory);

		
		long remain = timeLength;

		for (T timeSection : getNextTimeSections(forward, from, to)) {
			
			long length = worker == null ? timeSection.getLength() : worker
					.getTimeLength(timeLength, remain, timeSection);

			// remain becomes zero or negative on the section that finishes the job, and its
			// negative part is the excess to cut off.
			remain -= length;
			
			if (remain <= 0L) {				
				long start = 0L;
				long end = 0L;
				// Forward example with timeLength 10 and sections [0,6), [8,14): remain drops to
				// 4, then to -2, so the second becomes [8,12). Going backward, [8,14) leaves 4 and
				// [0,6) becomes [2,6), cut from its start instead.
				if (forward) {
					start = timeSection.getStartInMillis();
					end = timeSection.getEndInMillis() + remain;
				} else {
					start = timeSection.getStartInMillis() - remain;
					end = timeSection.getEndInMillis();
				}
				
				boolean startInclusive = timeSection.isStartInclusive();
				// The end flag is the opposite of the start flag, so a closed start gives a
				// half-open section.
				boolean endInclusive = !timeSection.isStartInclusive();

				T neo = factory.createTimeSection(start, end, startInclusive,
						endInclusive);
				result.addTimeSection(worker == null ? neo : worker
						.getTimeSection(neo));
				return result;
			} else if (length > 0L) {
				result.addTimeSection(worker == null ? timeSection : worker
						.getTimeSection(timeSection));
			}
		}

		return null;
	}


	private Iterable<T> getNextTimeSections(final boolean forward,
			final long from, final long to) {
		return new Iterable<T>() {
			@Override
			public Iterator<T> iterator() {
				// A fresh boundary iterator is made each time iteration begins. Forward walks the
				// sorted view; backward walks reverse().
				return forward ? new ForwardBoundaryIterator<T>(getTimeSections()
						.iterator(), from, to, factory) : new BackwardBoundaryIterator<T>(reverse(), from, to, factory);
			}
		};
	}





	/**
	 * Walks sections in ascending order. Before means ending before from, after means starting
	 * after to, and the closing marker sits at to.
	 */
	static class ForwardBoundaryIterator<T extends TimeSection<T>> extends BoundaryIterator<T> {
		public ForwardBoundaryIterator(Iterator<T> iterator, long from, long to, TimeSectionFactory<T> factory) {
			super(iterator, from, to, factory);
		}
		
		protected boolean isBoundary(long from, long to, T timeSection) {
			// A zero-length section at to marks the end of iteration.
			return timeSection.getLength() == 0 && timeSection.getStartInMillis() == to;
		}

		protected T makeBoundary(long from, long to, T timeSection, TimeSectionFactory<T> factory) {
			// Adds an open point at to only if the last returned section stopped short of to, or
			// ended at to with an open end.
			return (timeSection.getEndInMillis() <= to && (timeSection.getEndInMillis() != to || timeSection.isEndInclusive() == false)) ? factory.createTimeSection(to, to, false, false)
					: null;
		}

		protected boolean isTimeSectionBefore(T timeSection, long from, long to) {
			return timeSection.getEndInMillis() < from || timeSection.getEndInMillis() == from && timeSection.isEndInclusive() == false;
		}

		protected boolean isTimeSectionAfter(T timeSection, long from, long to) {
			return timeSection.getStartInMillis() > to || timeSection.getStartInMillis() == to && timeSection.isStartInclusive() == false;
		}
	}

	
	/**
	 * Walks sections in descending order. Before means starting after to, after means ending
	 * before from, and the marker sits at from.
	 */
	static class BackwardBoundaryIterator<T extends TimeSection<T>> extends BoundaryIterator<T> {
		public BackwardBoundaryIterator(Iterator<T> iterator, long from, long to, TimeSectionFactory<T> factory) {
			super(iterator, from, to, factory);
		}
		
		protected boolean isBoundary(long from, long to, T timeSection) {
			return timeSection.getLength() == 0 && timeSection.getStartInMillis() == from;
		}

		protected T makeBoundary(long from, long to, T timeSection, TimeSectionFactory<T> factory) {
			// Adds an open point at from only if the last returned section started after from, or
			// at from with an open start.
			return (timeSection.getStartInMillis() >= from && (timeSection.getStartInMillis() != from || timeSection.isStartInclusive()==false)) ? factory.createTimeSection(from, from, false, false)
					: null;
		}

		protected boolean isTimeSectionBefore(T timeSection, long from, long to) {
			return timeSection.getStartInMillis() > to || timeSection.getStartInMillis() == to && timeSection.isStartInclusive() == false;
		}

		protected boolean isTimeSectionAfter(T timeSection, long from, long to) {
			return timeSection.getEndInMillis() < from || timeSection.getEndInMillis() == from && timeSection.isEndInclusive() == false;
		}
	}

	
	/**
	 * Shared lookahead for both directions: found holds the last section returned and
	 * foundCandidate the next one ready. hasNext and next both call findNext, so next works
	 * without hasNext and returns null when nothing is left.
	 */
	private static abstract class BoundaryIterator<T extends TimeSection<T>> implements Iterator<T> {
		private final long from;
		private final long to;
		private final TimeSectionFactory<T> factory;

		private final Iterator<T> iterator;
		private T found;
		private T foundCandidate;

		public BoundaryIterator(final Iterator<T> iterator, final long from, final long to, TimeSectionFactory<T> factory) {
			this.iterator = iterator;
			this.from = from;
			this.to = to;
			this.factory = factory;
		}


		
		/**
		 * Fills foundCandidate if it can: skips sections wholly before the range, clips the first
		 * one in range, and after the last one adds at most one zero-length marker.
		 */
		protected void findNext() {
			// Iteration ends after a zero-length boundary section has been
			// returned.
			if (found != null && isBoundary(from, to, found)) {
				setFoundCandidate(null);
				return;
			}

			// A candidate found by an earlier call is kept until it is returned
			if (existCandidate()) {
				return;
			}

			// Gets the next TimeSection within "from" and "to", clipped to
			// that range
			while (iterator.hasNext()) {
				final T next = iterator.next();

				if (isTimeSectionBefore(next, from, to)) {
					continue;
				}

				// The break below runs both for a section in range and for one wholly after it, so
				// the first section past the range ends the scan.
				if (!isTimeSectionAfter(next, from, to)) {
					long start = next.getStartInMillis();
					long end = next.getEndInMillis();
					boolean modified = false;

					if (start < from) {
						modified = true;
						start = from;
					}

					if (end > to) {
						modified = true;
						end = to;
					}

					// Clipping keeps the source's inclusiveness flags, and unclipped sections pass
					// through as the same object. Example: forward over 5..9, [2,7) becomes [5,7).
					setFoundCandidate(modified ? factory.createTimeSection(start, end, next.isStartInclusive(), next.isEndInclusive()) : next);
				}
				break;
			}

			// If no further TimeSection is found, a zero-length boundary
			// element may be added.
			if (!existCandidate() && found != null) {
				// The marker needs a previously returned section, so a range with no sections
				// yields nothing.
				T boundary = makeBoundary(from, to, found, factory);
				if (boundary != null) {
					setFoundCandidate(boundary);
				}
			}
		}

		protected abstract boolean isTimeSectionBefore(T timeSection, long from, long to);

		protected abstract boolean isTimeSectionAfter(T timeSection, long from, long to);

		protected abstract boolean isBoundary(long from, long to, T timeSection);

		protected abstract T makeBoundary(long from, long to, T timeSection, TimeSectionFactory<T> factory);

		private void setFoundCandidate(T next) {
			foundCandidate = next;
		}

		@Override
		public boolean hasNext() {
			findNext();
			return existCandidate();
		}

		@Override
		public T next() {
			findNext();
			found = foundCandidate;
			foundCandidate = null;

			return found;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		protected boolean existCandidate() {
			return foundCandidate != null;
		}
	}
	
	
	/**
	 * Probe used only by the binary searches. Start and end are the same instant with one shared
	 * inclusiveness flag; the other methods return fixed neutral values.
	 */
	private class DummyTimeSection implements TimeSection<T> {
		long time = 0;
		boolean inclusive = false;

		public void setInfo(final long time, final boolean inclusive) {
			this.time = time;
			this.inclusive = inclusive;
		}
		
		@Override
		public int compareTo(T o) {
			// Always 0; the search lambdas never call it.
			return 0;
		}

		@Override
		public TimeStamp getStartTimeStamp() {
			return new TimeStamp(time);
		}

		@Override
		public TimeStamp getEndTimeStamp() {
			return new TimeStamp(time);
		}

		@Override
		public long getStartInMillis() {
			return time;
		}

		@Override
		public long getEndInMillis() {
			return time;
		}

		@Override
		public Date getStartDate() {
			return new Date(time);
		}

		@Override
		public Date getEndDate() {
			return new Date(time);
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
		public boolean include(TimeSection<?> target) {
			return false;
		}

		@Override
		public Object getProperty(String name, Object defaultValue) {
			return null;
		}

		@Override
		public Collection<String> getPropertyKeys() {
			return null;
		}

		@Override
		public boolean importProperties(TimeSection<?> other) {
			return true;
		}

		@Override
		public T intersect(TimeSection<?> target) {
			return null;
		}

		@Override
		public boolean include(long time) {
			return false;
		}

		@Override
		public boolean include(Date date) {
			return false;
		}

		@Override
		public boolean include(TimeStamp timeStamp) {
			return false;
		}

		@Override
		public Long getLength() {
			return null;
		}

		@Override
		public Iterable<T> minus(TimeSection<?> target) {
			return Collections.emptyList();
		}
		
		@Override
		public Iterable<T> minus(Iterable<TimeSection<?>> targets) {
			return Collections.emptyList();
		}
		
	}
	
	@Override
	public int hashCode() {
		// Hashing covers the raw element order and the sort flag, not the factory or cached
		// iterator. 1231 and 1237 are the constants Boolean.hashCode uses.
		final int prime = 31;
		int result = 1;
		result = prime * result + (isUnsorted ? 1231 : 1237);
		result = prime * result + ((timeSections == null) ? 0 : timeSections.hashCode());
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
		TimeSectionList other = (TimeSectionList) obj;
		
		// Two lists with the same sections are equal only if they hold them in the same order with
		// the same sort flag, so sorting one through a read method can change the result.
		if (isUnsorted != other.isUnsorted)
			return false;
		if (timeSections == null) {
			if (other.timeSections != null)
				return false;
		} else if (!timeSections.equals(other.timeSections))
			return false;
		return true;
	}

}
