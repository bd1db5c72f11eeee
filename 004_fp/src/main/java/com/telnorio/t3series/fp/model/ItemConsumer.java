/*
 * Something that consumes items from inventories, giving its times, work order and per-inventory
 * supply and quantity; InventoryStorage reads its work order under EBP.
 */
package com.telnorio.t3series.fp.model;

import java.time.LocalDateTime;

public interface ItemConsumer {

    LocalDateTime getConsumingDateTime();

    WorkOrder getWorkOrder();

    LocalDateTime getLpstDateTime();

    ItemSupplyAbstract<?> getItemSupply(Inventory inventory);

    void removeItemSupply(Inventory inventory);

    double getConsumingQty(Inventory inventory);
}
