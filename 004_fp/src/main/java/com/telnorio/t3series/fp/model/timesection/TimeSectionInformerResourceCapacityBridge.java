/*
 * Applies the inherited resource-capacity filter to work time sections only when a resource
 * interface is given and its isBorSet is false; otherwise the input comes back unchanged.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.time.TimeSectionLists;

public class TimeSectionInformerResourceCapacityBridge extends TimeSectionInformerResourceCapacity {

	private static final long serialVersionUID = -5001140266406418592L;

	@Override
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		if (resourceInterfaceObject == null) {
			return timeSections;
		}
		// Only the work-section filter is bypassed here; the inherited batch, derived and adjusted
		// methods still act as in the parent.
		if (((ResourceInterface)resourceInterfaceObject).isBorSet()) {
			return timeSections;
		} else {
			return super.getWorkTimeSections(timeSections, timeSectionDecisionParameter);
		}
	}
}
