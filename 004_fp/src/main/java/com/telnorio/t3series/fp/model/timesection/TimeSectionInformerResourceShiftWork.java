/*
 * Narrows the candidate time sections to the span covered by the resources' shift data between
 * plan start and plan end, using the MORE_WORKABLE step. For each resource that has shifts, it
 * rebuilds a timeline from plan start: the gap before each shift and the trailing gap up to plan
 * end also become sections, and every piece passes through modifyTimeSection. That timeline is
 * then intersected into the incoming lists, which are changed in place and returned. Without the
 * resource interface or either plan bound, the input comes back untouched.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;

public class TimeSectionInformerResourceShiftWork extends TimeSectionInformerAbstract {

	private static final long serialVersionUID = 7310344434384799932L;

	@Override
	public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object planStartDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_START_DATE_TIME");
		Object planEndDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_END_DATE_TIME");
		if (resourceInterfaceObject != null) {
			
			if (planStartDateTimeObject == null || planEndDateTimeObject == null) {
				return timeSections;
			}
			
			ResourceInterface resourceInterface = (ResourceInterface)resourceInterfaceObject;
			LocalDateTime planStartDateTime = (LocalDateTime)planStartDateTimeObject;
			LocalDateTime planEndDateTime = (LocalDateTime) planEndDateTimeObject;
			
			for (Resource resource: resourceInterface.getResources()) {
				TimeSectionLists shiftInfos = resource.getWorkShiftInformation();
				TimeSectionLists copyOfShiftInfos = new TimeSectionLists();
				
				if (!shiftInfos.isEmpty()) {
					// The cursor starts at plan start, so a leading gap is filled only when the
					// first shift begins after it. For example, plan 08:00–20:00 with shifts 09–12
					// and 13–17 yields 08–09, 09–12, 12–13 and 13–17, then 17–20 from the trailing
					// step.
					LocalDateTime preEndDate = planStartDateTime;
					
					for (TimeSection ts: shiftInfos.getTimeSections()) {
						
						LocalDateTime startDateTime = ts.getStartDateTime();
						
						if (preEndDate.isBefore(startDateTime)) {
							TimeSection timeSection2 = new TimeSection(preEndDate, ts.getStartDateTime());
							timeSection2 = modifyTimeSection(timeSection2, timeSectionDecisionParameter, TimeSectionInformerStep.MORE_WORKABLE, true);
							copyOfShiftInfos.addTimeSectionAbsolutely(timeSection2);
						}
						
						ts = modifyTimeSection(ts, timeSectionDecisionParameter, TimeSectionInformerStep.MORE_WORKABLE, true);
						copyOfShiftInfos.addTimeSectionAbsolutely(ts);
						preEndDate = ts.getEndDateTime();
					}
					
					if (preEndDate.isBefore(planEndDateTime)) {
						TimeSection timeSection3 = new TimeSection(preEndDate, planEndDateTime);
						timeSection3 = modifyTimeSection(timeSection3, timeSectionDecisionParameter, TimeSectionInformerStep.MORE_WORKABLE, true);
						copyOfShiftInfos.addTimeSectionAbsolutely(timeSection3);
					}
					
					// A resource whose shift list is empty adds no intersection, so it never
					// narrows the result.
					timeSections.intersection(copyOfShiftInfos);
				}
			}
			
			return timeSections;
		}
		else {
			return timeSections;	
		}
	}
}
