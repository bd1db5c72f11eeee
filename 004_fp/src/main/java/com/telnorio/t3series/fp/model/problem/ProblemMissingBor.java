/*
 * Cause model for a work order lacking BOR information. It adds no fields and sets the reason to
 * REASON_MISSING_BOR, bit 1<<10 (1024), with enum name PROBLEM_REASON_MISSING_BOR and its text
 * code.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * 누락된 BOR에 의해 발생하는 원인 모델 클래스
 */
public class ProblemMissingBor extends Problem {
	private static final long serialVersionUID = 5017480878693208180L;

	public ProblemMissingBor(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	public int getReasonType() {
		return REASON_MISSING_BOR;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_MISSING_BOR.name();
	}

	@Override
	public String getReasonDescription() {
		return REASON_MISSING_BOR_DESC;
	}
}
