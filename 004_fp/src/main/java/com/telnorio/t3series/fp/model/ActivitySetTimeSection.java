/*
 * Records a start-to-end time section per work order and Bor. Each setWorkOrderBorPeriod call
 * replaces the work order's whole inner map with a fresh one holding only the given Bor.
 * getWorkOrderBorPeriod returns null for a work order never set.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class ActivitySetTimeSection {
	private final Map<WorkOrder, Map<Bor, TimeSection>> workOrderBorTimeSectionMap = new HashMap<WorkOrder, Map<Bor, TimeSection>>();

	public void setWorkOrderBorPeriod(WorkOrder workOrder, Bor bor, LocalDateTime startDateTime, LocalDateTime endDateTime) {
		Map<Bor, TimeSection> borTimeSectionMap = new HashMap<Bor, TimeSection>();
		borTimeSectionMap.put(bor, new TimeSection(startDateTime, endDateTime));
		workOrderBorTimeSectionMap.put(workOrder, borTimeSectionMap);
	}

	public Map<Bor, TimeSection> getWorkOrderBorPeriod(WorkOrder workOrder) {
		return workOrderBorTimeSectionMap.get(workOrder);
	}
}
