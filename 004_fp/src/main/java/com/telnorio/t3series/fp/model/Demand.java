/*
 * Models one demand: an item (inventory), quantity, due date, priority and customer, plus the work
 * orders created to satisfy it. Demand-level dates and quantities are derived by scanning those
 * work orders, and most scans count only work orders that have an item provider. Nearly every
 * planning setting lives in the OrderInfo built in the constructor, and this class forwards to it.
 * Those settings include usable routes, resources and materials, selection and usage rules, lot
 * sizes, process time multipliers, turnaround and inter-BOR extra times. Several rule getters
 * return the model manager's simulation rules instead while a strategy simulation is active, and
 * remove() cascades to work orders, the demand group and the model manager, in that order.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.action.ActivityCompleteAction;
import com.telnorio.t3series.fp.model.action.ActivityCompleteActionHolder;
import com.telnorio.t3series.fp.model.bottleneck.BottleNeckFinderAbstract;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplierTub;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.processor.timerule.ActivityTimeDecider;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeIntervalTolerance;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.map.MultiKeyMap;

/**
 * Demand has a collection of WorkOrders
 */
public class Demand extends NamedModel<Demand>
		implements Order, RequiredItemAttributeHolder, ActivityCompleteActionHolder {

	private static final long serialVersionUID = 1822404436070598093L;

	/**
	 * Shared null object used in place of a missing demand: blank code, no inventory,
	 * DateTimes.MIN due date, zero quantity and priority, Customer.NULL and PlanPolicy.NULL;
	 * callers test isNull() rather than comparing against null.
	 */
	public static final Demand NULL = new Demand("", null, DateTimes.MIN, 0, 0, Customer.NULL, null, "0",
			PlanPolicy.NULL, true, 0.0) {

		private static final long serialVersionUID = -668225889057686718L;

		@Override
		public boolean isNull() {
			return true;
		}

		// Ignores the work order, so the single shared NULL instance never collects work orders,
		// and every derived date or quantity on it sees an empty list.
		@Override
		public void addWorkOrder(WorkOrder workOrder) {
		}
	};

	/**
	 * Kept consistent with the group's own membership by setDemandGroup and remove(), which call
	 * the group's addDemand/removeDemand.
	 */
	private DemandGroup demandGroup;

	/**
	 * Raw group code as given; getGroupCode falls back to the demand code when this is null or
	 * blank.
	 */
	private String groupCode;

	/**
	 * Live list of the demand's work orders; changed only by addWorkOrder, removeWorkOrder and
	 * remove(), and handed out only as a read-only view.
	 */
	private final List<WorkOrder> workOrders = new ArrayList<>();

	private boolean isAllowNewOrder;

	/**
	 * Holds almost all planning configuration for this demand; created once in the constructor and
	 * never replaced, so every delegating accessor below reads and writes the same instance.
	 */
	private final OrderInfo orderInfo;

	private Customer customer;

	private Inventory inventory;

	private String color;

	private long priority;

	private double quantity;

	/**
	 * Seeds getWorkStartDateTime and getBeginDateTime, which return it unchanged when no planned
	 * work order has an earlier date.
	 */
	private LocalDateTime dueDateTime;

	/**
	 * Only stored and returned here; nothing else in this class reads it.
	 */
	private LocalDateTime dueDateTimeFence;

	private String description = "";

	/**
	 * Starts true and is touched only by setInUse/isInUse.
	 */
	private boolean isInUse = true;

	public Demand(String code, Inventory inventory, LocalDateTime dueDateTime, double qty, long priority, Customer customer,
			String groupCode, String color, PlanPolicy planPolicy, boolean allowNewOrder, double efficiencyRate) {

		// Name and description given to the base model start blank; the description is held in
		// this class's own field, whose setter and getter are overridden.
		super(code, "", "");

		this.inventory = inventory;
		this.dueDateTime = dueDateTime;
		this.quantity = qty;
		this.priority = priority;
		this.customer = customer;
		this.color = color;

		// Must run before setEfficiencyRate and setPlanPolicy below, because both go through
		// getOrderInfo(); moving those calls above this line would dereference a null orderInfo.
		this.orderInfo = new OrderInfo(this);
		this.isAllowNewOrder = allowNewOrder;

		this.groupCode = groupCode;

		setEfficiencyRate(efficiencyRate);
		
		setPlanPolicy(planPolicy);

	}

	/**
	 * Delegates to OrderInfo.initChangedVariable; the isChanged... methods further down likewise
	 * delegate to OrderInfo's check... methods.
	 */
	public void initChangeCheckVariable() {
		getOrderInfo().initChangedVariable();
	}

	public void setToStock(boolean toStock) {
		getOrderInfo().setToStock(toStock);
	}

	public boolean isToStock() {
		return getOrderInfo().isToStock();
	}
	
	public boolean isUsePassiveMaterial() {
		return getOrderInfo().isUsePassiveMaterial();
	}

	public void setUsePassiveMaterial(boolean usePassiveMaterial) {
		getOrderInfo().setUsePassiveMaterial(usePassiveMaterial);
	}

	/**
	 * Two overloads store the finder either as an object or by its name; both go to OrderInfo, and
	 * getBottleNeckFinder reads back whatever OrderInfo resolved.
	 */
	public void setBottleNeckFinder(BottleNeckFinderAbstract finder) {
		getOrderInfo().setBottleNeckFinder(finder);
	}

	public void setBottleNeckFinder(String bottleNeckFinderName) {
		getOrderInfo().setBottleNeckFinder(bottleNeckFinderName);
	}

	public BottleNeckFinderAbstract getBottleNeckFinder() {
		return getOrderInfo().getBottleNeckFinder();
	}

	public int getBottleNeckFindPeriodMins() {
		return getOrderInfo().getBottleNeckFindPeriodMins();
	}

	public void setBottleNeckFindPeriodMins(int bottleNeckFindPeriodMins) {
		getOrderInfo().setBottleNeckFindPeriodMins(bottleNeckFindPeriodMins);
	}

	public int getBottleNeckRouteCount() {
		return getOrderInfo().getBottleNeckRouteCount();
	}

	public void setBottleNeckRouteCount(int bottleNeckRouteCount) {
		getOrderInfo().setBottleNeckRouteCount(bottleNeckRouteCount);
	}

	/**
	 * Overridden to return true only in the NULL instance.
	 */
	public boolean isNull() {
		return false;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the workStartDateTime
	 */
	public LocalDateTime getWorkStartDateTime() {
		// Starts from the due date and keeps the earliest non-null work start among work orders
		// that have an item provider; e.g. due 10:00 with work orders starting 08:00 and 09:00
		// gives 08:00, while no planned work order gives the due date itself.
		LocalDateTime workStartDateTime = getDueDateTime();
		for (WorkOrder workOrder : getWorkOrders()) {
			if (workOrder != null && workOrder.getItemProvider() != null) {
				LocalDateTime workOrderStartDateTime = workOrder.getWorkStartDateTime();
				// isAfter is called on the running value, so the due date must be non-null
				// whenever some planned work order reports a start time.
				if (workOrderStartDateTime != null && workStartDateTime.isAfter(workOrderStartDateTime))
					workStartDateTime = workOrderStartDateTime;
			}
		}
		return workStartDateTime;
	}

	/**
	 * @return the workEndDateTime
	 */
	public LocalDateTime getWorkEndDateTime() {

		List<WorkOrder> workOrders = getWorkOrders();
		// With no work orders at all the end is DateTimes.MAX, so a demand with nothing attached
		// sorts as finishing as late as possible.
		if (workOrders == null || workOrders.isEmpty()) {
			return DateTimes.MAX;
		}

		// Seeded with DateTimes.MIN and raised to the latest end; if work orders exist but none
		// has an item provider or an end time, the result stays MIN rather than MAX.
		LocalDateTime workEndDateTime = DateTimes.MIN;
		for (WorkOrder workOrder : workOrders) {
			if (workOrder != null && workOrder.getItemProvider() != null) {
				LocalDateTime workOrderEndDateTime = workOrder.getWorkEndDateTime();
				if (workOrderEndDateTime != null && workEndDateTime.isBefore(workOrderEndDateTime))
					workEndDateTime = workOrderEndDateTime;
			}
		}

		return workEndDateTime;
	}

	/**
	 * @return the shippingDateTime
	 */
	public LocalDateTime getShippingDateTime() {
		List<WorkOrder> workOrders = getWorkOrders();

		// Same rule as getWorkEndDateTime: an empty list yields DateTimes.MAX.
		if (workOrders == null || workOrders.isEmpty()) {
			return DateTimes.MAX;
		}

		// Keeps the latest shipping time among planned work orders; e.g. shipping at 12:00 and
		// 15:00 gives 15:00, and work orders without an item provider leave it at MIN.
		LocalDateTime shippingDateTime = DateTimes.MIN;
		for (WorkOrder workOrder : workOrders) {
			if (workOrder != null && workOrder.getItemProvider() != null) {
				LocalDateTime workOrderShippingDateTime = workOrder.getShippingDateTime();
				if (workOrderShippingDateTime != null && shippingDateTime.isBefore(workOrderShippingDateTime))
					shippingDateTime = workOrderShippingDateTime;
			}
		}

		return shippingDateTime;
	}

	/**
	 * @return the completionDateTime
	 */
	public LocalDateTime getCompletionDateTime() {

		// Despite its name the running value keeps the latest completion time, because it is
		// replaced whenever it is before the next value; completions 10:00 and 14:00 give 14:00.
		LocalDateTime minCompletionDateTime = null;
		LocalDateTime completionDateTime = null;

		for (WorkOrder workOrder : getWorkOrders()) {
			if (workOrder != null && workOrder.getItemProvider() != null) {
				completionDateTime = workOrder.getCompletionDateTime();

				if (completionDateTime != null) {
					// The first non-null completion becomes the starting value, so the isBefore
					// test below never runs on null.
					if (minCompletionDateTime == null)
						minCompletionDateTime = completionDateTime;

					if (minCompletionDateTime.isBefore(completionDateTime))
						minCompletionDateTime = completionDateTime;
				}
			}
		}

		// No planned work order: fall back to the unplanned date time
		if (minCompletionDateTime == null)
			minCompletionDateTime = getModelManager().getUnplannedDateTime();

		return minCompletionDateTime;
	}

	/**
	 * @return the beginDateTime
	 */
	public LocalDateTime getBeginDateTime() {
		// Earliest begin time among planned work orders, seeded with the due date; a work order
		// beginning after the due date cannot move the result later.
		LocalDateTime minBeginDateTime = getDueDateTime();

		for (WorkOrder workOrder : getWorkOrders())
			if (workOrder != null && workOrder.getItemProvider() != null) {
				LocalDateTime beginDateTime = workOrder.getBeginDateTime();
				if (beginDateTime != null && minBeginDateTime.isAfter(beginDateTime))
					minBeginDateTime = beginDateTime;
			}
		return minBeginDateTime;
	}

	/**
	 * @return total quantity of the work orders
	 */
	public double getQuantityOfInUseWorkOrders() {
		// Sums this demand's share of every work order, with or without an item provider and
		// including negative or zero shares, at the preference's number accuracy level; shares 5
		// (planned), -2 (planned) and 3 (unplanned) give 6.
		double qty = 0.0;
		for (WorkOrder wo : workOrders)
			qty = Numbers.addAll(getModelManager().getPreference().getNumberAccuracyLevel(), qty, wo.getQuantityFor(this));

		return qty;
	}

	/**
	 * @return Delivery Quantity
	 */
	public double getDeliveryQuantity() {
		// Unlike the in-use total, this skips work orders without an item provider and shares that
		// are not positive; the shares 5 (planned), -2 (planned) and 3 (unplanned) give 5.
		double qty = 0.0;
		for (WorkOrder wo : workOrders) {
			if (!wo.hasItemProvider()) {
				continue;
			}
			double woDeliveryQty = wo.getQuantityFor(this);
			if (woDeliveryQty > 0.0)
				qty = Numbers.addAll(getModelManager().getPreference().getNumberAccuracyLevel(), qty, woDeliveryQty);
		}

		return qty;
	}

	public PlanPolicy getPlanPolicy() {
		return getOrderInfo().getPlanPolicy();
	}
	
	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public String getGroupCode() {
		// A group code of null, "" or only spaces falls back to the demand code, so demands
		// without a group each form a group of their own; trailing spaces in a non-blank code are
		// kept.
		return (groupCode != null && !"".equals(groupCode.trim())) ? groupCode : getCode();
	}

	public void setGroupCode(String soGroupCode) {
		this.groupCode = soGroupCode;
	}

	public void setDemandGroup(DemandGroup demandGroup) {
		// The old group is detached first so the demand is never listed in two groups; passing the
		// current group removes and re-adds it, and passing null just detaches.
		if (this.demandGroup != null)
			this.demandGroup.removeDemand(this);

		this.demandGroup = demandGroup;

		if (this.demandGroup != null)
			this.demandGroup.addDemand(this);
	}

	public List<WorkOrder> getWorkOrders() {
		// Read-only view backed by the live list: later add/remove calls show through it, but
		// callers cannot change it directly.
		return Collections.unmodifiableList(workOrders);
	}

	public double getEfficiencyRate() {
		return getOrderInfo().getEfficiencyRate();
	}

	public void setEfficiencyRate(double efficiencyRate) {
		getOrderInfo().setEfficiencyRate(efficiencyRate);
	}

	public boolean isAllowNewOrder() {
		return isAllowNewOrder;
	}

	public void setAllowNewOrder(boolean isAllowNewOrder) {
		this.isAllowNewOrder = isAllowNewOrder;
	}

	/**
	 * @param dueDateTime
	 *            the dueDateTime to set
	 */
	public void setDueDateTime(LocalDateTime dueDateTime) {
		this.dueDateTime = dueDateTime;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(long priority) {
		this.priority = priority;
	}

	public void setPlanPolicy(PlanPolicy planPolicy) {
		getOrderInfo().setPlanPolicy(planPolicy);
	}

	public void addWorkOrder(WorkOrder workOrder) {
		// No duplicate or null check; the same work order added twice is counted twice by the
		// quantity sums above.
		workOrders.add(workOrder);
	}

	public void removeWorkOrder(WorkOrder workOrder) {
		workOrders.remove(workOrder);
	}

	public void remove() {
		// Each work order is taken out of the list through the iterator before its own remove()
		// runs, so the list is emptied without modifying it outside the iterator.
		for (Iterator<WorkOrder> i = workOrders.iterator(); i.hasNext();) {
			WorkOrder workOrder = i.next();
			i.remove();

			if (workOrder != null)
				workOrder.remove();
		}
		// Group detach comes after the work orders are gone and before deregistration from the
		// model manager.
		if (demandGroup != null)
			demandGroup.removeDemand(this);

		removeInternal();
	}

	private void removeInternal() {
		// Deregisters under ModelType.DEMAND; callers should use remove() so work orders and the
		// group are cleaned up first.
		getModelManager().removeModel(this, ModelType.DEMAND);
	}

	public void addUsableResource(Route route, Resource resource, boolean inUse) {
		getOrderInfo().addUsableResource(route, resource, inUse);
	}

	public void removeUsableResource(Route route, Resource resource) {
		// Always passes true as the third argument to OrderInfo; adding takes the in-use flag from
		// the caller instead.
		getOrderInfo().removeUsableResource(route, resource, true);
	}

	/**
	 * Resources and resource interfaces share OrderInfo's add/remove methods through overloading,
	 * so both kinds end up in the same per-route store.
	 */
	public void addUsableResourceInterface(Route route, ResourceInterface resourceInterface, boolean inUse) {
		getOrderInfo().addUsableResource(route, resourceInterface, inUse);
	}

	public void removeUsableResourceInterface(Route route, ResourceInterface resourceInterface) {
		getOrderInfo().removeUsableResource(route, resourceInterface, true);
	}

	public boolean hasUsableResource(Route route, boolean inUse) {
		// Answers through OrderInfo's interface-based check, so it covers entries added through
		// either the resource or the resource interface methods.
		return getOrderInfo().hasUsableResourceInterface(route, inUse);
	}

	public Map<Route, List<ResourceInterface>> getUsableResourceInterfaces(boolean inUse) {
		return getOrderInfo().getUsableResourceInterfaces(inUse);
	}

	public Map<Route, List<Resource>> getUsableResources(boolean inUse) {
		return getOrderInfo().getUsableResources(inUse);
	}

	public Collection<Resource> getUsableResources(Route route) {
		return getOrderInfo().getUsableResources(route);
	}

	public List<ResourceInterface> getUsableResourceInterfaces(Route route) {
		return getOrderInfo().getUsableResourceInterfaces(route);
	}

	public LocalDateTime getPossibleStartDateTime() {
		return getOrderInfo().getPossibleStartDateTime();
	}

	public void setPossibleStartDateTime(LocalDateTime possibleStartDateTime) {
		getOrderInfo().setPossibleStartDateTime(possibleStartDateTime);
	}

	public void setUsableRoute(Inventory inventory, Route route) {
		getOrderInfo().setUsableRoute(inventory, route);
	}

	public boolean hasUsableRoute(Inventory inventory) {
		return getOrderInfo().hasUsableRoute(inventory);
	}

	public void removeUsableRoutes(Inventory inventory) {
		getOrderInfo().removeUsableRoutes(inventory);
	}

	public boolean isUsableRoute(Inventory inventory, Route route) {
		return getOrderInfo().isUsableRoute(inventory, route);
	}

	public List<Route> getUsableRoutes(Inventory inventory) {
		return getOrderInfo().getUsableRoute(inventory);
	}

	public void addAssignedStock(Stock stock, boolean assigned) {
		getOrderInfo().addAssignedStock(stock, assigned);
	}

	public List<Stock> getAssignedStocks() {
		return getOrderInfo().getAssignedStocks();
	}

	public List<Stock> getUnassignedStocks() {
		return getOrderInfo().getUnassignedStocks();
	}

	// Assign and UnAssign Material to Use for ProductionRoute
	public void addUsableMaterial(Route route, Inventory inventory) {
		getOrderInfo().addUsableMaterial(route, inventory);
	}

	/**
	 * Package-private, unlike the public add and list methods beside it.
	 */
	boolean isUsableMaterial(Route route, Inventory inventory) {
		return getOrderInfo().isUsableMaterial(route, inventory);
	}

	public List<Inventory> getUsableMaterials(Route route) {
		return getOrderInfo().getUsableMaterials(route);
	}

	public void copyProperties(WorkOrder targetWorkOrder) {
		// Copying runs the other way round: the target work order pulls its properties from this
		// demand through copyProps.
		targetWorkOrder.copyProps(this);
	}

	public void addAssignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().addAssignedItemOrder(inventoryCd, orderCd);
	}

	public void removeAssignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().removeAssignedItemOrder(inventoryCd, orderCd);
	}

	public List<String> getAssignedItemOrderList(String inventoryCd) {
		return getOrderInfo().getAssignedItemOrderList(inventoryCd);
	}

	public Map<String, List<String>> getAssignedItemOderListMap() {
		return getOrderInfo().getAssignedItemOderListMap();
	}

	public boolean hasAssignedItemOrder(String inventoryCd) {
		return getOrderInfo().hasAssignedItemOrder(inventoryCd);
	}

	public void addUnassignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().addUnassignedItemOrder(inventoryCd, orderCd);
	}

	public void removeUnassignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().removeUnassignedItemOrder(inventoryCd, orderCd);
	}

	public List<String> getUnassignedItemOrderList(String inventoryCd) {
		return getOrderInfo().getUnassignedItemOrderList(inventoryCd);
	}

	public boolean hasUnassignedItemOrder(String inventoryCd) {
		return getOrderInfo().hasUnassignedItemOrder(inventoryCd);
	}

	@Override
	public Set<String> getRequiredItemCodes() {
		return getOrderInfo().getRequiredItemCodes();
	}

	@Override
	public boolean isExistRequiredItemAttribute(String inventoryCd) {
		return getOrderInfo().isExistRequiredItemAttribute(inventoryCd);
	}

	@Override
	public List<ItemAttributeEntry> getRequiredItemAttributes(String inventoryCd) {
		return getOrderInfo().getRequiredItemAttributes(inventoryCd);
	}

	@Override
	public ItemAttributeEntry getRequiredItemAttribute(String inventoryCd, String attributeId) {
		return getOrderInfo().getRequiredItemAttribute(inventoryCd, attributeId);
	}

	@Override
	public void addRequiredItemAttributes(String inventoryCd, List<ItemAttributeEntry> valueList) {
		getOrderInfo().addRequiredItemAttributes(inventoryCd, valueList);
	}

	@Override
	public void addAllRequiredItemAttributes(List<ItemAttributeEntry> itemAttributeList) {
		getOrderInfo().addAllRequiredItemAttributes(itemAttributeList);
	}

	@Override
	public void addRequiredItemAttribute(String inventoryCd, ItemAttributeEntry value) {
		getOrderInfo().addRequiredItemAttribute(inventoryCd, value);
	}

	@Override
	public void clearAllRequiredItemAttribute() {
		getOrderInfo().clearAllRequiredItemAttribute();
	}

	@Override
	public void clearRequiredItemAttributes(String inventoryCd) {
		getOrderInfo().clearRequiredItemAttributes(inventoryCd);
	}

	@Override
	public void removeRequiredItemAttributes(String inventoryCd) {
		getOrderInfo().removeRequiredItemAttributes(inventoryCd);
	}

	@Override
	public void removeRequiredItemAttribute(String inventoryCd, String key) {
		getOrderInfo().removeRequiredItemAttribute(inventoryCd, key);
	}

	public void addRoutePossibleStartDateTime(Route route, LocalDateTime pstDateTime) {
		getOrderInfo().addRoutePossibleStartDateTime(route, pstDateTime);
	}

	public LocalDateTime getRoutePossibleStartDateTime(Route route) {
		return getOrderInfo().getRoutePossibleStartDateTime(route);
	}

	public void addRoutePossibleStartDateTime(String routeCode, LocalDateTime pstDateTime) {
		getOrderInfo().addRoutePossibleStartDateTime(routeCode, pstDateTime);
	}

	public LocalDateTime getRoutePossibleStartDateTime(String routeCode) {
		return getOrderInfo().getRoutePossibleStartDateTime(routeCode);
	}

	public boolean hasRoutePossibleTime(Route route) {
		return getOrderInfo().hasRoutePossibleTime(route);
	}

	public void addRoutePossibleEndDateTime(Route route, LocalDateTime pet) {
		getOrderInfo().addRoutePossibleEndDateTime(route, pet);
	}

	public LocalDateTime getRoutePossibleEndDateTime(Route route) {
		return getOrderInfo().getRoutePossibleEndDateTime(route);
	}

	public void addRoutePossibleEndDateTime(String routeCode, LocalDateTime pet) {
		getOrderInfo().addRoutePossibleEndDateTime(routeCode, pet);
	}

	public LocalDateTime getRoutePossibleEndDateTime(String routeCode) {
		return getOrderInfo().getRoutePossibleEndDateTime(routeCode);
	}

	public void addTurnAroundTime(Route fromRoute, Route toRoute, TimeIntervalTolerance turnAroundTime) {
		getOrderInfo().addTurnAroundTime(fromRoute, toRoute, turnAroundTime);
	}

	public List<ItemProviderComparatorEntryAbstract> getForwardProductionRules(Inventory inventory) {
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		// While a strategy simulation is active the simulation information's rules are returned
		// instead of this demand's, so rules added to the demand take effect only outside
		// simulation.
		if (workSimulationInformation.isSimulateStrategy()) {
			return workSimulationInformation.getForwardProductionRules(inventory);
		}
		// A null route asks OrderInfo for the rules registered for the item alone.
		return getOrderInfo().getForwardProductionRules(inventory, null);
	}

	public List<ItemProviderComparatorEntryAbstract> getForwardProductionRules(Route route) {
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if (workSimulationInformation.isSimulateStrategy()) {
			return workSimulationInformation.getForwardProductionRules(route);
		}
		// The route's main inventory is passed along with the route, so OrderInfo can look up
		// rules for both the item and the route.
		return getOrderInfo().getForwardProductionRules(route.getMainInventory(), route);
	}

	public void addForwardProductionRule(Inventory inventory, ItemProviderComparatorEntryAbstract productionRule) {
		// Rules are keyed by inventory code, so two Inventory objects with the same code share one
		// rule list; a null inventory fails here.
		getOrderInfo().addForwardProductionRule(inventory.getCode(), productionRule);
	}

	public void addForwardProductionRule(int index, Inventory inventory,
			ItemProviderComparatorEntryAbstract productionRule) {
		// The index places the rule within the item's ordered rule list.
		getOrderInfo().addForwardProductionRule(inventory.getCode(), index, productionRule);
	}

	public void removeForwardProductionRule(Inventory inventory,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().removeForwardProductionRule(inventory.getCode(), productionRule);
	}

	public void addForwardProductionRule(Route route, ItemProviderComparatorEntryAbstract productionRule) {
		// Route-keyed production rules are stored as OrderInfo resource selection rules keyed by
		// route code, not in the item-keyed production rule store.
		getOrderInfo().addForwardResourceSelectionRule(route.getCode(), productionRule);
	}

	public void addForwardProductionRule(int index, Route route,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().addForwardResourceSelectionRule(index, route.getCode(), productionRule);
	}

	public void removeForwardProductionRule(Route route, ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().removeForwardResourceSelectionRule(route.getCode(), productionRule);
	}

	public List<ItemProviderComparatorEntryAbstract> getBackwardProductionRules(Inventory inventory) {
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if (workSimulationInformation.isSimulateStrategy()) {
			return workSimulationInformation.getBackwardProductionRules(inventory);
		}
		// Backward counterpart of getForwardProductionRules(Inventory), with the same simulation
		// override and null route.
		return getOrderInfo().getBackwardProductionRules(inventory, null);
	}

	public List<ItemProviderComparatorEntryAbstract> getBackwardProductionRules(Route route) {
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if (workSimulationInformation.isSimulateStrategy()) {
			return workSimulationInformation.getBackwardProductionRules(route);
		}
		// Backward counterpart of the route overload: main inventory plus route, unless a
		// simulation strategy supplies its rules.
		return getOrderInfo().getBackwardProductionRules(route.getMainInventory(), route);
	}

	public void addBackwardProductionRule(Inventory inventory, ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().addBackwardProductionRule(inventory.getCode(), productionRule);
	}

	public void addBackwardProductionRule(int index, Inventory inventory,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().addBackwardProductionRule(inventory.getCode(), index, productionRule);
	}

	public void removeBackwardProductionRule(Inventory inventory,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().removeBackwardProductionRule(inventory.getCode(), productionRule);
	}

	public void addBackwardProductionRule(int index, Route route,
			ItemProviderComparatorEntryAbstract productionRule) {
		// As on the forward side, route-keyed backward rules go into OrderInfo's backward resource
		// selection rule store by route code.
		getOrderInfo().addBackwardResourceSelectionRule(index, route.getCode(), productionRule);
	}

	public void addBackwardProductionRule(Route route, ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().addBackwardResourceSelectionRule(route.getCode(), productionRule);
	}

	public void removeBackwardProductionRule(Route route, ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().removeBackwardResourceSelectionRule(route.getCode(), productionRule);
	}

	public List<ItemProviderComparatorEntryAbstract> getForwardItemUsageSelectors(String inventoryCd) {
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		// Item usage selectors follow the same simulation override, keyed by inventory code
		// instead of by object.
		if (workSimulationInformation.isSimulateStrategy()) {
			return workSimulationInformation.getForwardItemUsageRules(inventoryCd);
		}
		return getOrderInfo().getForwardItemUsageRules(inventoryCd);
	}

	public void addForwardItemUsageSelector(String inventoryCd,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().addForwardItemUsageRule(inventoryCd, productionRule);
	}

	public void addForwardItemUsageSelector(int index, String inventoryCd,
			ItemProviderComparatorEntryAbstract itemProviderCandidateComparator) {
		getOrderInfo().addForwardItemUsageRule(inventoryCd, index, itemProviderCandidateComparator);
	}

	public void removeForwardItemUsageSelector(String inventoryCd,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().removeForwardItemUsageRule(inventoryCd, productionRule);
	}

	/**
	 * Backward item usage selectors read the simulation's backward usage rules first and this
	 * demand's own only when no strategy is simulated.
	 */
	public List<ItemProviderComparatorEntryAbstract> getBackwardItemUsageSelectors(String inventoryCd) {
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if (workSimulationInformation.isSimulateStrategy()) {
			return workSimulationInformation.getBackwardItemUsageRules(inventoryCd);
		}
		return getOrderInfo().getBackwardItemUsageRules(inventoryCd);
	}

	public void addBackwardItemUsageSelector(String inventoryCd,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().addBackwardItemUsageRule(inventoryCd, productionRule);
	}

	public void addBackwardItemUsageSelector(int index, String inventoryCd,
			ItemProviderComparatorEntryAbstract itemProviderCandidateComparator) {
		getOrderInfo().addBackwardItemUsageRule(inventoryCd, index, itemProviderCandidateComparator);
	}

	public void removeBackwardItemUsageSelector(String inventoryCd,
			ItemProviderComparatorEntryAbstract productionRule) {
		getOrderInfo().removeBackwardItemUsageRule(inventoryCd, productionRule);
	}

	public void addStockOrderComparator(String item, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		// Stock order comparators are kept per item code in OrderInfo; the indexed overload
		// inserts at a given position.
		getOrderInfo().addStockOrderComparator(item, comparator);
	}

	public void addStockOrderComparator(int index, String inventoryCd,
			MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		getOrderInfo().addStockOrderComparator(index, inventoryCd, comparator);
	}

	public void removeStockOrderComparator(String item, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		getOrderInfo().removeStockOrderComparator(item, comparator);
	}

	public void addStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		// Registered through OrderInfo's user checker method; getStockUsabilityCheckerListPerItem
		// reads them back per Inventory.
		getOrderInfo().addUserStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}

	public void removeStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		getOrderInfo().removeStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}

	public void setAllowLate(String inventoryCd, boolean allowLate) {
		getOrderInfo().setAllowLate(inventoryCd, allowLate);
	}

	public InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract getItemUsingPattern(
			String inventoryCd) {
		return getOrderInfo().getItemUsingPattern(inventoryCd);
	}

	public void addItemUsingPattern(String inventoryCd,
			InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract itemUsingPattern) {
		// One using pattern per item code as far as this class shows; removeItemUsingPattern drops
		// it by code.
		getOrderInfo().addItemUsingPattern(inventoryCd, itemUsingPattern);
	}

	public void removeItemUsingPattern(String inventoryCd) {
		getOrderInfo().removeItemUsingPattern(inventoryCd);
	}

	public void addPairProduceInformation(String pairProduceRoute, String pairProduceItem,
			String pairProduceProjectionItem, double pairProduceRate) {
		getOrderInfo().addPairProduceInformation(pairProduceRoute, pairProduceItem, pairProduceProjectionItem,
				pairProduceRate);
	}

	public void addProcessTimeMultiplier(Bor bor, Number multiplier) {
		// Without explicit sections the multiplier applies to the whole plan horizon, from the
		// model manager's plan begin to plan end.
		TimeSection timeSection = new TimeSection(getModelManager().getPlanBeginDateTime(),
				getModelManager().getPlanEndDateTime());
		addProcessTimeMultiplier(bor, timeSection, multiplier);
	}

	public void addProcessTimeMultiplier(Bor bor, TimeSection timeSection, Number multiplier) {
		getOrderInfo().addProcessTimeMultiplier(bor, timeSection, multiplier);
	}

	public void addProcessTimeMultiplier(Bor bor, Iterable<TimeSection> timeSections, Number multiplier) {
		// Applies the same multiplier to each section in turn through the single-section overload;
		// an empty iterable adds nothing.
		for (TimeSection timeSection : timeSections) {
			addProcessTimeMultiplier(bor, timeSection, multiplier);
		}
	}

	public void addProcessTimeMultiplierType(Bor bor, OrderInfo.ProcessTimeMultiplierType type) {
		getOrderInfo().addProcessTimeMultiplierType(bor, type);
	}

	public void organizeProcessTimeMultipliers(Bor borProcess) {
		getOrderInfo().organizeProcessTimeMultipliers(borProcess);
	}

	public Map<Bor, TreeMap<TimeSection, Number>> getProcessTimeMultipliers() {
		return getOrderInfo().getProcessTimeMultipliers();
	}

	public Object[] getProcessTimeMultipliersInfo(Bor bor) {
		return getOrderInfo().getProcessTimeMultipliersInfo(bor);
	}

	public boolean hasProcessTimeMultiplierInfo() {
		return getOrderInfo().hasProcessTimeMultiplierInfo();
	}

	/**
	 * Looks up the multiplier in force at the given time for the BOR from the per-BOR,
	 * time-sectioned map that getProcessTimeMultipliers exposes.
	 */
	public Number getProcessTimeMultiplier(LocalDateTime dateTime, Bor borProcess) {
		return getOrderInfo().getProcessTimeMultiplier(dateTime, borProcess);
	}

	public boolean hasProcessTimeMultiplier(Bor borProcess) {
		return getOrderInfo().hasProcessTimeMultiplier(borProcess);
	}

	public Map<Inventory, Number> getByProductStockInformation(Route route, Inventory inventory) {
		return getOrderInfo().getByProductStockInformation(route, inventory);
	}

	public String getPairProduceItem(Activity activity) {
		return getOrderInfo().getPairProduceItem(activity);
	}

	public String getProjectionItem(String route) {
		return getOrderInfo().getProjectionItem(route);
	}

	public boolean hasPairProduceInfos(String routeCode) {
		return getOrderInfo().hasPairProduceInfos(routeCode);
	}

	public List<MultiLevelCompareRuleEntryAbstract<Stock>> getStockOrderComparatorsPerItem(
			Inventory inventory) {
		return getOrderInfo().getStockOrderComparatorsPerItem(inventory);
	}

	public List<StockUsabilityChecker> getStockUsabilityCheckerListPerItem(Inventory inventory) {
		return getOrderInfo().getStockUsabilityCheckerListPerItem(inventory);
	}

	public boolean isChangedStockUsabilityCheckerListPerItem() {
		// Each isChanged... method maps to one OrderInfo check... method; the names differ, e.g.
		// ProductionPattern here corresponds to item usage rules there.
		return getOrderInfo().checkStockUsabilityCheckers();
	}

	public boolean isChangedStockOrderComparatorsPerItem() {
		return getOrderInfo().checkStockOrderComparators();
	}

	public boolean isChangedItemUsingPatterns() {
		return getOrderInfo().checkItemUsingPatterns();
	}

	public boolean isChangedForwardProductionRuleComparators() {
		return getOrderInfo().checkForwardProductionRules();
	}

	public boolean isChangedBackwardProductionRuleComparators() {
		return getOrderInfo().checkBackwardProductionRules();
	}

	public boolean isChangedForwardProductionPatternComparators() {
		return getOrderInfo().checkForwardItemUsageRules();
	}

	public boolean isChangedBackwardProductionPatternComparators() {
		return getOrderInfo().checkBackwardItemUsageRules();
	}

	public boolean isChangedForwardResourceSelectionRules() {
		return getOrderInfo().checkForwardResourceSelectionRules();
	}

	public boolean isChangedBackwardResourceSelectionRules() {
		return getOrderInfo().checkBackwardResourceSelectionRules();
	}

	@Override
	public List<Order> getCheckingOrders() {
		// Builds the lookup chain in order: this demand first, then the type work order for its
		// order type when one exists, then the meta demand last.
		List<Order> orders = new ArrayList<>();
		orders.add(this);
		// getOrderType itself consults this demand and the meta demand, so the type order may come
		// from the meta demand's setting.
		String orderType = getOrderType();
		if (orderType != null) {
			WorkOrder typeOrder = getModelManager().getTypeWorkOrder(orderType);
			if (typeOrder != null) // typeOrder가 null일 수 도 있다.
				orders.add(typeOrder);
		}
		orders.add(getModelManager().getMetaDemand());
		return orders;
	}

	public Map<Route, LocalDateTime> getRoutePossibleStartDateTimes() {
		return getOrderInfo().getRoutePossibleStartDateTimes();
	}

	public Map<String, List<String>> getUnassignedItemOderListMap() {
		return getOrderInfo().getUnassignedItemOderListMap();
	}

	public Map<String, OrderInfo.PairProduceInfo> getPairProduceInfos() {
		return getOrderInfo().getPairProduceInfos();
	}

	public boolean hasTurnAroundTimeInfo() {
		return getOrderInfo().hasTurnAroundTimeInfo();
	}

	public boolean isIgnoreLineSynchronization() {
		return getOrderInfo().isIgnoreLineSynchronization();
	}

	public boolean isInUse() {
		return isInUse;
	}

	public void setInUse(boolean isInUse) {
		this.isInUse = isInUse;
	}

	public void setPartialDeliveryType(OrderInfo.PartialDeliveryType type) {
		getOrderInfo().setPartialDeliveryType(type);
	}

	public OrderInfo.PartialDeliveryType getPartialDeliveryType() {
		return getOrderInfo().getPartialDeliveryType();
	}

	public boolean isScheduled() {
		List<WorkOrder> workOrders = getWorkOrders();
		// A demand with no work orders counts as not scheduled rather than trivially scheduled.
		if (workOrders.isEmpty())
			return false;

		// One unscheduled work order is enough to return false; the item provider is not checked
		// here.
		for (WorkOrder wo : workOrders)
			if (!wo.isScheduled())
				return false;

		return true;
	}

	public void setOrderType(String type) {
		getOrderInfo().setOrderType(type);
	}

	public String getOrderType() {
		// Passes this demand and then the meta demand to OrderInfo as the levels to consult, in
		// that order.
		List<Order> orderLevel = new ArrayList<>();
		orderLevel.add(this);
		orderLevel.add(getModelManager().getMetaDemand());
		return getOrderInfo().getOrderType(orderLevel);
	}

	public boolean isRemoveLate() {
		return getOrderInfo().isRemoveLate();
	}

	public void setRemoveLate(boolean isRemoveLate) {
		getOrderInfo().setRemoveLate(isRemoveLate);
	}

	public boolean isRemoveShort() {
		return getOrderInfo().isRemoveShort();
	}

	public void setRemoveShort(boolean isRemoveShort) {
		getOrderInfo().setRemoveShort(isRemoveShort);
	}

	public void setBorLotSize(Bor bor, double borMinLotSize, double borMaxLotSize) {
		// The three-value form stores a multiple lot size of 0, which getBorMultipleLotSize treats
		// as unset and so falls back to the BOR's own value.
		setBorLotSize(bor, borMinLotSize, borMaxLotSize, 0);
	}

	public void setBorLotSize(Bor bor, double borMinLotSize, double borMaxLotSize, double borMultipleLotSize) {
		getOrderInfo().setBorLotSize(bor, borMinLotSize, borMaxLotSize, borMultipleLotSize);
	}

	public double getBorMinLotSize(Bor bor) {
		// A demand value of 0 or less means no override; e.g. demand 0 with BOR minimum 10 gives
		// 10, while demand 5 gives 5.
		double borMinLotSize = getOrderInfo().getBorMinLotSize(bor);
		return borMinLotSize <= 0 ? bor.getBorMinLotSize() : borMinLotSize;
	}

	public double getBorMaxLotSize(Bor bor) {
		// Same fallback as the minimum: only a positive demand value replaces the BOR's maximum.
		double borMaxLotSize = getOrderInfo().getBorMaxLotSize(bor);
		return borMaxLotSize <= 0 ? bor.getBorMaxLotSize() : borMaxLotSize;
	}

	public boolean hasBorLotSize(Bor bor) {
		// Only the maximum is tested, so a demand that sets just a positive minimum still relies
		// on the BOR for this answer.
		double borMaxLotSize = getOrderInfo().getBorMaxLotSize(bor);
		return borMaxLotSize > 0 || bor.hasBorLotSize();
	}

	public double getBorMultipleLotSize(Bor bor) {
		// Same non-positive fallback; the value 0 from the three-argument setter returns the BOR's
		// multiple lot size.
		double borMultipleLotSize = getOrderInfo().getBorMultipleLotSize(bor);
		return (borMultipleLotSize <= 0 ? bor.getBorMultipleLotSize() : borMultipleLotSize);
	}

	public String getBatchGroup(Route route) {
		return getOrderInfo().getBatchGroup(route);
	}

	public void addBatchGroup(Route route, String batchGroup) {
		// Batch groups are recorded per route; getBatchGroupRoute returns the routes sharing a
		// group id.
		getOrderInfo().addBatchGroup(route, batchGroup);
	}

	public Set<String> getBatchGroups() {
		return getOrderInfo().getBatchGroups();
	}

	public Set<Route> getBatchGroupRoute(String groupId) {
		return getOrderInfo().getBatchGroupRoute(groupId);
	}

	@Override
	public void addActivityCompleteAction(String routeCode,
			ActivityCompleteAction betweenRouteAction) {
		// Completion actions are registered by route code.
		getOrderInfo().addActivityCompleteAction(routeCode, betweenRouteAction);
	}

	@Override
	public void removeActivityCompleteAction(String routeCode) {
		getOrderInfo().removeActivityCompleteAction(routeCode);
	}

	@Override
	public Collection<ActivityCompleteAction> getActivityCompleteActions(String routeCode) {
		return getOrderInfo().getActivityCompleteActions(routeCode);
	}

	@Override
	public void clearActivityCompleteAction() {
		getOrderInfo().clearActivityCompleteAction();
	}

	public void removeDerivedWorkOrders() {
		// Work orders of type "N" are gathered first and removed in a second loop, because
		// getWorkOrders is a view over the live list that the removals may change.
		List<WorkOrder> newTypeOrder = new ArrayList<>();
		for (WorkOrder workOrder : getWorkOrders()) {
			// The type is compared by calling equals on it, so every work order must report a
			// non-null type.
			if (workOrder.getWorkOrderType().equals("N"))
				newTypeOrder.add(workOrder);
		}

		for (WorkOrder removeOrder : newTypeOrder)
			removeOrder.remove();
	}

	@Override
	public List<Order> getCheckingOrders(WorkOrder.OrderHierarchySupplier.Type type) {
		// The hierarchy type is ignored; every type gets the same chain as the no-argument form.
		return getCheckingOrders();
	}

	@Override
	public MultiKeyMap<Route, TimeIntervalTolerance> getUsableTurnAroundTimeMap() {
		// Built fresh on each call from OrderInfo; changing the returned map does not change
		// stored turnaround times.
		MultiKeyMap<Route, TimeIntervalTolerance> turnAroundTimeMap = new MultiKeyMap<>();

		// Requires a non-null inventory, which the NULL demand does not have; each link producing
		// the demand's item starts a walk back over all earlier routes.
		for (final RouteInventoryLink link : getInventory().getProducingLinks()) {
			for (final List<Route> routes : Models.prevAllRoutes(link.getRoute())) {
				for (final Route toRoute : routes) {
					// Only from-routes OrderInfo has registered for this to-route are added, so
					// pairs without a turnaround entry are absent rather than mapped to null.
					final Set<Route> fromRoutes = getOrderInfo().getFromRouteSetForTAT(toRoute);
					for (final Route fromRoute : fromRoutes) {
						// A pair reached through more than one path is put again with the same
						// value, leaving a single entry.
						turnAroundTimeMap.put(fromRoute, toRoute,
								getOrderInfo().getTurnAroundTime(fromRoute, toRoute));
					}
				}
			}
		}

		return turnAroundTimeMap;
	}

	public Object[] getTurnAroundTimeInfo() {
		return getOrderInfo().getTurnAroundTimeInfo();
	}

	public boolean hasInterBorExtraTime() {
		return getOrderInfo().hasInterBorExtraTime();
	}

	public boolean hasInterBorExtraTime(Bor bor) {
		return getOrderInfo().hasInterBorExtraTime(bor);
	}

	public TimeInterval getMoveTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getMoveTime(fromBor, toBor);
	}

	public TimeInterval getWaitTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getWaitTime(fromBor, toBor);
	}

	public TimeInterval getSetupTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getSetupTime(fromBor, toBor);
	}

	public TimeInterval getQueueTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getQueueTime(fromBor, toBor);
	}

	public void addBorsExtraTime(Bor fromCapa, Bor toCapa, TimeInterval queueTime, TimeInterval setupTime,
			TimeInterval waitTime, TimeInterval moveTime) {

		getOrderInfo().addBorsExtraTime(fromCapa, toCapa, queueTime, setupTime, waitTime, moveTime);
	}

	public List<List<Object>> getInterBorExtraTimes() {
		return getOrderInfo().getInterBorExtraTimes();
	}

	public List<List<Object>> getMyInterBorExtraTimes() {
		return getOrderInfo().getMyInterBorExtraTimes();
	}

	public void setActivityProcessTimeDecider(ActivityTimeDecider activityProcessTimeDecider) {
		getOrderInfo().setActivityProcessTimeDecider(activityProcessTimeDecider);
	}

	public ActivityTimeDecider getActivityProcessTimeDecider() {
		return getOrderInfo().getActivityProcessTimeDecider();
	}

	/**
	 * Item이 Bom의 Terminal Item인지 확인
	 * @param inventory 확인할 Item
	 * @return Terminal Item 여부
	 */
	public boolean isBomTerminalItem(Inventory inventory) {
		// True when the item is producible in general but has no producing links for this demand;
		// an item with no producing links at all returns false.
		return !inventory.getProducingLinks().isEmpty() && inventory.getProducingLinks(this).isEmpty();
	}

	/**
	 * Stored as given; null is allowed and is returned unchanged by getDueDateTimeFence.
	 */
	public void setDueDateTimeFence(LocalDateTime dueDateTimeFence) {
		this.dueDateTimeFence = dueDateTimeFence;
	}

	public void addBorPriority(Bor bor, int priority, TimeSectionModel timeSectionModel) {
		// Priority is recorded time-phased per BOR, so one BOR may hold different priorities in
		// different time sections.
		getOrderInfo().addTimePhasedBorPreference(bor, priority, timeSectionModel);
	}

	public Map<Bor, TreeMap<Integer, TimeSectionLists>> getTimePhasedBorPriority() {
		return getOrderInfo().getTimePhasedBorPriority();
	}

	public void setGroupPriority(long grpPriority) {
		// Group priority and per-route group priority are held in OrderInfo, apart from this
		// demand's own priority field.
		getOrderInfo().setGroupPriority(grpPriority);
	}

	public void setRouteGroupPriority(Route route, long grpPriority) {
		getOrderInfo().setRouteGroupPriority(route, grpPriority);
	}

	@Override
	public OrderInfo getOrderInfo() {
		// Returns the single instance made in the constructor; every delegating method above goes
		// through here.
		return orderInfo;
	}

	/**
	 * @return the customer
	 */
	public Customer getCustomer() {
		return customer;
	}

	/**
	 * @return the inventory
	 */
	@Override
	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @return the priority
	 */
	public long getPriority() {
		return priority;
	}

	/**
	 * @return the quantity
	 */
	@Override
	public double getQuantity() {
		return quantity;
	}

	/**
	 * @return the dueDateTime
	 */
	public LocalDateTime getDueDateTime() {
		return dueDateTime;
	}

	public LocalDateTime getDueDateTimeFence() {
		return dueDateTimeFence;
	}

	/**
	 * @return the description
	 */
	@Override
	public String getDescription() {
		return description;
	}

}
