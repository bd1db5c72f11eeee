/*
 * Cause model for a bad PST. It reports REASON_BAD_PST (32) with its matching enum name and text,
 * and holds a possible PST that ProblemFactory fills from its requiredLpstDateTime argument.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;

/**
 * PST가 불량 할 경우 발생하는 원인 모델 클래스
 */
public class ProblemBadPst extends Problem {
	private static final long serialVersionUID = -3898912519307209358L;
	// 가능한 PST
	private LocalDateTime possiblePst;

	public ProblemBadPst(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	/**
	 * Not declared in Problem, so callers need the concrete type to reach it.
	 */
	public int getReasonType() {
		return REASON_BAD_PST;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_BAD_PST.name();
	}

	@Override
	public String getReasonDescription() {
		return REASON_BAD_PST_DESC;
	}

	public LocalDateTime getPossiblePst() {
		return possiblePst;
	}

	public void setPossiblePst(LocalDateTime possiblePst) {
		this.possiblePst = possiblePst;
	}
}
