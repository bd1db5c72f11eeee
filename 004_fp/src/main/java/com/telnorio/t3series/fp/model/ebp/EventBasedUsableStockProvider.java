/*
 * Finds which stocks, and how much of each, can cover a quantity needed by one item consumer. It
 * keeps the inventory's stocks in a set sorted by a comparator tied to that consumer's work order
 * and dates. By listening to inventory events, it keeps both the set and the validator's usability
 * cache current. getUsableStocks walks the set in order, skips used-up or unusable stocks and
 * takes finite stocks until the need is met. It falls back to the first infinite stock when a
 * finite stock dates later than that infinite stock's proper date, or when finite stock runs out.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.InventoryStorageEventListener;
import com.telnorio.t3series.fp.model.InventoryStorageEventType;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.comparing.StockOrderComparatorEntryTub;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class EventBasedUsableStockProvider implements InventoryStorageEventListener {

    /**
     * compose replaces this with a set using the consumer's comparator; the allocation walk
     * removes exhausted, unassigned stocks from it.
     */
    private SortedSet<Stock> sortStocks = new TreeSet<>();
    private final EventBasedStockUsabilityValidator validator;
    private final ItemConsumer itemConsumer;
    private final Inventory inventory;

    public EventBasedUsableStockProvider(ItemConsumer itemConsumer, Inventory inventory) {
        this.inventory = inventory;
        this.itemConsumer = itemConsumer;
        this.validator = new EventBasedStockUsabilityValidator(this.itemConsumer);

        // Registration happens before compose so the provider receives the inventory's events;
        // with no inventory, the set starts empty.
        if (this.inventory != null) {
            this.inventory.addInventoryStorageEventListener(this);
        }

        compose();
    }

    private void compose() {
        SortedSet<Stock> sortStocks = new TreeSet<>(getDefaultStockComparator());

        if (inventory != null) {
            sortStocks.addAll(inventory.getInventoryStorage().getStocks());
        }

        setSortedStocks(sortStocks);
    }

    protected void setSortedStocks(SortedSet<Stock> stocks) {
        sortStocks = stocks;
    }

    /**
     * Casts the consumer to Model and reads its work order, so a consumer that is not a Model
     * fails with ClassCastException. The pegging and hard-infinite entries are placed ahead of the
     * default stock order entries, and the properties let the rule entries compare stocks relative
     * to this consumer.
     */
    protected MultiLevelCompareRule<Stock> getDefaultStockComparator() {
        List<MultiLevelCompareRuleEntryAbstract<Stock>> defaultStockOrderComparators = new ArrayList<>();
        defaultStockOrderComparators.add(StockOrderComparatorEntryTub.getInstance().getComparatorEntry("RULE_STOCK_PEGGING"));
        defaultStockOrderComparators.add(StockOrderComparatorEntryTub.getInstance().getComparatorEntry("RULE_STOCK_HARD_INFINITE"));
        defaultStockOrderComparators.addAll(StockOrderComparatorEntryTub.getInstance().getDefaultStockOrderComparator());
        MultiLevelCompareRule<Stock> multiLevelComparator = new MultiLevelCompareRule<>(defaultStockOrderComparators);
        multiLevelComparator.addProperty("DUE_DATE", itemConsumer.getWorkOrder().getDueDateTime());
        multiLevelComparator.addProperty("CONSUMING_DATE", itemConsumer.getConsumingDateTime());
        multiLevelComparator.addProperty("WORK_ORDER", itemConsumer.getWorkOrder());
        multiLevelComparator.addProperty("PLAN_START_DATE_TIME", ((Model) itemConsumer).getModelManager().getPlanStartDateTime());
        multiLevelComparator.addProperty("CONSUMER", itemConsumer);
        return multiLevelComparator;
    }

    public Map<Stock, Number> getUsableStocks(double qty) {
        return getUsableStocks(qty, null);
    }

    /**
     * Fulfilment is requested, so the result is null when the stocks cannot cover the full qty.
     */
    public Map<Stock, Number> getUsableStocks(double qty, Map<Stock, Number> reservedStocks) {
        return getUsableStocks(qty, true, this.sortStocks, reservedStocks);
    }

    public Map<Stock, Number> getUsableStocks(double qty, boolean fulfillment) {
        return getUsableStocks(qty, fulfillment, this.sortStocks, null);
    }

    /**
     * Sorts a separate set built from the given list, so removals during the walk leave the
     * provider's own set untouched; no reservations are deducted here.
     */
    public Map<Stock, Number> getUsableStocks(double qty, boolean fulfillment, List<Stock> assignedStocks) {
        MultiLevelCompareRule<Stock> multiLevelComparator = this.getDefaultStockComparator();
        SortedSet<Stock> sortedStocks = new TreeSet<>(multiLevelComparator);
        sortedStocks.addAll(assignedStocks);
        return this.getUsableStocks(qty, fulfillment, sortedStocks, null);
    }

    /**
     * Map values are in stock units, taken from availQty or getStockQuantity, while requiredQty is
     * reduced in supply units from calculateSupplyQuantity; with the default hooks both are the
     * same. Example with qty 10 and stocks A (4) then B (8), with no infinite stock: A records 4
     * and leaves 6; B supplies more than 6, so it records 6, and {A=4, B=6} is returned.
     */
    private Map<Stock, Number> getUsableStocks(double qty, boolean fulfillment, SortedSet<Stock> stocks, Map<Stock, Number> reservedStocks) {
        Map<Stock, Number> stockQtyMap = new HashMap<>();
        double requiredQty = qty;
        // Guide dates are computed from the whole set before the walk, including stocks the walk
        // later skips.
        LocalDateTime[] guideDateTimes = getGuideDateTimes(stocks, itemConsumer);
        Stock infinite = null;
        LocalDateTime infiniteLine = null;
        Iterator<Stock> stockIterator = stocks.iterator();

        while (stockIterator.hasNext()) {
            Stock stock = stockIterator.next();
            double availQty = stock.getAvailableQuantity();
            if (reservedStocks != null) {
                Number number = reservedStocks.get(stock);
                if (number != null) {
                    availQty = Numbers.subtract(availQty, number.doubleValue());
                }
            }

            double supplyQty = calculateSupplyQuantity(stock, itemConsumer, availQty);
            if (supplyQty <= 0.0) {
                // 할당되지 않은 소진 재고는 후보에서 제거
                if (!stock.isAssigned()) {
                    // Removes the stock from the set being walked, which is the provider's own set
                    // for every overload except the list-based one. The stock comes back only on a
                    // STOCK_ADD or STOCK_ASSIGN_CHANGED event.
                    stockIterator.remove();
                }
                continue;
            }

            int result = this.validator.checkStockUsability(stock);
            // Validator results 1 and 3 exclude the stock; other results let it be used.
            if (result == 1 || result == 3) {
                continue;
            }

            LocalDateTime properDateTime = findProperDateTime(stock, itemConsumer, guideDateTimes);
            // Only the first infinite stock in order is kept, together with its proper date, which
            // becomes the line that later finite stocks are compared with.
            if (stock.isInfinite()) {
                if (infinite == null) {
                    infiniteLine = properDateTime;
                    infinite = stock;
                }
                continue;
            }

            if (infiniteLine != null && properDateTime.isAfter(infiniteLine)) {
                if (infinite.isGeneralInfinite()) {
                    stockQtyMap.clear();
                    requiredQty = qty;
                }

                // The provider listens to each stock it hands out, so later changes to that stock
                // reach inventoryStatusChanged.
                infinite.addInventoryStorageEventListener(this);
                stockQtyMap.put(infinite, requiredQty);
                return stockQtyMap;
            }

            double usingQty = supplyQty;
            if (supplyQty <= requiredQty) {
                stockQtyMap.put(stock, availQty);
            } else {
                double stockQty = getStockQuantity(stock, itemConsumer, requiredQty);
                usingQty = requiredQty;
                stockQtyMap.put(stock, stockQty);
            }

            stock.addInventoryStorageEventListener(this);
            requiredQty = Numbers.subtract(stock.getInventory().getModelManager().getPreference().getNumberAccuracyLevel(), requiredQty, usingQty);
            if (Numbers.isZero(requiredQty)) {
                return stockQtyMap;
            }
        }

        if (infiniteLine != null) {
            if (infinite.isGeneralInfinite()) {
                stockQtyMap.clear();
                requiredQty = qty;
            }

            infinite.addInventoryStorageEventListener(this);
            stockQtyMap.put(infinite, requiredQty);
            return stockQtyMap;
        }

        // Without an infinite stock, a shortfall gives null when fulfilment is required; otherwise
        // it gives the partial map, which may be empty.
        return fulfillment ? null : stockQtyMap;
    }

    /**
     * Hook for the quantity recorded when a stock covers only part of the need; the default
     * records the remaining need.
     */
    protected double getStockQuantity(Stock stock, ItemConsumer consumer, double supplyQty) {
        return supplyQty;
    }

    /**
     * Hook that converts a stock's available quantity into what it supplies toward the need; the
     * default returns the same quantity.
     */
    protected double calculateSupplyQuantity(Stock stock, ItemConsumer itemConsumer, double availQty) {
        return availQty;
    }

    /**
     * Returns, in order, the last due date, the last date, the last pegged due date and the last
     * pegged date among finite stocks. "Last" follows the set's sort order, not the latest date.
     * Due means before the consumer's LPST, and pegged means assigned to its work order. Entries
     * stay null when no stock qualifies.
     */
    private LocalDateTime[] getGuideDateTimes(SortedSet<Stock> stocks, ItemConsumer consumer) {
        LocalDateTime lastDueStockDateTime = null;
        LocalDateTime lastStockDateTime = null;
        LocalDateTime lastPeggedDueStockDateTime = null;
        LocalDateTime lastPeggedStockDateTime = null;

        for (Stock stockLocal : stocks) {
            if (stockLocal.isInfinite()) {
                continue;
            }

            LocalDateTime dateTime = stockLocal.getDateTime();
            boolean pegged = stockLocal.isAssigned(consumer.getWorkOrder());
            if (consumer.getLpstDateTime().isAfter(dateTime)) {
                lastDueStockDateTime = dateTime;
                if (pegged) {
                    lastPeggedDueStockDateTime = dateTime;
                }
            }

            lastStockDateTime = dateTime;
            if (pegged) {
                lastPeggedStockDateTime = dateTime;
            }
        }

        return new LocalDateTime[]{lastDueStockDateTime, lastStockDateTime, lastPeggedDueStockDateTime, lastPeggedStockDateTime};
    }

    /**
     * Finite and hard infinite stocks use their own date. A wait infinite stock waits for the last
     * pegged stock and, if it is not pegged, also for the last stock. Due-wait and general
     * infinite stocks do the same with the due dates, and other infinite kinds keep their own
     * date.
     */
    private LocalDateTime findProperDateTime(Stock stock, ItemConsumer consumer, LocalDateTime[] guideDateTimes) {
        if (!stock.isInfinite()) {
            return stock.getDateTime();
        }

        if (stock.isHardInfinite()) {
            return stock.getDateTime();
        }

        LocalDateTime lastDueStockDateTime = guideDateTimes[0];
        LocalDateTime lastStockDateTime = guideDateTimes[1];
        LocalDateTime lastPeggedDueStockDateTime = guideDateTimes[2];
        LocalDateTime lastPeggedStockDateTime = guideDateTimes[3];
        boolean isPeggedStock = stock.isAssigned(consumer.getWorkOrder());
        LocalDateTime effectDateTime = stock.getDateTime();
        LocalDateTime properDateTime = effectDateTime;
        if (stock.isInfinite()) {
            if (stock.isWaitInfinite()) {
                if (isPeggedStock) {
                    properDateTime = DateTimes.max(effectDateTime, lastPeggedStockDateTime);
                } else {
                    properDateTime = DateTimes.max(effectDateTime, lastPeggedStockDateTime, lastStockDateTime);
                }
            } else if (stock.isDueWaitInfinite() || stock.isGeneralInfinite()) {
                if (isPeggedStock) {
                    properDateTime = DateTimes.max(effectDateTime, lastPeggedDueStockDateTime);
                } else {
                    properDateTime = DateTimes.max(effectDateTime, lastPeggedDueStockDateTime, lastDueStockDateTime);
                }
            }
        }

        return properDateTime;
    }

    @Override
    public void inventoryStatusChanged(InventoryStorageEventType eventType, Stock stock) {
        if (eventType == InventoryStorageEventType.STOCK_ADD) {
            this.sortStocks.add(stock);
        } else if (eventType == InventoryStorageEventType.STOCK_REMOVE) {
            this.sortStocks.remove(stock);
            this.validator.stockInformationChanged(stock);
        } else if (eventType == InventoryStorageEventType.DECREASE_QTY) {
            // A quantity decrease only drops the cached usability result; the stock keeps its
            // place in the set.
            this.validator.stockInformationChanged(stock);
        } else if (eventType == InventoryStorageEventType.STOCK_ASSIGN_CHANGED) {
            // Removing and adding the stock again re-sorts it, since a TreeSet places an element
            // only when it is inserted.
            this.sortStocks.remove(stock);
            this.sortStocks.add(stock);
            this.validator.stockInformationChanged(stock);
        }
    }
}
