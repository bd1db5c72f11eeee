/*
 * A multi-stock provider whose stock map always includes the inventory's dummy stock for the full
 * required quantity. The constructor builds the map once, and activateDescendant rebuilds it each
 * time after marking the provider active. allocateStock does nothing except run
 * activateDescendant.
 */
package com.telnorio.t3series.fp.model;

import java.util.IdentityHashMap;
import java.util.Map;

public class DummyMultiStockProvider extends MultiStockProvider {

    private static final long serialVersionUID = -4769262545438414575L;

    public DummyMultiStockProvider(Inventory inventory, ItemConsumer ic, double qty) {

        super(inventory, ic, qty);

        initializeDummyStock();
    }

    private void initializeDummyStock() {
        // An IdentityHashMap compares stocks by reference, so the dummy stock replaces an existing
        // entry only if that same instance is already a key. Capacity 0 grows as entries are
        // added.
        Map<Stock, Number> newStockInfoQtyMap = new IdentityHashMap<>(0);

        newStockInfoQtyMap.putAll(stockQtyMap);
        // The dummy entry is put after putAll, so it overrides any earlier quantity stored for the
        // same dummy stock instance.
        newStockInfoQtyMap.put(inventory.getDummyStock(), getRequiredQuantity());

        // A new map is assigned instead of changing the old one in place.
        stockQtyMap = newStockInfoQtyMap;
    }

    /**
     * allocateMultiStock이 불릴때 activation을 시켜야 하는 특수한 경우에 불리는 메소드
     *
     * @param consumer
     */
    @Override
    public void activateDescendant(ItemConsumer consumer) {
        active(true);
        initializeDummyStock();
    }

    /**
     * Allocation here only activates the provider and resets the map to the dummy stock.
     */
    @Override
    public void allocateStock(ItemConsumer consumer) {
        activateDescendant(consumer);
    }

    @Override
    public boolean isDummyStockConsume() {
        return true;
    }
}
