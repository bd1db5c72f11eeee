/*
 * Computes when an activity may start, based on the stock it consumes, and in batch mode trims
 * candidate windows to the times when enough stock exists. getStartingTimeSections reads the root
 * activity, route and plan end from the decision parameter and narrows the per-item quantities for
 * bundled activities. It then hands the search to StockAvailabilitySupporter. Around that call it
 * may register a line-constraint stock usability checker on the work order's source items and
 * remove it afterwards, so the add and remove calls must stay paired. The two batch hooks reuse
 * the same L-type stock rule, or walk usable stocks in date order to find when every need is
 * covered.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemType;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.StockUsabilityValidator;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TimeSectionInformerStockAvailableTime extends TimeSectionInformerAbstract implements BatchTimeSectionInformer, BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnAvailable, BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnStarting {

    private static final long serialVersionUID = -797002135967040127L;

    @Override
    public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections) {
        Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
        Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
        Object planEndDateTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PLAN_END_DATE_TIME");

        // Without all three parameters nothing is restricted, so the universal set is returned.
        if (routeObject == null || rootActivityObject == null || planEndDateTimeObject == null) {
            return TimeSectionLists.makeUniversalSet();
        }

        Activity rootActivity = (Activity) rootActivityObject;
        Route route = (Route) routeObject;

        Map<Inventory, Double> stockQuantityPerItem = rootActivity.getStockQuantityPerItem();

        // For a bundled activity, only material items are kept, each capped at what the bundle
        // actually consumes. For example, a stock quantity of 10 with an accumulated consumption
        // of 6 keeps 6; non-material items are dropped entirely.
        if (rootActivity.isBundledActivity()) {
            Map<Inventory, Double> newStockQuantityPerItem = new HashMap<Inventory, Double>();
            for (Map.Entry<Inventory, Double> eachEntry : stockQuantityPerItem.entrySet()) {
                Inventory item = eachEntry.getKey();
                if (item.getItemType().isMaterial()) {
                    double stockQtyPerItem = eachEntry.getValue().doubleValue();
                    // 배치에서 해당 Item이 실제로 필요한 수량
                    double accumulatedConsumingQty = rootActivity.getActivityBundle().getAccumulatedConsumingQty(rootActivity, item);
                    newStockQuantityPerItem.put(item, Math.min(stockQtyPerItem, accumulatedConsumingQty));
                }
            }
            stockQuantityPerItem = newStockQuantityPerItem;
        }

        // No items to check, including a bundle with no material items, means no stock
        // restriction.
        if (stockQuantityPerItem.isEmpty()) {
            return TimeSectionLists.makeUniversalSet();
        }
        
        // Infinite materials are skipped. The first L-type stock without stock info fixes the
        // start at that stock's date or later, and the supporter is not consulted.
        List<Stock> usingStocks = rootActivity.getUsingStocks();
        for (Stock stock : usingStocks) {
            if (stock.getInventory().isInfiniteMaterial()) {
                continue;
            }
            if (ItemType.L.equals(stock.getInventory().getItemType())) {
                if (stock.isNullStockInfo()) {
                    return new TimeSectionLists(new TimeSection(stock.getDateTime(), DateTimes.MAX));
                }
            }
        }

        boolean usingLineConstraintCheckerCondition = false;

        // The checker is only attached when the preference is on and the route reports the
        // condition for this activity; the same flag later decides whether it is removed.
        if (rootActivity.getModelManager().getPreference().useLineConstraintBetweenOrders()) {
            usingLineConstraintCheckerCondition = route.usingLineConstraintCheckerCondition(rootActivity);
            if (usingLineConstraintCheckerCondition) {
                addLineConstraintChecker(route, rootActivity);
            }
        }

        Set<TimeSectionInformerExtension> periodExtensionInformers = timeSectionDecisionParameter.getTimeSectionInformerExtension(getKey(), TimeSectionInformer.TimeSectionInformerStep.STARTING);

        StockAvailabilitySupporter stockAvailabilitySupporter = new StockAvailabilitySupporter();
        // The checker added above must still be present during this call, because it affects which
        // stocks the supporter can use.
        TimeSectionLists timeSections = stockAvailabilitySupporter.getStartingTimeSectionsByAvailableStock(timeSectionDecisionParameter, rootActivity.getModelManager().makeInitialTimeSections(), rootActivity, stockQuantityPerItem, periodExtensionInformers);

        if (usingLineConstraintCheckerCondition) {
            removeLineConstraintChecker(route, rootActivity);
        }

        // If no window is found, the activity is pushed to start from the plan end onward instead
        // of returning an empty result.
        if (timeSections.isEmpty()) {
            timeSections = new TimeSectionLists(new TimeSection((LocalDateTime) planEndDateTimeObject, DateTimes.MAX));
        }

        return timeSections.clone(true, true);
    }

    /**
     * Removes the named checker from every source inventory code of the work order. Any exception
     * is swallowed, so the caller's flow continues either way.
     */
    private void removeLineConstraintChecker(Route route, Activity rootActivity) {
        try {
            StockUsabilityChecker stockUsabilityChecker = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForUnmatchedStockByLineConstraint");
            for (Inventory sourceItem : route.getSourceInventories(rootActivity.getWorkOrder())) {
                rootActivity.getWorkOrder().removeStockUsabilityChecker(sourceItem.getCode(), stockUsabilityChecker);
            }

        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Mirror of removeLineConstraintChecker, attaching the same named checker under each source
     * inventory code of the work order.
     */
    private void addLineConstraintChecker(Route route, Activity rootActivity) {
        try {
            StockUsabilityChecker stockUsabilityChecker = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForUnmatchedStockByLineConstraint");
            for (Inventory sourceItem : route.getSourceInventories(rootActivity.getWorkOrder())) {
                rootActivity.getWorkOrder().addStockUsabilityChecker(sourceItem.getCode(), stockUsabilityChecker);
            }

        } catch (Exception e) {
            // ignored
        }

    }

    @Override
    public TimeSectionLists getBatchStartingTimeSections(TimeSectionLists timeSections, Activity rootActivity, ResourceInterface resource, TimeInterval processTime, ActivityComposition composingActivity) {
        List<Stock> usingStocks = rootActivity.getUsingStocks();
        for (Stock stock : usingStocks) {
            if (stock.getInventory().isInfiniteMaterial()) {
                continue;
            }
            if (ItemType.L.equals(stock.getInventory().getItemType())) {
                if (stock.isNullStockInfo()) {
                    return new TimeSectionLists(new TimeSection(stock.getDateTime(), DateTimes.MAX));
                }
            }
        }

        return timeSections;
    }

    @Override
    public TimeSectionLists getBatchAvailableTimeSections(TimeSectionLists timeSections, Activity rootActivity, ResourceInterface resource, TimeInterval processTime, ActivityComposition composingActivity) {
        Map<Inventory, Double> stockQuantityPerItem = rootActivity.getStockQuantityPerItem();
        if (stockQuantityPerItem.isEmpty()) {
            return timeSections;
        }

        StockUsabilityValidator validator = new StockUsabilityValidator(rootActivity);

        LocalDateTime stockMaxAvailableDateTime = DateTimes.MIN;

        for (Map.Entry<Inventory, Double> entry : stockQuantityPerItem.entrySet()) {
            Inventory inventory = entry.getKey();
            Double needQty = entry.getValue();

            List<Stock> stocks = inventory.getInventoryStorage().getUsableStocks(composingActivity);
            // Ordering by date and then code makes the earliest stock count first. Stocks that
            // share both date and code collapse into one entry.
            Set<Stock> sortStocks = new TreeSet<Stock>(Comparator.<Stock, LocalDateTime>comparing(Stock::getDateTime).thenComparing(Model::getCode));
            sortStocks.addAll(stocks);

            double stockQty = 0;
            for (Stock stock : sortStocks) {
                // Stocks for which the validator returns 3 are left out of the count.
                if (validator.checkStockUsability(stock) == 3) {
                    continue;
                }
                double availableQuantity = stock.getAvailableQuantity();
                if (availableQuantity <= 0) { // 가용재고가 0인 재고는 스킵
                    continue;
                }

                // The stock that makes the running total reach the need sets the item's ready
                // date, and the latest such date over all items is kept. Example: need 5 with
                // stocks of 3 at D1 and 4 at D2 gives a total of 7 at D2, so the item is ready at
                // D2.
                stockQty += availableQuantity;
                if (stockQty >= needQty) {
                    if (stockMaxAvailableDateTime.isBefore(stock.getDateTime())) {
                        stockMaxAvailableDateTime = stock.getDateTime();
                    }
                    break;
                }
            }
            // A single item that cannot be covered makes the whole activity unplaceable.
            if (stockQty < needQty) { // 필요 수량 미충족
                return TimeSectionLists.EMPTY;
            }
        }

        // The date can still be MIN only if no stock set it, for example when every need is zero
        // or below and no stock was counted.
        if (DateTimes.MIN == stockMaxAvailableDateTime) { // 가용재고 없음
            return TimeSectionLists.EMPTY;
        }

        // With the plan start at day 1 and the stock ready at day 4, the span from day 1 to day 4
        // is removed. If the date is not after the plan start, the sections are left as they are.
        if (stockMaxAvailableDateTime.isAfter(rootActivity.getModelManager().getPlanStartDateTime())) {
            timeSections.minus(new TimeSection(rootActivity.getModelManager().getPlanStartDateTime(), stockMaxAvailableDateTime));
        }

        return timeSections;
    }
}
