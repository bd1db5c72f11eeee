/*
 * Cause model for a work order with no provider process. It adds no fields and reports
 * REASON_NO_PROVIDER (4), the only reason that Problem.getDescription also maps when it is used as
 * the type.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

/**
 * Provider(공정)가 없을 경우 발생하는 원인 모델 클래스
 */
public class ProblemNoProvider extends Problem {
	private static final long serialVersionUID = 7298454512862364390L;

	public ProblemNoProvider(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	public int getReasonType() {
		return REASON_NO_PROVIDER;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_NO_PROVIDER.name();
	}

	@Override
	public String getReasonDescription() {
		return PROBLEM_NO_PROVIDER_DESC;
	}
}
