/*
 * Removes from candidate work time sections the working shifts in which an activity of another
 * item group already runs on a resource of the interface. For each resource with shift
 * information, its raw activities are walked in set order. Activities starting before the shift
 * that holds the input's start, or ending before the last removed shift's end, are skipped, and
 * activities of the producing item's own group are allowed. getOverlapTimeSections finds the
 * shifts a span truly overlaps, ignoring those that only touch it, after passing each through the
 * WORKABLE step.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;

public class TimeSectionInformerResourceShiftItemGroup extends TimeSectionInformerAbstract {

	private static final long serialVersionUID = -2159035508927357672L;

	@Override
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object productItemObject = timeSectionDecisionParameter.getParameter("PARAMETER_PRODUCING_INVENTORY");
		
		if (resourceInterfaceObject == null || productItemObject == null) {
			return timeSections;
		}
		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		Inventory productItem = (Inventory) productItemObject;
		
		for (Resource resource : resourceInterface.getResources()) {
			// Reset for each resource, so the end check below skips nothing until a shift has been
			// removed on that resource.
			LocalDateTime targetDate = DateTimes.MIN;
			TimeSectionLists shiftInfos = resource.getWorkShiftInformation();
			if (shiftInfos.isEmpty()) {
				continue;
			}

			NavigableSet<Activity> activities = resource.getRawActivities();
			for (Activity activity : activities) {
				LocalDateTime activityStartDate = activity.getStartDateTime();
				LocalDateTime activityEndDate = activity.getEndDateTime();

				LocalDateTime basisDateTime = timeSections.getStartDateTime();
				// Shifts overlapping the single instant of the input's start; if the last one
				// starts earlier, the basis moves back to that shift's start. E.g. shifts
				// 06:00-14:00 and 14:00-22:00 with input starting 15:00 give basis 14:00, so an
				// activity starting 13:00 is skipped.
				List<TimeSection> overlapTimeSections = getOverlapTimeSections(shiftInfos, basisDateTime, basisDateTime, timeSectionDecisionParameter);
				if (!overlapTimeSections.isEmpty()) {
					LocalDateTime shiftStart = overlapTimeSections.get(overlapTimeSections.size() - 1).getStartDateTime();
					if (shiftStart.isBefore(basisDateTime)) {
						basisDateTime = shiftStart;
					}
				}
				if (activityStartDate.isBefore(basisDateTime)) {
					continue;
				}
				// targetDate is the end of the last shift removed on this resource. Activities ending
				// before it are skipped.
				if (activity.getEndDateTime().isBefore(targetDate)) {
					continue;
				}

				// Activities sharing the producing inventory's item group code do not block its
				// shifts.
				if (activity.getInventory().getItemGroup().getCode().equals(productItem.getItemGroup().getCode())) {
					continue;
				}
				overlapTimeSections = getOverlapTimeSections(shiftInfos, activityStartDate, activityEndDate,
						timeSectionDecisionParameter);
				// In the example above, another group's activity from 14:00 to 16:00 removes only
				// the 14:00-22:00 shift, since 06:00-14:00 merely touches its start.
				for (TimeSection overlapTimeSection : overlapTimeSections) {
					timeSections.minus(overlapTimeSection);
					targetDate = overlapTimeSection.getEndDateTime();
				}
			}

		}
		return timeSections;
	}

	private List<TimeSection> getOverlapTimeSections(TimeSectionLists shiftInfos, LocalDateTime startDateTime, LocalDateTime endDateTime, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		List<TimeSection> result = new ArrayList<>();
		NavigableSet<TimeSection> overlapTimeSectionSet = shiftInfos.overlappedTimeSectionSet(new TimeSection(startDateTime, endDateTime));
		for (TimeSection overlapTimeSection : overlapTimeSectionSet) {
			// A shift ending exactly at the span start or starting exactly at its end only touches
			// the span and is not counted.
			if (overlapTimeSection.getEndDateTime().equals(startDateTime) || overlapTimeSection.getStartDateTime().equals(endDateTime)) {
				continue;
			}
			overlapTimeSection = modifyTimeSection(overlapTimeSection, timeSectionDecisionParameter, TimeSectionInformerStep.WORKABLE, false);
			result.add(overlapTimeSection);
		}

		return result;
	}

}
