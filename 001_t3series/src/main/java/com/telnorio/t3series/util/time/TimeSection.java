package com.telnorio.t3series.util.time;

import java.util.Collection;
import java.util.Date;

public interface TimeSection<T extends TimeSection<?>> extends Comparable<T> {

	/**
	 * @return the startTime
	 */
	public TimeStamp getStartTimeStamp();

	/**
	 * @return the endTime
	 */
	public TimeStamp getEndTimeStamp();

	/**
	 * @return the startInMillis
	 */
	public long getStartInMillis();

	/**
	 * @return the endInMillis
	 */
	public long getEndInMillis();

	/**
	 * @return the startDate
	 */
	public Date getStartDate();

	/**
	 * @return the endDate
	 */
	public Date getEndDate();

	/**
	 * @return the isStartInclusive
	 */
	public boolean isStartInclusive();

	/**
	 * @return the isEndInclusive
	 */
	public boolean isEndInclusive();
	
	public boolean include(TimeSection<?> otherSection);
	
	/**
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Object getProperty(String key, Object defaultValue);
	
	public Collection<String> getPropertyKeys();
	
	public boolean importProperties(TimeSection<?> sourceSection);
	
	public T intersect(TimeSection<?> otherSection);
	
	/**
	 * @param otherSection
	 * @return
	 */
	public Iterable<T> minus(TimeSection<?> otherSection);
	
	public Iterable<T> minus(Iterable<TimeSection<?>> seqIter);
	
	public boolean include(long time);
	
	public boolean include(Date date);
	
	public boolean include(TimeStamp time);
	
	public Long getLength();
}
