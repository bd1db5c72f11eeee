package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.processor.InventoryInspectorEventBased;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract;

import java.util.HashSet;
import java.util.Set;

/**
 * Merges the item-using patterns of the base inspector with those of an event-based inspector
 * built from the same consumer, consumptions and quantity.
 */
public class InventoryInspectorDual extends InventoryInspectorAbstract {
    private final InventoryInspectorEventBased inventoryInspectorEventBased;

    public InventoryInspectorDual(ItemConsumer consumer, ProviderGeneratorAbstract.ItemConsumptions itemConsumptions, double neededQty) {
        super(consumer, itemConsumptions, neededQty);
        inventoryInspectorEventBased = new InventoryInspectorEventBased(consumer, itemConsumptions, neededQty);
    }

    @Override
    public Iterable<? extends ItemUsingPattern> getItemUsingPatterns(ItemUsingTrace itemUsingTrace) {
        // Example: base patterns {A, B} and event-based patterns {B', C}, where B equals B'. B' is
        // set to pattern mode 2 and replaces B, A is kept, and C is added, giving {A, B', C}.
        Iterable<? extends ItemUsingPattern> itemUsingPatterns = super.getItemUsingPatterns(itemUsingTrace);
        if (inventoryInspectorEventBased != null) {
            Iterable<? extends ItemUsingPattern> itemUsingPatternsForEBP = inventoryInspectorEventBased.getItemUsingPatterns(itemUsingTrace);
            Set<ItemUsingPattern> resultPatterns = new HashSet<>();
            for (ItemUsingPattern each: itemUsingPatterns) {
                boolean find = false;
                for (ItemUsingPattern ebpPatternObj: itemUsingPatternsForEBP) {
                    if (ebpPatternObj.equals(each)) {
                        // This changes the event-based inspector's own pattern object, not a copy.
                        ebpPatternObj.setPatternMode(2);
                        resultPatterns.add(ebpPatternObj);
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    resultPatterns.add(each);
                }
            }
            // Matched event-based patterns are already in the set, so `HashSet` ignores them here.
            // Only unmatched ones such as C are added.
            for (ItemUsingPattern ebpPatternObj: itemUsingPatternsForEBP) {
                resultPatterns.add(ebpPatternObj);
            }
            // The result is a `HashSet`, so the order of the incoming patterns is not kept.
            return resultPatterns;
        }

        return itemUsingPatterns;
    }
}
