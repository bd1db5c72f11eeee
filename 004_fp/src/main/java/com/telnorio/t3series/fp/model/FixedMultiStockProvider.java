/*
 * A multi-stock provider tied to one stock given at construction. The constructor maps that stock
 * to the full required quantity and records the consumer's work order code as assigned on the
 * stock. Allocation does nothing except mark the provider active, and isFixedMultiStock and
 * isAlive both return true.
 */
package com.telnorio.t3series.fp.model;

import java.util.HashMap;
import java.util.Map;

public class FixedMultiStockProvider extends MultiStockProvider {

    private static final long serialVersionUID = 4411127997607695606L;
    /**
     * The one stock this provider draws from; it is set once and used as the only key in the stock
     * map.
     */
    private final Stock stock;

    public FixedMultiStockProvider(Inventory inventory, ItemConsumer ic, double qty, Stock si) {
        super(inventory, ic, qty);

        stock = si;

        initializeMyStock();

    }

    /**
     * allocateMultiStock이 불릴때 activation을 시켜야 하는 특수한 경우에 불리는 메소드
     *
     * @param consumer
     */
    @Override
    public void activateDescendant(ItemConsumer consumer) {
        active(true);
    }

    /**
     * Allocation leaves the stock map unchanged and only activates the provider.
     */
    @Override
    public void allocateStock(ItemConsumer consumer) {
        activateDescendant(consumer);
    }

    private void initializeMyStock() {
        // Unlike the dummy provider's IdentityHashMap, this is a HashMap holding a single entry:
        // the given stock mapped to the required quantity.
        Map<Stock, Number> map = new HashMap<>();
        map.put(stock, getRequiredQuantity());
        setStockQtyMap(map);

        // The item consumer must have a work order, since its code is recorded on the stock as an
        // assigned order.
        WorkOrder workOrder = itemConsumer.getWorkOrder();
        stock.addAssignedOrder(workOrder.getCode());
    }

    @Override
    public boolean isFixedMultiStock() {
        return true;
    }

    @Override
    public boolean isAlive() {
        return true;
    }

}
