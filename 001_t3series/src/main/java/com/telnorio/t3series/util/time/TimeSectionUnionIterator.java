/*
 * Copies the sections produced by a TimeSectionUnionLazyIterator into a list and walks it with an
 * index cursor in either direction. The cursor starts at -1, before the first section; next and
 * previous move it and copy the reached section's bounds into startInMillis and endInMillis, which
 * the getters return. first and last only reposition the cursor and leave those cached bounds
 * untouched.
 */
package com.telnorio.t3series.util.time;

import java.util.ArrayList;
import java.util.List;

public final class TimeSectionUnionIterator<T extends TimeSection<T>> implements TimeSectionIterator<T> {
	private List<T> sections = new ArrayList<T>();
	private int current = -1;
	private long startInMillis, endInMillis;
	private TimeSectionFactory<T> factory;

	/**
	 * Includes the cursor and cached bounds, so the hash changes after each next or previous.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (endInMillis ^ (endInMillis >>> 32));
		result = prime * result + current;
		result = prime * result + (int) (startInMillis ^ (startInMillis >>> 32));
		result = prime * result + ((sections == null) ? 0 : sections.hashCode());
		return result;
	}

	/**
	 * @param factory
	 */
	public TimeSectionUnionIterator(TimeSectionFactory<T> factory) {
		this.factory = factory;
	}
	
	public TimeSectionUnionIterator(TimeSectionFactory<T> factory, List<T> sourceIntervals, boolean ordering) {
		this.factory = factory;
		this.set(sourceIntervals, ordering);
	}
		
	/**
	 * @param sourceIntervals
	 * @param want2Order
	 */
	public void set(List<T> sourceIntervals, boolean want2Order) {
		
		// Resetting the cursor here means the next call to next() returns the first rebuilt
		// section.
		this.sections.clear();
		this.current = -1;
		
		@SuppressWarnings("resource")
		TimeSectionUnionLazyIterator<T> itr = new TimeSectionUnionLazyIterator<T> (this.factory, sourceIntervals, want2Order);
		
		while (itr.hasNext()) {
			T TimeSect = itr.next();
			sections.add(TimeSect);
		}		
	}
	
	/**
	 * @return the startInMillis
	 */
	public long getStartInMillis() {
		return startInMillis;
	}
	/**
	 * @return the endInMillis
	 */
	public long getEndInMillis() {
		return endInMillis;
	}
	
	public boolean hasNext() {
		if(current + 1 < sections.size()) {
			return true;
		}
		else {
			return false;
		}
	}
	public T next() { 
		setCurrent(current + 1);
		return sections.get(current);
	}
	public boolean hasPrevious() {
		if(current - 1 >= 0) {
			return true;
		}
		else {
			return false;
		}
	}
	public T previous() {
		setCurrent(current - 1);
		return sections.get(current);
	}
	
	public void first() {
		this.current = -1;
	}
	
	/**
	 * Placing the cursor one past the end makes previous() return the final section.
	 */
	public void last() {
		this.current = this.sections.size();
	}

	/**
	 * @param index
	 */
	private void setCurrent(int index) {
		this.current = index;
		TimeSection interval = sections.get(index);
		this.startInMillis = interval.getStartInMillis();
		this.endInMillis = interval.getEndInMillis();
	}
}
