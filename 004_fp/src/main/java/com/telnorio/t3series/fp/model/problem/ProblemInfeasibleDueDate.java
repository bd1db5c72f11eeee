/*
 * Cause model for a due date that leaves too little time to plan. It adds no fields and only sets
 * the reason to REASON_INFEASIBLE_DUE_DATE (128), with enum name PROBLEM_REASON_INFEASIBLE_DUE and
 * its text code.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * 납기가 너무 임박하거나 늦어서 생산계획을 수립을 할 수 없을 경우 발생하는
 * 원인에 대한 모델 클래스
 */
public class ProblemInfeasibleDueDate extends Problem {
	private static final long serialVersionUID = 8728053246714907615L;

	public ProblemInfeasibleDueDate(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	public int getReasonType() {
		return REASON_INFEASIBLE_DUE_DATE;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_INFEASIBLE_DUE.name();
	}

	@Override
	public String getReasonDescription() {
		return REASON_INFEASIBLE_DUE_DATE_DESC;
	}
}
