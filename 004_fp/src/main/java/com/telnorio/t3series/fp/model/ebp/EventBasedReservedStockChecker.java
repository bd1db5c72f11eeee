/*
 * Keeps stock reservations grouped by a string key in one shared instance, summing quantities when
 * the same stock is reserved again under the same key. free subtracts from stocks already held
 * under a key. getKeys derives a key for an activity from the batch type of its batch route and
 * batch resource. getReservedStocks merges the reservations of several keys into one map for
 * lookup.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.BatchResource;
import com.telnorio.t3series.fp.model.BatchRoute;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.util.Numbers;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

public class EventBasedReservedStockChecker {

    /**
     * Created once when the class loads; with the private constructor, every caller of
     * getEBPReservedStockChecker shares the same reservedStocks map.
     */
    private static final EventBasedReservedStockChecker EVENT_BASED_RESERVED_STOCK_CHECKER = new EventBasedReservedStockChecker();

    private EventBasedReservedStockChecker() {
    }

    public static EventBasedReservedStockChecker getEBPReservedStockChecker() {
        return EVENT_BASED_RESERVED_STOCK_CHECKER;
    }

    /**
     * Maps each key to the reserved quantity per stock; a key's inner map is created on its first
     * non-empty reservation, and no code here removes it.
     */
    private final Map<String, Map<Stock, Number>> reservedStocks = new HashMap<>();

    public void reserve(String key, Stock stock, Number qty) {
        Map<Stock, Number> stocks = new HashMap<>();
        stocks.put(stock, qty);
        reserve(key, stocks);
    }

    public void reserve(String key, Map<Stock, Number> inputStocks) {
        // A null key, a null map or an empty map does nothing, so no empty entry is ever created
        // for a key.
        if (key == null || inputStocks == null || inputStocks.isEmpty()) {
            return;
        }

        Map<Stock, Number> map = reservedStocks.get(key);

        if (map == null) {
            // The caller's map is stored itself, not copied, so later reservations under this key
            // write into that same map.
            reservedStocks.put(key, inputStocks);
        } else {
            for (Map.Entry<Stock, Number> entry : inputStocks.entrySet()) {
                Stock inputStock = entry.getKey();
                Number inputValue = entry.getValue();

                if (map.containsKey(inputStock)) {
                    Number reservedQty = map.get(inputStock);
                    // Existing quantities are summed: 5 already reserved plus 3 stores 8.
                    double addReservedQty = Numbers.add(reservedQty.doubleValue(), inputValue.doubleValue());
                    map.put(inputStock, addReservedQty);
                } else {
                    map.put(inputStock, inputValue);
                }
            }
        }
    }

    /**
     * Only stocks already reserved under the key are reduced; unknown keys and unreserved stocks
     * are ignored.
     */
    public void free(String key, SortedMap<Stock, Number> inputStocks) {
        if (key == null || inputStocks == null || inputStocks.isEmpty()) {
            return;
        }

        Map<Stock, Number> map = reservedStocks.get(key);

        if (map == null) {
            return;
        } else {
            for (Map.Entry<Stock, Number> entry : inputStocks.entrySet()) {
                Stock inputStock = entry.getKey();
                Number inputValue = entry.getValue();

                if (map.containsKey(inputStock)) {
                    Number reservedQty = map.get(inputStock);
                    // For example, 8 reserved minus 3 stores 5; the difference is stored as it is,
                    // and the entry stays even when it reaches zero.
                    double resultQty = Numbers.subtract(reservedQty.doubleValue(), inputValue.doubleValue());
                    map.put(inputStock, resultQty);
                }
            }
        }
    }

    public String[] getKeys(SimulationStatusChangeListener eventReceiveActivity) {
        if (!(eventReceiveActivity instanceof Activity)) {
            return null;
        } else {
            return EventBasedReservedStockChecker.this.getKeys((Activity) eventReceiveActivity);
        }
    }

    public String[] getKeys(ItemConsumer itemConsumer) {
        if (!(itemConsumer instanceof Activity)) {
            return null;
        } else {
            return EventBasedReservedStockChecker.this.getKeys((Activity) itemConsumer);
        }
    }

    /**
     * Returns null unless the route is a batch route and the activity's batch resource is a
     * non-null BatchResource; the BatchRoute cast relies on the isBatchRoute check.
     */
    private String[] getKeys(Activity activity) {
        // 배치 실행 여부 판단
        Route route = activity.getRoute();

        if (!route.isBatchRoute()) {
            return null;
        }

        Resource resource = activity.getResourceInterface().getBatchResource();

        if (resource == null) {
            return null;
        }

        // 배치 리소스 여부 판단
        if (!(resource instanceof BatchResource)) {
            return null;
        }

        BatchRoute batchRoute = (BatchRoute) route;

        return new String[]{batchRoute.getBatchType(resource)};
    }

    public Map<Stock, Number> getReservedStocks(String... keys) {
        if (keys == null) {
            return null;
        }

        if (reservedStocks.isEmpty()) {
            return null;
        }

        Map<Stock, Number> result = new HashMap<>();

        // putAll lets a later key overwrite an earlier one: stock S reserved 2 under A and 3 under
        // B gives S=3 for keys A, B, not 5.
        for (String key : keys) {
            Map<Stock, Number> map = reservedStocks.get(key);

            if (map == null || map.isEmpty()) {
                continue;
            } else {
                result.putAll(map);
            }
        }

        // Returns null rather than an empty map when none of the keys holds any reservation.
        return result.isEmpty() ? null : result;
    }
}
