/*
 * Decides whether an activity can get the material and intermediate-item stock it needs by
 * reserving stock, and records what it finds in the activity's ActivityInformationStorage.
 * buildActivityBaseInformation is the entry point: it first tries finished-product stock, then
 * reserves materials for the activity, then walks each previous line of ActivityBridges and
 * reserves item or material stock for bridge activities that are not alive. All reservations made
 * during one call share one ReservationStocksWrapper, and usable-stock providers and
 * needed-quantity lists are cached per activity in the storage. getItemProviderAvailableDate later
 * reads the dated previous lines stored by that call to find the earliest start.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderCandidateSet;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EventBasedBridge를 활용하여 ActivityReady에 대해 판단하는 클래스
 *
 */
public class ActivityReadinessInspector {

    private static final Logger log = LoggerFactory.getLogger(ActivityReadinessInspector.class);
    /**
     * Single shared instance; the class keeps no per-call fields, so all state lives in the
     * ActivityInformationStorage objects passed around.
     */
    private static final ActivityReadinessInspector activityReadinessInspector = new ActivityReadinessInspector();

    public static synchronized ActivityReadinessInspector getInstance() {
        return activityReadinessInspector;
    }

    /**
     * One stock need: either one inventory with a needed quantity, or a group of alternative
     * inventories (the keys of a consumption-rate map) with a group id and that same quantity.
     */
    private static final class Inventories {

        /**
         * Single-inventory form; group fields stay null, so getInventories returns null and
         * isSingle is true.
         */
        public Inventories(Inventory inventory, double qty) {
            this.inventory = inventory;
            this.neededQty = qty;
            this.inventories = null;
            this.materialGroupId = null;
            this.consumingRate = null;
        }

        /**
         * Group form; the inventory set is the key set of the rate map, so a map with exactly one
         * key still counts as single.
         */
        public Inventories(ProviderGeneratorAbstract.ItemConsumptionsData itemConsumptionInfo, double quantity) {
            this.neededQty = quantity;
            this.consumingRate = itemConsumptionInfo.getInventoryRate();
            this.inventories = consumingRate.keySet();
            this.materialGroupId = itemConsumptionInfo.getGroupId();
            this.inventory = null;
        }

        private final Inventory inventory;
        private final Set<Inventory> inventories;
        private final double neededQty;
        private final String materialGroupId;
        private final Map<Inventory, Double> consumingRate;

        /**
         * Empty means neither form holds anything, e.g. a group built from an empty rate map;
         * supplyItems treats that as a failed supply.
         */
        public boolean isEmpty() {
            return inventory == null && (inventories == null || inventories.isEmpty());
        }

        /**
         * Returns null for the single form, so callers choose between this and getInventory by
         * checking isSingle first.
         */
        public Set<Inventory> getInventories() {
            if (inventory != null) {
                return null;
            }
            return inventories;
        }

        /**
         * For a one-member group this returns that member, which lets single and group needs with
         * one inventory share the per-inventory reservation and provider paths.
         */
        public Inventory getInventory() {
            if (inventory != null)
                return inventory;
            else if (isAlternateSingle())
                return inventories.iterator().next();
            else
                return null;
        }

        public boolean isSingle() {
            return (inventory != null && (inventories == null || inventories.isEmpty())) || isAlternateSingle();
        }

        private boolean isAlternateSingle() {
            return inventory == null && inventories != null && inventories.size() == 1;
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            if (inventories != null && !inventories.isEmpty()) {
                buffer.append(consumingRate.toString());
            }
            if (inventory != null) {
                buffer.append(inventory);
            }
            buffer.append(", neededQty :");
            buffer.append(neededQty);
            return buffer.toString();
        }

        /**
         * Hash and equality use only the inventory fields, not neededQty, so a HashSet keeps only
         * the first need added for a given inventory or group and ignores later ones with other
         * quantities.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((inventory == null) ? 0 : inventory.hashCode());
            result = prime * result + ((inventories == null) ? 0 : inventories.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Inventories other = (Inventories) obj;
            if (inventory == null) {
                if (other.inventory != null)
                    return false;
            } else if (!inventory.equals(other.inventory))
                return false;
            if (inventories == null) {
                return other.inventories == null;
            } else
                return inventories.equals(other.inventories);
        }

        public double getNeededQty() {
            return neededQty;
        }

        public String getMaterialGroupId() {
            return materialGroupId;
        }

        public Map<Inventory, Double> getConsumingRate() {
            return consumingRate;
        }

    }

    /**
     * Reserves one need; a zero quantity counts as supplied without touching any reservation.
     */
    private boolean supplyItems(ItemConsumer itemConsumer, Inventories neededItems, ReservationStocksWrapper reservationStockWrapper, Activity eventReceiveActivity, ActivityInformationStorage informationStorage) {
        if (neededItems == null || neededItems.isEmpty()) {
            return false;
        }
        double qty = neededItems.getNeededQty();
        if (qty == 0)
            return true;
        return reserveStocks(itemConsumer, neededItems, qty, reservationStockWrapper, eventReceiveActivity, informationStorage);
    }

    /**
     * All needs in the set must be supplied; it stops at the first failure, and an empty set
     * counts as supplied.
     */
    private boolean supplyItems(ItemConsumer itemConsumer, Set<Inventories> neededItems, ReservationStocksWrapper reservationStocksWrapper, Activity eventReceiveActivity, ActivityInformationStorage informationStorage) {
        if (neededItems == null) {
            return false;
        }
        for (Inventories items : neededItems) {
            boolean supplyItems = supplyItems(itemConsumer, items, reservationStocksWrapper, eventReceiveActivity, informationStorage);
            if (!supplyItems) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reuses or rebuilds a reservation for the need, excluding stock that other reservations
     * already hold, and returns whether usable stock was found.
     */
    private boolean reserveStocks(ItemConsumer itemConsumer, Inventories items, double qty, ReservationStocksWrapper reservationStocksWrapper, Activity eventReceiveActivity, ActivityInformationStorage informationStorage) {
        boolean single = items.isSingle();
        // Single needs are keyed by inventory and group needs by their inventory set in the shared
        // wrapper.
        ReservationStocks reservationStocks = single ? reservationStocksWrapper.getStableReservationStocks(items.getInventory()) : reservationStocksWrapper.getStableReservationStocks(items.getInventories());
        if (reservationStocks != null) {
            SupplyResult supplyResult = reservationStocks.hasEnoughStocks(itemConsumer, qty);
            // Short and Enough settle the answer from the existing reservation alone; any other
            // result such as Insufficient keeps the reservation so it is topped up below.
            if (supplyResult == SupplyResult.Short) {
                return false;
            } else if (supplyResult == SupplyResult.Enough) {
                return true;
            } else if (supplyResult == SupplyResult.Fail) {
                // A failed reservation is unregistered and dropped so a fresh one is built and
                // registered below.
                if (single)
                    reservationStocksWrapper.remove(items.getInventory());
                else
                    reservationStocksWrapper.remove(items.getInventories());
                reservationStocks.remove();
                reservationStocks = null;
            }
        }

        Map<Stock, Number> reservedStocks;
        EventBasedReservedStockChecker eventBasedReservedStockChecker = EventBasedReservedStockChecker.getEBPReservedStockChecker();
        // The cast requires the event-receiving activity to implement
        // SimulationStatusChangeListener; otherwise a ClassCastException is thrown here.
        String[] keys = eventBasedReservedStockChecker.getKeys((SimulationStatusChangeListener) eventReceiveActivity);
        reservedStocks = eventBasedReservedStockChecker.getReservedStocks(keys);
        if (reservedStocks == null)
            reservedStocks = new HashMap<>();

        // Stock held by related reservations is summed per stock into the reserved map, e.g. {A:2}
        // from the checker plus {A:3, B:1} from one reservation gives {A:5.0, B:1}.
        Collection<ReservationStocks> reservationStocksCollection = single ? reservationStocksWrapper.getStableRelativeReservationStocks(items.getInventory()) : reservationStocksWrapper.getStableRelativeReservationStocks(items.getInventories());
        for (ReservationStocks each : reservationStocksCollection) {
            Map<Stock, Number> stocks = each.getStocks();
            reservedStocks = unionSum(reservedStocks, stocks);
        }

        // The provider receives the needed quantity and the reserved map; a null result means no
        // usable stock was found.
        EventBasedUsableStockProvider usableStockProvider = getUsableStockProvider(itemConsumer, items, informationStorage);
        Map<Stock, Number> usableStocks = usableStockProvider.getUsableStocks(qty, reservedStocks);
        // An existing reservation gains the stocks for this consumer or, when none were found,
        // drops the consumer.
        if (reservationStocks != null) {
            if (usableStocks != null) {
                reservationStocks.addStock(usableStocks, itemConsumer);
            } else {
                reservationStocks.remove(itemConsumer);
            }
        } else {
            // A new reservation is registered even when usableStocks is null, so later calls find
            // it and ask hasEnoughStocks.
            if (single) {
                reservationStocksWrapper.register(items.getInventory(), new ReservationStocks(items.getInventory(), usableStocks, itemConsumer, eventReceiveActivity));
            } else {
                assert items.getInventories() != null;
                reservationStocksWrapper.register(items.getInventories(), items.getMaterialGroupId(), new MultiItemReservationStocks(items.getInventories(), items.getConsumingRate(), usableStocks, itemConsumer, eventReceiveActivity));
            }
        }
        // When nothing usable was found, debug logging names each related reservation that already
        // holds the item.
        if (usableStocks == null) {
            if (log.isDebugEnabled() && !reservationStocksCollection.isEmpty()) {
                String item;
                for (ReservationStocks reservationStock : reservationStocksCollection) {
                    if (single) {
                        item = Objects.requireNonNull(items.getInventory()).toString();
                    } else {
                        assert items.getInventories() != null;
                        item = items.getInventories().toString();
                    }
                    log.debug("{itemConsumer[" + itemConsumer + "] - item : " + item + ", neededQty : " + qty + "} - already reserved by : " + reservationStock.toString());
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Results of ReservationStocks.hasEnoughStocks as handled in reserveStocks.
     */
    public enum SupplyResult {
        Enough, Short, Fail, Insufficient
    }

    /**
     * Activities of one previous line, with a default base date plus optional per-activity
     * overrides used by getItemProviderAvailableDate.
     */
    public static class BaseDatedActivityList extends java.util.ArrayList<Activity> {
        private static final long serialVersionUID = -5149563212936324166L;

        private final LocalDateTime baseDateTime;

        private final Map<Activity, LocalDateTime> baseDateTimes = new java.util.HashMap<>();

        public BaseDatedActivityList(LocalDateTime baseDateTime) {
            this.baseDateTime = baseDateTime;
        }

        /**
         * Uses containsKey, so an override stored as null is returned as null rather than falling
         * back to the default.
         */
        public LocalDateTime getBaseDateTime(Activity act) {
            if (baseDateTimes.containsKey(act)) {
                return baseDateTimes.get(act);
            }
            return this.baseDateTime;
        }

        public void setBaseDateTime(Activity act, LocalDateTime baseDateTime) {
            baseDateTimes.put(act, baseDateTime);
        }
    }

    /**
     * Providers are created lazily and cached per inventory in the given storage, so repeated
     * checks reuse one provider.
     */
    private EventBasedUsableStockProvider getUsableStockProvider(ItemConsumer itemConsumer, Inventory inventory, ActivityInformationStorage informationStorage) {
        EventBasedUsableStockProvider usableStockProvider = informationStorage.getUsableStockProvider(inventory);
        if (usableStockProvider == null) {
            usableStockProvider = new EventBasedUsableStockProvider(itemConsumer, inventory);
            informationStorage.setUsableStockProvider(inventory, usableStockProvider);
        }
        return usableStockProvider;
    }

    /**
     * Single needs delegate to the per-inventory cache; groups get a multi-item provider cached by
     * their inventory set.
     */
    private EventBasedUsableStockProvider getUsableStockProvider(ItemConsumer itemConsumer, Inventories items, ActivityInformationStorage informationStorage) {
        boolean single = items.isSingle();
        if (single)
            return getUsableStockProvider(itemConsumer, items.getInventory(), informationStorage);

        EventBasedMultiItemUsableStockProvider usableStockProvider = informationStorage.getUsableStockProvider(items.getInventories());
        if (usableStockProvider == null) {
            usableStockProvider = new EventBasedMultiItemUsableStockProvider(itemConsumer, items.getInventories(), items.getConsumingRate());
            informationStorage.setUsableStockProvider(items.getInventories(), usableStockProvider);
        }
        return usableStockProvider;
    }

    /**
     * Latest base date across the activity's previous lines, starting from the plan start and
     * cached in the storage.
     */
    public LocalDateTime getItemProviderAvailableDate(Activity activity) {
        ActivityInformationStorage informationStorage = activity.getInformationStorage();
        LocalDateTime availableDateTime = informationStorage.getPrevItemProviderAvailableDateTime();
        if (availableDateTime != null) {
            return availableDateTime;
        }
        // Without stored lines the plan start is returned without caching, so the lookup repeats
        // next time.
        availableDateTime = activity.getModelManager().getPlanStartDateTime();
        List<BaseDatedActivityList> preActivities = informationStorage.getNeedSchedulePreviousNonEBPTargetActivities();
        if (preActivities == null || preActivities.isEmpty()) {
            return availableDateTime;
        }

        // Takes the maximum, e.g. plan start 08:00 with lines dated 09:00 and 07:30 gives 09:00.
        for (BaseDatedActivityList line : preActivities) {
            LocalDateTime availableMaxDateTimeForLine = line.getBaseDateTime(activity);
            availableDateTime = DateTimes.max(availableDateTime, availableMaxDateTimeForLine);
            // DateTimes.MAX cannot be exceeded, so the remaining lines are skipped.
            if (availableDateTime.equals(DateTimes.MAX))
                break;
        }
        informationStorage.setPrevItemProviderAvailableDateTime(availableDateTime);
        return availableDateTime;
    }

    /**
     * Returns a new map copied from sum with each quantity of present added to it; neither
     * argument map is changed, and added values become doubles.
     */
    public static Map<Stock, Number> unionSum(Map<Stock, Number> present, Map<Stock, Number> sum) {
        Map<Stock, Number> sumInfo = new HashMap<>(sum);
        for (Map.Entry<Stock, Number> entry : present.entrySet()) {
            Stock stock = entry.getKey();
            double qty = entry.getValue().doubleValue();

            Number sumQty = sumInfo.get(stock);
            if (sumQty != null) {
                sumInfo.put(stock, Numbers.add(sumQty.doubleValue(), qty));
            } else {
                sumInfo.put(stock, qty);
            }
        }
        return sumInfo;
    }

    /**
     * Builds the alternative sets of material needs for an activity; supplying any one whole set
     * is enough, so alive activities need nothing.
     */
    private Collection<Set<Inventories>> getNeededMaterialItemQty(Activity activity) {
        if (activity.isAlive())
            return Collections.emptyList();
        ActivityInformationStorage informationStorage = activity.getInformationStorage();

        // A cached non-empty list is reused; an empty result is never cached and is rebuilt on
        // each call.
        Collection<Set<Inventories>> info = informationStorage.getNeededItemQuantities().getInventoriesQty();
        if (info != null && !info.isEmpty()) {
            return info;
        }

        // Starts from one empty alternative that the providers below extend.
        List<Set<Inventories>> result = new ArrayList<>();
        result.add(new HashSet<>());
        Set<ProviderGeneratorAbstract.ItemConsumptionsData> tempSet = new HashSet<>();
        boolean hasData = false;
        for (ItemProvider sourceIp : activity.getSourceItemProviders()) {
            // An exclusive-consume candidate set multiplies the alternatives: each current set is
            // copied once per traced provider, e.g. 2 sets and 3 traced providers give 6 sets, and
            // an empty trace leaves no sets.
            if (sourceIp instanceof ItemProviderCandidateSet
                    && ((ItemProviderCandidateSet) sourceIp).isExclusiveConsume()) {
                List<? extends ItemProvider> traceItemProviders = sourceIp.traceItemProviders();
                List<Set<Inventories>> localResult = new ArrayList<>();
                // Only non-alive, finite, material stock providers count as needs, here and in the
                // branch below.
                for (Set<Inventories> each : result) {
                    for (ItemProvider eachItemProvider : traceItemProviders) {
                        Set<Inventories> localSet = new HashSet<>(each);
                        List<MultiStockProvider> activeMultiStockProviders = eachItemProvider.getActiveMultiStockProviders();
                        for (MultiStockProvider msc : activeMultiStockProviders) {
                            if (msc.isAlive())
                                continue;
                            Inventory inventory = msc.getInventory();
                            if (inventory.isInfiniteMaterial())
                                continue;
                            if (!inventory.getItemType().isMaterial())
                                continue;
                            localSet.add(new Inventories(msc.getInventory(), msc.getQuantity()));
                        }
                        localResult.add(localSet);
                        // Marks data found even when the copied set gained no new need.
                        hasData = true;
                    }
                }
                result = localResult;
            } else {
                // Ordinary providers add their needs to every current alternative.
                for (MultiStockProvider msc : sourceIp.getActiveMultiStockProviders()) {
                    if (msc.isAlive())
                        continue;
                    Inventory inventory = msc.getInventory();
                    if (inventory.isInfiniteMaterial())
                        continue;
                    if (!inventory.getItemType().isMaterial())
                        continue;
                    // Fixed-quantity providers add their own quantity; quantity-variable ones
                    // share one consumption record, added once with the activity's quantity.
                    if (!msc.isQuantityVariable()) {
                        for (Set<Inventories> each : result) {
                            each.add(new Inventories(msc.getInventory(), msc.getQuantity()));
                            hasData = true;
                        }
                    } else {
                        // The cast relies on isQuantityVariable being true only for
                        // QuantityVariableMultiStockProvider instances.
                        ProviderGeneratorAbstract.ItemConsumptionsData itemConsumptionInfo = ((QuantityVariableMultiStockProvider) msc).getItemConsumptionInfo();
                        if (!tempSet.contains(itemConsumptionInfo)) {
                            tempSet.add(itemConsumptionInfo);
                            double quantity = activity.getQuantity();
                            Inventories items = new Inventories(itemConsumptionInfo, quantity);
                            for (Set<Inventories> each : result) {
                                each.add(items);
                                hasData = true;
                            }
                        }
                    }
                }
            }
        }
        // With no needs found, an empty list tells processMaterialStocks that nothing must be
        // reserved.
        if (!hasData)
            return Collections.emptyList();

        informationStorage.getNeededItemQuantities().setInventoriesQty(result);
        return result;
    }

    /**
     * Per-activity holder for the cached alternative sets built by getNeededMaterialItemQty.
     */
    public static final class InventoriesQtyHolder {
        private Collection<Set<Inventories>> inventoriesQty = null;

        public void setInventoriesQty(Collection<Set<Inventories>> inventoriesQty) {
            this.inventoriesQty = inventoriesQty;
        }

        public Collection<Set<Inventories>> getInventoriesQty() {
            return inventoriesQty;
        }
    }

    /**
     * Returns false when the activity or a required previous activity cannot be supplied; on
     * success the storage holds the reservations, hold dates, dated previous lines and the bridges
     * using stock.
     */
    public boolean buildActivityBaseInformation(Activity activity) {
        ActivityInformationStorage informationStorage = activity.getInformationStorage();
        List<ActivityBridge> enoughStockBridges = new ArrayList<>();
        // A first activity that makes the work order's own inventory is satisfied by
        // finished-product stock alone, skipping material checks and previous lines.
        if (!informationStorage.hasPreviousScheduledActivity() && activity.getInventory().equals(activity.getWorkOrder().getInventory())) {
            if (processOrderProductStocks(activity)) {
                enoughStockBridges.add(EventBasedModelUtils.getLinkTargetActivity(activity).getActivityBridge());
                informationStorage.setActivityBridgesUsingStocks(enoughStockBridges);
                return true;
            }
        }
        List<BaseDatedActivityList> preActivityLineInfos = new ArrayList<>();
        List<List<ActivityBridge>> preLines = informationStorage.getPrevLines();
        informationStorage.clearNeedSchedulePreviousNonEBPTargetActivities();
        // The wrapper from an earlier call is reused so its reservations can be checked and topped
        // up instead of reserved twice.
        ReservationStocksWrapper reservationStockWrapper = informationStorage.getReservationStockWrapper();
        if (reservationStockWrapper == null)
            reservationStockWrapper = new ReservationStocksWrapper();

        Map<Activity, LocalDateTime> resultActivityHoldStockMaxDateTimeInfo = new HashMap<>();
        // The activity's own materials come first; on failure it returns before the wrapper and
        // other results are stored.
        boolean success = processMaterialStocks(activity, reservationStockWrapper, activity);
        if (!success)
            return false;
        informationStorage.setReservationStockWrapper(reservationStockWrapper);
        informationStorage.setNeedSchedulePreviousNonEBPTargetActivities(preActivityLineInfos);
        informationStorage.setHoldStockMaxDateTimes(resultActivityHoldStockMaxDateTimeInfo);


        // DateTimes.MIN means no alive stock provider, so no hold date is recorded.
        LocalDateTime stockDateTime = getAlreadyHoldingStocksDateTime(activity);
        if (!stockDateTime.equals(DateTimes.MIN)) {
            resultActivityHoldStockMaxDateTimeInfo.put(activity, stockDateTime);
        }


        if (preLines.isEmpty()) {
            return true;
        }

        LocalDateTime planStartDateTime = activity.getModelManager().getPlanStartDateTime();
        // Each line is walked until a bridge settles it: item stock found, or an alive activity
        // that supplies a date.
        for (List<ActivityBridge> preLine : preLines) {
            BaseDatedActivityList preActivityLine = new ActivityReadinessInspector.BaseDatedActivityList(planStartDateTime);
            for (ActivityBridge bridge : preLine) {
                Activity bridgeActivity = bridge.getActivity();
                if (!bridgeActivity.isAlive()) {
                    // A dummy bridge that is not alive fails the whole check.
                    if (bridge.isDummyActivityBridge()) {
                        return false;
                    }
                    stockDateTime = getAlreadyHoldingStocksDateTime(bridgeActivity);
                    if (!stockDateTime.equals(DateTimes.MIN)) {
                        resultActivityHoldStockMaxDateTimeInfo.put(bridgeActivity, stockDateTime);
                    }
                    ActivityInformationStorage preInformationStorage = bridgeActivity.getInformationStorage();
                    // A bridge activity with no earlier scheduled activity may be covered by stock
                    // of its output item, which ends this line.
                    if (!preInformationStorage.hasPreviousScheduledActivity()) {
                        success = processItemStocks(bridge, reservationStockWrapper, activity);
                        if (success) {
                            enoughStockBridges.add(bridge);
                            break;
                        }
                    }

                    // An event-based target that is not alive and not covered by item stock cannot
                    // be planned here, so the check fails.
                    if (bridgeActivity.isEventBasedTarget()) {
                        return false;
                    }

                    success = processMaterialStocks(bridgeActivity, reservationStockWrapper, activity);
                    if (!success)
                        return false;
                    // Inserting at index 0 leaves the line's activities in reverse of the order
                    // they were walked.
                    preActivityLine.add(0, bridgeActivity);
                } else {

                    // An alive bridge activity gives the date its transfer batch makes output
                    // available, per bundle entry or for the activity alone.
                    if (activity.isBundledActivity()) {
                        for (Activity each : activity.getActivityBundle().getActivityEntries()) {
                            LocalDateTime availableDateTime = bridgeActivity.getAvailableDateByTransferBatch(each, each.getBor());
                            preActivityLine.setBaseDateTime(each, availableDateTime);
                        }
                    } else {
                        LocalDateTime availableDateTime = bridgeActivity.getAvailableDateByTransferBatch(activity, activity.getBor());
                        preActivityLine.setBaseDateTime(activity, availableDateTime);
                    }
                    break;
                }
            }
            preActivityLineInfos.add(preActivityLine);
        }
        informationStorage.setActivityBridgesUsingStocks(enoughStockBridges);
        return true;
    }

    /**
     * Latest available date of the alive stock providers feeding the activity, or DateTimes.MIN
     * when there are none.
     */
    private LocalDateTime getAlreadyHoldingStocksDateTime(Activity activity) {
        LocalDateTime stockDateTime = DateTimes.MIN;
        for (ItemProvider ip : activity.getSourceItemProviders()) {
            List<MultiStockProvider> activeMultiStockProviders = ip.getActiveMultiStockProviders();
            for (MultiStockProvider msc : activeMultiStockProviders) {
                if (msc.isAlive()) {

                    stockDateTime = DateTimes.max(stockDateTime, msc.getAvailableDateTime());
                }
            }
        }
        return stockDateTime;
    }

    /**
     * Reserves the bridge's output item in the shared wrapper, using the bridge activity's storage
     * for provider caching.
     */
    private boolean processItemStocks(ActivityBridge bridge, ReservationStocksWrapper reservationStockWrapper, Activity eventReceiveActivity) {
        Inventory bridgeInventory = bridge.getInventory();
        // The work order's own inventory is handled by processOrderProductStocks, not as an
        // intermediate item.
        if (bridgeInventory.equals(bridge.getWorkOrder().getInventory()))
            return false;

        ActivityInformationStorage informationStorage = bridge.getActivity().getInformationStorage();
        return supplyItems(bridge.getItemConsumer(), new Inventories(bridgeInventory, bridge.getQuantity()), reservationStockWrapper, eventReceiveActivity, informationStorage);
    }

    /**
     * Looks for finished-product stock for the activity's quantity and attaches the result to its
     * bridge.
     */
    private boolean processOrderProductStocks(Activity activity) {
        Inventory inventory = activity.getInventory();
        if (!inventory.equals(activity.getWorkOrder().getInventory()))
            return false;

        ActivityInformationStorage informationStorage = activity.getInformationStorage();
        EventBasedUsableStockProvider usableStockProvider = getUsableStockProvider(EventBasedModelUtils.getLinkTargetActivity(activity).getActivityBridge().getItemConsumer(), inventory, informationStorage);
        // Passes no reserved map, so no other reservations are excluded here.
        Map<Stock, Number> usableStocks = usableStockProvider.getUsableStocks(activity.getQuantity(), null);

        // The reservation is attached to the bridge even when usableStocks is null; only the
        // return value reports success.
        ReservationStocks reservationStock = new ReservationStocks(inventory, usableStocks, activity, activity);
        activity.getActivityBridge().setReservationStocks(reservationStock);
        return usableStocks != null;
    }



    /**
     * Tries the alternative material sets in order and stops at the first one fully supplied.
     */
    private boolean processMaterialStocks(Activity activity, ReservationStocksWrapper reservationStocksWrapper, Activity eventReceiveActivity) {
        ActivityInformationStorage preInformationStorage = activity.getInformationStorage();

        Collection<Set<Inventories>> neededMaterialsList = getNeededMaterialItemQty(activity);

        if (!neededMaterialsList.isEmpty()) {
            // Reservations made by a failing set stay in the wrapper while the next set is tried.
            for (Set<Inventories> neededMaterials : neededMaterialsList) {
                boolean checkEnoughMaterial = supplyItems(activity, neededMaterials, reservationStocksWrapper, eventReceiveActivity, preInformationStorage);
                if (checkEnoughMaterial)
                    return true;
            }
            // Only when every alternative fails is the activity marked as failed for material
            // shortage.
            preInformationStorage.setToFail(true, "MATERIAL_SHORT");
            return false;
        }
        return true;
    }
}
