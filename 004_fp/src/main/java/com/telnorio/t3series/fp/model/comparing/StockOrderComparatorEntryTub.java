/*
 * Ranks Stock candidates by registering a set of compare rules in one shared manager under string
 * keys. Each rule compares two stocks given a parameter map. Callers fetch the shared instance and
 * ask for ready-made lists of rules. The default sequence puts the pegging and infinite-stock
 * rules ahead of the attribute, date, quantity, priority and code rules. The wider sequencer list
 * also includes the nearest-date and descending-quantity rules. Several rules read the work order
 * or consuming date from the parameter map and return 0, a tie, when that entry is absent, so
 * results depend on what the caller puts in the map.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.ItemAttributeEntry;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Registry of stock rules keyed by the RULE_ constants; the keys later passed to
 * getComparatorEntry must match the ones used in the private constructor.
 */
public class StockOrderComparatorEntryTub extends MultiLevelCompareRuleEntryManager<Stock> {

    public static final String STOCK_DATE_COMPARATOR = "RULE_STOCK_DATE";

    public static final String STOCK_QUANTITY_COMPARATOR = "RULE_STOCK_QUANTITY";
    public static final String STOCK_QUANTITY_DESC_COMPARATOR = "RULE_STOCK_QUANTITY_DESC";
    public static final String STOCK_PEGGING_COMPARATOR = "RULE_STOCK_PEGGING";
    public static final String STOCK_CLOSED_COMPARATOR = "RULE_STOCK_NEAR";
    public static final String STOCK_INFO_COMPARATOR = "RULE_STOCK_INFO";
    public static final String STOCK_INFINITE_COMPARATOR = "RULE_STOCK_INFINITE";

    public static final String STOCK_CODE_COMPARATOR = "RULE_STOCK_CODE";

    public static final String STOCK_ATTRIBUTE_COMPARATOR = "RULE_STOCK_ATTRIBUTE";
    public static final String STOCK_LIMIT_MATERIAL_HARD_INFINITE_COMPARATOR = "RULE_STOCK_HARD_INFINITE";

    public static final String STOCK_PRIORITY_COMPARATOR = "RULE_STOCK_PRIORITY";


    /**
     * Keys for the parameters map handed to each compare call; in this class only CONSUMING_DATE
     * (read by the nearest-date rule) and WORK_ORDER (read by the pegging and attribute rules) are
     * looked up.
     */
    public static final String PARAMETER_DUE_DATE = "DUE_DATE";
    public static final String PARAMETER_CONSUMING_DATE = "CONSUMING_DATE";
    public static final String PARAMETER_PLAN_START_DATE_TIME = "PLAN_START_DATE_TIME";
    public static final String PARAMETER_WORK_ORDER = "WORK_ORDER";

    public static final String PARAMETER_CONSUMER = "CONSUMER";

    //Comparator Entries
    private static final StockDateComparatorEntry stockDateComparatorEntry = new StockDateComparatorEntry();

    private static final StockQuantityComparatorEntry stockQuantityComparatorEntry = new StockQuantityComparatorEntry();
    private static final StockPeggingComparatorEntry stockPeggingComparatorEntry = new StockPeggingComparatorEntry();
    private static final StockClosedOrderComparatorEntry stockClosedOrderComparatorEntry = new StockClosedOrderComparatorEntry();
    private static final StockInfoComparatorEntry stockInfoComparatorEntry = new StockInfoComparatorEntry();

    private static final StockInfiniteComparatorEntry stockInfiniteComparatorEntry = new StockInfiniteComparatorEntry();

    private static final StockCodeComparatorEntry stockCodeComparatorEntry = new StockCodeComparatorEntry();
    private static final StockQuantityDescComparatorEntry stockQuantityDescComparatorEntry =
            new StockQuantityDescComparatorEntry();
    private static final LimitMaterialHardInfiniteComparatorEntry limitMaterialHardInfiniteComparatorEntry
            = new LimitMaterialHardInfiniteComparatorEntry();


    private static final StockPriorityComparatorEntry stockPriorityComparatorEntry = new StockPriorityComparatorEntry();

    private static final StockAttributeComparatorEntry stockAttributeComparatorEntry = new StockAttributeComparatorEntry();

    //Stock Comparator Entry Tub
    private static final StockOrderComparatorEntryTub stockOrderComparatorTub =
            new StockOrderComparatorEntryTub();

    /**
     * Runs during static initialization when the shared instance is built; static fields
     * initialize in textual order, so the entry fields above must stay declared before the
     * instance field or they would be registered as null.
     */
    private StockOrderComparatorEntryTub(){
        addComparatorEntry(STOCK_DATE_COMPARATOR, stockDateComparatorEntry);

        addComparatorEntry(STOCK_QUANTITY_COMPARATOR, stockQuantityComparatorEntry);
        addComparatorEntry(STOCK_PEGGING_COMPARATOR, stockPeggingComparatorEntry);
        addComparatorEntry(STOCK_CLOSED_COMPARATOR, stockClosedOrderComparatorEntry);
        addComparatorEntry(STOCK_INFO_COMPARATOR, stockInfoComparatorEntry);

        addComparatorEntry(STOCK_INFINITE_COMPARATOR,stockInfiniteComparatorEntry);

        addComparatorEntry(STOCK_CODE_COMPARATOR, stockCodeComparatorEntry);
        addComparatorEntry(STOCK_QUANTITY_DESC_COMPARATOR,stockQuantityDescComparatorEntry);
        addComparatorEntry(STOCK_LIMIT_MATERIAL_HARD_INFINITE_COMPARATOR, limitMaterialHardInfiniteComparatorEntry);

        addComparatorEntry(STOCK_PRIORITY_COMPARATOR, stockPriorityComparatorEntry);
        addComparatorEntry(STOCK_ATTRIBUTE_COMPARATOR, stockAttributeComparatorEntry);
    }

    /**
     * Returns the instance created eagerly at class load, so every caller shares the same
     * registered entry objects and any state held in them.
     */
    public static synchronized StockOrderComparatorEntryTub getInstance() {
        return stockOrderComparatorTub;
    }

    /**
     * Concatenates the two lists into a fresh one, base entries first, giving pegging, infinite,
     * hard-infinite, attribute, date, quantity, priority, code.
     */
    public List<MultiLevelCompareRuleEntryAbstract<Stock>> getDefaultStockSequences() {
        List<MultiLevelCompareRuleEntryAbstract<Stock>> defaultStockOrderComparators = new ArrayList<>();
        defaultStockOrderComparators.addAll(getDefaultBaseStockOrderComparator());
        defaultStockOrderComparators.addAll(getDefaultStockOrderComparator());
        return defaultStockOrderComparators;
    }

    /**
     * Builds a new list on each call, so callers may reorder or extend it without touching the
     * registry; the entries themselves are the shared static instances.
     */
    public List<MultiLevelCompareRuleEntryAbstract<Stock>> getDefaultBaseStockOrderComparator(){
        List<MultiLevelCompareRuleEntryAbstract<Stock>> defaultBaseStockOrderComparators =
                new ArrayList<>();

        defaultBaseStockOrderComparators.add(getComparatorEntry(STOCK_PEGGING_COMPARATOR));
        defaultBaseStockOrderComparators.add(getComparatorEntry(STOCK_INFINITE_COMPARATOR));
        defaultBaseStockOrderComparators.add(getComparatorEntry(STOCK_LIMIT_MATERIAL_HARD_INFINITE_COMPARATOR));

        return defaultBaseStockOrderComparators;
    }

    /**
     * Same entries as the tail of getDefaultStockSequences, without the pegging and the two
     * infinite rules.
     */
    public List<MultiLevelCompareRuleEntryAbstract<Stock>> getDefaultStockOrderComparator() {
        List<MultiLevelCompareRuleEntryAbstract<Stock>> defaultStockOrderComparators =
                new ArrayList<>();

        defaultStockOrderComparators.add(getComparatorEntry(STOCK_ATTRIBUTE_COMPARATOR));
        defaultStockOrderComparators.add(getComparatorEntry(STOCK_DATE_COMPARATOR));
        defaultStockOrderComparators.add(getComparatorEntry(STOCK_QUANTITY_COMPARATOR));
        defaultStockOrderComparators.add(getComparatorEntry(STOCK_PRIORITY_COMPARATOR));
        defaultStockOrderComparators.add(getComparatorEntry(STOCK_CODE_COMPARATOR));

        return defaultStockOrderComparators;
    }

    /**
     * Differs from the default list by adding the nearest-to-consuming-date rule after the date
     * rule and both ascending and descending quantity rules, and by leaving out pegging and the
     * two infinite rules.
     */
    public Collection<MultiLevelCompareRuleEntryAbstract<Stock>> getStockSequencers() {
        List<MultiLevelCompareRuleEntryAbstract<Stock>> stockOrderComparators =
                new ArrayList<>();
        stockOrderComparators.add(getComparatorEntry(STOCK_ATTRIBUTE_COMPARATOR));
        stockOrderComparators.add(getComparatorEntry(STOCK_DATE_COMPARATOR));
        stockOrderComparators.add(getComparatorEntry(STOCK_CLOSED_COMPARATOR));
        stockOrderComparators.add(getComparatorEntry(STOCK_QUANTITY_COMPARATOR));
        stockOrderComparators.add(getComparatorEntry(STOCK_QUANTITY_DESC_COMPARATOR));
        stockOrderComparators.add(getComparatorEntry(STOCK_PRIORITY_COMPARATOR));
        stockOrderComparators.add(getComparatorEntry(STOCK_CODE_COMPARATOR));
        return stockOrderComparators;
    }

    /**
     * Orders stocks by closeness to the CONSUMING_DATE parameter, which is cast to LocalDateTime;
     * with no such parameter every pair ties.
     */
    public static class StockClosedOrderComparatorEntry
            extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = 4619873946176476733L;

        @Override
        public int compare(Stock si1, Stock si2, Map<String, Object> parameters) {
            if (si1 == si2) return 0;
            Object reqDateTimeObj = parameters.get(PARAMETER_CONSUMING_DATE);
            if (reqDateTimeObj == null)
                return 0;
            LocalDateTime reqDateTime = (LocalDateTime) reqDateTimeObj;
            LocalDateTime s1DateTime = si1.getDateTime();
            LocalDateTime s2DateTime = si2.getDateTime();

            // A stock dated exactly at the required time counts as at-or-after, so this branch
            // wins when both equal it. Example with required 10:00: stocks at 11:00 and 12:00 land
            // here and 11:00 sorts first; 09:00 and 08:00 land in the next branch and 09:00 sorts
            // first; 11:00 and 09:00 reach the last branch and 09:00 sorts first.
            if (!s1DateTime.isBefore(reqDateTime)
                    && !s2DateTime.isBefore(reqDateTime)) {
                return compareStock(si1, si2, 1); // both at or after the required time: earliest first
            } else if (!s1DateTime.isAfter(reqDateTime)
                    && !s2DateTime.isAfter(reqDateTime)) {
                return compareStock(si1, si2, -1); // both at or before the required time: latest first
            } else {
                // si1, si2 must not be equal to req_date
                if (s1DateTime.isAfter(reqDateTime))
                    return 1; // s1 is in future. s2 is first.
                else
                    return -1; // s2 is in future. s1 is first.
            }
        }

        /**
         * Compares by time, then by available quantity, scaling either result by multiplier so -1
         * reverses both. The final code comparison is not scaled, so stocks with equal time and
         * quantity stay in ascending code order in both directions. Example: multiplier -1 with
         * times 09:00 and 08:00 gives diff > 0, result 1, returned -1, so 09:00 comes first.
         */
        private int compareStock(Stock si1, Stock si2, int multiplier) {
            int result = 0;
            long diff = DateTimes.asMillis(si1.getDateTime())
                    - DateTimes.asMillis(si2.getDateTime());
            if (diff > 0)
                result = 1;
            if (diff < 0)
                result = -1;
            if (result != 0)
                return result * multiplier;

            // Only the sign of the difference is used, so its size and any rounding in the
            // subtraction do not matter unless the two quantities are nearly equal.
            double qtyDiff = si1.getAvailableQuantity() - si2.getAvailableQuantity();
            if (qtyDiff > 0)
                result = 1;
            if (qtyDiff < 0)
                result = -1;
            if (result != 0)
                return result * multiplier;

            return si1.getCode().compareTo(si2.getCode());
        }
    }

    /**
     * Ascending by available quantity; Double.compare places NaN after every number and ranks -0.0
     * below 0.0.
     */
    public static class StockQuantityComparatorEntry
            extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = 860655798377803147L;

        @Override
        public int compare(Stock si1, Stock si2, Map<String, Object> parameters) {
            if (si1 == si2)
                return 0;

            double s1Qty = si1.getAvailableQuantity();
            double s2Qty = si2.getAvailableQuantity();
            return Double.compare(s1Qty, s2Qty);
        }
    }

    /**
     * Reuses the ascending quantity compare unchanged; the only difference is the inherited
     * setDescending call made in the constructor.
     */
    public static class StockQuantityDescComparatorEntry extends StockQuantityComparatorEntry {

        private static final long serialVersionUID = -3675835309120803122L;

        public StockQuantityDescComparatorEntry() {
            setDescending();
        }
    }

    /**
     * Stocks for which isAssigned(workOrder) is true come before those for which it is false;
     * equal flags tie, and a missing WORK_ORDER parameter makes every pair tie.
     */
    public static class StockPeggingComparatorEntry
            extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = -357919224384413813L;

        @Override
        public int compare(Stock stock1, Stock stock2, Map<String, Object> parameters) {
            if (stock1 == stock2)
                return 0;

            Object workOrderObj = parameters.get(PARAMETER_WORK_ORDER);
            if (workOrderObj == null) {
                return 0;
            }
            WorkOrder workOrder = (WorkOrder) workOrderObj;

            boolean flagForStock1 = stock1.isAssigned(workOrder);

            boolean flagForStock2 = stock2.isAssigned(workOrder);

            if (flagForStock1 && flagForStock2 || !flagForStock1 && !flagForStock2) {
                return 0;
            } else if (flagForStock1) {
                return -1;
            } else {
                // stock2
                return 1;
            }
        }

    }

    /**
     * Uses equals, not identity, for the early tie. A stock that is both limit-material and
     * hard-infinite sorts ahead of any other; two such stocks, or two that are not, tie.
     */
    public static class LimitMaterialHardInfiniteComparatorEntry
            extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = -8339097675542003517L;

        @Override
        public int compare(Stock si1, Stock si2, Map<String, Object> parameters) {
            if (si1.equals(si2))
                return 0;
            // a hard-infinite limit material stock comes before the other one
            if (si1.isLimitMaterialStock() && si1.isHardInfinite()) {
                return (si2.isLimitMaterialStock() && si2.isHardInfinite()) ? 0 : -1;
            } else if (si2.isLimitMaterialStock() && si2.isHardInfinite()) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Ascending by DateTimes.asMillis of each stock's date-time, comparing the two longs directly
     * rather than subtracting them.
     */
    public static class StockDateComparatorEntry
            extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = -8339097675542003517L;

        @Override
        public int compare(Stock si1, Stock si2, Map<String, Object> parameters) {
            if (si1.equals(si2))
                return 0;

            long s1Time = DateTimes.asMillis(si1.getDateTime());

            long s2Time = DateTimes.asMillis(si2.getDateTime());
            if (s1Time > s2Time)
                return 1;

            if (s1Time < s2Time)
                return -1;

            return 0;
        }

    }

    /**
     * Uses the inherited date ordering as the first key, then the shared quantity and code
     * entries, giving a full date, quantity, code order that needs no parameters.
     */
    public static class StockInfoComparatorEntry
            extends StockDateComparatorEntry {

        private static final long serialVersionUID = -8913028628933605094L;

        @Override
        public int compare(Stock si1, Stock si2, Map<String, Object> parameters) {
            int diff = super.compare(si1, si2, parameters);
            if (diff != 0)
                return diff;

            diff = stockQuantityComparatorEntry.compare(si1, si2, parameters);
            if (diff != 0)
                return diff;

            return stockCodeComparatorEntry.compare(si1, si2, parameters);
        }

    }

    /**
     * Natural compareTo order of the stock codes; it is the last tie-breaker in both the default
     * and sequencer lists.
     */
    public static class StockCodeComparatorEntry
            extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = 1500770355872740578L;

        @Override
        public int compare(Stock si1, Stock si2, Map<String, Object> parameters) {
            return si1.getCode().compareTo(si2.getCode());
        }

    }

    /**
     * Lower getPriority values sort first.
     */
    public static class StockPriorityComparatorEntry extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = -3254025379495773512L;

        @Override
        public int compare(Stock t1, Stock t2, Map<String, Object> parameters) {
            int priority1 = t1.getPriority();
            int priority2 = t2.getPriority();

            if (priority1 > priority2) {
                return 1;
            } else if (priority1 < priority2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Extends the date rule but overrides compare entirely, so dates play no part here. Only
     * soft-infinite stocks (infinite but not hard-infinite) are marked, and they go after all
     * others. Hard-infinite stocks rank as finite here, which leaves their placement to the
     * hard-infinite rule.
     */
    public static class StockInfiniteComparatorEntry
            extends StockDateComparatorEntry {

        private static final long serialVersionUID = -8913028628254564597L;

        @Override
        public int compare(Stock si1, Stock si2, Map<String, Object> parameters) {

            boolean infinite1 = si1.isInfinite() && !si1.isHardInfinite();
            boolean infinite2 = si2.isInfinite() && !si2.isHardInfinite();

            if (infinite1 && !infinite2) {
                return 1;
            } else if (!infinite1 && infinite2) {
                return -1;
            } else {
                return 0;
            }
        }

    }

    public static class StockAttributeComparatorEntry extends MultiLevelCompareRuleEntryAbstract<Stock> {

        private static final long serialVersionUID = 821014248757864170L;

        @Override
        public int compare(Stock stock1, Stock stock2, Map<String, Object> parameters) {
            if (stock1 == stock2)
                return 0;

            Object workOrderObj = parameters.get(PARAMETER_WORK_ORDER);
            if (workOrderObj == null) {
                return 0;
            }
            WorkOrder workOrder = (WorkOrder) workOrderObj;

            List<ItemAttributeEntry> requiredAttributes = workOrder.getRequiredItemAttributes(
                    "ALL");

            if (requiredAttributes == null) {
                return 0;
            }

            return 0;
        }

        private Comparable<Object> getAttributeValue(Stock stock, String attributeId) {
            ItemAttributeEntry producingAttributeEntry1 = stock.getProducingItemAttribute(
                    "ALL", attributeId);
            if (producingAttributeEntry1 != null) {
                return producingAttributeEntry1.getValue();
            }
            return null;
        }
    }
}
