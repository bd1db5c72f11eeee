/*
 * Reason names that each Problem subclass returns from getReasonTypeCode through name().
 */
package com.telnorio.t3series.fp.model.problem;

public enum ProblemReasonType {
	PROBLEM_REASON_BAD_PST,
	PROBLEM_REASON_CAPACITY,
	PROBLEM_REASON_INFEASIBLE_DUE,
	PROBLEM_REASON_MATERIAL,
	PROBLEM_REASON_MATERIAL_CAPACITY,
	PROBLEM_REASON_MISSING_BOR,
	PROBLEM_REASON_NO_PROVIDER,
	PROBLEM_REASON_TOOL
}
