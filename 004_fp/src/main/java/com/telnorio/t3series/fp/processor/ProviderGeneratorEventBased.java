/*
 * Builds item providers for event-based planning of a work order, on top of the shared generator
 * logic in ProviderGeneratorAbstract. init resets the per-order state held in property, installs
 * two stock usability checkers and gathers the routes that lead to items connected to the order.
 * registerActivity then counts accepted activities and gives each new activity either a
 * DummyActivityBridge or an ActivityBridge, depending on those routes. fine closes the pass: it
 * stores the count, makes in-process stocks for to-stock orders, marks activities downstream of
 * executed ones and removes the checkers. getItemUsingPatterns must run before isEnoughSupply,
 * because both use the inventoryInspector field.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryInspectorAbstract;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderMediator;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ItemUsingTraceEntry;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.MultiItemProvider;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.model.ebp.DummyActivityBridge;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.QuantityVariableMultiStockProvider;
import com.telnorio.t3series.fp.model.ebp.usabilitychecker.OnHandStockChecker;
import com.telnorio.t3series.fp.model.ebp.usabilitychecker.ProhibitionForInfiniteStock;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.util.Models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class ProviderGeneratorEventBased extends ProviderGeneratorAbstract {
	private static final Logger log = LoggerFactory.getLogger(ProviderGeneratorEventBased.class);

	/**
	 * Replaced on each getItemUsingPatterns call and read by isEnoughSupply, so it reflects the
	 * latest pattern search.
	 */
	private InventoryInspectorAbstract inventoryInspector;

	/**
	 * Per-order state, reset by init at the start of a work order and read by fine at its end.
	 */
	private final EventBasedProviderGeneratorProperty property = new EventBasedProviderGeneratorProperty();

	@Override
	public String getType() {
		return ProcessorType.PROVIDER_GENERATOR_EBP.name();
	}

	@Override
	public Iterable<InventoryInspectorAbstract.ItemUsingPattern> getItemUsingPatterns(ItemConsumptions itemConsumptions,
			ItemConsumer itemConsumer, double neededQty, ItemUsingTrace itemUsingTrace) {
		// A new inspector is built on each call from the consumer, the consumptions and the needed
		// quantity.
		inventoryInspector = new InventoryInspectorEventBased(itemConsumer, itemConsumptions, neededQty);
		return (Iterable<InventoryInspectorAbstract.ItemUsingPattern>) inventoryInspector.getItemUsingPatterns(itemUsingTrace);
	}

	@Override
	public MultiStockProvider makeMultiStockProvider(Inventory inventory, ItemConsumer itemConsumer, double stockQty,
			double neededQty, InventoryInspectorAbstract.ItemUsingPattern itemUsingPattern) {
		Map<Stock, Number> holdStockInfo = itemUsingPattern.getStockQtyMap();
		// Only material items whose pattern consumes alternatives get a
		// QuantityVariableMultiStockProvider, built from the pattern's held stocks and consumption
		// data; every other case keeps the base class provider, which also receives neededQty.
		if(inventory.getItemType().isMaterial() && itemUsingPattern.isAlternativeConsuming()) {
			ItemConsumptionsData itemConsumptionsData= itemUsingPattern.getItemConsumptionsData();
			return new QuantityVariableMultiStockProvider(inventory, itemConsumer, stockQty, holdStockInfo, itemConsumptionsData);
		}
		return super.makeMultiStockProvider(inventory, itemConsumer, stockQty, neededQty, itemUsingPattern);
	}

	/**
	 * Returns at most one route: the first producing route whose BOR groups are non-empty, with
	 * exactly one group for it. Routes that yield no groups are skipped, and the map is empty if
	 * no route yields any.
	 */
	@Override
	protected Map<Route, Collection<Route.BorLotSizeGroup>> getRouteBorGroups(Inventory inventory, WorkOrder wo) {
		Map<Route, Collection<Route.BorLotSizeGroup>> borLotSizeGroupsByAlternateRoute = new HashMap<>();
		List<Route> alternateRoutes = getProducingRoutes(inventory, wo);

		for (Route route : alternateRoutes) {
			Collection<Route.BorLotSizeGroup> borLotSizeGroups = getBorGroups(wo, route, getActivityQuantityDecider());

			// A single-group result is stored as returned, without putting it into a new list.
			if (borLotSizeGroups.size() == 1) {
				borLotSizeGroupsByAlternateRoute.put(route, borLotSizeGroups);
				break;  // borLotSizeGroups type 1
			}

			// only the first group of the first route that has any is taken
			Iterator<Route.BorLotSizeGroup> iterator = borLotSizeGroups.iterator();
			if (iterator.hasNext()) {
				Route.BorLotSizeGroup next = iterator.next();
				List<Route.BorLotSizeGroup> borGroup = new ArrayList<>();
				borGroup.add(next);
				borLotSizeGroupsByAlternateRoute.put(route, borGroup);
				break;  // borLotSizeGroups type 1
			}
		}

		return borLotSizeGroupsByAlternateRoute;
	}

	@Override
	protected ItemProviderMediator determineItemProviderMediatorByProduction(WorkOrder wo, Inventory producedItem,
			ItemConsumer itemConsumer, double producedQty, ItemUsingTrace itemUsingTrace) {
		return null;
	}

	@Override
	protected ItemProviderMediator determineItemProviderMediatorByActivity(WorkOrder wo, Inventory producedItem,
			ItemConsumer itemConsumer, double activityQty, Bor bor, double neededQty, ItemUsingTrace itemUsingTrace) {
		return null;
	}

	/**
	 * Work in progress is bridged by a DummyActivityBridge sized to its required quantity, the
	 * same kind that registerActivity gives to activities on previously connected routes.
	 */
	@Override
	protected ItemProvider getItemProviderModification(WipActivity wip, ItemConsumer itemConsumer) {
		return new DummyActivityBridge(wip, itemConsumer, wip.getRequiredQuantity());
	}

	/**
	 * Holds the state that a generation pass builds up for one work order: a count of activities
	 * accepted by the event-based data, the routes leading to connected items, and two checker
	 * instances. fine passes the same checker objects to remove that init passed to add.
	 */
	public static class EventBasedProviderGeneratorProperty {

		private int ebpTargetActivityCount;

		/**
		 * Not final, so initPreviousConnectedRoutes can replace it with a new empty set instead of
		 * clearing the old one; a caller still holding the old set keeps its contents.
		 */
		private Set<Route> previousConnectedRoutes = new HashSet<>();

		private final OnHandStockChecker onHandStockChecker = new OnHandStockChecker();
		private final ProhibitionForInfiniteStock prohibitionForInfiniteStock = new ProhibitionForInfiniteStock();
		
		public void initEBPTargetActCount() {
			ebpTargetActivityCount = 0;
		}
		
		public void initPreviousConnectedRoutes() {
			previousConnectedRoutes = new HashSet<>();
		}
		

		public void addEventBasedTargetActCount() {
			ebpTargetActivityCount++;
		}

		public int getEventBasedTargetActCount() {
			return ebpTargetActivityCount;
		}

		/**
		 * Looks up the order's connections in the event-based data for the plan version; each key
		 * is an item code. For each connected item, every route path from the order's item to it
		 * comes from Models.prevAllRoutes, and all their routes are merged into one set, so a
		 * route on several paths appears once. Null or empty connections leave the set unchanged.
		 */
		public void collectPreviousConnectedRoutes(WorkOrder workOrder) {
			ModelManager manager = workOrder.getModelManager();
			EventBasedBasicDataManager eventBasedBasicDataManager =
					EventBasedBasicDataManager.getEBPBasicDataManager(
							manager.getPlanVersionCd());

			Inventory fromItem = workOrder.getInventory();
			Map<String, Set<String>> orderConnections =
					eventBasedBasicDataManager.getOrderConnections(workOrder.getCode());

			if (orderConnections == null || orderConnections.isEmpty()) return;
			for (String eachToItemCode: orderConnections.keySet()) {
				Inventory eachToItem = manager.getInventory(eachToItemCode);
				List<List<Route>> collectPreviousRoutes = Models.prevAllRoutes(fromItem, eachToItem);
				for (List<Route> oneLine: collectPreviousRoutes) {
					previousConnectedRoutes.addAll(oneLine);
				}
			}
		}

		/**
		 * Logs at most once, and only when at least one active activity is neither executed nor
		 * fixed; an order whose activities are all executed or fixed logs nothing.
		 */
		public void makeLogCannotFindTargetActs(WorkOrder workOrder) {
			List<Activity> activeActivities = workOrder.getItemProvider().getActiveActivities();
			for (Activity activeActivity : activeActivities) {
				if (activeActivity.isExecutedActivity() || activeActivity.isFixedActivity()) continue;
				log.debug("Cannot find any target activities in this work order. it could be data problem: {}",
										workOrder.getCode());
				break;
			}
		}

		/**
		 * Every active multi-stock provider gets in-process stock and pegging, but activities get
		 * them only when executed or fixed; planned activities are skipped by the continue below.
		 */
		public void makeStocks(WorkOrder workOrder) {
			WorkOrder.InProcessStockCreator inProcessStockCreator =
					new WorkOrder.InProcessStockCreator(workOrder);
			List<MultiStockProvider> activeMultiStockProviders =
					workOrder.getItemProvider().getActiveMultiStockProviders();
			for (MultiStockProvider ms : activeMultiStockProviders) {
				inProcessStockCreator.makeStockInProcess(ms);
				workOrder.setStocksInProcessPegging(ms);
			}
			List<Activity> activeActivities = workOrder.getItemProvider().getActiveActivities();
			for (Activity activeActivity : activeActivities) {
				if (!activeActivity.isExecutedActivity()
						&& !activeActivity.isFixedActivity()) continue;
				inProcessStockCreator.makeStockInProcess(activeActivity);
				workOrder.setStocksInProcessPegging(activeActivity);
			}
		}

		public StockUsabilityChecker getOnHandStockChecker() {
			return onHandStockChecker;
		}

		public StockUsabilityChecker getProhibitionForInfiniteStock() {
			return prohibitionForInfiniteStock;
		}

		/**
		 * Starts a walk from each executed activity of the order, so each later activity reached
		 * through nextActivities records that executed activity as its previous scheduled one.
		 */
		public void markUsLess(WorkOrder workOrder) {
			for (Activity act : workOrder.getActivities()) {
				if (act.isExecutedActivity()) {
					markUseless(act, act);
				}
			}
		}

		/**
		 * Executed activities on the path are not recorded but are walked through, so an executed
		 * activity two steps after the root still passes the root on to its successors; an
		 * activity reachable from two executed roots is recorded once per root.
		 */
		private void markUseless(Activity act, Activity rootAct) {
			if (!act.isExecutedActivity()) {
				act.getInformationStorage().recordPreviousScheduledActivity(rootAct);
			}
			for (Activity act1 : act.nextActivities()) {
				markUseless(act1, rootAct);
			}
		}

		public Set<Route> getPreviousConnectedRoutes() {
			return previousConnectedRoutes;
		}
	}

	@Override
	protected Map<? extends Inventory, ? extends Map<Activity, Double>> getUsableActivities(double neededQty,
			Collection<Inventory> items, ItemUsingTrace trace) {
		return getUsableActivities2(neededQty, items, trace);
	}

	/**
	 * Finds how much each matching activity upstream of the trace can still supply. It then
	 * records that quantity as a consumption on the activity, with a new ItemUsingTrace built from
	 * trace, and returns the same map keyed by inventory.
	 */
	public static Map<? extends Inventory, ? extends Map<Activity, Double>> getUsableActivities2(double neededQty,
			Collection<Inventory> items, ItemUsingTrace trace) {
		Map<Inventory, Map<Activity, Double>> activityCollects =
				ActivityCollector.collect(items, trace, neededQty);
		for (Map<Activity, Double> activityCollect : activityCollects.values()) {
			for (Map.Entry<Activity, Double> entry : activityCollect.entrySet()) {
				entry.getKey().addConsumption(
						new ItemUsingTrace(trace),
						entry.getValue(),
						true
						);
			}
		}
		return activityCollects;
	}

	@Override
	protected ItemProvider getItemProviderComponent(ItemProvider itemprovider) {
		return getItemProviderComponent2(itemprovider);
	}

	/**
	 * For an activity that has an ActivityBridge, the bridge stands in as the component;
	 * activities without one, and any other provider, are returned unchanged.
	 */
	public static ItemProvider getItemProviderComponent2(ItemProvider itemprovider) {
		if(itemprovider instanceof Activity) {
			ActivityBridge activityBridge = ((Activity)itemprovider).getActivityBridge();
			return activityBridge != null ? activityBridge : itemprovider;
		}
		return itemprovider;
	}

	/**
	 * Resets the counter and the route set before collecting, so nothing from an earlier work
	 * order carries over; the checkers are added under the "ALL" key and fine removes them with
	 * the same key and instances.
	 */
	@Override
	protected void init(WorkOrder workOrder) {
		property.initEBPTargetActCount();
		property.initPreviousConnectedRoutes();

		workOrder.addStockUsabilityChecker("ALL",
				property.getOnHandStockChecker());

		workOrder.addStockUsabilityChecker("ALL",
				property.getProhibitionForInfiniteStock());

		property.collectPreviousConnectedRoutes(workOrder);
	}
	
	@Override
	protected void fine(WorkOrder workOrder) {	
		
		// A zero count means registerActivity accepted no activity into the event-based data for
		// this order.
		if(property.getEventBasedTargetActCount() == 0) {
			property.makeLogCannotFindTargetActs(workOrder);
		}
		
		workOrder.setEbpTargetActivityCount(property.getEventBasedTargetActCount());

		// Only to-stock orders get in-process stocks made here.
		if (workOrder.isToStock()) {
			property.makeStocks(workOrder);
		}

		property.markUsLess(workOrder);

		workOrder.removeStockUsabilityChecker("ALL",
				property.getOnHandStockChecker());
		workOrder.removeStockUsabilityChecker("ALL",
				property.getProhibitionForInfiniteStock());
	}
	
	/**
	 * Runs the base registration first, then the event-based one with this generator's property.
	 */
	@Override
	protected void registerActivity(Activity newActivity, ModelManager manager,
			double actRequiredQty, ItemConsumer itemConsumer) {
		
		
		super.registerActivity(newActivity, manager, actRequiredQty, itemConsumer);
		registerActivity(newActivity, manager, actRequiredQty, itemConsumer, property);
	}

	/**
	 * A plain activity is registered with the plan version's event-based data and counted when
	 * that call returns true. A bundle is not registered; instead the bridges of its
	 * sub-activities are removed. Either way, the new activity then gets a bridge: a
	 * DummyActivityBridge if its route lies on a path to a connected item, an ActivityBridge
	 * otherwise. The bridge object is not held here.
	 */
	public static void registerActivity(Activity newActivity, ModelManager manager,
			double actRequiredQty, ItemConsumer consumer,
			EventBasedProviderGeneratorProperty property) {
		if(!newActivity.isActivityBundle()) {
			boolean hasLevelARes =
					EventBasedBasicDataManager.getEBPBasicDataManager(
							manager.getPlanVersionCd())
							.registerActivity(newActivity);
			if (hasLevelARes) {
				property.addEventBasedTargetActCount();
			}
		}
		else {
			ActivityBundle activityBundle = (ActivityBundle) newActivity;
			for (Activity sub : activityBundle.getActivityEntries()) {
				ActivityBridge activityBridge = sub.getActivityBridge();
				if (activityBridge != null) {
					activityBridge.remove();
				}
			}
		}

		if (property.getPreviousConnectedRoutes().contains(newActivity.getRoute())) {
			new DummyActivityBridge(newActivity, consumer, actRequiredQty);
		}
		else {
			new ActivityBridge(newActivity, consumer, actRequiredQty);
		}
	}

	/**
	 * Walks upstream from the traced activities and assigns each activity of a wanted inventory
	 * the part of its unused quantity that is still needed.
	 */
	private static class ActivityCollector {

		/**
		 * Remaining quantity is the activity quantity minus all quantities in its item-using logs,
		 * capped at requiredQty; for quantity 10, logs of 3 and 4 and requiredQty 5, it returns 3.
		 * Logs above the quantity give a negative result, which collect treats as nothing left.
		 */
		private static double getRemainQty(Activity activity, double requiredQty) {
			double totalLogQty = 0;
			Collection<ItemUsingTrace.ItemUsingLog> logs = activity.getItemUsingTraceLogs();
			for (ItemUsingTrace.ItemUsingLog log : logs) {
				totalLogQty += log.getQty();
			}
			double remainQty = activity.getQuantity() - totalLogQty;
			return Math.min(remainQty, requiredQty);
		}

		public static Map<Inventory, Map<Activity, Double>> collect(
				Collection<Inventory> items, ItemUsingTrace traceByPattern, double requiredQty) {
			Map<Inventory, Map<Activity, Double>> result = new HashMap<>();
			Set<Activity> checkActivities = new HashSet<>();
			// Activities come from trace entries that are activities themselves or from the active
			// activities of multi-item providers; the set drops duplicates.
			for (ItemUsingTraceEntry traceEntry : traceByPattern) {
				if (traceEntry instanceof Activity) {
					Activity activity = (Activity) traceEntry;
					checkActivities.add(activity);
				}
				else if (traceEntry instanceof MultiItemProvider) {
					MultiItemProvider mip = (MultiItemProvider) traceEntry;
					checkActivities.addAll(mip.getActiveActivities());
				}
			}

			double totalUsableQty = 0;
			// Each source provider is asked only for what is still missing: with requiredQty 8, if
			// the first yields 5 the next is asked for 3. Once the total reaches requiredQty,
			// later calls pass zero or less, so they assign nothing.
			for (Activity checkActivity : checkActivities) {
				for (ItemProvider sItemProvider : checkActivity.getSourceItemProviders()) {
					Map<Inventory, Map<Activity, Double>> collected =
							collect(items, sItemProvider, requiredQty - totalUsableQty);
					result.putAll(collected);
					for (Map<Activity, Double> usedByActivity : collected.values()) {
						for (Double usedQty : usedByActivity.values()) {
							totalUsableQty += usedQty;
						}
					}
				}
			}

			return result;
		}

		public static Map<Inventory, Map<Activity, Double>> collect(
				Collection<Inventory> inventories, ItemProvider sourceItemProvider, double requiredQty) {
			Map<Inventory, Map<Activity, Double>> result = new HashMap<>();
			// Activities of other inventories are not used themselves, but their own sources are
			// searched with the same requiredQty.
			for (Activity activity : sourceItemProvider.getActiveActivities()) {
				Inventory inventory = activity.getInventory();
				if (!inventories.contains(inventory)) {
					for (ItemProvider stemProvider : activity.getSourceItemProviders()) {
						result.putAll(collect(inventories, stemProvider, requiredQty));
					}
					continue;
				}

				double remainQty = getRemainQty(activity, requiredQty);
				double useQty = 0;
				if (remainQty > 0) {
					Map<Activity, Double> collectInfo =
							result.computeIfAbsent(inventory, k -> new HashMap<>());
					// useQty equals remainQty here, since getRemainQty already caps it at
					// requiredQty. With requiredQty 8 and remainQty 3, the sources are asked for 5
					// and the next activity is also asked for 5. When the need is met, the method
					// returns at once and skips this activity's sources and the remaining
					// activities.
					useQty = Math.min(remainQty, requiredQty);
					collectInfo.put(activity, useQty);
					if (requiredQty - useQty <= 0) return result;
				}

				for (ItemProvider stemProvider : activity.getSourceItemProviders()) {
					result.putAll(collect(inventories, stemProvider, requiredQty - useQty));
				}
				requiredQty -= useQty;
			}
			return result;
		}
	}

	/**
	 * Uses the inspector from the latest getItemUsingPatterns call, so that call must come first.
	 */
	@Override
	protected boolean isEnoughSupply(ItemUsingTrace itemUsingTrace, Inventory inventory, double neededQty) {
		return ProviderGeneratorDual.isEnoughSupply(itemUsingTrace, inventory, neededQty, inventoryInspector);
	}
}
