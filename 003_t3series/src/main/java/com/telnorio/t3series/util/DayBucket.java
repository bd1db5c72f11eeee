/*
 * Turns day numbers into chart header labels and keeps an ordered list of the distinct labels per
 * constant. Calling setMaxDay fills that list for days 1 to maxDay through getHeader, and
 * getHeaderIndex then finds a label's column position. The list lives on the enum constant, so
 * every caller of that constant shares it.
 */
package com.telnorio.t3series.util;

import java.util.ArrayList;
import java.util.List;

public enum DayBucket {
	BUCKET_DAY,	
	BUCKET_WEEK,
	BUCKET_MONTH,
	BUCKET_VARIABLE_DAY,
	BUCKET_VARIABLE_WEEK,
	NULL;
	
	private final static String PATTERN_DAY = "%d D";
	private final static String PATTERN_WEEK = "%d D\nW %d";
	private final static String PATTERN_MONTH = "%d W\nM %d";
	
	private List<String> headers = new ArrayList<>();
	private long maxDay = 0;
	
	/**
	 * Unknown or null type names give NULL, which labels each day on its own.
	 */
	public static DayBucket getBucket(String type) {
		for(DayBucket bucket : DayBucket.values()) {
			if(bucket.toString().equals(type))
				return bucket;
		}
		return NULL;
	}
	
	/**
	 * Adds to the existing list without clearing it, so a smaller maxDay later leaves earlier
	 * labels in place.
	 */
	public void setMaxDay(long maxDay) {
		this.maxDay = maxDay;
		setHeaders();
	}
	
	private void setHeaders() {		
		for(long i=1;i<=maxDay;i++) {
			String header = getHeader(i);
			if(!headers.contains(header)) 
				headers.add(header);
		}
	}

	public String getHeader(long day) {
		
		// Weeks are 7-day blocks and months are 30-day blocks; day 10 gives week 2 starting on day
		// 8 and month 1 starting on day 1, so BUCKET_WEEK yields "8 D\nW 2".
		int week = (int)Math.ceil((double)day/7);
		int weekDay = week > 1 ? ((week - 1)*7) + 1 : 1;
		int month = (int)Math.ceil((double)day/30);
		int monthDay = month > 1 ? ((month - 1)*30) + 1 : 1;
		
		switch(this) {
		case BUCKET_WEEK :
			return String.format(PATTERN_WEEK, weekDay, week);
		case BUCKET_MONTH : 
			return String.format(PATTERN_MONTH, monthDay, month);
		case BUCKET_VARIABLE_DAY :
			// Week below 3 means days 1 to 14 keep daily labels.
			if(week < 3) 
				return String.format(PATTERN_DAY, day);
			return String.format(PATTERN_WEEK, weekDay, week);
		case BUCKET_VARIABLE_WEEK :
			if(day<=30)
				return String.format(PATTERN_WEEK, weekDay, week);
			return String.format(PATTERN_MONTH, monthDay, month);
		default :
			return String.format(PATTERN_DAY, day);
		}	
	}
	
	public int getHeaderIndex(String header) {
		return headers.indexOf(header);
	}
	
	public List<String> getHeaders() {
		return headers;
	}
}
