/*
 * Models a production activity that is already in progress (WIP) and treats its resource, route
 * and dates as fixed: the fix/unfix and date-arranging overrides do nothing, and isResourceFixed,
 * isRouteFixed and isAllFixed return true. registerWip links the WIP to its work order, the main
 * inventory of its route, its resource and the route, and records its production. doWipProjection
 * then turns it into a Stock that carries its assigned orders and producing attributes. When an
 * anonymous WIP gets a real work order, setWorkOrder moves it from the anonymous WIPs of its main
 * inventory to the regular ones, and disableDescendant moves it back. Previous WIPs form an
 * upstream chain that linkUpstreamWips walks recursively to add consumptions, and container usage
 * is stored per container under from/to route ids.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * '작업 중' 생산실적(WIP)을 표현하는 클래스.
 *
 */
@SuppressWarnings("deprecation")
public class WipActivity extends Activity {

	private static final Logger log = LoggerFactory.getLogger(WipActivity.class);
	private static final long serialVersionUID = 5084307160510418817L;

	/**
	 * Set only by registerWip when the work order is anonymous and never cleared in this class, so
	 * setWorkOrder and disableDescendant keep using the anonymous path after a real order is
	 * attached.
	 */
	boolean isAnonymous = false;

	/**
	 * Orders WIPs by ascending start date time; the required and producing "ALL" attributes are
	 * fetched, but every branch returns the same date comparison.
	 */
	public static class ExecutedActivityGradeComparator implements Comparator<WipActivity> {

		private final WorkOrder wo;

		/**
		 * Package-private; the work order is asked for its required attributes on each compare
		 * call.
		 */
		ExecutedActivityGradeComparator(WorkOrder wo) {
			this.wo = wo;
		}

		@Override
		public int compare(WipActivity wip1, WipActivity wip2) {
			List<ItemAttributeEntry> requiredAttributes = wo.getRequiredItemAttributes("ALL");

			LocalDateTime wip1StartDate = wip1.getStartDateTime();
			LocalDateTime wip2StartDate = wip2.getStartDateTime();

			// 요구되는 Item Attribute가 없는 경우는  그냥 날짜로 판단
			if ( requiredAttributes == null ) {
				return compareDate(wip1StartDate, wip2StartDate);
			}

			List<ItemAttributeEntry> producingAttributes1 = wip1.getProducingItemAttributes("ALL");
			List<ItemAttributeEntry> producingAttributes2 = wip2.getProducingItemAttributes("ALL");

			if ( producingAttributes1 == null && producingAttributes2 == null ) {
				return compareDate(wip1StartDate, wip2StartDate);
			}

			return compareDate(wip1StartDate, wip2StartDate);
		}

		/**
		 * A null start date on either WIP throws NullPointerException.
		 */
		private int compareDate(LocalDateTime wip1StartDate, LocalDateTime wip2StartDate) {
			return wip1StartDate.compareTo(wip2StartDate);
		}
	}

	/**
	 * Lower bound applied by decideMyAvailableDate; null means no bound.
	 */
	private LocalDateTime fixAvailableDateTime = null;
	private double remainQty = 0.0;
	/**
	 * Created on first add; holds one quantity per inventory, and a later add for the same
	 * inventory replaces the earlier one.
	 */
	private Map<Inventory, Number> itemUsageInformation;
	/**
	 * Created on first add; duplicates are not filtered.
	 */
	private List<String> assignedOrders;

	private boolean toStock = false;
	private Inventory projectionItem;
	private String projectionWorkOrderId;
	private LocalDateTime projectionWorkOrderDueDate;
	/**
	 * Holds upstream WIPs of the same work order whose inventory is a source of this route; filled
	 * only through registerPreviousWip and null until then.
	 */
	private Set<WipActivity> previousWips;
	private String wipBatchGroup;
	/**
	 * One entry per container, created on the first addContainerUsage call.
	 */
	private Map<Container, ContainerInfo> containers;

	/**
	 * Marks the activity active straight away, but it is not linked to its work order, inventory
	 * or resource until registerWip is called.
	 */
	public WipActivity(long id, WorkOrder wo, Route route, ResourceInterface resourceInterface, LocalDateTime startDate, LocalDateTime endDate, TimeInterval processTime,
			double qty, double remainQty) {
		super(id, wo, route, resourceInterface, startDate, endDate, processTime, qty);
		setRemainQty(remainQty);
		active(true);
	}


	/**
	 * If the work order is null, order-code recording and work-order/inventory registration are
	 * skipped, but the resource, route and production are still registered. An anonymous order
	 * only sets the flag; any other order adds its code to assignedOrders, so a second call
	 * appends that code again.
	 */
	public void registerWip() {
		isActive = true;
		if ( wo != null ) {
			if ( wo.isAnonymous() ) {
				isAnonymous = true;
			} else {
				if ( assignedOrders == null )
					assignedOrders = new ArrayList<>();

				assignedOrders.add(wo.getCode());
			}
			wo.addWIP(this);
			route.getMainInventory(wo).addWip(this);
		}
		resourceInterface.addActivity(this);
		route.addTargetItemQtyChanger(this);

		getInventory().addProduction(getBor(), getTimeSection(), getQuantity());
	}


	public void addAssignedOrder(String orderId) {
		if ( assignedOrders == null )
			assignedOrders = new ArrayList<>();
		assignedOrders.add(orderId);
	}


	/**
	 * Returns a read-only view, or an empty list when nothing is assigned, so callers never get
	 * null.
	 */
	public List<String> getAssignedOrders() {
		return assignedOrders == null ? Collections.<String>emptyList() : Collections.unmodifiableList(assignedOrders);
	}


	@Override
	public boolean isExecutedActivity() {
		return true;
	}


	/**
	 * Resets the available date, then asks the main inventory to project this WIP into a Stock and
	 * returns null if it gives none. Each assigned order id is copied onto the stock; an order the
	 * model manager knows also gets the stock as assigned, while unknown ids stay on the stock
	 * only. Producing attributes recorded for the stock item's code take priority over the "ALL"
	 * set.
	 */
	public Stock doWipProjection() {

		initAvailableDateTime();
		Stock stock = getInventory().doWipProjection(this);
		if ( stock == null )
			return null;
		for ( String orderId : getAssignedOrders() ) {
			stock.addAssignedOrder(orderId);
			WorkOrder order = getModelManager().getWorkOrder(orderId);
			if ( order != null )
				order.addAssignedStock(stock, true);
		}




		// Stock의 Item에 해당하는 생산 Attribute값이 있으면 그것을, 없으면 ALL의 값을 입력한다.
		if( isExistProducingItemAttribute(stock.getInventory().getCode()) ){
			stock.addAllProducingItemAttributes( getProducingItemAttributes(stock.getInventory().getCode()) );
		} else {
			stock.addAllProducingItemAttributes( getProducingItemAttributes("ALL") );
		}

		return stock;
	}


	public boolean hasActiveFixedActivity() {
		return false;
	}


	/**
	 * Sets the process time first and then the end date, both on the activity values.
	 */
	public void closeEndDate(LocalDateTime endDate, TimeInterval ti) {
		this.setActivityProcessTime(ti);
		this.setActivityEndDateTime(endDate);
	}


	/**
	 * Successors can start at this WIP's end date whatever the two flags are.
	 */
	protected LocalDateTime getPreAvailableTime(boolean subGroupScheduling, boolean useOverlapping) {
		return getEndDateTime();
	}


	public void arrangeStartDateBased(boolean subGroupScheduling) {

	}

	/**
	 * Returns two lists: the first holds only the given resource and the second is empty, so no
	 * other resource is offered.
	 */
	@Override
	public List<List<Resource>> getMovableResources(Resource res) {
		List<Resource> list = new ArrayList<Resource>();
		list.add(res);
		List<List<Resource>> resultList = new ArrayList<List<Resource>>();
		resultList.add(list);
		resultList.add(new ArrayList<Resource>());
		return resultList;
	}


	/**
	 * After the parent activation, the WIP takes the consumer's work order; for an anonymous WIP,
	 * setWorkOrder then moves it into its inventory's regular WIPs.
	 */
	@Override
	public void activateDescendant(ItemConsumer consumer) {
		super.activateDescendant(consumer);
		setWorkOrder(consumer.getWorkOrder());
	}


	/**
	 * Acts only for anonymous WIPs and leaves others unchanged. It clears the current order's
	 * usable resources on this route, removes the WIP from that order's main inventory, and
	 * re-attaches it to the anonymous work order of the same inventory.
	 */
	@Override
	public void disableDescendant(ItemConsumer consumer) {
		if ( isAnonymous ) {
			// The inventory is read before the work order changes because getMainInventory depends
			// on the order.
			Inventory tmpItem = route.getMainInventory(getWorkOrder());
			getWorkOrder().clearUsableResources(route, true);
			route.getMainInventory(getWorkOrder()).removeWip(this);

			WorkOrder wo = WorkOrder.getAnonymousWorkOrder(tmpItem);
			setWorkOrder(wo);
			route.getMainInventory(wo).addWip(this);
		}
	}


	@Override
	public void setWorkOrder(WorkOrder wo) {
		super.setWorkOrder(wo);
		// Passing null throws NullPointerException when the WIP is anonymous, because the new
		// order is checked only in that case.
		if ( isAnonymous && !wo.isAnonymous() ) {
			Inventory mainItem = route.getMainInventory(wo);
			mainItem.removeAnonymousWip(this);
			mainItem.addWip(this);
		}
	}


	@Override
	public void changeStartDateTime(LocalDateTime startDateTime) {
	}


	@Override
	public void changeEndDateTime(LocalDateTime endDateTime) {
	}


	@Override
	public void arrangeEndDateTime() {
	}


	@Override
	public void arrangeStartDateTime() {
	}


	/**
	 * The dates are fixed, so arranging only resets the links to neighboring activities and
	 * reports the start date.
	 */
	@Override
	public LocalDateTime arrangeBackward() {
		initNextActivities();
		initPrevActivities();
		return getStartDateTime();
	}


	@Override
	public LocalDateTime arrangeForward() {
		// Reports the available date, which includes the fixAvailableDateTime bound.
		initNextActivities();
		initPrevActivities();
		return getAvailableDateTime();
	}


	/**
	 * Depends on the current work order, so the result changes after setWorkOrder.
	 */
	@Override
	public Inventory getInventory() {
		return getRoute().getMainInventory(getWorkOrder());
	}


	@Override
	public void removeDescendant(ModelManager mm) {
		removeEntireConsumptions();
		initNextActivities();
		initPrevActivities();
	}

	@Override
	protected void importActivity(Activity refAct) {
	}


	@Override
	public void setStartDateTime(LocalDateTime dateTime) {

		super.setStartDateTime(dateTime);
	}

	public boolean isAnonymous() {
		return isAnonymous;
	}


	public void setFixAvailableDateTime(LocalDateTime fixAvailableDateTime) {
		this.fixAvailableDateTime = fixAvailableDateTime;
	}


	@Override
	public LocalDateTime getAvailableDateTime() {
		return getAvailableDateTime((Bor)null);
	}


	@Override
	public LocalDateTime getAvailableDateTime(Bor toBor) {
		return decideMyAvailableDate(super.getAvailableDateTime(toBor));
	}


	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer consumer) {
		return decideMyAvailableDate(super.getAvailableDateTime(consumer));
	}


	/**
	 * Returns the later of the computed date and the fixed bound. For example, a computed 08:00
	 * with a fixed 10:00 gives 10:00, while a computed 12:00 gives 12:00; equal values return the
	 * fixed one. A null computed date with a bound set throws NullPointerException.
	 */
	private LocalDateTime decideMyAvailableDate(LocalDateTime availableDate) {
		if ( fixAvailableDateTime != null ) {
			if ( availableDate.isAfter(fixAvailableDateTime) )
				return availableDate;
			else
				return fixAvailableDateTime;
		} else
			return availableDate;
	}


	public void setRemainQty(double remainQty) {
		this.remainQty = remainQty;
	}


	@Override
	public LocalDateTime getWorkStartDateTime() {
		return activityStartDateTime;
	}


	/**
	 * Computed by the route from the full quantity, not taken from the stored activity end date.
	 */
	@Override
	public LocalDateTime getWorkEndDateTime() {
		return route.getCompletionDateTime(this, getQuantity(), null);
	}


	/**
	 * A single section from the activity start to the activity end.
	 */
	@Override
	public TimeSectionLists getTimeSections() {
		return new TimeSectionLists(new TimeSection(activityStartDateTime, activityEndDateTime));
	}


	public void addItemUsageInformation(Inventory inventory, Number qty) {
		if ( itemUsageInformation == null )
			itemUsageInformation = new HashMap<Inventory, Number>();
		itemUsageInformation.put(inventory, qty);
	}


	/**
	 * Builds a new map on each call with one new temporary Stock per recorded inventory. Each
	 * stock id joins this object's identity hash with the item code, its date is the current time,
	 * and its quantity is converted to double.
	 */
	@Override
	public Map<Stock, Number> getUsingStockQtyMap() {
		if ( itemUsageInformation == null )
			return Collections.emptyMap();

		Map<Stock, Number> stockUsageInformation = new HashMap<>();

		for ( Map.Entry<Inventory, Number> entry : itemUsageInformation.entrySet() ) {
			Inventory inventory = entry.getKey();
			double qty = entry.getValue().doubleValue();
			Stock tempStock = new Stock(System.identityHashCode(this) + "_" + inventory.getCode(), inventory, LocalDateTime.now(), qty, "temperary stock");
			stockUsageInformation.put(tempStock, qty);
		}

		return stockUsageInformation;
	}


	@Override
	public boolean isResourceFixed() {
		return true;
	}


	@Override
	public boolean isRouteFixed() {
		return true;
	}


	@Override
	public void unfixResource() {
	}


	@Override
	public void unfixRoute() {
	}


	@Override
	public void fixRoute() {
	}


	@Override
	public void fixResource() {
	}


	public void setToStock(boolean toStock) {
		this.toStock = toStock;
	}


	/**
	 * Stores the item only when checkProjectionItem accepts it and returns that result; null is
	 * accepted and clears the item.
	 */
	public boolean setProjectionItem(Inventory projectionItem) {
		boolean result = checkProjectionItem(projectionItem);
		if ( result )
			this.projectionItem = projectionItem;
		return result;
	}


	/**
	 * Rejects the item, logging the reason, when it has the same code as this WIP's inventory,
	 * when orders are already assigned, or when the inventory has no specified link to it.
	 */
	private boolean checkProjectionItem(Inventory projectionItem) {
		if ( projectionItem == null ) {
			return true;
		}

		if ( getInventory().getCode().equals(projectionItem.getCode()) ) {
			log.info("[WorkInProcess.setProjectionItem()] Target item must be different from stock's item. [{}]", getInventory().getCode());
			return false;
		}

		if ( !getAssignedOrders().isEmpty() ) {
			log.info("[WorkInProcess.setProjectionItem] This stock is already pegged.");
			return false;
		}

		List<RouteInventoryLink> pushLinkList = getInventory().getSpecifiedLinks(projectionItem);

		if ( pushLinkList.isEmpty() ) {
			log.info("[WorkInProcess.setProjectionItem()] This target item is not linked. [{}]", projectionItem.getCode());
			return false;
		}
		return true;
	}


	public void setProjectionWorkOrderId(String projectionWorkOrderId) {
		this.projectionWorkOrderId = projectionWorkOrderId;
	}


	public void setProjectionWorkOrderDueDate(LocalDateTime projectionWorkOrderDueDate) {
		this.projectionWorkOrderDueDate = projectionWorkOrderDueDate;
	}


	@Override
	public void detach() {

	}


	/**
	 * Package-level path to the parent detach, because the public detach does nothing.
	 */
	void detach2() {
		super.detach();
	}


	public void detachDescendant() {

	}


	@Override
	public LocalDateTime getLpstDateTime() {
		// Falls back to the start date when the parent gives no LPST.
		LocalDateTime myLpstDate = super.getLpstDateTime();

		if ( myLpstDate == null )
			return getStartDateTime();
		else
			return myLpstDate;
	}


	public void setWipStartDate(LocalDateTime date) {
		super.setActivityStartDateTime(date);
	}


	public void setWipEndDate(LocalDateTime date) {
		super.setActivityEndDateTime(date);
	}


	@Override
	public boolean isFixRoutePossibleStartTime() {
		return true;
	}


	@Override
	public boolean isAllFixed() {
		return true;
	}


	boolean isPreviousWip(WipActivity exeAct) {
		if ( exeAct == null )
			return false;
		return (previousWips != null && previousWips.contains(exeAct));
	}


	public void registerPreviousWip(WipActivity wip) {
		// Invalid WIPs are dropped silently.
		if ( checkPreviousValidation(wip) ) {
			if ( previousWips == null )
				previousWips = new HashSet<>();
			previousWips.add(wip);
		}
	}


	/**
	 * Accepts only a WIP with an equal work order whose inventory is among this route's source
	 * inventories for that order; throws if this WIP has no work order.
	 */
	private boolean checkPreviousValidation(WipActivity wip) {
		if ( !getWorkOrder().equals(wip.getWorkOrder()) ) {
			return false;
		}

		if ( !getRoute().getSourceInventories(getWorkOrder()).contains(wip.getInventory()) ) {
			return false;
		}

		return true;
	}


	public boolean hasPreviousWip() {
		return (previousWips != null && !previousWips.isEmpty());
	}


	/**
	 * Walks the previous-WIP chain depth first. Each previous WIP becomes an item provider and is
	 * given a consumption of the quantity the route computes from this WIP's quantity and the
	 * source and target items. The walk then recurses with a new trace built from the current one
	 * plus that WIP.
	 */
	public void linkUpstreamWips(ItemUsingTrace itemUsingTrace) {
		if ( !hasPreviousWip() )
			return;

		Inventory targetItem = getInventory();

		for ( WipActivity previousWip : previousWips ) {
			Inventory sourceItem = previousWip.getInventory();
			addItemProvider(previousWip);
			//리턴 값이 상위 수량 목표값
			double requiredQty = getRoute().calculateRequiredQty(wo, sourceItem, targetItem, getQuantity());

			previousWip.addConsumption(itemUsingTrace, requiredQty, false);

			ItemUsingTrace itemUsingTrace2 = new ItemUsingTrace(itemUsingTrace);
			itemUsingTrace2.add(previousWip);
			previousWip.linkUpstreamWips(itemUsingTrace2);
		}
	}


	public void setWipBatchGroup(String wipBatchGroup) {
		this.wipBatchGroup = wipBatchGroup;
	}


	/**
	 * A repeated from/to pair for the same container overwrites its quantity. Null route ids are
	 * stored as keys that the lookups in getContainerUsingQty match as fallbacks.
	 */
	public void addContainerUsage(Container container, Double qty, final String fromRouteId, final String toRouteId) {
		if ( containers == null ) {
			containers = new HashMap<>();
		}

		ContainerInfo containerInfo = containers.get(container);
		if ( containerInfo == null ) {
			containers.put(container, new ContainerInfo(container, qty, fromRouteId, toRouteId));
		} else {
			containerInfo.addInfo(qty, fromRouteId, toRouteId);
		}
	}


	public boolean hasContainers() {
		return (containers != null && !containers.isEmpty());
	}


	/**
	 * Returns null if no usage is recorded. It checks the container this route uses for the key
	 * first, then each route from getFromContainerRoutes in set iteration order; the first
	 * container with usage under a matching route pair wins.
	 */
	@Override
	public Map.Entry<Container, Double> getUseContainers(final String key) {
		if ( hasContainers() == false ) {
			return null;
		}

		// own route
		Container myContainer = route.getUseContainer(key);
		if ( myContainer != null ) {
			Map.Entry<Container, Double> containerUsingQty = getContainerUsingQty(route, myContainer, key);
			if ( containerUsingQty != null ) {
				return containerUsingQty;
			}
		}

		// sibling route
		Set<Route> fromContainerRoutes = route.getFromContainerRoutes();
		if ( fromContainerRoutes == null ) {
			return null;
		}

		for ( Route eachFromRoute : fromContainerRoutes ) {
			Container container = eachFromRoute.getUseContainer(key);
			if ( container == null ) {
				continue;
			}
			Map.Entry<Container, Double> containerUsingQty = getContainerUsingQty(eachFromRoute, container, key);
			if ( containerUsingQty != null ) {
				return containerUsingQty;
			}
		}
		return null;
	}


	/**
	 * Tries four keys from most to least specific: (from, to), (null, to), (from, null), (null,
	 * null). For example, usage recorded only as (null, "R2") is found for route "R1" whose
	 * to-route is "R2" at the second step.
	 */
	private Map.Entry<Container, Double> getContainerUsingQty(Route fromRoute, Container container, final String key) {
		ContainerInfo containerInfo = containers.get(container);
		if ( containerInfo == null ) {
			return null;
		}

		String toRouteId = fromRoute.getToRoute(key);
		String fromRouteId = fromRoute.getCode();

		Double qty = containerInfo.getQty(fromRouteId, toRouteId); // match each
		if ( qty != null ) {
			return new AbstractMap.SimpleEntry<Container, Double>(container, qty);
		}

		qty = containerInfo.getQty(null, toRouteId); // match from route is null.
		if ( qty != null ) {
			log.info("From route is null.");
			return new AbstractMap.SimpleEntry<Container, Double>(container, qty);
		}

		qty = containerInfo.getQty(fromRouteId, null); // match to route is null.
		if ( qty != null ) {
			log.info("To route is null.");
			return new AbstractMap.SimpleEntry<Container, Double>(container, qty);
		}

		qty = containerInfo.getQty(null, null); // match from route and to route are null.
		if ( qty != null ) {
			log.info("From route and to route are null.");
			return new AbstractMap.SimpleEntry<Container, Double>(container, qty);
		}

		return null;
	}


	private static class ContainerInfo {

		private final MultiKeyMap<String, Double> routesQty = new MultiKeyMap<String, Double>();


		/**
		 * The container argument is not stored; the map entry that holds this object is keyed by
		 * it.
		 */
		public ContainerInfo(final Container container, final Double qty, final String fromRouteId, final String toRouteId) {
			addInfo(qty, fromRouteId, toRouteId);

		}


		public void addInfo(Double qty, String fromRouteId, String toRouteId) {
			routesQty.put(fromRouteId, toRouteId, qty);
		}


		/**
		 * Returns null for an empty map or an unmatched pair.
		 */
		public Double getQty(String fromRouteId, String toRouteId) {
			if ( routesQty == null || routesQty.isEmpty() ) {
				return null;
			}
			return routesQty.get(fromRouteId, toRouteId);
		}

	}


	public double getRemainQty() {
		return remainQty;
	}


	public boolean isToStock() {
		return toStock;
	}


	public Inventory getProjectionItem() {
		return projectionItem;
	}


	public String getProjectionWorkOrderId() {
		return projectionWorkOrderId;
	}


	public LocalDateTime getProjectionWorkOrderDueDate() {
		return projectionWorkOrderDueDate;
	}


	public Set<WipActivity> getPreviousWips() {
		// Returns the internal set itself, or null when nothing was registered.
		return previousWips;
	}


	public String getWipBatchGroup() {
		return wipBatchGroup;
	}

}
