/*
 * Cause model for material and capacity being short at the same time. It extends the
 * material-short model and inherits its material, date and quantity fields. It adds the short
 * resource and reports REASON_MATERIAL_CAPACITY_SHORT (512).
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

public class ProblemMaterialCapacityShort extends ProblemMaterialShort {
	private static final long serialVersionUID = -5240046420186839146L;

	private Resource resource;

	public ProblemMaterialCapacityShort(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	/**
	 * This class is also a ProblemMaterialShort, so these overridden codes are what tell the two
	 * apart.
	 */
	@Override
	public int getReasonType() {
		return REASON_MATERIAL_CAPACITY_SHORT;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_MATERIAL_CAPACITY.name();
	}

	@Override
	public String getReasonDescription() {
		return REASON_MATERIAL_CAPACITY_SHORT_DESC;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}
}
