/*
 * Merges overlapping time sections on the fly while iterating in either direction. set copies the
 * input into an owned list and sorts it by the sections' natural order unless told it is already
 * sorted. next and previous take the neighbouring section and keep absorbing further sections
 * while they overlap, widening the current start and end. They then return a new section built by
 * the factory from the merged bounds. The cursor ends on the last absorbed index, so the following
 * call resumes just past the merged run.
 */
package com.telnorio.t3series.util.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 지정된 {@link TimeSection}들을 움직이면서 합집합을 만든다.<br>
 * 따라서 {@link #next()}로 이동하면서 검색하면 {@link TimeSection}을 순서대로 순회하면서 검색할 수 있으며<br>
 * {@link #previous()}로 이동하면서 검색하면 {@link TimeSection}을 역순서로 순회하면서 검색할 수 있다.
 */
public final class TimeSectionUnionLazyIterator<T extends TimeSection<T>> implements TimeSectionIterator<T> {

	private final List<T> timeSections = new ArrayList<>();
	private int curIndex = -1;

	private long curStartInMillis;
	private long curEndInMillis;

	private final TimeSectionFactory<T> factory;

	public TimeSectionUnionLazyIterator(TimeSectionFactory<T> factory) {
		this.factory = factory;
	}

	public TimeSectionUnionLazyIterator(TimeSectionFactory<T> factory, List<T> timeSections, boolean sorted) {
		this.factory = factory;
		set(timeSections, sorted);
	}

	public void set(List<T> timeSections, boolean sorted) {
		// Null or empty input leaves the earlier list and cursor untouched.
		if(timeSections != null && !timeSections.isEmpty()) {
			this.timeSections.clear();
			this.timeSections.addAll(timeSections);
			if(!sorted) Collections.sort(this.timeSections);
			curIndex = -1;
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
		// Sections that merely touch stay apart because the test is strict: for sections 0-10,
		// 5-20 and 20-30, the first next yields 0..20 and the second yields 20..30.
		while (doesNextOverlapCurrent()) {
			overlapCurrent(curIndex + 1);
		}
		return factory.createTimeSection(curStartInMillis, curEndInMillis, true, false);
	}

	@Override
	public boolean hasPrevious() {
		return curIndex - 1 >= 0;
	}

	@Override
	public T previous() {
		setCurrent(curIndex - 1);
		// Walking back from last over the same three sections yields 20..30 first, since no
		// earlier section ends after 20, then 0..20 because 0-10 ends after 5.
		while (doesPreviousOverlapCurrent()) {
			overlapCurrent(curIndex - 1);
		}
		return factory.createTimeSection(curStartInMillis, curEndInMillis, true, false);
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

	private void overlapCurrent(int index) {
		curIndex = index;
		T newCurrent = timeSections.get(index);
		curStartInMillis = Math.min(curStartInMillis, newCurrent.getStartInMillis());
		curEndInMillis = Math.max(curEndInMillis, newCurrent.getEndInMillis());
	}

	private boolean doesPreviousOverlapCurrent() {
		int prevIndex = curIndex - 1;
		for(; prevIndex >= 0; prevIndex--) {
			T prev = timeSections.get(prevIndex);
			if(curStartInMillis < prev.getEndInMillis()) return true;
		}
		return false;
	}

	private boolean doesNextOverlapCurrent() {
		int nextIndex = curIndex + 1;
		if(nextIndex < timeSections.size()) {
			T next = timeSections.get(nextIndex);
			return next.getStartInMillis() < curEndInMillis;
		}
		return false;
	}
}
