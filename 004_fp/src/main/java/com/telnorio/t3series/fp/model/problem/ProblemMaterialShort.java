/*
 * Cause model for missing material. It reports REASON_MATERIAL_SHORT (16) with enum name
 * PROBLEM_REASON_MATERIAL, and records the short inventory item, when and how much was required,
 * and how much was available and when. ProblemFactory sets all five values right after
 * construction. ProblemMaterialCapacityShort extends this class and reuses these fields.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;

/**
 * 자재부족에 의한 원인 모델 클래스
 */
public class ProblemMaterialShort extends Problem {
	private static final long serialVersionUID = -5240046420186839146L;

	private Inventory material;
	private LocalDateTime requiredDateTime;
	/**
	 * Defaults to 0.0 if never set; through ProblemFactory, an unset ProblemDescription supplies
	 * -1 instead.
	 */
	private double requiredQty;
	private double availableQty;
	private LocalDateTime availableDateTime;

	public ProblemMaterialShort(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		super(workOrder, route, activity, type, isProblem, delayDays);
	}

	public int getReasonType() {
		return REASON_MATERIAL_SHORT;
	}

	@Override
	public String getReasonTypeCode() {
		return ProblemReasonType.PROBLEM_REASON_MATERIAL.name();
	}

	@Override
	public String getReasonDescription() {
		return REASON_MATERIAL_SHORT_DESC;
	}

	public Inventory getMaterial() {
		return material;
	}

	public void setMaterial(Inventory material) {
		this.material = material;
	}

	public LocalDateTime getRequiredDateTime() {
		return requiredDateTime;
	}

	public void setRequiredDateTime(LocalDateTime requiredDateTime) {
		this.requiredDateTime = requiredDateTime;
	}

	public double getRequiredQty() {
		return requiredQty;
	}

	public void setRequiredQty(double requiredQty) {
		this.requiredQty = requiredQty;
	}

	public void setAvailableDateTime(LocalDateTime availableDateTime) {
		this.availableDateTime = availableDateTime;
	}

	public LocalDateTime getAvailableDateTime() {
		return availableDateTime;
	}

	public void setAvailableQty(double availableQty) {
		this.availableQty = availableQty;
	}

	public double getAvailableQty() {
		return availableQty;
	}
}
