/*
 * Holds the planning settings attached to one Order: rule containers, usable resources, routes,
 * stocks and materials, route time windows, turnaround and inter-Bor extra times, process-time
 * multipliers, lot sizes, batch groups and group priorities. Most settings have a local accessor
 * reading only this instance and a resolving accessor that walks order.getCheckingOrders() and
 * returns the first non-empty local value, or merges maps keeping the first value per key, before
 * falling back to a default. Collections are created by the first add call, so a null field means
 * "not set". initChangedVariable returns most state to that unset form, and the copy methods pull
 * settings from another order without overwriting keys already here.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.WorkOrder.BaseGeneralContainerForKeyItem;
import com.telnorio.t3series.fp.model.WorkOrder.BaseGeneralContainerForKeyRoute;
import com.telnorio.t3series.fp.model.WorkOrder.BaseGeneralUserContainerForKeyItem;
import com.telnorio.t3series.fp.model.WorkOrder.KeyListContainer;
import com.telnorio.t3series.fp.model.WorkOrder.OrderHierarchySupplier;
import com.telnorio.t3series.fp.model.action.ActivityCompleteAction;
import com.telnorio.t3series.fp.model.bottleneck.BottleNeckFinderAbstract;
import com.telnorio.t3series.fp.model.bottleneck.BottleNeckFinderTub;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.ItemUsageRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.StockOrderComparatorEntryTub;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract;
import com.telnorio.t3series.fp.model.lateness.DefaultLatenessDecider;
import com.telnorio.t3series.fp.model.lateness.LatenessDecider;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.processor.timerule.ActivityTimeDecider;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeIntervalTolerance;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.MultiKeys;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.apache.commons.collections4.map.MultiKeyMap;

/**
 * Resolving getters call other orders' OrderInfo instances and, because they share this class,
 * read those instances' private fields and private helpers directly. Any new setting that should
 * inherit through checking orders needs both a local accessor and a resolving loop of the same
 * shape.
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = -4389756963797594489L;

	/**
	 * Returned together with a multiplier map by getProcessTimeMultipliersInfo. START_DATE_BASED
	 * is the type paired with the static fallback map when no checking order has multipliers for a
	 * Bor.
	 */
	public static enum ProcessTimeMultiplierType { START_DATE_BASED, DETAILED }

	/**
	 * The order whose checking-order list drives every resolving getter; it is also cast to Model
	 * to reach the ModelManager.
	 */
	private final Order order;
	/**
	 * Created once in the constructor and not cleared by initChangedVariable, so connections
	 * survive a reset.
	 */
	private final OrderConnection orderConnection;
	
	/**
	 * The rule containers below start as null and are built on first add with defaults from the
	 * matching tub or manager singleton. Unlike most settings, their getters read only this
	 * instance and do not walk checking orders.
	 */
	private BaseGeneralUserContainerForKeyItem<StockUsabilityChecker> stockUsabilityCheckersContainer;
	private BaseGeneralContainerForKeyItem<MultiLevelCompareRuleEntryAbstract<Stock>> itemStockOrderComparatorsContainer;		
	private BaseGeneralContainerForKeyItem<ItemProviderComparatorEntryAbstract> forwardProductionRules;
	private BaseGeneralContainerForKeyItem<ItemProviderComparatorEntryAbstract> backwardProductionRules;	
	private BaseGeneralContainerForKeyItem<ItemProviderComparatorEntryAbstract> forwardItemUsageRules;
	private BaseGeneralContainerForKeyItem<ItemProviderComparatorEntryAbstract> backwardItemUsageRules;	
	private BaseGeneralContainerForKeyRoute<ItemProviderComparatorEntryAbstract> forwardResourceSelectionRules;
	private BaseGeneralContainerForKeyRoute<ItemProviderComparatorEntryAbstract> backwardResourceSelectionRules;
	/**
	 * Keyed by inventory code; null until initItemUsingPatterns or addItemUsingPattern runs.
	 */
	private Map<String, InventoryUsingPatternSupplierAbstract> itemUsingPatterns;
	/**
	 * Tri-state flag stored as "EMPTY", "TRUE" or "FALSE"; "EMPTY" tells isToStock to look at the
	 * next checking order. removeLate and removeShort follow the same scheme.
	 */
	private String toStock = "EMPTY";
	private String removeLate = "EMPTY";
	private String removeShort = "EMPTY";
	/**
	 * Plain local flag with no checking-order resolution; copyUsePassiveMaterial is the only way
	 * another order's value reaches here.
	 */
	private boolean usePassiveMaterial;
	/**
	 * Zero means unset, because getEfficiencyRate only accepts values above zero and otherwise
	 * falls back to 1.0.
	 */
	private double efficiencyRate = 0.0;
	/**
	 * Local bounds that getPossibleStartDateTime and getPossibleEndDateTime compare against the
	 * plan horizon; null means unset.
	 */
	private LocalDateTime possibleStartDateTime;
	private LocalDateTime possibleEndDateTime;
	private String orderType;
	/**
	 * PlanPolicy.NULL marks "unset" so getPlanPolicy moves on to the next checking order.
	 */
	private PlanPolicy planPolicy = PlanPolicy.NULL;
	/**
	 * Null is read as PartialDeliveryType.NONE by getPartialDeliveryType.
	 */
	private PartialDeliveryType partialDeliveryType;
	private Map<Bor, MyBorLotSize> borLotSizeInfos;
	private LatenessDecider latenessDecider;
	/**
	 * Shared by every instance and returned whenever no decider has been set on this order.
	 */
	private final static DefaultLatenessDecider DEFAULT_LATENESS_DECIDER = new DefaultLatenessDecider();
	/**
	 * Created as a LinkedHashMap, so getBatchGroups and getBatchGroupRoute report results in
	 * insertion order.
	 */
	private Map<Route, String> batchGroups;
	private Map<Route, Set<ActivityCompleteAction>> activityCompleteActionByRoute;
	private ActivityTimeDecider activityProcessTimeDecider;
	
	/**
	 * Per route, the resource interfaces explicitly allowed (usableResources) or excluded
	 * (unUsableResources). Adding to one list removes the same entries from the other.
	 */
	private Map<Route, List<ResourceInterface>> usableResources;
	private  Map<Route, List<ResourceInterface>> unUsableResources;
	private Map<Inventory, List<Route>> usableRoutes;
	private List<Stock> assignedStocks;
	private List<Stock> unassignedStocks;
	/**
	 * Inventory code to a list of order codes, kept free of duplicates by the add methods.
	 */
	private Map<String, List<String>> assignedItemOrderListMap;
	private Map<String, List<String>> unassignedItemOrderListMap;
	private ItemAttribute requiredItemAttribute;
	private Map<Route, LocalDateTime> routePossibleStartDateTimes;
	private Map<Route, LocalDateTime> routePossibleEndDateTimes;
	private Map<String, PairProduceInfo> pairProduceInfos;
	/**
	 * Two-part key (from-route, to-route); only intervals with positive millis are stored.
	 */
	private MultiKeyMap<Route, TimeIntervalTolerance> turnAroundTimeMap;
	/**
	 * Per Bor, multipliers ordered by TimeSection; organizeProcessTimeMultipliers fills gaps so
	 * the sections span the plan horizon.
	 */
	private Map<Bor, TreeMap<TimeSection, Number>> processTimeMultipliers;
	private Map<Bor, ProcessTimeMultiplierType> processTimeMultiplierTypes;
	/**
	 * Per Bor, priority value to the time sections where it applies. The TreeMap iterates
	 * priorities in ascending order, so the smallest matching priority wins in getMyBorPriority.
	 */
	private Map<Bor, TreeMap<Integer, TimeSectionLists>> timePhasedBorPriorities;
	private Map<Route, List<Inventory>> usableMaterials;
	
	/**
	 * Allow and deny sets for stocks; an empty or null allow set means every stock passes the
	 * allow test.
	 */
	private Set<Stock> usableStocks;
	private Set<Stock> unusableStocks;	
	private BottleNeckFinderAbstract bottleNeckFinder;
	private int bottleNeckRouteCount;
	private int bottleNeckFindPeriodMins;
	private boolean isIgnoreLineSynchronization;
	
	/**
	 * Fallback multiplier map covering DateTimes.MIN to DateTimes.MAX with factor 1.0, returned
	 * whenever no checking order defines multipliers for a Bor.
	 */
	static TreeMap<TimeSection, Number> defaultProcessTimeMultiplier;
	
	static {
		// The single entry is inserted through the constructor, since this map's own putAll and
		// its TimeSection/Number put variant throw.
		defaultProcessTimeMultiplier = new MyTreeMap<>(new TimeSection(DateTimes.MIN, DateTimes.MAX), 1.0);
	}
	
	/**
	 * TreeMap variant whose constructor seeds one entry; putAll and a put taking TimeSection and
	 * Number throw UnsupportedOperationException.
	 */
	private static class MyTreeMap<K,V> extends TreeMap<K, V> {

		private static final long serialVersionUID = 801586371460746014L;
		
		/**
		 * Uses super.put so the seed entry bypasses the throwing put variant declared below.
		 */
		public MyTreeMap(K key, V vale) {
			super.put(key, vale);
		}

		public Number put(TimeSection key, Number value) {
			throw new UnsupportedOperationException("This operation is not supported.");
		}

		@Override
		public void putAll(Map<? extends K, ? extends V> map) {
			throw new UnsupportedOperationException("This operation is not supported.");
		}
	}
	
	/**
	 * Only the order and its connection are fixed; every other setting starts unset and is filled
	 * by setters or copy methods.
	 */
	public OrderInfo(Order order) {
		this.order = order;
		this.orderConnection = new OrderConnection();
	}
	
	/**
	 * Resets rule containers, usability maps, time settings, flags and counters to their unset
	 * values, so resolving getters fall through to other checking orders or defaults. The lateness
	 * decider, partial delivery type, group priorities and order connection are not touched here
	 * and keep their values.
	 */
	void initChangedVariable() {
		this.usableResources = null;
		this.unUsableResources = null;
		this.stockUsabilityCheckersContainer = null;
		this.itemStockOrderComparatorsContainer = null;		
		this.forwardProductionRules = null;
		this.backwardProductionRules = null;
		this.forwardItemUsageRules = null;
		this.backwardItemUsageRules = null;
		this.forwardResourceSelectionRules = null;
		this.backwardResourceSelectionRules = null;
		this.itemUsingPatterns = null;
		this.routePossibleStartDateTimes = null;
		this.routePossibleEndDateTimes = null;
		this.assignedItemOrderListMap = null;
		this.unassignedItemOrderListMap = null;
		this.assignedStocks = null;
		this.unassignedStocks = null;
		this.pairProduceInfos = null;
		this.turnAroundTimeMap = null;
		this.processTimeMultipliers = null;
		this.timePhasedBorPriorities = null;
		this.processTimeMultiplierTypes = null;
		this.usableMaterials = null;
		this.usableStocks = null;
		this.unusableStocks = null;
		this.batchGroups = null;
		this.activityCompleteActionByRoute = null;
		this.interBorExtraTimeInfos = null;
		this.usableRoutes = null;
		this.borLotSizeInfos = null;
		this.requiredItemAttribute = null;
		this.toStock = "EMPTY";
		this.removeLate = "EMPTY";
		this.removeShort = "EMPTY";
		this.planPolicy = PlanPolicy.NULL;
		this.usePassiveMaterial = false;
		this.isIgnoreLineSynchronization = false;
		this.bottleNeckFinder = null;
		this.possibleStartDateTime = null;
		this.possibleEndDateTime = null;
		this.orderType = null;
		this.bottleNeckRouteCount = 0;
		this.bottleNeckFindPeriodMins = 0;
		this.efficiencyRate = 0;
		this.activityProcessTimeDecider = null;		
	}
	
	private Inventory getInventory() {
		return this.order.getInventory();
	}
	
	String getMyToStock() {
		return this.toStock;
	}
	
	PlanPolicy getMyPlanPolicy() {
		return this.planPolicy;
	}
	
	/**
	 * Returns the first policy other than PlanPolicy.NULL found on the checking orders, in list
	 * order. If every checking order is unset the result is PlanPolicy.EPST, never
	 * PlanPolicy.NULL.
	 */
	PlanPolicy getPlanPolicy() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			PlanPolicy planPolicy = order.getOrderInfo().getMyPlanPolicy();
			if(!planPolicy.equals(PlanPolicy.NULL)) {
				return planPolicy;
			}
		}
		return PlanPolicy.EPST;
	}
	
	/**
	 * get Indirectly or directly connected workOrder's. 
	 * @return the connection information of this order
	 */
	public OrderConnection getOrderConnection() {
		return orderConnection;
	}
	
	public void addOrderConnection(WorkOrder workOrder , boolean connected) {
		orderConnection.addOrderConnection(workOrder, connected);
	}
	
	/**
	 * Replays each entry of the other order's connection info through addOrderConnection, so the
	 * connected flag of each work order is carried over; existing entries here are handled by
	 * OrderConnection.
	 */
	public void copyOrderConnection(Order order) {
		order.getOrderInfo().getOrderConnection().getConnectionInfo()
		.forEach((connectedOrder, connected)-> addOrderConnection(connectedOrder, connected));
	}
	
	void setPlanPolicy(PlanPolicy planPolicy) {
		this.planPolicy = planPolicy;
	}

	/**
	 * The first checking order whose flag is not "EMPTY" decides. For example, with checking
	 * orders holding "EMPTY" then "FALSE" then "TRUE", the result is false from the second order;
	 * all "EMPTY" also yields false.
	 */
	boolean isToStock() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			String isMyToStock = order.getOrderInfo().getMyToStock();
			if(!isMyToStock.equals("EMPTY")) {
				return isMyToStock.equals("TRUE");
			}
		}
		
		return false;		
	}
	
	/**
	 * Stores the tri-state text form so that isToStock can tell an explicit false apart from
	 * unset.
	 */
	void setToStock(boolean toStock) {
		if(toStock)
			this.toStock = "TRUE";
		else
			this.toStock = "FALSE";
	}
	
	
	String getMyRemoveLate() {
		return this.removeLate;
	}

	/**
	 * Same first-decided rule as isToStock, applied to the removeLate flag; false when no checking
	 * order has set it.
	 */
	boolean isRemoveLate() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			String isMyRemoveLate = order.getOrderInfo().getMyRemoveLate();
			if(!isMyRemoveLate.equals("EMPTY")) {
				return isMyRemoveLate.equals("TRUE");
			}
		}
		
		return false;		
	}
	
	void setRemoveLate(boolean isRemoveLate) {
		if(isRemoveLate) 
			this.removeLate = "TRUE";
		else
			this.removeLate = "FALSE";
	}
	
	
	String getMyRemoveShort() {
		return this.removeShort;
	}

	/**
	 * Same first-decided rule as isToStock, applied to the removeShort flag; false when no
	 * checking order has set it.
	 */
	boolean isRemoveShort() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			String isMyRemoveShort = order.getOrderInfo().getMyRemoveShort();
			if(!isMyRemoveShort.equals("EMPTY")) {
				return isMyRemoveShort.equals("TRUE");
			}
		}
		
		return false;		
	}
	
	void setRemoveShort(boolean isRemoveShort) {
		if(isRemoveShort) 
			this.removeShort = "TRUE";
		else
			this.removeShort = "FALSE";
	}

	boolean isUsePassiveMaterial() { 
		return usePassiveMaterial;
	}

	void setUsePassiveMaterial(boolean usePassiveMaterial) { 
		this.usePassiveMaterial = usePassiveMaterial; 
	}
	
	/**
	 * Always returns true; callers cannot use the result to tell whether anything changed.
	 */
	boolean copyUsePassiveMaterial(OrderInfo orderInfo) {
		this.usePassiveMaterial = orderInfo.isUsePassiveMaterial();
		return true;
	}

	void setBottleNeckFinder(BottleNeckFinderAbstract bottleNeckFinder) {
		this.bottleNeckFinder = bottleNeckFinder;
	}
	
	/**
	 * Looks the finder up by name in BottleNeckFinderTub; an unknown name leaves the current
	 * finder unchanged.
	 */
	void setBottleNeckFinder(String bottleNeckFinderName) {
		BottleNeckFinderAbstract finder = BottleNeckFinderTub.getInstance().getBottleNeckFinderEntry(bottleNeckFinderName);
		if(finder != null) {
			this.setBottleNeckFinder(finder);
		}
	}
	
	/**
	 * Copies the other order's effective finder, which is the process-time default when that order
	 * has none, so the copy is never left null by a missing source finder unless the tub lookup
	 * returns null.
	 */
	boolean copyBottleNeckFinder(OrderInfo orderInfo) {
		this.bottleNeckFinder = orderInfo.getBottleNeckFinder();
		return true;
	}
	
	/**
	 * A null field is not stored over; each call with no finder set looks up the
	 * "BOTTLENECK_FINDER_PROCESS_TIME" entry again.
	 */
	BottleNeckFinderAbstract getBottleNeckFinder() { 
		if(this.bottleNeckFinder == null) {
			return BottleNeckFinderTub.getInstance().getBottleNeckFinderEntry("BOTTLENECK_FINDER_PROCESS_TIME");
		}
		return bottleNeckFinder; 
	}

	void setBottleNeckRouteCount(int bottleNeckRouteCount) {
		this.bottleNeckRouteCount = bottleNeckRouteCount;
	}
	
	/**
	 * Always returns true, like the other single-value copy methods.
	 */
	boolean copyBottleNeckRouteCount(OrderInfo orderInfo) {
		this.bottleNeckRouteCount = orderInfo.getBottleNeckRouteCount();
		return true;
	}

	int getBottleNeckRouteCount() { 
		return bottleNeckRouteCount; 
	}
	
	int getBottleNeckFindPeriodMins() { 
		return bottleNeckFindPeriodMins; 
	}
	
	void setBottleNeckFindPeriodMins(int bottleNeckFindPeriodMins) { 
		this.bottleNeckFindPeriodMins = bottleNeckFindPeriodMins; 
	}
	
	boolean copyBottleNeckFindPeriodMins(OrderInfo orderInfo) {
		this.bottleNeckFindPeriodMins = orderInfo.getBottleNeckFindPeriodMins();
		return true;
	}
	
	/**
	 * Returns the allow map when use is true and the deny map otherwise, creating whichever one is
	 * requested if it is still null. Callers may therefore add to the result directly.
	 */
	private Map<Route, List<ResourceInterface>> getMyUsableResourceInterfaces(boolean use) {
		if(use && this.usableResources == null) {
			this.usableResources = new HashMap<Route, List<ResourceInterface>>();
		}
		else if(!use && this.unUsableResources == null) {
			this.unUsableResources = new HashMap<Route, List<ResourceInterface>>();
		}

		return use ? this.usableResources : this.unUsableResources;
	}
	
	/**
	 * Expands a Resource into the interfaces the route holds for it and adds any not already in
	 * the route's list, or stores a new list when the route has none.
	 */
	void addUsableResource(Route route, Resource resource, boolean use) {
	 	Set<ResourceInterface> resourceInterfacesInRoute  = route.getResourceInterfaces(resource);
		Map<Route, List<ResourceInterface>> myUsableResourceInterfaces = this.getMyUsableResourceInterfaces(use);
		if(myUsableResourceInterfaces.containsKey(route)) {
			List<ResourceInterface> resourceInterfaces = myUsableResourceInterfaces.get(route);
			for(ResourceInterface resourceInterface : resourceInterfacesInRoute) {
				if(resourceInterfaces.contains(resourceInterface)) continue;
				resourceInterfaces.add(resourceInterface);
			}
		}
		else {			
			List<ResourceInterface> resourceInterfaces = new ArrayList<ResourceInterface>(resourceInterfacesInRoute);
			myUsableResourceInterfaces.put(route, resourceInterfaces);
		}
		// Moves the resource out of the opposite list so a resource is never both allowed and
		// denied for the same route through this call.
		this.removeUsableResource(route, resource, !use);	
	}
	
	/**
	 * Removes every interface the route maps to the resource; a route with no list in the chosen
	 * map is left alone.
	 */
	void removeUsableResource(Route route, Resource resource, boolean use) {
		Map<Route, List<ResourceInterface>> myUsableResourceInterfaces = this.getMyUsableResourceInterfaces(use);
		if(!myUsableResourceInterfaces.containsKey(route)) return;
		
		List<ResourceInterface> resourceInterfaces = myUsableResourceInterfaces.get(route);
		resourceInterfaces.removeAll(route.getResourceInterfaces(resource));
	}
	
	/**
	 * use or unuse resource
	 * use: yes; unuse: no
	 * @param route the route which includes the resource interface
	 * @param resourceInterface the resource interface
	 * @param use
	 */
	void addUsableResource(Route route, ResourceInterface resourceInterface, boolean use) {
		// Appends the single interface without a presence check, then removes it from the opposite
		// list, mirroring the Resource overload.
		Map<Route, List<ResourceInterface>> candidateResourceInterface = getMyUsableResourceInterfaces(use);
		if(candidateResourceInterface.containsKey(route)) {
			List<ResourceInterface> resourceInterfaces = candidateResourceInterface.get(route);
			resourceInterfaces.add(resourceInterface);
		}
		else {
			List<ResourceInterface> resourceInterfaces = new ArrayList<ResourceInterface>();
			resourceInterfaces.add(resourceInterface);
			candidateResourceInterface.put(route, resourceInterfaces);
		}
		removeUsableResource(route, resourceInterface, !use);
	}
	
	void removeUsableResource(Route route, ResourceInterface resourceInterface, boolean use) {
		Map<Route, List<ResourceInterface>> candidateResourceSet = getMyUsableResourceInterfaces(use);	
		if(candidateResourceSet.containsKey(route)) {
			List<ResourceInterface> resSets = candidateResourceSet.get(route);
			resSets.remove(resourceInterface);
		}
	}
	
	/**
	 * Tests against the effective list from getUsableResourceInterfaces(route), so Bor defaults
	 * and allow/deny settings of checking orders all apply.
	 */
	boolean isUsableResource(Route route, ResourceInterface resource) {
		List<ResourceInterface> resources = getUsableResourceInterfaces(route);
		return resources.contains(resource);
	}
	
	/**
	 * Keeps the caller's order: each candidate is kept only if the effective list for the route
	 * contains it.
	 */
	List<ResourceInterface> getUsableResourceInterfaces(Route route, List<ResourceInterface> resources) {		
		List<ResourceInterface> result = new ArrayList<ResourceInterface>();
		List<ResourceInterface> resourceSet = getUsableResourceInterfaces(route);
		for(ResourceInterface resSet : resources) {
			if(resourceSet.contains(resSet))
				result.add(resSet);
		}

		return result;
	}
		
	/**
	 * Drops the whole allow or deny map; the next access through getMyUsableResourceInterfaces
	 * creates an empty one again.
	 */
	void clearUsableResourceInterfaces(boolean use) {
		if(use && this.usableResources != null)
			this.usableResources = null;
		else if(!use && this.unUsableResources != null)
			this.unUsableResources = null;
	}
	
	/**
	 * Removes only the given route's entry from the chosen map; nothing happens if that map was
	 * never created.
	 */
	void clearUsableResourceInterfaces(Route route, boolean use) {
		if(use && this.usableResources != null) 
			this.usableResources.remove(route);
		else if(!use && this.unUsableResources != null) 
			this.unUsableResources.remove(route);
	}

	/**
	 * Flattens the merged interface map into resources per route; a resource reached through two
	 * interfaces appears twice in the list.
	 */
	public Map<Route, List<Resource>> getUsableResources(boolean use) {
		Map<Route, List<Resource>> usableResources = new HashMap<Route, List<Resource>>();	
		
		Map<Route, List<ResourceInterface>> usableResourceInterfaces = this.getUsableResourceInterfaces(use);
		for(Map.Entry<Route,List<ResourceInterface>> entry : usableResourceInterfaces.entrySet()) {
			List<Resource> usableRes = new ArrayList<Resource>();
			for(ResourceInterface resourceInterface : entry.getValue()) {
				usableRes.addAll(resourceInterface.getResources());
			}
			usableResources.put(entry.getKey(), usableRes);
		}	
			
		return usableResources;
	}
	
	/**
	 * Concatenates the resources of each interface in iteration order without removing duplicates.
	 */
	private List<Resource> getAllResources(final Collection<ResourceInterface> resourceInterfaces) {
		final List<Resource> resources = new ArrayList<Resource>();
		for(ResourceInterface resourceInterface : resourceInterfaces) {
			resources.addAll(resourceInterface.getResources());
		}
		return resources;
	}
	
	List<Resource> getUsableResources(Route route) {
		return getAllResources(this.getUsableResourceInterfaces(route));
	}
	
	/**
	 * Starts with the interfaces of the route's Bors for this order, replaces them with the first
	 * non-empty allow list found on the checking orders, then removes every interface on the first
	 * non-empty deny list. Example: Bors give [A,B,C], allow list is empty, deny list is [B]; the
	 * result is [A,C].
	 */
	List<ResourceInterface> getUsableResourceInterfaces(final Route route) {
		final List<ResourceInterface> usableResources = new ArrayList<ResourceInterface>();	
		
		List<Bor> resourceCapacities = route.getBors(order);
		for(Bor bor : resourceCapacities) {
			usableResources.add(bor.getResourceInterface());
		}
				
		List<ResourceInterface> preDefinedUsingResourceSets = getUsableResourceInterface(route, true);
		List<ResourceInterface> preDefinedNotUsingResourceSets = getUsableResourceInterface(route, false);
		
		if(preDefinedUsingResourceSets != null && !preDefinedUsingResourceSets.isEmpty()) {
			usableResources.clear();
			usableResources.addAll(preDefinedUsingResourceSets);
		}
		
		if(preDefinedNotUsingResourceSets != null && !preDefinedNotUsingResourceSets.isEmpty()) {
			for(ResourceInterface resourceInterface: preDefinedNotUsingResourceSets) {
				usableResources.remove(resourceInterface);
			}
		}
		return usableResources;
	}
	
	/**
	 * Merges the chosen map across checking orders, keeping the first list seen for each route.
	 * Calling it creates an empty map on any checking order that had none, because the private
	 * getter is lazy.
	 */
	Map<Route, List<ResourceInterface>> getUsableResourceInterfaces(boolean use) {
		final Map<Route, List<ResourceInterface>> orderLevelAvailResCapacityMap = 
				new HashMap<Route, List<ResourceInterface>>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			Map<Route, List<ResourceInterface>> tempOrderLevelAvailResSets 
				= order.getOrderInfo().getMyUsableResourceInterfaces(use);
			if(tempOrderLevelAvailResSets == null || tempOrderLevelAvailResSets.isEmpty()) continue;
			
			for(Map.Entry<Route,List<ResourceInterface>> entry : tempOrderLevelAvailResSets.entrySet()) {
				Route route = entry.getKey();				
				if(!orderLevelAvailResCapacityMap.containsKey(route)) {
					orderLevelAvailResCapacityMap.put(route, entry.getValue());
				}
			}
		}
		
		return orderLevelAvailResCapacityMap;
	}
	
	/**
	 * Walks the checking orders of type USE_CHILD_ORDER_CONSTRAINTS and returns the first
	 * non-empty list for the route, so only one order's list is ever used, not a union.
	 */
	List<ResourceInterface> getUsableResourceInterface(Route route, boolean use) {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			List<ResourceInterface> result = order.getOrderInfo().getMyUsableResourceInterfaces(route, use);
			if(!result.isEmpty()) 
				return result;
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Returns the stored list itself when present, so callers that change it change this order's
	 * settings.
	 */
	private List<ResourceInterface> getMyUsableResourceInterfaces(Route route, boolean use) {
		final Map<Route, List<ResourceInterface>> usableResourceInterfaces 
			= this.getMyUsableResourceInterfaces(use);
		List<ResourceInterface> result = usableResourceInterfaces.get(route);
		return result != null ? result : Collections.emptyList();
	}
	
	/**
	 * True when any checking order of type USE_CHILD_ORDER_CONSTRAINTS has a non-empty allow or
	 * deny list for the route.
	 */
	boolean hasUsableResourceInterface(Route route, boolean use) {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyUsableResourceInterface(route, use)) 
				return true;
		}
		
		return false;		
	}
	
	private boolean hasMyUsableResourceInterface(Route route, boolean use) {
		List<ResourceInterface> usableResources = this.getMyUsableResourceInterfaces(route, use);
		return !usableResources.isEmpty();
	}
		
	/**
	 * Adds the route to the inventory's list only once; the map and list are created on first use.
	 */
	void setUsableRoute(Inventory inventory, Route route) {
		if(this.usableRoutes == null)  
			this.usableRoutes = new HashMap<Inventory, List<Route>>();
			
		List<Route> routes = this.usableRoutes.computeIfAbsent(inventory, k -> new ArrayList<Route>());
		if(!routes.contains(route))
			routes.add(route);
	}
	
	/**
	 * Merges across checking orders of type USE_CHILD_ORDER_CONSTRAINTS, keeping the first route
	 * list seen per inventory.
	 */
	Map<Inventory, List<Route>> getUsableRoute() {
		final Map<Inventory, List<Route>> orderLevelUsableRoute = 
				new HashMap<Inventory, List<Route>>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			Map<Inventory, List<Route>> tempOrderLevelUsableRoute 
				= order.getOrderInfo().getMyUsableRoute();
			if(tempOrderLevelUsableRoute == null || tempOrderLevelUsableRoute.isEmpty()) continue;
			
			for(Map.Entry<Inventory,List<Route>> entry : tempOrderLevelUsableRoute.entrySet()) {
				Inventory inventory = entry.getKey();				
				if(!orderLevelUsableRoute.containsKey(inventory)) {
					orderLevelUsableRoute.put(inventory, entry.getValue());
				}
			}
		}		
		
		return orderLevelUsableRoute;
	}

	/**
	 * Stops at the first checking order that has any entry for the inventory, even if that entry
	 * is an empty list; returns an empty list only when none has an entry.
	 */
	List<Route> getUsableRoute(Inventory inventory) {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			List<Route> result = order.getOrderInfo().getMyUsableRoute(inventory);
			if(result != null) 
				return result;
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Returns a shallow copy of the map, or null when nothing was set; the route lists inside are
	 * shared with this instance.
	 */
	private Map<Inventory, List<Route>> getMyUsableRoute() {
		return this.usableRoutes != null ? new HashMap<Inventory, List<Route>>(this.usableRoutes) : null;
	}
	
	private List<Route> getMyUsableRoute(Inventory inventory) {
		Map<Inventory, List<Route>> myUsableRoute = this.getMyUsableRoute();
		return myUsableRoute == null ? null : myUsableRoute.get(inventory);
	}
	
	/**
	 * Walks getCheckingOrders() without a type argument, so the orders consulted here can differ
	 * from those used by getUsableRoute.
	 */
	boolean hasUsableRoute(Inventory inventory) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyUsableRoute(inventory)) 
				return true;
		}
		
		return false;		
	}
	
	private boolean hasMyUsableRoute(Inventory inventory) {
		return this.getMyUsableRoute(inventory) != null;
	}
	
	/**
	 * Removes the inventory's restriction entirely, which makes every route usable for it again in
	 * isUsableRoute unless another checking order restricts it.
	 */
	void removeUsableRoutes(Inventory inventory) {
		if(this.usableRoutes == null) return;
		
		this.usableRoutes.remove(inventory);
		
	}
	
	void clearUsableRoutes() {
		this.usableRoutes = null;
	}
	
	/**
	 * A route is usable when no checking order restricts routes, or when the inventory has no
	 * entry, or when the inventory's list contains it. Example: restrictions {X:[R1]};
	 * isUsableRoute(X,R2) is false, isUsableRoute(Y,R2) is true.
	 */
	boolean isUsableRoute(Inventory inventory, Route route) {
		boolean isUsable = false;
		
		Map<Inventory, List<Route>> orderLevelUsableRoute = this.getUsableRoute();
		if(orderLevelUsableRoute == null || orderLevelUsableRoute.isEmpty()) {				
			isUsable = true;
		}
		else {		
			if(!orderLevelUsableRoute.containsKey(inventory))
				return true;
			List<Route> routes = orderLevelUsableRoute.get(inventory);			
			if(routes != null && routes.contains(route))
				isUsable = true;
		}
		
		return isUsable;
	}
	
	/**
	 * Appends without a duplicate check; the lists are created on first add and never shrink here.
	 */
	void addAssignedStock(Stock stock, boolean assigned) {
		if(assigned) {
			if(this.assignedStocks == null)  
				this.assignedStocks = new ArrayList<Stock>();
			this.assignedStocks.add(stock);
		}
		else {						
			if(this.unassignedStocks == null)  
				this.unassignedStocks = new ArrayList<Stock>();
			this.unassignedStocks.add(stock);
		}
	}
	
	/**
	 * Returns the first non-empty assigned list among checking orders of type
	 * USE_CHILD_ORDER_CONSTRAINTS, as an unmodifiable view, or an empty list.
	 */
	List<Stock> getAssignedStocks() {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			List<Stock> stocks = order.getOrderInfo().getLocalAssignedStocks();
			if(stocks != null && !stocks.isEmpty()) 
				return stocks;
		}
		
		return Collections.emptyList();
	}

	/**
	 * Null stands for both "never set" and "empty", which lets the resolving getter skip this
	 * order in either case.
	 */
	private List<Stock> getLocalAssignedStocks() {
		if(this.assignedStocks == null || this.assignedStocks.isEmpty()) return null;
		return Collections.unmodifiableList(this.assignedStocks);
	}
	
	/**
	 * Same resolution as getAssignedStocks, applied to the unassigned list.
	 */
	List<Stock> getUnassignedStocks() {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			List<Stock> stocks = order.getOrderInfo().getLocalUnassignedStocks();
			if(stocks != null && !stocks.isEmpty()) 
				return stocks;
		}
		
		return Collections.emptyList();
	}

	private List<Stock> getLocalUnassignedStocks() {
		if(this.unassignedStocks == null || this.unassignedStocks.isEmpty()) return null;
		return Collections.unmodifiableList(this.unassignedStocks);
	}
	
	/**
	 * Keeps each order code once per inventory code; the map and inner list are created on demand.
	 */
	void addAssignedItemOrder(String inventoryCd, String orderCd) {
		if(this.assignedItemOrderListMap == null)  
			this.assignedItemOrderListMap = new HashMap<String, List<String>>();
			
		List<String> orders = this.assignedItemOrderListMap.computeIfAbsent(inventoryCd, k -> new ArrayList<String>());
		if(!orders.contains(orderCd)) {
			orders.add(orderCd);
		}
	}
	
	/**
	 * Same rules as addAssignedItemOrder for the unassigned map.
	 */
	void addUnassignedItemOrder(String inventoryCd, String orderCd) {
		if(this.unassignedItemOrderListMap == null)  
			this.unassignedItemOrderListMap = new HashMap<String, List<String>>();
			
		List<String> orders = this.unassignedItemOrderListMap.computeIfAbsent(inventoryCd, k -> new ArrayList<String>());
		if(!orders.contains(orderCd)) {
			orders.add(orderCd);
		}
	}
	
	/**
	 * Removes one order code; an emptied list stays in the map under its inventory code.
	 */
	void removeAssignedItemOrder(String inventoryCd, String orderCd) {
		if(this.assignedItemOrderListMap == null) return;
		
		List<String> orders = this.assignedItemOrderListMap.get(inventoryCd);
		if(orders != null) {
			orders.remove(orderCd);
		}
	}
	
	void removeUnassignedItemOrder(String inventoryCd, String orderCd) {
		if(this.unassignedItemOrderListMap == null) return;
		
		List<String> orders = this.unassignedItemOrderListMap.get(inventoryCd);
		if(orders != null) {
			orders.remove(orderCd);
		}
	}
	
	private boolean checkAssignedItemOrder() {
		return this.assignedItemOrderListMap == null;
	}
	
	/**
	 * Returns false only when the source order has no local map. Otherwise it copies the source's
	 * merged view across the source's checking orders, not just its own map, adding each pair
	 * through addAssignedItemOrder so duplicates are skipped.
	 */
	public boolean copyAssignedItemOrder(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkAssignedItemOrder()) return false;
 		Map<String, List<String>> assignedItemOderListMap = sourceOrderInfo.getAssignedItemOderListMap();
 		for(String inventoryCd : assignedItemOderListMap.keySet()) {
 			for(String order : assignedItemOderListMap.get(inventoryCd)) {
 				this.addAssignedItemOrder(inventoryCd, order);
 			}
 		}
 		
 		return true;
	}
	
	private boolean checkUnassignedItemOrder() {
		return this.unassignedItemOrderListMap == null;
	}
	
	/**
	 * Same as copyAssignedItemOrder for the unassigned map.
	 */
	public boolean copyUnassignedItemOrder(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkUnassignedItemOrder()) return false;
		Map<String, List<String>> unassignedItemOderListMap = sourceOrderInfo.getUnassignedItemOderListMap();
 		for(String inventoryCd : unassignedItemOderListMap.keySet()) {
 			for(String order : unassignedItemOderListMap.get(inventoryCd)) {
 				this.addUnassignedItemOrder(inventoryCd, order);
 			}
 		}
 		
 		return true;
	}
	
	/**
	 * Returns the first non-empty list for the inventory code among checking orders; the returned
	 * list is the stored one, not a copy.
	 */
	List<String> getAssignedItemOrderList(String inventoryCd) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final Map<String, List<String>> assignedItemOderListMap 
				= order.getOrderInfo().assignedItemOrderListMap;
			if(assignedItemOderListMap != null) {				
				List<String> result = assignedItemOderListMap.get(inventoryCd);
				if(result != null && !result.isEmpty()) 
					return result;
			}			
		}
		
		return Collections.emptyList();	
	}
	
	/**
	 * Merges across checking orders, keeping the first list seen per inventory code; the lists are
	 * shared with the owning orders.
	 */
	Map<String, List<String>> getAssignedItemOderListMap() {
		final Map<String, List<String>> assignedItemOrdersMap = 
				new HashMap<String, List<String>>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final Map<String, List<String>> assignedItemOrders 
				= order.getOrderInfo().assignedItemOrderListMap;
			if(assignedItemOrders == null || assignedItemOrders.isEmpty()) continue;
			
			for(Map.Entry<String, List<String>> entry : assignedItemOrders.entrySet()) {
				String key = entry.getKey();				
				if(!assignedItemOrdersMap.containsKey(key)) {
					assignedItemOrdersMap.put(key, entry.getValue());
				}
			}
		}
		
		return assignedItemOrdersMap;	
	}

	List<String> getUnassignedItemOrderList(String inventoryCd) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			Map<String, List<String>> unassignedItemOrderListMap 
				= order.getOrderInfo().unassignedItemOrderListMap;
			if(unassignedItemOrderListMap != null) {	
				List<String> result = unassignedItemOrderListMap.get(inventoryCd);
				if(result != null && !result.isEmpty()) 
					return result;
			}			
		}
		
		return Collections.emptyList();	
	}
	
	Map<String, List<String>> getUnassignedItemOderListMap() {
		final Map<String, List<String>> unassignedItemOdersMap = 
				new HashMap<String, List<String>>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			Map<String, List<String>> unassignedMap 
				= order.getOrderInfo().unassignedItemOrderListMap;
			if(unassignedMap == null || unassignedMap.isEmpty()) continue;
			
			for(Map.Entry<String, List<String>> entry : unassignedMap.entrySet()) {
				String key = entry.getKey();				
				if(!unassignedItemOdersMap.containsKey(key)) {
					unassignedItemOdersMap.put(key, entry.getValue());
				}
			}
		}
		
		return unassignedItemOdersMap;
	}

	boolean hasAssignedItemOrder(String inventoryCd) {
		return !this.getAssignedItemOrderList(inventoryCd).isEmpty();
	}
	
	boolean hasUnassignedItemOrder(String inventoryCd) {
		return !this.getUnassignedItemOrderList(inventoryCd).isEmpty();
	}
	
	
	/**
	 * Returns the first non-empty code set among checking orders, or an empty set.
	 */
	Set<String> getRequiredItemCodes() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final Set<String> result = order.getOrderInfo().getMyRequiredItemCodes();
			if(result != null && !result.isEmpty()) 
				return result;						
		}
		
		return Collections.emptySet();
	}
	
	private Set<String> getMyRequiredItemCodes() {
		return this.requiredItemAttribute == null ? 
				null : this.requiredItemAttribute.getItemCodes();
	}
	
	/**
	 * Checks only this order's attributes; it does not look at other checking orders.
	 */
	boolean isExistRequiredItemAttribute(String inventoryCd) {
		return this.requiredItemAttribute != null && this.requiredItemAttribute.isExistItemAttribute(inventoryCd);
	}
	
	private boolean hasRequiredItemAttributeSettingLocal() {
		return this.requiredItemAttribute != null && this.requiredItemAttribute.hasItemAttributeSetting();
	}
	
	/**
	 * True when any checking order's local attribute holder reports a setting.
	 */
	boolean hasRequiredItemAttributeSetting() {		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasRequiredItemAttributeSettingLocal()) 
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the first non-empty attribute list for the inventory code among checking orders, or
	 * an empty list.
	 */
	List<ItemAttributeEntry> getRequiredItemAttributes(String inventoryCd) {		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final List<ItemAttributeEntry> result = order.getOrderInfo().getMyRequiredItemAttributes(inventoryCd);			
			if(result != null && !result.isEmpty()) 
				return result;	
			
		}
		
		return Collections.emptyList();
	}
	
	private List<ItemAttributeEntry> getMyRequiredItemAttributes(String inventoryCd) {
		return this.requiredItemAttribute == null ? null : this.requiredItemAttribute.getItemAttributes(inventoryCd);				
	}
	
	/**
	 * Returns the first non-null attribute for the code pair among checking orders, or null.
	 */
	ItemAttributeEntry getRequiredItemAttribute(String inventoryCd, String attributeId) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final ItemAttributeEntry result = order.getOrderInfo().getMyRequiredItemAttribute(inventoryCd, attributeId);			
			if(result != null) 
				return result;	
		}
		
		return null;
	}
	
	private ItemAttributeEntry getMyRequiredItemAttribute(String inventoryCd, String attributeId) {
		return this.requiredItemAttribute == null ? null : this.requiredItemAttribute.getItemAttribute(inventoryCd, attributeId);
	}
	
	/**
	 * The holder must exist before delegating, so each add path calls initRequiredItemAttribute
	 * first.
	 */
	void addRequiredItemAttributes(String inventoryCd, List<ItemAttributeEntry> valueList) {	
		this.initRequiredItemAttribute();
		this.requiredItemAttribute.addItemAttributes(inventoryCd, valueList);				
	}
	
	void addAllRequiredItemAttributes(List<ItemAttributeEntry> itemAttributeList) {
		this.initRequiredItemAttribute();
		this.requiredItemAttribute.addAllItemAttributes(itemAttributeList);
	}
	
	void addRequiredItemAttribute(String inventoryCd,  ItemAttributeEntry value) {	
		this.initRequiredItemAttribute();
		this.requiredItemAttribute.addItemAttribute(inventoryCd, value);						
	}
	
	private void initRequiredItemAttribute() {
		if(this.requiredItemAttribute == null)  
			this.requiredItemAttribute = new ItemAttribute();
	}
	
	/**
	 * Drops the whole holder, which makes the resolving getters skip this order.
	 */
	void clearAllRequiredItemAttribute() {
		this.requiredItemAttribute = null;
	}
	
	void clearRequiredItemAttributes(String inventoryCd) {
		if(this.requiredItemAttribute == null) return;		
		this.requiredItemAttribute.clearItemAttribute(inventoryCd);				
	}
	
	void removeRequiredItemAttributes(String inventoryCd) {
		if(this.requiredItemAttribute == null) return;
		this.requiredItemAttribute.removeItemAttributes(inventoryCd);				
	}
	
	void removeRequiredItemAttribute(String inventoryCd, String key) {
		if(this.requiredItemAttribute == null) return;
		this.requiredItemAttribute.removeItemAttribute(inventoryCd, key);				
	}
	
	void removeRoutePossibleStartDateTime(Route route) {
		if(this.routePossibleStartDateTimes == null) return;
		
		this.routePossibleStartDateTimes.remove(route);		
	}
	
	/**
	 * A later call for the same route replaces the earlier time.
	 */
	void addRoutePossibleStartDateTime(Route route, LocalDateTime pstDateTime) {
		if(this.routePossibleStartDateTimes == null)  
			this.routePossibleStartDateTimes = new HashMap<Route, LocalDateTime>();
			
		this.routePossibleStartDateTimes.put(route, pstDateTime);
	}

	/**
	 * A route code unknown to the ModelManager is ignored.
	 */
	void addRoutePossibleStartDateTime(String routeCode, LocalDateTime pstDateTime) {
		Route route = getModelManager().getRoute(routeCode);
		if(route != null) {
			this.addRoutePossibleStartDateTime(route, pstDateTime);
		}
	}
	
	/**
	 * Merges across checking orders of type USE_CHILD_ORDER_CONSTRAINTS, keeping the first start
	 * time seen per route.
	 */
	Map<Route, LocalDateTime> getRoutePossibleStartDateTimes() {
		final Map<Route, LocalDateTime> orderLevelRoutePossibleStartDateTimes = 
				new HashMap<Route, LocalDateTime>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			final Map<Route, LocalDateTime> tempOrderLevelRoutePossibleStartDates 
				= order.getOrderInfo().getMyRoutePossibleStartDateTimes();
			if(tempOrderLevelRoutePossibleStartDates == null || tempOrderLevelRoutePossibleStartDates.isEmpty()) continue;
			
			for(Map.Entry<Route, LocalDateTime> entry : tempOrderLevelRoutePossibleStartDates.entrySet()) {
				Route route = entry.getKey();				
				if(!orderLevelRoutePossibleStartDateTimes.containsKey(route)) {
					orderLevelRoutePossibleStartDateTimes.put(route, entry.getValue());
				}
			}
		}	
		
		return orderLevelRoutePossibleStartDateTimes;
	}

	/**
	 * Returns the first non-null start time for the route among checking orders of type
	 * USE_CHILD_ORDER_CONSTRAINTS, or null.
	 */
	LocalDateTime getRoutePossibleStartDateTime(Route route) {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			LocalDateTime result = order.getOrderInfo().getMyRoutePossibleStartDateTime(route);			
			if(result != null) 
				return result;
			
		}
		
		return null;
	}

	LocalDateTime getRoutePossibleStartDateTime(String routeCode) {
		Route route = this.getModelManager().getRoute(routeCode);
		if(route != null)
			return this.getRoutePossibleStartDateTime(route);
		
		return null;
	}

	/**
	 * An empty map is reported as null so callers need only one check.
	 */
	private Map<Route, LocalDateTime> getMyRoutePossibleStartDateTimes() {
		if(this.routePossibleStartDateTimes != null && !this.routePossibleStartDateTimes.isEmpty()) 
			return Collections.unmodifiableMap(this.routePossibleStartDateTimes);
		return null;
	}
	
	private LocalDateTime getMyRoutePossibleStartDateTime(Route route) {
		Map<Route, LocalDateTime> myRoutePossibleStartDates = this.getMyRoutePossibleStartDateTimes();
		return myRoutePossibleStartDates == null ? null : myRoutePossibleStartDates.get(route);
	}
	
	/**
	 * Walks getCheckingOrders() without a type argument, unlike the getters above that use
	 * USE_CHILD_ORDER_CONSTRAINTS.
	 */
	boolean hasRoutePossibleTime(Route route) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyRoutePossibleTime(route)) 
				return true;
		}
		
		return false;		
	}
	
	private boolean hasMyRoutePossibleTime(Route route) {
		return this.getMyRoutePossibleStartDateTime(route) != null;
	}
	
	void removeRoutePossibleEndDateTime(Route route) {
		if(this.routePossibleEndDateTimes == null) return;
		
		this.routePossibleEndDateTimes.remove(route);
	}
	
	/**
	 * A later call for the same route replaces the earlier end time.
	 */
	void addRoutePossibleEndDateTime(Route route, LocalDateTime pet) {
		if(this.routePossibleEndDateTimes == null)  
			this.routePossibleEndDateTimes = new HashMap<Route, LocalDateTime>();
			
		this.routePossibleEndDateTimes.put(route, pet);
	}
	
	void addRoutePossibleEndDateTime(String routeCode, LocalDateTime pet) {
		Route route = getModelManager().getRoute(routeCode);
		if(route != null) {
			this.addRoutePossibleEndDateTime(route, pet);
		}
	}
	
	/**
	 * Merges across checking orders of type USE_CHILD_ORDER_CONSTRAINTS, keeping the first end
	 * time seen per route.
	 */
	Map<Route, LocalDateTime> getRoutePossibleEndDateTimes() {
		final Map<Route, LocalDateTime> orderLevelRoutePossibleEndDateTimes = 
				new HashMap<Route, LocalDateTime>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			final Map<Route, LocalDateTime> tempOrderLevelRoutePossibleEndDateTimes 
				= order.getOrderInfo().getMyRoutePossibleEndDateTimes();
			if(tempOrderLevelRoutePossibleEndDateTimes == null || tempOrderLevelRoutePossibleEndDateTimes.isEmpty()) continue;
			
			for(Map.Entry<Route, LocalDateTime> entry : tempOrderLevelRoutePossibleEndDateTimes.entrySet()) {
				Route route = entry.getKey();				
				if(!orderLevelRoutePossibleEndDateTimes.containsKey(route)) {
					orderLevelRoutePossibleEndDateTimes.put(route, entry.getValue());
				}
			}
		}		 
		
		return orderLevelRoutePossibleEndDateTimes;
	}

	/**
	 * Returns the first non-null end time for the route among checking orders of type
	 * USE_CHILD_ORDER_CONSTRAINTS, or null.
	 */
	LocalDateTime getRoutePossibleEndDateTime(Route route) {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			LocalDateTime result = order.getOrderInfo().getMyRoutePossibleEndDateTime(route);			
			if(result != null) 
				return result;
			
		}
		
		return null;
	}

	LocalDateTime getRoutePossibleEndDateTime(String routeCode) {
		Route route = getModelManager().getRoute(routeCode);
		if(route != null) {
			return this.getRoutePossibleEndDateTime(route);
		}
		
		return null;
	}

	private Map<Route, LocalDateTime> getMyRoutePossibleEndDateTimes() {
		if(this.routePossibleEndDateTimes != null && !this.routePossibleEndDateTimes.isEmpty()) 
			return Collections.unmodifiableMap(this.routePossibleEndDateTimes);
		
		return null;
	}
	
	private LocalDateTime getMyRoutePossibleEndDateTime(Route route) {
		Map<Route, LocalDateTime> myRoutePossibleEndDateTimes = this.getMyRoutePossibleEndDateTimes();
		return myRoutePossibleEndDateTimes == null ? null : myRoutePossibleEndDateTimes.get(route);
	}
	
	boolean hasRoutePossibleEndTime(Route route) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyRoutePossibleEndTime(route)) 
				return true;
		}
		
		return false;		
	}
	
	private boolean hasMyRoutePossibleEndTime(Route route) {
		return this.getMyRoutePossibleEndDateTime(route) != null;
	}
	
	/**
	 * Requires the order to be a Model; otherwise the cast throws ClassCastException.
	 */
	private ModelManager getModelManager() {
		return ((Model) this.order).getModelManager();
	}
	
	/**
	 * Both routes must be non-null and the interval must have positive millis, otherwise nothing
	 * is stored. If the routes are non-null, turnAroundTime must be non-null or getMillis throws.
	 */
	void addTurnAroundTime(Route fromRoute, Route toRoute, TimeIntervalTolerance turnAroundTime) {
		if(fromRoute != null && toRoute != null && turnAroundTime.getMillis() > 0) {
			if(this.turnAroundTimeMap == null) {
				this.turnAroundTimeMap = new MultiKeyMap<>();
			}
			
			this.turnAroundTimeMap.put(fromRoute, toRoute, turnAroundTime);	
		}		
	}

	/**
	 * Returns the first interval stored for the exact (from, to) pair among checking orders, or
	 * null.
	 */
	TimeIntervalTolerance getTurnAroundTime(Route fromRoute, Route toRoute) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			TimeIntervalTolerance orderLevelTt = order.getOrderInfo().getMyTurnAroundTime(fromRoute, toRoute);
			if(orderLevelTt != null) 
				return orderLevelTt;
		}
		
		return null;
	}
	
	/**
	 * Returns the first non-empty from-route set for toRoute, as given by
	 * MultiKeys.targetIndexedKeySetIn, among checking orders.
	 */
	Set<Route> getFromRouteSetForTAT(Route toRoute) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			Set<Route> routeSet = order.getOrderInfo().getMyFromRouteSetForTAT(toRoute);
			if(routeSet != null && !routeSet.isEmpty()) 
				return routeSet;
		}
		
		return Collections.emptySet();
	}
	
	private TimeIntervalTolerance getMyTurnAroundTime(Route fromRoute, Route toRoute) {
		return this.turnAroundTimeMap == null ? null : this.turnAroundTimeMap.get(fromRoute, toRoute);
	}
	
	/**
	 * Null when no turnaround map exists; otherwise asks MultiKeys for the index-0 keys paired
	 * with toRoute at index 1.
	 */
	private Set<Route> getMyFromRouteSetForTAT(Route toRoute) {
		return this.turnAroundTimeMap == null ? null
				: MultiKeys.targetIndexedKeySetIn(this.turnAroundTimeMap, 0, 1, toRoute);
	}
	
	boolean hasTurnAroundTimeInfo() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyTurnAroundTimeInfo()) 
				return true;
		}
		
		return false;		
	}
	
	boolean hasTurnAroundTimeInfo(Route fromRoute, Route toRoute) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyTurnAroundTimeInfo(fromRoute, toRoute)) 
				return true;
		}
		
		return false;		
	}
	
	private boolean hasMyTurnAroundTimeInfo() {
		return this.turnAroundTimeMap != null && !this.turnAroundTimeMap.isEmpty();
	}

	private boolean hasMyTurnAroundTimeInfo(Route fromRoute, Route toRoute) {
		return this.getMyTurnAroundTime(fromRoute, toRoute) != null;
	}
	
	/**
	 * Picks the pair whose interval is longest at this order's quantity; only a strictly larger
	 * value replaces the current pick, so ties keep the first pair iterated. Starting from zero, a
	 * map whose intervals are all zero yields null. Otherwise the array holds from-route, to-route
	 * and the interval.
	 */
	public Object[] getTurnAroundTimeInfo() {
		Route fromRoute = null;
		Route toRoute = null;
		TimeIntervalTolerance maxTurnAroundTimeInterval = TimeIntervalTolerance.zeroIntervalTolerance;
		
		for (Map.Entry<MultiKey<? extends Route>, TimeIntervalTolerance> entry : this
				.getUsableTurnAroundTimeMap().entrySet()) {
			TimeIntervalTolerance turnAroundTimeInterval = entry.getValue();
			if (turnAroundTimeInterval.getMillis(this.order.getQuantity()) > maxTurnAroundTimeInterval
					.getMillis(this.order.getQuantity())) {
				maxTurnAroundTimeInterval = turnAroundTimeInterval;

				MultiKey<? extends Route> multiKey = entry.getKey();

				fromRoute = multiKey.getKey(0);
				toRoute = multiKey.getKey(1);
			}
		}

		if (fromRoute == null || toRoute == null)
			return null;

		return new Object[] { fromRoute, toRoute, maxTurnAroundTimeInterval };
	}
	
	/**
	 * For each producing link of the order's inventory, walks every route list returned by
	 * Models.prevAllRoutes and records, for each route, each from-route pair with its resolved
	 * interval.
	 */
	private MultiKeyMap<Route, TimeIntervalTolerance> getUsableTurnAroundTimeMap() {
		MultiKeyMap<Route, TimeIntervalTolerance> turnAroundTimeMap = new MultiKeyMap<>();

		for (RouteInventoryLink link : this.getInventory().getProducingLinks()) {
			for (List<Route> routes : Models.prevAllRoutes(link.getRoute())) {
				for (Route toRoute : routes) {
					Set<Route> fromRoutes = this.getFromRouteSetForTAT(toRoute);
					for (Route fromRoute : fromRoutes) {
						turnAroundTimeMap.put(fromRoute, toRoute, this.getTurnAroundTime(fromRoute, toRoute));
					}
				}
			}
		}

		return turnAroundTimeMap;
	}
	
	/**
	 * Null means no forward production rules were added, so getters fall back to tub defaults for
	 * PlanPolicy.EPST.
	 */
	boolean checkForwardProductionRules() {
		return this.forwardProductionRules == null;
	}

	/**
	 * The container starts with the tub's base and general defaults for PlanPolicy.EPST.
	 */
	private void initForwardProductionRules() { 
		if(this.forwardProductionRules == null) {
			this.forwardProductionRules 
				= new BaseGeneralContainerForKeyItem<>(
					ProductionRuleComparatorEntryTub.getInstance().getDefaultBaseProductionRules(PlanPolicy.EPST), 
					ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.EPST));						
		}		
	}
	
	private KeyListContainer<ItemProviderComparatorEntryAbstract> getGeneralForwardProductionRules() {
		if(this.checkForwardProductionRules()) return null;		
		return this.forwardProductionRules.getGeneral();
	}

	/**
	 * A non-empty forward resource selection list for the route code takes precedence over
	 * production rules for the inventory. If neither container yields a non-empty list, the tub's
	 * EPST defaults are returned.
	 */
	List<ItemProviderComparatorEntryAbstract> getForwardProductionRules(Inventory inventory, Route route) {
		
		if(route != null && !this.checkForwardResourceSelectionRules()) {
			List<ItemProviderComparatorEntryAbstract> resultComparators = this.forwardResourceSelectionRules.getValues(route.getCode(), true);		
			if(resultComparators != null && !resultComparators.isEmpty()) 
				return resultComparators;
		}
		
		if(this.checkForwardProductionRules()) 
			return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.EPST);
		
		List<ItemProviderComparatorEntryAbstract> resultComparators = this.forwardProductionRules.getValues(inventory);
		if(resultComparators != null && !resultComparators.isEmpty()) 
			return resultComparators;
		
		return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.EPST);
	}

	/**
	 * Null code or rule is ignored; the container is created on first add.
	 */
	void addForwardProductionRule(String inventoryCd, ItemProviderComparatorEntryAbstract productionRule) {
		if(inventoryCd == null || productionRule == null) return;
		this.initForwardProductionRules();
		this.forwardProductionRules.addGeneralValue(inventoryCd, productionRule);
	}
	
	void addForwardProductionRule(String inventoryCd, int index, ItemProviderComparatorEntryAbstract productionRule) {
		if(inventoryCd == null || productionRule == null) return;
		if(this.checkForwardProductionRules()) this.initForwardProductionRules();
		this.forwardProductionRules.addGeneralValue(index, inventoryCd, productionRule);
	}

	/**
	 * Nothing to remove when the container was never created.
	 */
	void removeForwardProductionRule(String inventoryCd, ItemProviderComparatorEntryAbstract productionRule) {
		if(inventoryCd == null || productionRule == null) return;
		if(this.checkForwardProductionRules()) return;
		this.forwardProductionRules.removeGeneralValue(inventoryCd, productionRule);	
	}
	
	// ================ for backwardProductionRules ==========================
	boolean checkBackwardProductionRules() {
		return this.backwardProductionRules == null;
	}

	/**
	 * The container starts with the tub's base and general defaults for PlanPolicy.LPST.
	 */
	private void initBackwardProductionRules() {
		if(this.backwardProductionRules == null) {
			this.backwardProductionRules 
				= new BaseGeneralContainerForKeyItem<>(
					ProductionRuleComparatorEntryTub.getInstance().getDefaultBaseProductionRules(PlanPolicy.LPST), 
					ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.LPST));
						
		}			
	}

	/**
	 * Mirror of getForwardProductionRules using backward containers and PlanPolicy.LPST defaults.
	 */
	List<ItemProviderComparatorEntryAbstract> getBackwardProductionRules(Inventory inventory, Route route) {
		
		if(route != null && !this.checkBackwardResourceSelectionRules()) {
			List<ItemProviderComparatorEntryAbstract> resultComparators = this.backwardResourceSelectionRules.getValues(route.getCode(), true);		
			if(resultComparators != null && !resultComparators.isEmpty()) 
				return resultComparators;
		}
		
		if(this.checkBackwardProductionRules()) 
			return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.LPST);
		
		List<ItemProviderComparatorEntryAbstract> resultComparators = this.backwardProductionRules.getValues(inventory);
		if(resultComparators != null && !resultComparators.isEmpty()) 
			return resultComparators;
		
		return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.LPST);
	}
	
	KeyListContainer<ItemProviderComparatorEntryAbstract> getGeneralBackwardProductionRules() {
		if(this.checkBackwardProductionRules()) return null;		
		return this.backwardProductionRules.getGeneral();
	}

	void addBackwardProductionRule(String inventoryCd, ItemProviderComparatorEntryAbstract productionRule) {
		if(inventoryCd == null || productionRule == null) return;
		this.initBackwardProductionRules();
		this.backwardProductionRules.addGeneralValue(inventoryCd, productionRule);	
	}
	
	void addBackwardProductionRule(String inventoryCd, int index, ItemProviderComparatorEntryAbstract productionRule) {
		if(inventoryCd == null || productionRule == null) return;
		this.initBackwardProductionRules();
		this.backwardProductionRules.addGeneralValue(index, inventoryCd, productionRule);	
	}

	void removeBackwardProductionRule(String inventoryCd, ItemProviderComparatorEntryAbstract productionRule) {
		if(inventoryCd == null || productionRule == null) return;
		if(this.checkBackwardProductionRules()) return;
		this.backwardProductionRules.removeGeneralValue(inventoryCd, productionRule);
	}
	
	// ================ for forwardResourceSelectionRules ==========================
	boolean checkForwardResourceSelectionRules() {
		return this.forwardResourceSelectionRules == null;
	}

	/**
	 * Resource selection containers are seeded with the production rule defaults for
	 * PlanPolicy.EPST, not with a separate rule set.
	 */
	private void initForwardResourceSelectionRule() {
		if(this.forwardResourceSelectionRules == null) {
			this.forwardResourceSelectionRules 
				= new BaseGeneralContainerForKeyRoute<>(
					ProductionRuleComparatorEntryTub.getInstance().getDefaultBaseProductionRules(PlanPolicy.EPST), 
					ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.EPST));						
		}		
	}
	
	/**
	 * Returns the non-empty list for the route code, else the tub's EPST production defaults.
	 */
	List<ItemProviderComparatorEntryAbstract> getForwardResourceSelectionRules(String routeCode) {
		
		if(this.checkForwardResourceSelectionRules()) 
			return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.EPST);

		List<ItemProviderComparatorEntryAbstract> resultActivityComparators = this.forwardResourceSelectionRules.getValues(routeCode, true);		
		
		if(resultActivityComparators != null && !resultActivityComparators.isEmpty()) 
			return resultActivityComparators;
		
		return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.EPST);
	}
	
	private KeyListContainer<ItemProviderComparatorEntryAbstract> getGeneralForwardResourceSelectionRules() {
		if(this.checkForwardResourceSelectionRules()) return null;		
		return this.forwardResourceSelectionRules.getGeneral();
	}

	void addForwardResourceSelectionRule(int index, String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		this.initForwardResourceSelectionRule();
		this.forwardResourceSelectionRules.addGeneralValue(index, routeCode, productionRule);			
	}

	void addForwardResourceSelectionRule(String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		this.initForwardResourceSelectionRule();
		this.forwardResourceSelectionRules.addGeneralValue(routeCode, productionRule);	
	}
	
	/**
	 * Adds to the base part of the container rather than the general part used by the other add
	 * methods.
	 */
	void addBaseForwardResourceSelectionRule(String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		this.initForwardResourceSelectionRule();
		this.forwardResourceSelectionRules.addBaseValue(routeCode, productionRule);	
	}

	void removeForwardResourceSelectionRule(String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		if(this.checkForwardResourceSelectionRules()) return;		
		this.forwardResourceSelectionRules.removeGeneralValue(routeCode, productionRule);		
	}	
	
	// ================ for backwardResourceSelectionRules ==========================
	boolean checkBackwardResourceSelectionRules() {
		return this.backwardResourceSelectionRules == null;
	}

	/**
	 * Seeded with the production rule defaults for PlanPolicy.LPST.
	 */
	private void initBackwardResourceSelectionRule() {
		if(this.backwardResourceSelectionRules == null) {
			this.backwardResourceSelectionRules 
				= new BaseGeneralContainerForKeyRoute<>(
					ProductionRuleComparatorEntryTub.getInstance().getDefaultBaseProductionRules(PlanPolicy.LPST), 
					ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.LPST));						
		}
			
	}

	/**
	 * Returns the non-empty list for the route code, else the tub's LPST production defaults.
	 */
	List<ItemProviderComparatorEntryAbstract> getBackwardResourceSelectionRules(String routeCode) {
		
		if(this.checkBackwardResourceSelectionRules()) 
			return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.LPST);

		List<ItemProviderComparatorEntryAbstract> resultActivityComparators = this.backwardResourceSelectionRules.getValues(routeCode, true);		
		
		if(resultActivityComparators != null && !resultActivityComparators.isEmpty()) 
			return resultActivityComparators;
		
		return ProductionRuleComparatorEntryTub.getInstance().getDefaultProductionRules(PlanPolicy.LPST);
	}
	
	private KeyListContainer<ItemProviderComparatorEntryAbstract> getGeneralBackwardResourceSelectionRules() {
		if(this.checkBackwardResourceSelectionRules()) return null;		
		return this.backwardResourceSelectionRules.getGeneral();
	}

	void addBackwardResourceSelectionRule(int index, String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		this.initBackwardResourceSelectionRule();
		this.backwardResourceSelectionRules.addGeneralValue(index, routeCode, productionRule);			
	}
	
	void addBaseBackwardResourceSelectionRule(String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		this.initBackwardResourceSelectionRule();
		this.backwardResourceSelectionRules.addBaseValue(routeCode, productionRule);	
	}
	
	void addBackwardResourceSelectionRule(String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		this.initBackwardResourceSelectionRule();
		this.backwardResourceSelectionRules.addGeneralValue(routeCode, productionRule);	
	}
	
	void removeBackwardResourceSelectionRule(String routeCode, ItemProviderComparatorEntryAbstract productionRule) {
		if(routeCode == null || productionRule == null) return;
		if(this.checkBackwardResourceSelectionRules()) return;		
		this.backwardResourceSelectionRules.removeGeneralValue(routeCode, productionRule);	
	}
	
	
	// ================ for itemUsageSelectors ==========================
	boolean checkForwardItemUsageRules() {
		return this.forwardItemUsageRules == null;
	}

	/**
	 * Base rules come from the EPST defaults while the general rules use this order's own
	 * planPolicy field at creation time, which may still be PlanPolicy.NULL.
	 */
	private void initForwardItemUsageSelectors() {
		if(this.forwardItemUsageRules == null) {
			this.forwardItemUsageRules 
				= new BaseGeneralContainerForKeyItem<>(
					ItemUsageRuleComparatorEntryTub.getInstance().getDefaultBaseItemUsageRules(PlanPolicy.EPST), 
					ItemUsageRuleComparatorEntryTub.getInstance().getDefaultGeneralItemUsageRules(this.planPolicy));						
		}			
	}
	
	private KeyListContainer<ItemProviderComparatorEntryAbstract> getGeneralForwardItemUsageRules() {
		if(this.checkForwardItemUsageRules()) return null;		
		return this.forwardItemUsageRules.getGeneral();
	}

	/**
	 * Resolves the inventory code through the ModelManager before reading the container; an empty
	 * result falls back to the EPST defaults.
	 */
	List<ItemProviderComparatorEntryAbstract> getForwardItemUsageRules(String inventoryCd) {
		if(this.checkForwardItemUsageRules()) 
			return ItemUsageRuleComparatorEntryTub.getInstance().getDefaultItemUsageRules(PlanPolicy.EPST);

		List<ItemProviderComparatorEntryAbstract> resultComparators 
			= this.forwardItemUsageRules.getValues(this.getModelManager().getInventory(inventoryCd));
		if(resultComparators != null && !resultComparators.isEmpty()) 
			return resultComparators;
		
		return ItemUsageRuleComparatorEntryTub.getInstance().getDefaultItemUsageRules(PlanPolicy.EPST);
	}

	void addForwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract itemUsageRule) {
		if(inventoryCd == null || itemUsageRule == null) return;
		this.initForwardItemUsageSelectors();
		this.forwardItemUsageRules.addGeneralValue(inventoryCd, itemUsageRule);		
	}
	
	void addForwardItemUsageRule(String inventoryCd, int index, ItemProviderComparatorEntryAbstract itemUsageRule) {
		if(inventoryCd == null || itemUsageRule == null) return;
		if(this.checkForwardItemUsageRules()) this.initForwardItemUsageSelectors();
		this.forwardItemUsageRules.addGeneralValue(index, inventoryCd, itemUsageRule);		
	}

	void removeForwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract itemUsageSelector) {
		if(inventoryCd == null || itemUsageSelector == null) return;
		if(this.checkForwardItemUsageRules()) return;		
		this.forwardItemUsageRules.removeGeneralValue(inventoryCd, itemUsageSelector);		
	}
	
	// ================ for itemUsageSelectors ==========================
	boolean checkBackwardItemUsageRules() {
		return this.backwardItemUsageRules == null;
	}

	/**
	 * Both base and general rules use the LPST defaults.
	 */
	private void initBackwardItemUsageSelectors() {
		if(this.backwardItemUsageRules == null) {
			this.backwardItemUsageRules 
				= new BaseGeneralContainerForKeyItem<>(
					ItemUsageRuleComparatorEntryTub.getInstance().getDefaultBaseItemUsageRules(PlanPolicy.LPST), 
					ItemUsageRuleComparatorEntryTub.getInstance().getDefaultGeneralItemUsageRules(PlanPolicy.LPST));						
		}		
	}

	/**
	 * Same lookup as getForwardItemUsageRules with the backward container and LPST defaults.
	 */
	List<ItemProviderComparatorEntryAbstract> getBackwardItemUsageRules(String inventoryCd) {
		if(this.checkBackwardItemUsageRules()) 
			return ItemUsageRuleComparatorEntryTub.getInstance().getDefaultItemUsageRules(PlanPolicy.LPST);

		List<ItemProviderComparatorEntryAbstract> resultComparators 
			= this.backwardItemUsageRules.getValues(this.getModelManager().getInventory(inventoryCd));
		if(resultComparators != null && !resultComparators.isEmpty()) 
			return resultComparators;
		
		return ItemUsageRuleComparatorEntryTub.getInstance().getDefaultItemUsageRules(PlanPolicy.LPST);
	}
	
	KeyListContainer<ItemProviderComparatorEntryAbstract> getGeneralBackwardItemUsageRules() {
		if(this.checkBackwardItemUsageRules()) return null;		
		return this.backwardItemUsageRules.getGeneral();
	}

	void addBackwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract itemUsageRule) {
		if(inventoryCd == null || itemUsageRule == null) return;	
		this.initBackwardItemUsageSelectors();
		this.backwardItemUsageRules.addGeneralValue(inventoryCd, itemUsageRule);	
	}
	
	void addBackwardItemUsageRule(String inventoryCd, int index, ItemProviderComparatorEntryAbstract itemUsageRule) {
		if(inventoryCd == null || itemUsageRule == null) return;
		this.initBackwardItemUsageSelectors();
		this.backwardItemUsageRules.addGeneralValue(index, inventoryCd, itemUsageRule);	
	}
	
	void removeBackwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract itemUsageRule) {
		if(inventoryCd == null || itemUsageRule == null) return;	
		if(this.checkBackwardItemUsageRules()) return;
		this.backwardItemUsageRules.removeGeneralValue(inventoryCd, itemUsageRule);	
	}
		
	// ================ for itemStockOrderComparators ==========================
	
	void addStockOrderComparator(String inventoryCd,MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		if(inventoryCd == null || comparator == null) return;
		this.initStockOrderComparators();
		this.itemStockOrderComparatorsContainer.addGeneralValue(inventoryCd, comparator);	
	}
	
	void addBaseStockOrderComparator(String inventoryCd, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		if(inventoryCd == null || comparator == null) return;
		this.initStockOrderComparators();
		this.itemStockOrderComparatorsContainer.addBaseValue(inventoryCd, comparator);
	}
	
	void addBaseStockOrderComparator(int index, String inventoryCd, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		if(inventoryCd == null || comparator == null) return;
		this.initStockOrderComparators();
		this.itemStockOrderComparatorsContainer.addBaseValue(index, inventoryCd, comparator);
	}
	
	void addStockOrderComparator(int index, String inventoryCd,MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		if(inventoryCd == null || comparator == null) return;
		this.initStockOrderComparators();
		this.itemStockOrderComparatorsContainer.addGeneralValue(index, inventoryCd, comparator);
	}
	
	void removeStockOrderComparator(String inventoryCd, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		if(inventoryCd == null || comparator == null) return;
		if(this.checkStockOrderComparators()) return;
		this.itemStockOrderComparatorsContainer.removeGeneralValue(inventoryCd, comparator);
	}
	
	boolean checkStockOrderComparators() {
		return this.itemStockOrderComparatorsContainer == null;
	}

	/**
	 * Base values come from getDefaultBaseStockOrderComparator and general values from
	 * getDefaultStockOrderComparator.
	 */
	private void initStockOrderComparators() {
		if(this.itemStockOrderComparatorsContainer == null) {
			this.itemStockOrderComparatorsContainer 
				= new BaseGeneralContainerForKeyItem<>(
					StockOrderComparatorEntryTub.getInstance().getDefaultBaseStockOrderComparator(), 
					StockOrderComparatorEntryTub.getInstance().getDefaultStockOrderComparator());
		}			
	}
	

	/**
	 * Returns the container's non-empty list for the inventory, else the tub's default stock
	 * sequences.
	 */
	List<MultiLevelCompareRuleEntryAbstract<Stock>> getStockOrderComparatorsPerItem(Inventory inventory) {
		if(this.checkStockOrderComparators()) 
			return StockOrderComparatorEntryTub.getInstance().getDefaultStockSequences();

		List<MultiLevelCompareRuleEntryAbstract<Stock>> resultComparators 
			= this.itemStockOrderComparatorsContainer.getValues(inventory);
		
		if(resultComparators != null && !resultComparators.isEmpty()) 
			return resultComparators;
		
		return StockOrderComparatorEntryTub.getInstance().getDefaultStockSequences();
	}
	
	KeyListContainer<MultiLevelCompareRuleEntryAbstract<Stock>> getGeneralStockOrderComparators() {
		if(this.checkStockOrderComparators()) return null;		
		return this.itemStockOrderComparatorsContainer.getGeneral();
	}
	
	// ================ for StockUsabilityChecker ==========================
	
	void addGeneralStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		if(inventoryCd == null || stockUsabilityChecker == null) return;
		this.initStockUsabilityCheckers();
		this.stockUsabilityCheckersContainer.addGeneralValue(inventoryCd, stockUsabilityChecker);
	}
	
	/**
	 * False when the container has never been created, without creating it.
	 */
	boolean isExistGeneralStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {		
		return this.stockUsabilityCheckersContainer != null 
				&& this.stockUsabilityCheckersContainer.containsGeneral(inventoryCd, stockUsabilityChecker);
	}
	
	void removeGeneralStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		if(inventoryCd == null || stockUsabilityChecker == null) return;
		if(this.checkStockUsabilityCheckers()) return;
		this.stockUsabilityCheckersContainer.removeGeneralValue(inventoryCd, stockUsabilityChecker);
	}

	void addUserStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		if(inventoryCd == null || stockUsabilityChecker == null) return;
		this.initStockUsabilityCheckers();
		this.stockUsabilityCheckersContainer.addUserValue(inventoryCd, stockUsabilityChecker);
	}

	/**
	 * Removes the checker from both the user and general parts; base entries stay.
	 */
	void removeStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		if(inventoryCd == null || stockUsabilityChecker == null) return;
		if(this.checkStockUsabilityCheckers()) return;
		this.stockUsabilityCheckersContainer.removeUserValue(inventoryCd, stockUsabilityChecker);
		this.stockUsabilityCheckersContainer.removeGeneralValue(inventoryCd, stockUsabilityChecker);
	}
	
	void addBaseStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		if(inventoryCd == null || stockUsabilityChecker == null) return;
		this.initStockUsabilityCheckers();
		this.stockUsabilityCheckersContainer.addBaseValue(inventoryCd, stockUsabilityChecker);
	}
	
	void removeBaseStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		if(inventoryCd == null || stockUsabilityChecker == null) return;
		if(this.checkStockUsabilityCheckers()) return;
		this.stockUsabilityCheckersContainer.removeBaseValue(inventoryCd, stockUsabilityChecker);
	}
	
	boolean isExistBaseStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {		
		return this.stockUsabilityCheckersContainer != null 
				&& this.stockUsabilityCheckersContainer.containsBase(inventoryCd, stockUsabilityChecker);
	}
	
	boolean checkStockUsabilityCheckers() {
		return this.stockUsabilityCheckersContainer == null;
	}

	/**
	 * Base checkers come from the manager defaults, and the general part starts with an empty
	 * list.
	 */
	private void initStockUsabilityCheckers() {
		if(this.stockUsabilityCheckersContainer == null) {
			this.stockUsabilityCheckersContainer 
				= new BaseGeneralUserContainerForKeyItem<>(
					StockUsabilityCheckerManager.getInstance().getDefaultBaseStockUsabilityChecker(), 
					new ArrayList<StockUsabilityChecker>());
		}			
	}
	
	/**
	 * Returns the container's non-empty list for the inventory, else the manager's default
	 * checkers.
	 */
	List<StockUsabilityChecker> getStockUsabilityCheckerListPerItem(Inventory inventory) {
		if(this.checkStockUsabilityCheckers()) 
			return StockUsabilityCheckerManager.getInstance().getDefaultStockUsabilityCheckers();

		List<StockUsabilityChecker> resultActivityComparators 
			= this.stockUsabilityCheckersContainer.getValues(inventory);
		
		if(resultActivityComparators != null && !resultActivityComparators.isEmpty()) 
			return resultActivityComparators;
		
		return StockUsabilityCheckerManager.getInstance().getDefaultStockUsabilityCheckers();
	}
	
	private KeyListContainer<StockUsabilityChecker> getGeneralStockUsabilityCheckerList() {
		if(this.checkStockUsabilityCheckers()) return null;		
		return this.stockUsabilityCheckersContainer.getGeneral();
	}
	
	private KeyListContainer<StockUsabilityChecker> getUserStockUsabilityCheckerList() {
		if(this.checkStockUsabilityCheckers()) return null;		
		return this.stockUsabilityCheckersContainer.getUser();
	}
	
	/**
	 * Adds the "ProhibitionForLateStock" checker to the general part when late stock is not
	 * allowed and removes it otherwise. Any exception from the lookup or update is caught and
	 * ignored, leaving the checker lists as they were at that point.
	 */
	void setAllowLate(String inventoryCd, boolean allowLate) {
		try {	
			StockUsabilityChecker stockUsabilityChecker
				= StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForLateStock");
			if(!allowLate)  
				this.addGeneralStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
			else
				this.removeGeneralStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
		} catch (Exception e) { }

	}
	
	/**
	 * Returns an unmodifiable view, or an empty map when nothing was set.
	 */
	private Map<String, InventoryUsingPatternSupplierAbstract> getItemUsingPattern() {
		if(this.checkItemUsingPatterns()) return Collections.emptyMap();
		return Collections.unmodifiableMap(this.itemUsingPatterns);
	}
	
	InventoryUsingPatternSupplierAbstract getItemUsingPattern(String inventoryCd) {
		if(this.checkItemUsingPatterns()) return null;
		return this.itemUsingPatterns.get(inventoryCd);
	}
	
	/**
	 * A later pattern for the same inventory code replaces the earlier one.
	 */
	void addItemUsingPattern(String inventoryCd, InventoryUsingPatternSupplierAbstract itemUsingPattern) { 
		if(inventoryCd == null || itemUsingPattern == null) return;
		this.initItemUsingPatterns();
		this.itemUsingPatterns.put(inventoryCd, itemUsingPattern);
	}
	
	void removeItemUsingPattern(String inventoryCd) { 
		if(this.checkItemUsingPatterns()) return;
		this.itemUsingPatterns.remove(inventoryCd);
	}
	
	boolean checkItemUsingPatterns() {
		return this.itemUsingPatterns == null;
	}
	
	void initItemUsingPatterns() { 
		if(this.itemUsingPatterns == null)
			this.itemUsingPatterns = new HashMap<String, InventoryUsingPatternSupplierAbstract>();
	}
	
	/**
	 * Immutable record of one pair-produce setting, stored under its route code.
	 */
	static class PairProduceInfo{
		private final String pairProduceRoute;
		private final String pairProduceItem;
		private final String pairProduceProjectionItem;
		private final Double pairProduceRate;
		
		
		PairProduceInfo(String pairProduceRoute, String pairProduceItem, String pairProduceProjectionItem, double pairProduceRate) {			
			this.pairProduceRoute = pairProduceRoute;
			this.pairProduceItem = pairProduceItem;
			this.pairProduceProjectionItem = pairProduceProjectionItem;
			this.pairProduceRate = pairProduceRate;			
		}
		
		String getPairProduceItem() {
			return pairProduceItem;
		}

		String getPairProduceProjectionItem() {
			return pairProduceProjectionItem;
		}

		Double getPairProduceRate() {
			return pairProduceRate;
		}

		String getPairProduceRoute() {
			return pairProduceRoute;
		}
		
	}
	
	/**
	 * Stores the setting under the route code, then, when both the route and the pair item exist,
	 * gives the route a bom rate of 1.0 minus the pair rate for that item on this order.
	 */
	void addPairProduceInformation(String pairProduceRoute, String pairProduceItem, String pairProduceProjectionItem, double pairProduceRate) {
		if(this.pairProduceInfos == null) {
			this.pairProduceInfos = new HashMap<String, PairProduceInfo>();
		}
		this.pairProduceInfos.put(pairProduceRoute, new PairProduceInfo(pairProduceRoute, pairProduceItem, pairProduceProjectionItem, pairProduceRate));

		// reduce the route's bom rate of the pair item by the pair produce rate
		Route route = getModelManager().getRoute(pairProduceRoute);
		if(route == null) return;

		Inventory inventory = getModelManager().getInventory(pairProduceItem);
		if(inventory == null) return;

		RouteInventoryLink sourceLink = route.getSourceLink(inventory, this.order);
		if(sourceLink != null){
			// Example: a pair rate of 0.3 gives a bom rate of 0.7. The existing source link's bom
			// type is reused; without one the rate is added as BomType.PRODUCING.
			route.addBomRate(this.order, inventory, sourceLink.getBomType(), 1.0 - pairProduceRate);
		}else{
			route.addBomRate(this.order, inventory, BomType.PRODUCING, 1.0 - pairProduceRate);
		}
	}
	
	/**
	 * Merges across checking orders, keeping the first setting seen per route code.
	 */
	Map<String, PairProduceInfo> getPairProduceInfos() {
		final Map<String, PairProduceInfo> orderLevelPairProduceInfos = 
				new HashMap<String, PairProduceInfo>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final Map<String, PairProduceInfo> tempOrderLevelPairProduceInfos 
				= order.getOrderInfo().getMyPairProduceInfos();
			if(tempOrderLevelPairProduceInfos == null || tempOrderLevelPairProduceInfos.isEmpty()) continue;
			
			for(Map.Entry<String, PairProduceInfo> entry : tempOrderLevelPairProduceInfos.entrySet()) {
				String key = entry.getKey();				
				if(!orderLevelPairProduceInfos.containsKey(key)) {
					orderLevelPairProduceInfos.put(key, entry.getValue());
				}
			}
		}	
		
		return orderLevelPairProduceInfos;
	}
	
	boolean hasPairProduceInfos() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyPairProduceInfos()) 
				return true;
		}
		
		return false;
	}
	
	boolean hasPairProduceInfos(String routeCode) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			boolean result = order.getOrderInfo().hasMyPairProduceInfos(routeCode);
			if(result) {
				return true;
			}
		}
		
		return false;
	}	
	
	private boolean hasMyPairProduceInfos() {
		Map<String, PairProduceInfo> tempOrderLevelPairProduceInfos 
		= this.getMyPairProduceInfos();
		return tempOrderLevelPairProduceInfos != null && !tempOrderLevelPairProduceInfos.isEmpty();
	}

	/**
	 * Uses the activity's route code and returns the first pair item found among checking orders,
	 * or null.
	 */
	String getPairProduceItem(Activity activity) {
		String route = activity.getRoute().getCode();
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			PairProduceInfo pairProduceInfo = order.getOrderInfo().getMyPairProduceInfos(route);
			if(pairProduceInfo != null) {
				return pairProduceInfo.getPairProduceItem();
			}
		}
		
		return null;
	}	
	
	private Map<String, PairProduceInfo> getMyPairProduceInfos() {
		if(this.pairProduceInfos != null && !this.pairProduceInfos.isEmpty())
			return Collections.unmodifiableMap(this.pairProduceInfos);
		return null;
	}
	
	private PairProduceInfo getMyPairProduceInfos(String routeCode) {
		if(this.pairProduceInfos == null) return null;
		return this.pairProduceInfos.get(routeCode);
	}
	
	private boolean hasMyPairProduceInfos(String routeCode) {
		return this.getMyPairProduceInfos(routeCode) != null;
	}
	
	/**
	 * Returns a one-entry map from the given inventory to the pair rate of the route, or null when
	 * no checking order has a setting for the route.
	 */
	Map<Inventory, Number> getByProductStockInformation(Route route, Inventory inventory) {
		if(this.hasPairProduceInfos(route.getCode())) {
			Map<Inventory, Number> result = new HashMap<>();	
			PairProduceInfo pairProduceInfo = this.getPairProduceInfos().get(route.getCode());
			result.put(inventory, pairProduceInfo.getPairProduceRate());					
			return result;
		}
		
		return null;
	}

	/**
	 * Returns the projection item of the first matching setting among checking orders, or null.
	 */
	String getProjectionItem(String route) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			PairProduceInfo pairProduceInfo = order.getOrderInfo().getMyPairProduceInfos(route);
			if(pairProduceInfo != null) {
				return pairProduceInfo.getPairProduceProjectionItem();
			}
		}
		
		return null;
	}
	
	/**
	 * The first call for a Bor and priority stores a clone of the model's sections, so later
	 * unions do not change the model's own lists. Later calls union more sections into the stored
	 * list.
	 */
	public void addTimePhasedBorPreference(Bor bor, int linePriority, TimeSectionModel timeSectionModel) {
		if(this.timePhasedBorPriorities == null) {
			this.timePhasedBorPriorities = new HashMap<Bor, TreeMap<Integer, TimeSectionLists>>();
		}
		
		TreeMap<Integer, TimeSectionLists> borPriorities = this.timePhasedBorPriorities.computeIfAbsent(bor, k->new TreeMap<Integer, TimeSectionLists>());
		TimeSectionLists timeSectionLists = borPriorities.get(linePriority);
		if(timeSectionLists == null) {
			timeSectionLists = timeSectionModel.getTimeSections().clone();
			borPriorities.put(linePriority, timeSectionLists); 
		} else {
			timeSectionLists.union(timeSectionModel.getTimeSections());
		}
	}
	
	/**
	 * Returns the first priority other than -1 found among checking orders of type
	 * USE_CHILD_ORDER_CONSTRAINTS, else the Bor's own priority.
	 */
	int getBorPriority(Bor bor, TimeSection timeSection) {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			int myBorPriority = order.getOrderInfo().getMyBorPriority(bor, timeSection);			
			if(myBorPriority != -1) { 
				return myBorPriority;
			}
			
		}
		
		return bor.getPriority();
	}
	
	private Map<Bor, TreeMap<Integer, TimeSectionLists>> getMyTimePhasedBorPriority() {
		return this.timePhasedBorPriorities == null ? null
				: Collections.unmodifiableMap(this.timePhasedBorPriorities);
	}
	
	/**
	 * Merges across checking orders, keeping the first priority map seen per Bor; the maps are
	 * shared, not copied.
	 */
	Map<Bor, TreeMap<Integer, TimeSectionLists>> getTimePhasedBorPriority() {
		final Map<Bor, TreeMap<Integer, TimeSectionLists>> orderLevelTimePhasedBorPriorities = 
				new HashMap<Bor, TreeMap<Integer, TimeSectionLists>>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final Map<Bor, TreeMap<Integer, TimeSectionLists>> tempTimePhasedBorPriorities 
				= order.getOrderInfo().getMyTimePhasedBorPriority();
			if(tempTimePhasedBorPriorities == null || tempTimePhasedBorPriorities.isEmpty()) continue;
			
			for(Map.Entry<Bor, TreeMap<Integer, TimeSectionLists>> entry : tempTimePhasedBorPriorities.entrySet()) {
				Bor key = entry.getKey();				
				if(!orderLevelTimePhasedBorPriorities.containsKey(key)) {
					orderLevelTimePhasedBorPriorities.put(key, entry.getValue());
				}
			}
		}	
		
		return orderLevelTimePhasedBorPriorities;
	}
	
	// returns -1 when no time phased priority covers the time section
	private int getMyBorPriority(Bor bor, TimeSection timeSection) {
		if(this.timePhasedBorPriorities == null || this.timePhasedBorPriorities.isEmpty())
			return -1;
		
		TreeMap<Integer, TimeSectionLists> borPriorities = this.timePhasedBorPriorities.get(bor);
		if(borPriorities == null || borPriorities.isEmpty())
			return -1;
		
		// Only the section's start time is tested. Example: priorities 1 over 08:00–12:00 and 3
		// over 06:00–18:00; a section starting 09:00 gets 1, one starting 14:00 gets 3.
		for (Map.Entry<Integer, TimeSectionLists> entry:borPriorities.entrySet()) {
			TimeSectionLists timeSectionLists = entry.getValue();
			if (timeSectionLists.contains(timeSection.getStartDateTime())){
				return entry.getKey().intValue();
			}
		}
		
		return -1;
	}
	
	/**
	 * A second multiplier for an equal TimeSection key replaces the first.
	 */
	void addProcessTimeMultiplier(Bor bor, TimeSection timeSection, Number multiplier) {
		if(this.processTimeMultipliers == null) {
			this.processTimeMultipliers = new HashMap<Bor, TreeMap<TimeSection, Number>>();
		}
		
		TreeMap<TimeSection,Number> timeSections = this.processTimeMultipliers.get(bor);
		if(timeSections == null) {
			timeSections = new TreeMap<TimeSection,Number>();
		}
		timeSections.put(timeSection, multiplier);
		this.processTimeMultipliers.put(bor, timeSections);
	}
	
	void removeProcessTimeMultiplier(Bor bor, TimeSection timeSection) {
		if(this.processTimeMultipliers == null) return;		
		TreeMap<TimeSection, Number> timeSections = this.processTimeMultipliers.get(bor);
		if(timeSections == null) return;
		timeSections.remove(timeSection);
	}
	
	void removeProcessTimeMultiplier(Bor bor) { 
		if(this.processTimeMultipliers == null) return;		
		this.processTimeMultipliers.remove(bor);
	}
	
	/**
	 * Fills every gap in the Bor's sections with factor 1.0 from plan begin to the plan end and
	 * trims overlaps. Example: plan 00:00–24:00, sections 06:00–10:00 and 09:00–12:00; the first
	 * is cut to 06:00–09:00 and 1.0 sections are added for 00:00–06:00 and 12:00–24:00.
	 */
	void organizeProcessTimeMultipliers(Bor bor) {
		if(this.processTimeMultipliers == null) return;
		TreeMap<TimeSection, Number> treeMap = this.processTimeMultipliers.get(bor);
		if(treeMap == null || treeMap.isEmpty()) return;
		
		LocalDateTime beginDateTime = this.getModelManager().getPlanBeginDateTime();
		TreeMap<TimeSection, Number> defaultMultipliersTimeSectionMap = new TreeMap<TimeSection, Number>();
		TimeSection prevTimeSection = null;
		for(TimeSection eachTimeSection: treeMap.keySet()) {
			if(prevTimeSection == null) {
				// A leading 1.0 section is added only when the first section starts after plan
				// begin.
				if(eachTimeSection.getStartDateTime().isAfter(beginDateTime)) {						
					defaultMultipliersTimeSectionMap.put(new TimeSection(beginDateTime, eachTimeSection.getStartDateTime()), 1.0);
				}
				prevTimeSection = eachTimeSection;
				continue;
			} 
			
			if(eachTimeSection.getStartDateTime().isAfter(prevTimeSection.getEndDateTime())) {
				defaultMultipliersTimeSectionMap.put(new TimeSection(prevTimeSection.getEndDateTime(), eachTimeSection.getStartDateTime()), 1.0);
			} else if(prevTimeSection.getEndDateTime().isAfter(eachTimeSection.getStartDateTime())) {				
				// On overlap the earlier section's end is moved back to the later section's start.
				prevTimeSection.setEndDateTime(eachTimeSection.getStartDateTime());
			}
			
			prevTimeSection = eachTimeSection;
		}
		
		if(this.getModelManager().getPlanEndDateTime().isAfter(prevTimeSection.getEndDateTime())) {
			defaultMultipliersTimeSectionMap.put(new TimeSection(prevTimeSection.getEndDateTime(), this.getModelManager().getPlanEndDateTime()), 1.0);
		}
		
		// Fill sections are collected separately and merged after the loop so the map is not
		// changed while its keys are iterated.
		treeMap.putAll(defaultMultipliersTimeSectionMap);
		
	}
	
	/**
	 * The meta work order and meta demand return only their own multipliers. Any other order
	 * resolves each Bor on its inventory's previous routes; because resolution falls back to the
	 * one-entry default map, every collected Bor appears in the result.
	 */
	Map<Bor, TreeMap<TimeSection, Number>> getProcessTimeMultipliers() {
		ModelManager manager = ((Model) this.order).getModelManager();
		if(this.order == manager.getMetaWorkOrder() || this.order == manager.getMetaDemand()) {
			return this.getMyProcessTimeMultipliers();
		} else {
			final Map<Bor, TreeMap<TimeSection, Number>> orderLevelProcessTimeMultipliers = 
					new HashMap<Bor, TreeMap<TimeSection, Number>>();			
			Collection<Bor> bors = this.collectBors();			
			for(Bor eachBor : bors) {
				if(orderLevelProcessTimeMultipliers.containsKey(eachBor)) continue;
				TreeMap<TimeSection, Number> tempOrderLevelProcessTimeMultipliers = getProcessTimeMultipliers(eachBor);
				if(tempOrderLevelProcessTimeMultipliers == null || tempOrderLevelProcessTimeMultipliers.isEmpty()) continue;
				
				orderLevelProcessTimeMultipliers.put(eachBor, tempOrderLevelProcessTimeMultipliers);			
			}
			
			return orderLevelProcessTimeMultipliers;
		}
		
		
	}
	
	/**
	 * Gathers the Bors of every route in every list from Models.prevAllRoutes; an order without
	 * inventory yields an empty list.
	 */
	private Collection<Bor> collectBors() {
		Inventory inventory = this.order.getInventory();
		if(inventory == null) return Collections.emptyList();
		
		List<List<Route>> allRoutes = Models.prevAllRoutes(inventory);
		Collection<Bor> allBors = new ArrayList<Bor>();
		for(List<Route> routes : allRoutes) {
			for(Route eachRoute : routes) {
				allBors.addAll(eachRoute.getBors());
			}
		}
		
		return allBors;
	}
	
	/**
	 * Element 1 of the info array is the multiplier map.
	 */
	TreeMap<TimeSection, Number> getProcessTimeMultipliers(Bor bor) {
		return (TreeMap<TimeSection, Number>) this.getProcessTimeMultipliersInfo(bor)[1];
	}
	
	/**
	 * Never returns null: when no checking order has data, the START_DATE_BASED type and the
	 * static default map are returned.
	 */
	Object[] getProcessTimeMultipliersInfo(Bor bor) {
		Object[] result = this.getProcessTimeMultipliersInfoLocal(bor);		
		if(result != null) return result;
		
		return new  Object[]{ProcessTimeMultiplierType.START_DATE_BASED, defaultProcessTimeMultiplier};
	}
	
	ProcessTimeMultiplierType getProcessTimeMultiplierType(Bor bor) {
		return (ProcessTimeMultiplierType) this.getProcessTimeMultipliersInfo(bor)[0];
	}
	
	/**
	 * For each checking order, a map for the Bor itself is tried before the map for
	 * bor.getBorForRouteAll(). The type returned with a map may be null if none was registered for
	 * that Bor.
	 */
	private Object[] getProcessTimeMultipliersInfoLocal(Bor bor) {		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			TreeMap<TimeSection, Number> timeSectionMap = order.getOrderInfo().getMyProcessTimeMultiplierInformation(bor);			
			if(timeSectionMap != null && !timeSectionMap.isEmpty()) {
				ProcessTimeMultiplierType myProcessTimeMultiplierType = order.getOrderInfo().getMyProcessTimeMultiplierType(bor);
				return new  Object[]{myProcessTimeMultiplierType, timeSectionMap};
			}
			
			Bor allRouteBor = bor.getBorForRouteAll();
			if(allRouteBor == null) continue;
			
			timeSectionMap = order.getOrderInfo().getMyProcessTimeMultiplierInformation(allRouteBor);
			if(timeSectionMap != null && !timeSectionMap.isEmpty()) {
				ProcessTimeMultiplierType myProcessTimeMultiplierType = order.getOrderInfo().getMyProcessTimeMultiplierType(allRouteBor);
				return new  Object[]{myProcessTimeMultiplierType, timeSectionMap};
			}
		}
		
		return null;
	}
	
	private ProcessTimeMultiplierType getMyProcessTimeMultiplierType(Bor bor) {
		if(this.processTimeMultiplierTypes == null) return null;		
		return this.processTimeMultiplierTypes.get(bor);
	}
	
	/**
	 * Only the first type registered for a Bor is kept; later calls do not overwrite it.
	 */
	void addProcessTimeMultiplierType(Bor bor, ProcessTimeMultiplierType type) {
		if(this.processTimeMultiplierTypes == null) {
			this.processTimeMultiplierTypes = new  HashMap<Bor, ProcessTimeMultiplierType>();
		}
		if(!this.processTimeMultiplierTypes.containsKey(bor)) {
			this.processTimeMultiplierTypes.put(bor, type);
		}
	}
	
	/**
	 * A single section with factor 1.0 returns 1.0 at once. Otherwise the first section in
	 * TimeSection order that contains dateTime gives the factor; no match also returns 1.0.
	 * Example: sections 00–06 at 1.0 and 06–12 at 1.5 give 1.5 at 08:00.
	 */
	Number getProcessTimeMultiplier(LocalDateTime dateTime, Bor bor) {
		
		TreeMap<TimeSection, Number>  timeSectionMap = this.getProcessTimeMultipliers(bor);
		if(timeSectionMap.size() == 1 && timeSectionMap.values().iterator().next().doubleValue() == 1.0) {
			return 1.0;
		}
		
		
		for(Map.Entry<TimeSection,Number> entry:timeSectionMap.entrySet()) {
			TimeSection timeSection = entry.getKey();			
			if(timeSection.contains(dateTime)) {		
				return entry.getValue();
			}
		}
		
		return 1.0;
	}
	
	/**
	 * Returns an unmodifiable view, or an empty map when nothing was set.
	 */
	private Map<Bor, TreeMap<TimeSection, Number>> getMyProcessTimeMultipliers() { 
		if(this.processTimeMultipliers == null || this.processTimeMultipliers.isEmpty()) return Collections.emptyMap();
		return Collections.unmodifiableMap(this.processTimeMultipliers);
	}
	
	boolean hasProcessTimeMultiplierInfo() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyProcessTimeMultipliers()) 
				return true;
		}
		
		return false;		
	}
	
	private boolean hasMyProcessTimeMultipliers() {
		Map<Bor, TreeMap<TimeSection, Number>> result = this.getMyProcessTimeMultipliers();
		return result != null && !result.isEmpty();
	}
	
	boolean hasProcessTimeMultiplier(Bor bor) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyProcessTimeMultiplier(bor)) 
				return true;
		}
		
		return false;		
	}
	
	/**
	 * Also counts a map stored for bor.getBorForRouteAll(), matching the lookup order of
	 * getProcessTimeMultipliersInfoLocal.
	 */
	private boolean hasMyProcessTimeMultiplier(Bor bor) {
		return this.getMyProcessTimeMultiplierInformation(bor) != null
				|| this.getMyProcessTimeMultiplierInformation(bor.getBorForRouteAll()) != null;
	}
	
	TreeMap<TimeSection, Number> getMyProcessTimeMultiplierInformation(Bor bor) { 
		if(this.processTimeMultipliers == null) return null;		
		return this.processTimeMultipliers.get(bor);
	}
	
	/**
	 * Null inventories and inventories whose item type is not a material are ignored; the same
	 * material can be added to a route more than once.
	 */
	void addUsableMaterial(Route route, Inventory inventory) {
		if(inventory == null || !inventory.getItemType().isMaterial()) return;
		if(this.usableMaterials == null) {
			this.usableMaterials = new HashMap<Route, List<Inventory>>();
		}
		
		List<Inventory> materials = this.usableMaterials.computeIfAbsent(route, k -> new ArrayList<Inventory>());
		materials.add(inventory);		
	}
	
	/**
	 * A route with no material list in any checking order accepts every inventory.
	 */
	boolean isUsableMaterial(Route route, Inventory inventory) {
		if(!this.hasUsableMaterial(route)) return true;
		
		return this.getUsableMaterials(route).contains(inventory);
	}
	
	/**
	 * Merges across checking orders of type USE_CHILD_ORDER_CONSTRAINTS, keeping the first
	 * material list seen per route.
	 */
	private Map<Route, List<Inventory>> getUsableMaterials() {
		final Map<Route, List<Inventory>> orderLevelUsableMaterials = 
				new HashMap<Route, List<Inventory>>();
		
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order: checkingOrders) {
			final Map<Route, List<Inventory>> tempOrderLevelUsableMaterials 
				= order.getOrderInfo().getMyUsableMaterials();
			if(tempOrderLevelUsableMaterials.isEmpty()) continue;
			
			for(Map.Entry<Route, List<Inventory>> entry : tempOrderLevelUsableMaterials.entrySet()) {
				Route route = entry.getKey();				
				if(!orderLevelUsableMaterials.containsKey(route)) {
					orderLevelUsableMaterials.put(route, entry.getValue());
				}
			}
		}	
		
		if(!orderLevelUsableMaterials.isEmpty()) return orderLevelUsableMaterials;
		
		return Collections.emptyMap();
	}
	
	/**
	 * Returns a shallow copy, or an empty map when nothing was set.
	 */
	private Map<Route, List<Inventory>> getMyUsableMaterials() {
		if(this.usableMaterials != null && !this.usableMaterials.isEmpty()) 
			return new HashMap<Route, List<Inventory>>(this.usableMaterials);
		return Collections.emptyMap();
	}
	
	List<Inventory> getUsableMaterials(Route route) {
		Map<Route, List<Inventory>> usableMaterial = this.getUsableMaterials();
		List<Inventory> result = usableMaterial.get(route);
		if(result != null && !result.isEmpty()) return result;
		return Collections.emptyList();
	}
	
	boolean hasUsableMaterial(Route route) {
		List<Inventory> materials = this.getUsableMaterials(route);
		return materials != null && !materials.isEmpty();
	}
	
	@Override
	public String toString() {
		return this.order.getCode();
	}

	boolean isIgnoreLineSynchronization() {
		return isIgnoreLineSynchronization;
	}
	
	void setIgnoreLineSynchronization(boolean isIgnoreLineSynchronization) {
		this.isIgnoreLineSynchronization = isIgnoreLineSynchronization;
	}
	
	/**
	 * Stored in a HashSet, so adding the same stock twice has no further effect.
	 */
	void addUsableStock(Stock stock) {
		if(this.usableStocks == null)
			this.usableStocks = new HashSet<Stock>();
		this.usableStocks.add(stock);
	}
	
	void removeUsableStock(Stock stock) {
		if(this.usableStocks == null) return;
		this.usableStocks.remove(stock);
	}
	
	boolean hasUsableStockSetting() {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order : checkingOrders) {
			if(order.getOrderInfo().hasMyUsableStockSetting()) 
				return true;
		}
		
		return false;	
	}
	
	private boolean hasMyUsableStockSetting() {
		return (this.usableStocks != null && !this.usableStocks.isEmpty())
				|| (this.unusableStocks != null && !this.unusableStocks.isEmpty());
	}
	
	/**
	 * True as soon as any checking order of type USE_CHILD_ORDER_CONSTRAINTS accepts the stock,
	 * which includes any order with no allow set at all.
	 */
	boolean hasUsableStock(Stock stock) {
		List<Order> checkingOrders = this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for (Order order : checkingOrders) {
			if (order.getOrderInfo().hasMyUsableStock(stock))
				return true;
		}
		
		return false;	
	}
	
	/**
	 * An empty or absent allow set accepts every stock.
	 */
	private boolean hasMyUsableStock(Stock stock) {
		if(this.usableStocks == null || this.usableStocks.isEmpty()) 
			return true;
		
		return this.usableStocks.contains(stock);
	}
	
	void clearUsableStock() {
		this.usableStocks = null;
	}
	
	
	void addUnusableStock(Stock stock) {
		if(this.unusableStocks == null)
			this.unusableStocks = new HashSet<Stock>();
		this.unusableStocks.add(stock);
	}
	
	void removeUnusableStock(Stock stock) {
		if(this.unusableStocks == null) return;
		this.unusableStocks.remove(stock);
	}
	
	boolean hasUnusableStock(Stock stock) {
		List<Order> checkingOrders 
			= this.order.getCheckingOrders(OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS);
		for(Order order : checkingOrders) {
			if(order.getOrderInfo().hasMyUnusableStock(stock)) 
				return true;
		}
		
		return false;	
	}
	
	/**
	 * An empty or absent deny set rejects nothing.
	 */
	private boolean hasMyUnusableStock(Stock stock) {
		if(this.unusableStocks == null || this.unusableStocks.isEmpty()) 
			return false;
		
		return this.unusableStocks.contains(stock);
	}
	
	void clearUnusableStock() {
		this.unusableStocks = null;
	}
	
	/**
	 * The deny test wins over the allow test. Example: one checking order allows only S1 and
	 * another denies S1; isUsableStock(S1) is false.
	 */
	boolean isUsableStock(Stock stock) {
		boolean isUsable = this.hasUsableStock(stock);
		
		if(this.hasUnusableStock(stock)) {
			isUsable = false;
		}
		
		return 	isUsable;
	}
	
	/**
	 * Returns false when the source has no checker container. All of the source's general checkers
	 * are added, while user checkers are copied only for inventory codes that have no user entry
	 * here yet.
	 */
	boolean copyStockUsabilityChecker(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkStockUsabilityCheckers()) return false;
		
		for(Map.Entry<String, List<StockUsabilityChecker>> entry 
				: sourceOrderInfo.getGeneralStockUsabilityCheckerList().getEntrySet()) {
			String key = entry.getKey();
			List<StockUsabilityChecker> checkers = entry.getValue();
			for(StockUsabilityChecker checker : checkers) {				
				this.addGeneralStockUsabilityChecker(key, checker);
			}			
		}
		
		for(Map.Entry<String, List<StockUsabilityChecker>> entry 
				: sourceOrderInfo.getUserStockUsabilityCheckerList().getEntrySet()) {
			String key = entry.getKey();
			List<StockUsabilityChecker> checkers = entry.getValue();
			if(this.checkStockUsabilityCheckers() || !this.stockUsabilityCheckersContainer.containsUserKey(key)) {
				for(StockUsabilityChecker checker : checkers) {				
					this.addUserStockUsabilityChecker(key, checker);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Copies the source's general comparators only for inventory codes with no general entry here,
	 * inserting each at its original index so the source order is kept.
	 */
	boolean copyStockOrderComparator(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkStockOrderComparators()) return false;
		
		for(Map.Entry<String, List<MultiLevelCompareRuleEntryAbstract<Stock>>> entry 
				: sourceOrderInfo.getGeneralStockOrderComparators().getEntrySet()) {
			String key = entry.getKey();
			List<MultiLevelCompareRuleEntryAbstract<Stock>> comparators = entry.getValue();
			if(this.checkStockOrderComparators() || !this.itemStockOrderComparatorsContainer.containsGeneralKey(key)) {
				int i = 0;
				for(MultiLevelCompareRuleEntryAbstract<Stock> comparator : comparators) {				
					this.addStockOrderComparator(i, key, comparator);	
					i++;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns false when the source has no forward production rules; otherwise copies general
	 * rules per inventory code not already present here, keeping their order through explicit
	 * indices.
	 */
	boolean copyForwardProductionRule(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkForwardProductionRules()) return false;
		
		for(Map.Entry<String, List<ItemProviderComparatorEntryAbstract>> entry 
				: sourceOrderInfo.getGeneralForwardProductionRules().getEntrySet()) {
			String key = entry.getKey();
			List<ItemProviderComparatorEntryAbstract> comparators = entry.getValue();
			if(this.checkForwardProductionRules() || !this.forwardProductionRules.containsGeneralKey(key)) {
				int i = 0;
				for(ItemProviderComparatorEntryAbstract comparator : comparators) {				
					this.addForwardProductionRule(key, i, comparator);	
					i++;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Same copy rule as copyForwardProductionRule for the backward production container.
	 */
	boolean copyBackwardProductionRule(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkBackwardProductionRules()) return false;
		
		for(Map.Entry<String, List<ItemProviderComparatorEntryAbstract>> entry 
				: sourceOrderInfo.getGeneralBackwardProductionRules().getEntrySet()) {
			String key = entry.getKey();
			List<ItemProviderComparatorEntryAbstract> comparators = entry.getValue();
			if(this.checkBackwardProductionRules() || !this.backwardProductionRules.containsGeneralKey(key)) {
				int i = 0;
				for(ItemProviderComparatorEntryAbstract comparator : comparators) {				
					this.addBackwardProductionRule(key, i, comparator);	
					i++;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Same copy rule for forward item usage rules.
	 */
	boolean copyForwardItemUsageRule(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkForwardItemUsageRules()) return false;
		
		for(Map.Entry<String, List<ItemProviderComparatorEntryAbstract>> entry 
				: sourceOrderInfo.getGeneralForwardItemUsageRules().getEntrySet()) {
			String key = entry.getKey();
			List<ItemProviderComparatorEntryAbstract> comparators = entry.getValue();
			if(this.checkForwardItemUsageRules() || !this.forwardItemUsageRules.containsGeneralKey(key)) {
				int i = 0;
				for(ItemProviderComparatorEntryAbstract comparator : comparators) {				
					this.addForwardItemUsageRule(key, i, comparator);	
					i++;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Same copy rule for backward item usage rules.
	 */
	boolean copyBackwardItemUsageRule(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkBackwardItemUsageRules()) return false;
		
		for(Map.Entry<String, List<ItemProviderComparatorEntryAbstract>> entry 
				: sourceOrderInfo.getGeneralBackwardItemUsageRules().getEntrySet()) {
			String key = entry.getKey();
			List<ItemProviderComparatorEntryAbstract> comparators = entry.getValue();
			if(this.checkBackwardItemUsageRules() || !this.backwardItemUsageRules.containsGeneralKey(key)) {
				int i = 0;
				for(ItemProviderComparatorEntryAbstract comparator : comparators) {				
					this.addBackwardItemUsageRule(key, i, comparator);
					i++;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Same copy rule for forward resource selection rules, keyed by route code.
	 */
	boolean copyForwardResourceSelectionRule(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkForwardResourceSelectionRules()) return false;
		
		for(Map.Entry<String, List<ItemProviderComparatorEntryAbstract>> entry 
				: sourceOrderInfo.getGeneralForwardResourceSelectionRules().getEntrySet()) {
			String key = entry.getKey();
			List<ItemProviderComparatorEntryAbstract> comparators = entry.getValue();
			if(this.checkForwardResourceSelectionRules() || !this.forwardResourceSelectionRules.containsGeneralKey(key)) {
				int i = 0;
				for(ItemProviderComparatorEntryAbstract comparator : comparators) {				
					this.addForwardResourceSelectionRule(i, key, comparator);	
					i++;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Same copy rule for backward resource selection rules, keyed by route code.
	 */
	boolean copyBackwardResourceSelectionRule(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkBackwardResourceSelectionRules()) return false;
		
		for(Map.Entry<String, List<ItemProviderComparatorEntryAbstract>> entry 
				: sourceOrderInfo.getGeneralBackwardResourceSelectionRules().getEntrySet()) {
			String key = entry.getKey();
			List<ItemProviderComparatorEntryAbstract> comparators = entry.getValue();
			if(this.checkBackwardResourceSelectionRules() || !this.backwardResourceSelectionRules.containsGeneralKey(key)) {
				int i = 0;
				for(ItemProviderComparatorEntryAbstract comparator : comparators) {				
					this.addBackwardResourceSelectionRule(i, key, comparator);	
					i++;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Copies only patterns whose inventory code is not already present here; returns false when
	 * the source has none.
	 */
	boolean copyItemUsingPatterns(Order sourceOrder) {
		OrderInfo sourceOrderInfo = sourceOrder.getOrderInfo();
		if(sourceOrderInfo.checkItemUsingPatterns()) return false;
		
		for(Map.Entry<String, InventoryUsingPatternSupplierAbstract> entry 
			: sourceOrderInfo.getItemUsingPattern().entrySet()) {
			String key = entry.getKey();	
			if(this.checkItemUsingPatterns() || !this.itemUsingPatterns.containsKey(key)) {
				this.addItemUsingPattern(key, entry.getValue());
			}
		}
		
		return true;
	}
	
	/**
	 * Each constant carries a short code; MATERIAL and BOTH enable partial delivery for material,
	 * DUE_DATE and BOTH for due date.
	 */
	public enum PartialDeliveryType {
		MATERIAL("M"),
		DUE_DATE("D"),
		BOTH("B"),
		NONE("");

		private final String value;

		PartialDeliveryType(String value) {
			this.value = value;
		}
		
		public static String getMaterialTypeValue() {
	        return MATERIAL.value;
	    }
		public static String getDueDateTypeValue() {
	        return DUE_DATE.value;
	    }
		public String value() {
	        return value;
	    }
		
		/**
		 * Null or blank text gives NONE. Otherwise the text is matched against each constant's
		 * code first, then against the constant name, so "M" and "MATERIAL" both give MATERIAL.
		 * Anything else throws IllegalArgumentException listing the valid codes.
		 */
		public static PartialDeliveryType getPartialDeliveryType(final String relationStr) {
			if(relationStr == null || relationStr.trim().isEmpty()) return NONE;

			for(PartialDeliveryType type: PartialDeliveryType.values()) {
				if(type.value().equals(relationStr)) {
					return type;
				}		
			}

			try {
				return PartialDeliveryType.valueOf(relationStr);
			}catch(IllegalArgumentException ex) {
				String str = "Cannot find a PartialDeliveryType value ("+relationStr+") in (" 
						+ Arrays.stream(values()).map(PartialDeliveryType::value).collect(Collectors.joining(", "))+") ";
				throw new IllegalArgumentException(str);
			}
		}
				
		/**
		 * Codes in declaration order of the constants.
		 */
		public static List<String> getPartialDeliveryTypeValues(){
			List<String> typeValues = new ArrayList<String>();
			for(PartialDeliveryType type: PartialDeliveryType.values()) {
				typeValues.add(type.value());			
			}
			return typeValues;
		}		
	}
	
	/**
	 * Falls back to NONE through the blank-text branch of getPartialDeliveryType when unset.
	 */
	PartialDeliveryType getPartialDeliveryType() {		
		return this.partialDeliveryType == null ? PartialDeliveryType.getPartialDeliveryType(""): this.partialDeliveryType;    
	}	
	
	void setPartialDeliveryType(PartialDeliveryType partialDeliveryType) {
		this.partialDeliveryType = partialDeliveryType;
	}
	
	void copyPartialDeliveryType(OrderInfo orderInfo) {
		this.partialDeliveryType = orderInfo.partialDeliveryType;
	}	
	
	/**
	 * Throws IllegalArgumentException for text that matches no code or constant name.
	 */
	boolean isPartialDeliveryTypeForMaterial(String partialDeliveryType) {
		PartialDeliveryType checkType = PartialDeliveryType.getPartialDeliveryType(partialDeliveryType);
		return checkType == PartialDeliveryType.MATERIAL || checkType == PartialDeliveryType.BOTH;	
	}
	
	boolean isUsePartialDeliveryForMaterial() {		
		return isPartialDeliveryTypeForMaterial(getPartialDeliveryType().value());
	}
	
	boolean isPartialDeliveryTypeForDueDate(String partialDeliveryType) {
		PartialDeliveryType checkType = PartialDeliveryType.getPartialDeliveryType(partialDeliveryType);
		return checkType == PartialDeliveryType.DUE_DATE || checkType == PartialDeliveryType.BOTH;	
	}
	
	boolean isUsePartialDeliveryForDueDate() {
		return isPartialDeliveryTypeForDueDate(getPartialDeliveryType().value());
	}
	
	double getMyEfficiencyRate() {
		return this.efficiencyRate;
	}
	
	/**
	 * Returns the first positive rate among checking orders; zero or negative values count as
	 * unset, and 1.0 is the default.
	 */
	double getEfficiencyRate() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			double myEfficiencyRate = order.getOrderInfo().getMyEfficiencyRate();
			if(myEfficiencyRate > 0) {
				return myEfficiencyRate;
			}
		}
		
		return 1.0;
	}
	
	void setEfficiencyRate(double efficiencyRate) {
		this.efficiencyRate = efficiencyRate;
	}
	
	void copyEfficiencyRate(OrderInfo orderInfo) {
		this.efficiencyRate = orderInfo.efficiencyRate;
	}
	
	void setPossibleStartDateTime(LocalDateTime possibleStartDateTime) {
		this.possibleStartDateTime = possibleStartDateTime;
	}
	
	void setPossibleEndDateTime(LocalDateTime possibleEndDateTime) {
		this.possibleEndDateTime = possibleEndDateTime;
	}
	
	LocalDateTime getMyPossibleStartDateTime() {
		return this.possibleStartDateTime;
	}
	
	LocalDateTime getMyPossibleEndDateTime() {
		return this.possibleEndDateTime;
	}
		
	/**
	 * Returns the first checking order's start time that is after the plan start; earlier or equal
	 * values are skipped rather than clamped. Example: plan start 08:00 with values 07:00 then
	 * 10:00 gives 10:00.
	 */
	LocalDateTime getPossibleStartDateTime() {
		LocalDateTime planStartDateTime = this.getModelManager().getPlanStartDateTime();
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			LocalDateTime possibleStartDateTime = order.getOrderInfo().getMyPossibleStartDateTime();
			if(possibleStartDateTime != null && possibleStartDateTime.isAfter(planStartDateTime)) {
				return possibleStartDateTime;
			}
		}
		
		return planStartDateTime;
	}
	
	/**
	 * Returns the first checking order's end time that is before the plan end; later or equal
	 * values are skipped, and the plan end is the default.
	 */
	LocalDateTime getPossibleEndDateTime() {
		LocalDateTime planEndDateTime = this.getModelManager().getPlanEndDateTime();
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			LocalDateTime possibleEndDateTime = order.getOrderInfo().getMyPossibleEndDateTime();
			if(possibleEndDateTime != null && possibleEndDateTime.isBefore(planEndDateTime)) {
				return possibleEndDateTime;
			}
		}
		
		return planEndDateTime;
	}	
	
	void setOrderType(String orderType) {
		this.orderType =orderType;
	}
	
	/**
	 * Resolves over the caller's list instead of this order's checking orders; returns null when
	 * none is set.
	 */
	String getOrderType(List<Order> checkingOrders) {
		for(Order order: checkingOrders) {
			String myOrderType = order.getOrderInfo().getMyOrderType();
			if(myOrderType != null) {
				return myOrderType;
			}
		}
		
		return null;
	}
	
	String getMyOrderType() {
		return this.orderType;
	}
	
	/**
	 * Creates the Bor's record on first use and overwrites all three values on every call.
	 */
	void setBorLotSize(Bor bor, double borMinLotSize, double borMaxLotSize, double borMultipleLotSize) {
		if(this.borLotSizeInfos == null) {
			this.borLotSizeInfos = new HashMap<Bor, MyBorLotSize>();
		}
		
		MyBorLotSize myBorLotSize = this.borLotSizeInfos.get(bor);
		if(myBorLotSize == null) {
			myBorLotSize = new MyBorLotSize();
			this.borLotSizeInfos.put(bor, myBorLotSize);
		}
		
		myBorLotSize.setBorLotSize(borMinLotSize, borMaxLotSize, borMultipleLotSize);
	}
	
	/**
	 * The first checking order with a record for the Bor decides; 0 is returned when none has one.
	 */
	double getBorMinLotSize(Bor bor) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			Object result = order.getOrderInfo().getMyBorMinLotSize(bor);
			if(result != null) {
				return (double) result;
			}
		}
		
		return 0;
	}
	
	private Object getMyBorMinLotSize(Bor bor) {
		if(this.borLotSizeInfos == null) return null;
		MyBorLotSize borLotSize = this.borLotSizeInfos.get(bor);
		if(borLotSize == null) return null;
		return borLotSize.getBorMinLotSize();
	}
	
	double getBorMaxLotSize(Bor bor) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			Object result = order.getOrderInfo().getMyBorMaxLotSize(bor);
			if(result != null) {
				return (double) result;
			}
		}
		
		return 0;
	}
	
	private Object getMyBorMaxLotSize(Bor bor) {
		if(this.borLotSizeInfos == null) return null;
		MyBorLotSize borLotSize = this.borLotSizeInfos.get(bor);
		if(borLotSize == null) return null;
		return borLotSize.getBorMaxLotSize();
	}
	
	double getBorMultipleLotSize(Bor bor) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			Object result = order.getOrderInfo().getMyBorMultipleLotSize(bor);
			if(result != null) {
				return (double) result;
			}
		}
		
		return 0;
	}
	
	private Object getMyBorMultipleLotSize(Bor bor) {
		if(this.borLotSizeInfos == null) return null;
		MyBorLotSize borLotSize = this.borLotSizeInfos.get(bor);
		if(borLotSize == null) return null;
		return borLotSize.getBorMultipleLotSize();
	}
	
	/**
	 * Local only; no checking-order resolution.
	 */
	String getBatchGroup(Route route) {
		return this.batchGroups == null ? null : this.batchGroups.get(route);
	}
	
	void addBatchGroup(Route route, String batchGroup) {
		if(this.batchGroups == null) {
			this.batchGroups = new LinkedHashMap<Route, String>();
		}
		
		this.batchGroups.put(route, batchGroup);
	}
	
	/**
	 * Distinct group ids in the order their routes were first added.
	 */
	Set<String> getBatchGroups() {
		if(this.batchGroups == null) return Collections.emptySet();
		return new LinkedHashSet<String>(this.batchGroups.values());
	}
	
	/**
	 * Collects routes whose group equals groupId, in insertion order.
	 */
	Set<Route> getBatchGroupRoute(String groupId) {
		if(this.batchGroups == null) return Collections.emptySet();
		
		Set<Route> batchGroupRouteInfos = new LinkedHashSet<>();
		for (Map.Entry<Route, String> entry : this.batchGroups.entrySet()) {
			if (entry.getValue().equals(groupId)) {
				batchGroupRouteInfos.add(entry.getKey());
			}
		}

		return batchGroupRouteInfos;
	}
	
	
	private static class MyBorLotSize {
		private double borMinLotSize = 0.0d;
		private double borMaxLotSize = 0.0d;
		private double borMultipleLotSize = 0.0d;
		
		/**
		 * A minimum larger than the maximum is lowered to the maximum. Example: min 10, max 5,
		 * multiple 2 stores min 5, max 5, multiple 2.
		 */
		private void setBorLotSize(double borMinLotSize, double borMaxLotSize, double borMultipleLotSize) {
			if(borMinLotSize > borMaxLotSize) {
				borMinLotSize = borMaxLotSize;
			}
			
			this.borMinLotSize = borMinLotSize;
			this.borMaxLotSize = borMaxLotSize;
			this.borMultipleLotSize = borMultipleLotSize;
		}
		
		public double getBorMinLotSize() {
			return borMinLotSize;
		}
		public double getBorMaxLotSize() {
			return borMaxLotSize;
		}
		public double getBorMultipleLotSize() {
			return borMultipleLotSize;
		}
	}
	
	/**
	 * A null decider is ignored, so once set the decider cannot be cleared back to the default
	 * through this method.
	 */
	void setLatenessDecider(LatenessDecider latenessDecider) {
		if(latenessDecider != null)
			this.latenessDecider = latenessDecider;
	}

	LatenessDecider getLatenessDecider() {
		return this.latenessDecider == null ? DEFAULT_LATENESS_DECIDER : this.latenessDecider;
	}
	
	/**
	 * The route is looked up by code and the action added to that route's set, so equal actions
	 * are stored once.
	 */
	void addActivityCompleteAction(String routeCode, ActivityCompleteAction betweenRouteAction) {
		if (activityCompleteActionByRoute == null)
			activityCompleteActionByRoute = new HashMap<Route, Set<ActivityCompleteAction>>();

		Route route = getRoute(routeCode);
		Set<ActivityCompleteAction> betweenRoutesActions = activityCompleteActionByRoute.computeIfAbsent(route,
				k -> new HashSet<ActivityCompleteAction>());

		betweenRoutesActions.add(betweenRouteAction);
	}
	
	void removeActivityCompleteAction(String routeCode) {
		if(activityCompleteActionByRoute == null) {
			return;
		}
		
		Route route = this.getRoute(routeCode);
		
		activityCompleteActionByRoute.remove(route);
	}
	
	/**
	 * Returns the first non-empty action set for the route among checking orders, as an
	 * unmodifiable view, or an empty set.
	 */
	Collection<ActivityCompleteAction> getActivityCompleteActions(String routeCode) {
		Route route = getRoute(routeCode);
				
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {			
			Collection<ActivityCompleteAction> actions 
				= order.getOrderInfo().getActivityCompleteAction(route);
			
			if(actions != null && !actions.isEmpty()) return actions;			
		}
		
		return Collections.emptySet();		
	}
	
	
	void clearActivityCompleteAction() {
		this.activityCompleteActionByRoute = null;
	}
		
	private Collection<ActivityCompleteAction> getActivityCompleteAction(Route route) {
		if(this.activityCompleteActionByRoute == null) return null;
		final Set<ActivityCompleteAction> actions = this.activityCompleteActionByRoute.get(route);
		if(actions != null) {
			return Collections.unmodifiableSet(actions);
		}
		
		return null;
	}
	
	private Route getRoute(String routeCode) {
		return this.getModelManager().getRoute(routeCode);
	}
	
	/* InterBorExtraTime start */
	private MultiKeyMap<Bor, ExtraTimeInfo>interBorExtraTimeInfos;
	
	/**
	 * The inter-Bor extra times are stored in interBorExtraTimeInfos keyed by (from Bor, to Bor);
	 * this returns true if any checking order has at least one entry.
	 */
	public boolean hasInterBorExtraTime() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyInterBorExtraTime()) {
				return true;
			}
		}
		
		return false;		
	}
	
	public boolean hasInterBorExtraTime(Bor bor) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			if(order.getOrderInfo().hasMyInterBorExtraTime(bor)) {
				return true;
			}
		}
		
		return false;		
	}
	
	private boolean hasMyInterBorExtraTime() {
		return this.interBorExtraTimeInfos != null && !this.interBorExtraTimeInfos.isEmpty();
	}	
	
	/**
	 * True when the Bor appears as either the from part or the to part of any stored key.
	 */
	private boolean hasMyInterBorExtraTime(Bor bor) {
		if(this.interBorExtraTimeInfos == null) return false;
		
		return MultiKeys.targetIndexedKeySetIn(this.interBorExtraTimeInfos, 0).contains(bor) 
				|| MultiKeys.targetIndexedKeySetIn(this.interBorExtraTimeInfos, 1).contains(bor);
 	}	
	
	/**
	 * A later call for the same Bor pair replaces all four intervals.
	 */
	void addBorsExtraTime(Bor fromCapa, Bor toCapa, TimeInterval queueTime, TimeInterval setupTime, TimeInterval waitTime, TimeInterval moveTime) {
		if(this.interBorExtraTimeInfos == null) {
			this.interBorExtraTimeInfos = new MultiKeyMap<Bor, ExtraTimeInfo>();
		}
		
		this.interBorExtraTimeInfos.put(fromCapa, toCapa, new ExtraTimeInfo(queueTime, setupTime, waitTime, moveTime));
	}
		
	ExtraTimeInfo getExtraTime(Bor fromCapa, Bor toCapa) {		
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			ExtraTimeInfo extraInfo = order.getOrderInfo().getMyExtraTime(fromCapa, toCapa);
			if(extraInfo != null) return extraInfo;
		}
		
		return null;
	}
	
	/**
	 * Tries four keys in turn: exact pair, route-all from with exact to, exact from with route-all
	 * to, then both route-all. Null Bors return null at once.
	 */
	ExtraTimeInfo getMyExtraTime(Bor fromCapa, Bor toCapa) {
		if(fromCapa == null || toCapa == null) return null;
		if(this.interBorExtraTimeInfos == null) return null;
		
		ExtraTimeInfo extraInfo = this.interBorExtraTimeInfos.get(fromCapa, toCapa);
		if(extraInfo != null) return extraInfo;
		
		Bor allRouteFromBor = fromCapa.getBorForRouteAll();
		extraInfo = this.interBorExtraTimeInfos.get(allRouteFromBor, toCapa);								
		if(extraInfo != null) return extraInfo;
					
		Bor allRouteToBor = toCapa.getBorForRouteAll();
		extraInfo = this.interBorExtraTimeInfos.get(fromCapa, allRouteToBor);
		if(extraInfo != null) return extraInfo;
		
		extraInfo = this.interBorExtraTimeInfos.get(allRouteFromBor, allRouteToBor);			
		return extraInfo;
	}
	
	/**
	 * get Transit time from Bor(fromBor) to Bor(toBor).
	 * @param fromBor Bor(from)
	 * @param toBor Bor(to)
	 * @return transit time interval
	 */
	TimeInterval getMoveTime(Bor fromBor, Bor toBor) {
        // A null from Bor gives zero; otherwise an extra-time move interval, when present,
        // overrides the from Bor's own move time.
        if (fromBor == null) {
            return TimeInterval.millis( 0L );
        }

        if (toBor == null) {
            return fromBor.getMoveTime();
        }
        
        if (!hasInterBorExtraTime()) {
            return fromBor.getMoveTime();
        }

        ExtraTimeInfo extraTimeInfo = getExtraTime( fromBor, toBor );             
        if (extraTimeInfo == null) {
            return fromBor.getMoveTime();
        }
        
        TimeInterval moveTime = extraTimeInfo.getMoveTime();
        if(moveTime == null) {
        	return fromBor.getMoveTime();
       }
        
        return moveTime;
    }

	/**
	 * get waiting time from source bor(fromBor) to target bor(toBor).
	 * @param fromBor Bor(source)
	 * @param toBor Bor(target)
	 * @return waiting time interval
	 */
    TimeInterval getWaitTime(Bor fromBor, Bor toBor) {
        // Same fallback order as getMoveTime, using wait times and the from Bor's own wait time as
        // default.
        if (fromBor == null) {
            return TimeInterval.millis( 0L );
        }

        if (toBor == null) {
            return fromBor.getWaitTime();
        }
        
        if (!hasInterBorExtraTime()) {
            return fromBor.getWaitTime();
        }

        ExtraTimeInfo extraTimeInfo = getExtraTime( fromBor, toBor );             
        if (extraTimeInfo == null) {
            return fromBor.getWaitTime();
        }
        
        TimeInterval waitTime = extraTimeInfo.getWaitTime();
        if(waitTime == null) {
        	return fromBor.getWaitTime();
       }
        
        return waitTime;
    }

    /**
     * Setup belongs to the target: a null to Bor gives zero, and the to Bor's own setup time is
     * the default when no extra-time value applies.
     */
    TimeInterval getSetupTime(Bor fromBor, Bor toBor) {
        if (toBor == null) {
            return TimeInterval.millis( 0L );
        }

        if (fromBor == null) {
            return toBor.getSetupTime();
        }
         
        if (!hasInterBorExtraTime()) {
            return toBor.getSetupTime();
        }

        ExtraTimeInfo extraTimeInfo = getExtraTime( fromBor, toBor );             
        if (extraTimeInfo == null) {
            return toBor.getSetupTime();
        }
        
        TimeInterval setupTime = extraTimeInfo.getSetupTime();
        if(setupTime == null) {
        	return toBor.getSetupTime();
       }
        
        return setupTime;
    }

    /**
     * Same fallback order as getSetupTime, using queue times and the to Bor's own queue time.
     */
    TimeInterval getQueueTime(Bor fromBor, Bor toBor) {
        if (toBor == null) {
            return TimeInterval.millis( 0L );
        }

        if (fromBor == null) {
            return toBor.getQueueTime();
        }
         
        if (!hasInterBorExtraTime()) {
            return toBor.getQueueTime();
        }

        ExtraTimeInfo extraTimeInfo = getExtraTime( fromBor, toBor );             
        if (extraTimeInfo == null) {
            return toBor.getQueueTime();
        }
        
        TimeInterval queueTime = extraTimeInfo.getQueueTime();
        if(queueTime == null) {
        	return toBor.getQueueTime();
       }
        
        return queueTime;
    } 
    
	/**
	 * Rows list from, to, wait, move, setup and queue, which differs from the queue, setup, wait,
	 * move order of the ExtraTimeInfo constructor.
	 */
	List<List<Object>> getMyInterBorExtraTimes() {
		if(this.interBorExtraTimeInfos == null) 
			return Collections.emptyList();
		
		List<List<Object>> result = new ArrayList<List<Object>>();
		for(MultiKey<? extends Bor> keySet : this.interBorExtraTimeInfos.keySet()) {
			Bor fromCapa = keySet.getKey(0);
			Bor toCapa =keySet.getKey(1);
			ExtraTimeInfo extraTimeInfo = this.interBorExtraTimeInfos.get(fromCapa,toCapa);
			List<Object> row = new ArrayList<Object>();
			row.add(fromCapa);
			row.add(toCapa);
			row.add(extraTimeInfo.getWaitTime());
			row.add(extraTimeInfo.getMoveTime());
			row.add(extraTimeInfo.getSetupTime());
			row.add(extraTimeInfo.getQueueTime());
			
			result.add(row);
		}
		
		return result;
	}
    
    /**
     * Builds every (from Bor, to Bor) pair between neighbouring routes in each previous-route
     * list, removes repeats through a LinkedHashSet of two-element lists, and reports the resolved
     * times. Pairs with no extra-time entry use the Bors' own times in the same column order as
     * getMyInterBorExtraTimes.
     */
    List<List<Object>> getInterBorExtraTimes() {
    	List<List<Object>> result = new ArrayList<List<Object>>();
    	Set<ArrayList<Bor>> interBors = new LinkedHashSet<ArrayList<Bor>>();
    	List<List<Route>> allRoutes = Models.prevAllRoutes(this.getInventory());
    	for (List<Route> line: allRoutes){
    		for (int idx = 0; idx < line.size(); idx++) {
    			Route toRoute = line.get(idx);
    			Route fromRoute = null;
    			// In each list the element after idx is treated as the from route, so the last
    			// route of a line has no outgoing pair.
    			if (idx+1 < line.size()) {
    				fromRoute = line.get(idx+1);
    			}
    			
    			if (fromRoute != null) {
    				for (Bor fromCapa: fromRoute.getBors()){    					
    					for (Bor toCapa: toRoute.getBors()){
    						ArrayList<Bor> oneInterBor = new ArrayList<Bor>();
    						oneInterBor.add(fromCapa);
    						oneInterBor.add(toCapa);
    						interBors.add(oneInterBor);
    					}
    				}
    			}
    		}
    	}
    	
    	for (ArrayList<Bor> interBor: interBors){
    		Bor fromBor = interBor.get(0);
    		Bor toBor = interBor.get(1);
    		ExtraTimeInfo info = getExtraTime(fromBor, toBor);
    		List<Object> row = new ArrayList<Object>();
    		row.add(fromBor);
    		row.add(toBor);
    		if (info != null) {
    			row.add(info.getWaitTime());
    			row.add(info.getMoveTime());
    			row.add(info.getSetupTime());
    			row.add(info.getQueueTime());    			
    		}else {
    			row.add(fromBor.getWaitTime());
    			row.add(fromBor.getMoveTime());
    			row.add(toBor.getSetupTime());
    			row.add(toBor.getQueueTime());    			
    		}

    		result.add(row);
    	}
    	
    	return result;
    }

	/**
	 * Immutable holder of four optional intervals; a null interval makes the getters above fall
	 * back to the Bor's own value.
	 */
	static class ExtraTimeInfo{
		private final TimeInterval queueTime;
		private final TimeInterval setupTime;
		private final TimeInterval waitTime;
		private final TimeInterval moveTime;				
		
		/**
		 * 
		 * @param queueTime queue time
		 * @param setupTime setup time
		 * @param waitTime wait time
		 * @param moveTime move time
		 */
		public ExtraTimeInfo(TimeInterval queueTime, TimeInterval setupTime, TimeInterval waitTime, TimeInterval moveTime) {
			this.queueTime = queueTime;
			this.setupTime = setupTime;
			this.waitTime = waitTime;
			this.moveTime = moveTime;
		}

		public TimeInterval getQueueTime() {
			return queueTime;
		}

		public TimeInterval getSetupTime() {
			return setupTime;
		}

		public TimeInterval getWaitTime() {
			return waitTime;
		}

		public TimeInterval getMoveTime() {
			return moveTime;
		}								
	}	
	/* InterBorExtraTime (ends) */
	
    ActivityTimeDecider getActivityProcessTimeDecider() {
    	// Returns the first decider set on a checking order, or null when none has one.
    	List<Order> checkingOrders = this.order.getCheckingOrders();
		for(Order order: checkingOrders) {
			final ActivityTimeDecider activityProcessTimeDecider 
				= order.getOrderInfo().getMyActivityProcessTimeDecider();
			
			if(activityProcessTimeDecider != null) return activityProcessTimeDecider;
		}
		
		return null;		
    }

    void setActivityProcessTimeDecider(ActivityTimeDecider activityTimeDecider) {
        this.activityProcessTimeDecider = activityTimeDecider;
    }	
    
    private ActivityTimeDecider getMyActivityProcessTimeDecider() {
    	return this.activityProcessTimeDecider;
    }
    
	// route group priority takes precedence over order group priority
	private final Map<Route, Long> routeGrpPriority = new HashMap<>();
	/**
	 * Long.MAX_VALUE means no order group priority is set.
	 */
	private long orderGrpPriority = Long.MAX_VALUE;

	// smallest group priority set on this order, Long.MAX_VALUE if none
	private long minGroupPriority = Long.MAX_VALUE;

	/**
	 * Null routes are ignored. minGroupPriority only ever decreases, so replacing a priority with
	 * a larger value leaves the earlier minimum in place.
	 */
	public void setRouteGroupPriority( Route route, long grpPriority ) {
		if( route==null ) return;
		routeGrpPriority.put( route, grpPriority );
		if( grpPriority<minGroupPriority ) minGroupPriority=grpPriority;
	}

	/**
	 * For each checking order in turn, its route priority is tried and then its order priority, so
	 * an earlier order's order priority beats a later order's route priority. Example: first order
	 * has order priority 5, second has route priority 2; the result is 5.
	 */
	public long getRouteGroupPriority( Route route ) {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for( Order order : checkingOrders ) {
			Long routeGroupPriority = order.getOrderInfo().routeGrpPriority.get( route );
			if( routeGroupPriority!=null && routeGroupPriority!=Long.MAX_VALUE ) return routeGroupPriority;
			long myOrderGroupPriority = order.getOrderInfo().orderGrpPriority;
			if( myOrderGroupPriority != Long.MAX_VALUE ) return myOrderGroupPriority;
		}
		return Long.MAX_VALUE;
	}
	
	/**
	 * Sets the order-wide value and lowers minGroupPriority when the new value is smaller.
	 */
	public void setGroupPriority( long grpPriority ) {
		orderGrpPriority = grpPriority;
		if( grpPriority<minGroupPriority ) minGroupPriority=grpPriority;
	}

	/**
	 * Returns the first minimum other than Long.MAX_VALUE among checking orders, else
	 * Long.MAX_VALUE.
	 */
	public long getMinGroupPriority() {
		List<Order> checkingOrders = this.order.getCheckingOrders();
		for( Order order : checkingOrders ) {
			long myMinGroupPriority = order.getOrderInfo().minGroupPriority;
			if( myMinGroupPriority != Long.MAX_VALUE ) return myMinGroupPriority;
		}
		return Long.MAX_VALUE;
	}
}
