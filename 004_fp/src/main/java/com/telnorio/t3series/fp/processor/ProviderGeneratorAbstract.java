/*
 * Builds the tree of item providers that supplies a work order's product and, through recursion,
 * every material its routes consume. process takes the work order from the params map, and
 * makeOrderProvider checks it and calls makeProviderByItems. That method first nets the demand
 * against fixed activities, WIP and reusable activities. Then, for each item using pattern, it
 * combines stock, those activities and new production into MultiItemProvider, AssembleItemProvider
 * or candidate-set nodes. Production runs through makeProviderByRoutes, then makeProviderByBor,
 * then makeRouteSourceLinkProviders, which calls makeProviderByItems again for each source
 * material. ItemUsingTrace objects built from the parent trace are passed down each branch to
 * record the using path, and getSafeItemProvider covers any shortfall with a dummy or plain stock
 * provider.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Activity.ActivitySwitchWrapper;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.AssembleItemProvider;
import com.telnorio.t3series.fp.model.BomType;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.FixedActivity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryInspectorAbstract.ItemUsingPattern;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderCandidateSet;
import com.telnorio.t3series.fp.model.ItemProviderCandidateSet.Type;
import com.telnorio.t3series.fp.model.ItemProviderMediator;
import com.telnorio.t3series.fp.model.ItemType;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ItemUsingTrace.ItemUsingLog;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.MultiItemProvider;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.OrderInfo;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Route.BorLotSizeGroup;
import com.telnorio.t3series.fp.model.RouteInventoryLink;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.processor.quantityrule.ActivityQuantityDecider;
import com.telnorio.t3series.fp.processor.quantityrule.DefaultActivityQuantityDecider;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Numbers.NumberAccuracyLevel;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ProviderGeneratorAbstract implements Processor {
	private static final Logger log = LoggerFactory.getLogger(ProviderGeneratorAbstract.class);
	
	/**
	 * Decides overproduction, splits a BOR's quantity into activity quantities and supplies
	 * properties copied onto each new activity. One instance is shared by all calls on this
	 * processor until setActivityQuantityDecider replaces it.
	 */
	private ActivityQuantityDecider activityQuantityDecider = new DefaultActivityQuantityDecider();
	
	/**
	 * Item's using pattern 조회용 method 최상위 부모 method
	 */
	protected abstract Iterable<ItemUsingPattern> getItemUsingPatterns(ItemConsumptions items, ItemConsumer itemConsumer, double neededQty, ItemUsingTrace itemUsingTrace);
	
	/**
	 * Used only by getProvidersForShortage, as the last check before it gives up the dummy
	 * provider and creates a plain MultiStockProvider for the full required quantity.
	 */
	protected abstract boolean isEnoughSupply(ItemUsingTrace itemUsingTrace, Inventory inventory, double requiredQty);
	
	/**
	 * Hook called with the work order before the in-use check, so it also runs for unused work
	 * orders.
	 */
	protected void init(WorkOrder workOrder) {
	}
	
	/**
	 * Hook called only after makeOrderProvider has succeeded; it is skipped for unused work orders
	 * and whenever process throws.
	 */
	protected void fine(WorkOrder workOrder) {
	}
	
	@Override
	public void process(ModelManager manager) throws ProcessorException {
		// Only the variant that takes a params map is supported, because the work order must come
		// from that map.
		throw new UnsupportedOperationException("This operation is not supported.");
	}
	
	@Override
	public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
		log.trace("ProviderGenerator: Provider generator is proceeding...");
		
		// The params map must hold the WorkOrder under the key ModelType.WORK_ORDER.toString(). If
		// the entry is missing, workOrder is null and the isInUse call below fails.
		WorkOrder workOrder = (WorkOrder)params.get(ModelType.WORK_ORDER.toString());
		init(workOrder);
		/*
		 * workOrder using여부가 true일때만 진행한다. 
		 */
		if (workOrder.isInUse() == false) {
			log.trace("ProviderGenerator: Work order is unused work order. [{}]", workOrder.getCode());
			return;
		}
		
		// Translates failures into ProcessorException. A false result from makeOrderProvider and
		// any other exception are wrapped with their message, while a ProcessorException is logged
		// and rethrown unchanged.
		try {
			if (makeOrderProvider(manager, workOrder) == false) {
				throw new ProcessorException("WorkOrder: " + workOrder.getCode(), "process", this.getClass().getName());
			}
			
		} catch (ArrayIndexOutOfBoundsException e) {
			log.debug(this.getClass().getName(), e.getMessage());
			throw new ProcessorException(e.getMessage(), "process",
					this.getClass().getName());
		} catch (ProcessorException e) {
			log.debug(this.getClass().getName(), e);
			throw e;
		} catch (Exception e) {
			log.debug(this.getClass().getName(), e);
			throw new ProcessorException(e.getMessage(), "process",
					this.getClass().getName());
		}
		
		fine(workOrder);
	}
	
	/**
	 * 
	 * 상위 WorkOrder current provider 를 reset 필요 
	 */
	private boolean makeOrderProvider(ModelManager manager, WorkOrder workOrder) throws ProcessorException {
		// A zero or negative order quantity is rejected before any provider state is touched.
		if (workOrder.getQuantity() <= 0) {
			throw new ProcessorException("Order quantity of work order '" + workOrder.getCode() 
				+ "' must be more than zero, but find " + workOrder.getQuantity(), "makeProvider", this.getClass().getName());
		}
		
		// The provider tree from an earlier run of this work order is disabled before a new one is
		// built and set below.
		if (workOrder.getItemProvider() != null) {
			workOrder.getItemProvider().disableDescendant(workOrder);
		}
		
		Inventory product = workOrder.getInventory();
		
		// Fails early when the product has no producing route usable by this order, since the
		// search further down has to reach the routes.
		if (product.hasProducer(workOrder) == false) {
			throw new ProcessorException("Item '" + product.getCode() + "' has no Producing route", "makeProvider",
					this.getClass().getName());
		}
		
		// Pegged WIP and fixed activities are arranged before the search, because
		// makeProviderByItems asks the inventory for this order's WIP and fixed activities.
		workOrder.arrangePeggingWip();
		workOrder.arrangePeggingFixedActivity();
		
		// 0- Pegging Work Order 여부와 상관없이 직접공급을 위해 producing inventory를 처음으로 넣어준다.
		// 1- Consuming 값이 -1인 productinginventory를 실제 공급가능수량을 구함 (Wip,Activity,item Provider, X remain) 순서를 감안함.
		// 2- Producing inventory 가 단일인 경우에는 producing inventory qty 넣기
		// 3- Multi로 가능할때는 모두 생성한 때 multi item provider
		// 4- Route source item Provider 를 만든다.
		ItemConsumptions items = new ItemConsumptions(BomType.CONSUMING.getType(), product);
		// The work order is both the order context and the top-level consumer, and a new
		// ItemUsingTrace is the root of every trace below.
		Collection<ItemProvider> itemProviders = makeProviderByItems(manager, workOrder, items, 
				workOrder, workOrder.getQuantity(), workOrder.getDueDateTime(), new ItemUsingTrace());
		
		if (itemProviders == null || itemProviders.isEmpty()) {
			return false;
		}
		
		// makeProviderByItems returns at most one provider: either the single candidate-set result
		// or the single shortage provider.
		workOrder.setItemProvider( itemProviders.iterator().next());
		
		return true;
	}

	public MultiStockProvider makeMultiStockProvider(Inventory inventory, ItemConsumer itemConsumer, 
			double stockQty, double neededQty, ItemUsingPattern itemUsingPattern) {
		// Returns a stock provider that uses the pattern's per-stock quantities when there is
		// positive stock, or when a material has exactly zero stock. Precedence gives stockQty > 0
		// || (material && stockQty == 0). A material with stock 0 still gets a provider of 0, but
		// a finished item with stock 0 goes on to the checks below.
		Map<Stock, Number> stockQtyMap  = itemUsingPattern.getStockQtyMap();
		
		if (stockQty > 0 || inventory.getItemType().isMaterial() && stockQty == 0) {
			return new MultiStockProvider(inventory, itemConsumer, stockQty, stockQtyMap);
		}
		
		if (!itemUsingPattern.isEventBasedPattern() ) {
			return null;
		}
		
		//Finished인 경우에는 PartialBoM을 고려해서 Stock을 확보하지 못했더라도 보냄
		if (!inventory.getItemType().isMaterial() && itemConsumer.getWorkOrder().isBomTerminalItem(inventory)) {
			return new MultiStockProvider(inventory, itemConsumer, neededQty);
		}
		
		return null; 
	}

	/**
	 * The inventory creates or returns its dummy provider for this consumer and quantity. Its LPET
	 * becomes the due date, and its occupiable quantity becomes what the real providers could have
	 * supplied.
	 */
	private MultiStockProvider getDummyMultiStockProvider(Inventory inventory, ItemConsumer itemConsumer, 
			double requiredQty, LocalDateTime dueDateTime, double occupiableQuantity) {
		
		// create or get dummy
		MultiStockProvider dummyMultiStockProvider = (MultiStockProvider) inventory.getDummyMultiStockProvider(itemConsumer, requiredQty);
		dummyMultiStockProvider.setLpetDateTime(dueDateTime);
		dummyMultiStockProvider.setOccupiableQuantity(occupiableQuantity);
		return dummyMultiStockProvider;
	}
	
	/**
	 * Identity hook applied to each provider built by makeProviderByBor, so subclasses can wrap or
	 * replace it before it is registered.
	 */
	protected ItemProvider getItemProviderComponent(ItemProvider itemProvider) {
		return itemProvider;
	}

	protected ActivityQuantityDecider getActivityQuantityDecider() {
		return activityQuantityDecider;
	}
	
	/**
	 * Identity hook that makeProviderByItems applies to each pegged WIP before adding it to an
	 * item's MultiItemProvider.
	 */
	protected ItemProvider getItemProviderModification(WipActivity wip, ItemConsumer itemConsumer) {
		return wip;
	}

	/**
	 * Activity bundles are not added to the manager; only plain activities are. The quantity and
	 * consumer arguments are passed for overriding implementations.
	 */
	protected void registerActivity(Activity newActivity, ModelManager manager, double actRequiredQty, ItemConsumer itemConsumer) {
		if (newActivity.isActivityBundle()) {
			return;
		}
		manager.addActivity(newActivity);
	}
	
	/**
	 * The default returns null, which means there are no reusable activities. makeProviderByItems
	 * null-checks the result, so overrides may return null or an empty map.
	 */
	protected Map<? extends Inventory, ? extends Map<Activity, Double>> getUsableActivities(double neededQty, Collection<Inventory> inventories, ItemUsingTrace itemUsingTrace) {
		return null;
	}
	
	/**
	 * For a system-model inventory whose route result is an Activity or ActivityBridge, returns
	 * that node's source providers so they can stand in for it. Otherwise it returns an empty
	 * list, and the caller then uses the route result itself.
	 */
	private Collection<ItemProvider> extractItemProvidersBySystemModel(Inventory inventory, ItemProvider itemProviderByRoutes) {
		Collection<ItemProvider> itemProviders = new ArrayList<>();
		
		if(inventory.isSystemModel() 
				&& (itemProviderByRoutes instanceof Activity || itemProviderByRoutes instanceof ActivityBridge)) {
			itemProviders.addAll(itemProviderByRoutes.getSourceItemProviders());
		}
		
		return itemProviders;
	}
	
	Collection<ItemProvider> makeProviderByItems(ModelManager manager, WorkOrder wo, ItemConsumptions itemConsumptions, 
			ItemConsumer itemConsumer, double qty, LocalDateTime dueDateTime, ItemUsingTrace itemUsingTrace) throws ProcessorException {
		
		// qty keeps the adjusted total demand for the candidate set and the shortage path, while
		// neededQty is reduced below by what existing activities already cover.
		qty = manager.getPreference().getAdjustedConsumingQuantity(qty);
		List<ItemProvider> providers = new ArrayList<>();
		double neededQty = qty;

		Collection<Inventory> inventories = itemConsumptions.getInventories();
		
		Map<Inventory, Map<WipActivity, Double>> workInProcesses = new HashMap<>();
		Map<Inventory, Map<FixedActivity, Double>> fixedActivities = new HashMap<>();
		Map<Inventory, Map<Activity, Double>> usableActivities = new HashMap<>();
		
		// fixedactivity
		Map<? extends Inventory, ? extends Map<FixedActivity, Double>> fixedActs = getActivities(neededQty, inventories,
				wo, new ItemUsingTrace(itemUsingTrace), false);
		if (!fixedActs.isEmpty()) {
			fixedActivities.putAll(fixedActs);
			neededQty = calculateNeededQtyByItemActivities(neededQty, fixedActivities);
		}

		// wip
		Map<? extends Inventory, ? extends Map<WipActivity, Double>> wips = getActivities(neededQty, inventories, wo,
				new ItemUsingTrace(itemUsingTrace), true);
		if (!wips.isEmpty()) {
			workInProcesses.putAll(wips);
			neededQty = calculateNeededQtyByItemActivities(neededQty, workInProcesses);
		}
		
		// activity remained
		Map<? extends Inventory, ? extends Map<Activity, Double>> usableActs = getUsableActivities(neededQty, inventories, new ItemUsingTrace(itemUsingTrace));
		if (usableActs != null && !usableActs.isEmpty()) {
			usableActivities.putAll(usableActs);
			neededQty = calculateNeededQtyByItemActivities(neededQty, usableActivities);
		}
		
		// needed qty의 예외처리
		if (neededQty < 0 || Numbers.isZero(neededQty)) {
			neededQty = 0;
		}
		
		// Collects one provider per single-item pattern, or the AssembleItemProvider of the first
		// multi-item pattern. It is sized with the full qty and takes the consumer's LPST as its
		// LPET.
		ItemProviderCandidateSet itemProviderCandidateForPattern = new ItemProviderCandidateSet(itemConsumer, qty,
				Type.ITEM_USAGE, new ItemUsingTrace(itemUsingTrace));		// item using log(for report) condition #1. 
		itemProviderCandidateForPattern.setLpetDateTime(itemConsumer.getLpstDateTime());
		
		// Base trace for every inventory branch below. It gains the candidate set only when there
		// are alternative patterns.
		ItemUsingTrace traceLocal = new ItemUsingTrace(itemUsingTrace);

		// item using log(for report) condition #1. Only nested situation is involved to make more than one item using trace
		// 부모 node가 multi인 경우에만 remain qty를 기록함
		Iterable<ItemUsingPattern> itemUsingPatterns = getItemUsingPatterns(itemConsumptions, itemConsumer, neededQty, new ItemUsingTrace(itemUsingTrace));
		// The cast requires getItemUsingPatterns implementations to return a Collection. With a
		// single pattern there is no branching, so the candidate set is kept out of the trace.
		if (((Collection<ItemUsingPattern>)itemUsingPatterns).size() > 1) {
			traceLocal.add(itemProviderCandidateForPattern);	
			itemProviderCandidateForPattern.setTraceAddress(ItemUsingTrace.create(traceLocal));
		}
		
		NumberAccuracyLevel numberAccuracyLevel = manager.getPreference().getNumberAccuracyLevel();
		
		for ( ItemUsingPattern itemUsingPattern : itemUsingPatterns ) {
			List<ItemProvider> usingPatternItemProviders = new ArrayList<>();
			
			// Each inventory gets its own trace built from traceLocal, so records made for one
			// item do not appear in its siblings' traces.
			for ( Inventory inventory : itemUsingPattern.getInventories() ) {
				ItemUsingTrace traceByPattern = new ItemUsingTrace(traceLocal);
				
				// material은 qty 재고분만큼 stock pick
				double stockQty = itemUsingPattern.getStockQuantity(inventory);
				// stock에서 생산 가능한 것이 있으면 공급 가능하다고 생각
				double activityQty = itemUsingPattern.getActivityQuantity(inventory);
				
				// A negative or near-zero production quantity from the pattern means nothing has
				// to be produced.
				if (activityQty < 0 || Numbers.isZero(activityQty)) {
					activityQty = 0;
				}
				
				Map<FixedActivity, Double> fixedActivitiesByItem = fixedActivities.get(inventory);
				if (fixedActivitiesByItem == null) {
					fixedActivitiesByItem = new HashMap<>();
				}
				// Numbers.sum is given null for an item without WIP or reusable activities, and
				// the 0 used for those items below presumes it returns 0 in that case.
				double fixedActivitiesQty = Numbers.sum(numberAccuracyLevel, fixedActivitiesByItem.values());
				
				Map<WipActivity, Double> itemWIPs = workInProcesses.get(inventory);
				double wipQuantity = Numbers.sum(numberAccuracyLevel, itemWIPs == null ? null : itemWIPs.values());

				Map<Activity, Double> itemUsableActivities = usableActivities.get(inventory);
				double itemUsableActivitiesQty = Numbers.sum(numberAccuracyLevel, itemUsableActivities == null ? null : itemUsableActivities.values());
				
				// wip의 수량과 stock 의 수량도 합산
				MultiItemProvider multiItemProvider2 = new MultiItemProvider(itemConsumer, 
						Numbers.addAll(numberAccuracyLevel, fixedActivitiesQty, stockQty, activityQty, wipQuantity, itemUsableActivitiesQty), new ItemUsingTrace(traceByPattern));
				
				// wip
				if (itemWIPs != null) {
					for (WipActivity wip : itemWIPs.keySet()) {
						multiItemProvider2.addItemProvider(getItemProviderModification(wip, itemConsumer));
					}
				}
				
				// usableActivities
				if (itemUsableActivities != null) {
					for (Activity act : itemUsableActivities.keySet()) {
						multiItemProvider2.addItemProvider(act);
					}
				}
				
				// item using log(for report.) #x when to remain with multi item provider
				if (isMultiItemProvider(multiItemProvider2.size(), stockQty > 0 ? 1:0, activityQty > 0 ? 1:0)) {
					traceByPattern.add(multiItemProvider2);
					multiItemProvider2.setTraceAddress(ItemUsingTrace.create(traceByPattern));
				}
				
				// stock
				MultiStockProvider multiStockProvider = makeMultiStockProvider(inventory, itemConsumer, stockQty, neededQty, itemUsingPattern);
				if (multiStockProvider != null) {
					
					// item using log(for report) condition #2. Only when stock supplied actually
					if (traceByPattern.isActualConsumption(inventory)) {
						multiStockProvider.addConsumption(ItemUsingTrace.create(traceByPattern), stockQty);
					}
					multiStockProvider.setTraceAddress(ItemUsingTrace.create(traceByPattern, multiStockProvider));	// item using log(for report) condition #3. stock provider
					wo.registerItemUsingLog(inventory, traceByPattern, stockQty, itemConsumer);	// item using log(for report) condition #4. Temporary logging for non Activity item using trace detail
					multiItemProvider2.addItemProvider(multiStockProvider);
				}
		
				// route source item provider : only accept (1)not bom terminal item, (2)needs to make actvities, (3)not material item
				if (!wo.isBomTerminalItem(inventory) && (activityQty > 0 || fixedActivitiesQty > 0) && !inventory.getItemType().isMaterial() 
						&& isFixedActivityNeedingActivity(itemConsumer)) {
					ItemProvider itemProviderByRoutes = makeProviderByRoutes(manager, inventory, itemConsumer, activityQty, wo, dueDateTime,
							new ItemUsingTrace(traceByPattern), fixedActivitiesByItem);
					
					//Activity를 ActivityBridge로 생성된 경우 가져옴
					Collection<ItemProvider> modifiedIPs = extractItemProvidersBySystemModel(inventory, itemProviderByRoutes);
					
					if (modifiedIPs.isEmpty() == false) {
						for (ItemProvider sourceIp : modifiedIPs) {
							multiItemProvider2.addItemProvider(sourceIp);
						}
						
						// After a system-model activity's source providers have been moved to this
						// node, the activity itself is detached and removed, so only its sources
						// stay in the tree.
						if (inventory.isSystemModel() && itemProviderByRoutes instanceof Activity ) {
							Activity systemAct = (Activity) itemProviderByRoutes;
							ActivitySwitchWrapper activitySwitchWrapper = new ActivitySwitchWrapper(systemAct);
							activitySwitchWrapper.detach();
							activitySwitchWrapper.remove();							
						}
					}else{
						multiItemProvider2.addItemProvider(itemProviderByRoutes);
					}
				}
				
				//하나의 pattern에 대하여 각 item당 사용 property set (condition?)
				deliverUsingPatternProperty(itemUsingPattern, multiItemProvider2);
				
				usingPatternItemProviders.add(multiItemProvider2);
			}
			
			// 하나의 itemUsingPattern의 모든 item들이 공급 가능한 경우
			if (usingPatternItemProviders.size() > 1) {
				AssembleItemProvider assembleItemProvider = new AssembleItemProvider(itemConsumer, neededQty);
				for (ItemProvider eachItemProvider : usingPatternItemProviders) {
					ItemProvider itemProvider = eachItemProvider.getItemProvider();
					if (itemProvider == null) {
						continue;
					}
					assembleItemProvider.addItemProvider(itemProvider);
					deliverItemProviderProperty(itemProvider, assembleItemProvider);
				}
				itemProviderCandidateForPattern.addItemProvider(assembleItemProvider);
				break;
			}
			// 하나의 itemUsingPattern의 itemProvider가 생성된 경우
			else if (usingPatternItemProviders.size() == 1) {
				ItemProvider itemProvider = usingPatternItemProviders.get(0).getItemProvider();
				if (itemProvider != null) {	// itemprovider null인 경우에 대한 예외처리
					itemProviderCandidateForPattern.addItemProvider(itemProvider);
				}
			}
		}
		
		// Nothing is added when no pattern produced a provider, and getSafeItemProvider then
		// decides whether a shortage provider is needed.
		if (itemProviderCandidateForPattern.size() > 0) {
			providers.add(itemProviderCandidateForPattern.getItemProvider());
		}
		// The first inventory of the consumption set is passed as the fallback item for any
		// shortage provider.
		return getSafeItemProvider(manager, providers, itemConsumer, qty, neededQty, dueDateTime, inventories.iterator().next(), itemUsingTrace, itemConsumptions);
	}
	
	private Collection<ItemProvider> getSafeItemProvider(ModelManager manager, List<ItemProvider> providers, 
			ItemConsumer itemConsumer, double qty, double neededQty, LocalDateTime dueDateTime, 
			Inventory inventory, ItemUsingTrace itemUsingTrace, ItemConsumptions itemConsumptions) {	
		
		//twin interface의 경우에 대해서는 에러나 더미 필요없음
		for(Inventory each : itemConsumptions.getInventories()) {
			// When any consumed inventory is a system model, the providers are returned as they
			// are, with no shortage check and no dummy.
			if(each.isSystemModel() == true) {
				return providers;	
			}
		}
		
		if (neededQty <= 0) { 
			return providers;
		}
		
		// A fixed activity that does not need a new activity takes its providers as they are, even
		// when they fall short.
		if (itemConsumer instanceof FixedActivity) {
			FixedActivity activity = (FixedActivity)itemConsumer;
			if (activity.needsToMakeActivity() == false) {
				return providers;
			}
		}
		
		// Subtracts each provider's supply, converted from item quantity to demand by the
		// consumption rate, from neededQty. Example: neededQty 20 and a provider that gives 30 at
		// rate 2 count as 15, which leaves 5 and triggers the shortage path. The accuracy level is
		// read from the consumer, so the consumer must be a Model.
		double requiredRemainedQty = neededQty;
		for (ItemProvider provider : providers) {
			double itemProviderProvidableQty = 0;
			// With variable rates, the supply is computed from the provider tree by
			// ItemConsumptions. Otherwise it comes from getItemProviderProvidableQty, which may
			// rebuild the candidates of a candidate set.
			if(itemConsumptions.hasVariableRate())
			{
				itemProviderProvidableQty = geSupplyingQuantityConsiderRate(provider, itemConsumptions);
			}else
			{
				itemProviderProvidableQty = getItemProviderProvidableQty(manager, provider, itemConsumer, qty, neededQty, dueDateTime, inventory,
						itemUsingTrace, itemConsumptions);
				itemProviderProvidableQty = itemConsumptions.getSupplyingQuantity(provider.getInventory(), itemProviderProvidableQty);
			}
					
			requiredRemainedQty = Numbers.subtract(((Model) itemConsumer).getModelManager().getPreference().getNumberAccuracyLevel(), requiredRemainedQty, itemProviderProvidableQty);
		}
		
		if (Numbers.isZero(requiredRemainedQty)) {
			requiredRemainedQty = 0;
		}
		
		// 남아있 는 것이 있으면 더미 아이템 공급자를 생성해준다.
		return (requiredRemainedQty > 0) ? 
				getProvidersForShortage(manager, providers, itemConsumer, qty, neededQty, dueDateTime, inventory, itemUsingTrace, itemConsumptions) : 
				providers;
	}
	
	/**
	 * Provider type codes: 2 when the pattern is both event-based and order-based, 1 when it is
	 * event-based only, 0 when it is order-based only. A pattern that is neither leaves the type
	 * unchanged.
	 */
	private void deliverUsingPatternProperty(ItemUsingPattern from, ItemProvider to) {
		//1. event base material stock 고려
		//2. order base의 material/ stock 고려 x --> validity를 보고 결정
		
		if (from.isEventBasedPattern()) {
			if (from.isOrderBasedPPattern())
				to.setProviderType(2);
			else
				to.setProviderType(1); 
		}else {
			if (from.isOrderBasedPPattern()) {
				//여기서는 의미 없음(event aware -> order based)
				if (from.isEventBasedPattern())
					to.setProviderType(2);
				else
					to.setProviderType(0); 
			}
		}
	}
	
	/**
	 * Uses the same 2/1/0 mapping from the flags of a child provider. It is applied when children
	 * are moved under an AssembleItemProvider or when candidates are replaced.
	 */
	private void deliverItemProviderProperty(ItemProvider from, ItemProvider to) {
		//1. event base material stock 고려
		//2. order base의 material/ stock 고려 x --> validity를 보고 결정
		
		if (from.isEventBasedProvider()) {
			if (from.isOrderBasedProvider())
				to.setProviderType(2);
			else
				to.setProviderType(1); 
		}else {
			if (from.isOrderBasedProvider()) {
				//여기서는 의미 없음(event aware -> order based)
				if (from.isEventBasedProvider())
					to.setProviderType(2);
				else
					to.setProviderType(0); 
			}
		}
	}
	
	/**
	 * Any consumer that is not a fixed activity counts as needing production.
	 */
	private boolean isFixedActivityNeedingActivity(ItemConsumer itemConsumer) {
		if (itemConsumer instanceof FixedActivity) {
			FixedActivity fixedActivity = (FixedActivity)itemConsumer;
			return fixedActivity.needsToMakeActivity();
		}

		return true;
	}

	/**
	 * 최종 후보 provider 개수를 계산
	 */
	private boolean isMultiItemProvider(double ... quantities) {
		double ipCount = Numbers.addAll(quantities);
		return ipCount > 1;
	}
	
	/**
	 * 부족분에 대해 dummy stock provider 또는 stock provider 를 만든다.
	 */
	private Collection<ItemProvider> getProvidersForShortage(ModelManager manager, List<ItemProvider> providers, final ItemConsumer itemConsumer, 
			final double requiredQty, double neededQty, LocalDateTime dueDateTime, Inventory providingItem, ItemUsingTrace itemUsingTrace, ItemConsumptions itemConsumptions) {
		
		// The existing providers are measured and then disabled and removed, so the shortage
		// provider replaces them. presentItem ends up as the last provider's inventory, or
		// providingItem when the list is empty.
		double occupiableQuantity = 0;
		Inventory presentItem = providingItem;
		for (ItemProvider provider4Item : providers) {
			occupiableQuantity = Numbers.addAll(manager.getPreference().getNumberAccuracyLevel(), occupiableQuantity, getItemProviderProvidableQty(manager, provider4Item, itemConsumer, requiredQty, neededQty, dueDateTime, providingItem,
					itemUsingTrace, itemConsumptions));
			
			presentItem = provider4Item.getInventory();

			provider4Item.disableDescendant(itemConsumer);
			provider4Item.removeDescendant(manager);
		}
		
		List<ItemProvider> providersForShortage = new ArrayList<>();
		
		WorkOrder workOrder = itemConsumer.getWorkOrder();
		
		// The dummy is built before the checks. It is returned when partial delivery covers
		// materials, when no related log may leave a remainder, or when isEnoughSupply says no.
		MultiStockProvider dummyMultiStockProvider = getDummyMultiStockProvider(presentItem, itemConsumer, requiredQty, dueDateTime, occupiableQuantity);
		dummyMultiStockProvider.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, dummyMultiStockProvider));
		
		if(isPartialCondition4FiniteMaterial(workOrder)) {
			providersForShortage.add(dummyMultiStockProvider);
			return providersForShortage;
		}
		
		if(possibilityToHaveUselessConsume(workOrder, presentItem, itemUsingTrace) == false) {
			providersForShortage.add(dummyMultiStockProvider);
			return providersForShortage;
		}
		
		if(isEnoughSupply(itemUsingTrace, presentItem, requiredQty) == false) {
			providersForShortage.add(dummyMultiStockProvider);
			return providersForShortage;
		}
		
		// Otherwise a plain stock provider takes the whole requiredQty, which is the total demand
		// and not the remaining shortfall, and the work order records it in its item using log.
		MultiStockProvider multiStockProvider = new MultiStockProvider(presentItem, itemConsumer, requiredQty);
		multiStockProvider.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, multiStockProvider));
		
		workOrder.registerItemUsingLog(presentItem, new ItemUsingTrace(itemUsingTrace), requiredQty, itemConsumer);
		providersForShortage.add(multiStockProvider);
		return providersForShortage;
	}

	private boolean isPartialCondition4FiniteMaterial(WorkOrder workOrder) {
		//material부족에 대해서는 PartialBOM을 고려하지 않음
		OrderInfo.PartialDeliveryType checkType = workOrder.getPartialDeliveryType();
		// True for MATERIAL or BOTH, which sends every material shortage to the dummy provider.
		return checkType == OrderInfo.PartialDeliveryType.MATERIAL || checkType == OrderInfo.PartialDeliveryType.BOTH;
	}
	
	/**
	 * @param workOrder
	 * @param inventory
	 * @param itemUsingTrace
	 * @return 관련된 item using log 중 남은 수량이 있을 수 있는 것이 있으면 true
	 */
	private boolean possibilityToHaveUselessConsume(WorkOrder workOrder, Inventory inventory, ItemUsingTrace itemUsingTrace) {
		// Only logs whose trace is related to the current trace count. The first one that may have
		// remaining quantity makes the result true.
		Collection<? extends ItemUsingLog> itemUsingLogs = workOrder.getItemUsingLog(inventory);
		for(ItemUsingLog itemUsingLog : itemUsingLogs) {
			if (itemUsingLog.getItemUsingTrace().isRelatedTo(itemUsingTrace)==false) {
				continue;
			}
			if(itemUsingLog.getItemUsingTrace().hasItemUsingTracePossibleRemainQty()) {
				return true;
			}
		}
		return false;
	}
	
	private <T extends Activity> Map<Inventory, Map<T, Double>> getActivities(double neededQty,
			Collection<Inventory> inventories, WorkOrder wo, ItemUsingTrace itemUsingTrace, boolean isWIP) {
		Map<Inventory, Map<T, Double>> activities = new HashMap<Inventory, Map<T, Double>>();
		// A non-positive demand returns an empty map and asks no inventory.
		if (neededQty <= 0) {
			return activities;
		}
		double calculatedQty = neededQty;
		// Inventories are asked in iteration order, each for what is still open, and the loop
		// stops once the demand is covered. Example: demand 100 with 60 from the first inventory
		// means the second is asked for 40. WIP entries are assigned to this work order.
		for (Inventory inventory : inventories) {
			Map<T, Double> itemActivities;
			if (isWIP) {
				itemActivities = (Map<T, Double>) (Map) inventory.getWorkInProcesses(wo, calculatedQty, itemUsingTrace);
				for (T wip : itemActivities.keySet()) {
					wip.setWorkOrder(wo);
				}
			} else {
				itemActivities = inventory.getFixedActivities(wo, calculatedQty, itemUsingTrace);
			}
			
			activities.put(inventory, itemActivities);
			
			NumberAccuracyLevel numberAccuracyLevel = inventory.getModelManager().getPreference().getNumberAccuracyLevel();
			calculatedQty = Numbers.subtract(numberAccuracyLevel, calculatedQty, Numbers.sum(numberAccuracyLevel, itemActivities.values()));
			if (calculatedQty <= 0) {
				break;
			}
		}
		
		return activities;
	}
	
	/**
	 * Subtracts the sum of every inventory's activity quantities from neededQty. The result can go
	 * negative, and makeProviderByItems clamps it.
	 */
	private <T extends Activity> double calculateNeededQtyByItemActivities(double neededQty, 
			Map<Inventory, Map<T, Double>> activities) {
		double qty = neededQty;
		for (Entry<Inventory, Map<T, Double>> entry : activities.entrySet()) {
			NumberAccuracyLevel numberAccuracyLevel = entry.getKey().getModelManager().getPreference().getNumberAccuracyLevel();
			qty = Numbers.subtract(numberAccuracyLevel, qty, Numbers.sum(numberAccuracyLevel, entry.getValue().values()));
		}
		
		return qty;
	}

	protected ItemProviderMediator determineItemProviderMediatorByProduction(WorkOrder wo, Inventory inventory, 
			ItemConsumer itemConsumer, double qty, ItemUsingTrace itemUsingTrace) {
		// When the decider allows overproduction for this inventory, a mediator for qty is
		// created, logged and added to the given trace. Later nodes built from that trace then
		// nest under it. Otherwise null is returned and the trace is unchanged.
		ActivityQuantityDecider.DecisionOverproduce overproduce = getActivityQuantityDecider().canOverproduce(wo, inventory);
		if(ActivityQuantityDecider.DecisionOverproduce.Yes == overproduce) {
			ItemProviderMediator itemProviderMediator = new ItemProviderMediator(itemConsumer, qty, inventory, new ItemUsingTrace(itemUsingTrace));
			itemProviderMediator.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, itemProviderMediator));
			itemProviderMediator.setItemUsingLog(new ItemUsingTrace(itemUsingTrace), qty);	// item using log(for report) condition #5. Collect permanent logging for item using trace detail
			itemUsingTrace.add(itemProviderMediator);	
			return itemProviderMediator;
		}
		return null;
	}
		

	protected ItemProviderMediator determineItemProviderMediatorByActivity(WorkOrder wo, Inventory inventory, ItemConsumer itemConsumer, 
			double qty, Bor bor, double neededQty, ItemUsingTrace itemUsingTrace) {
		// Same as above, but the decision is per BOR and depends on whether splitting neededQty
		// into activities would overproduce.
		if(getActivityQuantityDecider().willOverproduce( wo, bor, neededQty, itemConsumer)==true) {
			ItemProviderMediator itemProviderMediator = new ItemProviderMediator(itemConsumer, qty, inventory, new ItemUsingTrace(itemUsingTrace));
			itemProviderMediator.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, itemProviderMediator));
			itemProviderMediator.setItemUsingLog(new ItemUsingTrace(itemUsingTrace), qty);	// item using log(for report) condition #5. Collect permanent logging for item using trace detail
			itemUsingTrace.add(itemProviderMediator);	
			return itemProviderMediator;
		}
		return null;
	}

	/**
	 * @param manager
	 * @param inventory
	 * @param itemConsumer
	 * @param activityQty
	 * @param wo
	 * @param dueDateTime
	 * @param itemUsingTrace
	 * @param fixedActivitiesByItem
	 * @return
	 * @throws ProcessorException
	 */
	private ItemProvider makeProviderByRoutes(ModelManager manager, Inventory inventory, ItemConsumer itemConsumer, double activityQty, WorkOrder wo,
			LocalDateTime dueDateTime, ItemUsingTrace itemUsingTrace, Map<FixedActivity, Double> fixedActivitiesByItem) throws ProcessorException {
		// A mediator is tried only when new production is needed. Fixed activities alone do not
		// create one.
		ItemProviderMediator itemProviderMediator = null;
		if(activityQty > 0) {
			itemProviderMediator = determineItemProviderMediatorByProduction(wo, inventory, itemConsumer, activityQty, itemUsingTrace);
		}
		
		// 1. Routes for Produced Item and first class condiction
		Map<Route, Collection<BorLotSizeGroup>> borLotSizeGroupsByAlternateRoute = getRouteBorGroups(inventory, wo);
		
		// 2. Bor Group require candidates
		if (borLotSizeGroupsByAlternateRoute == null || borLotSizeGroupsByAlternateRoute.isEmpty() ) {
			throw new ProcessorException("Bors for item(" + inventory.getCode() + ") has some problems", "makeProviderByRoutes", this.getClass().getName());
		}
		
		// 3. Alternate Routes Loop Start
		ItemProviderCandidateSet branchByRoute = null;
		
		Set<Route> alternateRoutes = borLotSizeGroupsByAlternateRoute.keySet();
		// A candidate set is inserted only when there are alternatives, which are routes here and
		// BOR lot size groups per route below.
		if(alternateRoutes.size() > 1) {
			branchByRoute = createItemProviderCandidateSet(itemConsumer,
					activityQty, dueDateTime, Type.PRODUCTION, itemUsingTrace);
		}
		
		ItemProvider returnProvider = null;
		
		ItemProviderCandidateSet branchByBorGroup = null;
		for(Route eachRoute : alternateRoutes) {
			ItemUsingTrace eachRouteTrace = new ItemUsingTrace(itemUsingTrace);
			branchByBorGroup = null;
			
			Collection<BorLotSizeGroup> borLotSizeGroups = borLotSizeGroupsByAlternateRoute.get(eachRoute);
			if(borLotSizeGroups.size() > 1) {
				branchByBorGroup = createItemProviderCandidateSet(itemConsumer,
						activityQty, dueDateTime, Type.BOR_LOT_SIZE, eachRouteTrace);
			}
			
			// Bor이 routeHeld or bomHeld 통과함
			for (BorLotSizeGroup limitedResourceSets : borLotSizeGroups) {
				ItemUsingTrace eachBorLotSizeTrace = new ItemUsingTrace(eachRouteTrace);
				
				// The route is marked as synchronized for this inventory while its subtree is
				// built, and the mark is removed afterwards. getProducingRoutes skips routes for
				// which isRouteSynchronization is false during nested lookups.
				wo.setRouteSynchronization(inventory, eachRoute);
				ItemProvider itemProvider = makeProviderByBor(manager, wo, eachRoute, inventory, activityQty, dueDateTime, new ItemUsingTrace(eachBorLotSizeTrace),
						limitedResourceSets, itemConsumer, fixedActivitiesByItem);
				wo.removeRouteSynchronization(inventory, eachRoute);
				if (itemProvider == null) {
					continue;
				}
				// The provider goes to the BOR-group set if there is one, otherwise to the route
				// set. With neither, it is only kept as returnProvider, which holds the last
				// non-null result.
				registerItemProvider(itemProvider, branchByBorGroup, branchByRoute);
				returnProvider = itemProvider.getItemProvider();
			}
		}
		
		if(itemProviderMediator != null) {
			itemProviderMediator.setCandidate(branchByRoute != null? branchByRoute :
				branchByBorGroup != null? branchByBorGroup : returnProvider);
		}
		// Priority of the return value: the mediator, then the route candidate set's provider,
		// then the last provider built.
		return itemProviderMediator != null? itemProviderMediator : branchByRoute != null? branchByRoute.getItemProvider() : returnProvider;
	}
	
	/**
	 * The new set is added to the given trace, so children built from that trace afterwards record
	 * it as their parent.
	 */
	private ItemProviderCandidateSet createItemProviderCandidateSet(ItemConsumer itemConsumer,
			double activityQty, LocalDateTime dueDateTime, ItemProviderCandidateSet.Type type, ItemUsingTrace itemUsingTrace) {
		ItemProviderCandidateSet candidateSet = new ItemProviderCandidateSet(itemConsumer, activityQty, type, new ItemUsingTrace(itemUsingTrace));
		candidateSet.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, candidateSet));
		candidateSet.setLpetDateTime(dueDateTime);
		itemUsingTrace.add(candidateSet);
		return candidateSet;
	}

	/**
	 *  해당 아이템을 만들 수 있는 다수의 라우팅이 있는 경우 Routing S Condition을 살펴보고
	 *  라우팅에서 Bor 별 Lot Size 분석한다.
	 *  Bor에 대한 OC 작업장 등을 검토하여
	 *  생산 수량이 해당 Bor에 대한 생산 수량을 구할 수 있다.
	 *  
	 * @param inventory
	 * @param wo
	 * @return
	 */
	protected Map<Route, Collection<BorLotSizeGroup>> getRouteBorGroups(Inventory inventory, WorkOrder wo) {
		// Each producing route maps to its usable BOR groups, even when that collection is empty.
		// The map is a HashMap, so the order in which routes are visited is not fixed.
		List<Route> producingRoutes = getProducingRoutes(inventory, wo);
		
		Map<Route, Collection<BorLotSizeGroup>> borLotSizeGroupsByAlternateRoute = new HashMap<>();
		for (Route route : producingRoutes) {
			Collection<BorLotSizeGroup> borLotSizeGroups = getBorGroups(wo, route, getActivityQuantityDecider());
			borLotSizeGroupsByAlternateRoute.put(route, borLotSizeGroups);
		}
		return borLotSizeGroupsByAlternateRoute;
	}

	/**
	 * Attaches the slave to the first non-null master of a known type only, so argument order sets
	 * priority. Null masters and unknown types are skipped, which makes a call with a single null
	 * master do nothing.
	 */
	private void registerItemProvider(ItemProvider slave, ItemProvider... masters) {
		if (masters == null || slave == null) {
			return;
		}
		
		for (ItemProvider master : masters) {
			if (master != null) {
				if (master instanceof Activity) {
					((Activity)master).addItemProvider(slave);
					return;
				}else if (master instanceof ItemProviderCandidateSet) {
					((ItemProviderCandidateSet)master).addItemProvider(slave);
					return;
				}else if (master instanceof MultiItemProvider) {
					((MultiItemProvider)master).addItemProvider(slave);
					return;
				}else if (master instanceof ItemProviderMediator) {
					((ItemProviderMediator)master).setCandidate(slave);
					return;
				}
			}
		}
	}
	
	/**
	 *  Bor 별 나누어 진 Lot Size 그룹화 방법	: WorkOrder/ Route/ ActivityQuantityDecider
	 *  1. Lot Size가 설정되 Bor별 Lot Size 분석 : Bor
	 *  2. Route Held 조건을 살펴보고 마스터 스케쥴 Held 여부 검토 : Route
	 *  3. Route 중 Bom Held 인 상태에 조건에 대한 분석 : workOrder
	 *  4. Bor Lot Size 설정된 Resource Set중 Activity를 생성 할 수 있는 Resource Set group : routePlanAllocator
	 *  
	 * @param wo
	 * @param route
	 * @param activityQuantityDecider
	 * @return
	 */
	protected static Collection<BorLotSizeGroup> getBorGroups(WorkOrder wo, Route route, ActivityQuantityDecider activityQuantityDecider) {
		Collection<BorLotSizeGroup> borCandidateInfo = new ArrayList<>();
		// Keeps only groups that have a resource interface usable for this work order.
		for (BorLotSizeGroup limitedResourceSets : route.getBorLotSizeGroup(wo, activityQuantityDecider)) {
			if(!limitedResourceSets.hasUsableResourceInterface(wo)) {
				continue;
			}
			
			borCandidateInfo.add(limitedResourceSets);
		}
		return borCandidateInfo;
	}
	
	/**
	 * Routes for Produced Item and first class condiction
	 * @param inventory
	 * @param wo
	 * @return
	 */
	protected static List<Route> getProducingRoutes(final Inventory inventory, final WorkOrder wo) {
		// 1. Routes for Produced Item and first class condiction
		List<RouteInventoryLink> producingLinksAll = inventory.getProducingLinks(wo);
		List<Route> alternateRoute = new ArrayList<Route>();
		// A route is kept only if it is usable for the inventory and synchronized. When the order
		// has no usable route for the inventory, a route whose STANDARD property is set to
		// anything but "Y" is also dropped, while routes without the property pass.
		for(RouteInventoryLink pLink : producingLinksAll) {
			Route route = pLink.getRoute();
			if(!wo.isUsableRoute(inventory, route)) {
				continue;
			}
			
			Object standardOBJ = route.prop("STANDARD").get();
			if( (((wo.hasUsableRoute(inventory) == false) && standardOBJ != null)
					&& !"Y".equals(standardOBJ) ) == true) {
				continue;
			}
			
			if (wo.isRouteSynchronization(inventory, route)==false) {
				continue;
			}

			alternateRoute.add(route);
		}
		return alternateRoute;
	}

	private double geSupplyingQuantityConsiderRate(ItemProvider itemProvider, ItemConsumptions consumedItems)
	{
		return consumedItems.getSupplyingQuantity(itemProvider);
	}
	
	private double getItemProviderProvidableQty(ModelManager manager, ItemProvider itemProvider, ItemConsumer itemConsumer, double qty, double neededQty,
			LocalDateTime dueDateTime, Inventory inventory, ItemUsingTrace itemUsingTrace, ItemConsumptions itemConsumptions) {
		// A fixed activity counts as 0 here because its quantity was already netted in
		// makeProviderByItems. Other activities count their full quantity.
		if (itemProvider instanceof Activity) {
			if (((Activity)itemProvider).isFixedActivity()) {
				return 0;
			}

			return itemProvider.getQuantity();
		}

		// Each candidate is passed through getSafeItemProvider and may be replaced by a shortage
		// provider that inherits its provider type. The set then reports its required quantity.
		if(itemProvider instanceof ItemProviderCandidateSet) {
			List<ItemProvider> candidates = new ArrayList<ItemProvider>();
			ItemProviderCandidateSet itemProviderCandidateSet = (ItemProviderCandidateSet)itemProvider;
			
			for(ItemProvider eachItemProvider : itemProviderCandidateSet.traceItemProviders()) {
				List<ItemProvider> eachList = new ArrayList<ItemProvider>();
				eachList.add(eachItemProvider);
				List<ItemProvider> safeItemProvider = (List<ItemProvider>) getSafeItemProvider(manager, eachList, itemConsumer, qty, 
						neededQty, dueDateTime, inventory, itemUsingTrace, itemConsumptions);
				if(safeItemProvider != null) {
					ItemProvider newCandidate=safeItemProvider.get(0);
					
					deliverItemProviderProperty(eachItemProvider,newCandidate);
					
					candidates.add(newCandidate);					
				}
			}
			itemProviderCandidateSet.setCandidates(candidates);
		}else {
			if (itemProvider instanceof MultiStockProvider) {
				if (itemProvider.isEventBasedProvider()) {
					// An event-based stock provider for a non-material item that ends the BOM
					// reports the whole neededQty. That way the event quantity counts as supplied
					// and no shortage provider is made for it.
					if (!itemProvider.getInventory().getItemType().isMaterial() && itemConsumer.getWorkOrder().isBomTerminalItem(itemProvider.getInventory())) {
						//Finished는 event quantity로 고려해서 더미 생성을 위해 stock이 nosupply되는 로직으로 구성함
						return neededQty;
					}
				}
			}else if (itemProvider instanceof AssembleItemProvider) {
				AssembleItemProvider assembleItemProvider = (AssembleItemProvider) itemProvider;
				double providableQty = 0;
				// An assembly's supply is the plain sum of its parts' supplies, each worked out
				// with this same method.
				for (ItemProvider eachItemProvider : assembleItemProvider.traceItemProviders()) {
					providableQty+=getItemProviderProvidableQty(manager, eachItemProvider, itemConsumer, qty, 
							neededQty, dueDateTime, inventory, itemUsingTrace, itemConsumptions);
				}
				return providableQty;
			}
		}
		
		return itemProvider.getRequiredQuantity();
	}
	
	private ItemProvider makeProviderByBor(ModelManager mm, WorkOrder wo, Route route, Inventory producedInventory, double qty, LocalDateTime dueDateTime, 
			ItemUsingTrace itemUsingTrace, final BorLotSizeGroup borLotSizeResourceSetGroup, ItemConsumer itemConsumer, Map<FixedActivity, Double> fixedActivities) throws ProcessorException {
		// requiredQty adds the fixed activities' quantities to the new production and is used for
		// reservations and the MultiItemProvider size. neededQty is the adjusted production
		// quantity that is split into activities.
		double requiredQty = qty;
		
		List<Activity> newActivities = new ArrayList<>();	// 해당 bor index에서 총 만들어진 activities
		Map<Activity, Double> activityItemUsingQty = new HashMap<>();		// newActivity의 using qty하나하나 저장함
	
		NumberAccuracyLevel numberAccuracyLevel = mm.getPreference().getNumberAccuracyLevel();
		
		// fixd activities가 있을 경우에 대해서는 고려.
		if (!fixedActivities.isEmpty()) { 
			
			// 	fixedActivities의 수량을 합쳐야함
		
			requiredQty += Numbers.sum(numberAccuracyLevel, fixedActivities.values());
			
			newActivities.addAll(fixedActivities.keySet());
			activityItemUsingQty.putAll(fixedActivities);
		}
		
		double neededQty = mm.getPreference().getAdjustedProducingQuantity(qty);
		
		// item using log(for report) condition #6. Collect permanent logging for item using trace detail, 
		// qty is calculated by fixed rate point of view not real usable existing activity point of view
		// every alternate bor can have this cases. (plan-frozen-consumer case)
		double totalQty = 0;
		double totalRequiredQty = 0;
		// 만들어야하는 수량 >0 && 현재 처리하는 quantity가 break 돼는 순간까지 
		if(neededQty > 0) {
			double neededQtyLocal = neededQty;
			// The decider may round the demand up, for example to lot sizes. Each activity gets a
			// determined quantity, and its required share is min(still needed, activity quantity).
			// Example: need 250, refined to 300, lots of 100 give three activities with shares
			// 100, 100 and 50, totalQty 300 and totalRequiredQty 250.
			double remainedQty = activityQuantityDecider.refineNeededQuantity(wo, borLotSizeResourceSetGroup.getBor(), neededQty, itemConsumer);
			do {
				if(!(remainedQty > 0)|| Numbers.isZero(remainedQty)) {
					break;
				}
				
				double activityQuantity = activityQuantityDecider.getDeterminedActivityQuantity(wo, borLotSizeResourceSetGroup.getBor(), remainedQty, itemConsumer);
				// A non-positive activity quantity from the decider ends the split, so the loop
				// cannot run forever.
				if(activityQuantity <= 0) {
					break;
				}
				
				totalQty = Numbers.addAll(numberAccuracyLevel, totalQty, activityQuantity);
				
				Activity newActivity = makeActivity(route, wo, producedInventory, dueDateTime, activityQuantity, borLotSizeResourceSetGroup);
				if (newActivity == null) {
					throw new ProcessorException(" Fail to make Activity in (route : " + route.getCode() + ")", "makeActivities",
							this.getClass().getName());
				}

				double actRequiredQty = activityQuantity;
				if(neededQtyLocal != activityQuantity)
				{
					actRequiredQty = Math.min(neededQtyLocal, activityQuantity);
				}
				
				registerActivity(newActivity, mm, actRequiredQty, itemConsumer);
				newActivities.add(newActivity);
				activityItemUsingQty.put(newActivity, actRequiredQty);
				totalRequiredQty+=actRequiredQty;
				
				remainedQty = Numbers.subtract(numberAccuracyLevel, remainedQty, activityQuantity);
				neededQtyLocal = Numbers.subtract(numberAccuracyLevel, neededQtyLocal, activityQuantity);
				
				if(neededQtyLocal < 0)
				{
					neededQtyLocal = 0;
				}
			}while(!(remainedQty <= 0));
		}

		
		// For an item of type D with more than one new activity, every activity, including fixed
		// ones, goes into one bundle. Consumption and reservation are made for requiredQty, and
		// source providers are built once, for the bundle's totalQty.
		int newActCount = newActivities.size() - fixedActivities.size();
		if (ItemType.D.equals(producedInventory.getItemType()) && newActCount > 1) {
			// 액티비티 번들 이 생성
			ActivityBundle activityBundle = ActivityBundle.newActivityBundle(wo, route, newActivities);
			activityBundle.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, activityBundle));
			activityBundle.setLpstDateTime(newActivities.get(0).getLpstDateTime());
			activityBundle.setLpetDateTime(dueDateTime);
			
			registerActivity(activityBundle, mm, totalRequiredQty, itemConsumer);

			ItemProvider itemProvider = getItemProviderComponent(activityBundle);

			ItemUsingTrace traceLocal = new ItemUsingTrace(itemUsingTrace);
			
			// Each activity in the bundle gets its own trace address under the bundle and a
			// reservation for its share.
			activityBundle.addConsumption(new ItemUsingTrace(traceLocal), requiredQty, true);
			activityBundle.setReservation(itemConsumer, requiredQty);
			
			if(!route.isSystemModel()) {
				traceLocal.add(activityBundle);
			}
			
			for (Activity activity : newActivities) {
				Double activityReqQty = activityItemUsingQty.get(activity);
				//item using trace용으로 set되는것 항상 set 되어야함
				activity.setTraceAddress(ItemUsingTrace.create(traceLocal, activity));
				activity.setReservation(itemConsumer, activityReqQty);
			}


			makeRouteSourceLinkProviders(mm, activityBundle, new ItemUsingTrace(traceLocal),
					totalQty, route, producedInventory, itemConsumer);
			
			return itemProvider;	// 해당 route에 대한 generate 결과 
		} else {
			// When no activity was made, a zero-quantity mediator is returned so the caller still
			// has a node to register.
			if (newActivities.isEmpty()) {
				// item provider 비어 있어선 안된다.
				return makeDummyItemProvider(itemConsumer, producedInventory, itemUsingTrace);
			}
			// 1.  액티비티 번들 없이 생성 완료 
			
			MultiItemProvider multiItemProvider = null;
			// A MultiItemProvider groups several activities. A single activity, or its mediator,
			// is returned as it is.
			if(newActivities.size() > 1) {
				multiItemProvider = new MultiItemProvider(itemConsumer, requiredQty, new ItemUsingTrace(itemUsingTrace));
				multiItemProvider.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, multiItemProvider));
				multiItemProvider.setLpetDate(dueDateTime);
				
				if(!route.isSystemModel()) {
					itemUsingTrace.add(multiItemProvider);
				}
			}
			
			ItemProvider itemProvider = null;
			for (Activity activity : newActivities) {
				itemProvider=activity;
				
				Double activityReqQty = activityItemUsingQty.get(activity);
				
				// Each activity gets a trace of its own so it is not recorded as the parent of its
				// siblings.
				ItemUsingTrace traceLocal = new ItemUsingTrace(itemUsingTrace);	// item using trace어쩔 수 없이 여기서 초기화 되어야 함!
				// Mediators are tried only for new (non-fixed) activities with a positive share,
				// and only when the BOR produced more than one new activity.
				if (activity.isFixedActivity() == false && activityReqQty > 0 && newActCount > 1) {
					//bor의 자식 activity에만 적용 (fixed activity는 parent 없음)
					ItemProviderMediator mediator = determineItemProviderMediatorByActivity(wo, producedInventory, itemConsumer,
							activityReqQty, borLotSizeResourceSetGroup.getBor(), neededQty, traceLocal);
					if(mediator != null) {
						mediator.setCandidate(activity);
						itemProvider=mediator;
					}
				}
				
				itemProvider = getItemProviderComponent(itemProvider);
				
				registerItemProvider(itemProvider, multiItemProvider);

				activity.setTraceAddress(ItemUsingTrace.create(traceLocal, activity));	// item using log(for report) condition #7. quantity는 하나씩 consumption 해야함
				
				// item using log(for report) condition #8. 하나의 ItemUsingTrace -> N개의 activities (ActivityBundle 유무  상관없이 위치 )
				if(activityReqQty != null) {
					activity.setReservation(itemConsumer, activityReqQty);
					
					if(traceLocal.isActualConsumption(producedInventory)) {
						activity.addConsumption(new ItemUsingTrace(traceLocal), activityReqQty, true);	
					}
				}
				
				if(!route.isSystemModel()) {
					traceLocal.add(activity);
				}
				
				// Source material providers are generated per activity, except for activities with
				// multiple consumes and fixed activities that need no item providers.
				if(!activity.hasMultipleConsumes() && !(activity.isFixedActivity() && !((FixedActivity)activity).needsToMakeItemProviders())) {
				makeRouteSourceLinkProviders(mm, activity, new ItemUsingTrace(traceLocal), 
							activity.getQuantity(),
							activity.getRoute(), activity.getInventory(), itemConsumer);
				}
			}
			// item provider 비어 있어선 안된다.
			return multiItemProvider != null? multiItemProvider : itemProvider;
		}
	}

	/**
	 * Placeholder node with quantity 0, logged and added to the trace like a normal mediator.
	 */
	private static ItemProvider makeDummyItemProvider(ItemConsumer itemConsumer, Inventory inventory, ItemUsingTrace itemUsingTrace) {
		ItemProviderMediator itemProviderMediator = new ItemProviderMediator(itemConsumer, 0, inventory, new ItemUsingTrace(itemUsingTrace));
		itemProviderMediator.setTraceAddress(ItemUsingTrace.create(itemUsingTrace, itemProviderMediator));
		itemProviderMediator.setItemUsingLog(new ItemUsingTrace(itemUsingTrace), 0);	// item using log(for report) condition #5. Collect permanent logging for item using trace detail
		itemUsingTrace.add(itemProviderMediator);	
		return itemProviderMediator;
	}
	
	/**
	 * output  : route plan 의 결과로 생성 
	 */
	private Activity makeActivity(Route route, WorkOrder wo, Inventory producedInventory, LocalDateTime dueDateTime,
			double activityQuantity, BorLotSizeGroup borLotSizeResourceSetGroup) {
		// The route's plan allocator may return null, which makeProviderByBor treats as an error.
		// A new activity gets the decider's properties, starts its LPST at its start time and ends
		// its LPET at the due date.
		Activity newActivity = route.getRoutePlanAllocator().newActivity(wo, producedInventory, route, dueDateTime, activityQuantity, borLotSizeResourceSetGroup);
		if(newActivity!=null) {
			newActivity.copyProps(getActivityQuantityDecider().getActivityProperties());
			newActivity.setLpstDateTime(newActivity.getStartDateTime());
			newActivity.setLpetDateTime(dueDateTime);
		}
		
		return newActivity;
	}
	
	private List<RouteInventoryLink> getValidSourceLinks(List<RouteInventoryLink> sourceLinks) {
		List<RouteInventoryLink> validSourceLinks=new ArrayList<RouteInventoryLink>();
		for(RouteInventoryLink link:sourceLinks) {
			// Links with a zero or negative rate consume nothing and are dropped.
			if(link.getRate() <= 0) {
				continue;
			}

			validSourceLinks.add(link);	
		}
		return validSourceLinks;
	}
	
	/**
	 * source item provider generate from route
	 */
	private void makeRouteSourceLinkProviders(ModelManager mm, Activity activity, ItemUsingTrace itemUsingTrace, 
			double activityQuantity, Route route, Inventory inventory, ItemConsumer itemConsumer) throws ProcessorException {
		
		WorkOrder wo = activity.getWorkOrder();
		List<RouteInventoryLink> sourceLinks = route.getSourceLinks(wo);
		
		// 1.alternate check
		int alternateMaterialCount = route.getAlternateMaterialCount(wo);

		NumberAccuracyLevel numberAccuracyLevel = mm.getPreference().getNumberAccuracyLevel();
		
		Map<String, Map<Inventory, Number[]>> alternateItemInfos = new LinkedHashMap<>();
		Map<String, String> alternateItemBomTypes = new HashMap<>();
		
		RouteInventoryLink prodLink = route.getTargetLink(inventory, wo);
		
		//2. 유효한 sourcelink 
		List<RouteInventoryLink> validSourceLinks = getValidSourceLinks(sourceLinks);
		
		// Source providers normally consume for the activity. For a system-model route the
		// original consumer is used instead, so the route adds no level of its own.
		ItemConsumer consumer = activity;
		if(route.isSystemModel()) {
			consumer = itemConsumer;
		}
		

		for (RouteInventoryLink link : validSourceLinks) {
			Inventory sourceInventory = link.getInventory();
			boolean isAlternateMaterial = link.getBomType().isAlternateConsuming();
			
			if(isAlternateMaterial == true) {
				if(!wo.isUsableMaterial(route, sourceInventory)) {
					continue;
				}	
			}
			
			// 대체 material일 경우 모으는 것으로 끝내야함.
			if (isAlternateMaterial && alternateMaterialCount > 1) {
				String alternateMaterialGroup = "ALTERNATE_MATERIAL_GROUP";
				Map<Inventory, Number[]> alternateItemPerGroup = alternateItemInfos.get(alternateMaterialGroup);
				if(alternateItemPerGroup == null) {
					alternateItemPerGroup = new LinkedHashMap<Inventory, Number[]>();	
				}
				alternateItemPerGroup.put(sourceInventory, new Number[] {link.getRate(), link.getPriority()});
				alternateItemInfos.put(alternateMaterialGroup, alternateItemPerGroup);
				alternateItemBomTypes.put(alternateMaterialGroup, link.getBomType().getType());
			} else {
				// Each ordinary link gets its required quantity from the route and a recursive
				// provider search that starts at the activity's start time.
				double reqQty = route.calculateRequiredQty(wo, link, prodLink, activityQuantity);
				
				ItemConsumptions items = new ItemConsumptions(BomType.CONSUMING.getType(), sourceInventory);
				Collection<ItemProvider> itemProviders = makeProviderByItems(mm, wo, items, consumer, 
						reqQty, activity.getStartDateTime(), new ItemUsingTrace(itemUsingTrace));
				if (itemProviders == null || itemProviders.isEmpty()) {
					continue;
				}
				
				for(ItemProvider itemProvider : itemProviders) {
					activity.addItemProvider(itemProvider);	
				}
			}
		}
		
		if (alternateItemInfos.isEmpty() == false) {
			// Alternates are sized from the activity's output divided by the product link's rate
			// and then multiplied by each alternate's rate. Example: an activity of 100 with
			// product rate 2 gives 50, and an alternate at rate 3 is asked for 150.
			double requiredQty = Numbers.divide(numberAccuracyLevel, activityQuantity, prodLink.getRate());
			for (Entry<String, Map<Inventory, Number[]>> entry : alternateItemInfos.entrySet()) {
				String bom_type = alternateItemBomTypes.get(entry.getKey());
				Map<Inventory, Number[]> value = entry.getValue();
				//cx -> m(all m providers)... m -> m provider(select one provider)
				if (BomType.EXCLUSIVE_ALTERNATE_CONSUMING.getType().equals(bom_type)) {
					ItemProviderCandidateSet providerForCXItem = new ItemProviderCandidateSet(consumer, requiredQty, Type.EXCLUSIVE_CONSUME, new ItemUsingTrace(itemUsingTrace));
					providerForCXItem.setLpetDateTime(activity.getStartDateTime());
					for (Inventory itemLocal : value.keySet()) {
						double requiredQtyLocal = Numbers.multiply(numberAccuracyLevel, requiredQty, value.get(itemLocal)[0].doubleValue());
						AssembleItemProvider assembleItemProvider = new AssembleItemProvider(consumer, requiredQtyLocal, itemUsingTrace);
						ItemConsumptions itemConsumptions = new ItemConsumptions(BomType.CONSUMING.getType(), itemLocal);
						Collection<ItemProvider> providers = makeProviderByItems(mm, wo, itemConsumptions, consumer, 
								requiredQtyLocal, activity.getStartDateTime(), itemUsingTrace);
						for(ItemProvider provider : providers) {
							assembleItemProvider.addItemProvider(provider);
						}
						
						ItemProvider itemProvider = assembleItemProvider.getItemProvider();
						if (itemProvider != null) {	
							providerForCXItem.addItemProvider(itemProvider);
						}
					}
					activity.addItemProvider(providerForCXItem.getItemProvider());
				} else {
					ItemConsumptions items = new ItemConsumptions(bom_type, route.getCode());
					for (Entry<Inventory, Number[]> entry1 : value.entrySet()) {
						items.addItemConsumption(entry1.getKey(), entry1.getValue()[0].doubleValue(), entry1.getValue()[1].intValue());
					}
					
				Collection<ItemProvider> itemProviders = makeProviderByItems(mm, wo, items, consumer, 
						requiredQty, activity.getStartDateTime(), new ItemUsingTrace(itemUsingTrace));
					
					if (itemProviders == null || itemProviders.isEmpty()) {
						continue;
					}
					
					for(ItemProvider itemProvider : itemProviders) {
						activity.addItemProvider(itemProvider);	
					}
					
				}
			}
		}
		
		// A non-system-model route whose activity ended up with no source providers is an error.
		// The message says whether the route had no links, only links with non-positive rates, or
		// links that produced nothing.
		if (route.isSystemModel() == false && activity.getSourceItemProviders().isEmpty()) {
			String reason = " has no consumable items ";
			if (sourceLinks.isEmpty()) {
				reason = " has no source links ";
			} else if (validSourceLinks.isEmpty()) {
				reason = " has no valid source links ";
			}
			
			throw new ProcessorException(reason + "(Route : " + route.getCode() + ")", "makeRouteSourceLinkProviders", 
					this.getClass().getName());
		}
	}
	
	/**
	 * Demand for one or more alternative inventories, kept in insertion order, with per-inventory
	 * rate and priority. An inventory without a stored rate uses rate 1 and priority
	 * Long.MAX_VALUE.
	 */
	public static class ItemConsumptions {
		private final Set<Inventory> inventories;
		private final Map<Inventory, Double> inventoryConsumingRates;
		private final Map<Inventory, Long> inventoryPriorities;
		private final String bomType;
		private String groupId;
		
		/**
		 * Single-inventory form without a rate or group id, so the inventory consumes at rate 1.
		 */
		public ItemConsumptions(String bomType, Inventory inventory) {
			this.inventories = new LinkedHashSet<>();
			this.inventoryConsumingRates = new HashMap<>();
			this.inventoryPriorities = new HashMap<>();
			this.bomType = bomType;
			this.inventories.add(inventory);
		}
		
		/**
		 * Group form with no inventories yet. Alternates are added with addItemConsumption, and
		 * the group id is used for equality in ItemConsumptionsData.
		 */
		public ItemConsumptions(String bomType, String groupId) {
			this.inventories = new LinkedHashSet<>();
			this.inventoryConsumingRates = new HashMap<>();
			this.inventoryPriorities = new HashMap<>();
			this.bomType = bomType;
			this.groupId = groupId;
		}
		
		public void addItemConsumption(Inventory inventory, double rate, long priority) {
			// A null inventory, a negative rate or a negative priority is ignored. Adding the same
			// inventory again overwrites its rate and priority.
			if (inventory == null || rate<0 || priority<0) {
				return;
			}
			
			inventories.add(inventory);
			inventoryConsumingRates.put(inventory, rate);
			inventoryPriorities.put(inventory, priority);
		}
		
		public ItemConsumptionsData getData() {
			// The data object holds this same rates map, so later addItemConsumption calls show up
			// in it.
			return new ItemConsumptionsData(groupId, inventoryConsumingRates);
		}
		
		public Inventory getMasterInventory() {
			// Picks the lowest priority, and on a tie the earlier inventory wins. Materials are
			// pushed back by 1,000,000. Example: a product at priority 2 and a material at
			// priority 1 (which becomes 1000001) make the product the master.
			Inventory masterInventory = null;
			long minPriority = Long.MAX_VALUE;
			for (Inventory inventory : getInventories()) {
				long priority = getPriority(inventory);
				if (inventory.getItemType().isMaterial()) {
					// material은 우선순위를 뒤로 미룸
					priority += 1000000L;
				}
				
				if (masterInventory != null && minPriority <= priority) {
					continue;
				}
				
				minPriority = priority;
				masterInventory = inventory;
			}
			return masterInventory;
		}
		
		public double getRate(Inventory inventory) {
			Double rate = inventoryConsumingRates.get(inventory);
			return rate != null ? rate : 1;
		}
		
		public long getPriority(Inventory inventory) {
			Long savedPriority = inventoryPriorities.get(inventory);
			if (savedPriority == null) {
				return Long.MAX_VALUE;
			}
			
			return savedPriority;
		}
		
		public boolean isAlternativeConsuming() {
			return BomType.MIXED_ALTERNATE_CONSUMING.getType().equals(bomType);
		}
		
		public boolean isExclusiveConsuming() {
			return BomType.EXCLUSIVE_ALTERNATE_CONSUMING.getType().equals(bomType);
		}
		
		/**
		 * caution: bomType 별로 요청 수량 케이스가 다름
		 * @param requiredInventory
		 * @param qty
		 * @return
		 */
		public double getRequiredQuantity(Inventory requiredInventory, double qty) {
			// Converts a demand into the quantity of the given inventory by multiplying by its
			// rate. Example: 10 at rate 3 gives 30.
			return Numbers.multiply(requiredInventory.getModelManager().getPreference().getNumberAccuracyLevel(), qty, getRate(requiredInventory));
		}
		
		/**
		 * caution: bomType 별로 요청 수량 케이스가 다름
		 * @param supplyInventory
		 * @param qty
		 * @return
		 */
		public double getSupplyingQuantity(Inventory supplyInventory, double qty) {
			// Converts an inventory's quantity back to demand by dividing by its rate, and a zero
			// rate gives 0. Example: 30 at rate 2 gives 15.
			double rate = getRate(supplyInventory);
			if (Numbers.isZero(rate)) {
				return 0;
			} else {
				return Numbers.divide(supplyInventory.getModelManager().getPreference().getNumberAccuracyLevel(), qty, getRate(supplyInventory));
			}
		}

		@Override
		public String toString() {
			return "ItemConsumptions [inventories=" + inventories + ", bomType=" + bomType + "]";
		}
		
		/**
		 * model별 보정 필요 (CX/ EX 기준으로 공급가능 결정이 달라진다.)
		 * @param itemProvider
		 * @return
		 */
		public double getSupplyingQuantity(ItemProvider itemProvider) {
			// A provider without children converts its own required quantity. A candidate set
			// returns the first child that supplies less than the set requires, and otherwise the
			// last child's supply. Other providers sum their children. Candidate sets and
			// assemblies among the children are measured recursively.
			if (itemProvider == null) {
				return 0;
			}
			double supplyingQuantity = 0;
			double totalSupplyingQuantity = 0;
			double requiredQuantity = itemProvider.getRequiredQuantity();
			
			List<? extends ItemProvider> traceItemProviders = itemProvider.traceItemProviders();
			if (traceItemProviders == null || traceItemProviders.isEmpty()) {
				return getSupplyingQuantity(itemProvider.getInventory(), requiredQuantity);
			}
			
			for (ItemProvider each : traceItemProviders) {
				Inventory inventory = each.getInventory();
				if ((each instanceof ItemProviderCandidateSet) || each instanceof AssembleItemProvider) {
					supplyingQuantity = getSupplyingQuantity(each);
				} else {
					supplyingQuantity = getSupplyingQuantity(inventory, each.getRequiredQuantity());
				}
				
				if (itemProvider instanceof ItemProviderCandidateSet) {
					if (supplyingQuantity < requiredQuantity) {
						return supplyingQuantity;
					}
					
					continue;
				}
				
				
				totalSupplyingQuantity = Numbers.addAll(inventory.getModelManager().getPreference().getNumberAccuracyLevel(), totalSupplyingQuantity, supplyingQuantity);
			}
			
			return itemProvider instanceof ItemProviderCandidateSet ? supplyingQuantity : totalSupplyingQuantity;
		}

		public boolean hasVariableRate() {
			// True only if some rate differs from both 0 and 1. An empty map or rates of only 0
			// and 1 count as fixed.
			if(inventoryConsumingRates.isEmpty())
			{
				return false;
			}
			
			for(Double eachRate :inventoryConsumingRates.values())
			{
				if(eachRate != 0.0 && eachRate != 1.0)
				{
					return true;
				}
			}
			
			return false;
		}

		public Set<Inventory> getInventories() {
			return inventories;
		}
		
		public String getGroupId() {
			return groupId;
		}
	
	}
	
	/**
	 * Equality and hash use only the group id, so the rates are ignored. Two objects with a null
	 * group id are equal.
	 */
	public static class ItemConsumptionsData {
		private final String groupId;
		private final Map<Inventory, Double> inventoryRate;
		
		public ItemConsumptionsData(String groupId, Map<Inventory, Double> inventoryRate) {
			this.groupId = groupId;
			this.inventoryRate = inventoryRate;
		}

		@Override
		public int hashCode() {
			return groupId == null ? 0 : groupId.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ItemConsumptionsData other = (ItemConsumptionsData) obj;
			if (groupId == null) {
				if (other.groupId != null)
					return false;
			} else if (!groupId.equals(other.groupId))
				return false;
			return true;
		}

		public String getGroupId() {
			return groupId;
		}

		public Map<Inventory, Double> getInventoryRate() {
			return inventoryRate;
		}
		
		
	}
	
	/**
	 * Replaces the decider for all later calls on this processor.
	 */
	public void setActivityQuantityDecider(ActivityQuantityDecider activityQuantityDecider) {
		this.activityQuantityDecider = activityQuantityDecider;
	}
}
