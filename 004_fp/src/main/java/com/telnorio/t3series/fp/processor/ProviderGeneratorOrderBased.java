/*
 * Order-based variant of the generator: getItemUsingPatterns builds an
 * InventoryInspectorOrderBased for each request and keeps it, and isEnoughSupply hands that same
 * inspector to ProviderGeneratorDual, so patterns must be fetched before supply is checked.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryInspectorAbstract;
import com.telnorio.t3series.fp.model.InventoryInspectorOrderBased;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemUsingTrace;

public class ProviderGeneratorOrderBased extends ProviderGeneratorAbstract {
	/**
	 * Holds only the latest inspector; each getItemUsingPatterns call replaces it.
	 */
	private InventoryInspectorAbstract inventoryInspector;

	@Override
	public String getType() {
		return ProcessorType.PROVIDER_GENERATOR.name();
	}

	@Override
	public Iterable<InventoryInspectorAbstract.ItemUsingPattern> getItemUsingPatterns(ItemConsumptions itemConsumptions,
			ItemConsumer itemConsumer, double neededQty, ItemUsingTrace itemUsingTrace) {
		inventoryInspector = new InventoryInspectorOrderBased(itemConsumer, itemConsumptions, neededQty);
		return (Iterable<InventoryInspectorAbstract.ItemUsingPattern>) inventoryInspector.getItemUsingPatterns(itemUsingTrace);
	}

	@Override
	protected boolean isEnoughSupply(ItemUsingTrace itemUsingTrace, Inventory inventory, double neededQty) {
		return ProviderGeneratorDual.isEnoughSupply(itemUsingTrace, inventory, neededQty, inventoryInspector);
	}
}
