/*
 * Supplies a single work time section, the plan start and end read from the decision parameters.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;

import java.time.LocalDateTime;

public class ScheduleHorizonInformer extends SimulationInformerAbstract {
	private boolean prepareDone;
	private LocalDateTime planStartDateTime;
	private LocalDateTime planEndDateTime;

	@Override
	public boolean prepare(SelectData selectData,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {
		// The flag is set before the parameters are read, so later calls reuse the first values
		// even if the parameters change. The casts throw if a parameter holds another type.
		prepareDone = true;
		
		planStartDateTime = (LocalDateTime) timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_START_DATE_TIME");
		planEndDateTime = (LocalDateTime) timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_END_DATE_TIME");
		return true;
	}

	@Override
	public LocalDateTime[] nextWorkTimeSection(SelectData selectData,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {
		if(!prepareDone)
			if(!prepare(selectData, timeSectionDecisionParameter))
				return new LocalDateTime[0];
		
		// Returns null when either bound is missing.
		if(planStartDateTime != null && planEndDateTime != null)
			return new LocalDateTime[]{planStartDateTime, planEndDateTime};//schedule horizon
		
		return null;
	}
}
