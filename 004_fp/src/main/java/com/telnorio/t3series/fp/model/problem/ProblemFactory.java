/*
 * Builds the Problem subclass that matches a single reason code, either from a ProblemDescription
 * or from the same values passed one by one. The first overload unpacks the description into the
 * second. The second constructs the subclass, then copies in only the extra fields that subclass
 * keeps.
 */
package com.telnorio.t3series.fp.model.problem;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;

/**
 * 원인 객체를 생성하는 팩토리 클래스.
 *
 */
public class ProblemFactory {
	/**
	 * Argument order must match the long overload's parameters. The description's required
	 * date-time arrives as requiredLpstDateTime.
	 */
	public static Problem getProblem(final Problem.ProblemDescription pd) {
		return getProblem(
				pd.getProblemWorkOrder(), pd.getProblemRoute(), pd.getProblemActivity(),
				pd.getProblemType(), pd.isProblem(), pd.getDelay(),
				pd.getProblemRequiredMaterial(), pd.getProblemRequiredDateTime(), pd.getProblemRequiredQty(),
				pd.getProblemAvailableDateTime(), pd.getProblemLpstDateTime(), pd.getReasonType(),
				pd.getProblemResource(), pd.getProblemAvailableQty());
	}

	/**
	 * Returns null when the reason matches no case, for example REASON_NONE (64), which is the
	 * ProblemDescription default, or a combined bit set. Arguments that the chosen subclass does
	 * not keep are ignored.
	 */
	public static Problem getProblem(
			WorkOrder workOrder, Route route, Activity activity,
			int type, boolean isProblem, int delayDays,
			Inventory inventory, LocalDateTime requiredLpstDateTime, double requiredQty,
			LocalDateTime availableDateTime, LocalDateTime lpstDateTime, int reason, Resource resource,
			double availableQty) {
		Problem problem = null;
		switch(reason) {
		// 혼합된 원인에 대한 코드를 만들려면 아래에 혼합 유형별 case 구문을 만들어주면 된다.
		case Problem.REASON_NO_PROVIDER:
			// The no-provider, missing-BOR and infeasible-due-date cases carry no extra fields, so
			// only base values are passed.
			problem = new ProblemNoProvider(workOrder, route, activity, type, isProblem, delayDays);
			break;
		// For capacity shortage, requiredLpstDateTime becomes the required date-time, and the
		// short resource is also stored.
		case Problem.REASON_CAPACITY_SHORT:
			problem = new ProblemCapacityShort(workOrder, route, activity, type, isProblem, delayDays);
			((ProblemCapacityShort)problem).setRequiredDateTime(requiredLpstDateTime);
			((ProblemCapacityShort)problem).setResource(resource);
			break;
		// For material shortage, copies the material, required date-time and quantity, available
		// quantity and available date-time. A description left unset passes -1 for both
		// quantities.
		case Problem.REASON_MATERIAL_SHORT:
			problem = new ProblemMaterialShort(workOrder, route, activity, type, isProblem, delayDays);
			((ProblemMaterialShort)problem).setMaterial(inventory);
			((ProblemMaterialShort)problem).setRequiredDateTime(requiredLpstDateTime);
			((ProblemMaterialShort)problem).setRequiredQty(requiredQty);
			((ProblemMaterialShort)problem).setAvailableQty(availableQty);
			((ProblemMaterialShort)problem).setAvailableDateTime(availableDateTime);
			break;
		case Problem.REASON_BAD_PST:
			// For a bad PST, the same requiredLpstDateTime argument is stored as the possible PST.
			problem = new ProblemBadPst(workOrder, route, activity, type, isProblem, delayDays);
			((ProblemBadPst)problem).setPossiblePst(requiredLpstDateTime);
			break;
		case Problem.REASON_MISSING_BOR:
			problem = new ProblemMissingBor(workOrder, route, activity, type, isProblem, delayDays);
			break;
		case Problem.REASON_INFEASIBLE_DUE_DATE:
			problem = new ProblemInfeasibleDueDate(workOrder, route, activity, type, isProblem, delayDays);
			break;
		case Problem.REASON_TOOL_SHORT:
			problem = new ProblemToolShort(workOrder, route, activity, type, isProblem, delayDays);
			((ProblemToolShort)problem).setRequiredDateTime(requiredLpstDateTime);
			((ProblemToolShort)problem).setResource(resource);
			break;
		// The combined material-and-capacity case fills every material field plus the resource,
		// because the subclass extends ProblemMaterialShort.
		case Problem.REASON_MATERIAL_CAPACITY_SHORT:
			problem = new ProblemMaterialCapacityShort(workOrder, route, activity, type, isProblem, delayDays);
			((ProblemMaterialCapacityShort)problem).setMaterial(inventory);
			((ProblemMaterialCapacityShort)problem).setRequiredDateTime(requiredLpstDateTime);
			((ProblemMaterialCapacityShort)problem).setRequiredQty(requiredQty);
			((ProblemMaterialCapacityShort)problem).setAvailableQty(availableQty);
			((ProblemMaterialCapacityShort)problem).setAvailableDateTime(availableDateTime);
			((ProblemMaterialCapacityShort)problem).setResource(resource);
			break;
		}
		return problem;
	}
}
