/*
 * Static helpers over a production model graph in which routes and inventories are joined by
 * RouteInventoryLink objects. The first group reads that graph: one-step neighbours of a route or
 * inventory, the inventories lying between two routes, and depth-first path enumeration over
 * planner Nodes that returns lists of non-system routes. A second group rewrites a route's
 * alternate-consuming inputs. remakeAlternateBom buckets rows into MetaAlternateGroup maps,
 * makeAlternateModel and getMetaInventoryInfos create system-model routes and inventories
 * registered with the route's ModelManager, and removeAlternateLinks drops the replaced links
 * before the new source links are added. The update* methods look up a model by code, apply each
 * non-null argument that differs from the current value, clamp or reject bad values, and report
 * changes and rejections through logMessage.
 */
package com.telnorio.t3series.fp.util;

import com.telnorio.t3series.fp.model.AlternatePolicy;
import com.telnorio.t3series.fp.model.BomType;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Customer;
import com.telnorio.t3series.fp.model.Demand;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryConsumption;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ItemAttributeDefaultEntry;
import com.telnorio.t3series.fp.model.ItemAttributeEntry;
import com.telnorio.t3series.fp.model.ItemClass;
import com.telnorio.t3series.fp.model.ItemGroup;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemType;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.ModelList;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.OrderInfo;
import com.telnorio.t3series.fp.model.OrderInfo.PartialDeliveryType;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.ProcessTimeType;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceSet;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.RouteGroup;
import com.telnorio.t3series.fp.model.RouteInventoryLink;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.SystemModelAlternateInventory;
import com.telnorio.t3series.fp.model.SystemModelAssembleInventory;
import com.telnorio.t3series.fp.model.SystemModelInventory;
import com.telnorio.t3series.fp.model.SystemModelRoute;
import com.telnorio.t3series.fp.model.ToolResource;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.planner.node.Node;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.util.StringUtils;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

import static com.telnorio.t3series.fp.model.ModelManager.ErrorType.MODEL_NOT_FOUND;
import static com.telnorio.t3series.fp.util.DateTimes.asMillis;
import static org.slf4j.event.Level.ERROR;
import static org.slf4j.event.Level.INFO;
import static org.slf4j.event.Level.WARN;

/**
 * Declared abstract and holding only static members, so it is used through the class name; the
 * only state shared between calls is the logger.
 */
public abstract class Models {

	private static final Logger log = LoggerFactory.getLogger(Models.class);
	
	/**
	 * Attribute name under which a grade is kept, always with the scope "ALL", on stocks, WIPs,
	 * work orders and demands; reads in updateStock and getGrade and writes in the update methods
	 * must use the same name and scope to see each other's values.
	 */
	private static final String PREDEFINE_ATTRIBUTE = "##T3PREDEFINE_GRADE";

	public static final int DEFAULT_PRIORITY = 1;
	
	/**
	 * Collects routes one step upstream: for each input inventory of the route, every route that
	 * produces into it. Duplicates are kept, so if route R produces both inputs of the given
	 * route, R appears twice; order follows the link lists.
	 */
	public static List<Route> prevRoutes(Route route) {
		List<Route> routes = new ArrayList<>();
		for (RouteInventoryLink srcLink : route.getSourceLinks()) {
			for (RouteInventoryLink prevLink : srcLink.getInventory().getProducingLinks()) {
				routes.add(prevLink.getRoute());
			}
		}
		return routes;
	}
	
	/**
	 * Mirror of prevRoutes(Route): for each output inventory of the route, every route that
	 * consumes it, with duplicates kept in link order.
	 */
	public static List<Route> nextRoutes(Route route) {
		List<Route> routes = new ArrayList<>();
		for (RouteInventoryLink tgtLink : route.getTargetLinks()) {
			for (RouteInventoryLink nextLink : tgtLink.getInventory().getConsumingLinks()) {
				routes.add(nextLink.getRoute());
			}
		}
		return routes;
	}
	
	/**
	 * Routes that produce into the inventory, one per producing link, in link order.
	 */
	public static List<Route> prevRoutes(Inventory inventory) {
		List<Route> routes = new ArrayList<>();
		for (RouteInventoryLink prevLink : inventory.getProducingLinks()) {
			routes.add(prevLink.getRoute());
		}
		return routes;
	}

	/**
	 * Routes that consume the inventory, one per consuming link, in link order.
	 */
	public static List<Route> nextRoutes(Inventory inventory) {
		List<Route> routes = new ArrayList<>();
		for (RouteInventoryLink nextLink : inventory.getConsumingLinks()) {
			routes.add(nextLink.getRoute());
		}
		return routes;
	}

	/**
	 * Goes two steps upstream: the inputs of every route that produces this inventory. An
	 * inventory fed by two routes that share an input lists that input twice.
	 */
	public static List<Inventory> prevInventories(Inventory inventory) {
		List<Inventory> inventories = new ArrayList<>();
  		for (RouteInventoryLink prevLink : inventory.getProducingLinks()) {
			for (RouteInventoryLink srcLink : prevLink.getRoute().getSourceLinks()) {
				inventories.add(srcLink.getInventory());
			}
		}
		return inventories;
	}

	/**
	 * Goes two steps downstream: the outputs of every route that consumes this inventory,
	 * duplicates kept.
	 */
	public static List<Inventory> nextInventories(Inventory inventory) {
		List<Inventory> inventories = new ArrayList<>();
  		for (RouteInventoryLink nextLink : inventory.getConsumingLinks()) {
			for (RouteInventoryLink tgtLink : nextLink.getRoute().getTargetLinks()) {
				inventories.add(tgtLink.getInventory());
			}
		}
		return inventories;
	}

	/**
	 * Direct inputs of the route, one per source link.
	 */
	public static List<Inventory> prevInventories(Route route) {
		List<Inventory> inventories = new ArrayList<>();
		for (RouteInventoryLink link : route.getSourceLinks()) {
			inventories.add(link.getInventory());
		}
		return inventories;
	}

	/**
	 * Direct outputs of the route, one per target link.
	 */
	public static List<Inventory> nextInventories(Route route) {
		List<Inventory> inventories = new ArrayList<>();
		for (RouteInventoryLink link : route.getTargetLinks()) {
			inventories.add(link.getInventory());
		}
		return inventories;
	}

	/**
	 * For each input of toRoute, walks upstream until it meets an inventory produced by fromRoute,
	 * and returns those inventories without duplicates in first-seen order. Only inventories that
	 * fromRoute itself produces are returned; the ones passed on the way are not. Example: A
	 * produces I1, B turns I1 into I2, C consumes I2; betweenInventories(A, C) returns [I1], not
	 * [I1, I2]. If no upstream path reaches fromRoute the list is empty.
	 */
	public static List<Inventory> betweenInventories(Route fromRoute, Route toRoute) {
		List<Inventory> inventories = new ArrayList<>();
		for (RouteInventoryLink link : toRoute.getSourceLinks()) {
			betweenInventories(fromRoute, link.getInventory()).forEach(inv -> {
				if (!inventories.contains(inv)) {
					inventories.add(inv);
				}
			});
		}
		return inventories;
	}
	
	/**
	 * Base case: toInventory is returned on its own when fromRoute is one of its producers.
	 * Otherwise it recurses through the inputs of each producer. The recursion keeps no visited
	 * set, so it needs an upstream graph without cycles to end.
	 */
	private static List<Inventory> betweenInventories(Route fromRoute, Inventory toInventory) {
 		List<Route> routes = prevRoutes(toInventory);
 		if (routes.contains(fromRoute)) {
 			// singletonList is immutable; the callers only read it with forEach.
 			return Collections.singletonList(toInventory);
 		}
		// An inventory with no producers, such as a raw input, leaves this list empty, which ends
		// that branch.
		List<Inventory> inventories = new ArrayList<>();
 		for (Route route : routes) {
			for (RouteInventoryLink link : route.getSourceLinks()) {
				betweenInventories(fromRoute, link.getInventory()).forEach(inv -> {
					if (!inventories.contains(inv)) {
						inventories.add(inv);
					}
				});
			}
 		}
 		return inventories;
	}

	/**
	 * Looks through the route's target links first and then its source links, so if the route both
	 * produces and consumes the inventory the producing rate is returned. An inventory not linked
	 * to the route gives 1.0.
	 */
	public static double getBomRate(Route route, Inventory inventory) {
		for (RouteInventoryLink link : route.getTargetLinks()) {
			if(link.getInventory().equals(inventory)) {
				return link.getRate();
			}
		}
		for (RouteInventoryLink link : route.getSourceLinks()) {
			if(link.getInventory().equals(inventory)) {
				return link.getRate();
			}
		}
		//bom code not found
		return 1.0;
	}

	/**
	 * Enumerates every upstream path from one node to another; each path is a list of non-system
	 * routes starting at from.
	 */
	public static List<List<Route>> prevAllRoutes(Node from, Node to) {
		return prevAllRoutes(from, to, new ArrayList<>());
	}

	/**
	 * With no target node a path ends at a node that has no children.
	 */
	public static List<List<Route>> prevAllRoutes(Node from) {
		return prevAllRoutes(from, null, new ArrayList<>());
	}

	/**
	 * Depth-first walk over getChildren, used here as the upstream direction. Each call copies the
	 * trace, so sibling branches never share a list. Example: from route R3 whose only child is
	 * node N, whose only child is route R2 with no children, gives [[R3, R2]]; N is walked but
	 * only routes are recorded.
	 */
	private static List<List<Route>> prevAllRoutes(Node from, Node to, List<Route> trace) {
		List<Route> newTrace = new ArrayList<>(trace);
		List<List<Route>> result = new ArrayList<List<Route>>();
		
		// Stops the walk when the node is already one of the routes on the current path, so a loop
		// through routes ends with no path from this branch.
		if (trace.contains(from)) {
			return result;
		}
		// System-model routes are walked through but left out of the recorded path, so paths list
		// only real routes.
		if (from instanceof Route) {
			if(!((Route)from).isSystemModel()) {
			newTrace.add((Route) from);
		}
		}
		List<Node> prevNodes = from.getChildren();

		// Reference comparison against to. A path that reached the end but holds no routes, for
		// example one made only of system-model routes, is dropped.
		if (from == to || (to == null && prevNodes.isEmpty())) {
			if (!newTrace.isEmpty()) {
				result.add(newTrace);
			}
			return result;
		}


		// Each child gets the extended trace; the paths found below it are appended in child
		// order.
		for (Node prevNode : prevNodes) {
			List<List<Route>> collectPreviousRoutes = prevAllRoutes(prevNode, to, newTrace);
			if(!collectPreviousRoutes.isEmpty()) {
				result.addAll(collectPreviousRoutes);
			}
		}

		return result;
	}

	/**
	 * All downstream paths, counting both straight paths to a leaf and paths that turn back at
	 * assembly routes.
	 */
	public static List<List<Route>> nextAllRoutes(Node from) {
		return nextAllRoutes(from, null, new ArrayList<>(), true, true);
	}

	/**
	 * Only the paths found by turning back upstream at an assembly route; straight paths to a leaf
	 * are not recorded.
	 */
	public static List<List<Route>> nextAllAssemblyRoutes(Node from) {
		return nextAllRoutes(from, null, new ArrayList<>(), false, true);
	}

	/**
	 * Only straight downstream paths to a leaf; assembly routes are passed through without turning
	 * back.
	 */
	public static List<List<Route>> nextAllSimpleRoutes(Node from) {
		return nextAllRoutes(from, null, new ArrayList<>(), true, false);
	}

	/**
	 * A null target falls back to the leaf-ended walk, which is what the private method would do
	 * anyway with to == null.
	 */
	public static List<List<Route>> nextAllRoutes(Node from, Node to) {
		if (to == null) {
			return nextAllRoutes(from);
		}
		return nextAllRoutes(from, to, new ArrayList<>(), true, true);
	}

	/**
	 * Depth-first walk over getParents, the downstream direction. useSimple decides whether a path
	 * that reaches to, or a leaf when to is null, is recorded. useAssembly adds, for each next
	 * node that is a Route with more than one child, the upstream paths from that route found by
	 * prevAllRoutes seeded with the current trace. Routes already on the trace stop that upstream
	 * walk, so it does not go back down the branch it came from.
	 */
	private static List<List<Route>> nextAllRoutes(Node from, Node to, List<Route> trace, boolean useSimple, boolean useAssembly) {
		List<Route> newTrace = new ArrayList<>(trace);
		List<List<Route>> result = new ArrayList<List<Route>>();
		// Uses the node's type flag rather than instanceof; system-model routes are walked but not
		// recorded, as in prevAllRoutes.
		if (from.getType().isRoute()) {
			Route route = (Route) from;
			if (!route.isSystemModel()) {
				newTrace.add(route);
			}
		}
		// Unlike prevAllRoutes this walk has no check against the trace, so it needs a downstream
		// graph without cycles to end.
		List<Node> nextNodes = from.getParents();

		if (from == to || (to == null && nextNodes.isEmpty())) {
			// With useSimple false the path is dropped here, so only paths added through the
			// assembly branch survive.
			if (!newTrace.isEmpty() && useSimple) {
				result.add(newTrace);
			}
			return result;
		}


		for (Node nextNode : nextNodes) {
			// A route with more than one child consumes several inputs; only such routes start the
			// extra upstream enumeration.
			boolean isAssemblyRoute = nextNode instanceof Route && nextNode.getChildren().size() > 1;
			if (useAssembly && isAssemblyRoute) {
				result.addAll(prevAllRoutes(nextNode, to, newTrace));
			}
			// The downstream walk continues past an assembly route too, so one step can contribute
			// both assembly and downstream paths.
			List<List<Route>> collectPostRoutes = nextAllRoutes(nextNode, to, newTrace, useSimple, useAssembly);
			if(!collectPostRoutes.isEmpty()) {
				result.addAll(collectPostRoutes);
			}
		}

		return result;
	}

	/**
	 * Walks the provider tree depth-first, letting each MultiStockProvider allocate its assigned
	 * stock before its own providers are visited, so a parent always allocates before its
	 * children.
	 */
	public static void holdStocks(ItemProvider itemProvider) {
		if (itemProvider instanceof MultiStockProvider) {
			((MultiStockProvider) itemProvider).allocateStockByAssignedStock();
		}
		for (ItemProvider nextItemProvider : itemProvider.traceItemProviders()) {
			holdStocks(nextItemProvider);
		}
	}


	/**
	 * One alternate-consuming input of a route: its inventory, rate, priority, alternate type and
	 * the two grouping keys that remakeAlternateBom uses to build groups and assembly sets. The
	 * enclosing class reads its private fields directly.
	 */
	public static class AlternateConsumingBomInfo {

		private final Route route;
		private final BomType alternateType;
		private final String alternateGroupKey;
		/**
		 * Rows with the same non-blank assemble key inside one alternate group are merged into one
		 * assembly set; a blank key keeps the row as a single inventory.
		 */
		private final String assembleGroupKey;
		private final Inventory inventory;
		private final double consumingRate;
		private final int priority;
		/**
		 * The constructor always sets this to false, and the value is carried into
		 * MetaInventorySingle and from there into the new links.
		 */
		private final boolean isAbsoluteConsuming;

		private AlternateConsumingBomInfo(Route route, BomType alternateType, String alternateGroupKey, String assembleGroupKey, Inventory inventory, double consumingRate, int priority) {
			this.route = route;
			this.alternateType = alternateType;
			// When StringUtils.isEmpty reports the key empty, the route code is used, so such rows
			// from one route fall into one alternate group, the same key remakeAlternateBom gives
			// rows it builds from links.
			if (StringUtils.isEmpty(alternateGroupKey)) {
				this.alternateGroupKey = route.getCode();
			} else {
				this.alternateGroupKey = alternateGroupKey;
			}
			this.assembleGroupKey = assembleGroupKey;
			this.inventory = inventory;
			this.consumingRate = consumingRate;
			this.priority = priority;
			isAbsoluteConsuming = false;
		}

		@Override
		public String toString() {
			return "AlternateConsumingBOMInfo [route=" + route + ", Type=" + alternateType + ", GroupKey="
					+ alternateGroupKey + ", assembleGroupKey=" + assembleGroupKey + ", inventory=" + inventory + ", rate="
					+ consumingRate + ", priority=" + priority + "]";
		}
	}
	
	/**
	 * Distinguishes a single inventory (MetaInventorySingle) from a set to assemble
	 * (MetaInventoryAssemble); callers test isAssemble before casting to either.
	 */
	private interface MetaInventory {
		boolean isAssemble();
	}

	/**
	 * Public factory for rows, since the constructor is private; an empty alternate group key is
	 * replaced by the route code.
	 */
	public static AlternateConsumingBomInfo getAlternateConsumingBomInfo(Route route, BomType alternateType, String alternateGroupKey, String assembleGroupKey, 
			Inventory inventory, double consumingRate, int priority) {
		return new AlternateConsumingBomInfo(route, alternateType, alternateGroupKey, assembleGroupKey, inventory, consumingRate, priority);
	}
	
	/**
	 * Rebuilds the route's alternate-consuming inputs. The caller's rows come first; then each
	 * alternate-consuming source link whose inventory has no caller row of the same type gets a
	 * row, which is appended to the caller's list, so the list grows. Rows are bucketed by type
	 * into ca (mixed) or cx (exclusive), keyed by alternate group, then by inventory code or
	 * assemble key. makeAlternateModel then replaces the links of each type.
	 */
	public static void remakeAlternateBom(Route route, List<AlternateConsumingBomInfo> alternateBomInfo) {
		Map<String, MetaAlternateGroup> ca = new HashMap<String, MetaAlternateGroup>();
		Map<String, MetaAlternateGroup> cx = new HashMap<String, MetaAlternateGroup>();
		Set<Inventory> caInventories = new HashSet<Inventory>();
		Set<Inventory> cxInventories = new HashSet<Inventory>();
		// First pass records which inventories the caller already describes for each type, so the
		// link pass below does not add a second row for them.
		for (AlternateConsumingBomInfo row : alternateBomInfo) {
			if (row.alternateType.equals(BomType.MIXED_ALTERNATE_CONSUMING)) {
				caInventories.add(row.inventory);
			} else if (row.alternateType.equals(BomType.EXCLUSIVE_ALTERNATE_CONSUMING)) {
				cxInventories.add(row.inventory);
			}
		}
		
		String defaultGroupKey = route.getCode();
		for (RouteInventoryLink link : route.getSourceLinks()) {
			Inventory inventory = link.getInventory();
			
			// Skips a link whose inventory already has a caller row of the same alternate type;
			// for any other BOM type the expression is false and the next check decides.
			if (link.getBomType() == BomType.EXCLUSIVE_ALTERNATE_CONSUMING ? cxInventories.contains(inventory) :
				(link.getBomType() == BomType.MIXED_ALTERNATE_CONSUMING ? caInventories.contains(inventory) 
						: false)) {
				continue;
			}
			// Plain consuming links are left untouched by the whole rebuild.
			if (!link.getBomType().isAlternateConsuming()) {
				continue;
			}
			// A link-built row gets the route code as its alternate group and
			// routeCode_inventoryCode as its own assemble key. Example: route R10 consuming M1
			// gives group "R10" and key "R10_M1", an assembly set with one member that
			// getMetaInventoryInfos later unwraps as a single inventory.
			AlternateConsumingBomInfo alternateInventoryInfo = 
					getAlternateConsumingBomInfo(route, link.getBomType(), defaultGroupKey, defaultGroupKey + "_" + inventory.getCode(), inventory, link.getRate(), link.getPriority());
			alternateBomInfo.add(alternateInventoryInfo);
		}
		
		// With no rows from the caller or the links, the route is left as it is.
		if (alternateBomInfo.isEmpty()) {
			return;
		}
		
		// Second pass: rows of any type other than the two alternate types are skipped.
		for (AlternateConsumingBomInfo row : alternateBomInfo) {
			Map<String, MetaAlternateGroup> select;
			if (row.alternateType.equals(BomType.MIXED_ALTERNATE_CONSUMING)) {
				select = ca;
			} else if (row.alternateType.equals(BomType.EXCLUSIVE_ALTERNATE_CONSUMING)) {
				select = cx;
			} else {
				continue;
			}
			String alternateGroupKey = row.alternateGroupKey;
			String assembleGroupKey = row.assembleGroupKey;
			Inventory inventory = row.inventory;
			
			// Groups are created on first use and keyed by alternate group key within their type
			// bucket.
			MetaAlternateGroup findAlternateGroup = select.get(alternateGroupKey);
			if (findAlternateGroup == null) {
				findAlternateGroup = new MetaAlternateGroup(alternateGroupKey);
				select.put(alternateGroupKey, findAlternateGroup);
			}
			
			MetaInventorySingle metaInventory = new MetaInventorySingle(inventory, row.isAbsoluteConsuming, row.consumingRate, row.priority, row.alternateType);
			// A row without an assemble key is stored under its inventory code; a second row for
			// the same inventory in the same group replaces the first.
			if (assembleGroupKey == null || assembleGroupKey.trim().isEmpty()) {
				findAlternateGroup.put(inventory.getCode(), metaInventory);
			} else {
				// Rows sharing an assemble key gather in one MetaInventoryAssemble. If that key is
				// already held by a single entry, isAssemble is false and the row is not added to
				// any set.
				MetaInventory findInventorySet = findAlternateGroup.get(assembleGroupKey);
				if (findInventorySet == null) {
					findInventorySet = new MetaInventoryAssemble(assembleGroupKey);
					findAlternateGroup.put(assembleGroupKey, findInventorySet);
				}
				if (findInventorySet.isAssemble()) {
					MetaInventoryAssemble set = (MetaInventoryAssemble) findInventorySet;
					set.add(metaInventory);
				}
			}
		}
		// Mixed groups are rebuilt before exclusive ones; each call removes and re-adds only
		// source links of its own type.
		makeAlternateModel(route, ca.values(), BomType.MIXED_ALTERNATE_CONSUMING);
		makeAlternateModel(route, cx.values(), BomType.EXCLUSIVE_ALTERNATE_CONSUMING);
	}
	
	/**
	 * For each group with more than one entry, creates a system route producing a system alternate
	 * inventory named routeCode_type_groupKey; every entry becomes a source of that route with the
	 * alternate type, and the group inventory is then linked to the real route as a plain
	 * CONSUMING input. A group with one entry is linked to the route directly with the alternate
	 * type. arranging maps each link to add onto the inventories whose old links must go; all
	 * removals run before any link is added.
	 */
	private static void makeAlternateModel(Route route, Collection<MetaAlternateGroup> groups, BomType type) {
		Map<MetaInventorySingle, Collection<Inventory>> arranging = new HashMap<MetaInventorySingle, Collection<Inventory>>();
		for (MetaAlternateGroup group : groups) {
			
			String groupKey = group.getKey();
			SystemModelInventory groupInventory = null;
			Collection<Inventory> relatedInventories = new ArrayList<Inventory>();
			SystemModelRoute groupRoute = null;
			// A null key becomes an empty string so the generated codes do not contain the text
			// "null".
			if (groupKey == null) {
				groupKey = ""; 				
			}
			// Only groups of two or more entries get a system route and inventory; a one-entry
			// group needs no alternate choice.
			if (group.size() > 1) {
				groupRoute = makeSystemModelRoute(route.getCode() + "_" + type.getType() + "_" + groupKey, route);
				groupInventory = makeSystemModelInventory(route.getCode() + "_" + type.getType() + "_" + groupKey, false, route);
				// The system route produces its group inventory one for one, with link id
				// routeCode_groupKey_P and priority 1.
				groupRoute.addTargetLink(route.getCode() + "_" + groupKey + "_P", groupInventory, 1.0, 1);
				
				// The group inventory enters the real route as an ordinary input: rate 1.0,
				// priority 0, not absolute, BOM type CONSUMING.
				MetaInventorySingle groupInventoryInfo = new MetaInventorySingle(groupInventory, false, 1.0, 0, BomType.CONSUMING);
				arranging.put(groupInventoryInfo, relatedInventories);
			}
			for (MetaInventory maxInventory : group.values()) {
				// Inside a system group the alternate choice sits on the group route, so the info
				// built for a multi-member assembly set is typed CONSUMING; the link to the group
				// route below still uses type.
				BomType bomType = type;
				if (groupInventory != null) {
					bomType = BomType.CONSUMING;
				}
				// modelKey becomes part of the codes of any assembly route and inventory made for
				// this entry, which keeps them apart across types and groups.
				Entry<MetaInventorySingle, Collection<Inventory>> inventoryInfos = getMetaInventoryInfos(maxInventory, type + "_" + groupKey, bomType, route);
				// An assembly set is only created together with its first row, so a null here is
				// not expected; the assert runs only when assertions are enabled.
				assert(inventoryInfos != null);
				
				MetaInventorySingle inventoryInfo = inventoryInfos.getKey();
				Collection<Inventory> unLinkableInventories = inventoryInfos.getValue();
				Inventory inventory = inventoryInfo.getInventory();
				
				if (groupInventory != null) {
					relatedInventories.add(inventory);

					String bomId = groupRoute.getCode() + "_" + inventory.getCode();
					groupRoute.addSourceLink(bomId, inventory, inventoryInfo.getRate(), type, inventoryInfo.getPriority(), inventoryInfo.isAbsoluteConsuming);
					// For an assembled entry the group inventory records the set's real
					// inventories rather than the set itself, each with the entry's rate, which is
					// 1.0 for an assembly info. Example: a set of M1 and M2 adds M1 and M2 to the
					// group inventory at rate 1.0 each.
					if (inventory.isSystemModel()) {
						for (Inventory actualInventory : ((SystemModelInventory)inventory).getActualInventories()) {
							groupInventory.addActualInventory(actualInventory, inventoryInfo.getRate());
						}
					} else {
						groupInventory.addActualInventory(inventory, inventoryInfo.getRate());
					}
					// The real inventories behind the entry are collected so their old alternate
					// links to the real route are removed later.
					relatedInventories.addAll(unLinkableInventories);

				} else {
					// A one-entry group links its entry straight to the real route; its related
					// inventories are the ones to unlink.
					arranging.put(inventoryInfo, unLinkableInventories);
				}
			}
		}
		
		// Removal runs before addition because the new direct links carry the same alternate type
		// and inventories as the old ones; the reverse order would delete them again.
		for (Collection<Inventory> inventories : arranging.values()) {
			removeAlternateLinks(route, inventories, type);
		}

		// Links are added in HashMap iteration order, not in group order.
		for (MetaInventorySingle inventory : arranging.keySet()) {
			String bomId = route.getCode() + "_" + inventory.getInventory().getCode();
			route.addSourceLink(bomId, inventory.getInventory(), inventory.getRate(), inventory.getBomType(), inventory.getPriority(), inventory.isAbsoluteConsuming);
		}
	}

	/**
	 * Returns the info to link to the route paired with the real inventories whose old links it
	 * replaces. A single entry returns itself; a set of one member is unwrapped to that member; an
	 * empty set returns null. A larger set gets a system route and a SystemModelAssembleInventory
	 * named actualRouteCode_modelKey_setKey. That route consumes each member as CONSUMING at its
	 * own rate and produces the set inventory one for one; the returned info has rate 1.0, the
	 * caller's bomType and the last member's priority.
	 */
	private static Entry<MetaInventorySingle, Collection<Inventory>> getMetaInventoryInfos(MetaInventory metaInventory, String modelKey, BomType bomType, Route actualRoute) {
		if (!metaInventory.isAssemble()) {
			MetaInventorySingle inventoryInfo = (MetaInventorySingle) metaInventory;
			Inventory inventory = inventoryInfo.getInventory();
			Collection<Inventory> relatedInventories = new ArrayList<Inventory>();
			relatedInventories.add(inventory);
			return new AbstractMap.SimpleEntry<MetaInventorySingle, Collection<Inventory>>(inventoryInfo, relatedInventories);
		}
		MetaInventoryAssemble set = (MetaInventoryAssemble) metaInventory;
		if (set.isEmpty()) {
			return null;
		} else if (set.size() == 1) {
			MetaInventorySingle inventoryInfo = set.get(0);
			Inventory inventory = inventoryInfo.getInventory();
			Collection<Inventory> relatedInventories = new ArrayList<Inventory>();
			relatedInventories.add(inventory);
			return new AbstractMap.SimpleEntry<MetaInventorySingle, Collection<Inventory>>(inventoryInfo, relatedInventories);
		} else {
			String setKey = set.getKey();
			SystemModelRoute setRoute = makeSystemModelRoute(actualRoute.getCode() + "_" + modelKey + "_" + setKey, actualRoute);
			Inventory setInventory = makeSystemModelInventory(actualRoute.getCode() + "_" + modelKey + "_" + setKey, true, actualRoute);
			Collection<Inventory> relatedInventories = new ArrayList<Inventory>();
			// The assembly route's output link id is setKey_P, without the route code.
			setRoute.addTargetLink(setKey + "_P", setInventory, 1.0, 1);
			// Ends up as the priority of the last member in insertion order. Example: members with
			// priorities 3 then 5 give the set priority 5.
			int priority = 1;
			for (MetaInventorySingle inventoryInfo : set) {
				Inventory inventoryLocal = inventoryInfo.getInventory();
				relatedInventories.add(inventoryLocal);
				String bomId = setRoute.getCode() + "_" + inventoryLocal.getCode();
				((SystemModelAssembleInventory)setInventory).addActualInventory(inventoryLocal, inventoryInfo.getRate());
				setRoute.addSourceLink(bomId, inventoryLocal, inventoryInfo.getRate(), BomType.CONSUMING, inventoryInfo.getPriority(), inventoryInfo.isAbsoluteConsuming);
				priority = inventoryInfo.getPriority();
			}
			MetaInventorySingle info = new MetaInventorySingle(setInventory, false, 1.0, priority, bomType);
			return new AbstractMap.SimpleEntry<MetaInventorySingle, Collection<Inventory>>(info, relatedInventories);
		}
	}

	/**
	 * Immutable description of one inventory to link: rate, priority, BOM type and the
	 * absolute-consuming flag. It keeps identity equality, so every instance used as a key in
	 * arranging is a separate entry even when two describe the same inventory.
	 */
	private static class MetaInventorySingle implements MetaInventory {
		
		private final Inventory inventory;
		private final boolean isAbsoluteConsuming;
		private final double rate;
		private final int priority;
		private final BomType bomType;

		public MetaInventorySingle(Inventory inventory, boolean isAbsoluteConsuming, double rate, int priority, BomType type) {
			this.inventory = inventory;
			this.isAbsoluteConsuming = isAbsoluteConsuming;
			this.rate = rate;
			this.priority = priority;
			this.bomType = type;
		}
		
		public boolean isAbsoluteConsuming() {
			return isAbsoluteConsuming;
		}

		@Override
		public boolean isAssemble() {
			return false;
		}

		@Override
		public String toString() {
			return "InventoryInfo [inventory=" + inventory + ", isAbsoluteConsuming=" + isAbsoluteConsuming + ", rate="
					+ rate + ", priority=" + priority + "]";
		}

		public Inventory getInventory() {
			return inventory;
		}

		public double getRate() {
			return rate;
		}

		public int getPriority() {
			return priority;
		}

		public BomType getBomType() {
			return bomType;
		}
	}
	
	/**
	 * Ordered list of inventories consumed together under one assemble key; insertion order
	 * decides the order of the assembly route's source links and which priority the set gets.
	 */
	private static class MetaInventoryAssemble extends ArrayList<MetaInventorySingle> implements MetaInventory {

		private final String key;

		public MetaInventoryAssemble(String key) {
			this.key = key;
		}

		@Override
		public boolean isAssemble() {
			return true;
		}

		@Override
		public String toString() {
			return "InventorySet key=" + key + ":" + super.toString();
		}

		public String getKey() {
			return key;
		}
	}
	
	/**
	 * Entries of one alternate group keyed by inventory code or assemble key; LinkedHashMap keeps
	 * insertion order, so group.values() yields entries in the order the rows arrived.
	 */
	private static class MetaAlternateGroup extends LinkedHashMap<String, MetaInventory> {

		private final String key;

		public MetaAlternateGroup(String key) {
			this.key = key;
		}

		@Override
		public String toString() {
			return "AlternateGroup key=" + key + ":" + super.toString();
		}

		/**
		 * True when no entry is an assembly set with more than one member; sets of zero or one
		 * member count as plain inventories.
		 */
		public boolean isAllInventory() {
			for (MetaInventory inventoryInfo : values()) {
				if (inventoryInfo.isAssemble() && (((MetaInventoryAssemble)inventoryInfo).size() > 1)) {
					return false;
				}
			}
			return true;
		}

		public String getKey() {
			return key;
		}
	}

	/**
	 * Removes the route's source links of the given type whose inventory is in the collection, on
	 * both ends. Route-side removal is deferred to a second loop so getSourceLinks is not changed
	 * while it is being iterated; the inventory side is detached inside the loop.
	 */
	private static void removeAlternateLinks(Route route, Collection<Inventory> inventories, BomType type) {
		List<RouteInventoryLink> removeLinks = new ArrayList<RouteInventoryLink>();
		for (RouteInventoryLink link : route.getSourceLinks()) {
			if (link.getBomType().equals(type)
					&& inventories.contains(link.getInventory()) ) {
				link.getInventory().removeRouteInventoryLink(link);
				removeLinks.add(link);
			}
		}
		for (RouteInventoryLink removeLink : removeLinks) {
			route.removeRouteInventoryLink(removeLink);
		}
	}
	
	/**
	 * Registers a new SystemModelRoute under setKey, used as both code and name, in the manager's
	 * ROUTE list, tied back to the real route and given divide type Y. It also gets a BOR on the
	 * dummy resource with every time set to zero.
	 */
	private static SystemModelRoute makeSystemModelRoute(String setKey, Route actualRoute) {
		ModelList<Route> routes = actualRoute.getModelManager().getModelList(ModelType.ROUTE);
		SystemModelRoute tempRoute = new SystemModelRoute(
				setKey, 
				RouteGroup.NULL, 
				setKey, 
				"System Model Route", 
				DivideType.Y.toString(),
				actualRoute);
		routes.addModel(tempRoute);

		Bor bor = tempRoute.addBor(Resource.DUMMY_RESOURCE, 1, 0d, 1d, TimeInterval.millis(0), TimeInterval.millis(0), TimeInterval.millis(0), TimeInterval.millis(0), 0, "", "", TimeInterval.millis(0), true);
		ModelList<Bor> bors = new ModelList<>(ModelType.BOR);
		bors.addModel(bor);
		return tempRoute;
	}

	/**
	 * Builds an Item with lot sizes 1 to 1, priority 1 and class I, and wraps it in an assembly or
	 * alternate system inventory of type W whose window runs from the manager's plan start to plan
	 * end. The inventory is registered in the INVENTORY list before setItemInfo(0, 0) is called on
	 * it.
	 */
	private static SystemModelInventory makeSystemModelInventory(String setKey, boolean isSet, Route route) {
		ModelManager manager = route.getModelManager();
		ModelList<Inventory> inventories = manager.getModelList(ModelType.INVENTORY);
		double minLotSize = 1.0;
		double maxLotSize = 1.0;
		int priority = 1;
		String color = "0";
		String itemUom = "";
		ItemGroup itemGroup = ItemGroup.NULL;
		Item item = new Item(setKey, setKey, "System Model Inventory", itemGroup, ItemClass.I.name(), itemUom, priority, color, minLotSize, maxLotSize, 0, null, null, 1);
		SystemModelInventory tempInventory;
		if (isSet) {
			tempInventory = new SystemModelAssembleInventory(setKey, setKey, "System Model Inventory", Stage.NULL, item, ItemType.W, manager.getPlanStartDateTime(), manager.getPlanEndDateTime());
		} else {
			tempInventory = new SystemModelAlternateInventory(setKey, setKey, "System Model Inventory", Stage.NULL, item, ItemType.W, manager.getPlanStartDateTime(), manager.getPlanEndDateTime());
		}
		inventories.addModel(tempInventory);
		tempInventory.setItemInfo(0, 0);
		return tempInventory;
	}

	/**
	 * Applies each non-null argument that differs from the stock's current value and logs the
	 * change; null means leave unchanged. Returns the stock, or null with an error log when the
	 * code is unknown. Date arguments are compared through asMillis rather than equals.
	 */
	public static Stock updateStock(ModelManager mm, String stockCd, String description, LocalDateTime receiptDate, LocalDateTime usableDate, LocalDateTime expiredDate,
									Number quantity, String infiniteType, String grade, Number priority, Boolean usable, String projectionInventoryId,
									String projectionWorkOrderId, LocalDateTime projectionWorkOrderDueDate) {
		Stock stock = mm.getStock(stockCd);
		if (stock == null) {
			logMessage("STOCK", stockCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}

		if (description != null && !description.equals(stock.getDescription())) {
			logMessage("STOCK", stockCd, "DESCRIPTION", "The model attribute value has been changed");
			stock.setDescription(description);
		}

		if (receiptDate != null && asMillis(receiptDate) != asMillis(stock.getReceiptDateTime())) {
			logMessage("STOCK", stockCd, "RECEIPT_DATE", "The model attribute value has been changed");
			stock.setReceiptDateTime(receiptDate);
		}

		if (usableDate != null && asMillis(usableDate) != asMillis(stock.getDateTime())) {
			logMessage("STOCK", stockCd, "USABLE_DATE", "The model attribute value has been changed");
			stock.setDateTime(usableDate);
		}

		if (expiredDate != null) {
			// The check uses the stock's usable date after the update above, so a new usable date
			// and expiry in one call are checked against each other. Expiry is stored as seconds
			// after the usable date: usable 08:00 and expiry 10:30 the same day give 9000 seconds.
			if(expiredDate.isBefore(stock.getDateTime())) {
				logMessage("STOCK", stockCd, "EXPIRE_DATE", "ExpireDate must be after than UsableDate", WARN);
			} else if (asMillis(expiredDate) != asMillis(stock.getExpiredDateTime())) {
				logMessage("STOCK", stockCd, "EXPIRE_DATE", "The model attribute value has been changed");
				double expireSeconds = (double) (asMillis(expiredDate)-asMillis(stock.getDateTime())) / 1000d;
				stock.setExpiredSeconds(expireSeconds);
			}
		}

		if (quantity != null) {
			double quantityValue = quantity.doubleValue();
			// A negative quantity is raised to 0 before the comparison; if the stock already holds
			// 0, only the warning is logged.
			if(quantityValue < 0D) {
				logMessage("STOCK", stockCd, "QUANTITY", "Quantity must be greater than or equal to zero", WARN);
				quantityValue = 0D;
			}

			if (quantityValue != stock.getQuantity()) {
				logMessage("STOCK", stockCd, "QUANTITY", "The model attribute value has been changed");
				stock.setQuantity(quantityValue);
			}
		}

		if (infiniteType != null && !infiniteType.equals(stock.getInfiniteValue())) {
			logMessage("STOCK", stockCd, "INFINITE_TYPE_CODE", "The model attribute value has been changed");
			stock.setInfiniteValue(infiniteType);
		}

		// The current grade is read from the producing attribute under "ALL", and a missing
		// attribute counts as "". An empty grade removes the attribute without adding a new one;
		// example: grade "" on a stock graded "A" leaves it with no grade.
		if (grade != null) {
			String preGrade = "";
			ItemAttributeEntry itemAttribute = stock.getProducingItemAttribute("ALL", PREDEFINE_ATTRIBUTE);
			if (itemAttribute != null) {
				preGrade = itemAttribute.getValue().toString();
			}
			if (!preGrade.equals(grade)) {
				logMessage("STOCK", stockCd, "GRADE", "The model attribute value has been changed");
				stock.removeProducingItemAttribute("ALL", PREDEFINE_ATTRIBUTE);
				if(!grade.isEmpty()) {
					ItemAttributeDefaultEntry itemAttributeEntry = new ItemAttributeDefaultEntry(PREDEFINE_ATTRIBUTE , grade);
					stock.addProducingItemAttribute("ALL", itemAttributeEntry);
				}
			}
		}

		if (priority != null) {
			if (priority.intValue() != stock.getPriority()) {
				logMessage("STOCK", stockCd, "PRIORITY", "The model attribute value has been changed");
				stock.setPriority(priority.intValue());
			}
		}

		if (usable != null) {
			if (usable != stock.isUsable()) {
				logMessage("STOCK", stockCd, "USABLE", "The model attribute value has been changed");
				stock.setUsable(usable);
			}
		}

		// An empty id clears the projection inventory, work order id and due date, but only when a
		// projection inventory is set. A non-empty id is looked up as an INVENTORY. The work order
		// id and due date are applied only when that inventory differs from the current one, so
		// with the same inventory they are ignored.
		if (projectionInventoryId != null) {
			if (projectionInventoryId.isEmpty()) {
				if (stock.getProjectionInventory() != null) {
					stock.setProjectionInventory(null);
					stock.setProjectionWorkOrderId("");
					stock.setProjectionWorkOrderDueDate(null);
				}
			} else {
				Inventory projectionInventory = (Inventory) mm.getModel(projectionInventoryId, ModelType.INVENTORY);
				if (projectionInventory == null) {
					logMessage("STOCK", stockCd, "PROJECTION_INVENTORY", "Projection inventory is none", ERROR);
				} else if (!projectionInventory.equals(stock.getProjectionInventory())) {
					// A false result is logged as a warning, and the work order id and due date
					// below are still applied.
					if (!stock.setProjectionInventory(projectionInventory)) {
						logMessage("STOCK", stockCd, "PROJECTION_INVENTORY", "Projection inventory attribute cannot be assigned", WARN);
					}
					if (projectionWorkOrderId != null && !projectionWorkOrderId.equals(stock.getProjectionWorkOrderId())) {
						logMessage("STOCK", stockCd, "PROJECTION_WORK_ORDER_ID", "The model attribute value has been changed");
						stock.setProjectionWorkOrderId(projectionWorkOrderId);
					}
					if (projectionWorkOrderDueDate != null) {
						LocalDateTime oldProjectionWorkOrderDueDate = stock.getProjectionWorkOrderDueDate();
						if(oldProjectionWorkOrderDueDate == null || asMillis(projectionWorkOrderDueDate) != asMillis(oldProjectionWorkOrderDueDate)) {
							logMessage("STOCK", stockCd, "PROJECTION_WORK_ORDER_DUE_DATE", "The model attribute value has been changed");
							stock.setProjectionWorkOrderDueDate(projectionWorkOrderDueDate);
						}
					}
				}
			}
		}

		return stock;
	}

	/**
	 * The resource must exist, the date must be given and the resource must be a tool resource;
	 * each failure logs an error and returns null. The count changes only when both isDelete and
	 * quantity are given: true removes, false adds that many at the date. intValue truncates, so
	 * 2.7 counts as 2.
	 */
	public static ToolResource updateToolResource(ModelManager mm, String resourceCd, LocalDateTime date, Number quantity, Boolean isDelete) {
		Resource resource = (Resource) mm.getModel(resourceCd, ModelType.RESOURCE);
		if (resource == null) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}

		if (date == null) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "SUPPLY_DATE", "The tool supply date is none", ERROR);
			return null;
		}
		
		if (!resource.isToolResource()) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "IS_TOOL_RESOURCE", "It is not a tool resource", ERROR);
			return null;
		}
		
		ToolResource toolResource = (ToolResource) resource; 
		if (isDelete != null && quantity != null) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "PROFILE", "The model attribute value has been changed");
			if(isDelete) {
				toolResource.removeAdditionalCount(date, quantity.intValue());
			} else {
				toolResource.addAdditionalCount(date, quantity.intValue());
			}
		}
		
		return toolResource;
	}

	/**
	 * Same pattern as updateStock for an inventory: null arguments are skipped and unknown codes
	 * return null. Some fields also move the inventory between the manager's MATERIAL, PRODUCT and
	 * INDEPENDENT_LOT_ITEM lists, and several checks depend on the item type in force at that
	 * moment.
	 */
	private static Inventory updateInventory(ModelManager mm, String inventoryCd, String inventoryName, String description, String itemClass,
						 					 String itemType, String itemUom, String displayColor, Number priority, Number minLotSize, Number maxLotSize,
						 					 Number multipleLotSize, Number limitFenceTimeSecs, Number expiredTimeSecs, String splitSequence, Number displayOrder,
						 					 String stockUsageMethod, LocalDateTime eol, LocalDateTime sol) {
		Inventory inventory = (Inventory) mm.getModel(inventoryCd, ModelType.INVENTORY);
		if (inventory == null) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}
		
		if (inventoryName != null && !inventoryName.equals(inventory.getName())) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "NAME", "The model attribute value has been changed");
			inventory.setName(inventoryName);
		}

		if (description != null && !description.equals(inventory.getDescription())) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "DESCRIPTION", "The model attribute value has been changed");
			inventory.setDescription(description);
		}

		// Re-files the inventory in the manager's lists: it is removed under its old class before
		// the item's class changes and added under the new class after, so the removal must come
		// first. An unknown class name is logged and changes nothing.
		if (itemClass != null && !itemClass.equals(inventory.getItemClass().name())) {
			if (!ItemClass.contains(itemClass)) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "ITEM_CLASS", "Item class type is invalid", ERROR);
			} else {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "ITEM_CLASS", "The model attribute value has been changed");
				if (inventory.getItemClass().isMaterial()) {
					mm.removeModel(inventory, ModelType.MATERIAL);
				} else if (inventory.getItemClass().isProduct()) {
					mm.removeModel(inventory, ModelType.PRODUCT);
				}
				inventory.getItem().setItemClass(ItemClass.of(itemClass));
				if (inventory.getItemClass().isMaterial()) {
					mm.addModel(inventory, ModelType.MATERIAL);
				} else if (inventory.getItemClass().isProduct()) {
					mm.addModel(inventory, ModelType.PRODUCT);
				}
			}
		}

		// The new type must be one of the ten ItemType values listed; others are rejected. For X
		// or D the inventory is removed from, then added to, the INDEPENDENT_LOT_ITEM list, so it
		// appears there once. The type is set and setItemInfo(0, 0) called after that.
		if (itemType != null && !ItemType.equals(itemType, inventory.getItemType())) {
			if (!ItemType.equals(itemType, ItemType.W) && !ItemType.equals(itemType, ItemType.X) && !ItemType.equals(itemType, ItemType.D)
					&& !ItemType.equals(itemType, ItemType.T) && !ItemType.equals(itemType, ItemType.L) && !ItemType.equals(itemType, ItemType.M)
					&& !ItemType.equals(itemType, ItemType.E) && !ItemType.equals(itemType, ItemType.S) && !ItemType.equals(itemType, ItemType.R)
					&& !ItemType.equals(itemType, ItemType.P)) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "ITEM_TYPE", "Item type is invalid", ERROR);
			} else {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "ITEM_TYPE", "The model attribute value has been changed");
				if (ItemType.equals(itemType, ItemType.X) || ItemType.equals(itemType, ItemType.D)) {
					mm.removeModel(inventory, ModelType.INDEPENDENT_LOT_ITEM);
					mm.addModel(inventory, ModelType.INDEPENDENT_LOT_ITEM);
				}
				inventory.setItemType(ItemType.of(itemType));
				inventory.setItemInfo(0, 0);
			}
		}

		if (itemUom != null && !itemUom.equals(inventory.getItemUom())) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "ITEM_UOM", "The model attribute value has been changed");
			inventory.setItemUom(itemUom);
		}

		if (displayColor != null && !displayColor.equals(inventory.getDisplayColor())) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "DISPLAY_COLOR", "The model attribute value has been changed");
			inventory.setDisplayColor(displayColor);
		}

		if (priority != null && priority.intValue() != inventory.getPriority()) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "PRIORITY", "The model attribute value has been changed");
			inventory.setPriority(priority.intValue());
		}

		// The comparison uses the raw argument before clamping. Example: current 0 and input -3
		// differ, so the warning is logged, the value becomes 0, and a change is logged and 0 is
		// stored again.
		if (minLotSize != null && minLotSize.doubleValue() != inventory.getMinLotSize()) {
			double minLotSizeValue = minLotSize.doubleValue();
			if (minLotSizeValue < 0.0) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "MIN_LOT_SIZE", "Min Lot Size must be greater than or equal to zero", WARN);
				minLotSizeValue = 0.0;
			}
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "MIN_LOT_SIZE", "The model attribute value has been changed");
			inventory.setMinLotSize(minLotSizeValue);
		}

		if (maxLotSize != null && maxLotSize.doubleValue() != inventory.getMaxLotSize()) {
			double maxLotSizeValue = maxLotSize.doubleValue();
			if(maxLotSizeValue < 0.0) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "MAX_LOT_SIZE", "Max Lot Size must be greater than or equal to zero", WARN);
				maxLotSizeValue = 0.0;
			}
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "MAX_LOT_SIZE", "The model attribute value has been changed");
			inventory.setMaxLotSize(maxLotSizeValue);
		}

		if (multipleLotSize != null && multipleLotSize.doubleValue() != inventory.getMultipleLotSize()) {
			double multipleLotSizeValue = multipleLotSize.doubleValue();
			if(multipleLotSizeValue < 0.0) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "MULTIPLE_LOT_SIZE", "Multiple Lot Size must be greater than or equal to zero", WARN);
				multipleLotSizeValue = 0.0;
			}
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "MULTIPLE_LOT_SIZE", "The model attribute value has been changed");
			inventory.setMultipleLotSize(multipleLotSizeValue);
		}

		// A non-zero fence time is rejected unless the item type is limited; zero passes for any
		// type. Negative values are raised to 0.
		if (limitFenceTimeSecs != null && limitFenceTimeSecs.longValue() != inventory.getLimitFenceTimeMins()) {
			if (!inventory.getItemType().isLimited() && limitFenceTimeSecs.longValue() != 0) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "LIMIT_FENCE_TIME", "Limit Fence Time can be used when item type is LIMIT_MATERIAL or REVERSE_LIMIT_MATERIAL",
						WARN);
			} else {
				long limitFenceTimeValue = limitFenceTimeSecs.longValue();
				if(limitFenceTimeValue < 0L) {
					logMessage(ModelType.INVENTORY.name(), inventoryCd, "LIMIT_FENCE_TIME", "Limit Fence Time must be greater than or equal to zero", WARN);
					limitFenceTimeValue = 0L;
				}
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "LIMIT_FENCE_TIME", "The model attribute value has been changed");
				inventory.setLimitFenceTime(limitFenceTimeValue);
			}
		}

		// A non-zero keeping time is rejected unless the item type is an expiring one; zero passes
		// for any type. Negative values are raised to 0.
		if (expiredTimeSecs != null && expiredTimeSecs.doubleValue() != inventory.getExpiredSeconds()) {
			if (!inventory.getItemType().isExpired() && expiredTimeSecs.doubleValue() != 0.0) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "STOCK_KEEPING_TIME", "Stock Keeping Time can be used when item type is EXPIRED_MATERIAL", WARN);
			} else {
				double expiredTimeValue = expiredTimeSecs.doubleValue();
				if (expiredTimeValue < 0.0) {
					logMessage(ModelType.INVENTORY.name(), inventoryCd, "STOCK_KEEPING_TIME", "Stock Keeping Time must be greater than or equal to zero", WARN);
					expiredTimeValue = 0.0;
				}
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "STOCK_KEEPING_TIME", "The model attribute value has been changed");
				inventory.setExpiredSeconds(expiredTimeValue);
			}
		}

		// Any non-null value logs a change. A blank string clears the sequence; otherwise it is
		// split on "+", so "30+70" becomes [30.0, 70.0]. A part that is not a number makes
		// parseDouble throw NumberFormatException out of the method, with the changes made above
		// already applied.
		if (splitSequence != null) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "SPLIT_SEQUENCE", "The model attribute value has been changed");
			if (splitSequence.trim().isEmpty()) {
				inventory.setSplitSequence(null);
			} else {
				double[] inputSplitSequenceValue = Arrays.stream(splitSequence.trim().split("\\+")).mapToDouble(Double::parseDouble).toArray();
				if(!Arrays.equals(inputSplitSequenceValue, inventory.getSplitSequence())) {
					inventory.setSplitSequence(inputSplitSequenceValue);
				}
			}
		}

		if (displayOrder != null && displayOrder.intValue() != inventory.getDisplaySeq()) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "DISPLAY_SEQ", "The model attribute value has been changed");
			inventory.setDisplaySeq(displayOrder.intValue());
		}

		// Compared case-insensitively against the CS name; any other text, including unknown
		// values, sets the flag to false.
		if ( stockUsageMethod != null) {
			boolean stockUsageMethodValue = Inventory.StockUsageMethod.CS.toString().equals(stockUsageMethod.toUpperCase());
			if ( stockUsageMethodValue != inventory.isUseCheckerFirstStockUsageMethod()) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "STOCK_USAGE_METHOD", "The model attribute value has been changed");
				inventory.setUseCheckerFirstStockUsageMethod(stockUsageMethodValue);
			}
		}

		// Start and end of life are written to the shared Item, and only when the item type is a
		// product; otherwise a warning is logged. They are not checked against each other.
		if (sol != null) {
			if(!inventory.getItemType().isProduct()) {
			logMessage(ModelType.INVENTORY.name(), inventoryCd, "SOL", "SOL is valid only when item type is P", WARN);
			} else {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "SOL", "The model attribute value has been changed");
				inventory.getItem().setStartOfLife(sol);
			}
		}

		if (eol != null) {
			if(!inventory.getItemType().isProduct()) {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "EOL", "EOL is valid only when item type is P", WARN);
			} else {
				logMessage(ModelType.INVENTORY.name(), inventoryCd, "EOL", "The model attribute value has been changed");
				inventory.getItem().setEndOfLife(eol);
			}
		}

		return inventory;
	}

	/**
	 * Same pattern for a route: skip nulls, log and apply differing values, raise invalid numbers
	 * to their floor. Returns the route, or null when the code is unknown.
	 */
	public static Route updateRoute(ModelManager mm, String routeCd, String routeName, String description, String divideType, Number suitablePlaceCount,
									Boolean useLazyJcTm, Number minLotSize, Number maxLotSize, Number multipleLotSize) {
		Route route = (Route) mm.getModel(routeCd, ModelType.ROUTE);
		if (route == null) {
			logMessage(ModelType.ROUTE.name(), routeCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}
		if (routeName != null && !routeName.equals(route.getName())) {
			logMessage(ModelType.ROUTE.name(), routeCd, "NAME", "The model attribute value has been changed");
			route.setName(routeName);
		}
		if (description != null && !description.equals(route.getDescription())) {
			logMessage(ModelType.ROUTE.name(), routeCd, "DESCRIPTION", "The model attribute value has been changed");
			route.setDescription(description);
		}
		// Compared against the enum name of the current divide type; the string itself is passed
		// to setDivideType.
		if (divideType != null && !divideType.equals(route.getDivideType().name())) {
			logMessage(ModelType.ROUTE.name(), routeCd, "DIVISIBLE", "The model attribute value has been changed");
			route.setDivideType(divideType);
		}
		// Counts below one are raised to one before comparison, so 0 or -2 stores 1.
		if (suitablePlaceCount != null) {
			int suitablePlaceCountValue = suitablePlaceCount.intValue();
			if (suitablePlaceCountValue < 1) {
				logMessage(ModelType.ROUTE.name(), routeCd, "SUITABLE_PLACE_COUNT", "Suitable Place Count must be greater than or equal to one", WARN);
				suitablePlaceCountValue = 1;
			}
			if(route.getSuitablePlaceCount() != suitablePlaceCountValue) {
				logMessage(ModelType.ROUTE.name(), routeCd, "SUITABLE_PLACE_COUNT", "The model attribute value has been changed");
				route.setSuitablePlaceCount(suitablePlaceCountValue);
			}
		}

		if (useLazyJcTm != null && useLazyJcTm != route.isLazyJobChangeTime()) {
			logMessage(ModelType.ROUTE.name(), routeCd, "LAZY_JOB_CHANGE_TIME", "The model attribute value has been changed");
			route.setLazyJobChangeTime(useLazyJcTm);
		}

		if (minLotSize != null) {
			if (minLotSize.doubleValue() != route.getMinLotSize()){
				double minLotSizeValue = minLotSize.doubleValue();
				if(minLotSizeValue < 0.0) {
					logMessage(ModelType.ROUTE.name(), routeCd, "MIN_LOT_SIZE", "Min Lot Size must be greater than or equal to zero", WARN);
					minLotSizeValue = 0.0;
				}
				logMessage(ModelType.ROUTE.name(), routeCd, "MIN_LOT_SIZE", "The model attribute value has been changed");
				route.setMinLotSize(minLotSizeValue);
			}	
		}
		if (maxLotSize != null) {
			if (maxLotSize.doubleValue() != route.getMaxLotSize()){
				double maxLotSizeValue = maxLotSize.doubleValue();
				if(maxLotSizeValue < 0.0) {
					logMessage(ModelType.ROUTE.name(), routeCd, "MAX_LOT_SIZE", "Max Lot Size must be greater than or equal to zero", WARN);
					maxLotSizeValue = 0.0;
				}
				logMessage(ModelType.ROUTE.name(), routeCd, "MAX_LOT_SIZE", "The model attribute value has been changed");
				route.setMaxLotSize(maxLotSizeValue);	
			}
		}
		if (multipleLotSize != null) {
			if (multipleLotSize.doubleValue() != route.getMultipleLotSize()){
				double multipleLotSizeValue = multipleLotSize.doubleValue();
				if(multipleLotSizeValue < 0.0) {
					logMessage(ModelType.ROUTE.name(), routeCd, "MULTIPLE_LOT_SIZE", "Multiple Lot Size must be greater than or equal to zero", WARN);
					multipleLotSizeValue = 0.0;
				}
				logMessage(ModelType.ROUTE.name(), routeCd, "MULTIPLE_LOT_SIZE", "The model attribute value has been changed");
				route.setMultipleLotSize(multipleLotSizeValue);
			}
		}
		
		return route;
	}

	/**
	 * Changes attributes tied to a route's output. The inventory is looked up as INVENTORY and
	 * then as TRANSITION, and must be a target of the route. BOM rate and priority are only
	 * compared and reported, never written. The alternate policy belongs to the inventory, not the
	 * link, and PRIORITY is refused. The alternate value is stored per producing route, only when
	 * the policy in force after the step above is PERCENT or AMOUNT.
	 */
	public static RouteInventoryLink updateRouteInventoryLinkForProduction(ModelManager mm, String routeCd, String inventoryCd, Number bomRate, Number priority,
																		   AlternatePolicy alternatePolicy, Number alternateValue) {
		// Key used only in log lines, in the form routeCd_inventoryCd_P.
		String key = routeCd + "_" + inventoryCd + "_P";

		Inventory inventory = (Inventory) mm.getModel(inventoryCd, ModelType.INVENTORY);
		if (inventory == null) {
			inventory = (Inventory) mm.getModel(inventoryCd, ModelType.TRANSITION);
			if (inventory == null) {
			logMessage("ROUTE_INVENTORY_LINK", key, "INVENTORY_CD", MODEL_NOT_FOUND.name(), ERROR);
			return null;
			}		
		}
		
		Route route = (Route) mm.getModel(routeCd, ModelType.ROUTE);
		if (route == null) {
			logMessage("ROUTE_INVENTORY_LINK", key, "ROUTE_CD", MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}

		RouteInventoryLink link = route.getTargetLink(inventory);
		if (link == null) {
			logMessage("ROUTE_INVENTORY_LINK", key, "Route and inventory are not connected", ERROR);
			return null;
		}

		if (bomRate != null) {
			if (bomRate.doubleValue() != link.getRate()) {
				logMessage("ROUTE_INVENTORY_LINK", key, "BOM_RATE", "The BOM rate change function is no longer provided");
			}
		}

		if (alternatePolicy != null) {
			if (alternatePolicy == AlternatePolicy.PRIORITY) {
				logMessage("ROUTE_INVENTORY_LINK", key, "ALTERNATE_POLICY", "The alternate policy should be either"
						+ AlternatePolicy.PERCENT + " or " + AlternatePolicy.AMOUNT, WARN);

			} else if (alternatePolicy != inventory.getAlternatePolicy()) {
				logMessage("ROUTE_INVENTORY_LINK", key, "ALTERNATE_POLICY", "The model attribute value has been changed");
				inventory.setAlternatePolicy(alternatePolicy);
			}
		}

		if (priority != null) {
			if (priority.intValue() != link.getPriority()) {
				logMessage("ROUTE_INVENTORY_LINK", key, "PRIORITY", "The BOM priority change function is no longer provided");
			}
		}

		if (alternateValue != null) {
			Route alternateRoute = link.getRoute();
			double alternateVal = alternateValue.doubleValue();
			if ((inventory.getAlternatePolicy().isPercent() || inventory.getAlternatePolicy().isAmount()) && alternateVal !=
					inventory.getAlternateValue(alternateRoute)) {
				logMessage("ROUTE_INVENTORY_LINK", key, "ALTERNATE_VALUE", "The model attribute value has been changed");
				inventory.addAlternateValue(alternateRoute, alternateVal);
			}
		}

		return link;
	}
	
	/**
	 * Changes attributes tied to a route's input; the inventory must be a source of the route.
	 * Rate and priority are only compared and reported. The absolute-consuming flag is kept on the
	 * inventory's InventoryConsumption per consuming route. The alternate type must match getType
	 * of CONSUMING or one of the two alternate types, and is parsed with BomType.parseType.
	 */
	public static RouteInventoryLink updateRouteInventoryLinkForConsumption(ModelManager mm, String routeCd, String inventoryCd, Number bomRate,
																			String alternateType, Number priority, Boolean isConsumingRateAbsolute) {
		// The log key uses the same _P suffix as the production variant.
		String key = routeCd + "_" + inventoryCd + "_P";
		Route route = (Route) mm.getModel(routeCd, ModelType.ROUTE);
		if (route == null) {
			logMessage("ROUTE_INVENTORY_LINK", key, "ROUTE_CD", MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}

		Inventory inventory = (Inventory) mm.getModel(inventoryCd, ModelType.INVENTORY);
		if (inventory == null) {
			inventory = (Inventory) mm.getModel(inventoryCd, ModelType.TRANSITION);
			if (inventory == null) {
				logMessage("ROUTE_INVENTORY_LINK", key, "INVENTORY_CD", MODEL_NOT_FOUND.name(), ERROR);
				return null;
			}
		}

		RouteInventoryLink link = route.getSourceLink(inventory);
		if (link == null) {
			logMessage("ROUTE_INVENTORY_LINK", key, "Route and inventory are not connected", ERROR);
			return null;
		}

		if (bomRate != null) {
			if (bomRate.doubleValue() != link.getRate()) {
				logMessage("ROUTE_INVENTORY_LINK", key, "BOM_RATE", "The BOM rate change function is no longer provided");
			}
		}

		InventoryConsumption inventoryConsumption = link.getInventory().getInventoryConsumption();

		if (isConsumingRateAbsolute != null) {
			if (isConsumingRateAbsolute != inventoryConsumption.isAbsoluteConsumingRate(link.getRoute())) {
				logMessage("ROUTE_INVENTORY_LINK", key, "IS_CONSUMING_RATE_ABSOLUTE", "The model attribute value has been changed");
				inventoryConsumption.setConsumingRateAbsolute(link.getRoute(), isConsumingRateAbsolute);
			}
		}

		if (alternateType != null) {
			if (!BomType.CONSUMING.getType().equals(alternateType) && !BomType.EXCLUSIVE_ALTERNATE_CONSUMING.getType().equals(alternateType)
					&& !BomType.MIXED_ALTERNATE_CONSUMING.getType().equals(alternateType)) {
				logMessage("ROUTE_INVENTORY_LINK", key, "ALTERNATE_TYPE", "AlternateType must be " + BomType.CONSUMING.getType() + ", "
						+ BomType.EXCLUSIVE_ALTERNATE_CONSUMING.getType() + ", " + BomType.MIXED_ALTERNATE_CONSUMING.getType(), WARN);
			} else if (!alternateType.equals(link.getBomType().getType())) {
				logMessage("ROUTE_INVENTORY_LINK", key, "ALTERNATE_TYPE", "The model attribute value has been changed");
				link.setBomType(BomType.parseType(alternateType));

			}
		}

		if (priority != null) {
			if (priority.intValue() != link.getPriority()) {
				logMessage("ROUTE_INVENTORY_LINK", key, "PRIORITY", "The BOM priority change function is no longer provided");
			}
		}

		return link;
	}

	/**
	 * Same pattern for a resource, returning null when the code is unknown. The three job-change
	 * intervals are dereferenced without a null check, so callers must pass TimeInterval objects;
	 * only those reporting isValid are applied.
	 */
	public static Resource updateResource(ModelManager mm, String resourceCd, String stageCd, String resourceName,
			String description, String color, Number displayOrder, Boolean isLoadSchedule, String fifoOption, Boolean isTool, Number toolCount,
			TimeInterval routeJcTm, TimeInterval routeGroupJcTm, TimeInterval baseJcTm, String jcDivisibility, Number capacity) {

		Resource resource = (Resource) mm.getModel(resourceCd, ModelType.RESOURCE);
		if (resource == null) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}

		// A found stage is set without comparison or a change log; an unknown stage code logs an
		// error and leaves the stage unchanged.
		if(stageCd != null) {
			Stage stage = (Stage) mm.getModel(stageCd, ModelType.STAGE);
			if(stage == null) {
				logMessage(ModelType.RESOURCE.name(), resourceCd, "STAGE_CD", MODEL_NOT_FOUND.name(), ERROR);
    		} else {
    			resource.setStage(stage);
    		}
		}

		if (resourceName != null && !resourceName.equals(resource.getName())) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "NAME", "The model attribute value has been changed");
			resource.setName(resourceName);
		}

		if (description != null && !description.equals(resource.getDescription())) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "DESCRIPTION", "The model attribute value has been changed");
			resource.setDescription(description);
		}

		if (color != null && !color.equals(resource.getColor())) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "COLOR", "The model attribute value has been changed");
			resource.setColor(color);
		}

		if (displayOrder != null) {
			if (displayOrder.intValue() != resource.getDisplaySeq()) {
				logMessage(ModelType.RESOURCE.name(), resourceCd, "DISPLAY_SEQ", "The model attribute value has been changed");
				resource.setDisplaySeq(displayOrder.intValue());
			}
		}

		if (isLoadSchedule != null) {
			if (isLoadSchedule != resource.isLoadSchedule()) {
				logMessage(ModelType.RESOURCE.name(), resourceCd, "IS_LOAD_SCHEDULE", "The model attribute value has been changed");
				resource.setLoadSchedule(isLoadSchedule);
			}
		}

		if (fifoOption != null && !fifoOption.equals(resource.getFifoOption())) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "FIFO_OPTION", "The model attribute value has been changed");
			resource.setFifoOption(fifoOption);
		}

		// A missing current interval counts as 0 ms. Example: current null and input 0 ms is no
		// change, while current null and input 60000 ms stores the new interval.
		if (routeJcTm.isValid()) {
			if ((resource.getDefaultRouteJobChangeTime() != null && routeJcTm.getMillis() != resource.getDefaultRouteJobChangeTime().getMillis())
					|| (resource.getDefaultRouteJobChangeTime() == null && routeJcTm.getMillis() != 0)) {
				logMessage(ModelType.RESOURCE.name(), resourceCd, "DEFAULT_ROUTE_JOB_CHANGE_TIME", "The model attribute value has been changed");
				resource.setDefaultRouteJobChangeTime(routeJcTm);
			}
		}

		if (routeGroupJcTm.isValid()) {
			if ((resource.getDefaultRouteGroupJobChangeTime() != null && routeGroupJcTm.getMillis() != resource.getDefaultRouteGroupJobChangeTime().getMillis())
					|| (resource.getDefaultRouteGroupJobChangeTime() == null && routeGroupJcTm.getMillis() != 0)) {
				logMessage(ModelType.RESOURCE.name(), resourceCd, "DEFAULT_ROUTE_GROUP_JOB_CHANGE_TIME", "The model attribute value has been changed");
				resource.setDefaultRouteGroupJobChangeTime(routeGroupJcTm);
			}
		}

		if (baseJcTm.isValid()) {
			if ((resource.getBaseJcTime() != null && baseJcTm.getMillis() != resource.getBaseJcTime().getMillis())
					|| (resource.getBaseJcTime() == null && baseJcTm.getMillis() != 0)) {
				logMessage(ModelType.RESOURCE.name(), resourceCd, "BASE_JOB_CHANGE_TIME", "The model attribute value has been changed");
				resource.setBaseJcTime(baseJcTm);
			}
		}

		// The count is applied only when isTool is true and a count is given. The resource is then
		// cast to ToolResource, so isTool true on any other resource throws ClassCastException.
		if (toolCount != null && isTool != null) {
			if (isTool) {
				if (toolCount.intValue() != ((ToolResource)resource).getToolCount()) {
					logMessage(ModelType.RESOURCE.name(), resourceCd, "TOOL_COUNT", "The model attribute value has been changed");
					((ToolResource)resource).setToolCount(toolCount.intValue());
				}
			}
		}

		// Compared with the current job-change divide type's toString and passed on as a string.
		if (jcDivisibility != null) {
			if (!jcDivisibility.equals(resource.getJcDivideType().toString())) {
			logMessage(ModelType.RESOURCE.name(), resourceCd, "JC_DIVISIBILITY", "The model attribute value has been changed");
			resource.setResourceJobChangeDivideType(jcDivisibility);
			}
		}

		if(capacity != null) {
			if(capacity.intValue() != resource.getCapacityMultipleFactor()){
				logMessage(ModelType.RESOURCE.name(), resourceCd, "CAPACITY", "The model attribute value has been changed");
				resource.setCapacityMultipleFactor(capacity.intValue());
			}
		}

		return resource;
	}

	/**
	 * Sets the role of a resource inside a resource set: "M" when isMainResource is true, "S" when
	 * false. A resource whose current type in the set is "E" is left as it is. The resource's own
	 * main flag changes only when setType reports success.
	 */
	public static ResourceSet updateResourceSet(ModelManager mm, String resourceSetCd, String resourceCd, String description, Boolean isMainResource) {
		ResourceSet resourceSet = (ResourceSet) mm.getModel(resourceSetCd, ModelType.RESOURCE_SET);
		if (resourceSet == null) {
			logMessage(ModelType.RESOURCE_SET.name(), resourceSetCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}

		Resource resource = (Resource) mm.getModel(resourceCd, ModelType.RESOURCE);
		if(resource == null) {
			logMessage(ModelType.RESOURCE_SET.name(), resourceSetCd, "RESOURCE_CD", MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}

		if (description != null && !description.equals(resourceSet.getDescription())) {
			logMessage(ModelType.RESOURCE_SET.name(), resourceSetCd, "DESCRIPTION", "The model attribute value has been changed");
			resourceSet.setDescription(description);
		}

		if (isMainResource != null) {
			String type = "S";
			if (isMainResource) {
				type = "M";
			}

			if (!resourceSet.getType(resource).equals("E") && !type.equals(resourceSet.getType(resource))) {
				if (resourceSet.setType(resource, type)) {
					logMessage(ModelType.RESOURCE_SET.name(), resourceSetCd, "IS_MAIN_RESOURCE", "The model attribute value has been changed");
					resource.setMainResource(isMainResource);
				}
			}
		}

		return resourceSet;
	}

	/**
	 * Same pattern for a BOR, whose code is routeCd$resourceCd. Efficiency must be above zero and
	 * is rejected rather than clamped. Lot sizes are raised to 0 when negative. Time intervals are
	 * compared by getSeconds.
	 */
	public static Bor updateBor(ModelManager mm, String routeCd, String resourceCd, String description, Number priority, Number efficiency,
						 		TimeInterval queueTime, TimeInterval setupTime, Number processTime, TimeInterval waitTime, TimeInterval moveTime,
						 		TimeInterval transferTime, TimeInterval standardProcessTime, String processTimeType, Number minLotSize,
						 		Number maxLotSize, Number multipleLotSize, String divideType) {

		String borCd = routeCd + "$" + resourceCd;

		Bor bor = (Bor) mm.getModel(borCd, ModelType.BOR);
		if (bor == null) {
			logMessage(ModelType.BOR.name(), borCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}
		if (description != null && !description.equals(bor.getDescription())) {
			logMessage(ModelType.BOR.name(), borCd, "DESCRIPTION", "The model attribute value has been changed");
			bor.setDescription(description);
		}
		if (priority != null && priority.intValue() != bor.getPriority()) {
			logMessage(ModelType.BOR.name(), borCd, "PRIORITY", "The model attribute value has been changed");
			bor.setPriority(priority.intValue());
		}
		if (efficiency != null && efficiency.doubleValue() != bor.getEfficiencyRate()) {
			if (efficiency.doubleValue() <= 0.0) {
				logMessage(ModelType.BOR.name(), borCd, "EFFICIENCY_RATE", "Efficiency Rate must be greater than zero", WARN);
			} else {
				logMessage(ModelType.BOR.name(), borCd, "EFFICIENCY_RATE", "The model attribute value has been changed");
				bor.setEfficiencyRate(efficiency.doubleValue());
			}
		}

		if (queueTime != null && queueTime.getSeconds() != bor.getQueueTime().getSeconds()) {
			logMessage(ModelType.BOR.name(), borCd, "QUEUE_TIME", "The model attribute value has been changed");
			bor.setQueueTime(queueTime);
		}
		if (setupTime != null && setupTime.getSeconds() != bor.getSetupTime().getSeconds()) {
			logMessage(ModelType.BOR.name(), borCd, "SETUP_TIME", "The model attribute value has been changed");
			bor.setSetupTime(setupTime);
		}
		// The argument is divided by 60 before it is compared and stored as capacity: 120 becomes
		// 2.0.
		if (processTime != null && processTime.doubleValue() / 60d != bor.getCapacity()) {
			logMessage(ModelType.BOR.name(), borCd, "CAPACITY / PROCESS_TIME", "The model attribute value has been changed");
			bor.setCapacity(processTime.doubleValue() / 60d);
		}
		if (waitTime != null && waitTime.getSeconds() != bor.getWaitTime().getSeconds()) {
			logMessage(ModelType.BOR.name(), borCd, "WAIT_TIME", "The model attribute value has been changed");
			bor.setWaitTime(waitTime);
		}
		if (moveTime != null && moveTime.getSeconds() != bor.getMoveTime().getSeconds()) {
			logMessage(ModelType.BOR.name(), borCd, "MOVE_TIME", "The model attribute value has been changed");
			bor.setMoveTime(moveTime);
		}
		if (transferTime != null && transferTime.getSeconds() != bor.getTransferTime().getSeconds()) {
			logMessage(ModelType.BOR.name(), borCd, "TRANSFER_TIME", "The model attribute value has been changed");
			bor.setTransferTime(transferTime);
		}

		// A change is taken when no standard time is set and the new one is positive, or when both
		// exist and their seconds differ; a zero input with none set changes nothing.
		if (standardProcessTime != null) {
			if ((standardProcessTime.getMillis() > 0 && bor.getStandardProcessTime() == null)
					|| (bor.getStandardProcessTime() != null && standardProcessTime.getSeconds() != bor.getStandardProcessTime().getSeconds())) {
				logMessage(ModelType.BOR.name(), borCd, "STANDARD_PROCESS_TIME", "The model attribute value has been changed");
				bor.setStandardProcessTime(standardProcessTime);
			}
		}
		
		// The policy is applied only when a non-zero standard process time is set, counting an
		// update made just above.
		if (processTimeType != null) {
			ProcessTimeType type = ProcessTimeType.getProcessTimeType(processTimeType);
			if (bor.getStandardProcessTime() != null && bor.getStandardProcessTime().getMillis() != 0L
					&& type != bor.getStandardProcessTimePolicyType()) {
				logMessage(ModelType.BOR.name(), borCd, "STANDARD_PROCESS_TIME_POLICY", "The model attribute value has been changed");
				bor.setStandardProcessTimePolicy(type);
			}
		}

		if (minLotSize != null) {
			if (minLotSize.doubleValue() != bor.getBorMinLotSize()) {
				double minLotSizeValue = minLotSize.doubleValue();
				if(minLotSizeValue < 0.0) {
					logMessage(ModelType.BOR.name(), borCd, "BOR_MIN_LOT_SIZE", "Efficiency Rate must be greater than zero", WARN);
					minLotSizeValue = 0.0;
				}
				logMessage(ModelType.BOR.name(), borCd, "BOR_MIN_LOT_SIZE", "The model attribute value has been changed");
				bor.setBorMinLotSize(minLotSizeValue);
			}
		}
		if (maxLotSize != null) {
			if (maxLotSize.doubleValue() != bor.getBorMaxLotSize()) {
				double maxLotSizeValue = maxLotSize.doubleValue();
				if (maxLotSizeValue < 0.0) {
					logMessage(ModelType.BOR.name(), borCd, "BOR_MAX_LOT_SIZE", "Efficiency Rate must be greater than zero", WARN);
					maxLotSizeValue = 0.0;
				}
				logMessage(ModelType.BOR.name(), borCd, "BOR_MAX_LOT_SIZE", "The model attribute value has been changed");
				bor.setBorMaxLotSize(maxLotSizeValue);
			}
		}
		if (multipleLotSize != null) {
			if (multipleLotSize.doubleValue() != bor.getBorMultipleLotSize()) {
				double multipleLotSizeValue = multipleLotSize.doubleValue();
				if(multipleLotSizeValue < 0.0) {
					logMessage(ModelType.BOR.name(), borCd, "BOR_MULTIPLE_LOT_SIZE", "Efficiency Rate must be greater than zero", WARN);
					multipleLotSizeValue = 0.0;
				}
				logMessage(ModelType.BOR.name(), borCd, "BOR_MULTIPLE_LOT_SIZE", "The model attribute value has been changed");
				bor.setBorMultipleLotSize(multipleLotSizeValue);
			}
		}
		
		// An invalid value is replaced by the current initial divide type's name, or Y when there
		// is none, and is then still stored; a change is logged either way.
		if(divideType != null) {
			if(bor.getInitialDivideType() == null || !divideType.equals(bor.getInitialDivideType().name())) {
				if(! DivideType.isValid(divideType)) {
					logMessage(ModelType.BOR.name(), borCd, "DIVISIBILITY", "Divisibility type is invalid value", WARN);
					if(bor.getInitialDivideType() != null) {
						divideType = bor.getInitialDivideType().name();
					} else {
						divideType = DivideType.Y.name();
					}
				}
				logMessage(ModelType.BOR.name(), borCd, "BOR_MULTIPLE_LOT_SIZE", "The model attribute value has been changed");
				bor.setDivideType(divideType);
			}
		}

		return bor;
	}

	/**
	 * "ALL" for either route code maps to the manager's meta route; other codes must name existing
	 * routes. Both sides "ALL" is refused. Returns false on any failure, otherwise the result of
	 * updateJobChangeInfos.
	 */
	public static boolean updateJobChangeInfosForRoute(ModelManager mm, String resourceCd, String prevRouteCd, String nextRouteCd, Number nextJcTm,
													   Number prevJcTm, String jcDivisibility, String mode) {
		String key = resourceCd + "_" + prevRouteCd + "_" + nextRouteCd;

		Resource resource = (Resource) mm.getModel(resourceCd, ModelType.RESOURCE);
		if (resource == null) {
			logMessage("JOB_CHANGE_INFO", key, "RESOURCE_CD", MODEL_NOT_FOUND.name(), ERROR);
			return false;
		}
		
		Route prevRoute = mm.getMetaRoute();
		if (!"ALL".equals(prevRouteCd)) {
			prevRoute = (Route) mm.getModel(prevRouteCd, ModelType.ROUTE);
		}
		if (prevRoute == null) {
			logMessage("JOB_CHANGE_INFO", key, "PREV_ROUTE_CD", MODEL_NOT_FOUND.name(), ERROR);
			return false;
		}
		
		Route nextRoute = mm.getMetaRoute();
		if (!"ALL".equals(nextRouteCd)) {
			nextRoute = (Route) mm.getModel(nextRouteCd, ModelType.ROUTE);
		}
		if (nextRoute == null) {
			logMessage("JOB_CHANGE_INFO", key, "NEXT_ROUTE_CD", MODEL_NOT_FOUND.name(), ERROR);
			return false;
		}
		
		if (prevRoute == mm.getMetaRoute() && nextRoute == mm.getMetaRoute()) {
			logMessage("JOB_CHANGE_INFO", key, "PREV_ROUTE_CD / NEXT_ROUTE_CD", "Both cannot be set to ALL", WARN);
			return false;
		}
		
		return updateJobChangeInfos(resource, prevRoute, nextRoute, nextJcTm, prevJcTm, jcDivisibility, mode);
	}
	
	/**
	 * Both route groups must exist; unlike the route variant there is no "ALL" code here. Returns
	 * false on any failure.
	 */
	public static boolean updateJobChangeInfosForRouteGroup(ModelManager mm, String resourceCd, String prevRouteGrpCd, String nextRouteGrpCd, Number nextJcTm,
													   Number prevJcTm, String jcDivisibility, String mode) {
		String key = resourceCd + "_" + prevRouteGrpCd + "_" + nextRouteGrpCd;

		Resource resource = (Resource) mm.getModel(resourceCd, ModelType.RESOURCE);
		if (resource == null) {
			logMessage("JOB_CHANGE_INFO", key, "RESOURCE_CD", MODEL_NOT_FOUND.name(), ERROR);
			return false;
		}
		
		RouteGroup prevRouteGroup = (RouteGroup) mm.getModel(prevRouteGrpCd, ModelType.ROUTE_GROUP);
		RouteGroup nextRouteGroup = (RouteGroup) mm.getModel(nextRouteGrpCd, ModelType.ROUTE_GROUP);
		
		if (prevRouteGroup == null) {
			logMessage("JOB_CHANGE_INFO", key, "PREV_ROUTE_GRP_CD", MODEL_NOT_FOUND.name(), ERROR);
			return false;
		}
		
		if (nextRouteGroup == null) {
			logMessage("JOB_CHANGE_INFO", key, "NEXT_ROUTE_GRP_CD", MODEL_NOT_FOUND.name(), ERROR);
			return false;
		}
		
		 return updateJobChangeInfos(resource, prevRouteGroup, nextRouteGroup, nextJcTm, prevJcTm, jcDivisibility, mode);
	}

	/**
	 * Mode "ADD" or "MODIFY" sets the change-over entry; any other mode, null included, removes
	 * it. A missing or invalid divisibility falls back to the default, with a warning when
	 * invalid. Negative times log a warning and count as 0. Route or group handling is chosen by
	 * prevModel's class; both callers pass a matching pair, so nextModel's cast holds.
	 */
	private static boolean updateJobChangeInfos(Resource resource, Model<?> prevModel, Model<?> nextModel, Number nextJcTm, Number prevJcTm, String jcDivisibility, String mode) {
		String jcDivideTypeValue = DivideType.getDefaultDivisibility().toString();
		if (jcDivisibility != null) {
			jcDivideTypeValue = jcDivisibility;
		}

		String key = resource.getCode() + "_" + prevModel.getCode() + "_" + nextModel.getCode();
		if (!DivideType.isValid(jcDivideTypeValue)) {
			logMessage("JOB_CHANGE_INFO", key, "DIVIDE_TP_CD", "An invalid value was set", WARN);
			jcDivideTypeValue = DivideType.getDefaultDivisibility().toString();
		}

		if ("ADD".equals(mode) || "MODIFY".equals(mode)) {
			double nextJcTmValue = 0.0;
			if (nextJcTm != null) {
				if (nextJcTm.doubleValue() < 0.0) {
					logMessage("JOB_CHANGE_INFO", key, "NEXT_JC_TIME", "Job Change Time must be greater than or equal to zero", WARN);
				} else {
					nextJcTmValue = nextJcTm.doubleValue();
				}
			}
			
			double prevJcTmValue = 0.0;
			if (prevJcTm != null) {
				if (prevJcTm.doubleValue() < 0.0) {
					logMessage("JOB_CHANGE_INFO", key, "PREV_JC_TIME", "Job Change Time must be greater than or equal to zero", WARN);
				} else {
					prevJcTmValue = prevJcTm.doubleValue();
				}
			}

			// Input times are treated as seconds and converted to millisecond intervals through
			// TimeUom.SECOND.
			TimeUom timeUom = TimeUom.SECOND;
			TimeInterval nextJcTmInterval = TimeInterval.millis(timeUom.toMillis(nextJcTmValue));
			TimeInterval prevJcTmInterval = TimeInterval.millis(timeUom.toMillis(prevJcTmValue));
			
			if (prevModel instanceof Route) {
				logMessage("JOB_CHANGE_INFO", key, "ALL", "The model attribute value has been changed");
				resource.setJobChangeInfo((Route)prevModel, (Route)nextModel, nextJcTmInterval, prevJcTmInterval, jcDivideTypeValue);
			} else {
				logMessage("JOB_CHANGE_INFO_GROUP", key, "ALL", "The model attribute value has been changed");
				resource.setJobChangeInfoOnRouteGroup((RouteGroup)prevModel, (RouteGroup)nextModel, nextJcTmInterval, prevJcTmInterval, jcDivideTypeValue);
			}
		} else {
			if (prevModel instanceof Route) {
				logMessage("JOB_CHANGE_INFO", key, "ALL", "The model attribute value has been changed");
				resource.removeJobChangeInfo((Route)prevModel, (Route)nextModel);
			} else {
				logMessage("JOB_CHANGE_INFO_GROUP", key, "ALL", "The model attribute value has been changed");
				resource.removeRouteGroupJobChangeInfo((RouteGroup)prevModel, (RouteGroup)nextModel);
			}
		}
		return true;
	}

	/**
	 * A WIP passed in is used as given; only a null wip is looked up by String.valueOf(wipId).
	 * Dates are compared with equals rather than by milliseconds. The projection block works like
	 * updateStock, except that the work order id and due date are applied whenever the projection
	 * inventory is found, whether or not it changed.
	 */
	public static WipActivity updateWip(ModelManager mm, WipActivity wip, Number wipId, LocalDateTime endDate, LocalDateTime releaseDate,
										Number remainQty, Boolean toStock, String grade, String projectionInventoryCd,
										String projectionWorkOrderCd, LocalDateTime projectionWorkOrderDueDate) {
		String wipCd = String.valueOf(wipId);
		
		if (wip == null) {
			wip = (WipActivity) mm.getModel(wipCd, ModelType.WIP);
			if (wip == null) {
				logMessage(ModelType.WIP.name(), wipCd, "WIP_CODE", "The model WIP Code has been changed");
				return null;
			}
		}
		
		if (endDate != null && !endDate.equals(wip.getEndDateTime())) {
			logMessage(ModelType.WIP.name(), wipCd, "WIP_END_DATE", "The model End Date Time value has been changed");
			wip.setWipEndDate(endDate);
		}
		
		if (releaseDate != null && !releaseDate.equals(wip.getAvailableDateTime())) {
			logMessage(ModelType.WIP.name(), wipCd, "FIX_AVAILABLE_DATE", "The model Release Date Time value has been changed");
			wip.setFixAvailableDateTime(releaseDate);
		}
		
		if (remainQty != null) {
			double remainQtyValue = remainQty.doubleValue();
			if(remainQtyValue < 0.0) {
				// Negative remaining quantities are raised to 0 before the comparison.
				logMessage(ModelType.WIP.name(), wipCd, "Job Change Time must be greater than or equal to zero", WARN);
				remainQtyValue = 0.0;
			}

			if(remainQtyValue != wip.getRemainQty()) {
				logMessage(ModelType.WIP.name(), wipCd, "REMAIN_QTY", "The model Remain Qty value has been changed");
				wip.setRemainQty(remainQtyValue);
			}
		}
		
		if (toStock != null && toStock != wip.isToStock()) {
			logMessage(ModelType.WIP.name(), wipCd, "TO_STOCK", "The model To Stock value has been changed");
			wip.setToStock(toStock);
		}
		
		if (projectionInventoryCd != null) {
			if(projectionInventoryCd.isEmpty()) {
				if (wip.getProjectionItem() != null) {
					wip.setProjectionItem(null);
					wip.setProjectionWorkOrderId("");
					wip.setProjectionWorkOrderDueDate(null);
				}
			} else {
				Inventory projectionInventory = (Inventory) mm.getModel(projectionInventoryCd, ModelType.INVENTORY);
				if(projectionInventory == null) {
					logMessage(ModelType.WIP.name(), wipCd, "Projection inventory attribute is none", WARN);
				} else {
					// Reference comparison; the same inventory object is not set again.
					if(projectionInventory != wip.getProjectionItem()) {
						if (!wip.setProjectionItem(projectionInventory)) {
							logMessage(ModelType.WIP.name(), wipCd, "Projection inventory attribute cannot be assigned", WARN);
						}
					}
					if(projectionWorkOrderCd != null && !projectionWorkOrderCd.equals(wip.getProjectionWorkOrderId())) {
						logMessage(ModelType.WIP.name(), wipCd, "PROJECTION_WORK_ORDER_CD", "The model attribute value has been changed");
						wip.setProjectionWorkOrderId(projectionWorkOrderCd);
					}
					if (projectionWorkOrderDueDate != null &&
							(wip.getProjectionWorkOrderDueDate() == null || !projectionWorkOrderDueDate.equals(wip.getProjectionWorkOrderDueDate()))) {
						logMessage(ModelType.WIP.name(), wipCd, "PROJECTION_WORK_ORDER_DUE_DATE", "The model attribute value has been changed");
						wip.setProjectionWorkOrderDueDate(projectionWorkOrderDueDate);
					}
				}
			}
		}
		
		// The grade attribute is added on every call with a non-null grade, without comparing or
		// removing the old one, and any exception from adding it is ignored.
		if (grade != null) {
			try {
				logMessage(ModelType.WIP.name(), wipCd, "PRODUCING_ITEM_ATTRIBUTE", "The model attribute value has been changed");
				ItemAttributeDefaultEntry itemAttribute = new ItemAttributeDefaultEntry(PREDEFINE_ATTRIBUTE, grade);
				wip.addProducingItemAttribute("ALL", itemAttribute);
			} catch (Exception e) {
				//do nothing
			}
		}

		return wip;
	}

	/**
	 * Same pattern for a work order, returning null when the code is unknown. Quantity and
	 * efficiency must be above zero and are rejected otherwise. The bottleneck finder must be one
	 * of four fixed names. A count is always stored and logged. A negative period is rejected; a
	 * non-zero one is converted through TimeUom.MINUTE before storing.
	 */
	public static WorkOrder updateWorkOrder(ModelManager mm, String woCd, Number requestQty, LocalDateTime dueDt, LocalDateTime dueDtFence,
											LocalDateTime pst, Number priority, Number efficiency, String displayColor, Boolean activeYn,
											Boolean toStockYn, String deliveryPolicy, String orderStrategyTpCd, String neckPolicy, Number neckCnt,
											Number neckPeriod, String grade, String gradeOperatorCd, String orderTpCd, Boolean cancelOnLateYn,
											Boolean cancelOnShortYn, String descTxt) {
		WorkOrder workOrder = (WorkOrder) mm.getModel(woCd, ModelType.WORK_ORDER);
		
		if (workOrder == null) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}
		
		if (descTxt != null && !descTxt.equals(workOrder.getDescription()) ) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "DESCRIPTION", "The model attribute value has been changed");
			workOrder.setDescription(descTxt);
		}
		
		if (pst != null && !pst.equals(workOrder.getPossibleStartDateTime())) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "PST", "The model attribute value has been changed");
			workOrder.setPossibleStartDateTime(pst);
		}
		
		if (dueDt != null && !dueDt.equals(workOrder.getDueDateTime())) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "DUE_DATE", "The model attribute value has been changed");
			workOrder.setDueDateTime(dueDt);
		}
		
		if (dueDtFence != null) {
			if(workOrder.getDueDateTimeFence() == null || !dueDtFence.equals(workOrder.getDueDateTimeFence())) {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "DUE_DATE_FENCE", "The model attribute value has been changed");
				workOrder.setDueDateTimeFence(dueDtFence);
			}
		}
		
		if (requestQty != null && requestQty.doubleValue() != workOrder.getQuantity()){
			double newQty = requestQty.doubleValue();
			if (newQty <= 0.0) {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "QUANTITY", "Quantity must be greater than zero", WARN);
			} else {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "QUANTITY", "The model attribute value has been changed");
				workOrder.setQuantity(newQty);
			}
		}
		
		if (priority != null && priority.longValue() != workOrder.getPriority()) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "PRIORITY", "The model attribute value has been changed");
			workOrder.setPriority(priority.longValue());
		}
		
		if (efficiency != null) {	
			if (efficiency.doubleValue() <= 0.0) {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "EFFICIENCY_RATE", "Efficiency Rate must be greater than or equal to zero", WARN);
			} else {
				double newEfficiencyRate=	efficiency.doubleValue();
				if(workOrder.getEfficiencyRate() != newEfficiencyRate) {
					logMessage(ModelType.WORK_ORDER.name(), woCd, "EFFICIENCY_RATE", "The model attribute value has been changed");
					workOrder.setEfficiencyRate(newEfficiencyRate);
				}
			}
		}
		
		if(displayColor != null && !displayColor.equals(workOrder.getColor())) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "COLOR", "The model attribute value has been changed");
			workOrder.setColor(displayColor);
		}
		
		// An unrecognised strategy maps to PlanPolicy.NULL, and that is stored if it differs from
		// the current policy.
		if(orderStrategyTpCd != null) {
			PlanPolicy planPolicy = getScheduleDirection(orderStrategyTpCd);
			if(workOrder.getPlanPolicy() != planPolicy) {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "PLAN_POLICY", "The model attribute value has been changed");
				workOrder.setPlanPolicy(planPolicy);
			}
		}
		
		if (activeYn != null && activeYn != workOrder.isInUse()) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "USABLE", "The model attribute value has been changed");
			workOrder.setInUse(activeYn);
		}
		
		if (toStockYn != null && toStockYn != workOrder.isToStock()) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "TO_STOCK", "The model attribute value has been changed");
			workOrder.setToStock(toStockYn);
		}
		
		if (neckPolicy != null) {
			if (!neckPolicy.equals("BOTTLENECK_FINDER_PROCESS_TIME") && !neckPolicy.equals("BOTTLENECK_FINDER_DELAY_TIME")
					&& !neckPolicy.equals("BOTTLENECK_FINDER_PROCESS_TIME_DELAY_TIME")
					&& !neckPolicy.equals("BOTTLENECK_FINDER_PROCESS_TIME_IN_PERIOD")) {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "BOTTLE_NEC_FINDER", "Bottle neck finder is invalid value", WARN);
			} else {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "BOTTLE_NEC_FINDER", "The model attribute value has been changed");
				workOrder.setBottleNeckFinder(neckPolicy);
			}
		}
		
		if (neckCnt != null) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "BOTTLE_NEC_ROUTE_COUNT", "The model attribute value has been changed");
			workOrder.setBottleNeckRouteCount(neckCnt.intValue());
		}
		
		if (neckPeriod != null) {
			int newBottleNeckPeriod = neckPeriod.intValue();
			if(newBottleNeckPeriod < 0) {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "BOTTLE_NEC_PERIOD", "Bottle Neck Period must be greater than or equal to zero", WARN);
			} else {
				logMessage(ModelType.WORK_ORDER.name(), woCd, "BOTTLE_NEC_PERIOD", "The model attribute value has been changed");
				if(newBottleNeckPeriod != 0) {
					TimeUom uom = TimeUom.MINUTE;
					newBottleNeckPeriod = (int) uom.toMinutes(newBottleNeckPeriod);
				}
				workOrder.setBottleNeckFindPeriodMins(newBottleNeckPeriod);
			}
		}
		
		// An IllegalArgumentException from parsing the delivery type becomes a warning and the
		// rest of the update goes on.
		try {
    		if (deliveryPolicy != null) {
    			PartialDeliveryType pDeliveryType = OrderInfo.PartialDeliveryType.getPartialDeliveryType(deliveryPolicy);
    			if (workOrder.getPartialDeliveryType() != pDeliveryType) {
    				logMessage(ModelType.WORK_ORDER.name(), woCd, "PARTIAL_DELIVERY_TYPE", "The model attribute value has been changed");
    				workOrder.setPartialDeliveryType(pDeliveryType);
    			}
    		}
		} catch (IllegalArgumentException e) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "PARTIAL_DELIVERY_TYPE", "The partial delivery type is set incorrectly", WARN);
		}
		
		if (orderTpCd != null && !orderTpCd.equals(workOrder.getOrderType())) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "ORDER_TYPE", "The model attribute value has been changed");
			workOrder.setOrderType(orderTpCd);
		}

		// A non-null gradeOperatorCd alone also enters this block and keeps the current grade. The
		// attribute is always removed and re-added, even when unchanged.
		if (grade != null || gradeOperatorCd != null) {
			String currentGrade = getGrade(workOrder);
			String newGrade;
			
			// Example: current "A" with grade "B" gives "B"; grade null gives "A"; with no current
			// grade and grade null the new entry holds null.
			if (grade == null || (currentGrade != null && currentGrade.equals(grade))) {
				newGrade = currentGrade;
			} else {
				newGrade = grade;
			}

			logMessage(ModelType.WORK_ORDER.name(), woCd, "REQUIRED_ITEM_ATTRIBUTE", "The model attribute value has been changed");
			workOrder.removeRequiredItemAttribute("ALL", PREDEFINE_ATTRIBUTE);
			ItemAttributeDefaultEntry itemAttributeEntry = new ItemAttributeDefaultEntry(PREDEFINE_ATTRIBUTE , newGrade);
			workOrder.addRequiredItemAttribute("ALL", itemAttributeEntry);
		}
		
		if (cancelOnLateYn != null && cancelOnLateYn != workOrder.isRemoveLate()) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "IS_REMOVE_LATE", "The model attribute value has been changed");
			workOrder.setRemoveLate(cancelOnLateYn);
		}
		
		if (cancelOnShortYn != null && cancelOnShortYn != workOrder.isRemoveShort()) {
			logMessage(ModelType.WORK_ORDER.name(), woCd, "IS_REMOVE_SHORT", "The model attribute value has been changed");
			workOrder.setRemoveShort(cancelOnShortYn);
		}
		
		return workOrder;
	}

	/**
	 * Same checks as updateWorkOrder applied to a demand. Most changes are also copied to each of
	 * the demand's work orders: customer, start, due date and fence, priority, efficiency, plan
	 * policy, in-use flag, bottleneck settings, delivery type, order type, grade and the cancel
	 * flags. Description, group code, quantity, colour and allow-new-order change the demand only.
	 */
	public static Demand updateDemand(ModelManager mm, String dmndCd, String customerCd, String soGrpCd,
			Number requestQty, LocalDateTime dueDt, LocalDateTime dueDtFence,LocalDateTime pst, Number priority,
			Number efficiency, String displayColor, Boolean activeYn, String deliverPolicy, String orderStrategyTpCd, String neckPolicy,
			Number neckCnt, Number neckPeriod, String grade, String gradeOperatorCd, String orderTpCd,
			Boolean cancelOnLateYn, Boolean cancelOnShortYn, Boolean allowNewWoYn, String descTxt) {
		Demand demand = (Demand) mm.getModel(dmndCd, ModelType.DEMAND);
		
		if (demand == null) {
			logMessage(ModelType.DEMAND.name(), dmndCd, MODEL_NOT_FOUND.name(), ERROR);
			return null;
		}
		
		if (descTxt != null && !descTxt.equals(demand.getDescription()) ) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "DESCRIPTION", "The model attribute value has been changed");
			demand.setDescription(descTxt);
		}
		
		// A code equal to Customer.NULL's code is skipped, so this method cannot reset the
		// customer to NULL. A found customer is applied and logged without comparing to the
		// current one.
		if (customerCd != null && !customerCd.equals(Customer.NULL.getCode())) {
			Customer customer = (Customer) mm.getModel(customerCd, ModelType.CUSTOMER);
			if(customer == null) {
				logMessage(ModelType.DEMAND.name(), dmndCd, "CUSTOMER_CD", MODEL_NOT_FOUND.name(), ERROR);
			} else {			
				logMessage(ModelType.DEMAND.name(), dmndCd, "CUSTOMER_CD", "The model attribute value has been changed");
				demand.setCustomer(customer);
				for (WorkOrder workOrder : demand.getWorkOrders()) {
					workOrder.setCustomer(customer);
				}
			}
		}
		
		if (soGrpCd != null && !soGrpCd.equals(demand.getGroupCode())) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "GROUP_CODE", "The model attribute value has been changed");
			demand.setGroupCode(soGrpCd);
		}
		
		if (pst != null && !pst.equals(demand.getPossibleStartDateTime())) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "PST", "The model attribute value has been changed");
			demand.setPossibleStartDateTime(pst);
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setPossibleStartDateTime(pst);
			}
		}

		if (dueDt != null && !dueDt.equals(demand.getDueDateTime())) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "DUE_DATE", "The model attribute value has been changed");
			demand.setDueDateTime(dueDt);
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setDueDateTime(dueDt);
			}
		}
		if (dueDtFence != null) {
			if(demand.getDueDateTimeFence() == null || !dueDtFence.equals(demand.getDueDateTimeFence())) {
				logMessage(ModelType.DEMAND.name(), dmndCd, "DUE_DATE_FENCE", "The model attribute value has been changed");
				demand.setDueDateTimeFence(dueDtFence);
				for (WorkOrder workOrder : demand.getWorkOrders()) {
					workOrder.setDueDateTimeFence(dueDtFence);
				}
			}
		}
		
		if (requestQty != null && requestQty.doubleValue() != demand.getQuantity()){			
			double newQty = requestQty.doubleValue();
			if (newQty <= 0.0) {
				logMessage(ModelType.DEMAND.name(), dmndCd, "QUANTITY", "Quantity must be greater than zero", WARN);
			} else {
				logMessage(ModelType.DEMAND.name(), dmndCd, "QUANTITY", "The model attribute value has been changed");
				demand.setQuantity(newQty);
			}
		}
		
		if (priority != null && priority.longValue() != demand.getPriority()) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "PRIORITY", "The model attribute value has been changed");
			demand.setPriority(priority.longValue());
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setPriority(priority.longValue());
			}
		}
		
		if (efficiency != null) {	
			if (efficiency.doubleValue() <= 0.0) {
				logMessage(ModelType.DEMAND.name(), dmndCd, "EFFICIENCY_RATE", "Efficiency Rate must be greater than or equal to zero", WARN);
			} else {
				double newEfficiencyRate = efficiency.doubleValue();
				if(demand.getEfficiencyRate() != newEfficiencyRate) {
					logMessage(ModelType.DEMAND.name(), dmndCd, "EFFICIENCY_RATE", "The model attribute value has been changed");
					demand.setEfficiencyRate(newEfficiencyRate);
					for (WorkOrder workOrder : demand.getWorkOrders()) {
						workOrder.setEfficiencyRate(newEfficiencyRate);
					}
				}
			}
		}
		
		if (displayColor != null && !displayColor.equals(demand.getColor())) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "COLOR", "The model attribute value has been changed");
			demand.setColor(displayColor);
		}
		
		if(orderStrategyTpCd != null) {
			PlanPolicy planPolicy = getScheduleDirection(orderStrategyTpCd);
			if(demand.getPlanPolicy() != planPolicy) {
				logMessage(ModelType.DEMAND.name(), dmndCd, "PLAN_POLICY", "The model attribute value has been changed");
				demand.setPlanPolicy(planPolicy);
				for(WorkOrder workOrder : demand.getWorkOrders()) {
					workOrder.setPlanPolicy(planPolicy);
				}
			}
		}
		
		if (activeYn != null && activeYn != demand.isInUse()) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "USABLE", "The model attribute value has been changed");
			demand.setInUse(activeYn);
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setInUse(activeYn);
			}
		}
		
		if (neckPolicy != null) {
			if (!neckPolicy.equals("BOTTLENECK_FINDER_PROCESS_TIME") && !neckPolicy.equals("BOTTLENECK_FINDER_DELAY_TIME")
					&& !neckPolicy.equals("BOTTLENECK_FINDER_PROCESS_TIME_DELAY_TIME")
					&& !neckPolicy.equals("BOTTLENECK_FINDER_PROCESS_TIME_IN_PERIOD")) {
				logMessage(ModelType.DEMAND.name(), dmndCd, "BOTTLE_NEC_FINDER", "Bottle neck finder is invalid value", WARN);
			} else {
				logMessage(ModelType.DEMAND.name(), dmndCd, "BOTTLE_NEC_FINDER", "The model attribute value has been changed");
				demand.setBottleNeckFinder(neckPolicy);
				for (WorkOrder workOrder : demand.getWorkOrders()) {
					workOrder.setBottleNeckFinder(neckPolicy);
				}
			}
		}
		
		if (neckCnt != null) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "BOTTLE_NEC_ROUTE_COUNT", "The model attribute value has been changed");
			demand.setBottleNeckRouteCount(neckCnt.intValue());
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setBottleNeckRouteCount(neckCnt.intValue());
			}
		}
		
		if (neckPeriod != null) {
			int newBottleNeckPeriod = neckPeriod.intValue();
			if(newBottleNeckPeriod < 0) {
				logMessage(ModelType.DEMAND.name(), dmndCd, "BOTTLE_NEC_PERIOD", "Bottle Neck Period must be greater than or equal to zero", WARN);
			} else {
				logMessage(ModelType.DEMAND.name(), dmndCd, "BOTTLE_NEC_PERIOD", "The model attribute value has been changed");
				if(newBottleNeckPeriod != 0) {
					TimeUom uom = TimeUom.MINUTE;
					newBottleNeckPeriod = (int) uom.toMinutes(newBottleNeckPeriod);
				}
				demand.setBottleNeckFindPeriodMins(newBottleNeckPeriod);
				for (WorkOrder workOrder : demand.getWorkOrders()) {
					workOrder.setBottleNeckFindPeriodMins(newBottleNeckPeriod);
				}
			}
		}
		
		try {
    		if (deliverPolicy != null) {
    			PartialDeliveryType pDeliveryType = OrderInfo.PartialDeliveryType.getPartialDeliveryType(deliverPolicy);
    			if (demand.getPartialDeliveryType() != pDeliveryType) {
    				logMessage(ModelType.DEMAND.name(), dmndCd, "PARTIAL_DELIVERY_TYPE", "The model attribute value has been changed");
    				demand.setPartialDeliveryType(pDeliveryType);
    				for (WorkOrder workOrder : demand.getWorkOrders()) {
    					workOrder.setPartialDeliveryType(pDeliveryType);
    				}
    			}
    		}
		} catch (IllegalArgumentException e) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "PARTIAL_DELIVERY_TYPE", "The partial delivery type is set incorrectly", WARN);
		}
		
		if (orderTpCd != null && !orderTpCd.equals(demand.getOrderType())) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "ORDER_TYPE", "The model attribute value has been changed");
			demand.setOrderType(orderTpCd);
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setOrderType(orderTpCd);
			}
		}

		if (grade != null || gradeOperatorCd != null) {
			String currentGrade = getGrade(demand);
			String newGrade;
			
			if (grade == null || (currentGrade != null && currentGrade.equals(grade))) {
				newGrade = currentGrade;
			} else {
				newGrade = grade;
			}

			logMessage(ModelType.DEMAND.name(), dmndCd, "REQUIRED_ITEM_ATTRIBUTE", "The model attribute value has been changed");
			demand.removeRequiredItemAttribute("ALL", PREDEFINE_ATTRIBUTE);
			ItemAttributeDefaultEntry itemAttributeEntry = new ItemAttributeDefaultEntry(PREDEFINE_ATTRIBUTE , newGrade);
			demand.addRequiredItemAttribute("ALL", itemAttributeEntry);
			// One attribute entry object is shared by the demand and all its work orders.
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.removeRequiredItemAttribute("ALL", PREDEFINE_ATTRIBUTE);
				workOrder.addRequiredItemAttribute("ALL", itemAttributeEntry);
			}
		}
		
		if (cancelOnLateYn != null && cancelOnLateYn != demand.isRemoveLate()) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "IS_REMOVE_LATE", "The model attribute value has been changed");
			demand.setRemoveLate(cancelOnLateYn);
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setRemoveLate(cancelOnLateYn);
			}
		}
		
		if (cancelOnShortYn != null && cancelOnShortYn != demand.isRemoveShort()) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "IS_REMOVE_SHORT", "The model attribute value has been changed");
			demand.setRemoveShort(cancelOnShortYn);
			for (WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setRemoveShort(cancelOnShortYn);
			}
		}
		
		// Not copied to the work orders.
		if(allowNewWoYn != null && allowNewWoYn != demand.isAllowNewOrder()) {
			logMessage(ModelType.DEMAND.name(), dmndCd, "IS_ALLOW_NEW_ORDER", "The model attribute value has been changed");
			demand.setAllowNewOrder(allowNewWoYn);
		}
		
		return demand;
	}
	
	/**
	 * "FORWARD" or EPST's name gives EPST; "BACKWARD" or LPST's name gives LPST; anything else,
	 * null included, gives PlanPolicy.NULL.
	 */
	public static PlanPolicy getScheduleDirection(String direction) {
		if ("FORWARD".equals(direction) || PlanPolicy.EPST.getName().equals(direction)) {
			return PlanPolicy.EPST;
		} else if ("BACKWARD".equals(direction) || PlanPolicy.LPST.getName().equals(direction)) {
			return PlanPolicy.LPST;
		} else {
			return PlanPolicy.NULL;
		}
	}
	
	/**
	 * Reads the required grade under "ALL". Any model that is not a WorkOrder is cast to Demand,
	 * so only those two types may be passed. Returns the value's toString, or null when no such
	 * attribute is set.
	 */
	private static String getGrade(Model<?> inputOrder) {
		ItemAttributeEntry itemAttribute;
		
		if (inputOrder instanceof WorkOrder) {
			itemAttribute = ((WorkOrder)inputOrder).getRequiredItemAttribute("ALL", PREDEFINE_ATTRIBUTE);
		} else {
			itemAttribute = ((Demand)inputOrder).getRequiredItemAttribute("ALL", PREDEFINE_ATTRIBUTE);
		}

		if (itemAttribute != null) {
			return itemAttribute.getValue().toString();
		}

		return null;
	}

	/**
	 * Logs at INFO without an attribute name.
	 */
	public static void logMessage(String modelType, String modelCode, String message) {
		logMessage(modelType, modelCode, null, message, INFO);
	}
	
	/**
	 * Use this overload to choose the level: a four-argument call whose last argument is a Level
	 * logs only a message, while one ending in a String logs an attribute and a message at INFO.
	 */
	public static void logMessage(String modelType, String modelCode, String message, Level level) {
		logMessage(modelType, modelCode, null, message, level);
	}
	
	public static void logMessage(String modelType, String modelCode, String attributeName, String message) {
		logMessage(modelType, modelCode, attributeName, message, INFO);
	}
	
	/**
	 * Builds one tab-separated line with the attribute part left out when the name is null or
	 * empty, e.g. "[MODEL : STOCK]\t[CODE : S1\t]\t[ATTRIBUTE : QUANTITY\t]\t[MSG : ...\t]". It is
	 * written at the matching SLF4J level; a null level logs nothing.
	 */
	public static void logMessage(String modelType, String modelCode, String attributeName, String message, Level level) {
		String logString;

		if (attributeName == null || attributeName.isEmpty()) {
			logString = String.format("[MODEL : %s]\t[CODE : %s\t]\t[MSG : %s\t]", modelType, modelCode, message);
		} else {
			logString = String.format("[MODEL : %s]\t[CODE : %s\t]\t[ATTRIBUTE : %s\t]\t[MSG : %s\t]", modelType, modelCode, attributeName, message);
		}
		
		if (level == Level.ERROR) {
			log.error(logString);
		} else if(level == Level.WARN) {
			log.warn(logString);
		} else if(level == Level.INFO) {
			log.info(logString);
		} else if(level == Level.DEBUG) {
			log.debug(logString);
		} else if(level == Level.TRACE) {
			log.trace(logString);
		}
		
	}
}
