/*
 * Carries a resource's Calendar until createCalendar pushes the derived sections onto the
 * resource.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSectionLists;

public class ResourceCalendar {
	
	private final Resource resource;
	private Calendar calendar;
	
	public ResourceCalendar(Resource resource) {
		this.resource = resource;
		
	}
	

	/**
	 * Replaces any earlier calendar; nothing reaches the resource until createCalendar runs.
	 */
	public void addCalendarInfo(Calendar calendar) {

		this.calendar = calendar;
		
	}
	
	
	public void createCalendar() {
		TimeSectionLists adjustTimeSectionLists = null;
		// Without a calendar, the resource's disabled sections are set to a new, empty-constructed
		// TimeSectionLists.
		if (calendar != null)
			adjustTimeSectionLists = calendar.newTimeSections();
		else 
			adjustTimeSectionLists = new TimeSectionLists();
		
		
		resource.setDisableTimeSections(adjustTimeSectionLists);
		
	}

	public Calendar getCalendar() { return calendar; }
	

	
}
