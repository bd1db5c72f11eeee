/*
 * Variant of the resource-calendar informer that skips the calendar limit on workable sections
 * when the resource interface has its Bor set and otherwise defers to the parent. Starting
 * sections are passed straight to the parent.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.time.TimeSectionLists;

public class TimeSectionInformerResourceCalendarBridge extends TimeSectionInformerResourceCalendar {

	private static final long serialVersionUID = 2510735827693151065L;

	@Override
	public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists sections,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object resourceInterfaceObj = timeSectionDecisionParameter
				.getParameter("PARAMETER_RESOURCE_INTERFACE");
		if (resourceInterfaceObj == null) {
			return sections;
		}
		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObj;
		// When the interface has its Bor set, the sections come back unchanged and the parent's
		// non-stop intersection is skipped.
		if (resourceInterface.isBorSet()) {
			return sections;
		} else {
			return super.getMoreWorkTimeSections(sections, timeSectionDecisionParameter);
		}
	}

	@Override
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter,
			TimeSectionLists appliedTimeSections) {
		return super.getStartingTimeSections(timeSectionDecisionParameter, appliedTimeSections);
	}
}
