/*
 * Order-based inspector that adds nothing to `InventoryInspectorAbstract` and passes its
 * constructor arguments straight through.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract;

public class InventoryInspectorOrderBased extends InventoryInspectorAbstract {
    public InventoryInspectorOrderBased(ItemConsumer consumer, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions, double neededQty) {
        super(consumer, itemConsumptions, neededQty);
    }
}
