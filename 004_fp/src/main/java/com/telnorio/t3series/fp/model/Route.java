/*
 * Models one process step of a bill-of-materials graph. The step keeps the inventories it consumes
 * (source links) and produces (target links), plus one Bor per resource-interface code. Orders can
 * replace links and Bors through lazily built per-order maps; each lookup tries the order's
 * checking orders in turn before it falls back to the standard data. Quantity methods walk link
 * paths, recursing through system-model inventories, to turn produced amounts into required
 * amounts. Scheduling helpers derive completion, available and latest-start times from Bor times
 * and resource non-stop time sections. Line constraints, time windows, by-products, lot-size
 * groups and containers are held in optional fields that stay null until first used.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.action.ActivityCompleteAction;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.ebp.TimeSectionInformerContainerPossibleDate;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerBorStartingTimes;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerBorTimeSectionAvailability;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerExtensionManager;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerManager;
import com.telnorio.t3series.fp.model.usabilitychecker.ProhibitionForUnmatchedStockByLineConstraint;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.planner.node.NodeType;
import com.telnorio.t3series.fp.processor.quantityrule.ActivityQuantityDecider;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.HourTime;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.Activities;
import com.telnorio.t3series.fp.util.CollectionUtils;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.ItemProviders;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.result.GanttChartMoveResult;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A route node in the BOM graph: source links, target links and borMap are the standard data,
 * while orderBor and the two ...ByOrder maps, when present, give per-order replacements found
 * through Order.getCheckingOrders.
 */
public class Route extends BomNode<Route> implements ChangeItemAttributeHolder {
	private static final 					Logger	 													log = LoggerFactory.getLogger( Route.class );
	private static final long 												serialVersionUID = -3849532656049240947L;
	/**
	 * Operation keys that applyOrderLink accepts. NEW and INSERT both add a link: NEW starts the
	 * order's list empty, INSERT seeds it with the standard links. UPDATE replaces an existing
	 * link and DELETE removes one. Any other string matches no case and changes nothing.
	 */
	public static final String ORDER_BOM_OPERATION_INSERT = "INSERT";
	public static final String ORDER_BOM_OPERATION_UPDATE = "UPDATE";
	public static final String ORDER_BOM_OPERATION_DELETE = "DELETE";
	public static final String ORDER_BOM_OPERATION_NEW = "NEW";

	/**
	 * Both link lists are final and are handed out only as unmodifiable views, so every change
	 * goes through the add and remove methods, which also update the inventory side of each link.
	 */
	private final List<RouteInventoryLink>									sourceInventoryLinks = new ArrayList<> ( ); ///< source node list (list of component that come into this process)
	private final List<RouteInventoryLink>									targetInventoryLinks = new ArrayList<> ( ); ///< Target Node List (List of product coming out of this process)
	/**
	 * Keyed by resource interface code. The LinkedHashMap keeps insertion order, so getBors,
	 * getMainBor and findResourceCapa visit Bors in the order they were added, and the first match
	 * in that order wins.
	 */
	private final Map<String, Bor>										borMap = new LinkedHashMap<> ();
	/**
	 * setDivideType only overwrites this default when it is given a valid, non-null name.
	 */
	private DivideType														divideType = DivideType.getDefaultDivisibility ();

	private RouteGroup														routeGroup;

	// Internal calculated information which not exported
	private int																bomDepth = 9999999;
	/**
	 * Grows only: arrangeBom keeps the largest value returned by the source inventories'
	 * arrangeBom calls.
	 */
	private int																reverseMBomDepth = 0;//MBOM TREE Height
	/**
	 * Starts at 1 and changes only through setSuitablePlaceCount.
	 */
	private int																suitablePlaceCount = 1;
	private List<Route>														childRoutes;
	private List<Route>														parentRoutes;
	/**
	 * Keys are the routes an activity may move to, and values are the move keys. Only keySet is
	 * read in this class, and putting the same route again replaces its key.
	 */
	private Map<Route, String>												movableRoutesMap;
	private ItemAttribute													requiredChangeItemAttribute;
	private ItemAttribute													producingChangeItemAttribute;
	/**
	 * Per by-product inventory, the split sequence boxed by addByProductSplitSequence;
	 * getByProductSplitSequence returns {0.0} for inventories that are absent.
	 */
	private Map<Inventory, Double[]>										byProductsSplitSeq;
	/**
	 * Two-part key of inventory code and group code; a repeated pair only adds an attribute entry
	 * to the existing GradeByProductInfo.
	 */
	private MultiKeyMap<String, GradeByProductInfo>							gradeByProduct;
	private boolean                                                         isLazyJobChangeTime;
	/**
	 * A value of zero or below means no limit, as hasBorCandidateLimitCount checks for a value
	 * above 0.
	 */
	private int																borCandidateLimitCount;
	/**
	 * When set, replaces the rate-based quantity derivation in calculateAllLinksQty and in the
	 * link-based calculateRequiredQty.
	 */
	private RequiredQuantityDecider											requiredQuantityDecider = null;
	private Stage															stage;
	private List<PassiveMaterial>											passiveMaterials;
	/**
	 * Turned on by recordLineConstraintInformation for every route on a path from a parent route
	 * to a child route; the line-sync traversals stop at activities whose route has this off.
	 */
	private boolean															isOnLineConstraint = false;
	private Set<LineConstraintInformation>									lineConstraintInformations;
	private RouteTimeWindowInformation										routeTimeWindowInformation;
	/**
	 * Once true, RouteTimeWindowInformation refuses any further time window involving this route,
	 * so each route joins at most one time-window pair.
	 */
	private boolean															hasTimeWindow;//TimeWindow
	/**
	 * Static, so it is shared by every Route. It is keyed by plan version code, and getCustomBor
	 * consults it on every order-aware Bor lookup.
	 */
	private static Map<String, CustomBorCreator>							customBorCreators;
	/**
	 * Per order, a map from resource interface code to the Bor that applyOrderBor built; an order
	 * found here replaces borMap completely for that order.
	 */
	private Map<Order, Map<String, Bor>>									orderBor;
	/**
	 * Created on the first per-order add or remove. Once an order has a list here, that list
	 * stands in for the standard source links for that order.
	 */
	private Map<Order, List<RouteInventoryLink>>							sourceInventoryLinksByOrder;
	private Map<Order, List<RouteInventoryLink>>							targetInventoryLinksByOrder;
	/**
	 * Kept only for the getter and setter; nothing else in the class reads the three route-level
	 * lot sizes, since grouping reads the work order's Bor lot sizes.
	 */
	private double															minLotSize;
	private double															maxLotSize;
	private double															multipleLotSize;
	/**
	 * Filled by addPreviousSystemModelRoute; the getter returns the live list, or an immutable
	 * empty list while this is null.
	 */
	private List<SystemModelRoute>											preSystemModelRoutes;
	/**
	 * Keys are this route's code, the destination route id and the container code joined with no
	 * separator, so the same triple always replaces the earlier ContainerInfos.
	 */
	private Map<String, ContainerInfos>										useContainers;
	private Map<String, ContainerInfos>										returnContainers;
	/**
	 * Counts addUseContainer calls per container code, including calls that replaced an existing
	 * key in useContainers.
	 */
	private Map<String, Integer>											useCount4Container;
	/**
	 * Static and replaceable through setContainerUseCounter; every ContainerInfos.getQty reads the
	 * counter in place at the moment of the call.
	 */
	private static ContainerUseCounter										defaultContainerUseCounter = new ContainerUseCounter();
	/**
	 * Routes registered through addFromRoute; isInterRouteByContainer tests whether any exist.
	 */
	private Set<Route>														fromContainerRoutes;

	/**
	 * Joins the route group first, then applies the divide type and registers informers.
	 * isTransportRoute is called during construction, so a subclass override runs before the
	 * subclass's own field initialisers.
	 */
	public Route(String itemCd, RouteGroup routeGroup, String itemName, String typeCd, String divideType) {
		super(itemCd, itemName, typeCd);
		this.routeGroup = routeGroup;

		if ( this.routeGroup != null ){
			this.routeGroup.addRoute(this);
		}

		setDivideType(divideType);
		addTimeSectionInformer();
		addTimeSectionInformerExtension();
		addSimulationInformer ();
	}

	/**
	 * Same steps as the other constructor, but stores the stage before the route registers with
	 * its group.
	 */
	public Route(String itemCd, RouteGroup routeGroup, Stage stage, String itemName, String typeCd, String divideType) {
		super(itemCd, itemName, typeCd);

		this.stage = stage;
		this.routeGroup = routeGroup;

		if ( this.routeGroup != null ){
			this.routeGroup.addRoute(this);
		}

		setDivideType(divideType);
		addTimeSectionInformer();
		addTimeSectionInformerExtension();
		addSimulationInformer ();
	}

	@Override
	public NodeType getType() {
		return NodeType.ROUTE;
	}

	/**
	 * Leaves the old group before joining the new one, so a route belongs to at most one group
	 * through this setter; passing null only detaches.
	 */
	public void setRouteGroup(RouteGroup routeGroup) {
		if ( this.routeGroup != null ){
			this.routeGroup.removeRoute(this);
		}

		this.routeGroup = routeGroup;

		if ( this.routeGroup != null ){
			this.routeGroup.addRoute(this);
		}
	}

	/**
	 * Informer registration in the constructors is skipped when this returns true.
	 */
	public boolean isTransportRoute(){
		return false;
	}

	/**
	 * A read-only view of the live list, so links added later also show through views that callers
	 * already hold.
	 */
	public List<RouteInventoryLink> getSourceLinks() {
		return Collections.unmodifiableList(sourceInventoryLinks);
	}

	/**
	 * Uses the first checking order that has its own list, and returns that stored list itself
	 * rather than a read-only view. A null order, or a route with no per-order lists, gives the
	 * standard view.
	 */
	public List<RouteInventoryLink> getSourceLinks(Order order) {
		if(order == null || sourceInventoryLinksByOrder == null) {
			return getSourceLinks();
		}
		for (Order checkLink : order.getCheckingOrders()) {
			List<RouteInventoryLink> links = sourceInventoryLinksByOrder.get(checkLink);
			if(links != null) {
				return links;
			}
		}
		return getSourceLinks();
	}

	/**
	 * Flattens system-model inputs: for each system-model source, the result takes the flattened
	 * inputs of every route that produces it, so only non-system-model inventories appear. For
	 * example, if R consumes system model S, made by Q from A and B, the result is [A, B].
	 * Duplicates are kept.
	 */
	public List<Inventory> getSourceInventories(Order order) {
		List<Inventory> inventories = new ArrayList<Inventory>();
		for (RouteInventoryLink link : getSourceLinks(order)){
			Inventory sourceInventory = link.getInventory();
			if(sourceInventory.isSystemModel()) {
				List<RouteInventoryLink> producingLinks = sourceInventory.getProducingLinks(order);
				if(producingLinks != null) {
					for (RouteInventoryLink eachPLink : producingLinks) {
						Route route = eachPLink.getRoute();
						List<Inventory> sourceInventories = route.getSourceInventories(order);
						inventories.addAll(sourceInventories);
					}
				}
			} else {
				inventories.add(sourceInventory);
			}
		}
		return inventories;
	}


	public RouteInventoryLink getSourceLink(Inventory inventory) {
		return getSourceLink(inventory,null);
	}

	/**
	 * Plain sources match by inventory code. For a system-model source, the method returns the
	 * producing link of the intermediate route whose flattened inputs contain the inventory
	 * (compared with equals), so the result can be another route's target link. It returns null
	 * when nothing matches or the inventory is null.
	 */
	public RouteInventoryLink getSourceLink(Inventory inventory, Order order){
		if ( inventory == null ) {
			return null;
		}

		String inputInventoryCd = inventory.getCode();

		List<RouteInventoryLink> links = getSourceLinks(order);
		for ( RouteInventoryLink link : links ){
			Inventory sourceInventory = link.getInventory();
			if(sourceInventory.isSystemModel()) {
				List<RouteInventoryLink> producingLinks = sourceInventory.getProducingLinks(order);
				if(producingLinks != null) {
					for (RouteInventoryLink eachPLink : producingLinks) {
						Route route = eachPLink.getRoute();
						List<Inventory> sourceInventories = route.getSourceInventories(order);
						if(sourceInventories.contains(inventory)) {
							return eachPLink;
						}
					}
				}
			} else {
				if ( inputInventoryCd.equals(sourceInventory.getCode()) ){
					return link;
				}
			}
		}

		return null;
	}

	/**
	 * Compares against the flattened inventories with equals, so an inventory reached only through
	 * a system model still counts, but the standard links are always used.
	 */
	public boolean hasSourceLink(Inventory inventory){
		return getSourceInventories(null).contains(inventory);
	}

	public boolean hasTargetLink(Inventory inventory){
		return getTargetLink(inventory) != null;
	}

	public boolean hasSourceLink(Inventory inventory, Order wo){
		return getSourceLink(inventory, wo) != null;
	}

	public boolean hasTargetLink(Inventory inventory, Order wo){
		return getTargetLink(inventory, wo) != null;
	}

	public RouteInventoryLink getTargetLink(Inventory inventory){
		return getTargetLink(inventory, null);
	}

	/**
	 * The first link in list order whose inventory code matches wins; null inventory or no match
	 * gives null.
	 */
	public RouteInventoryLink getTargetLink(Inventory inventory, Order order){

		if ( inventory == null ) {
			return null;
		}

		String inputInventoryCd = inventory.getCode();

		List<RouteInventoryLink> links = getTargetLinks(order);
		for ( RouteInventoryLink link : links ){
			if ( inputInventoryCd.equals ( link.getInventory ( ).getCode ( ) ) ) {
				return link;
			}
		}

		return null;
	}

	public List<RouteInventoryLink> getTargetLinks() {
		return Collections.unmodifiableList(targetInventoryLinks);
	}

	/**
	 * Same resolution as the source version: first checking order with a stored list, otherwise
	 * the read-only standard view.
	 */
	public List<RouteInventoryLink> getTargetLinks(Order order) {
		if(order == null || targetInventoryLinksByOrder == null) {
			return getTargetLinks();
		}
		for (Order checkLink : order.getCheckingOrders()) {
			List<RouteInventoryLink> links = targetInventoryLinksByOrder.get(checkLink);
			if(links != null) {
				return links;
			}
		}
		return getTargetLinks();
	}

	public Inventory getMainInventory() {
		return getMainInventory(getTargetLinks());
	}

	public Inventory getMainInventory(Order order) {
		return getMainInventory(getTargetLinks(order));
	}

	/**
	 * The first target link decides, so the main inventory depends on the order in which target
	 * links were added; no target links gives null.
	 */
	private Inventory getMainInventory(List<RouteInventoryLink> targetLinks) {
		if ( targetLinks.isEmpty()) {
			return null;
		}

		RouteInventoryLink link = targetLinks.get(0);
		return link.getInventory();
	}

	/**
	 * An exact code key wins. Otherwise the method returns the first Bor whose resource set lists
	 * the code: if "SET1" covers M1 and M2, getBor("M2") returns SET1's Bor. It returns null when
	 * neither matches.
	 */
	public Bor getBor(String resourceInterfaceId){
		Bor bor = borMap.get(resourceInterfaceId);
		if ( bor != null ) {
			return bor;
		}

		List<Bor> bors = findBors(resourceInterfaceId);
		return bors.isEmpty() ? null : bors.get(0);

	}

	/**
	 * A copy in insertion order, so callers may change the returned list without touching borMap.
	 */
	public List<Bor> getBors(){
		return new ArrayList<Bor>(borMap.values());
	}

	/**
	 * Falls back to the standard Bors when the order is null, when no order Bors exist, or when
	 * none of its checking orders has any; otherwise it returns a copy of the first matching map's
	 * values.
	 */
	public List<Bor> getBors(Order order){
		if(order == null) {
			return getBors();
		}
		if (orderBor == null || orderBor.isEmpty()) {
			return getBors();
		}
		for (Order checkOrder : order.getCheckingOrders()) {
			Map<String, Bor> bors = orderBor.get(checkOrder);
			if(bors != null) {
				return new ArrayList<Bor>(bors.values());
			}
		}
		return getBors();
	}

	/**
	 * Returns one Bor for an exact code key, otherwise every resource-set Bor that lists the code.
	 */
	public List<Bor> getBors(String resourceInterfaceId){
		List<Bor> resultBors = new ArrayList<Bor>();

		Bor bor = borMap.get(resourceInterfaceId);
		if ( bor != null ) {
			resultBors.add(bor);
			return resultBors;
		}

		return findBors(resourceInterfaceId);
	}

	/**
	 * Only resource sets are searched. The candidates come from getResourceInterfaces, a HashSet,
	 * so when several sets list the code their order in the result is not tied to borMap order.
	 */
	private List<Bor> findBors(String resourceInterfaceId) {
		List<Bor> resultBors = new ArrayList<Bor>();
		for(ResourceInterface resourceInterface : getResourceInterfaces()){
			if(resourceInterface.isBorSet()){
				Collection<String> resourceCodes = ((ResourceSet) resourceInterface).getResourceCodes();
				if(resourceCodes.contains(resourceInterfaceId)){
					resultBors.add(borMap.get(resourceInterface.getCode()));
				}
			}
		}
		return resultBors;
	}

	public void addTransportBod(TransferResource resource, TransferBod bod){
		addBorLocal(resource.getCode(), bod);
	}

	/**
	 * The Bor id is the route code, "$" and the interface code. If getBor already finds a Bor,
	 * even through a set containing the code, its priority is merged. With isMain, a new Bor
	 * carrying that merged priority is stored under this interface's code; otherwise the existing
	 * Bor is returned unchanged apart from priority.
	 */
	public Bor addBor(ResourceInterface resourceInterface, int resPriority, double processTime,
					  double efficiencyRate, TimeInterval setupTime, TimeInterval queueTime, TimeInterval waitTime,
					  TimeInterval moveTime, double transferBatchTime, String description, String standardProcessTimePolicy,
					  TimeInterval standardProcessTime, boolean isMain ){
		String borId = getCode() + "$" + resourceInterface.getCode ();
		Bor bor = getBor(resourceInterface.getCode ());
		if ( bor != null ) {
			bor.addPriority(resPriority);

			if (isMain) {
				bor = new Bor(borId, resourceInterface, this, bor.getPriority(), processTime, efficiencyRate,
						setupTime, queueTime, waitTime, moveTime, transferBatchTime, description,
						standardProcessTimePolicy, standardProcessTime);
				addBorLocal(resourceInterface.getCode(), bor);
			}
			return bor;
		}

		Bor resCapa = new Bor(borId, resourceInterface, this, resPriority, processTime, efficiencyRate,
				setupTime, queueTime, waitTime, moveTime, transferBatchTime, description, standardProcessTimePolicy,
				standardProcessTime);
		addBorLocal(resourceInterface.getCode(), resCapa);
		return resCapa;
	}

	/**
	 * Removes only an entry stored under this exact code. When getBor found the Bor through a set
	 * that lists the code, no such key exists and the map stays unchanged.
	 */
	public void removeBor(ResourceInterface resourceInterface){
		Bor bor = getBor(resourceInterface.getCode());
		if(bor == null) {
			return;
		}
		removeBorLocal(resourceInterface.getCode());
	}

	protected void removeBorLocal(String code){
		if(code == null){
			return;
		}

		borMap.remove(code);
	}

	/**
	 * A null code or Bor is ignored; an existing entry under the same code is replaced.
	 */
	protected void addBorLocal(String code, Bor bor){
		if(code == null || bor == null){
			return;
		}

		borMap.put(code, bor);
	}


	public void setSuitablePlaceCount(int suitablePlaceCount) {
		this.suitablePlaceCount = suitablePlaceCount;
	}

	/**
	 * Links both directions: the BomNode child edge, the link stored in this route's list, and the
	 * consuming link registered on the inventory, so traversals from either end see it.
	 */
	public void addSourceLink(String bomId, Inventory inventory, double consumingRate, BomType type, int priority){
		appendChild(inventory, consumingRate);

		RouteInventoryLink link = new RouteInventoryLink (this, bomId, inventory, consumingRate, priority);
		link.setBomType(type);
		this.sourceInventoryLinks.add(link);

		inventory.addConsumingLink(link);
	}

	/**
	 * Also records, for this route, whether the inventory's consuming rate is absolute;
	 * calculateAllLinksQty and calculateRequiredQty read that flag.
	 */
	public void addSourceLink(String bomId, Inventory inventory, double consumingRate, BomType type, int priority, boolean isAbsoluteConsuming){
		appendChild(inventory, consumingRate);

		RouteInventoryLink link = new RouteInventoryLink (this, bomId, inventory, consumingRate, priority);
		link.setBomType(type);
		link.getInventory().getInventoryConsumption().setConsumingRateAbsolute(link.getRoute(), isAbsoluteConsuming);
		this.sourceInventoryLinks.add(link);

		inventory.addConsumingLink(link);
	}


	/**
	 * The link is removed from both lists because the caller does not say whether it is a source
	 * or a target link.
	 */
	public void removeRouteInventoryLink(RouteInventoryLink link) {
		removeChild(link.getInventory());
		Inventory inventory = link.getInventory ();
		inventory.removeRouteInventoryLink(link);
		this.sourceInventoryLinks.remove(link);
		this.targetInventoryLinks.remove(link);
	}

	/**
	 * The graph edge runs from the inventory to this route, the reverse of addSourceLink, and the
	 * link is always typed PRODUCING.
	 */
	public void addTargetLink(String bomId, Inventory inventory, double producingRate, int priority){
		inventory.appendChild(this, producingRate);

		RouteInventoryLink link = new RouteInventoryLink (this, bomId, inventory, producingRate, priority);
		link.setBomType(BomType.PRODUCING);
		this.targetInventoryLinks.add(link);

		inventory.addProducingLink(link);
	}

	/**
	 * Only appends to the list; no graph edge or inventory-side link is created, unlike the
	 * four-argument overload.
	 */
	public void addTargetLink(RouteInventoryLink targetLink){
		this.targetInventoryLinks.add(targetLink);
	}

	public void addSourceLink(RouteInventoryLink sourceLink){
		this.sourceInventoryLinks.add(sourceLink);
	}


	public TimeInterval calculateProcessTime(Bor bor, Inventory inventory, double qty, WorkOrder workOrder) {
		return calculateProcessTime(bor, inventory, qty, workOrder, null);
	}

	/**
	 * A resource interface with no load-scheduled resource takes zero process time; otherwise the
	 * time comes from the actual calculation.
	 */
	public TimeInterval calculateProcessTime(Bor bor, Inventory inventory, double qty, WorkOrder workOrder, TimeInterval setupTime) {
		if(!isLoadSchedule(bor.getResourceInterface())) {
			return TimeInterval.millis ( 0L );
		}

		return calculateActualProcessTime(bor, inventory, qty, workOrder, setupTime);
	}

	/**
	 * Converts the output quantity into the quantity the Bor processes by dividing by the
	 * producing rate at the configured accuracy: 100 units at rate 4 gives 25. The inventory must
	 * have a target link for the work order, or getRate is called on null.
	 */
	TimeInterval calculateActualProcessTime(Bor bor, Inventory inventory, double qty, WorkOrder workOrder, TimeInterval setupTime){
		RouteInventoryLink prodLink = getTargetLink(inventory, workOrder);
		double prodRate = prodLink.getRate();
		// The accuracy level comes from the model preferences, so the rounding of the Bor's input
		// follows that setting.
		double calculatedQty = Numbers.divide(this.getModelManager().getPreference().getNumberAccuracyLevel(), qty, prodRate);
		if(setupTime == null) {
			return bor.calculateProcessTime(calculatedQty);
		} else {
			return bor.calculateProcessTime(calculatedQty, setupTime);
		}
	}

	/**
	 * Returns paths from a route down to sourceInventory. Each path starts with a source link;
	 * passing an intermediate inventory adds its producing link and then the deeper path, for
	 * example [R.src(S), Q.prod(S), Q.src(A)]. With at most one system-model source the first path
	 * found is returned; with more, every path is gathered.
	 */
	private List<List<RouteInventoryLink>> collectSourceLinks(Route route, Inventory sourceInventory, WorkOrder workOrder){
		if ( sourceInventory == null ){
			return Collections.emptyList();
		}

		List<List<RouteInventoryLink>> slinks = new ArrayList<List<RouteInventoryLink>>();
		List<RouteInventoryLink> sourceLinks = route.getSourceLinks(workOrder);

		// with several system model sources every matching path is collected
		int systemModelCount = 0;
		// Counting first decides whether to stop at the first path or keep collecting, because
		// several system-model sources can each lead to the wanted inventory.
		for ( RouteInventoryLink link : sourceLinks ){
			Inventory linkInventory = link.getInventory();
			if ( linkInventory.isSystemModel() ){
				systemModelCount++;
			}
		}

		for ( RouteInventoryLink sourceLink : sourceLinks ){

			Inventory linkInventory = sourceLink.getInventory();
			if ( sourceInventory.equals(linkInventory) ){
				List<RouteInventoryLink> links = new ArrayList<RouteInventoryLink>();
				links.add(sourceLink);
				slinks.add(links);
				// A direct match ends the search unless there are several system-model sources.
				if ( systemModelCount <= 1 ){
					return slinks;
				}
			}

			// Recursion descends through every producer of the linked inventory, not only system
			// models, so multi-level paths are found; an empty result from a branch adds nothing.
			for (RouteInventoryLink pLink : linkInventory.getProducingLinks(workOrder)){
				Route linkRoute = pLink.getRoute();
				List<List<RouteInventoryLink>> collectLinks = collectSourceLinks(linkRoute, sourceInventory, workOrder);


				if ( collectLinks != null && !collectLinks.isEmpty() ){
					for ( List<RouteInventoryLink> clinks : collectLinks ) {
						List<RouteInventoryLink> links = new ArrayList<RouteInventoryLink>();
						links.add(sourceLink);
						links.add(pLink);
						links.addAll(clinks);
						slinks.add(links);
					}
					if ( systemModelCount <= 1 ){
						return slinks;
					}
				}
			}
		}

		return slinks;
	}

	/**
	 * Returns the first path from a route up to targetInventory, ordered farthest first. If R
	 * makes X, T consumes X and makes Y, asking for Y gives [T.target(Y), T.src(X), R.target(X)].
	 * The result is empty when no path exists or the target is null.
	 */
	private List<RouteInventoryLink> collectProduceLinks(Route route, Inventory targetInventory, WorkOrder workOrder){
		if ( targetInventory == null ){
			return Collections.emptyList();
		}

		for ( RouteInventoryLink targetLink : route.getTargetLinks(workOrder) ){

			Inventory linkInventory = targetLink.getInventory();
			// A direct target match is a one-link path.
			if ( targetInventory.equals(linkInventory) ){
				List<RouteInventoryLink> links = new ArrayList<RouteInventoryLink>();
				links.add(targetLink);
				return links;
			}

			// Climbs through each consumer of the produced inventory; the recursive result comes
			// first, then the consuming link, then this route's target link.
			for ( RouteInventoryLink cLink : linkInventory.getConsumingLinks(workOrder) ){
				Route linkRoute = cLink.getRoute();
				List<RouteInventoryLink> collectLinks = collectProduceLinks(linkRoute, targetInventory, workOrder);

				if ( !collectLinks.isEmpty() ){
					List<RouteInventoryLink> links = new ArrayList<RouteInventoryLink>(collectLinks);
					links.add(cLink);
					links.add(targetLink);
					return links;
				}
			}
		}

		return Collections.emptyList();
	}

	/**
	 * Walks the links in order: a producing link divides the running quantity by its rate, a
	 * consuming link multiplies by its rate. For example, 100 through [prod rate 2, cons rate 3]
	 * gives 50, then 150. With a decider, each time a producing and a consuming link have both
	 * been seen, the decider recomputes from the quantity that pair started with, and the pair
	 * resets.
	 */
	private double calculateAllLinksQty(WorkOrder workOrder, double qty, List<RouteInventoryLink> allLinks) {
		RouteInventoryLink pLink = null;
		RouteInventoryLink cLink = null;
		double calculatedQty = qty;
		double requestQty = qty;
		for(RouteInventoryLink link : allLinks){
			double linkRate = link.getRate();
			BomType bomType = link.getBomType();
			if ( bomType.equals(BomType.PRODUCING) ){
				pLink = link;
				calculatedQty = Numbers.divide(calculatedQty, linkRate);
			} else {
				cLink = link;

				// 소비율 절대값이면
				if(link.getInventory().getInventoryConsumption().isAbsoluteConsumingRate(workOrder, link.getRoute())) {
					// An absolute rate replaces the running quantity with the rate itself instead
					// of scaling it, so every path through this link requires that fixed amount.
					calculatedQty = linkRate;
				} else {
					calculatedQty = Numbers.multiply(calculatedQty, linkRate);
				}
			}

			// The pair's starting quantity becomes the decider's result, so the next pair starts
			// from the recomputed value.
			if(requiredQuantityDecider != null && pLink != null && cLink != null) {
				calculatedQty = requiredQuantityDecider.reCalculateRequiredQuantity(workOrder, pLink, cLink, requestQty);
				pLink = null;
				cLink = null;
				requestQty = calculatedQty;
			}
		}
		return calculatedQty;
	}

	/**
	 * Pairs the single produce path with every source path and sums the results, so two paths to A
	 * giving 150 each total 300. A missing path logs an error and returns qty unchanged; that log
	 * line reads the work order's code, so workOrder must be non-null then.
	 */
	public double calculateRequiredQty(WorkOrder workOrder, Inventory sourceInventory, Inventory targetInventory, double qty) {

		List<RouteInventoryLink> prodLinks = collectProduceLinks(this, targetInventory, workOrder);
		List<List<RouteInventoryLink>> srcLinks = collectSourceLinks(this, sourceInventory, workOrder);

		if ( prodLinks.isEmpty() ){
			log.error(workOrder.getCode() + " - [ " + this.getCode() + " ] - " +sourceInventory.getCode() + " - " + targetInventory.getCode() + " PLink is not found");
			return qty;
		}

		if ( srcLinks.isEmpty() ){
			log.error(workOrder.getCode() + " - [ " + this.getCode() + " ] - " +sourceInventory.getCode() + " - " + targetInventory.getCode() + " SLink is not found");
			return qty;
		}

		// Each source path gets the same produce prefix, so the produce-side division is applied
		// again for every source path.
		double calculateQty = 0;
		for (List<RouteInventoryLink> eachSrcLinks : srcLinks) {
			List<RouteInventoryLink> allLinks = new ArrayList<RouteInventoryLink>();
			allLinks.addAll(prodLinks);
			allLinks.addAll(eachSrcLinks);
			calculateQty += calculateAllLinksQty(workOrder, qty, allLinks);
		}

		return calculateQty;
	}

	/**
	 * With no source link the result is qty / prodRate. A decider receives srcLink as the first
	 * link and prodLink as the second. Otherwise an absolute rate gives srcRate, and a relative
	 * one gives qty / prodRate * srcRate, so 100 at prod rate 4 and source rate 2 needs 50.
	 */
	public double calculateRequiredQty(WorkOrder workOrder, RouteInventoryLink srcLink, RouteInventoryLink prodLink, double qty){

		double prodRate = prodLink.getRate();
		if ( srcLink == null ){
			return Numbers.divide(getModelManager().getPreference().getNumberAccuracyLevel(), qty, prodRate);
		}

		double srcRate = srcLink.getRate();
		if(requiredQuantityDecider != null) {
			return requiredQuantityDecider.reCalculateRequiredQuantity(workOrder, srcLink, prodLink, qty);
		}

		/*소비율 절대값이면*/
		return srcLink.getInventory().getInventoryConsumption().isAbsoluteConsumingRate(workOrder, srcLink.getRoute())
				? srcRate
				: Numbers.divideAndMultiply(getModelManager().getPreference().getNumberAccuracyLevel(), qty, prodRate, srcRate); // d1*d3/d2
	}

	public void setRequiredQuantityDecider(RequiredQuantityDecider requiredQuantityDecider) {
		this.requiredQuantityDecider = requiredQuantityDecider;
	}

	public void setBorCandidateLimitCount(int borCandidateLimitCount) {
		this.borCandidateLimitCount = borCandidateLimitCount;
	}

	/**
	 * True only for a positive limit; zero and negative values mean no limit.
	 */
	public boolean hasBorCandidateLimitCount() {
		return borCandidateLimitCount > 0;
	}

	/**
	 * EPST plans use the order's forward production rules and every other policy uses the backward
	 * rules. The properties added here give the comparator entries the plan end, the root's
	 * latest-start time, the root activity, the resource selection location and the
	 * production-rule type.
	 */
	public MultiLevelCompareRule<ItemProvider> getActivityComparator(Activity rootActivity, WorkOrder wo,
																	 PlanPolicy planPolicy) {

		List<ItemProviderComparatorEntryAbstract> activityComparatorList;
		if(planPolicy.equals(PlanPolicy.EPST )){
			activityComparatorList = wo.getForwardProductionRules(this);
		}else {
			activityComparatorList = wo.getBackwardProductionRules(this);
		}
		MultiLevelCompareRule<ItemProvider> multiLevelComparator = new MultiLevelCompareRule<ItemProvider>(activityComparatorList);

		multiLevelComparator.addProperty("PARAMETER_PLAN_END_DATE_TIME",
				getModelManager().getPlanEndDateTime());
		multiLevelComparator.addProperty("PARAMETER_LPET_DATE",
				rootActivity.getLpetDateTime());
		multiLevelComparator.addProperty("PARAMETER_ROOT_ACTIVITY", rootActivity);
		multiLevelComparator.addProperty("PARAMETER_RULE_LOCATION",
				ProductionRuleComparatorEntryTub.SelectionModel.RESOURCE);
		multiLevelComparator.addProperty("PARAMETER_TYPE",
				ItemProviderComparatorEntryAbstract.Type.PRODUCTION_RULE);

		return multiLevelComparator;

	}

	/**
	 * Sums the expected increase over every resource of the activity's resource interface, not
	 * only the resource it runs on.
	 */
	public long getExpectedRouteChangeIncrease(Activity activity){

		long cnt = 0;
		ResourceInterface resourceInterface = activity.getResourceInterface();
		for(Resource resource : resourceInterface.getResources()){
			cnt += resource.getExpectedRouteChangeIncrease(activity);
		}
		return cnt;
	}

	/**
	 * For each Bor of the order, an interface that contains res contributes only res, while one
	 * that does not contributes all its resources; the set merges duplicates.
	 */
	Collection<Resource> getMovableResources4This(Resource res, WorkOrder order) {

		Set<Resource> resourcesSet = new HashSet<Resource>();
		for(Bor resCapa : getBors(order)){
			ResourceInterface resourceInterface = resCapa.getResourceInterface();
			Collection<Resource> resources = resourceInterface.getResources();
			if(resources.contains(res)){
				resourcesSet.add(res);
			} else {
				resourcesSet.addAll(resourceInterface.getResources());
			}
		}

		return resourcesSet;
	}

	/**
	 * Gathers resources from every movable route as that route sees them; the list may repeat
	 * resources across routes.
	 */
	List<Resource> getMovableResourcesFromMovableRoutes(Resource res, WorkOrder order){
		if(movableRoutesMap == null){
			return Collections.emptyList();
		}
		List<Resource> resourceList = new ArrayList<Resource>();
		for(Route movableRoute : movableRoutesMap.keySet()){
			resourceList.addAll(movableRoute.getMovableResources4This(res, order));
		}
		return resourceList;
	}

	/**
	 * Index 0 holds resources from this route and index 1 those from the movable routes; callers
	 * rely on that fixed order.
	 */
	List<List<Resource>> getMovableResources(Resource res, WorkOrder order) {
		List<List<Resource>> resourceList = new ArrayList<>();
		List<Resource> movableResources = new ArrayList<Resource>(getMovableResources4This(res, order));

		resourceList.add(movableResources);
		resourceList.add(getMovableResourcesFromMovableRoutes(res, order));
		return resourceList;
	}

	/**
	 * Result code 1 is accepted at once and code 2 is kept as a candidate. The method first tries
	 * the Bor that fits the resource set with fromResource swapped for toResource, then every
	 * other Bor that contains toResource, then the movable routes' Bors, tagging those results
	 * with their route. Candidates are sorted by GanttChartMoveResult's natural order and the
	 * first is returned.
	 */
	GanttChartMoveResult findChangedResourceSetWithStartDate(ResourceInterface resourceInterface, Resource fromResource, Resource toResource, int targetCapacityLevelLayer, LocalDateTime targetStartDateTime, Activity activity, int locationMode, boolean considerOverlap){

		// rc may be null when no Bor covers the swapped resource set; the first check is skipped
		// then.
		Bor rc = findBor(resourceInterface, fromResource, toResource, activity.getWorkOrder());
		GanttChartMoveResult moveResultService = null;
		List<GanttChartMoveResult> moveResultServiceSuccessButNotUseYet = new ArrayList<GanttChartMoveResult>();
		if(rc!=null){
			ResourceInterface findResourceInterface = rc.getResourceInterface();
			moveResultService = findResourceInterface.checkAvailableTargetStartDateTime(targetStartDateTime,activity, locationMode, considerOverlap, activity.getRoute());
			int resultValue = moveResultService.getCheckChangeResourceResult();
			// An accepted result from the swapped set wins before any other Bor is tried.
			if(resultValue == 1){
				return moveResultService;
			} else if(resultValue == 2){
				moveResultServiceSuccessButNotUseYet.add(moveResultService);
			}
		}

		// A non-empty list means toResource already belongs to a Bor of this route, so the move
		// stays inside the route; an empty list sends the search to the movable routes.
		List<Bor> resourceCapacities = findResourceCapacities(toResource, activity.getWorkOrder());
		if(!resourceCapacities.isEmpty()){
			// rc was already checked, so it is dropped to avoid asking the same interface twice.
			resourceCapacities.remove(rc);
			if(resourceCapacities.isEmpty()){
				if(rc==null){
					return moveResultService;
				}
			} else {
				GanttChartMoveResult moveResultService2 = null;
				ResourceInterface secondFindResourceInterface = null;
				int resultValue;
				for(Bor bor : resourceCapacities){
					secondFindResourceInterface = bor.getResourceInterface();
					moveResultService2 = secondFindResourceInterface.checkAvailableTargetStartDateTime(targetStartDateTime,activity, locationMode, considerOverlap, activity.getRoute());
					resultValue = moveResultService2.getCheckChangeResourceResult();
					if( 1 == resultValue ){
						return moveResultService2;
					} else if(resultValue == 2){
						moveResultServiceSuccessButNotUseYet.add(moveResultService2);
					}
				}

				// A code-2 result of rc is in this list too, so it competes with the others'
				// results in the sort.
				if(!moveResultServiceSuccessButNotUseYet.isEmpty()){
					Collections.sort(moveResultServiceSuccessButNotUseYet);
					return moveResultServiceSuccessButNotUseYet.get(0);
				}

				// Without rc there is no first result to fall back on, so the last Bor's result is
				// returned even if it is neither 1 nor 2.
				if(rc==null){
					return moveResultService2;
				}
			}
		} else {
			//다른 라우트로의 이동임
			Collection<Route> toRoutes = this.getMovableRoutes();
			for(Route toRoute : toRoutes){
				// The other route's Bors are resolved for the activity's work order, and the check
				// runs against that route.
				resourceCapacities = toRoute.findResourceCapacities(toResource, activity.getWorkOrder());
				for(Bor bor : resourceCapacities){
					ResourceInterface secondFindResourceInterface = bor.getResourceInterface();
					GanttChartMoveResult moveResultService2 = secondFindResourceInterface.checkAvailableTargetStartDateTime(targetStartDateTime,activity, locationMode, considerOverlap, toRoute);
					int resultValue = moveResultService2.getCheckChangeResourceResult();
					if(1 == resultValue){
						// The route is recorded on the result so the caller can move the activity
						// to it.
						moveResultService2.setCheckMoveResultChangedRoute(toRoute);
						return moveResultService2;
					} else if(resultValue == 2){
						moveResultService2.setCheckMoveResultChangedRoute(toRoute);
						moveResultServiceSuccessButNotUseYet.add(moveResultService2);
					}
				}
			}

			if(!moveResultServiceSuccessButNotUseYet.isEmpty()){
				Collections.sort(moveResultServiceSuccessButNotUseYet);
				return moveResultServiceSuccessButNotUseYet.get(0);
			}
		}
		// Reached when no candidate was found or the only Bor was rc, so rc's own result, or null,
		// is returned.
		return moveResultService;
	}

	/**
	 * With the same resource on both sides this is a plain code lookup for the order. Otherwise it
	 * swaps the resource and finds the first Bor whose interface covers the new set: moving M1 to
	 * M3 within {M1, M2} asks for a Bor covering {M2, M3}.
	 */
	private Bor findBor(ResourceInterface resourceInterface, Resource fromResource, Resource toResource, WorkOrder order) {
		if(fromResource.getCode().equals(toResource.getCode())){
			return getBor(resourceInterface.getCode(), order);
		} else {
			List<Resource> resources = new ArrayList<Resource>(resourceInterface.getResources());
			resources.remove(fromResource);
			resources.add(toResource);
			return findResourceCapa(resources, order);
		}
	}

	/**
	 * Collects every reachable confirm-date result as a code-2 candidate, in the same order of
	 * search as the single-result variant, but without stopping early.
	 */
	List<GanttChartMoveResult> findChangedResourceSetWithStartDate(ResourceInterface resourceInterface, Resource fromResource, Resource toResource, LocalDateTime targetDateTime, Activity activity){

		List<GanttChartMoveResult> moveResultServiceSuccessButNotUseYet = new ArrayList<GanttChartMoveResult>();

		Bor rc = findBor(resourceInterface, fromResource, toResource, activity.getWorkOrder());
		if(rc!=null){
			ResourceInterface findResourceInterface = rc.getResourceInterface();
			TimeSection resultTimeSection = findResourceInterface.getActivityConfirmDateBaseStartDate(targetDateTime, activity, activity.getRoute());
			makeMoveResultService(moveResultServiceSuccessButNotUseYet, rc, resultTimeSection, null);
		}

		List<Bor> resourceCapacities = findResourceCapacities(toResource, activity.getWorkOrder());
		if(!resourceCapacities.isEmpty()){
			resourceCapacities.remove(rc);
			if(!resourceCapacities.isEmpty()){
				TimeSection resultTimeSection2;
				for(Bor bor : resourceCapacities){
					resultTimeSection2 = bor.getResourceInterface().getActivityConfirmDateBaseStartDate(targetDateTime, activity, activity.getRoute());
					makeMoveResultService(moveResultServiceSuccessButNotUseYet, bor, resultTimeSection2, null);
				}
			}
		} else {
			//다른 라우트로의 이동임
			Collection<Route> toRoutes = this.getMovableRoutes();
			for(Route toRoute : toRoutes){
				TimeSection resultTimeSection2;
				resourceCapacities = toRoute.findResourceCapacities(toResource, activity.getWorkOrder());
				for(Bor bor : resourceCapacities){
					ResourceInterface secondFindResourceInterface = bor.getResourceInterface();
					resultTimeSection2 = secondFindResourceInterface.getActivityConfirmDateBaseStartDate(targetDateTime,activity, toRoute);
					makeMoveResultService(moveResultServiceSuccessButNotUseYet, bor, resultTimeSection2, toRoute);
				}
			}
		}
		return moveResultServiceSuccessButNotUseYet;
	}

	/**
	 * Index 0 of the date array is the section start, 1 its end and 2 the section's job-change
	 * start property. A null section adds nothing.
	 */
	private void makeMoveResultService(List<GanttChartMoveResult> moveResultServiceSuccessButNotUseYet, Bor rc, TimeSection resultTimeSection2, Route route){
		if(resultTimeSection2!=null){
			LocalDateTime[] confirmedDateTime = new LocalDateTime[3];
			confirmedDateTime[0] = resultTimeSection2.getStartDateTime();
			confirmedDateTime[1] = resultTimeSection2.getEndDateTime();
			confirmedDateTime[2] = (LocalDateTime) resultTimeSection2.prop("JOB_CHANGE_START_DATE").get();//change된 날짜
			GanttChartMoveResult moveResultService = new GanttChartMoveResult();
			moveResultService.setCheckChangeResourceResult(2);
			moveResultService.setCheckMoveResultDate(confirmedDateTime);
			moveResultService.setCheckMoveResultAvailableResourceInterface(rc.getResourceInterface());
			if ( route != null ) {
				moveResultService.setCheckMoveResultChangedRoute(route);
			}
			moveResultService.setTimeLength(resultTimeSection2.getTimeLength());
			moveResultServiceSuccessButNotUseYet.add(moveResultService);
		}
	}

	/**
	 * Returns the first Bor, in getBors order, whose interface contains every given resource, even
	 * if it also has others.
	 */
	Bor findResourceCapa(Collection<Resource> resources, WorkOrder order){
		for(Bor rc : getBors(order)){
			if ( rc.getResourceInterface().getResources().containsAll(resources)){
				return rc;
			}
		}

		return null;
	}

	/**
	 * Returns every Bor whose interface contains the resource, in Bor order; an empty list means
	 * the resource is not on this route for that order.
	 */
	List<Bor> findResourceCapacities(Resource resource, Order order){
		List<Bor> returnResourceCapacities = new ArrayList<Bor> ();
		for(Bor rc : getBors(order)){
			if ( rc.getResourceInterface().getResources().contains(resource)){
				returnResourceCapacities.add(rc);
			}
		}
		return returnResourceCapacities;
	}

	public boolean isExistBor(Resource resource){
		return !findResourceCapacities(resource, null).isEmpty();
	}

	public boolean isExistBor(Resource resource, Order order){
		return !findResourceCapacities(resource, order).isEmpty();
	}

	/**
	 * Uses the standard Bors only, because the order passed on is null.
	 */
	Set<ResourceInterface> getResourceInterfaces(Resource resource){
		Set<ResourceInterface> targetResourceInterfaces = new HashSet<ResourceInterface>();
		for ( Bor bor : findResourceCapacities(resource, null)) {
			targetResourceInterfaces.add(bor.getResourceInterface());
		}
		return targetResourceInterfaces;
	}

	LocalDateTime getAvailableDateTime(Activity act, double qty, Bor toBor) {
		return getAvailableDateTime(act.getResourceInterface(), act, act.getBor ().isUseTransferTime(), qty, toBor);
	}

	LocalDateTime getAvailableDateTime(ResourceInterface resourceInterface, Activity act, boolean useTransferTime, double qty, Bor toBor){
		return getAvailableDateTime(resourceInterface, act, act.getStartDateTime(), useTransferTime, qty, toBor);
	}

	/**
	 * The base is the completion time. When transfer time is used and the Bor's transfer time is
	 * positive, the transfer-batch time replaces it if one could be computed. A given toBor
	 * overrides the activity's own wait and move times.
	 */
	LocalDateTime getAvailableDateTime(ResourceInterface resourceInterface, Activity act, LocalDateTime pseudoStartDate, boolean useTransferTime, double qty, Bor toBor) {
		LocalDateTime availableDateTime = getCompletionDateTime(resourceInterface, act, pseudoStartDate, qty, toBor);
		if ( !useTransferTime ){
			return availableDateTime;
		}

		// The Bor is resolved for the activity's work order so order Bors supply the transfer
		// time.
		Bor rc = getBor(resourceInterface.getCode(), act.getWorkOrder());
		TimeInterval transferTime = rc.getTransferTime();
		if ( transferTime.getMillis() > 0 ){

			TimeInterval waitTime = act.getWaitTime ();
			TimeInterval moveTime = act.getMoveTime (true, false);

			if(toBor != null) {
				waitTime = act.getWaitTime (toBor);
				moveTime = act.getMoveTime (toBor, false);
			}

			LocalDateTime transferBatchAppliedTime = getAvailableDateTimeByTransferBatch(act, transferTime, waitTime, moveTime, resourceInterface);
			if(transferBatchAppliedTime != null) {
				availableDateTime = transferBatchAppliedTime;
			}
		}

		return availableDateTime;
	}

	LocalDateTime getCompletionDateTime(Activity act, double qty, Bor toBor) {
		return getCompletionDateTime(act.getResourceInterface(), act, qty, toBor);
	}

	LocalDateTime getCompletionDateTime(ResourceInterface resourceInterface, Activity act, double qty, Bor toBor) {
		return getCompletionDateTime(resourceInterface, act, act.getStartDateTime(), qty, toBor);
	}

	/**
	 * Returns the unplanned date when the interface has no Bor. A positive qty that differs from
	 * the activity's quantity recomputes the end from startDateTime by forwarding the process time
	 * through the non-stop sections; otherwise the activity's current end is kept and
	 * startDateTime is ignored. Wait and move are then added.
	 */
	LocalDateTime getCompletionDateTime(ResourceInterface resourceInterface, Activity act, LocalDateTime startDateTime, double qty, Bor toBor) {

		Bor rc = getBor(resourceInterface.getCode(), act.getWorkOrder());
		if ( rc == null ) {
			return getModelManager().getUnplannedDateTime();
		}

		TimeInterval waitTime = act.getWaitTime (toBor);
		TimeInterval setupTime = act.getSetupTime();
		TimeInterval moveTime = act.getMoveTime (toBor);

		LocalDateTime actEndDateTime;
		TimeSectionLists timeSectionLists = resourceInterface.getNonStopTimeSections();
		actEndDateTime = act.getEndDateTime();
		// Zero or the full quantity keeps the planned end; only a partial or different quantity
		// needs a fresh process-time calculation.
		if ( qty > 0 && qty != act.getQuantity() ){

			moveTime = act.getMoveTime (toBor, false);

			// Includes the activity's setup time, so the recomputed span covers setup plus
			// processing of the new quantity.
			TimeInterval totProcessTime = calculateActualProcessTime(rc, act.getInventory(), qty, act.getWorkOrder(), setupTime);

			TimeSection actEndTimeSection;
			if (act.getWorkOrder() != null && act.getWorkOrder().hasProcessTimeMultiplier(act.getBor())) {
				OrderInfo.ProcessTimeMultiplierType multiplierType = act.getWorkOrder().getProcessTimeMultiplierType(act.getBor());
				// DETAILED applies the order's multipliers period by period; any other type takes
				// one multiplier, read at the activity's start, and applies it from startDateTime
				// to DateTimes.MAX.
				if (multiplierType == OrderInfo.ProcessTimeMultiplierType.DETAILED) {
					actEndTimeSection = timeSectionLists.forwardTimeSectionTypeD(startDateTime, totProcessTime, DateTimes.MAX, true, DivideType.Y, act.getWorkOrder().getProcessTimeMultipliers(act.getBor()));
				} else {
					Number number = act.getWorkOrder().getProcessTimeMultiplier(act.getStartDateTime(), act.getBor());
					TreeMap<TimeSection, Number> multiplierInfo = new TreeMap<>();
					multiplierInfo.put(new TimeSection(startDateTime, DateTimes.MAX), number);
					actEndTimeSection = timeSectionLists.forwardTimeSectionTypeS(startDateTime, totProcessTime, DateTimes.MAX, true, DivideType.Y, multiplierInfo, TimeSectionLists.DEFAULT_TIME_SECTION_FIND_STOPPER, TimeSectionLists.DEFAULT_FORWARD_TIME_SECTION_CHOOSER);
				}
			} else {
				actEndTimeSection = timeSectionLists.forwardTimeSection(startDateTime, totProcessTime.getMillis(), DateTimes.MAX, true, DivideType.Y);
			}

			// No section long enough means the work never completes, signalled by DateTimes.MAX.
			if ( actEndTimeSection == null ){
				return DateTimes.MAX;
			}

			actEndDateTime = actEndTimeSection.getEndDateTime();
		}

		return getCompletionDateTime(actEndDateTime, waitTime, moveTime, timeSectionLists);
	}

	/**
	 * Wait is added as a plain calendar offset, while move time is forwarded through the
	 * interface's non-stop sections. For example, an end of 10:00 with 30 minutes of wait becomes
	 * 10:30 before the move is forwarded.
	 */
	LocalDateTime getCompletionDateTime(LocalDateTime endDateTime, TimeInterval waitTime, TimeInterval moveTime, TimeSectionLists timeSectionLists) {
		endDateTime = waitTime.afterDateTime(endDateTime);
		if ( moveTime.getMillis() > 0 ){
			LocalDateTime actNocEndDateTime = timeSectionLists.forwardDateTime(endDateTime, moveTime.getMillis(), DateTimes.MAX, true, DivideType.Y);
			// If forwarding the move fails, the time after wait is returned rather than an
			// unplanned value.
			if ( actNocEndDateTime == null ){
				return endDateTime;
			}

			endDateTime = actNocEndDateTime;
		}

		return endDateTime;
	}

	/**
	 * Applies only when the transfer time is shorter than the activity's span or the Bor is not
	 * load-scheduled. It forwards the transfer time from the activity start, then adds wait and
	 * move. For example, 08:00 to 12:00 with a 1h transfer gives 09:00 before wait, if the
	 * sections do not interrupt. Otherwise it returns null and the caller keeps the completion
	 * time.
	 */
	LocalDateTime getAvailableDateTimeByTransferBatch(Activity act, TimeInterval transferTime, TimeInterval waitTime, TimeInterval moveTime, ResourceInterface resourceInterface) {

		LocalDateTime availableDateTime = null;
		if(transferTime.getMillis() < act.getEndMillis()-act.getStartMillis() || !act.getBor().isLoadSchedule()){
			// Which non-stop sections count as inclusive depends on the Bor's divide type, so the
			// transfer time can straddle breaks differently per Bor.
			boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(act.getBor().getDivideType());
			TimeSectionLists nonStopSet = resourceInterface.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
			availableDateTime = nonStopSet.forwardDateTime(act.getStartDateTime(), transferTime.getMillis(), DateTimes.MAX, true, act.getBor().getDivideType());

			if ( waitTime.getMillis() > 0 ){
				availableDateTime = waitTime.afterDateTime(availableDateTime);
			}
			// Move time is forwarded through the plain non-stop sections with DivideType.Y, not
			// with the Bor's own divide type.
			if ( moveTime.getMillis() > 0 ){
				availableDateTime = resourceInterface.getNonStopTimeSections().forwardDateTime(availableDateTime, moveTime.getMillis(), DateTimes.MAX, true, DivideType.Y);
			}
		}
		return availableDateTime;
	}

	/**
	 * Every flattened source inventory gets the activity, but only the target inventory the
	 * activity itself produces does.
	 */
	void addItemQtyChanger ( Activity activity ) {

		//정변향 걍 모두 추가
		for ( Inventory sourceInventory : getSourceInventories(activity.getWorkOrder()) ){
			sourceInventory.addItemQtyChanger(activity);
		}

		addTargetItemQtyChanger(activity);
	}

	/**
	 * Registers the activity as quantity changer on the target inventory it produces.
	 */
	public void addTargetItemQtyChanger(Activity activity) {

		// The match uses identity (==), so only the same Inventory instance counts.
		for ( RouteInventoryLink link : getTargetLinks(activity.getWorkOrder ()) ){
			Inventory targetInventory = link.getInventory ();
			if ( activity.getInventory () == targetInventory ){
				targetInventory.addItemQtyChanger ( activity );
			}
		}
	}

	/**
	 * Only the link's own inventory is touched; system models are not followed, unlike the no-link
	 * overload.
	 */
	public void removeItemQtyChanger( Activity activity, RouteInventoryLink link ) {

		Inventory sourceInventory = link.getInventory();

		sourceInventory.removeItemQtyChanger(activity);
	}

	/**
	 * Walks the standard links only, so per-order links that differ from them are not visited.
	 */
	void removeItemQtyChanger ( Activity activity ) {
		for ( RouteInventoryLink link : sourceInventoryLinks ){
			removeSourceItemQtyChanger(link, activity);
		}

		for ( RouteInventoryLink link : targetInventoryLinks ){
			removeTargetItemQtyChanger(link, activity);
		}
	}

	/**
	 * Recurses from a system-model inventory into the sources of every route producing it, so
	 * changers registered on the flattened inputs are also removed.
	 */
	private void removeSourceItemQtyChanger(RouteInventoryLink link, Activity activity) {
		Inventory inventory = link.getInventory();

		inventory.removeItemQtyChanger(activity);

		if ( inventory.isSystemModel() ){
			List<RouteInventoryLink> producingLinks = inventory.getProducingLinks ( );
			for ( RouteInventoryLink producingLink : producingLinks ){
				Route route = producingLink.getRoute ( );
				List<RouteInventoryLink> sourceLinks = route.getSourceLinks ( );
				for ( RouteInventoryLink sourceLink : sourceLinks ){
					removeSourceItemQtyChanger ( sourceLink, activity );
				}
			}
		}
	}

	/**
	 * Recurses forward from a system-model output into the targets of every route consuming it.
	 */
	private void removeTargetItemQtyChanger(RouteInventoryLink link, Activity activity) {
		Inventory inventory = link.getInventory();
		inventory.removeItemQtyChanger(activity);
		if ( inventory.isSystemModel() ){
			List<RouteInventoryLink> consumingLinks = inventory.getConsumingLinks ( );
			for ( RouteInventoryLink routeItemLink : consumingLinks ){
				Route route = routeItemLink.getRoute ( );
				List<RouteInventoryLink> targetLinks = route.getTargetLinks ( );
				for ( RouteInventoryLink targetLink : targetLinks ){
					removeTargetItemQtyChanger ( targetLink, activity );
				}
			}
		}
	}

	/**
	 * Converts an input amount to output as qty / source rate * target rate: 30 in at rate 3 with
	 * target rate 2 gives 20. Both links must exist, since their rates are read without a null
	 * check.
	 */
	public double calcProducingQuantity(Inventory fromItem, Inventory toItem, double qty) {

		RouteInventoryLink srcLink = getSourceLink(fromItem);
		RouteInventoryLink targetLink = getTargetLink(toItem);
		return Numbers.divideAndMultiply(this.getModelManager().getPreference().getNumberAccuracyLevel(), qty, srcLink.getRate(), targetLink.getRate());
	}

	/**
	 * Same conversion, with both links resolved for the work order so order-specific rates apply.
	 */
	public double calcProducingQuantity(Inventory fromItem, Inventory toItem, double qty, WorkOrder wo) {

		RouteInventoryLink srcLink = getSourceLink(fromItem, wo);
		RouteInventoryLink targetLink = getTargetLink(toItem, wo);
		return Numbers.divideAndMultiply(this.getModelManager().getPreference().getNumberAccuracyLevel(), qty, srcLink.getRate(), targetLink.getRate());
	}

	/**
	 * bomDepth keeps the smallest level at which the route is reached, and the return value is the
	 * largest depth reported by any source inventory. The level is passed unchanged to the
	 * inventories.
	 */
	int arrangeBom(int level) {

		// 도달한 Level 로 BOM Depth 를 기록한다.
		if ( bomDepth > level ){
			bomDepth = level;
		}

		// Item 의 하위 Item 으로 이동
		int preMaxDepth = 0;
		// Every source is visited even after a larger depth was seen, so all sub-trees get their
		// depth recorded.
		for ( RouteInventoryLink cLink : sourceInventoryLinks ){
			preMaxDepth = cLink.getInventory().arrangeBom(level);

			if ( preMaxDepth > reverseMBomDepth ) {
				reverseMBomDepth = preMaxDepth;
			}
		}

		return reverseMBomDepth;
	}

	/**
	 * Returns the first Bor, in order, whose every resource the work order may use; an interface
	 * with no resources counts as usable. It returns null when none qualifies.
	 */
	public Bor getMainBor(WorkOrder wo){

		boolean usable;
		for(Bor resCapa : getBors(wo)){
			usable = true;
			for(Resource resource : resCapa.getResourceInterface().getResources()){
				// One unusable resource rejects the whole Bor.
				usable = wo.isUsableResource(this, resource);
				if(!usable) {
					break;
				}
			}

			if(usable) {
				return resCapa;
			}
		}

		return null;
	}

	/**
	 * A single load-scheduled resource makes the whole interface load-scheduled.
	 */
	protected boolean isLoadSchedule(ResourceInterface resourceInterface){
		for(Resource resource : resourceInterface.getResources()){
			if(resource.isLoadSchedule()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Any batch resource marks the interface as batch; this only decides whether process time is
	 * folded into wait or move in getActivityLpetDateTime.
	 */
	private boolean isBatchResource(ResourceInterface resourceInterface){
		for(Resource resource : resourceInterface.getResources()){
			if(resource.isBatch()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Works backward from the due date. A non-load-scheduled interface folds process time into
	 * move, or into wait for batch resources. Wait is subtracted as a plain offset, move backward
	 * through non-stop sections, then process time through sections chosen by the Bor's divide
	 * type. For example, due 18:00 with 1h wait and 2h of load-scheduled processing gives 17:00,
	 * then 15:00, if nothing interrupts.
	 */
	public LocalDateTime getActivityLpetDateTime(ResourceInterface resourceInterface, LocalDateTime dueDateTime, double qty, TimeInterval processTime,WorkOrder order) {
		Bor rc = getBor(resourceInterface.getCode(), order);
		if(rc==null){
			return dueDateTime;
		}
		LocalDateTime activityLpetDateTime = dueDateTime;

		TimeInterval moveTime = rc.getMoveTime();
		TimeInterval waitTime = rc.getWaitTime();

		// Process time added here is not subtracted again below, because the later step runs only
		// for load-scheduled interfaces.
		if(!isLoadSchedule ( resourceInterface )){
			if(!isBatchResource(resourceInterface)){
				moveTime = moveTime.add(processTime);
			} else {
				waitTime = waitTime.add(processTime);
			}
		}
		if(waitTime.getMillis()>0){
			activityLpetDateTime = waitTime.beforeDateTime(activityLpetDateTime);
		}
		if(moveTime.getMillis()>0){
			activityLpetDateTime = resourceInterface.getNonStopTimeSections().backwardDateTime(activityLpetDateTime, moveTime.getMillis(), DateTimes.MIN, true, DivideType.Y);
		}

		boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(rc.getDivideType());
		TimeSectionLists nonStopTimeSections = resourceInterface.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
		// Zero process time needs no backward step.
		if ( processTime.getMillis() > 0 && isLoadSchedule ( resourceInterface ) ) {
			activityLpetDateTime = nonStopTimeSections.backwardDateTime ( activityLpetDateTime, processTime.getMillis(), DateTimes.MIN, true, rc.getDivideType () );
		}

		return activityLpetDateTime;
	}

	/**
	 * Returns the live list when set; callers must not add to it directly, or the duplicate check
	 * in addChildRoute is bypassed.
	 */
	public List<Route> getChildRoute() {
		return childRoutes == null ? Collections.emptyList() : childRoutes;
	}

	/**
	 * Ignores duplicates and, unlike addParentRoute, records no line-constraint information.
	 */
	public void addChildRoute(Route childRoute) {
		if(childRoutes == null){
			childRoutes = new ArrayList<Route>();
		}

		if(childRoutes.contains(childRoute)){
			return;
		}

		childRoutes.add(childRoute);
	}

	public List<Route> getParentRoute() {
		return parentRoutes == null ? Collections.emptyList() : parentRoutes;
	}

	/**
	 * Keeps the activities whose route is in the given list, in the order of the input collection.
	 */
	public List<Activity> getConstrainedActivities(List<Route> lineConstraintRoutes, Collection<Activity> activitiesOnChain) {
		List<Activity> constrainedActs = new ArrayList<Activity>();
		for(Activity act : activitiesOnChain) {
			if(lineConstraintRoutes.contains(act.getRoute())) {
				constrainedActs.add(act);
			}
		}

		return constrainedActs;
	}

	/**
	 * Returns nothing when the route has no parents or children. One traversal walks backward and
	 * one walks forward. Each registers only activities on this route's direct parent or child
	 * routes, and stops expanding past activities whose route is off the line constraint. The
	 * backward walk also stops at other work orders and, when the preference is on, follows
	 * producers of in-process stock.
	 */
	Collection<Activity> collectLineSyncActivities(final Activity activity) {
		if(getParentRoute().isEmpty() && getChildRoute().isEmpty()) {
			return Collections.emptySet();
		}

		Collection<Activity> collectedActivities = new HashSet<Activity>();
		collectedActivities.addAll(ItemProviders.collectActivities(activity, new ItemProviders.DefaultPrevTraverseWorker(false) {
			@Override
			public Collection<Activity> getRegisteringActivities(ItemProvider itemProvider) {
				Collection<Activity> registeringActivities = super.getRegisteringActivities(itemProvider);

				// 자신이 선,후 작업으로 걸려있어야 한다.
				Collection<Activity> myRegisteringActivities = new HashSet<Activity>();
				for(Activity registeringActivity : registeringActivities) {
					// Activities on unrelated routes are still walked through but are not
					// collected.
					if(!getChildRoute().contains(registeringActivity.getRoute()) && !getParentRoute().contains(registeringActivity.getRoute())) {
						continue;
					}

					myRegisteringActivities.add(registeringActivity);
				}

				return myRegisteringActivities;
			}

			@Override
			public Collection<ItemProvider> getNextItemProviders(ItemProvider itemProvider) {
				//선행 라우트가 아닐때 다음 작업 안봄.
				if(itemProvider instanceof Activity && (!((Activity)itemProvider).getRoute().isOnLineConstraint() || activity.getWorkOrder() != itemProvider.getWorkOrder())) {
					// Stopping here keeps the backward walk inside the constrained chain of the
					// same work order.
					return Collections.emptySet();
				}

				// Copied so the in-process stock producers can be added without changing the
				// collection the superclass returned.
				Collection<ItemProvider> nextItemProviders = new HashSet<ItemProvider>(super.getNextItemProviders(itemProvider));
				// Only with line constraints between orders enabled may the walk reach
				// predecessors through in-process stock, which can belong to other orders.
				if (activity.getModelManager().getPreference().useLineConstraintBetweenOrders() && itemProvider instanceof MultiStockProvider) {
					for (Stock stock : ((MultiStockProvider) itemProvider).getStocks()) {
						if (stock.isInProcessStock()) {
							nextItemProviders.addAll(((InProcessStock) stock).prevActivities());
						}
					}
					return nextItemProviders;
				}

				return nextItemProviders;
			}
		}));
		collectedActivities.addAll(ItemProviders.collectActivities(activity, new ItemProviders.NextAssemblyTraverseWorker(false, true, true) {
			@Override
			public Collection<Activity> getRegisteringActivities(ItemProvider itemProvider) {
				Collection<Activity> registeringActivities = super.getRegisteringActivities(itemProvider);

				// 자신이 선,후 작업으로 걸려있어야 한다.
				Collection<Activity> myRegisteringActivities = new HashSet<Activity>();
				for(Activity registeringActivity : registeringActivities) {
					if(!getChildRoute().contains(registeringActivity.getRoute()) && !getParentRoute().contains(registeringActivity.getRoute())) {
						continue;
					}

					myRegisteringActivities.add(registeringActivity);
				}

				return myRegisteringActivities;
			}

			@Override
			public Collection<ItemProvider> getNextItemProviders(ItemProvider itemProvider) {
				//선행 라우트가 아닐때 다음 작업 안봄.
				if(itemProvider instanceof Activity && !((Activity)itemProvider).getRoute().isOnLineConstraint()) {
					// The forward walk stops at activities off the line constraint but, unlike the
					// backward walk, does not check the work order.
					return Collections.emptySet();
				}

				return super.getNextItemProviders(itemProvider);
			}
		}));

		return collectedActivities;
	}

	/**
	 * Line-sync parents are the collected activities that run on direct parent routes.
	 */
	List<Activity> getLineSyncParentActivities(final Collection<Activity> collectedActivities) {
		return getConstrainedActivities(getParentRoute(), collectedActivities);
	}

	List<Activity> getLineSyncChildActivities(final Collection<Activity> collectedActivities) {
		return getConstrainedActivities(getChildRoute(), collectedActivities);
	}

	/**
	 * Ignores duplicates; a new parent marks every route on the paths from the parent to this
	 * route as line-constrained.
	 */
	public void addParentRoute(Route parentRoute) {
		if(parentRoutes == null){
			parentRoutes = new ArrayList<Route>();
		}

		if(parentRoutes.contains(parentRoute)){
			return;
		}

		parentRoutes.add(parentRoute);

		// Must run after the list is updated, because Models.nextAllRoutes may read the parent and
		// child links.
		recordLineConstraintInformation(parentRoute, this);
	}

	/**
	 * A null key or route is ignored; a route already present gets its key replaced.
	 */
	public void addMovableRoutes(String moveKey, Route toRoute){
		if(moveKey == null || toRoute == null){
			return;
		}
		if(movableRoutesMap == null){
			movableRoutesMap = new HashMap<Route, String>();
		}
		movableRoutesMap.put(toRoute, moveKey);
	}

	public Collection<Route> getMovableRoutes(){
		return movableRoutesMap == null ? Collections.<Route>emptySet() : movableRoutesMap.keySet();
	}

	public boolean isBatchRoute(){
		return false;
	}

	/**
	 * Entries are appended without checks, so the same group can be listed several times.
	 */
	public void addPassiveMaterial(String returningMaterialGroupCode, long returningMaterialDelayTimeInMins,
								   long returningPercentage) {
		if(passiveMaterials == null) {
			passiveMaterials  = new ArrayList<Route.PassiveMaterial>();
		}

		passiveMaterials.add(new PassiveMaterial(returningMaterialGroupCode, returningMaterialDelayTimeInMins,
				returningPercentage));
	}

	public List<PassiveMaterial> getPassiveMaterials() {
		return passiveMaterials == null ? Collections.<PassiveMaterial>emptyList()
				: Collections.unmodifiableList(passiveMaterials);
	}

	public boolean isRouteHoldingPassiveMaterial() {
		return passiveMaterials != null && !passiveMaterials.isEmpty();
	}

	/**
	 * The primitive array is boxed; a second call for the same item replaces its sequence.
	 */
	public void addByProductSplitSequence(Inventory item, double[] splitSequence) {
		if(byProductsSplitSeq == null){
			byProductsSplitSeq = new HashMap<Inventory, Double[]>();
		}
		byProductsSplitSeq.put(item, ArrayUtils.toObject(splitSequence));
	}

	/**
	 * The first call for an inventory code and group code fixes the rate and producing type; later
	 * calls only append attribute entries.
	 */
	public void addByProduct(Inventory inventory, String groupCode, ItemAttributeEntry itemAttributeEntry, double rate, String producingType) {
		if(gradeByProduct == null) {
			gradeByProduct = new MultiKeyMap<String, GradeByProductInfo>();
		}

		String inventoryCode = inventory.getCode();
		GradeByProductInfo gradeByProductInfo = gradeByProduct.get(inventoryCode, groupCode);
		if(gradeByProductInfo == null) {
			gradeByProduct.put(inventoryCode, groupCode,
					new GradeByProductInfo(inventory, groupCode, itemAttributeEntry, rate, producingType));
		} else {
			gradeByProductInfo.addItemAttributeEntry(itemAttributeEntry);
		}
	}

	public boolean hasByProducts(){
		return this.gradeByProduct != null && !this.gradeByProduct.isEmpty();
	}

	/**
	 * Distinct inventories over all groups, as a new set.
	 */
	public Collection<Inventory> getByProductItems(){
		if(!hasByProducts()){
			return Collections.emptySet();
		}

		Set<Inventory> byProductItems = new HashSet<Inventory>();
		for(GradeByProductInfo each : this.gradeByProduct.values()) {
			byProductItems.add(each.getInventory());
		}
		return byProductItems;
	}

	/**
	 * An absent item, or no sequences at all, gives a one-element {0.0} array, so callers can
	 * index it without a null check.
	 */
	public Double[] getByProductSplitSequence(Inventory item) {
		if(byProductsSplitSeq == null){
			return new Double[] {0.0};
		}

		Double[] seq = byProductsSplitSeq.get(item);
		return seq != null ? seq : new Double[] {0.0};
	}

	/**
	 * The map's own values view is returned, so it reflects later additions.
	 */
	public Collection<GradeByProductInfo> getByProductStockInformation(){
		if(gradeByProduct == null){
			return Collections.emptyList();
		}
		return gradeByProduct.values();
	}

	/**
	 * Turns an output quantity into a working quantity by dividing by the standard target link's
	 * rate; an inventory with no target link keeps qty.
	 */
	double getWorkingQuantity(Inventory product, double qty) {
		RouteInventoryLink targetLink = getTargetLink(product);
		if(targetLink != null) {
			return Numbers.divide(getModelManager().getPreference().getNumberAccuracyLevel(), qty, targetLink.getRate());
		}
		return qty;
	}

	/**
	 * Registers the informers in a fixed order inside one try, so an exception from any lookup
	 * skips every informer after it and only the message is logged.
	 */
	private void addTimeSectionInformer() {
		TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();
		try {
			if(!isTransportRoute()) {
				addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerActivityAvailableTime"));
				addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerRouteTimeSConstraint"));
				addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerRouteTimePConstraint"));
				addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerBorStartingTimes"));
				addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerBorTimeSectionAvailability"));
				addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerTimeWindow"));
				addTimeSectionInformer(new TimeSectionInformerContainerPossibleDate());
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * Attaches queue-time and wait/move extensions to the chosen informers' keys at the VALID or
	 * STARTING step; as with the informers, the first failure skips the rest.
	 */
	private void addTimeSectionInformerExtension() {
		TimeSectionInformerExtensionManager timeSectionInformerExtensionManager = TimeSectionInformerExtensionManager.getInstance();
		TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();
		try {
			if(!isTransportRoute()) {
				addTimeSectionExtensionInformer(timeSectionInformerExtensionManager.getTimeSectionInformerExtension("TimeSectionInformerExtensionQueueTime"),
						timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerActivityAvailableTime").getKey(),
						TimeSectionInformer.TimeSectionInformerStep.VALID);
				addTimeSectionExtensionInformer(timeSectionInformerExtensionManager.getTimeSectionInformerExtension("TimeSectionInformerExtensionWaitMoveTime"),
						timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerActivityAvailableTime").getKey(),
						TimeSectionInformer.TimeSectionInformerStep.VALID);
				addTimeSectionExtensionInformer(timeSectionInformerExtensionManager.getTimeSectionInformerExtension("TimeSectionInformerExtensionWaitMoveTime"),
						timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerOrderPossibleDate").getKey(),
						TimeSectionInformer.TimeSectionInformerStep.VALID);
				addTimeSectionExtensionInformer(timeSectionInformerExtensionManager.getTimeSectionInformerExtension("TimeSectionInformerExtensionQueueTime"),
						timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerStockAvailableTime").getKey(),
						TimeSectionInformer.TimeSectionInformerStep.STARTING);
				addTimeSectionExtensionInformer(timeSectionInformerExtensionManager.getTimeSectionInformerExtension("TimeSectionInformerExtensionQueueTime"),
						timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerRouteTimePConstraint").getKey(),
						TimeSectionInformer.TimeSectionInformerStep.STARTING);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * The ChangeItemAttributeHolder methods share one rule per side: add methods create the
	 * ItemAttribute on first use, clearAll sets it back to null, and the getters, clear and remove
	 * methods return empty results or do nothing while it is null.
	 */
	@Override
	public Set<String> getRequiredChangeItemCodes() {
		return requiredChangeItemAttribute == null ? Collections.emptySet() : requiredChangeItemAttribute.getItemCodes();
	}

	@Override
	public boolean isExistRequiredChangeItemAttribute(String itemCode) {
		return requiredChangeItemAttribute != null && requiredChangeItemAttribute.isExistItemAttribute(itemCode);
	}

	@Override
	public List<ItemAttributeEntry> getRequiredChangeItemAttributes(String itemCode) {
		return requiredChangeItemAttribute == null ? Collections.emptyList()
				: requiredChangeItemAttribute.getItemAttributes(itemCode);
	}

	@Override
	public void addRequiredChangeItemAttributes(String itemCode, List<ItemAttributeEntry> valueList) {
		if(requiredChangeItemAttribute == null) {
			requiredChangeItemAttribute = new ItemAttribute();
		}
		requiredChangeItemAttribute.addItemAttributes(itemCode, valueList);
	}

	@Override
	public void addRequiredChangeItemAttribute(String itemCode, ItemAttributeEntry value) {
		if(requiredChangeItemAttribute == null) {
			requiredChangeItemAttribute = new ItemAttribute();
		}
		requiredChangeItemAttribute.addItemAttribute(itemCode, value);
	}

	@Override
	public void addAllRequiredChangeItemAttributes(List<ItemAttributeEntry> valueList) {
		if(requiredChangeItemAttribute == null) {
			requiredChangeItemAttribute = new ItemAttribute();
		}
		requiredChangeItemAttribute.addAllItemAttributes(valueList);
	}

	@Override
	public void clearAllRequiredChangeItemAttribute() {
		requiredChangeItemAttribute = null;
	}

	@Override
	public void clearRequiredChangeItemAttributes(String itemCode) {
		if(requiredChangeItemAttribute == null) {
			return;
		}
		requiredChangeItemAttribute.clearItemAttribute(itemCode);
	}

	@Override
	public void removeRequiredChangeItemAttributes(String itemCode) {
		if(requiredChangeItemAttribute == null) {
			return;
		}
		requiredChangeItemAttribute.removeItemAttributes(itemCode);
	}

	@Override
	public void removeRequiredChangeItemAttribute(String itemCode, String key) {
		if(requiredChangeItemAttribute == null) {
			return;
		}
		requiredChangeItemAttribute.removeItemAttribute(itemCode, key);
	}

	/**
	 * The producing side follows the same null-as-empty rule, using a separate ItemAttribute from
	 * the required side.
	 */
	@Override
	public Set<String> getProducingChangeItemCodes() {
		return producingChangeItemAttribute == null ? Collections.emptySet()
				: producingChangeItemAttribute.getItemCodes();
	}

	@Override
	public boolean isExistProducingChangeItemAttribute(String itemCode) {
		return producingChangeItemAttribute != null && producingChangeItemAttribute.isExistItemAttribute(itemCode);
	}

	@Override
	public List<ItemAttributeEntry> getProducingChangeItemAttributes(String itemCode) {
		return producingChangeItemAttribute == null ? Collections.emptyList()
				: producingChangeItemAttribute.getItemAttributes(itemCode);
	}

	@Override
	public void addProducingChangeItemAttributes(String itemCode, List<ItemAttributeEntry> valueList) {
		if(producingChangeItemAttribute == null) {
			producingChangeItemAttribute = new ItemAttribute();
		}
		producingChangeItemAttribute.addItemAttributes(itemCode, valueList);
	}

	@Override
	public void addAllProducingChangeItemAttributes(List<ItemAttributeEntry> valueList) {
		if(producingChangeItemAttribute == null) {
			producingChangeItemAttribute = new ItemAttribute();
		}
		producingChangeItemAttribute.addAllItemAttributes(valueList);
	}

	@Override
	public void addProducingChangeItemAttribute(String itemCode, ItemAttributeEntry value) {
		if(producingChangeItemAttribute == null) {
			producingChangeItemAttribute = new ItemAttribute();
		}
		producingChangeItemAttribute.addItemAttribute(itemCode, value);
	}

	@Override
	public void removeProducingChangeItemAttributes(String itemCode) {
		if(producingChangeItemAttribute == null) {
			return;
		}
		producingChangeItemAttribute.removeItemAttributes(itemCode);
	}

	@Override
	public void removeProducingChangeItemAttribute(String itemCode, String key) {
		if(producingChangeItemAttribute == null) {
			return;
		}
		producingChangeItemAttribute.removeItemAttribute(itemCode, key);
	}

	@Override
	public void clearAllProducingChangeItemAttribute() {
		producingChangeItemAttribute = null;
	}

	@Override
	public void clearProducingChangeItemAttributes(String itemCode) {
		if(producingChangeItemAttribute == null) {
			return;
		}
		producingChangeItemAttribute.clearItemAttribute(itemCode);
	}

	/**
	 * Immutable holder for the three values given to addPassiveMaterial.
	 */
	public static class PassiveMaterial {
		private final String returningMaterialGroupCode;
		private final long returningMaterialDelayTimeInMins;
		private final long returningPercentage;

		public PassiveMaterial(String returningMaterialGroupCode, long returningMaterialDelayTimeInMins,
							   long returningPercentage) {
			this.returningMaterialGroupCode		= returningMaterialGroupCode;
			this.returningMaterialDelayTimeInMins = returningMaterialDelayTimeInMins;
			this.returningPercentage			= returningPercentage;
		}

		public String getReturningMaterialGroupCode() {
			return returningMaterialGroupCode;
		}

		public long getReturningMaterialDelayTimeInMins() {
			return returningMaterialDelayTimeInMins;
		}

		public long getReturningPercentage() {
			return returningPercentage;
		}
	}

	/**
	 * Data for one by-product group: the inventory and rate are fixed at construction, while
	 * attribute entries can grow.
	 */
	public static class GradeByProductInfo {
		private final Inventory inventory;
		private final String groupCode;
		/**
		 * Stays null when the first entry was null and no later entry was added, so
		 * getItemAttributeEntries can return null.
		 */
		private List<ItemAttributeEntry> itemAttributeEntries = null;
		private final double rate;
		private final String producingType;

		public GradeByProductInfo(Inventory inventory, String groupCode, ItemAttributeEntry itemAttributeEntry, double rate, String producingType) {
			this.groupCode = groupCode;
			this.inventory = inventory;

			if(itemAttributeEntry != null) {
				itemAttributeEntries = new ArrayList<ItemAttributeEntry>();
				itemAttributeEntries.add(itemAttributeEntry);
			}
			this.rate = rate;
			this.producingType = producingType;
		}

		public void addItemAttributeEntry(ItemAttributeEntry itemAttributeEntry) {
			if(itemAttributeEntries == null) {
				itemAttributeEntries = new ArrayList<ItemAttributeEntry>();
			}

			itemAttributeEntries.add(itemAttributeEntry);
		}

		/**
		 * A null activity gives 0. Type "A" yields the fixed rate; any other type scales the rate
		 * by the activity's working quantity, so rate 0.1 with working quantity 200 gives 20.
		 */
		public double getStockQty(Activity act){
			if(act == null){
				return 0.0;
			}
			if( producingType.equals("A") ) {
				return rate;
			}

			return Numbers.multiply ( act.getModelManager().getPreference().getNumberAccuracyLevel(),  rate, act.getWorkingQuantity() );
		}

		public Inventory getInventory() {
			return inventory;
		}

		public String getGroupCode() {
			return groupCode;
		}

		/**
		 * Returns the live list, or null when no entry was ever given.
		 */
		public List<ItemAttributeEntry> getItemAttributeEntries() {
			return itemAttributeEntries;
		}

		public double getRate() {
			return rate;
		}
	}

	/**
	 * Value key of the three lot sizes. Equality uses doubleToLongBits, so 0.0 and -0.0 differ and
	 * NaN equals NaN, in step with hashCode.
	 */
	private static class BorLotSizeGroupKey{
		double minLotSize;
		double maxLotSize;
		double multipleLotSize;

		public BorLotSizeGroupKey(double minLotSize, double maxLotSize) {
			this.minLotSize = minLotSize;
			this.maxLotSize = maxLotSize;
		}

		public BorLotSizeGroupKey(double minLotSize, double maxLotSize, double borMultipleLotSize) {
			this.minLotSize = minLotSize;
			this.maxLotSize = maxLotSize;
			this.multipleLotSize = borMultipleLotSize;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			long temp;
			temp = Double.doubleToLongBits(maxLotSize);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			temp = Double.doubleToLongBits(minLotSize);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			temp = Double.doubleToLongBits(multipleLotSize);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			BorLotSizeGroupKey other = (BorLotSizeGroupKey) obj;
			if (Double.doubleToLongBits(maxLotSize) != Double.doubleToLongBits(other.maxLotSize))
				return false;
			if (Double.doubleToLongBits(minLotSize) != Double.doubleToLongBits(other.minLotSize))
				return false;
			if (Double.doubleToLongBits(multipleLotSize) != Double.doubleToLongBits(other.multipleLotSize))
				return false;
			return true;
		}
	}

	/**
	 * Groups resource interfaces that share lot-size rules. masterBor and the lot sizes come from
	 * the first Bor that created the group.
	 */
	public static class BorLotSizeGroup {
		private final List<ResourceInterface> 							resourceGroup = new ArrayList<ResourceInterface>();
		private final Bor 										masterBor;
		private final Route												route;
		private final double											minLotSize;
		private final double											maxLotSize;
		private final double											multipleLotSize;
		private boolean													isDummy;

		/**
		 * The multiple lot size defaults to 0.0 here.
		 */
		public BorLotSizeGroup(Bor masterBor, double minLotSize, double maxLotSize, Route route) {
			this(masterBor, minLotSize, maxLotSize, 0.0, route);
		}

		public BorLotSizeGroup(Bor masterBor, double minLotSize, double maxLotSize, double multipleLotSize, Route route) {
			this.masterBor = masterBor;
			this.route = route;
			this.minLotSize = minLotSize;
			this.maxLotSize = maxLotSize;
			this.multipleLotSize = multipleLotSize;
		}

		public void addResourceInterface(ResourceInterface resourceInterface) {
			this.resourceGroup.add(resourceInterface);
		}

		public boolean isEmpty() {
			return this.resourceGroup.isEmpty();
		}

		/**
		 * A maxLotSize of 0, which includes the clamped negative values, means no lot size.
		 */
		public boolean hasBorLotSize(){
			return this.maxLotSize > 0;
		}

		public Bor getBor() {
			return masterBor;
		}

		public List<ResourceInterface> getLimitedResources() {
			return resourceGroup;
		}

		/**
		 * Filters the grouped interfaces by what the work order allows for the owning route.
		 */
		public List<ResourceInterface> getUsableResourceInterfaces(WorkOrder wo) {
			return wo.getUsableResourceInterfaces(route, resourceGroup);
		}

		public boolean hasUsableResourceInterface(WorkOrder wo) {
			return !getUsableResourceInterfaces(wo).isEmpty();
		}

		@Override
		public String toString() {
			return "BorLotSizeResourceInterfaceGroup [resourceGroup=" + resourceGroup + ", masterBor=" + masterBor
					+ ", route=" + route + ", minLotSize=" + minLotSize + ", maxLotSize=" + maxLotSize
					+ ", multipleLotSize=" + multipleLotSize + "]";
		}

		public boolean isDummy() {
			return isDummy;
		}

		/**
		 * Private, so only getBorLotSizeGroup in the enclosing class marks a group as the sole
		 * group.
		 */
		private void setDummy(boolean isDummy) {
			this.isDummy = isDummy;
		}

		public double getMinLotSize() {
			return minLotSize;
		}

		public double getMaxLotSize() {
			return maxLotSize;
		}

		public double getMultipleLotSize() {
			return multipleLotSize;
		}
	}

	/**
	 * Hook for custom required-quantity rules; it receives the work order, two links and a
	 * starting quantity and returns the replacement quantity.
	 */
	public static interface RequiredQuantityDecider {
		double reCalculateRequiredQuantity(WorkOrder workOrder, RouteInventoryLink fromLink, RouteInventoryLink toLink, double qty);
	}

	/**
	 * Kinds of route start-time constraint, S or P.
	 */
	public static enum TimeConstraintType {
		S, P;

		/**
		 * An exact, case-sensitive name match; null gives false.
		 */
		public static boolean isValid( String type) {

			for (TimeConstraintType value : values()) {
				if (value.name().equals(type)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Only the exact string "P" maps to P; anything else, including null, falls back to S.
		 */
		public static TimeConstraintType marshall(String type){
			if(P.toString().equals(type)){
				return P;
			}
			return S;
		}
	}

	/* Logical LineSync Target Route and Activity Finding */
	class LineConstraintInformation{
		/**
		 * One parent-to-child line-constraint pair, recorded by recordLineConstraintInformation on
		 * each route along the paths between them.
		 */
		private final Route parentRoute;
		private final Route childRoute;

		public LineConstraintInformation(final Route parentRoute, final Route childRoute) {
			this.parentRoute = parentRoute;
			this.childRoute = childRoute;
		}

		/**
		 * The owning route is part of the hash and of equals, so the same pair recorded on two
		 * routes gives two distinct entries.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((childRoute == null) ? 0 : childRoute.hashCode());
			result = prime * result + ((parentRoute == null) ? 0 : parentRoute.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LineConstraintInformation other = (LineConstraintInformation) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (childRoute == null) {
				if (other.childRoute != null)
					return false;
			} else if (!childRoute.equals(other.childRoute))
				return false;
			if (parentRoute == null) {
				if (other.parentRoute != null)
					return false;
			} else if (!parentRoute.equals(other.parentRoute))
				return false;
			return true;
		}

		/**
		 * Gives equals access to the enclosing route of another instance.
		 */
		private Route getOuterType() {
			return Route.this;
		}

		@Override
		public String toString() {
			return "LineConstraintInformation [parentRoute=" + parentRoute + ", childRoute=" + childRoute + "]";
		}

		public Route getParentRoute() {
			return parentRoute;
		}

		public Route getChildRoute() {
			return childRoute;
		}
	}

	/**
	 * Starting entries name partner routes that produce this route's inputs; ending entries name
	 * partners that consume its outputs. Each entry carries the window length.
	 */
	private static class RouteTimeWindowInformation{
		private final Route									route;
		private final Set<TimeWindowInformation> 			startingTimeWindowInformation = new HashSet<TimeWindowInformation>();
		private final Set<TimeWindowInformation> 			endingTimeWindowInformation = new HashSet<TimeWindowInformation>();

		public RouteTimeWindowInformation(Route route) {
			this.route = route;
		}

		/**
		 * Keeps starting entries whose partner route runs one of the activity's previous
		 * activities.
		 */
		public Set<TimeWindowInformation> getUpDirectionTimeWindowInformationSet(Activity activity){
			Set<TimeWindowInformation> result = new HashSet<TimeWindowInformation>();
			Set<Route> preRoutes = new HashSet<Route>();
			for (Activity preActivity : activity.prevActivities ()){
				preRoutes.add(preActivity.getRoute());
			}
			for(TimeWindowInformation timeWindowInformation : startingTimeWindowInformation){
				if(preRoutes.contains(timeWindowInformation.getRoute())){
					result.add(timeWindowInformation);
				}
			}
			return result;
		}

		/**
		 * A copy, so callers cannot change the stored set.
		 */
		public Set<TimeWindowInformation> getUpDirectionTimeWindowInformationSet(){
			return new HashSet<TimeWindowInformation>(startingTimeWindowInformation);
		}

		/**
		 * Keeps ending entries whose partner route runs one of the activity's next activities.
		 */
		public Set<TimeWindowInformation> getDownDirectionTimeWindowInformationSet(Activity activity){
			Set<TimeWindowInformation> result = new HashSet<TimeWindowInformation>();
			Set<Route> postRoutes = new HashSet<Route>();
			for (Activity postActivity : activity.nextActivities ()){
				postRoutes.add(postActivity.getRoute());
			}
			for(TimeWindowInformation timeWindowInformation : endingTimeWindowInformation){
				if(postRoutes.contains(timeWindowInformation.getRoute())){
					result.add(timeWindowInformation);
				}
			}
			return result;
		}

		public Set<TimeWindowInformation> getDownDirectionTimeWindowInformationSet(){
			return new HashSet<TimeWindowInformation>(endingTimeWindowInformation);
		}

		public boolean hasTimeWindowInformation(){
			return !startingTimeWindowInformation.isEmpty() || !endingTimeWindowInformation.isEmpty();
		}

		/**
		 * Refuses batch routes, routes that already hold a window, and unrelated partners. The
		 * partner's direction picks the set, and a TimeWindowShiftAction for the partner is
		 * registered on the meta work order under this route's code. Both routes are then flagged,
		 * so neither can join another window.
		 */
		public boolean addTimeWindowInformation(Route route, TimeInterval time){

			if(this.route.isBatchRoute() || route.isBatchRoute()){ //batch route
				return false;
			}
			if(this.route.hasTimeWindow() || route.hasTimeWindow()){//상첩보유중
				return false;
			}
			int isPartnerPrevious = checkToRoute(route);
			if(isPartnerPrevious == -1){
				return false;
			} else if(isPartnerPrevious==1){
				startingTimeWindowInformation.add(new TimeWindowInformation(route, time));
				// findPrevious true makes the action look at previous activities, matching an
				// upstream partner.
				route.getModelManager().getMetaWorkOrder().addActivityCompleteAction(this.route.getCode(), new TimeWindowShiftAction(route, true));
			} else {
				endingTimeWindowInformation.add(new TimeWindowInformation(route, time));
				route.getModelManager().getMetaWorkOrder().addActivityCompleteAction(this.route.getCode(), new TimeWindowShiftAction(route, false));
			}
			// Flags are set only after a successful add; refused calls leave both routes
			// unchanged.
			this.route.setHasTimeWindow(true);
			route.setHasTimeWindow(true);
			return true;
		}

		/**
		 * Returns 1 when the partner produces one of this route's inputs, 0 when it consumes one
		 * of its outputs, and -1 otherwise; the upstream check runs first, so a partner on both
		 * sides counts as upstream.
		 */
		private int checkToRoute(Route route){
			for(RouteInventoryLink sourceLink : this.route.getSourceLinks()){
				for(RouteInventoryLink produceLink : sourceLink.getInventory().getProducingLinks()){
					if(produceLink.getRoute().equals(route)){
						return 1;
					}
				}
			}
			for(RouteInventoryLink targetLink : this.route.getTargetLinks()){
				for(RouteInventoryLink consumingLink : targetLink.getInventory().getConsumingLinks()){
					if(consumingLink.getRoute().equals(route)){
						return 0;
					}
				}
			}
			return -1;
		}

		@Override
		public String toString() {
			return "RouteTimeWindowInformation [route=" + route + ", startingTimeWindowInformation="
					+ startingTimeWindowInformation + ", endingTimeWindowInformation=" + endingTimeWindowInformation
					+ "]";
		}
	}

	/**
	 * Value object: equals and hashCode use both the route and the interval, so the same route
	 * with two lengths gives two entries.
	 */
	public static class TimeWindowInformation{
		private final Route									route;
		private final TimeInterval 							timeInterval;
		public TimeWindowInformation(Route route, TimeInterval timeInterval) {
			this.route = route;
			this.timeInterval = timeInterval;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((route == null) ? 0 : route.hashCode());
			result = prime * result + ((timeInterval == null) ? 0 : timeInterval.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TimeWindowInformation other = (TimeWindowInformation) obj;
			if (route == null) {
				if (other.route != null)
					return false;
			} else if (!route.equals(other.route))
				return false;
			if (timeInterval == null) {
				if (other.timeInterval != null)
					return false;
			} else if (!timeInterval.equals(other.timeInterval))
				return false;
			return true;
		}
		@Override
		public String toString() {
			return "TimeWindowInformation [route=" + route + ", time=" + timeInterval + "]";
		}
		public Route getRoute() {
			return route;
		}
		public TimeInterval getTimeInterval() {
			return timeInterval;
		}
	}

	/**
	 * Runs when an activity of the owning route completes, and reschedules adjacent activities of
	 * the partner route that drifted outside the window.
	 */
	public static class TimeWindowShiftAction implements ActivityCompleteAction{
		private final Route route;
		private final boolean findPrevious;
		public TimeWindowShiftAction(Route route, boolean findPrevious) {
			this.route = route;
			this.findPrevious = findPrevious;
		}
		/**
		 * For each active adjacent activity on the partner route, a gap larger than the window
		 * triggers a shift: if the partner completes at 08:00 with a 2h window and this activity
		 * begins at 11:00, 10:00 is before 11:00, so the partner is shifted.
		 */
		@Override
		public void doAction(Activity activity) {
			for(Activity adjacentActivity : getAdjacentActivities(activity)){
				if(adjacentActivity != null && adjacentActivity.getRoute().equals(route)){
					if(adjacentActivity.isActive()){ //active
						TimeWindowInformation timeWindowInformation = getTimeWindowInformation(activity, adjacentActivity);
						if(timeWindowInformation!=null && DateTimes.asMillis(adjacentActivity.getCompletionDateTime()) + timeWindowInformation.getTimeInterval().getMillis() < DateTimes.asMillis(activity.getBeginDateTime())){
							doShift(adjacentActivity);
						}
					}
				}
			}
		}

		/**
		 * Previous partners are scheduled backward and next partners forward, toward the completed
		 * activity.
		 */
		private void doShift(Activity activity) {
			Activity.ActivityArrangementWrapper activityArrangementWrapper = new Activity.ActivityArrangementWrapper(activity);
			if(findPrevious){
				activityArrangementWrapper.backwardSchedule();
			} else {
				activityArrangementWrapper.forwardSchedule();
			}
		}

		private Iterable<Activity> getAdjacentActivities(Activity activity){
			return findPrevious ? activity.prevActivities() : activity.nextActivities();
		}

		/**
		 * For previous partners this calls the route's down-direction lookup, which delegates to
		 * the inner holder's up-direction filter over starting entries and previous routes; the
		 * next case mirrors that. The first entry whose route matches the adjacent activity's
		 * route is returned.
		 */
		protected TimeWindowInformation getTimeWindowInformation(Activity masterRouteActivity, Activity adjacentActivity){
			Set<TimeWindowInformation> timeWindowInformationSet;
			if(findPrevious){
				timeWindowInformationSet = masterRouteActivity.getRoute().getDownDirectionTimeWindowInformationSet(masterRouteActivity);
			} else {
				timeWindowInformationSet = masterRouteActivity.getRoute().getUpDirectionTimeWindowInformationSet(masterRouteActivity);
			}

			for(TimeWindowInformation timeWindowInformation : timeWindowInformationSet){
				if(timeWindowInformation.getRoute().equals(adjacentActivity.getRoute())){
					return timeWindowInformation;
				}
			}
			return null;
		}
	}

	/**
	 * Plug-in that may swap a Bor per order; returning null keeps the Bor it was given.
	 */
	public static abstract class CustomBorCreator {
		public abstract Bor createCustomBor(Bor bor, Order order);

		/**
		 * Lets subclasses build a Bor through the same constructor that addBor uses.
		 */
		protected Bor createBor(String itemCd, ResourceInterface resourceInterface, Route route, int priority,
				double processTime, double efficiencyRate, TimeInterval setupTime, TimeInterval queueTime, TimeInterval waitTime,
				TimeInterval moveTime, double transferBatchTime, String description, String standardProcessTimePolicy, TimeInterval standardProcessTime){
			return new Bor(itemCd, resourceInterface, route, priority, processTime, efficiencyRate, setupTime, queueTime, waitTime, moveTime, transferBatchTime, description, standardProcessTimePolicy, standardProcessTime);
		}
	}

	/**
	 * Walks backward from the activity, collecting predecessors on direct parent or child routes.
	 * The walk stops at event-based-target activities whose route is, directly or through parents,
	 * line-constrained from the activity's route. The result is true only if every collected
	 * activity is active, and also when none is collected.
	 */
	public boolean isFreezeResourceUsabilityCheckCondition(final Activity activity){
		Collection<Activity> collectedActivities = new HashSet<Activity>();
		collectedActivities.addAll(ItemProviders.collectActivities(activity, new ItemProviders.DefaultPrevTraverseWorker(false) {
			@Override
			public Collection<Activity> getRegisteringActivities(ItemProvider itemProvider) {
				Collection<Activity> registeringActivities = super.getRegisteringActivities(itemProvider);

				// 자신이 선,후 작업으로 걸려있어야 한다.
				Collection<Activity> myRegisteringActivities = new HashSet<Activity>();
				for(Activity registeringActivity : registeringActivities) {
					if(!getChildRoute().contains(registeringActivity.getRoute()) && !getParentRoute().contains(registeringActivity.getRoute())) {
						continue;
					}

					myRegisteringActivities.add(registeringActivity);
				}

				return myRegisteringActivities;
			}

			@Override
			public Collection<ItemProvider> getNextItemProviders(ItemProvider itemProvider) {
				//자신과 다른 라우트 사이가 아니면 추가 탐색하지 않음.
				if(itemProvider instanceof Activity) {
					Activity itemProvider2 = (Activity) itemProvider;
					// Such an activity is kept as a boundary: the walk does not continue past it.
					if (itemProvider2.isEventBasedTarget() && itemProvider2.getRoute().isOnLineConstraintFrom(activity.getRoute())) {
						return Collections.emptySet();
					}
				}

				return new HashSet<ItemProvider>(super.getNextItemProviders(itemProvider));
			}
		}));
		// One inactive activity is enough to return false.
		for(Activity act : collectedActivities){
			if(!act.isActive()){
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the route is a direct parent or is reached by recursing through parents of
	 * parents.
	 */
	private boolean isOnLineConstraintFrom(Route route) {
		boolean contains = getParentRoute().contains(route);
		if(contains){
			return true;
		}
		for(Route parentRoute : getParentRoute()){
			contains = parentRoute.isOnLineConstraintFrom(route);
			if(contains){
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts mixed-alternate sources apart from the rest: two plain sources give true, one plain
	 * source with two mixed-alternates gives true, and one plain source with one mixed-alternate
	 * gives false.
	 */
	public boolean isAssembleRoute(){
		int caCount = 0;
		int assembleCount = 0;
		for(RouteInventoryLink link : sourceInventoryLinks){
			if(BomType.MIXED_ALTERNATE_CONSUMING.equals(link.getBomType())){
				caCount++;
			} else {
				assembleCount++;
			}
		}
		return assembleCount > 1 || (assembleCount == 1 && caCount > 1);
	}

	/**
	 * Gathers every ancestor depth-first; a route reached through several parents appears once per
	 * path.
	 */
	public List<Route> findParentRoutes(){
		List<Route> findRoutes = new ArrayList<Route>();
		if(parentRoutes!=null) {
			findRoutes.addAll(parentRoutes);

			if (!parentRoutes.isEmpty()) {
				for (Route parentRoute : parentRoutes) {
					findRoutes.addAll(parentRoute.findParentRoutes());
				}


			}
		}

		return findRoutes;
	}

	/**
	 * Child-side mirror of findParentRoutes, with the same repeats for shared descendants.
	 */
	public List<Route> findChildRoutes(){
		List<Route> findRoutes = new ArrayList<Route>();
		if(childRoutes != null) {
			findRoutes.addAll(childRoutes);
			if (!childRoutes.isEmpty()) {
				for (Route childRoute : childRoutes) {
					findRoutes.addAll(childRoute.findChildRoutes());
				}
			}
		}
		return findRoutes;
	}

	/**
	 * Skips Bors whose interface the work order may not use, clamps negative min and max lot sizes
	 * to 0, and groups Bors by the decider's identity key. A group's sizes come from its first
	 * Bor. A single group is marked dummy. The result is a HashMap's values, so group order is not
	 * defined.
	 */
	public Collection<BorLotSizeGroup> getBorLotSizeGroup(WorkOrder workOrder, ActivityQuantityDecider activityQuantityDecider) {

		Map<String, BorLotSizeGroup> lotSizeInfo = new HashMap<String, BorLotSizeGroup>();

		for(Bor resCapa : this.getBors(workOrder)) {
			// Unlike getLimitedResourceSet, only interfaces the order allows are grouped.
			if(!workOrder.isUsableResource(this, resCapa.getResourceInterface())) {
				continue;
			}

			double minLotSize = workOrder.getBorMinLotSize(resCapa);
			double maxLotSize = workOrder.getBorMaxLotSize(resCapa);
			double multipleLotSize = workOrder.getBorMultipleLotSize(resCapa);
			// Negative lot sizes are treated as none; the multiple lot size is not clamped.
			if(minLotSize < 0) {
				minLotSize = 0;
			}
			if(maxLotSize < 0){
				maxLotSize = 0;
			}

			// The decider defines which Bors share a group, so two Bors with different lot sizes
			// may still fall into one group.
			String key = activityQuantityDecider.getBorGroupIdentity(resCapa, workOrder);
			BorLotSizeGroup borLotSizeResourceSetGroup = lotSizeInfo.get(key);
			if(borLotSizeResourceSetGroup == null) {
				borLotSizeResourceSetGroup = new BorLotSizeGroup(resCapa, minLotSize, maxLotSize, multipleLotSize, this);
				lotSizeInfo.put(key, borLotSizeResourceSetGroup);
			}

			borLotSizeResourceSetGroup.addResourceInterface(resCapa.getResourceInterface());
		}

		// A single group means there is nothing to choose between; the dummy flag lets callers
		// know that.
		if(lotSizeInfo.size() == 1) {
			BorLotSizeGroup next = lotSizeInfo.values().iterator().next();
			if(next != null) {
				next.setDummy(true);
			}
		}

		return lotSizeInfo.values();
	}

	/**
	 * Groups every Bor of the order by its exact triple of lot sizes, with no usability filter and
	 * no dummy marking.
	 */
	public Collection<BorLotSizeGroup> getLimitedResourceSet(WorkOrder workOrder){

		Map<BorLotSizeGroupKey, BorLotSizeGroup> lotSizeInfo = new HashMap<BorLotSizeGroupKey, BorLotSizeGroup>();

		for(Bor resCapa : this.getBors(workOrder)){
			double minLotSize = workOrder.getBorMinLotSize(resCapa);
			double maxLotSize = workOrder.getBorMaxLotSize(resCapa);
			double multipleLotSize = workOrder.getBorMultipleLotSize(resCapa);
			if(minLotSize < 0) {
				minLotSize = 0;
			}
			if(maxLotSize < 0){
				maxLotSize = 0;
			}

			// After clamping, Bors with equal min, max and multiple sizes share a group.
			BorLotSizeGroupKey key = new BorLotSizeGroupKey(minLotSize, maxLotSize, multipleLotSize);
			BorLotSizeGroup borLotSizeResourceSetGroup = lotSizeInfo.get(key);
			if(borLotSizeResourceSetGroup == null) {
				borLotSizeResourceSetGroup = new BorLotSizeGroup(resCapa, minLotSize, maxLotSize, multipleLotSize, this);
				lotSizeInfo.put(key, borLotSizeResourceSetGroup);
			}

			borLotSizeResourceSetGroup.addResourceInterface(resCapa.getResourceInterface());
		}

		return lotSizeInfo.values();
	}

	/**
	 * Checks the standard Bors' interfaces only.
	 */
	public boolean hasResource(Resource resource) {
		for(ResourceInterface resourceInterface : getResourceInterfaces()) {
			if(resourceInterface.getResources().contains(resource)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasResource(Resource resource, WorkOrder order) {
		for(ResourceInterface resourceInterface : getResourceInterfaces(order)) {
			if(resourceInterface.getResources().contains(resource)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends to the list for the key, creating it on first use.
	 */
	private <T,S> void append(Map<T, List<S>> map, T seed, S data){
		getDataSet(map, seed).add(data);
	}

	private <T,S> List<S> getDataSet(Map<T, List<S>> map, T seed) {
		return map.computeIfAbsent(seed, k -> new ArrayList<S>());
	}

	/**
	 * The distinct interfaces of the standard Bors.
	 */
	Set<ResourceInterface> getResourceInterfaces() {
		Set<ResourceInterface> resourceInterfaces = new HashSet<ResourceInterface>();
		for ( Bor bor : getBors() ){
			resourceInterfaces.add(bor.getResourceInterface());
		}
		return resourceInterfaces;
	}

	Set<ResourceInterface> getResourceInterfaces(WorkOrder order) {
		Set<ResourceInterface> resourceInterfaces = new HashSet<ResourceInterface>();
		for ( Bor bor : getBors(order) ){
			resourceInterfaces.add(bor.getResourceInterface());
		}
		return resourceInterfaces;
	}

	/**
	 * True when any Bor of the order has usable or unusable bundles.
	 */
	public boolean hasLineSync(WorkOrder order) {
		List<Bor> bors = getBors(order);
		for(Bor bor : bors) {
			if(bor.getUsableBorBundles().isEmpty() && bor.getUnUsableBorBundles().isEmpty()) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies the constraint only to Bors in borMap at call time; order Bors and Bors added later
	 * are not touched here.
	 */
	public void addRouteStartTimes(TimeConstraintType constraintType, LocalDateTime constraintDateTime,
								   boolean isAllowBreakTime) {
		addBorStartTimeConstraint(constraintType, constraintDateTime, isAllowBreakTime);
	}

	private void addBorStartTimeConstraint(TimeConstraintType constraintType, LocalDateTime constraintDateTime,
										   boolean isAllowBreakTime) {
		for(Bor bor : getBors()) {
			bor.addBorStartTimeConstraint(constraintType, constraintDateTime, isAllowBreakTime);
		}
	}

	/**
	 * Union of every standard Bor's start times as strings, so the TreeSet sorts them as text.
	 */
	public TreeSet<String> getRouteTimeConstraints(TimeConstraintType constraintType){
		TreeSet<String> timeConstraintInfos = new TreeSet<String>();
		for(Bor bor : getBors()) {
			TreeSet<HourTime> timeConstraints = bor.getBorStartTimeConstraints(constraintType);
			for(HourTime itemConstraint : timeConstraints) {
				timeConstraintInfos.add(itemConstraint.toString());
			}
		}

		return timeConstraintInfos;
	}

	/**
	 * One entry per standard Bor, holding its start times with their allow-break flags.
	 */
	public Map<Bor, TreeMap<HourTime, Boolean>> getBorTimeConstraints(TimeConstraintType constraintType){
		Map<Bor, TreeMap<HourTime, Boolean>> timeConstraintInfos = new HashMap<Bor, TreeMap<HourTime, Boolean>>();
		for(Bor bor : getBors()) {
			TreeMap<HourTime, Boolean> timeConstraints = bor.getBorStartTimeAllowBreakConstraints(constraintType);
			timeConstraintInfos.put(bor, timeConstraints);
		}

		return timeConstraintInfos;
	}

	/**
	 * String form of the TimeConstraintType version; marshall turns any value other than "P" into
	 * S.
	 */
	@Deprecated
	public TreeSet<String> getRouteTimeConstraints(String constraintType){
		TreeSet<String> timeConstraintInfos = new TreeSet<String>();
		for(Bor bor : getBors()) {
			TreeSet<HourTime> timeConstraints = bor.getBorStartTimeConstraints(TimeConstraintType.marshall(constraintType));
			for(HourTime itemConstraint : timeConstraints) {
				timeConstraintInfos.add(itemConstraint.toString());
			}
		}

		return timeConstraintInfos;
	}

	@Deprecated
	public Map<Bor, TreeSet<HourTime>> getBorTimeConstraints(String constraintType){
		Map<Bor, TreeSet<HourTime>> timeConstraintInfos = new HashMap<Bor, TreeSet<HourTime>>();
		for(Bor bor : getBors()) {
			TreeSet<HourTime> timeConstraints = bor.getBorStartTimeConstraints(TimeConstraintType.marshall(constraintType));
			timeConstraintInfos.put(bor, timeConstraints);
		}

		return timeConstraintInfos;
	}

	/**
	 * Counts alternate-consuming sources the order may use whose rate is positive; zero-rate
	 * alternates do not count.
	 */
	public int getAlternateMaterialCount(WorkOrder wo) {
		int count = 0;
		List<RouteInventoryLink> sourceLinks = getSourceLinks(wo);
		for(RouteInventoryLink link : sourceLinks) {
			Inventory sourceInventory = link.getInventory();
			if(link.getBomType().isAlternateConsuming() && wo.isUsableMaterial(this, sourceInventory) && link.getRate() > 0) {
				count++;
			}
		}

		return count;
	}

	public boolean isLazyJobChangeTime() {
		return isLazyJobChangeTime;
	}

	public void setLazyJobChangeTime(boolean isLazyJobChangeTime) {
		this.isLazyJobChangeTime = isLazyJobChangeTime;
	}

	public boolean isOnLineConstraint() {
		return isOnLineConstraint;
	}

	public void setOnLineConstraint(boolean isOnLineConstraint) {
		this.isOnLineConstraint = isOnLineConstraint;
	}

	/**
	 * Entries are compared by pair and owner, so recording the same pair twice on one route keeps
	 * one.
	 */
	private void addLineConstraintInformation(Route fromRoute, Route toRoute) {
		if(lineConstraintInformations == null) {
			lineConstraintInformations = new HashSet<LineConstraintInformation>();
		}

		lineConstraintInformations.add(new LineConstraintInformation(fromRoute, toRoute));
	}

	/**
	 * A read-only view, or an immutable empty set while none is recorded.
	 */
	Set<LineConstraintInformation> getLineConstraintInformations() {
		return lineConstraintInformations == null ? Collections.<LineConstraintInformation>emptySet() : Collections.unmodifiableSet(lineConstraintInformations);
	}

	/**
	 * Every route on every path from fromRoute to toResult is flagged and given the pair, so
	 * intermediate routes also take part in line sync.
	 */
	private void recordLineConstraintInformation(final Route fromRoute, final Route toRoute) {
		List<List<Route>> collectPostAllRoutes = Models.nextAllRoutes(fromRoute, toRoute);
		for(List<Route> routes : collectPostAllRoutes) {
			for(Route route : routes) {
				route.setOnLineConstraint(true);
				route.addLineConstraintInformation(fromRoute, toRoute);
			}
		}
	}

	/**
	 * Returns a resource set at once if the input codes cover all its codes. Otherwise the last
	 * Bor in order that partly matches wins: a set sharing one code, or a single interface whose
	 * code is in the input. For input {M1, M2}, set B = {M1, M2} is returned at once; without B, A
	 * = {M1, M3} is.
	 */
	public ResourceInterface getMatchedResourceInterface(final Collection<String> inputResourceCodes, WorkOrder order) {
		List<Bor> bors = getBors(order);
		ResourceInterface resourceInterface;
		ResourceInterface targetResourceInterface = null;
		Collection<String> resourceCodes;
		for(Bor bor : bors) {
			resourceInterface = bor.getResourceInterface();
			if(resourceInterface.isBorSet()) {
				resourceCodes = ((ResourceSet) resourceInterface).getResourceCodes();
				// Full coverage takes priority over every partial match.
				if(inputResourceCodes.containsAll(resourceCodes)) {
					return resourceInterface;
				}

				for(String inputResCode : inputResourceCodes) {
					if(resourceCodes.contains(inputResCode)) {
						targetResourceInterface = resourceInterface;
						break;
					}
				}
			} else {
				if(inputResourceCodes.contains(resourceInterface.getCode())) {
					targetResourceInterface = resourceInterface;
				}
			}
		}

		return targetResourceInterface;
	}

	public boolean hasTimeWindow() {
		return hasTimeWindow;
	}

	public void setHasTimeWindow(boolean hasTimeWindow) {
		this.hasTimeWindow = hasTimeWindow;
	}

	/**
	 * The holder is created on first use; the result reports whether the partner was accepted.
	 */
	public boolean addTimeWindowInformation(Route partner, TimeInterval time){
		if(routeTimeWindowInformation == null){
			routeTimeWindowInformation = new RouteTimeWindowInformation(this);
		}

		return routeTimeWindowInformation.addTimeWindowInformation(partner, time);
	}

	public boolean hasTimeWindowInformation() {
		return routeTimeWindowInformation != null ? routeTimeWindowInformation.hasTimeWindowInformation() : false;
	}

	/**
	 * Delegates to the holder's down-direction filter, which reads ending entries and the
	 * activity's next routes; the no-argument and other overloads below follow the same crossing.
	 */
	public Set<TimeWindowInformation> getUpDirectionTimeWindowInformationSet(Activity activity) {
		return routeTimeWindowInformation == null ? Collections.<TimeWindowInformation>emptySet() : routeTimeWindowInformation.getDownDirectionTimeWindowInformationSet(activity);
	}

	public Set<TimeWindowInformation> getDownDirectionTimeWindowInformationSet(Activity activity) {
		return routeTimeWindowInformation == null ? Collections.<TimeWindowInformation>emptySet() : routeTimeWindowInformation.getUpDirectionTimeWindowInformationSet(activity);
	}

	public Set<TimeWindowInformation> getUpDirectionTimeWindowInformationSet() {
		return routeTimeWindowInformation == null ? Collections.<TimeWindowInformation>emptySet() : routeTimeWindowInformation.getDownDirectionTimeWindowInformationSet();
	}

	public Set<TimeWindowInformation> getDownDirectionTimeWindowInformationSet() {
		return routeTimeWindowInformation == null ? Collections.<TimeWindowInformation>emptySet() : routeTimeWindowInformation.getUpDirectionTimeWindowInformationSet();
	}

	public boolean hasDownDirectionTimeWindowInformation(Activity activity){
		return !getDownDirectionTimeWindowInformationSet(activity).isEmpty();
	}

	public boolean hasUpDirectionTimeWindowInformation(Activity activity){
		return !getUpDirectionTimeWindowInformationSet(activity).isEmpty();
	}

	public DivideType getDivideType() {
		return divideType;
	}

	/**
	 * Invalid or null names leave the current divide type unchanged.
	 */
	public void setDivideType(String divideType) {
		if ( divideType != null && DivideType.isValid ( divideType )) {
			this.divideType = DivideType.valueOf ( divideType );
		}
	}

	/**
	 * The stock scan runs only for line-constrained routes.
	 */
	public boolean usingLineConstraintCheckerCondition(Activity rootActivity){
		return isOnLineConstraint() && existUnusableStock(rootActivity);
	}

	/**
	 * Looks at in-process stocks of the root activity's items that the order may use and that
	 * still have unused quantity. A checker result of 3 for any of them returns true.
	 */
	private boolean existUnusableStock(Activity rootActivity) {
		StockUsabilityChecker stockUsabilityChecker = new ProhibitionForUnmatchedStockByLineConstraint();
		WorkOrder workOrder = rootActivity.getWorkOrder();
		for(Inventory inventory : rootActivity.getStockQuantityPerItem().keySet()) {
			List<Stock> stockInfos = inventory.getInventoryStorage().getStocks();
			for(Stock stock : stockInfos) {
				// Stock with nothing left after used quantity, at the configured accuracy, is
				// skipped.
				if(!stock.isInProcessStock() || !stock.checkUsableStock(workOrder) || Numbers.subtract(getModelManager().getPreference().getNumberAccuracyLevel(), stock.getQuantity(), stock.getUsedQuantity()) <= 0) {
					continue;
				}
				if(3 == stockUsabilityChecker.checkUsableStock(rootActivity, stock)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Keeps pairs whose child route is the activity's own route, or is the route of any activity
	 * in its item-using trace. Returns null instead of an empty set.
	 */
	public Set<LineConstraintInformation> getValidLineConstraintinformationSet(Activity activity) {
		Set<LineConstraintInformation> validLineConstraintInformationSet = new HashSet<LineConstraintInformation>();
		for(LineConstraintInformation lineConstraintInformation : getLineConstraintInformations()) {
			Route childRoute = lineConstraintInformation.getChildRoute();

			if(childRoute.equals(activity.getRoute())) {
				validLineConstraintInformationSet.add(lineConstraintInformation);

				continue;
			}

			// A pair is added once per trace that contains its child route; the set keeps one
			// copy.
			for(ItemUsingTrace itemUsingTrace : activity.getItemUsingTrace()) {
				for(ItemUsingTraceEntry eachTrace : itemUsingTrace) {
					if(eachTrace instanceof Activity) {
						Activity eachActivity = (Activity) eachTrace;
						if(childRoute.equals(eachActivity.getRoute())) {
							validLineConstraintInformationSet.add(lineConstraintInformation);
							break;
						}
					}
				}
			}
		}

		return validLineConstraintInformationSet.isEmpty() ? null : validLineConstraintInformationSet;
	}

	/**
	 * Registers one creator per plan version code, replacing any earlier one; every Route reads
	 * this shared map.
	 */
	public static synchronized void setCustomBorCreator(ModelManager manager, CustomBorCreator borCreator) {
		if(customBorCreators == null){
			customBorCreators = new HashMap<String, CustomBorCreator>();
		}
		customBorCreators.put(manager.getPlanVersionCd(), borCreator);
	}

	/**
	 * Builds an ORDER_BOR with the same id form as addBor and stores it for the order under the
	 * interface code, replacing any earlier one. If a standard Bor exists for that code, even
	 * found through a set, its properties are imported.
	 */
	public void applyOrderBor(Order order, ResourceInterface resourceInterface, int resPriority, double processTime,
			double efficiencyRate, TimeInterval setupTime, TimeInterval queueTime, TimeInterval waitTime,
			TimeInterval moveTime, double transferBatchTime, String description, String standardProcessTimePolicy,
			TimeInterval standardProcessTime, boolean isMain, String divideType) {
		String borId = getCode() + "$" + resourceInterface.getCode ();
		Bor orderBor = new Bor(borId, resourceInterface, this, resPriority, processTime, efficiencyRate, setupTime,
				queueTime, waitTime, moveTime, transferBatchTime, description, standardProcessTimePolicy,
				standardProcessTime);
		orderBor.setDivideType(divideType);
		orderBor.setBorType(Bor.BorType.ORDER_BOR);

		if(this.orderBor == null) {
			this.orderBor = new HashMap<Order, Map<String,Bor>>();
		}

		// Keyed by the exact order, while lookups go through the order's checking orders.
		Map<String, Bor> bors = this.orderBor.computeIfAbsent(order, k -> new LinkedHashMap<String, Bor>());
		bors.put(resourceInterface.getCode(), orderBor);
		Bor baseBor = getBor(resourceInterface.getCode ());
		if ( baseBor != null ) {
			orderBor.importBorProps(baseBor);
		}
	}

	/**
	 * Lookup order: exact code in the first checking order that has order Bors, then a set in that
	 * map listing the code, then the standard getBor. Each result goes through getCustomBor. A
	 * null order uses the standard Bor directly.
	 */
	public Bor getBor(String resourceInterfaceId, Order order) {
		Bor bor = getBor(resourceInterfaceId);
		
		if(order == null) {
			return getCustomBor(bor, null);
		}
			
		Map<String, Bor> bors = null;
		if(orderBor != null) {
			for(Order checkOrder : order.getCheckingOrders()) {
				bors = orderBor.get(checkOrder);
				if(bors != null) {
					break;
				}
			}
		}
		
		// No checking order has order Bors, so the standard Bor is used.
		if(bors == null) {
			return getCustomBor(bor, order);
		}
		
		Bor resourceCapacity = bors.get(resourceInterfaceId);
		if(resourceCapacity != null) {
			return getCustomBor(resourceCapacity, order);
		}
		
		// Only the first matching checking order's map is searched; later checking orders are not
		// consulted.
		for(Bor capa : bors.values()) {
			if(capa.getResourceInterface().isBorSet()){
				Collection<String> resourceCodes = ((ResourceSet) capa.getResourceInterface()).getResourceCodes();
				if(resourceCodes.contains(resourceInterfaceId)) {
					return getCustomBor(capa, order);
				}
			}
		}
		
		return getCustomBor(bor, order);
	}
	
	/**
	 * A creator registered for this model's plan version may replace the Bor, even a null one; a
	 * null from the creator keeps the given Bor.
	 */
	public Bor getCustomBor(Bor bor, Order order) {
		if(customBorCreators == null) {
			return bor;
		}
		
		CustomBorCreator customBorCreator = customBorCreators.get(getModelManager().getPlanVersionCd());
		if(customBorCreator != null) {
			Bor customBor = customBorCreator.createCustomBor(bor, order);
			if(customBor != null) {
				return customBor;
			}
		}
		
		return bor;
	}

	/**
	 * True if any checking order has its own source list; the order must not be null, because its
	 * checking orders are read.
	 */
	public boolean hasSourceInventoryLinkByOrder(Order order) {
		if(sourceInventoryLinksByOrder == null) {
			return false;
		}
		for (Order checkLink : order.getCheckingOrders()) {
			List<RouteInventoryLink> links = sourceInventoryLinksByOrder.get(checkLink);
			if(links != null) {
				return true;
			}
		}
		return false;
	}

	public boolean hasTargetInventoryLinkByOrder(Order order) {
		if(targetInventoryLinksByOrder == null) {
			return false;
		}
		for (Order checkLink : order.getCheckingOrders()) {
			List<RouteInventoryLink> links = targetInventoryLinksByOrder.get(checkLink);
			if(links != null) {
				return true;
			}
		}
		return false;
	}

	public void applyOrderLink(String operation, Order order, Inventory item, BomType type, double bomRate, int priority) {
		applyOrderLink(operation, order, item, type, bomRate, priority, null);
	}

	/**
	 * Dispatches on the operation string; operation must not be null, since a switch on a null
	 * String throws NullPointerException.
	 */
	public void applyOrderLink(String operation, Order order, Inventory item, BomType type, double bomRate, int priority, Boolean isConsumingRateAbsolute) {
		switch(operation) {
			case ORDER_BOM_OPERATION_NEW:
			case ORDER_BOM_OPERATION_INSERT:
				// NEW drops the standard links for the order, while INSERT keeps them beside the
				// new one.
				boolean keepStandard = operation.equals(ORDER_BOM_OPERATION_NEW) ? false : true;
				addOrderLink(order, item, type, bomRate, priority, isConsumingRateAbsolute, keepStandard);
				break;
			case ORDER_BOM_OPERATION_UPDATE:
				changeOrderLink(order, item, type, bomRate, priority, isConsumingRateAbsolute);
				break;
			case ORDER_BOM_OPERATION_DELETE:
				deleteOrderLink(order, item, type);
				break;
		}
	}

	/**
	 * The link id is route code, item code and type joined by "_". A negative rate becomes 0 and a
	 * priority of -1 or below becomes 1. Alternate-consuming types go through the alternate path;
	 * other consuming types are added as source links and the rest as target links, on both the
	 * route and item sides.
	 */
	void addOrderLink(Order order, Inventory item, BomType type, double bomRate, int priority, Boolean isConsumingRateAbsolute, boolean keepStandard) {
		String bomId = getCode() + "_" + item.getCode() + "_" + type.getType();
		if(bomRate < 0) {
			bomRate = 0;
		}
		if(priority <= -1) {
			priority = 1;//default value, min value
		}
		RouteInventoryLink link = new RouteInventoryLink (this, bomId, item, bomRate, priority);
		link.setBomType(type);
		// A null flag leaves the inventory's absolute setting for this order untouched.
		if(isConsumingRateAbsolute != null) {
			link.getInventory().getInventoryConsumption().setConsumingRateAbsolute(order, link.getRoute(), isConsumingRateAbsolute);
		}
		if(type.isAlternateConsuming()) {
			addOrderAlternateLinkTemp(order, item, type, bomRate, priority, isConsumingRateAbsolute, keepStandard, link);
		} else {
			if (type.isConsuming()) {
				addSourceLink(link, order, keepStandard);
				item.addConsumingLink(link, order, keepStandard);
			} else {
				addTargetLink(link, order, keepStandard);
				item.addProducingLink(link, order, keepStandard);
			}
		}
	}

	/**
	 * Each system-model source whose first producing route has a source of the same type gets the
	 * link added there too, before this route is checked. The link is added here only when one of
	 * this route's sources has the same type; the scan then stops, so later system models are not
	 * visited.
	 */
	private void addOrderAlternateLinkTemp(Order order, Inventory inventory, BomType type, double bomRate, int priority, Boolean isConsumingRateAbsolute, boolean keepStandard, RouteInventoryLink link) {
		for(RouteInventoryLink linkLocal: getSourceLinks(order)) {
			if(linkLocal.getInventory().isSystemModel()) {
				SystemModelInventory systemModelInventory = (SystemModelInventory)linkLocal.getInventory();
				List<RouteInventoryLink> producingLinks = systemModelInventory.getProducingLinks(order);
				// Only the first producing link of the system model is followed.
				RouteInventoryLink pLink = producingLinks.get(0);
				Route findRoute = pLink.getRoute();
				for(RouteInventoryLink findLink: findRoute.getSourceLinks()) {
					if(findLink.getBomType().equals(type)) {
						findRoute.addOrderLink(order, inventory, type, bomRate, priority, isConsumingRateAbsolute, keepStandard);
						break;
					}
				}
			}
			if(linkLocal.getBomType().equals(type)) {
				addSourceLink(link, order, keepStandard);
				inventory.addConsumingLink(link, order, keepStandard);
				break;
			}
		}
	}

	/**
	 * Finds the current link and replaces it with a new one. The type is kept, a negative rate
	 * keeps the old rate and a negative priority keeps the old priority. The old link is removed
	 * and the new one added for the order on both the route and inventory sides, with standard
	 * links kept. It does nothing when no link is found.
	 */
	void changeOrderLink(Order order, Inventory inventory, BomType type, double bomRate, int priority, Boolean isConsumingRateAbsolute) {
		RouteInventoryLink link;
		if(type.isAlternateConsuming()) {
			link = changeOrderAlternateLinkTemp(order, inventory, type, bomRate, priority, isConsumingRateAbsolute);
		} else {
			if (type.isConsuming()) {
				link = getSourceLink(inventory, order);
			} else {
				link = getTargetLink(inventory, order);
			}
		}
		if(link == null) {
			return;
		}

		//rate update를 경우 값이 안오면 기존 값을 사용
		if(bomRate < 0) {
			// A negative rate means no new rate was given.
			bomRate = link.getRate();
		}

		//type update를 허용하지 않는다. change 하면 강제로 이전 type 사용
		BomType bomType = link.getBomType();

		// The id is rebuilt from the kept type, so it matches the one addOrderLink would have
		// built.
		String bomId = getCode() + "_" + inventory.getCode() + "_" + bomType.getType();
		// Zero is a valid new priority; only negative values fall back.
		priority = priority > -1 ? priority : link.getPriority();
		RouteInventoryLink changeLink = new RouteInventoryLink (this, bomId, inventory, bomRate, priority);
		changeLink.setBomType(bomType);

		if(isConsumingRateAbsolute != null) {
			changeLink.getInventory().getInventoryConsumption().setConsumingRateAbsolute(order, changeLink.getRoute(), isConsumingRateAbsolute);
		}

		// The side is chosen from the type passed in, not from the kept link type.
		if (type.isConsuming()) {
			removeSourceLink(link, order);
			inventory.removeConsumerLink(link, order);
			addSourceLink(changeLink, order, true);
			inventory.addConsumingLink(changeLink, order, true);
		} else {
			removeTargetLink(link, order);
			inventory.removeProducerLink(link, order);
			addTargetLink(changeLink, order, true);
			inventory.addProducingLink(changeLink, order, true);
		}
	}

	/**
	 * A system-model source whose actual inventories include the item makes the change repeat on
	 * its first producing route. The method then returns the first source link of this route with
	 * the same inventory and type, or null.
	 */
	private RouteInventoryLink changeOrderAlternateLinkTemp(Order order, Inventory inventory, BomType type, double bomRate, int priority, Boolean isConsumingRateAbsolute) {
		for(RouteInventoryLink linkLocal: getSourceLinks(order)) {
			if (linkLocal.getInventory().isSystemModel()) {
				SystemModelInventory systemModelInventory = (SystemModelInventory) linkLocal.getInventory();
				//itermidate Route의 target bom에서 총소요량 변경시 alternate bom을 가진 route의 target bom link도 변경해줘야 해서 추가
				if (systemModelInventory.getActualInventories().contains(inventory)) {
					// Only the first producing link of the system model is followed.
					List<RouteInventoryLink> producingLinks = systemModelInventory.getProducingLinks(order);
					RouteInventoryLink pLink = producingLinks.get(0);
					pLink.getRoute().changeOrderLink(order, inventory, type, bomRate, priority, isConsumingRateAbsolute);
				}
			}
			if (linkLocal.getInventory().equals(inventory) && linkLocal.getBomType().equals(type)) {
				return linkLocal;
			}
		}
		return null;
	}

	/**
	 * Looks the link up for the order and removes it from the order's list and from the item's
	 * order links.
	 */
	void deleteOrderLink(Order order, Inventory item, BomType type) {
		if(type.isAlternateConsuming()) {
			deleteOrderAlternateLinkTemp(order, item, type);
		} else {
			if (type.isConsuming()) {
				RouteInventoryLink link = getSourceLink(item, order);
				this.removeSourceLink(link, order);
				item.removeConsumerLink(link, order);
			} else {
				RouteInventoryLink link = getTargetLink(item, order);
				this.removeTargetLink(link, order);
				item.removeProducerLink(link, order);
			}
		}
	}

	/**
	 * Collects every source link of this route for the inventory, whatever its type, and removes
	 * each for the order. When a system model contains the inventory, the delete goes to its first
	 * producing route and the scan stops, so later links are not collected.
	 */
	private void deleteOrderAlternateLinkTemp(Order order, Inventory inventory, BomType type) {
		//여기서 하나이나 alternate item이 연관되어있음으로 의미없는데 RouteInventoryLink를 key로 하다보니 대체 아이템을 같이 갖는 link를 추가로 삭제할 수 있음.
		Set<RouteInventoryLink> targetLinks = new HashSet<>();
		for (RouteInventoryLink link : getSourceLinks(order)) {
			if (link.getInventory().isSystemModel()) {
				SystemModelInventory systemModelInventory = (SystemModelInventory) link.getInventory();
				//itermidate Route에서 총소요량 변경시 alternate bom을 가진 route의 target bom link도 변경해줘야 해서 추가
				if (systemModelInventory.getActualInventories().contains(inventory)) {
					List<RouteInventoryLink> producingLinks = systemModelInventory.getProducingLinks(order);
					RouteInventoryLink pLink = producingLinks.get(0);
					pLink.getRoute().deleteOrderLink(order, inventory, type);
					break;
				}
			}
			if (link.getInventory().equals(inventory)) {
				targetLinks.add(link);
			}
		}

		// Removal runs after the scan so the list being iterated is not changed during the loop.
		for (RouteInventoryLink link : targetLinks) {
			this.removeSourceLink(link, order);
			inventory.removeConsumerLink(link, order);
		}
	}

	/**
	 * An update with priority -1 and a null absolute flag, so only the rate changes and the old
	 * priority and setting stay.
	 */
	public void addBomRate(Order order, Inventory item, BomType type, double bomRate){
		applyOrderLink(ORDER_BOM_OPERATION_UPDATE, order, item, type, bomRate, -1, null);
	}

	/**
	 * The per-order list is keyed by the exact order. On first use it is seeded with the standard
	 * links when keepStandard is true, so one insert adds to the standard links instead of
	 * replacing them.
	 */
	private void addSourceLink(RouteInventoryLink link, Order order, boolean keepStandard) {
		if(sourceInventoryLinksByOrder == null) {
			sourceInventoryLinksByOrder = new HashMap<Order, List<RouteInventoryLink>>();
		}

		List<RouteInventoryLink> links = sourceInventoryLinksByOrder.get(order);

		if(links == null) {
			links = new ArrayList<RouteInventoryLink>();
			// Without seeding, the order sees only the links added for it.
			if(keepStandard) {
				links.addAll(getSourceLinks());
			}
			sourceInventoryLinksByOrder.put(order, links);
		}

		links.add(link);
	}

	/**
	 * Target-side mirror of the per-order source add.
	 */
	private void addTargetLink(RouteInventoryLink link, Order order, boolean keepStandard) {
		if(targetInventoryLinksByOrder == null) {
			targetInventoryLinksByOrder = new HashMap<Order, List<RouteInventoryLink>>();
		}

		List<RouteInventoryLink> links = targetInventoryLinksByOrder.get(order);

		if(links == null) {
			links = new ArrayList<RouteInventoryLink>();
			if(keepStandard) {
				links.addAll(getTargetLinks());
			}
			targetInventoryLinksByOrder.put(order, links);
		}

		links.add(link);
	}

	/**
	 * When the order has no list yet, the standard links are copied first, so the removal affects
	 * only this order.
	 */
	private void removeSourceLink(RouteInventoryLink link, Order order) {
		if(sourceInventoryLinksByOrder == null) {
			sourceInventoryLinksByOrder = new HashMap<Order, List<RouteInventoryLink>>();
		}

		List<RouteInventoryLink> links = sourceInventoryLinksByOrder.get(order);

		if(links == null) {
			links = new ArrayList<RouteInventoryLink>(getSourceLinks());
			sourceInventoryLinksByOrder.put(order, links);
		}

		links.remove(link);
	}

	/**
	 * Target-side mirror of the per-order source removal.
	 */
	private void removeTargetLink(RouteInventoryLink link, Order order) {
		if(targetInventoryLinksByOrder == null) {
			targetInventoryLinksByOrder = new HashMap<Order, List<RouteInventoryLink>>();
		}

		List<RouteInventoryLink> links = targetInventoryLinksByOrder.get(order);

		if(links == null) {
			links = new ArrayList<RouteInventoryLink>(getTargetLinks());
			targetInventoryLinksByOrder.put(order, links);
		}

		links.remove(link);
	}

	/**
	 * One Bor per interface the order may use, resolved through order Bors and custom creators. An
	 * empty set of interfaces is logged and gives an empty list.
	 */
	public List<Bor> getUsableBors(final WorkOrder wo) {
		List<ResourceInterface> usableResourceInterfaces = wo.getUsableResourceInterfaces(this);
		if ( usableResourceInterfaces.isEmpty() ) {
			log.error("Cannot find usable resourceSet in this Route ["+getCode()+"]");
		}

		List<Bor> usableBors = new ArrayList<Bor>();
		for(ResourceInterface usableResourceInterface : usableResourceInterfaces) {
			usableBors.add(getBor(usableResourceInterface.getCode(), wo));
		}

		return usableBors;
	}

	/**
	 * Narrows the usable interfaces to the root activity's limited resources and resolves Bors on
	 * the root activity's route. If any of those Bors has bundles, it keeps those found in bundles
	 * of Bors already planned before the next activities, when that leaves something. The
	 * line-sync check then narrows further.
	 */
	public List<Bor> getUsableBors(final Activity rootActivity, final WorkOrder wo) {

		List<ResourceInterface> usableResourceIntefaceList = new ArrayList<ResourceInterface>(wo.getUsableResourceInterfaces(this));
		List<ResourceInterface> limitedResources = rootActivity.getLimitedResources();
		if(limitedResources != null){
			// A null limit list means no limit; a non-null empty one empties the result.
			usableResourceIntefaceList =  CollectionUtils.intersect(usableResourceIntefaceList, limitedResources);
		}

		if ( usableResourceIntefaceList.isEmpty() ) {
			log.error("Cannot find usable resourceSet in this Route ["+this.getCode()+"]");
		}

		Route route = rootActivity.getRoute();
		List<Bor> usableBors = new ArrayList<Bor>();
		for(ResourceInterface resourceInterface : usableResourceIntefaceList) {
			usableBors.add(route.getBor(resourceInterface.getCode(), wo));
		}

		if(usableBors.isEmpty()) {
			return usableBors;
		}

		// Without bundles there is no line-sync relation to enforce.
		boolean hasLineSync = false;
		for(Bor bor : usableBors) {
			if(!bor.getUsableBorBundles().isEmpty() || !bor.getUnUsableBorBundles().isEmpty()) {
				hasLineSync = true;
				break;
			}
		}

		if(!hasLineSync){
			return usableBors;
		}

		Set<BorBundle> availableBorBundles = new HashSet<BorBundle>();
		List<Activity> plannedActs;
		List<Activity> plannedStockActs;
		// Bundles of predecessors already planned into the same next activity, through direct
		// activities or stock, show which Bors fit with them.
		for(Activity nextActivity : rootActivity.nextActivities()) {
			plannedActs = nextActivity.prevPlannedActivities();
			for(Activity plannedAct : plannedActs) {
				availableBorBundles.addAll(plannedAct.getBor().getUsableBorBundles());
			}

			plannedStockActs = Activities.prevStockActivities(nextActivity);
			for(Activity plannedStockAct : plannedStockActs) {
				availableBorBundles.addAll(plannedStockAct.getBor().getUsableBorBundles());
			}
		}

		if(!availableBorBundles.isEmpty()) {
			List<Bor> availableBors = new ArrayList<Bor>();
			for(BorBundle availableBorBundle : availableBorBundles) {
				for(Bor bor : getBors(wo)) {
					if(availableBorBundle.contains(bor)) {
						availableBors.add(bor);
					}
				}
			}

			// An empty intersection source leaves usableBors as it was, so the bundle filter never
			// removes every candidate on its own.
			if(!availableBors.isEmpty()) {
				usableBors = CollectionUtils.intersect(usableBors, availableBors);
			}
		}

		return getUsableBors(rootActivity, usableBors);
	}

	/**
	 * Collects the related line-sync activities and checks this route's candidates against the
	 * Bors of the parent routes, then the child routes. It prefers Bors that are bundled- or
	 * bundleless-usable, falling back to all usable Bors.
	 */
	private List<Bor> getUsableBors(Activity rootActivity, List<Bor> usableBors) {
		Collection<Activity> relatedActivities = collectLineSyncActivities(rootActivity);
		List<Activity> children = getLineSyncChildActivities(relatedActivities);
		List<Activity> parents = getLineSyncParentActivities(relatedActivities);
		// With no related activities the candidates stand as they are.
		if(parents.isEmpty() && children.isEmpty()) {
			return usableBors;
		}

		Map<Route, List<Bor>> parentsBorsMap = collectAvailableBors(parents);
		// The five slots start as the same list. Slot 0 is all usable, 1 bundled or bundleless, 2
		// isolated, 3 bundled, 4 bundleless.
		List<Bor>[] borUsability = checkBorUsability(new List[] { usableBors, usableBors, usableBors, usableBors, usableBors }, parentsBorsMap.values(), parents, true);

		Map<Route, List<Bor>> childrenBorsMap = collectAvailableBors(children);
		if(!childrenBorsMap.isEmpty()) {
			// Children check the other way round, so each child Bor is asked whether it accepts
			// this route's Bor.
			borUsability = checkBorUsability(borUsability, childrenBorsMap.values(), children, false);
		}

		List<Bor> allUsableBors = borUsability[0];
		List<Bor> usableNBundlelessUsableBors = borUsability[1];

		if ( allUsableBors.isEmpty() ) {
			log.error("Cannot find line synchronized BOR in this Route ["+this.getCode()+"]");
		}

		return !usableNBundlelessUsableBors.isEmpty() ? usableNBundlelessUsableBors : allUsableBors;
	}

	/**
	 * Needs at least five lists and returns null otherwise. For each related route, a Bor of mine
	 * is kept in a slot when some Bor of that route gives the matching usability. A used bundle of
	 * any given activity that my Bor lacks makes it unusable. Slots are intersected across routes,
	 * so each route must accept my Bor.
	 */
	private List[] checkBorUsability(List<Bor>[] checkedBors, Collection<List<Bor>> parentsBors, List<Activity> parents, boolean forward) {
		if(checkedBors == null || checkedBors.length < 5) {
			return null;
		}

		List<Bor> allUsableBors = new ArrayList<Bor>(checkedBors[0]);
		List<Bor> usableNBundlelessUsableBors = new ArrayList<Bor>(checkedBors[1]);
		List<Bor> isolatedUsableBors = new ArrayList<Bor>(checkedBors[2]);
		List<Bor> usableBors = new ArrayList<Bor>(checkedBors[3]);
		List<Bor> bundlelessUsableBors = new ArrayList<Bor>(checkedBors[4]);

		List<Bor> parentBors, allUsableBorsLocal, usableNBundlelessUsableBorsLocal, isolatedUsableBorsLocal, usableBorsLocal, bundlelessUsableBorsLocal;
		BorBundle usedBorBundle;
		Bor.UsableBorType usableBorValue;
		// Each route's own result lists are fresh, then intersected with the running lists, so one
		// route cannot widen what another narrowed.
		for(Iterator<List<Bor>> iterator = parentsBors.iterator(); iterator.hasNext();) {
			parentBors = iterator.next();

			allUsableBorsLocal = new ArrayList<Bor>();
			usableNBundlelessUsableBorsLocal = new ArrayList<Bor>();
			isolatedUsableBorsLocal = new ArrayList<Bor>();
			usableBorsLocal = new ArrayList<Bor>();
			bundlelessUsableBorsLocal = new ArrayList<Bor>();

			for(Bor parentBor : parentBors) {
				for(Bor myBor : allUsableBors) {
					if(forward) {
						usableBorValue = parentBor.isUsableBor(myBor);
					} else {
						usableBorValue = myBor.isUsableBor(parentBor);
					}

					// Every given activity with a used bundle can veto my Bor, whatever the pair's
					// own usability value.
					for(Activity parent : parents) {
						usedBorBundle = parent.getUsedBorBundle();
						if(usedBorBundle != null && !myBor.getUsableBorBundles().contains(usedBorBundle)) {
							usableBorValue = Bor.UsableBorType.UNUSABLE;
						}
					}

					// A bundled result lands in slots 0, 1 and 3; bundleless in 0, 1 and 4;
					// isolated in 0 and 2.
					if(Bor.UsableBorType.BUNDLED_USABLE == usableBorValue) {
						usableNBundlelessUsableBorsLocal.add(myBor);
						allUsableBorsLocal.add(myBor);
						usableBorsLocal.add(myBor);
					}

					if(Bor.UsableBorType.BUNDLELESS_USABLE == usableBorValue) {
						usableNBundlelessUsableBorsLocal.add(myBor);
						allUsableBorsLocal.add(myBor);
						bundlelessUsableBorsLocal.add(myBor);
					} else if(Bor.UsableBorType.ISOLATED_BUNDLES_USABLE == usableBorValue) {
						isolatedUsableBorsLocal.add(myBor);
						allUsableBorsLocal.add(myBor);
					}
				}
			}

			// Slot 0 is read inside the loop, so later routes only test Bors that earlier routes
			// kept.
			usableNBundlelessUsableBors = CollectionUtils.intersect(usableNBundlelessUsableBors, usableNBundlelessUsableBorsLocal);
			isolatedUsableBors = CollectionUtils.intersect(isolatedUsableBors, isolatedUsableBorsLocal);
			allUsableBors = CollectionUtils.intersect(allUsableBors, allUsableBorsLocal);
			usableBors = CollectionUtils.intersect(usableBors, usableBorsLocal);
			bundlelessUsableBors = CollectionUtils.intersect(bundlelessUsableBors, bundlelessUsableBorsLocal);
		}

		return new List[] { allUsableBors, usableNBundlelessUsableBors, isolatedUsableBors, usableBors, bundlelessUsableBors };
	}

	/**
	 * For routes with an active activity, the result holds the Bors already assigned, looked up by
	 * the activity's interface code without the order. Otherwise it holds the candidate Bors of
	 * the interfaces the order allows, narrowed by the activity's limited resources. Assigned Bors
	 * overwrite candidates for the same route.
	 */
	private Map<Route, List<Bor>> collectAvailableBors(Collection<Activity> activities) {
		Map<Route, List<Bor>> availableBorsByRoute = new HashMap<Route, List<Bor>>();

		Map<Route, List<Bor>> routeAvailabilitiesTemp = new HashMap<Route, List<Bor>>();
		Route route;
		List<ResourceInterface> usableResources;
		List<ResourceInterface> limitedResources;
		for(Activity activity : activities) {
			route = activity.getRoute();
			if ( activity.isActive() ) {
				// 이미 할당된 BOR
				append(availableBorsByRoute, route, route.getBor(activity.getResourceInterface().getCode()));
			} else if (!availableBorsByRoute.containsKey(route)) {
				// An inactive activity on a route already seen with an assigned Bor adds no
				// candidates.
				usableResources = activity.getWorkOrder().getUsableResourceInterfaces(route);
				limitedResources = activity.getLimitedResources();
				if(limitedResources != null && !limitedResources.isEmpty()){
					usableResources =  CollectionUtils.intersect(usableResources, limitedResources);
				}

				// 아직 할당되지 않은 BOR은 사용할수 있는 후보 BOR 이 없을 경우에만 반환한다.
				for (ResourceInterface resourceInterface : usableResources) {
					append(routeAvailabilitiesTemp, route, route.getBor(resourceInterface.getCode()));
				}
			}
		}

		// 자식 라우트에 후보 Bor 이 하나도 없는 라우트들의 사용가능 Bor 집합들을 반환한다.
		routeAvailabilitiesTemp.putAll(availableBorsByRoute);
		// putAll makes assigned Bors replace any candidate list collected earlier for the same
		// route.
		return routeAvailabilitiesTemp;
	}

	/**
	 * Both Bors are resolved for the order, and the friend's Bor decides whether my Bor is
	 * acceptable; any value other than UNUSABLE allows it.
	 */
	public boolean canWorkOnByLineConstraint(ResourceInterface myResource, Route friendRoute, ResourceInterface friendResource, WorkOrder order){
		Bor myBor = getBor(myResource.getCode(), order);
		Bor friendBor = friendRoute.getBor(friendResource.getCode(), order);

		Bor.UsableBorType usableBor = friendBor.isUsableBor(myBor);
		return Bor.UsableBorType.UNUSABLE != usableBor;
	}

	/**
	 * Runs the full usable-Bor selection on every call, including the line-sync traversals.
	 */
	public boolean isUsableBor(Activity activity, Bor bor) {
		List<Bor> usableBors = getUsableBors(activity, activity.getWorkOrder());
		return usableBors.contains(bor);
	}

	public void setMinLotSize(double minLotSize) {
		this.minLotSize = minLotSize;
	}

	public void setMaxLotSize(double maxLotSize) {
		this.maxLotSize = maxLotSize;
	}

	public void setMultipleLotSize(double multipleLotSize) {
		this.multipleLotSize = multipleLotSize;
	}

	/**
	 * Each informer is built for this route; the first failure skips the rest and only the message
	 * is logged.
	 */
	private void addSimulationInformer() {
		try {
			addSimulationInformer(new TimeSectionInformerBorTimeSectionAvailability().makeSimulationInformer(this));
			addSimulationInformer(new TimeSectionInformerBorStartingTimes().makeSimulationInformer(this));
			addSimulationInformer(new TimeSectionInformerContainerPossibleDate().makeSimulationInformer(this));
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	public boolean isSystemModel() {
		return false;
	}

	/**
	 * Entries are appended with no duplicate check.
	 */
	void addPreviousSystemModelRoute(SystemModelRoute route) {
		if(preSystemModelRoutes == null) {
			preSystemModelRoutes = new ArrayList<SystemModelRoute>();
		}

		preSystemModelRoutes.add(route);
	}

	public List<SystemModelRoute> getPreviousSystemModelRoutes() {
		return preSystemModelRoutes == null ? Collections.<SystemModelRoute>emptyList() : preSystemModelRoutes;
	}

	/**
	 * Removes the standard Bors only; order Bors in orderBor stay.
	 */
	void clearBors() {
		borMap.clear();
	}

	/**
	 * The key joins this route's code, the destination route id and the container code with no
	 * separator: "R1", "R2" and "C" give "R1R2C". The use count per container grows on every call,
	 * even when the key already existed.
	 */
	public void addUseContainer(String toRouteId, Container container, Double rate, String type) {
		if(useContainers == null) {
			useContainers = new HashMap<>();
		}

		if(useCount4Container == null){
			useCount4Container = new HashMap<>();
		}

		String containerId = container.getCode();
		// Joining without a separator means different code splits can produce the same key.
		String fullKey = this.getCode() + toRouteId + containerId;

		useContainers.put(fullKey, new ContainerInfos(this, container, rate, type, toRouteId));
		Integer count = useCount4Container.get(containerId);

		if(count == null){
			count = 0;
		}
		count = count + 1;
		this.useCount4Container.put(containerId, count);
	}

	/**
	 * The key joins the source route id, this route's code and the container code, the same layout
	 * the source route uses for its use key.
	 */
	public void addReturnContainer(String fromRouteId, Container container, Double rate, String type) {
		if(returnContainers == null) {
			returnContainers = new HashMap<>();
		}

		returnContainers.put(fromRouteId + this.getCode() + container.getCode(), new ContainerInfos(this, container, rate, type, fromRouteId));
	}

	public boolean hasUseContainers() {
		return useContainers != null && !useContainers.isEmpty();
	}

	public boolean hasReturnContainers() {
		return returnContainers != null && !returnContainers.isEmpty();
	}

	public Set<String> getReturnContainerKeys() {
		return !hasReturnContainers() ? Collections.<String>emptySet() : returnContainers.keySet();
	}

	/**
	 * Returns the container with the quantity computed for the working quantity, or null when the
	 * key is unknown or there are no use containers.
	 */
	Map.Entry<Container, Double> getUseContainers(String key, double workingQuantity) {
		if(!hasUseContainers()) {
			return null;
		}

		ContainerInfos containerInfos = useContainers.get(key);
		if(containerInfos == null) {
			return null;
		}

		return new AbstractMap.SimpleEntry<Container, Double>(containerInfos.getContainer(), containerInfos.getQty(workingQuantity));
	}

	/**
	 * Sums quantities per container over every destination, so one container used toward two
	 * routes reports the total.
	 */
	public Map<Container, Double> getUseContainers(double workingQuantity) {
		if(!hasUseContainers()) {
			return Collections.<Container, Double>emptyMap();
		}

		Map<Container, Double> returnMap = new HashMap<Container, Double>();

		Container container;
		Double value, qty;
		for(ContainerInfos each : useContainers.values()) {
			container = each.getContainer();
			value = returnMap.get(container);
			if(value == null) {
				value = 0.0;
			}

			qty = each.getQty(workingQuantity);
			value += qty;

			returnMap.put(container, value);
		}

		return returnMap;
	}

	/**
	 * Zero for a null container, no counts at all, or an unknown code.
	 */
	int getDefinedUseCount(Container container) {
		return useCount4Container == null || container == null ? 0 :
				useCount4Container.getOrDefault(container.getCode(), 0);
	}

	Container getUseContainer(String key) {
		ContainerInfos containerInfos = getUseContainerInfos(key);
		if(containerInfos == null) {
			return null;
		}

		return containerInfos.getContainer();
	}

	String getToRoute(String key){
		ContainerInfos containerInfos = getUseContainerInfos(key);
		if(containerInfos == null){
			return null;
		}
		return containerInfos.getOppositeRouteId();
	}

	private ContainerInfos getUseContainerInfos(String key){
		if(!hasUseContainers()) {
			return null;
		}
		return useContainers.get(key);
	}

	/**
	 * Replaces the shared counter for every route and container.
	 */
	public static void setContainerUseCounter(ContainerUseCounter containerUseCounter) {
		defaultContainerUseCounter = containerUseCounter;
	}

	public void addFromRoute(Route fromRoute) {
		if(fromContainerRoutes == null) {
			fromContainerRoutes = new HashSet<>();
		}
		this.fromContainerRoutes.add(fromRoute);
	}

	/**
	 * True for a route fed by container routes that has no return containers of its own.
	 */
	public boolean isInterRouteByContainer() {
		return !hasReturnContainers() && fromContainerRoutes != null && !fromContainerRoutes.isEmpty();
	}

	/**
	 * Stores one container use or return entry; oppositeRouteId is the destination for a use entry
	 * and the source for a return entry.
	 */
	private static class ContainerInfos {
		private final Container container;
		private final Double rate;
		private final String type;
		private final String oppositeRouteId;
		private final Route route;

		public ContainerInfos(final Route route, final Container container, final Double rate, final String type,
							  final String oppositRouteId) {
			this.route = route;
			this.container = container;
			this.rate = rate;
			this.type = type;
			this.oppositeRouteId = oppositRouteId;
		}

		/**
		 * Uses the static counter in place at call time, so a counter swapped later also changes
		 * quantities for existing entries.
		 */
		public Double getQty(double workingQuantity) {
			return defaultContainerUseCounter.calculate(this.route, container, rate, type, workingQuantity);
		}

		public Container getContainer() {
			return container;
		}

		public String getOppositeRouteId() {
			return oppositeRouteId;
		}
	}

	/**
	 * Type "A" returns the fixed rate. Otherwise it returns working quantity × rate, rounded up to
	 * a whole number for countable containers: 7 × 0.5 = 3.5 becomes 4.
	 */
	public static class ContainerUseCounter {
		public double calculate(Route route, Container container, Double rate, String type,
						  double workingQuantity) {
			// A fixed amount per use, independent of quantity and countability.
			if("A".equals(type)) {
					return rate;
			}

			double multipleValue = Numbers.multiply(container.getModelManager().getPreference().getNumberAccuracyLevel(), workingQuantity, // d1(working qty) * d2(rate)
					rate.doubleValue());
			if(container.isCountable()) {
				return Numbers.ceil(multipleValue,0);
			} else {
				return multipleValue;
			}
		}
	}

	public RouteGroup getRouteGroup() {
		return routeGroup;
	}

	public int getBomDepth() {
		return bomDepth;
	}

	public int getSuitablePlaceCount() {
		return suitablePlaceCount;
	}

	public int getBorCandidateLimitCount() {
		return borCandidateLimitCount;
	}

	public Stage getStage() {
		return stage;
	}

	public double getMinLotSize() {
		return minLotSize;
	}

	public double getMaxLotSize() {
		return maxLotSize;
	}

	public double getMultipleLotSize() {
		return multipleLotSize;
	}

	/**
	 * Returns null, not an empty set, when no from route was added.
	 */
	public Set<Route> getFromContainerRoutes() {
		return fromContainerRoutes;
	}

	/**
	 * Orders routes by decreasing bomDepth, then by code. A TreeSet using it treats routes with
	 * equal depth and code as one.
	 */
	private final Comparator<Route> routeMBOMDepthComparator	= (Route route1, Route route2) -> {
		int depth1 = route1.getBomDepth();
		int depth2 = route2.getBomDepth();
		int compare = depth2 - depth1;
		if ( compare == 0 ){
			compare = route1.getCode().compareTo(route2.getCode());
		}
		return compare;
	};

	/**
	 * Builds every upstream path from fromRoute to this route, using only routes in
	 * actualUsingRoutes. Each path is a set sorted by depth, so insertion order does not matter.
	 * If this route T consumes X made by Q, and Q consumes Y made by fromRoute F, the result is
	 * {F, Q, T}. fromRoute is matched by code.
	 */
	public Set<SortedSet<Route>> getRoutingPathes(Route fromRoute, Set<Route> actualUsingRoutes) {
		Set<SortedSet<Route>> routingPathSet = new HashSet<>();
		List<RouteInventoryLink> sourceLinks = this.getSourceLinks();
		for(RouteInventoryLink sourceLink : sourceLinks) {
			Inventory inventory = sourceLink.getInventory();
			List<RouteInventoryLink> producingLinks = inventory.getProducingLinks();
			for(RouteInventoryLink producingLink : producingLinks) {
				Route prevRoute = producingLink.getRoute();
				// Producers outside the routes actually used are skipped, so paths follow only
				// routes in use.
				if(!actualUsingRoutes.contains(prevRoute)) {
					continue;
				}

				// Reaching fromRoute ends a path; the break skips the remaining producers of the
				// same inventory.
				if(prevRoute.getCode().equals(fromRoute.getCode())) {
					SortedSet<Route> routingPath = new TreeSet<Route>(routeMBOMDepthComparator);
					routingPath.add(prevRoute);
					routingPathSet.add(routingPath);
					break;
				}

				// Paths found upstream get the producer added before being merged into this
				// route's set.
				Set<SortedSet<Route>> prevRoutingPathSet = prevRoute.getRoutingPathes(fromRoute, actualUsingRoutes);
				if(!prevRoutingPathSet.isEmpty()) {
					for(SortedSet<Route> prevRoutingPath : prevRoutingPathSet) {
						prevRoutingPath.add(prevRoute);
					}
					routingPathSet.addAll(prevRoutingPathSet);
				}
			}
		}

		// This route is added to every path at the end, so each path runs from fromRoute to this
		// route.
		if(!routingPathSet.isEmpty()) {
			for(SortedSet<Route> routingPath : routingPathSet) {
				routingPath.add(this);
			}
		}

		return routingPathSet;
	}

}
