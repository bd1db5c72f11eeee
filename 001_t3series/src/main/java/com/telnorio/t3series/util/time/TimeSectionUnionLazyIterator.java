package com.telnorio.t3series.util.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A TimeSectionIterator that merges overlapping time sections lazily,
 * one union at a time, while iterating forward or backward.
 *
 * @param <T> the time section type
 */
public final class TimeSectionUnionLazyIterator<T extends TimeSection<T>> implements TimeSectionIterator<T> {

	/** The sections. */
	private List<T> sections = new ArrayList<T>();
	
	/** The current. */
	private int current = -1;
	
	/** The start. */
	private long start;
	
	/** The end. */
	private long end;
	
	/** The factory. */
	private TimeSectionFactory<T> factory;
	
	/**
	 * Instantiates a new time section union lazy iterator.
	 *
	 * @param factory the factory
	 */
	public TimeSectionUnionLazyIterator(TimeSectionFactory<T> factory) {
		this.factory = factory;
	}
	
	/**
	 * The constructor of TimeSectionUnionLazyIterator with a list of
	 * time sections.
	 * <p>
	 * It will sort the sections if the second parameter is
	 * <code>false</code>.
	 *
	 * @param factory the factory
	 * @param sections the sections
	 * @param isSorted the is sorted
	 */
	public TimeSectionUnionLazyIterator(TimeSectionFactory<T> factory, List<T> sections, boolean isSorted) { //NOSONAR
		this.factory = factory;
		set(sections, isSorted);
	}
	
	/**
	 * Replaces the time sections of the iterator.
	 * A null or empty list is ignored.
	 *
	 * @param sections the sections
	 * @param isSorted the is sorted
	 */
	public void set(List<T> sections, boolean isSorted) {
		if(sections == null || sections.isEmpty()) {
			return;
		}
		// The sections are copied into the iterator's own list, so sorting never reorders the
		// caller's list.
		this.sections.clear();
		this.sections.addAll(sections);
		if(!isSorted) {
			Collections.sort(this.sections);
		}
		current = -1;
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#getStartInMillis()
	 */
	@Override
	public long getStartInMillis() {
		return start;
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#getEndInMillis()
	 */
	@Override
	public long getEndInMillis() {
		return end;
	}
	
	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		// current starts at -1, so with n sections this stays true until current reaches n-1;
		// next() can advance current by more than one when it merges, so fewer unions than
		// sections may be returned.
		return current + 1 < sections.size();
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#next()
	 */
	@Override
	public T next() {
		// The static flag is read once, so a whole call uses one value; when it is set, the
		// section after the new current one is merged even if it does not overlap.
		boolean forceMerge = TimeStamp.forceMerge;
		setCurrent(this.current + 1);
		if(forceMerge && this.current + 1 < sections.size()) {
			overlapCurrent(this.current + 1);
		}
		// merge following sections as long as they overlap the current union
		while(doesNextOverlapCurrent()) {
			overlapCurrent(this.current + 1);
		}
		// The result spans the smallest start and largest end of the merged sections; e.g. [0,10),
		// [5,20), [20,30) yield 0..20 first, since 20 < 20 is false and touching sections stay
		// apart.
		return factory.createTimeSection(start, end, true, false);
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#hasPrevious()
	 */
	@Override
	public boolean hasPrevious() {
		return current - 1 >= 0;
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#previous()
	 */
	@Override
	public T previous() {
		boolean forceMerge = TimeStamp.forceMerge;
		setCurrent(this.current - 1);
		if(forceMerge && this.current - 1 >= 0) {
			overlapCurrent(this.current - 1);
		}
		// merge preceding sections as long as they overlap the current union
		while(doesPreviousOverlapCurrent()) {
			overlapCurrent(this.current - 1);
		}
		return factory.createTimeSection(start, end, true, false);
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#first()
	 */
	@Override
	public void first() {
		// Rewinds to before the first section so the next call to next() starts at index 0; start
		// and end keep their last values until then.
		current = -1;
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.util.time.TimeSectionIterator#last()
	 */
	@Override
	public void last() {
		// Positions past the last section so previous() starts from the last one.
		current = sections.size();
	}
	
	/**
	 * Sets the new current time section.
	 *
	 * @param current the new current index
	 */
	private void setCurrent(int current) {
		// Discards the previous union and restarts it from this single section.
		this.current = current;
		TimeSection section = sections.get(current);
		start = section.getStartInMillis();
		end = section.getEndInMillis();
	}

	/**
	 * Overlaps the current time section.
	 *
	 * @param current the index of the section to merge
	 */
	private void overlapCurrent(int current) {
		// Moves current onto the absorbed section so hasNext and hasPrevious skip it afterwards.
		this.current = current;
		TimeSection section = sections.get(current);
		start = Math.min(this.start, section.getStartInMillis());
		end = Math.max(this.end, section.getEndInMillis());
	}
	
	/**
	 * Does previous time section overlap the current time section?
	 *
	 * @return true, if successful
	 */
	private boolean doesPreviousOverlapCurrent() {
		for(int tmp = current - 1; tmp >= 0; tmp--) {
			TimeSection section = sections.get(tmp);
			// Strict comparison: a previous section ending exactly at start is not merged.
			if(start < section.getEndInMillis()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does next time section overlap the current time section?
	 *
	 * @return true, if successful
	 */
	private boolean doesNextOverlapCurrent() {
		int tmp = current + 1;
		if(tmp < sections.size()) {
			TimeSection section = sections.get(tmp);
			// Only the immediate neighbour is checked, so merging relies on the list being in
			// sorted order.
			if(section.getStartInMillis() < end) {
				return true;
			}
		}
		return false;
	}
	
}
