/*
 * Materializes the union of a list of time sections up front and then walks it like a cursor. set
 * runs a TimeSectionUnionLazyIterator forward to its end and stores each merged section, so next
 * and previous only step an index through the stored list and copy that section's bounds into the
 * current start and end. first and last put the cursor before the first or after the last element,
 * so the following next or previous returns the first or last merged section.
 */
package com.telnorio.t3series.util.time;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link TimeSectionUnionLazyIterator}로 {@link TimeSection}들의 합집합을 미리 계산해 두고 순회한다.
 */
public final class TimeSectionUnionIterator<T extends TimeSection<T>> implements TimeSectionIterator<T> {

	private final List<T> timeSections = new ArrayList<>();
	private int curIndex = -1;

	private long curStartInMillis;
	private long curEndInMillis;

	private final TimeSectionFactory<T> factory;

	public TimeSectionUnionIterator(TimeSectionFactory<T> factory) {
		this.factory = factory;
	}

	public TimeSectionUnionIterator(TimeSectionFactory<T> factory, List<T> timeSections, boolean sorted) {
		this.factory = factory;
		set(timeSections, sorted);
	}

	public void set(List<T> newTimeSections, boolean sorted) {
		timeSections.clear();
		// The cursor is reset before refilling, so a later set discards the old union and restarts
		// iteration at the beginning.
		curIndex = -1;
		TimeSectionUnionLazyIterator<T> it = new TimeSectionUnionLazyIterator<>(factory, newTimeSections, sorted);
		while(it.hasNext()) {
			T timeSection = it.next();
			timeSections.add(timeSection);
		}
	}

	@Override
	public long getStartInMillis() {
		return curStartInMillis;
	}

	@Override
	public long getEndInMillis() {
		return curEndInMillis;
	}

	@Override
	public boolean hasNext() {
		return curIndex + 1 < timeSections.size();
	}

	@Override
	public T next() {
		setCurrent(curIndex + 1);
		return timeSections.get(curIndex);
	}

	@Override
	public boolean hasPrevious() {
		return curIndex - 1 >= 0;
	}

	@Override
	public T previous() {
		setCurrent(curIndex - 1);
		return timeSections.get(curIndex);
	}

	@Override
	public void first() {
		curIndex = -1;
	}

	@Override
	public void last() {
		curIndex = timeSections.size();
	}

	private void setCurrent(int index) {
		curIndex = index;
		T newCurrent = timeSections.get(index);
		curStartInMillis = newCurrent.getStartInMillis();
		curEndInMillis = newCurrent.getEndInMillis();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash mixes in the cursor position and current bounds, so it changes as the iterator
		// moves.
		result = prime * result + (int) (curEndInMillis ^ (curEndInMillis >>> 32));
		result = prime * result + curIndex;
		result = prime * result + (int) (curStartInMillis ^ (curStartInMillis >>> 32));
		result = prime * result + timeSections.hashCode();
		return result;
	}
}
