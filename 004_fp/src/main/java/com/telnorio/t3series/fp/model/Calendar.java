/*
 * Calendar builds the working time sections for its fixed start–end window out of
 * CalendarTimeSectionModels. initTimeSections sorts the models by priority and clips each model's
 * window to the calendar's. It then threads one TimeSectionLists through every model's
 * applyTimeSections, sorts the result and caches it. getTimeSections rebuilds on every call, while
 * newTimeSections clones whatever was cached last.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Calendar extends NamedModel<Calendar> {

	private static final long serialVersionUID = -6856866735902176610L;

	private final LocalDateTime startDateTime;
	private final LocalDateTime endDateTime;
	private final List<CalendarTimeSectionModel> calendarTimeSectionModels;

	/**
	 * Null until initTimeSections has run at least once.
	 */
	private TimeSectionLists initTimeSectionLists;

	public Calendar(String code, String name, String desc, LocalDateTime startDateTime, LocalDateTime endDateTime) {
		super(code, name, desc);

		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.calendarTimeSectionModels = new ArrayList<>();
	}

	public void addCalendarTimeSectionModel(CalendarTimeSectionModel calendarTimeSectionModel) {
		this.calendarTimeSectionModels.add(calendarTimeSectionModel);
	}

	public void initTimeSections() {
		// The sort is in place and ascending, so higher priority values are applied later.
		this.calendarTimeSectionModels.sort(Comparator.comparing(CalendarTimeSectionModel::getPriority));

		TimeSectionLists timeSectionLists = new TimeSectionLists();
		List<CalendarTimeSectionModel> calendarTimeSectionModels = getCalendarTimeSectionModels();
		for (CalendarTimeSectionModel calendarTimeSectionModel : calendarTimeSectionModels) {
			LocalDateTime applyStartDateTime = calendarTimeSectionModel.getStartDateTime();
			LocalDateTime applyEndDateTime = calendarTimeSectionModel.getEndDateTime();

			// Clipping: a model start is used only if it lies strictly inside the calendar window;
			// a null value, or one on or outside the bounds, falls back to the calendar start.
			// Example: calendar hours 0–100 with a model set for 20–150 gives the window 20–100.
			LocalDateTime newStartDateTime = startDateTime;
			if (applyStartDateTime != null && applyStartDateTime.isAfter(startDateTime) && applyStartDateTime.isBefore(endDateTime)) {
				newStartDateTime = applyStartDateTime;
			}

			LocalDateTime newEndDateTime = endDateTime;
			if (applyEndDateTime != null && applyEndDateTime.isAfter(startDateTime) && applyEndDateTime.isBefore(endDateTime)) {
				newEndDateTime = applyEndDateTime;
			}

			// Each model receives the lists built by the models before it and returns the lists to
			// carry forward.
			timeSectionLists = calendarTimeSectionModel.applyTimeSections(timeSectionLists, newStartDateTime, newEndDateTime);
		}
		timeSectionLists.sort();

		this.initTimeSectionLists = timeSectionLists;
	}

	/**
	 * Rebuilds from scratch on each call, so models added after the last call are included.
	 */
	public TimeSectionLists getTimeSections() {
		initTimeSections();
		return this.initTimeSectionLists;
	}

	/**
	 * Needs initTimeSections or getTimeSections to have run first; before that the cached lists
	 * are null.
	 */
	public TimeSectionLists newTimeSections() {
		return this.initTimeSectionLists.clone();
	}

	public LocalDateTime getStartDateTime() {
		return this.startDateTime;
	}

	public LocalDateTime getEndDateTime() {
		return this.endDateTime;
	}

	public List<CalendarTimeSectionModel> getCalendarTimeSectionModels() {
		return this.calendarTimeSectionModels;
	}
}
