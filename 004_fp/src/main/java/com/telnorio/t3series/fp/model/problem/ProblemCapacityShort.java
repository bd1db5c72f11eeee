/*
 * Cause model for a work order held up by short resource capacity. It reports
 * REASON_CAPACITY_SHORT (8) with enum name PROBLEM_REASON_CAPACITY and its text code, and records
 * which resource was short and when it was needed.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;

/**
 * 자원용량 부족 원인 모델 클래스
 */
public class ProblemCapacityShort extends Problem {
	private static final long serialVersionUID = -8195108000199023517L;
	
	/**
	 * Set by ProblemFactory from the requiredLpstDateTime argument; stays null if the object is
	 * built directly and never set.
	 */
	private LocalDateTime requiredDateTime;
	private Resource resource;

	public ProblemCapacityShort(WorkOrder workOrder, Route route,
			Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	public int getReasonType() {
		return REASON_CAPACITY_SHORT;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_CAPACITY.name();
	}

	@Override
	public String getReasonDescription() {
		return REASON_CAPACITY_SHORT_DESC;
	}

	public LocalDateTime getRequiredDateTime() {
		return requiredDateTime;
	}

	public void setRequiredDateTime(LocalDateTime requiredDateTime) {
		this.requiredDateTime = requiredDateTime;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}
}
