/*
 * Cursor over time sections that moves both ways, with getters for the bounds of the current
 * section.
 */
package com.telnorio.t3series.util.time;

public interface TimeSectionIterator <T extends TimeSection<T>> {

	public void first();
	public void last();
	
	public long getStartInMillis();
	public long getEndInMillis();
	
	public boolean hasPrevious();
	public T previous();
	
	public boolean hasNext();
	public T next();
}
