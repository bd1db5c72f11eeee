/*
 * Applies the inherited FIFO bound only to resource interfaces with no Bor set; with a Bor set, or
 * with no resource interface parameter, the sections are returned unchanged.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.time.TimeSectionLists;

public class TimeSectionInformerFifoBridge extends TimeSectionInformerFifo {

	private static final long serialVersionUID = -2066944469490959920L;

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		if (resourceInterfaceObject == null) {
			return timeSections;
		}
		
		if (((ResourceInterface)resourceInterfaceObject).isBorSet()) {
			return timeSections;
		}
		
		return super.getValidTimeSections(timeSections, timeSectionDecisionParameter);
	}

}
