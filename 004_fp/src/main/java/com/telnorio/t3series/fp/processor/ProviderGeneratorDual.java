/*
 * Supplies the provider-generation hooks of ProviderGeneratorAbstract by delegating most of them
 * to the static event-based helpers of ProviderGeneratorEventBased. Those helpers share one
 * EventBasedProviderGeneratorProperty: init resets it and fills it with the work order's previous
 * connected routes, registerActivity records into it, and fine writes its target activity count
 * back to the work order. Inventory checks go through an InventoryInspectorDual rebuilt on every
 * getItemUsingPatterns call, and isEnoughSupply consults the latest one.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryInspectorAbstract;
import com.telnorio.t3series.fp.model.InventoryInspectorDual;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.DummyActivityBridge;
import com.telnorio.t3series.fp.model.ebp.QuantityVariableMultiStockProvider;

import java.util.Collection;
import java.util.Map;

public class ProviderGeneratorDual extends ProviderGeneratorAbstract {
	/**
	 * Null until the first getItemUsingPatterns call and replaced on each one, so supply checks
	 * use the inspector from the latest call.
	 */
	private InventoryInspectorAbstract inventoryInspector = null;
	/**
	 * Per-instance state kept across work orders; init clears its target count and route data
	 * before the next work order is collected.
	 */
	private final ProviderGeneratorEventBased.EventBasedProviderGeneratorProperty property = new ProviderGeneratorEventBased.EventBasedProviderGeneratorProperty();

	@Override
	public String getType() {
		return ProcessorType.PROVIDER_GENERATOR_DUAL.name();
	}

	@Override
	protected ItemProvider getItemProviderComponent(ItemProvider itemprovider) {
		return ProviderGeneratorEventBased.getItemProviderComponent2(itemprovider);
	}

	@Override
	protected Map<? extends Inventory, ? extends Map<Activity, Double>> getUsableActivities(double neededQty,
			Collection<Inventory> items, ItemUsingTrace trace) {
		return ProviderGeneratorEventBased.getUsableActivities2(neededQty, items, trace);
	}

	@Override
	protected void registerActivity(Activity newActivity, ModelManager manager, double actRequiredQty,
			ItemConsumer itemConsumer) {
		super.registerActivity(newActivity, manager, actRequiredQty, itemConsumer);
		// Base registration runs first, then the event-based registration that records into
		// property.
		ProviderGeneratorEventBased.registerActivity(newActivity, manager, actRequiredQty, itemConsumer, property);
	}

	@Override
	public MultiStockProvider makeMultiStockProvider(Inventory inventory, ItemConsumer itemConsumer, double stockQty,
			double neededQty, InventoryInspectorAbstract.ItemUsingPattern itemUsingPattern) {
		// Alternative consuming patterns get a QuantityVariableMultiStockProvider built from the
		// pattern's held stock quantities and consumption data; neededQty is not used in that
		// branch.
		if(itemUsingPattern.isAlternativeConsuming()) {
			final Map<Stock, Number> holdStockInfo = itemUsingPattern.getStockQtyMap();
			final ProviderGeneratorAbstract.ItemConsumptionsData itemConsumptionsData = itemUsingPattern.getItemConsumptionsData();
			return new QuantityVariableMultiStockProvider(inventory, itemConsumer, stockQty, holdStockInfo, itemConsumptionsData);		
		} else {
			return super.makeMultiStockProvider(inventory, itemConsumer, stockQty, neededQty, itemUsingPattern);
		}
	}
	
	@Override
	protected ItemProvider getItemProviderModification(WipActivity wip, ItemConsumer itemConsumer) {
		// Wraps the WIP activity in a bridge sized by the activity's own required quantity.
		return new DummyActivityBridge(wip, itemConsumer, wip.getRequiredQuantity());
	}

	@Override
	protected Iterable<InventoryInspectorAbstract.ItemUsingPattern> getItemUsingPatterns(ProviderGeneratorAbstract.ItemConsumptions itemConsumptions,
			ItemConsumer itemConsumer, double neededQty, ItemUsingTrace itemUsingTrace) {
		inventoryInspector = new InventoryInspectorDual(itemConsumer, itemConsumptions, neededQty);
		// Unchecked cast of the inspector's pattern sequence to the element type this hook
		// returns.
		return (Iterable<InventoryInspectorAbstract.ItemUsingPattern>) inventoryInspector.getItemUsingPatterns(itemUsingTrace);
	}

	@Override
	protected void init(WorkOrder workOrder) {
		property.initEBPTargetActCount();
		property.initPreviousConnectedRoutes();
		property.collectPreviousConnectedRoutes(workOrder);
	}

	@Override
	protected void fine(WorkOrder workOrder) {
		// A zero count is only logged; the count, zero included, is still written to the work
		// order.
		if (property.getEventBasedTargetActCount() == 0) {
			property.makeLogCannotFindTargetActs(workOrder);
		}
		workOrder.setEbpTargetActivityCount(property.getEventBasedTargetActCount());

		// Stocks are made only for work orders flagged as to-stock.
		if (workOrder.isToStock()) {
			property.makeStocks(workOrder);
		}
		property.markUsLess(workOrder);
	}

	@Override
	protected boolean isEnoughSupply(ItemUsingTrace itemUsingTrace, Inventory inventory, double neededQty) {
		return isEnoughSupply(itemUsingTrace, inventory, neededQty, inventoryInspector);
	}

	public static boolean isEnoughSupply(ItemUsingTrace trace, Inventory inventory, double neededQty,
			InventoryInspectorAbstract inventoryInspector) {
		// A null inspector, as before any pattern search, counts as not enough supply.
		return inventoryInspector != null && inventoryInspector.isEnoughSupply(trace, inventory, neededQty);
	}

}
