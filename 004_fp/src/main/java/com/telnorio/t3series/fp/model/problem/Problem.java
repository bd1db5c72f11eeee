/*
 * Base model for a cause that explains why a work order ended up short or late, plus a mutable
 * description object that is filled in through setters and passed to ProblemFactory. Each instance
 * holds the work order, route and activity it concerns, a type code, a delay in days and whether
 * it is an actual problem. Subclasses supply the reason code and reason text. A shared static
 * counter gives each constructed name a distinct suffix.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;

/**
 * 제약에 의한 원인이 있을 경우 원인에 대한 기본 모델 클래스
 */
public abstract class Problem extends Model<Problem> {
	private static final long serialVersionUID = -5461814243229981754L;
	
	/**
	 * Types are single bits: NONE is 0, SHORT is 1 and LATE is 2, and getDescription matches only
	 * these exact values.
	 */
	public static final int PROBLEM_NONE	= 0;
	public static final int PROBLEM_SHORT	= 1 << 0;
	public static final int PROBLEM_LATE	= 1 << 1;
	
	/**
	 * Each reason is a distinct bit, from 4 (1<<2) to 1024 (1<<10). ProblemFactory matches exactly
	 * one of them, so a combined value such as 8|16 matches no case and yields null. Missing BOR
	 * takes the highest bit, 1024, even though it is listed before 1<<7.
	 */
	public static final int REASON_NO_PROVIDER           = 1 << 2; // 공급자 없음
	public static final int REASON_CAPACITY_SHORT        = 1 << 3; // 자원용량 부족
	public static final int REASON_MATERIAL_SHORT        = 1 << 4; // 자재부족
	public static final int REASON_BAD_PST               = 1 << 5; // 불량한 PST
	public static final int REASON_NONE                  = 1 << 6; // 사유 없음
	public static final int REASON_MISSING_BOR           = 1 << 10; // BOR 정보 미설정
	public static final int REASON_INFEASIBLE_DUE_DATE   = 1 << 7; // 예정공기 이하의 납기일
	public static final int REASON_TOOL_SHORT            = 1 << 8; // 도구부족
	public static final int REASON_MATERIAL_CAPACITY_SHORT = 1 << 9; // 자재,용량 동시부족
	
	/**
	 * Text codes returned by getDescription for the type field and by each subclass's
	 * getReasonDescription.
	 */
	public static final String PROBLEM_NONE_DESC                   = "NO_PROBLEM";
	public static final String PROBLEM_SHORT_DESC                  = "SHORT";
	public static final String PROBLEM_LATE_DESC                   = "LATE";
	public static final String PROBLEM_NO_PROVIDER_DESC            = "PROBLEM_REASON_NO_PROVIDER";
	public static final String REASON_CAPACITY_SHORT_DESC          = "PROBLEM_REASON_CAPACITY_SHORT";
	public static final String REASON_MATERIAL_SHORT_DESC          = "PROBLEM_REASON_MATERIAL_SHORT";
	public static final String REASON_MATERIAL_CAPACITY_SHORT_DESC = "PROBLEM_REASON_MATERIAL_CAPACITY_SHORT";
	public static final String REASON_BAD_PST_DESC                 = "PROBLEM_REASON_BAD_PST";
	public static final String REASON_MISSING_BOR_DESC             = "PROBLEM_REASON_MISSING BOR";
	public static final String REASON_INFEASIBLE_DUE_DATE_DESC     = "PROBLEM_REASON_INFEASIBLE_DUE_DATE";
	public static final String REASON_TOOL_SHORT_DESC              = "PROBLEM_REASON_TOOL_SHORT";
	
	/**
	 * Incremented once per constructor call, so the third Problem built gets suffix 2.
	 */
	private static long index = 0; // TODO : 동시성 대응이 안 된다!
	private final WorkOrder workOrder;
	private final Route route;
	private final Activity activity;
	/**
	 * Type and delay can change after construction through setters, while the work order, route
	 * and activity stay fixed.
	 */
	private int type;
	private int delayDays;
	private final boolean isProblem; // Actual problem

	public Problem(WorkOrder workOrder, Route route, Activity activity, int type, boolean isProblem, int delayDays) {
		// The name is workOrderCode__routeCode__counter, with placeholders when the order or route
		// is null. For example, order WO1 with no route gives WO1__NO_NAME_ROUTE__0 on the first
		// call.
		super((workOrder == null ? "NO_NAME_WORK_ORDER" : workOrder.getCode())+"__"+(route == null ? "NO_NAME_ROUTE" : route.getCode())+"__"+index++);
		this.workOrder  = workOrder;
		this.route      = route;
		this.activity   = activity;
		this.type       = type;
		this.isProblem  = isProblem;
		this.delayDays  = delayDays;
	}

	public abstract String getReasonTypeCode();
	public abstract String getReasonDescription();
	public boolean isProblem() {
		return isProblem;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setDelayDays(int delayDays) {
		this.delayDays = delayDays;
	}
	/**
	 * Returns text for NONE, SHORT, LATE and REASON_NO_PROVIDER only. Any other value gives an
	 * empty string, including the combined SHORT|LATE (3) and any other reason bit.
	 */
	public String getDescription() {
		switch(getType()) {
		case PROBLEM_NONE:
			return PROBLEM_NONE_DESC;
		case PROBLEM_SHORT:
			return PROBLEM_SHORT_DESC;
		case PROBLEM_LATE:
			return PROBLEM_LATE_DESC;
		case REASON_NO_PROVIDER:
			return PROBLEM_NO_PROVIDER_DESC;
		default:
			return "";
		}
	}

	@Override
	public String toString() {
		// Needs a non-null work order, whereas the constructor accepts null. Joins the type text
		// to the subclass reason text.
		return "This work order ("+workOrder.getCode()+") is "+getDescription()+" because of "+getReasonDescription();
	}

	public WorkOrder getWorkOrder() {
		return workOrder;
	}

	public Route getRoute() {
		return route;
	}

	public Activity getActivity() {
		return activity;
	}

	public int getType() {
		return type;
	}

	public int getDelayDays() {
		return delayDays;
	}

	/**
	 * Parameter holder for ProblemFactory.getProblem. If reasonType is left at its REASON_NONE
	 * default, the factory returns null. A value of -1 marks an unset delay or quantity.
	 */
	public static class ProblemDescription {
		private int problemType = PROBLEM_NONE;
		private int delay = -1;
		private WorkOrder problemWorkOrder = null;
		private Route problemRoute = null;
		private Activity problemActivity = null;
		private boolean isProblem = false;
		private Inventory problemRequiredMaterial = null;
		private LocalDateTime problemRequiredDateTime = null;
		private LocalDateTime problemAvailableDateTime = null;
		private LocalDateTime problemLpstDateTime = null;
		private double problemRequiredQty = -1;
		private double problemAvailableQty = -1;
		private Resource problemResource;
		private int reasonType = REASON_NONE;
		public void setDelay(int delay) {
			this.delay = delay;
		}
		public boolean isProblem() {
			return isProblem;
		}
		public void setProblem(boolean isProblem) {
			this.isProblem = isProblem;
		}
		public void setProblemActivity(Activity problemActivity) {
			this.problemActivity = problemActivity;
		}
		public void setProblemRequiredDateTime(
				LocalDateTime problemRequiredDateTime) {
			this.problemRequiredDateTime = problemRequiredDateTime;
		}
		public void setProblemRequiredMaterial(Inventory problemRequiredMaterial) {
			this.problemRequiredMaterial = problemRequiredMaterial;
		}
		public void setProblemRequiredQty(double problemRequiredQty) {
			this.problemRequiredQty = problemRequiredQty;
		}
		public void setProblemAvailableQty(double problemAvailableQty) {
			this.problemAvailableQty = problemAvailableQty;
		}
		public void setProblemRoute(Route problemRoute) {
			this.problemRoute = problemRoute;
		}
		public void setProblemType(int problemType) {
			this.problemType = problemType;
		}
		public void setReasonType(int reasonType) {
			this.reasonType = reasonType;
		}
		public void setProblemWorkOrder(WorkOrder problemWorkOrder) {
			this.problemWorkOrder = problemWorkOrder;
		}
		public void setProblemAvailableDateTime(
				LocalDateTime problemAvailableDateTime) {
			this.problemAvailableDateTime = problemAvailableDateTime;
		}
		public void setProblemResource(Resource problemResource) {
			this.problemResource = problemResource;
		}
		public int getProblemType() { return problemType; }
		public int getDelay() { return delay; }
		public WorkOrder getProblemWorkOrder() { return problemWorkOrder; }
		public Route getProblemRoute() { return problemRoute; }
		public Activity getProblemActivity() { return problemActivity; }
		public Inventory getProblemRequiredMaterial() { return problemRequiredMaterial; }
		public LocalDateTime getProblemRequiredDateTime() { return problemRequiredDateTime; }
		public LocalDateTime getProblemAvailableDateTime() { return problemAvailableDateTime; }
		public LocalDateTime getProblemLpstDateTime() { return problemLpstDateTime; }
		public double getProblemRequiredQty() { return problemRequiredQty; }
		public double getProblemAvailableQty() { return problemAvailableQty; }
		public Resource getProblemResource() { return problemResource; }
		public int getReasonType() { return reasonType; }
	}
}
