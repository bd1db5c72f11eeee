/*
 * Creates, splits, merges and removes work orders and demands in a ModelManager's model lists, and
 * finds a work order's first and last activities and the orders its output is assigned to. New
 * codes come from nextOrderCd, which checks the work-order list, so each new order is added to
 * that list before the next code is drawn. Creators return null, not an exception, for an empty or
 * taken code or an unknown inventory. The long-parameter overloads build the basic model first and
 * then apply the other fields through Models update methods.
 */
package com.telnorio.t3series.fp.util;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Customer;
import com.telnorio.t3series.fp.model.Demand;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ModelList;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Order;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public abstract class Orders {

	/**
	 * Derives an unused code from the order's code by adding or bumping a three-digit sequence.
	 * The sequence starts at the order's numeric suffix, or at 1, and goes up until the work-order
	 * list has no model with that code.
	 */
	public static String nextOrderCd(ModelManager mm, WorkOrder workOrder) {
		String orderCd = workOrder.getCode();
		int splitSeq = 1;

		int index = orderCd.lastIndexOf('-');

		// For "WO1-002" under demand "D1", prefix "WO1" and sequence 2 are taken. If that order is
		// itself in the list, the result is "WO1-003". A code with no dash, or with a non-numeric
		// tail, is used whole with sequence 1.
		if (index != -1 && StringUtils.isNumeric(orderCd.substring(index + 1))) {
			splitSeq = Integer.parseInt(orderCd.substring(index + 1));
			String tempCd = orderCd.substring(0, index);
			// A prefix equal to the demand code means the dash belongs to the demand code, so the
			// whole code is kept. The parsed sequence still applies: "D1-005" under "D1" first
			// tries "D1-005-005".
			if (!tempCd.equals(workOrder.getDemand().getCode())) {
				orderCd = tempCd;
			}
		}

		ModelList<WorkOrder> workOrderModelList = mm.getModelList(ModelType.WORK_ORDER);

		String nextOrderId = String.format("%s-%03d", orderCd, splitSeq);
		while (workOrderModelList.hasModel(nextOrderId)) {
			splitSeq++;
			nextOrderId = String.format("%s-%03d", orderCd, splitSeq);
		}

		return nextOrderId;
	}

	public static WorkOrder splitWorkOrder(WorkOrder workOrder, double splitQty) {
		return splitWorkOrder(workOrder.getModelManager(), workOrder, splitQty, true);
	}

	public static WorkOrder splitWorkOrder(WorkOrder workOrder, double splitQty, boolean isSplitOrderQuantity) {
		return splitWorkOrder(workOrder.getModelManager(), workOrder, splitQty, isSplitOrderQuantity);
	}

	public static WorkOrder splitWorkOrder(ModelManager mm, WorkOrder workOrder, double splitQty) {
		return splitWorkOrder(mm, workOrder, splitQty, true);
	}

	/**
	 * Moves splitQty off the order into a new order that copies its attributes, checking orders,
	 * stock assignments and usable resources. The new order is registered as a child and in the
	 * work-order list. Returns null with nothing changed when splitQty is not below the order
	 * quantity, is zero or negative, or leaves no remainder.
	 */
	public static WorkOrder splitWorkOrder(ModelManager mm, WorkOrder workOrder, double splitQty, boolean isSplitOrderQuantity) {

		if (workOrder.getQuantity() <= splitQty) {
			return null;
		}

		if (splitQty <= 0 || Numbers.isZero(splitQty)) {
			return null;
		}

		// The remainder is computed through Numbers at the preference's accuracy level, so a
		// difference that Numbers treats as zero also cancels the split.
		double orderQty = Numbers.subtract(mm.getPreference().getNumberAccuracyLevel(), workOrder.getQuantity(), splitQty);
		if (orderQty <= 0 || Numbers.isZero(orderQty)) {
			return null;
		}

		// A non-negative setting floors the split quantity to that many decimals, e.g. 2.78 with 1
		// digit gives 2.7. A result of zero cancels the split. The remainder is recomputed after
		// flooring.
		int partialFractionDigits = mm.settings("FP_ORDER_PARTIAL_FRACTION_DIGITS", -1).asInteger();
		if (partialFractionDigits >= 0) {
			splitQty = Numbers.floor(splitQty, partialFractionDigits);
			orderQty = Numbers.subtract(mm.getPreference().getNumberAccuracyLevel(), workOrder.getQuantity(), splitQty);

			if (splitQty <= 0 || Numbers.isZero(splitQty)) {
				return null;
			}
		}

		WorkOrder newWorkOrder;
		// The flag decides which side keeps which amount. Splitting 3 off 10 with the flag set
		// leaves the original at 7 and gives the new order 3; without it the new order gets 7 and
		// the original keeps 3.
		if (isSplitOrderQuantity) {
			workOrder.setQuantityLocal(orderQty);
			newWorkOrder = new WorkOrder(nextOrderCd(mm, workOrder), workOrder.getInventory(), workOrder.getCustomer(), workOrder.getPriority(), splitQty, workOrder.getDueDateTime(), workOrder.getPlanPolicy(), workOrder.getDemand(), workOrder.getColor(), workOrder.getDescription(), workOrder.getWorkOrderType(), workOrder.getEfficiencyRate());
		} else {
			newWorkOrder = new WorkOrder(nextOrderCd(mm, workOrder), workOrder.getInventory(), workOrder.getCustomer(), workOrder.getPriority(), orderQty, workOrder.getDueDateTime(), workOrder.getPlanPolicy(), workOrder.getDemand(), workOrder.getColor(), workOrder.getDescription(), workOrder.getWorkOrderType(), workOrder.getEfficiencyRate());
			workOrder.setQuantityLocal(splitQty);
		}

		// 상위 PO의 정보 복사
		for (Order checkingOrder : workOrder.getCheckingOrders()) {
			List<Order> checkingOrders = newWorkOrder.getCheckingOrders();
			if (!checkingOrders.contains(checkingOrder)) {
				checkingOrders.add(checkingOrder);
			}
		}

		// Possible Start Date 복사
		newWorkOrder.setPossibleStartDateTime(workOrder.getPossibleStartDateTime());

		// 나머지 WorkOrder 속성값들 복사
		newWorkOrder.copyConstraints();
		newWorkOrder.setVolatileWorkOrder(true);
		newWorkOrder.setToStock(workOrder.isToStock());
		newWorkOrder.setRemoveLate(workOrder.isRemoveLate());
		newWorkOrder.setRemoveShort(workOrder.isRemoveShort());
		newWorkOrder.setPartialDeliveryType(workOrder.getPartialDeliveryType());

		workOrder.addChildWorkOrder(newWorkOrder);

		// 기존 WorkOrder를 할당한 Stock에 새로 생성된 WorkOrder도 assigned list에 포함
		List<MultiStockProvider> multiStockProviders = ItemProviders.findActiveMultiStockProvider(workOrder.getItemProvider());
		// Stocks of the original's active multi-stock providers that have the original assigned
		// also record the new code, so the split part counts as assigned to the same stock.
		for (MultiStockProvider multiStockProvider : multiStockProviders) {
			for (Stock stock : multiStockProvider.getStocks()) {
				if (stock.isAssigned(workOrder)) {
					stock.addAssignedOrder(newWorkOrder.getCode());
				}
			}
		}

		// 기존 WorkOrder의 할당/미할당 Stock을 새로 생성된 WorkOrder에 복사
		for (Stock assignedStock : workOrder.getAssignedStocks()) {
			// True marks assigned stock and false unassigned stock, matching the addAssignedOrder
			// and addUnassignedOrder calls so both sides agree.
			newWorkOrder.addAssignedStock(assignedStock, true);
			assignedStock.addAssignedOrder(newWorkOrder.getCode());
		}
		for (Stock unassignedStock : workOrder.getUnassignedStocks()) {
			newWorkOrder.addAssignedStock(unassignedStock, false);
			unassignedStock.addUnassignedOrder(newWorkOrder.getCode());
		}

		// Usable resources are copied per route in two passes, one for the assigned (true) map and
		// one for the unassigned (false) map, keeping the flag.
		Map<Route, List<Resource>> assignResourceMap = workOrder.getUsableResources(true);
		assignResourceMap.forEach((route, resources) -> {
			for (Resource resource : resources) {
				newWorkOrder.addUsableResource(route, resource, true);
			}
		});

		Map<Route, List<Resource>> disassignResourceMap = workOrder.getUsableResources(false);
		disassignResourceMap.forEach((route, resources) -> {
			for (Resource resource : resources) {
				newWorkOrder.addUsableResource(route, resource, false);
			}
		});

		ModelList<WorkOrder> workOrderModelList = mm.getModelList(ModelType.WORK_ORDER);
		// The order is added only after all copy steps. From here on nextOrderCd skips its code,
		// so a following split gets the next sequence.
		workOrderModelList.addModel(newWorkOrder);

		return newWorkOrder;
	}

	/**
	 * Splits with the default quantity handling, then copies the original's props; a refused split
	 * returns null and copies nothing.
	 */
	public static WorkOrder splitWorkOrderWithProps(ModelManager mm, WorkOrder workOrder, double splitQty) {
		WorkOrder newWorkOrder = splitWorkOrder(mm, workOrder, splitQty);

		if (newWorkOrder != null) {
			newWorkOrder.copyProps(workOrder);
		}

		return newWorkOrder;
	}

	/**
	 * Uses the caller's code unchecked against the list; only the template's basic fields, start
	 * time and constraints are copied, not stocks, resources, flags or props.
	 */
	public static WorkOrder newWorkOrder(ModelManager mm, WorkOrder workOrder, String newOrderCd, double newOrderQty) {

		ModelList<WorkOrder> workOrderModelList = mm.getModelList(ModelType.WORK_ORDER);
		WorkOrder newWorkOrder = new WorkOrder(newOrderCd, workOrder.getInventory(), workOrder.getCustomer(), workOrder.getPriority(), newOrderQty, workOrder.getDueDateTime(), workOrder.getPlanPolicy(), workOrder.getDemand(), workOrder.getColor(), workOrder.getDescription(), workOrder.getWorkOrderType(), workOrder.getEfficiencyRate());
		newWorkOrder.setPossibleStartDateTime(workOrder.getPossibleStartDateTime());
		newWorkOrder.copyConstraints();

		workOrderModelList.addModel(newWorkOrder);

		return newWorkOrder;
	}

	/**
	 * Same as the coded overload, but the code comes from nextOrderCd and is free in the list when
	 * the call is made.
	 */
	public static WorkOrder newWorkOrder(ModelManager mm, WorkOrder workOrder, double newOrderQty) {

		ModelList<WorkOrder> workOrderModelList = mm.getModelList(ModelType.WORK_ORDER);
		WorkOrder newWorkOrder = new WorkOrder(nextOrderCd(mm, workOrder), workOrder.getInventory(), workOrder.getCustomer(), workOrder.getPriority(), newOrderQty, workOrder.getDueDateTime(), workOrder.getPlanPolicy(), workOrder.getDemand(), workOrder.getColor(), workOrder.getDescription(), workOrder.getWorkOrderType(), workOrder.getEfficiencyRate());
		newWorkOrder.setPossibleStartDateTime(workOrder.getPossibleStartDateTime());
		newWorkOrder.copyConstraints();

		workOrderModelList.addModel(newWorkOrder);
		return newWorkOrder;
	}

	public static WorkOrder newWorkOrderWithProps(ModelManager mm, WorkOrder workOrder, double newOrderQty) {
		WorkOrder newWorkOrder = newWorkOrder(mm, workOrder, newOrderQty);
		newWorkOrder.copyProps(workOrder);

		return newWorkOrder;
	}

	public static WorkOrder newWorkOrderWithProps(ModelManager mm, WorkOrder workOrder, String newOrderCd, double newOrderQty) {
		WorkOrder newWorkOrder = newWorkOrder(mm, workOrder, newOrderCd, newOrderQty);
		newWorkOrder.copyProps(workOrder);

		return newWorkOrder;
	}

	/**
	 * Applies the extra settings through Models.updateWorkOrder, looked up by code, only if the
	 * basic order was created; otherwise null.
	 */
	public static WorkOrder newWorkOrder(ModelManager mm, String woCd, String dmndCd, String inventoryCd,
			Number requestQty, LocalDateTime dueDt, LocalDateTime dueDtFence, LocalDateTime pst, Number priority,
			Number efficiency, String displayColor, Boolean activeYn, Boolean toStockYn, String deliveryPolicy, String orderStrategyTpCd, String neckPolicy,
			Number neckCnt, Number neckPeriod, String grade, String gradeOperatorCd, String orderTpCd,
			Boolean cancelOnLateYn, Boolean cancelOnShortYn, String descTxt) {
		WorkOrder workOrder = newWorkOrder(mm, woCd, dmndCd, inventoryCd, requestQty, dueDt, priority, efficiency,
				displayColor, orderStrategyTpCd, descTxt);

		if (workOrder != null) {
			Models.updateWorkOrder(mm, woCd, requestQty, dueDt, dueDtFence, pst, priority, efficiency, displayColor,
					activeYn, toStockYn, deliveryPolicy, orderStrategyTpCd, neckPolicy, neckCnt, neckPeriod, grade, gradeOperatorCd, orderTpCd,
					cancelOnLateYn, cancelOnShortYn, descTxt);

			return workOrder;
		}

		return null;
	}

	/**
	 * Returns null for an empty or existing code or an unknown inventory. requestQty and priority
	 * are unboxed, so they must be non-null. A negative quantity becomes 0, a null due date
	 * becomes the plan end, and the customer is always Customer.NULL with type "P".
	 */
	public static WorkOrder newWorkOrder(ModelManager mm, String woCd, String dmndCd, String inventoryCd,
			Number requestQty, LocalDateTime dueDt, Number priority, Number efficiency, String displayColor, String orderStrategyTpCd, String descTxt) {

		if (woCd == null || woCd.isEmpty()) {
			return null;
		}

		ModelList<WorkOrder> woModelList = mm.getModelList(ModelType.WORK_ORDER);
		if (woModelList.hasModel(woCd)) {
			return null;
		}

		Inventory productInventory = (Inventory) mm.getModel(inventoryCd, ModelType.INVENTORY);
		if (productInventory == null) {
			return null;
		}

		double requestQtyValue = requestQty.doubleValue();
		if (requestQtyValue < 0) {
			requestQtyValue = 0;
		}

		Demand demand = Demand.NULL;
		if (dmndCd != null && !dmndCd.isEmpty()) {
			demand = (Demand) mm.getModel(dmndCd, ModelType.DEMAND);
			// An unknown demand, or a demand for another inventory, is replaced by Demand.NULL, so
			// this method never links an order to another item's demand.
			if (demand == null || !productInventory.getCode().equals(demand.getInventory().getCode())) {
				demand = Demand.NULL;
			}
		}

		double efficiencyValue = 0;
		if (efficiency != null) {
			efficiencyValue = efficiency.doubleValue();
			// Null, zero or negative efficiency is stored as 0, while newDemand maps negatives to
			// 1 and keeps 0.
			if (efficiencyValue <= 0) {
				efficiencyValue = 0;
			}
		}

		if (dueDt == null) {
			dueDt = mm.getPlanEndDateTime();
		}

		WorkOrder workOrder = new WorkOrder(woCd, productInventory, Customer.NULL, priority.longValue(), requestQtyValue, dueDt, Models.getScheduleDirection(orderStrategyTpCd), demand, displayColor, descTxt, "P", efficiencyValue);

		woModelList.addModel(workOrder);
		return workOrder;
	}

	/**
	 * Detaches in order: schedule components, then the demand's list (skipped for Demand.NULL),
	 * then the work-order list, which frees the code for nextOrderCd.
	 */
	public static void removeWorkOrder(ModelManager mm, WorkOrder workOrder) {
		workOrder.removeScheduleComponent();

		Demand demand = workOrder.getDemand();
		if (!demand.isNull()) {
			demand.removeWorkOrder(workOrder);
		}

		ModelList<WorkOrder> woModelList = mm.getModelList(ModelType.WORK_ORDER);
		woModelList.remove(workOrder);
	}

	/**
	 * Removes all given orders and creates one for the summed quantity, using the first order as
	 * template, props included. Removal comes first, so freed codes are reused: merging "WO1-001"
	 * (4) and "WO1-002" (6) gives "WO1-001" with 10. The list must not be empty.
	 */
	public static WorkOrder mergeWorkOrders(ModelManager mm, List<WorkOrder> workOrders) {
		WorkOrder oldWorkOrder = workOrders.get(0);

		workOrders.forEach(wo -> removeWorkOrder(mm, wo));

		double totalQty = workOrders.stream().mapToDouble(WorkOrder::getQuantity).sum();
		return newWorkOrderWithProps(mm, oldWorkOrder, totalQty);
	}

	/**
	 * Builds the basic demand, then applies the other settings through Models.updateDemand; a
	 * refused demand returns null with no update.
	 */
	public static Demand newDemand(ModelManager mm, String dmndCd, String customerCd, String inventoryCd, String soGrpCd, double requestQty, LocalDateTime dueDt, LocalDateTime pst, long priority, double efficiency, String displayColor, boolean activeYn, String deliveryPolicy, String orderStrategyTpCd, String neckPolicy, int neckCnt, int neckPeriod, String grade, String gradeOperatorCd, String orderTpCd, boolean cancelOnLateYn, boolean cancelOnShortYn, boolean allowNewWoYn, String descTxt) {
		Demand demand = newDemand(mm, dmndCd, customerCd, inventoryCd, soGrpCd, requestQty, dueDt, priority, efficiency, displayColor, orderStrategyTpCd, allowNewWoYn, descTxt);

		if (demand == null) {
			return null;
		} else {
			Models.updateDemand(mm, dmndCd, customerCd, soGrpCd, requestQty, dueDt, null, pst, priority, efficiency, displayColor, activeYn, null, orderStrategyTpCd, neckPolicy, neckCnt, neckPeriod, grade, gradeOperatorCd, orderTpCd, cancelOnLateYn, cancelOnShortYn, allowNewWoYn, descTxt);
			return demand;
		}
	}

	/**
	 * Returns null for an empty or existing code or an unknown inventory. A zero or negative
	 * quantity becomes 0, a blank or unknown customer becomes Customer.NULL, and a null due date
	 * becomes the plan end. requestQty, priority and efficiency must be non-null.
	 */
	public static Demand newDemand(ModelManager mm, String dmndCd, String customerCd, String inventoryCd, String soGrpCd, Number requestQty, LocalDateTime dueDt, Number priority, Number efficiency, String displayColor, String orderStrategyTpCd, boolean allowNewWoYn, String descTxt) {
		if (dmndCd == null || dmndCd.isEmpty()) {
			return null;
		}

		ModelList<Demand> soModelList = mm.getModelList(ModelType.DEMAND);
		if (soModelList.hasModel(dmndCd)) {
			return null;
		}

		Inventory product = (Inventory) mm.getModel(inventoryCd, ModelType.INVENTORY);
		if (product == null) {
			return null;
		}

		double quantityValue = requestQty.doubleValue();
		if (quantityValue <= 0) {
			quantityValue = 0;
		}

		Customer customer = Customer.NULL;
		if (customerCd != null && !customerCd.trim().isEmpty()) {
			customer = (Customer) mm.getModel(customerCd, ModelType.CUSTOMER);
			if (customer == null) {
				customer = Customer.NULL;
			}
		}

		if (dueDt == null) {
			dueDt = mm.getPlanEndDateTime();
		}

		double efficiencyRateValue = efficiency.doubleValue();
		if (efficiencyRateValue < 0) {
			efficiencyRateValue = 1;
		}

		Demand demand = new Demand(dmndCd, product, dueDt, quantityValue, priority.longValue(), customer, soGrpCd, displayColor, Models.getScheduleDirection(orderStrategyTpCd), allowNewWoYn, efficiencyRateValue);
		demand.setDescription(descTxt);

		soModelList.addModel(demand);
		return demand;
	}

	/**
	 * Sorts by start time and returns the earliest; the sort is stable, so among equal starts the
	 * first in the list wins.
	 */
	public static Optional<Activity> firstActivity(WorkOrder workOrder) {
		List<Activity> activities = workOrder.getActivities();
		if (activities.isEmpty()) {
			return Optional.empty();
		}

		activities.sort(Comparator.comparing(Activity::getStartDateTime));
		return Optional.of(activities.get(0));
	}

	/**
	 * Considers only final activities and returns the one ending latest; among equal ends the last
	 * in the list wins.
	 */
	public static Optional<Activity> lastActivity(WorkOrder workOrder) {
		List<Activity> activities = workOrder.getFinalActivities();
		if (activities.isEmpty()) {
			return Optional.empty();
		}

		activities.sort(Comparator.comparing(Activity::getEndDateTime));
		return Optional.of(activities.get(activities.size() - 1));
	}

	/**
	 * Resolves the codes assigned for the order's own inventory. A work-order code adds that
	 * order, a demand code adds all its work orders, and unknown codes are skipped. A null list
	 * gives an immutable empty list, and the result may hold one order twice.
	 */
	public static List<WorkOrder> nextWorkOrders(ModelManager mm, WorkOrder workOrder) {

		List<String> assignedOrders = workOrder.getAssignedItemOrderList(workOrder.getInventory().getCode());
		if (assignedOrders == null) {
			return Collections.emptyList();
		}

		List<WorkOrder> resultWorkOrders = new ArrayList<>();
		for (String assignedOrder : assignedOrders) {

			WorkOrder wo = (WorkOrder) mm.getModel(assignedOrder, ModelType.WORK_ORDER);
			if (wo == null) {

				Demand so = (Demand) mm.getModel(assignedOrder, ModelType.DEMAND);
				if (so != null) {
					resultWorkOrders.addAll(so.getWorkOrders());
				}

			} else {
				resultWorkOrders.add(wo);
			}
		}

		return resultWorkOrders;
	}
}
