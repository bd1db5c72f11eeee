/*
 * Cause model for a tool shortage. It reports REASON_TOOL_SHORT (256) with enum name
 * PROBLEM_REASON_TOOL, and records the short tool as a Resource along with the date-time it was
 * needed.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;

/**
 * 도구부족 유형 원인 관련 모델 클래스
 *
 */
public class ProblemToolShort extends Problem {
	private static final long serialVersionUID = -8089123403856702891L;

	/**
	 * Filled by ProblemFactory from requiredLpstDateTime, the same argument used for capacity and
	 * material shortages.
	 */
	private LocalDateTime requiredDateTime;
	private Resource resource;

	public ProblemToolShort(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	public int getReasonType() {
		return REASON_TOOL_SHORT;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_TOOL.name();
	}

	@Override
	public String getReasonDescription() {
		return REASON_TOOL_SHORT_DESC;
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
