/*
 * Builds the ways a requirement of qty for one consumption (a master inventory plus any
 * alternates) can be drawn from supply, as per-inventory quantity lists. The constructor picks a
 * pattern supplier from the work order's settings, limited by whether there are alternates or a
 * material. getItemUsingPatterns lazily registers one supply per inventory (per component for
 * assembled system models), builds total, pegged and unpegged time profiles shifted by each
 * supply's maximum usage, and passes them to the supplier. It then pads every result with the
 * master and turns it into deduplicated ItemUsingPattern objects. isEnoughSupply reuses these
 * profiles unshifted and with minimum usage.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.EventBasedUsableStockProvider;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplier;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplierTub;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract.ItemConsumptions;
import com.telnorio.t3series.fp.processor.ProviderGeneratorAbstract.ItemConsumptionsData;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class InventoryInspectorAbstract {
    private static final Logger log = LoggerFactory.getLogger(InventoryInspectorAbstract.class);
    private final ItemConsumer itemConsumer;
    private final double qty;
    private InventoryUsingPatternSupplier supplier;
    private final ItemConsumptions itemConsumptions;
    /**
     * Keyed by the consumption's inventories, except that an assembled system model is replaced by
     * its actual component inventories; filled once by makeBasicItemProfiles and read by
     * getSupplier, getAdjustValues and getItemProfiles.
     */
    private final Map<Inventory, ItemSupplyAbstract<?>> itemSupplies = new HashMap<>();

    // 품목의 AbstractSupplier 최소 소요량 캐싱값
    private final Map<Inventory, Double> minUsingQuantityCachingValues = new HashMap<>();

    // 품목의 AbstractSupplier 최대 소요량 캐싱값
    private final Map<Inventory, Double> maxUsingQuantityCachingValues = new HashMap<>();

    // InventoryInspector 생성
    public InventoryInspectorAbstract(final ItemConsumer itemConsumer, final ItemConsumptions itemConsumptions,
                                      final double qty) {

        // These three fields must be set before the supplier lookup below, which reads
        // itemConsumptions and itemConsumer.
        this.itemConsumer = itemConsumer;
        this.qty = qty;
        this.itemConsumptions = itemConsumptions;
        // findInventoryAvailabilityOffer is protected, so a subclass override runs here before the
        // subclass's own field initializers and constructor body, and can rely only on the fields
        // set above.
        setInventoryUsingPatternSupplier(findInventoryAvailabilityOffer());
    }

    /**
     * @return ItemConsumptions
     */
    protected ItemConsumptions getItemConsumptions() {
        return itemConsumptions;
    }

    protected ItemConsumer getItemConsumer() {
        return itemConsumer;
    }

    protected double getQty() {
        return qty;
    }

    // 품목의 소요패턴 제공자를 등록한다.
    void setInventoryUsingPatternSupplier(final InventoryUsingPatternSupplier offer) {

        // Three cases: several inventories take an alternative-type offer or else the default
        // alternative supplier; a single material always gets the SUPPLIER_MEET_REQUIRED_QTY entry
        // whatever was offered; any other single inventory takes a non-alternative offer or else
        // the default supplier.
        InventoryUsingPatternSupplierTub instance = InventoryUsingPatternSupplierTub.getInstance();
        if (itemConsumptions.getInventories().size() > 1) { // 대체품목
            boolean isAltMaterialSupplier = true;
            if (offer != null && instance.isSupplierTypeMatched(isAltMaterialSupplier, offer)) {
                supplier = offer;
            } else {
                supplier = instance.getDefaultAltMaterialSupplier();
            }
        } else {
            // The default is set first and overwritten below when the material entry or a matching
            // offer applies.
            supplier = instance.getDefaultSupplier();
            if (itemConsumptions.getMasterInventory().getItemType().isMaterial()) { // 원자재

                InventoryUsingPatternSupplier materialSupplier = instance
                        .getInventoryUsingPatternSupplierEntry("SUPPLIER_MEET_REQUIRED_QTY");
                supplier = materialSupplier;

                // For a material the offer is never used; a differing offer is only logged at
                // debug level.
                if (offer != null && !supplier.equals(offer)) {
                    log.debug("The Material must be use MeetQtySupplier");
                }
            } else {
                if (offer != null && instance.isSupplierTypeMatched(false, offer)) {
                    supplier = offer;
                }
            }
        }
    }

    protected InventoryUsingPatternSupplier findInventoryAvailabilityOffer() {

        InventoryUsingPatternSupplier offer = null;
        // The first inventory, in the set's iteration order, that yields an offer decides the
        // result. For each inventory the work order is asked by its code first, then by each item
        // level in the order getSortedItemLevels returns.
        for (Inventory inventory : itemConsumptions.getInventories()) {

            // 오피스에서 설정된 주문의 품목(공유 또는 개별)의 소요패턴제공자 조회하는 로직임.
            offer = itemConsumer.getWorkOrder().getItemUsingPattern(inventory.getCode());

            if (offer == null) { // ItemLevel의 소요패턴제공자 조회 로직임.
                Collection<String> levels = inventory.getSortedItemLevels(itemConsumer);

                for (final String level : levels) {
                    offer = itemConsumer.getWorkOrder().getItemUsingPattern(level);

                    if (offer != null) {
                        break;//처음 찾은 오피스에서 설정된 ItemLevel의 소요패턴제공자 적용하기 위함.
                    }
                }

            }

            if (offer != null) {
                break;
            }
        }

        // Null means nothing was configured for any inventory, and
        // setInventoryUsingPatternSupplier then falls back to a default supplier.
        return offer;
    }

    // 품목의 소요패턴리스트를 계산하여 반환한다.
    public Iterable<? extends ItemUsingPattern> getItemUsingPatterns(final ItemUsingTrace itemUsingTrace) {

        // Index 0 holds the total profiles, 1 the pegged and 2 the unpegged ones, all already
        // shifted by each supply's maximum usage quantity.
        List<Map<Inventory, SortedMap<LocalDateTime, Number>>> itemProfiles = getMaxItemProfiles(itemUsingTrace);

        // Must come after getMaxItemProfiles, because getSupplier inspects itemSupplies, which
        // stays empty until makeBasicItemProfiles has run.
        InventoryUsingPatternSupplier supplierLocal = getSupplier();
        Collection<Map<Inventory, Number>> itemUsingPatternData = supplierLocal.getItemUsingPatternData(itemProfiles.get(0), itemProfiles.get(1), itemProfiles.get(2), itemConsumer, qty, itemConsumptions);

        // The supplier's collection and its maps are modified in place here, so they must accept
        // add and put.
        makeZeroSupplier(itemUsingPatternData);
        return getItemUsingPattern(itemUsingPatternData, itemUsingTrace);
    }

    /**
     * EventBased 모드 조건
     * 1) 1개의 소요패턴만 생성한다.
     * 2) exclusive, alternative consuming 인 경우 Stock 을 할당하지 않는다.
     * 3) (2)의 조건이 아닌 경우에는 할당된 Stock 으로 소요패턴을 만든다.
     */
    private List<? super ItemUsingPattern> getItemUsingPatternsForEventBased(ItemUsingTrace itemUsingTrace) {
        List<? super ItemUsingPattern> result = new ArrayList<>();
        if ((this.itemConsumptions.isAlternativeConsuming()) || this.itemConsumptions.isExclusiveConsuming()) {
            return result;
        }

        ItemConsumptions itemConsumptions = getItemConsumptions();
        Inventory inventory = itemConsumptions.getMasterInventory();
        EventBasedUsableStockProvider provider = new EventBasedUsableStockProvider(getItemConsumer(), inventory);

        // For a non-material, the single pattern records the sum of all usable stock quantities
        // the provider returns for qty, with that stock map attached; stocks of 3 and 4 give a
        // master quantity of 7.
        if (!inventory.getItemType().isMaterial()) {
            Map<Stock, Number> usableStockQtyMap = provider.getUsableStocks(getQty(), false);
            double totalStockQty = 0.0d;
            for (Number qty : usableStockQtyMap.values()) {
                totalStockQty += qty.doubleValue();
            }
            ItemUsingPattern pattern = new ItemUsingPattern(getQty(), itemConsumptions);
            pattern.addItemUsingPattern(inventory, totalStockQty);
            pattern.setStockQtyMap(usableStockQtyMap);
            pattern.setPatternMode(1);
            result.add(pattern);
            return result;

        } else {
            // For a material, only stocks the work order has assigned to this same inventory are
            // handed to the provider.
            List<Stock> assignedAllStocks = getItemConsumer().getWorkOrder().getAssignedStocks();
            List<Stock> assignedStocks = new ArrayList<>();
            for (Stock stock : assignedAllStocks) {
                if (stock.getInventory().equals(inventory)) {
                    assignedStocks.add(stock);
                }
            }

            if (inventory.getItemType().isMaterial() && (itemConsumptions.isAlternativeConsuming() || itemConsumptions.isExclusiveConsuming())) {
                return result;
            }

            if (!assignedStocks.isEmpty()) {
                double totalStockQty = getQty();
                Map<Stock, Number> holdStocks;
                if (!inventory.getItemType().isMaterial()) {
                    holdStocks = provider.getUsableStocks(getQty(), false, assignedStocks);
                    totalStockQty = 0.0d;
                    for (Number qty : holdStocks.values()) {
                        totalStockQty += qty.doubleValue();
                    }
                } else {
                    // With assigned stocks, a material pattern still records the full qty for the
                    // master inventory; the provider's result is attached only as the stock map,
                    // and only when it is non-empty.
                    holdStocks = provider.getUsableStocks(getQty(), true, assignedStocks);
                }

                ItemUsingPattern pattern = new ItemUsingPattern(getQty(), itemConsumptions);
                if (holdStocks != null && !holdStocks.isEmpty()) {
                    pattern.setStockQtyMap(holdStocks);
                }
                pattern.addItemUsingPattern(inventory, totalStockQty);
                pattern.setPatternMode(1);
                result.add(pattern);
            } else { //할당한 재고가 없는 경우
                // Without assigned stocks, a material records the full qty (10 for a qty of 10)
                // and any other inventory records 0.
                double stockQty = 0.0d;
                if (inventory.getItemType().isMaterial()) {
                    stockQty = getQty();
                }
                ItemUsingPattern pattern = new ItemUsingPattern(getQty(), itemConsumptions);
                pattern.addItemUsingPattern(inventory, stockQty);
                pattern.setPatternMode(1);
                result.add(pattern);
            }
        }
        return result;
    }

    private InventoryUsingPatternSupplier getSupplier() {
        // Swaps in the SUPPLIER_USING_ALL_STOCK entry only when the configured supplier is the
        // very default instance, exactly one supply is registered and the master's supply is
        // infinite; otherwise the field is returned unchanged.
        if (this.supplier == InventoryUsingPatternSupplierTub.getInstance().getDefaultSupplier() &&
                this.itemSupplies.size() == 1 &&
                this.itemSupplies.get(this.itemConsumptions.getMasterInventory()).hasInfiniteSupply()) {
            return InventoryUsingPatternSupplierTub.getInstance().getInventoryUsingPatternSupplierEntry("SUPPLIER_USING_ALL_STOCK");
        }
        return supplier;
    }

    private void makeZeroSupplier(Collection<Map<Inventory, Number>> itemUsingPatternData) {

        // Afterwards every pattern holds a master entry, so ItemUsingPattern.getActivityQuantity
        // can work out the master's remaining requirement for each pattern.
        Inventory masterItem = itemConsumptions.getMasterInventory();

        // 공급재고가 없을 경우, [공급 재고 없음]. (강제로 "0" 값을 입력한다.)
        if (itemUsingPatternData.isEmpty() || itemUsingPatternData.iterator().next().isEmpty()) {
            Map<Inventory, Number> zeroSupplier = new HashMap<>();
            zeroSupplier.put(masterItem, 0d);
            itemUsingPatternData.add(zeroSupplier);
        } else {
            // 공급재고는 있지만 masterItem이 없는 패턴에는 masterItem을 "0" 값으로 추가한다.
            for (Map<Inventory, Number> eachPattern : itemUsingPatternData) {
                if (eachPattern != null && !eachPattern.containsKey(masterItem)) {
                    eachPattern.put(masterItem, 0d);
                }
            }
        }
    }

    private void makeBasicItemProfiles() {
        // The isEmpty guard makes registration run once per inspector; with no inventories it
        // reruns on every call and adds nothing.
        if (itemSupplies.isEmpty()) {
            Set<Inventory> inventories = itemConsumptions.getInventories();
            for (Inventory inventory : inventories) {
                if (inventory.isSystemModel()) {
                    // assemble SystemModel은 실제 구성 품목별로 공급을 등록한다.
                    SystemModelInventory systemModelInventory = (SystemModelInventory) inventory;
                    if (systemModelInventory.isAssemble()) {
                        // The assembled model itself gets no entry; only its components do, each
                        // with its own supply from the work order.
                        for (Inventory subInventory : systemModelInventory.getActualInventories()) {
                            ItemSupplyAbstract<?> itemSupply = getItemConsumer().getWorkOrder().getItemSupply(subInventory, itemConsumer);
                            itemSupplies.put(subInventory, itemSupply);
                        }
                    } else {
                        ItemSupplyAbstract<?> itemSupply = getItemConsumer().getWorkOrder().getItemSupply(inventory, itemConsumer);
                        itemSupplies.put(inventory, itemSupply);
                    }
                } else {
                    ItemSupplyAbstract<?> itemSupply = getItemConsumer().getWorkOrder().getItemSupply(inventory, itemConsumer);
                    itemSupplies.put(inventory, itemSupply);
                }
            }
        }
    }

    private Double getMinUsingQuantityCachingValue(Inventory inventory) {
        // Returning null for non-finite materials makes getAdjustValues ask the supply again each
        // time.
        if (!inventory.isFiniteMaterial()) {
            return null;
        }
        return minUsingQuantityCachingValues.get(inventory);
    }

    private Double getMaxUsingQuantityCachingValue(Inventory inventory) {
        if (!inventory.isFiniteMaterial()) {
            return null;
        }
        return maxUsingQuantityCachingValues.get(inventory);
    }

    /** 최대 소요량을 반영한 itemProfiles 를 반환한다.
     * @param it ItemUsingTrace
     * @return List
     */
    private List<Map<Inventory, SortedMap<LocalDateTime, Number>>> getMaxItemProfiles(ItemUsingTrace it) {
        // True selects the maximum usage quantities as shifts.
        return getItemProfiles(getAdjustValues(it, true));
    }

    private SortedMap<LocalDateTime, Number> getMinItemProfiles(ItemUsingTrace it, Inventory inventory) {
        // Uses the minimum usage quantities and returns only the total profile of the given
        // inventory.
        return getProfile(getItemProfiles(getAdjustValues(it, false)), inventory);
    }

    private SortedMap<LocalDateTime, Number> getInitialItemProfiles(Inventory inventory) {
        // Null adjustments make getAdjustValue return 0 for every inventory, so this is the
        // unshifted supply.
        return getProfile(getItemProfiles(null), inventory);
    }

    private SortedMap<LocalDateTime, Number> getProfile(List<Map<Inventory, SortedMap<LocalDateTime, Number>>> itemProfiles, Inventory inventory) {
        // Always reads index 0, the total profiles; null is returned when the inventory has no
        // profile, which isSufficientQty treats as zero supply.
        if (itemProfiles == null || itemProfiles.isEmpty()) {
            return null;
        }

        Map<Inventory, SortedMap<LocalDateTime, Number>> itemProfile = itemProfiles.get(0);
        if (itemProfile == null || itemProfile.isEmpty()) {
            return null;
        }
        return itemProfile.get(inventory);
    }

    private List<Map<Inventory, SortedMap<LocalDateTime, Number>>> getItemProfiles(Map<Inventory, Double> adjustValues) {
        // Ensures itemSupplies is filled before the lookups below.
        makeBasicItemProfiles();

        Map<Inventory, SortedMap<LocalDateTime, Number>> itemProfiles = new HashMap<>();
        Map<Inventory, SortedMap<LocalDateTime, Number>> itemPegProfiles = new HashMap<>();
        Map<Inventory, SortedMap<LocalDateTime, Number>> itemUnPegProfiles = new HashMap<>();

        for (Inventory inventory : itemConsumptions.getInventories()) {
            // An assembled set is limited by its scarcest component: each component profile is
            // shifted by its own adjustment, divided by set.getConsumingRate, and the components
            // are intersected into one profile for the set. With rates 2 and 1, component supplies
            // of 10 and 4 give 5 and 4, so 4 sets.
            if (inventory.isSystemModel() && ((SystemModelInventory) inventory).isAssemble()) {
                SystemModelAssembleInventory set = (SystemModelAssembleInventory) inventory;
                Map<Inventory, SortedMap<LocalDateTime, Number>> setItemProfiles = new HashMap<>();
                Map<Inventory, SortedMap<LocalDateTime, Number>> setItemPegProfiles = new HashMap<>();
                Map<Inventory, SortedMap<LocalDateTime, Number>> setItemUnPegProfiles = new HashMap<>();

                for (Inventory subItem : set.getActualInventories()) {
                    double rate = set.getConsumingRate(subItem);
                    ItemSupplyAbstract<?> itemSupply = itemSupplies.get(subItem);
                    double adjust = getAdjustValue(adjustValues, subItem);
                    Numbers.NumberAccuracyLevel numberAccuracyLevel = subItem.getModelManager().getPreference().getNumberAccuracyLevel();
                    setItemProfiles.put(subItem, applyRate(itemSupply.getProfiles(-adjust), rate, numberAccuracyLevel));
                    setItemPegProfiles.put(subItem, applyRate(itemSupply.getPegProfiles(-adjust), rate, numberAccuracyLevel));
                    setItemUnPegProfiles.put(subItem, applyRate(itemSupply.getUnPegProfiles(-adjust), rate, numberAccuracyLevel));
                }

                itemProfiles.put(inventory, intersect(setItemProfiles.values()));
                itemPegProfiles.put(inventory, intersect(setItemPegProfiles.values()));
                itemUnPegProfiles.put(inventory, intersect(setItemUnPegProfiles.values()));

            } else {
                ItemSupplyAbstract<?> itemSupply = itemSupplies.get(inventory);
                double adjust = getAdjustValue(adjustValues, inventory);
                // The single-argument applyRate only copies, so later changes to these maps do not
                // reach the supply's own maps.
                itemProfiles.put(inventory, applyRate(itemSupply.getProfiles(-adjust)));
                itemPegProfiles.put(inventory, applyRate(itemSupply.getPegProfiles(-adjust)));
                itemUnPegProfiles.put(inventory, applyRate(itemSupply.getUnPegProfiles(-adjust)));
            }
        }

        // Callers rely on this order: totals, pegged, unpegged.
        List<Map<Inventory, SortedMap<LocalDateTime, Number>>> result = new ArrayList<>();
        result.add(itemProfiles);
        result.add(itemPegProfiles);
        result.add(itemUnPegProfiles);
        return result;
    }

    /**
     * A missing map, or a missing or null entry, gives an adjustment of 0.
     */
    private double getAdjustValue(Map<Inventory, Double> adjustValues, Inventory inventory) {
        double adjust = 0d;
        if (adjustValues != null) {
            Double adjustValueObject = adjustValues.get(inventory);
            adjust = adjustValueObject != null ? adjustValueObject : 0d;
        }
        return adjust;
    }

    private Map<Inventory, Double> getAdjustValues(ItemUsingTrace it, boolean isMaxValue) {
        makeBasicItemProfiles();

        Map<Inventory, Double> itemAdjustValues = new HashMap<>();
        // Iterates the registered supplies, so assembled models are represented by their
        // components, matching the keys getItemProfiles looks up.
        for (Inventory inventory : itemSupplies.keySet()) {
            ItemSupplyAbstract<?> itemSupply = itemSupplies.get(inventory);
            Double cashingValue;
            if (isMaxValue) {
                cashingValue = getMaxUsingQuantityCachingValue(inventory);
            } else {
                cashingValue = getMinUsingQuantityCachingValue(inventory);
            }

            // The cache is keyed by inventory alone, so a cached value is reused even when a
            // different trace is passed.
            if (cashingValue != null) {
                itemAdjustValues.put(inventory, cashingValue);
                continue;
            }

            // Index 0 is the minimum and index 1 the maximum; both are cached together, so a
            // maximum query also fills the minimum cache.
            Double[] adjustValues = itemSupply.getItemUsingQuantity(it);
            if (isMaxValue) {
                itemAdjustValues.put(inventory, adjustValues[1]);
            } else {
                itemAdjustValues.put(inventory, adjustValues[0]);
            }

            cacheMinMaxValue(inventory, adjustValues[0], adjustValues[1]);
        }
        return itemAdjustValues;
    }

    private void cacheMinMaxValue(Inventory inventory, Double min, Double max) {
        if (!inventory.isFiniteMaterial()) {
            return;
        }
        minUsingQuantityCachingValues.put(inventory, min);
        maxUsingQuantityCachingValues.put(inventory, max);
    }


    // 초기 공급량과 최소 소요량 반영 후의 공급량이 모두 필요량 이상인지 확인한다.
    public boolean isEnoughSupply(final ItemUsingTrace trace, Inventory inventory, final double neededQty) {
        // Both the unshifted peak and the peak after minimum usage must reach neededQty; peaks of
        // 12 and 8 against 10 give false. The inventory must be one of the consumption's own
        // inventories, since component inventories have no key in the total profile map.
        return isSufficientQty(getInitialItemProfiles(inventory), neededQty) && isSufficientQty(getMinItemProfiles(trace, inventory), neededQty);
    }

    private boolean isSufficientQty(SortedMap<LocalDateTime, Number> profiles, final double neededQty) {
        double availableInventoryQty = 0.0d;

        if (profiles != null && !profiles.isEmpty()) {
            // Only the highest value across the horizon counts, not the time at which it occurs.
            availableInventoryQty = getMax(profiles.values());
        }

        return availableInventoryQty >= neededQty;
    }

    private double getMax(final Collection<Number> values) {

        // Starting at 0 means empty or all-negative values count as 0.
        double maxValue = 0.0d;
        for (Number value : values) {
            if (value.doubleValue() > maxValue) {
                maxValue = value.doubleValue();
            }
        }

        return maxValue;
    }

    public static class ItemUsingPatterns extends ArrayList<ItemUsingPattern> {
        private static final long serialVersionUID = 6218799311955547782L;

        public ItemUsingPatterns(final Collection<Map<Inventory, Number>> usingPatternData, final double requiredQty, ItemConsumptions itemConsumptions) {
            // For each supplier result, walks its inventories in map order, converting each
            // quantity to master units with getSupplyingQuantity. When the running total would
            // reach requiredQty, the current quantity is cut to what is still needed, converted
            // back with getRequiredQuantity, unless it already matches exactly. With required 10,
            // a first item worth 6 and a second worth 7, the second is cut to the units that
            // supply 4.
            for (final Map<Inventory, Number> usingPatternByInventory : usingPatternData) {
                double totalQty = 0.0d;

                ItemUsingPattern itemUsingPatternLocal = new ItemUsingPattern(requiredQty, itemConsumptions);

                final Set<Inventory> keySet = usingPatternByInventory.keySet();
                for (final Inventory inventory : keySet) {
                    Numbers.NumberAccuracyLevel numberAccuracyLevel = inventory.getModelManager().getPreference().getNumberAccuracyLevel();
                    double usingQty = usingPatternByInventory.get(inventory).doubleValue();
                    double qtyItemLocal = usingQty;
                    double qtyItemNormalized = itemConsumptions.getSupplyingQuantity(inventory, qtyItemLocal);
                    if (Numbers.addAll(numberAccuracyLevel, new double[]{totalQty, qtyItemNormalized}) >= requiredQty) {
                        double qtyNormalizedNeeded = Numbers.subtract(numberAccuracyLevel, requiredQty, totalQty);
                        if (!Numbers.isZero(qtyNormalizedNeeded - qtyItemNormalized)) {
                            qtyItemLocal = itemConsumptions.getRequiredQuantity(inventory, qtyNormalizedNeeded);
                        }
                    }
                    // The total adds the uncut amount, so later inventories see a total at or
                    // above requiredQty.
                    totalQty += qtyItemNormalized;
                    itemUsingPatternLocal.addItemUsingPattern(inventory, qtyItemLocal);

                }

                // contains uses ItemUsingPattern.equals, so results with identical quantities per
                // inventory are kept only once.
                if (!contains(itemUsingPatternLocal)) {
                    add(itemUsingPatternLocal);
                }

            }
        }

    }

    private ArrayList<ItemUsingPattern> getItemUsingPattern(final Collection<Map<Inventory, Number>> usingPatternData, final ItemUsingTrace itemUsingTrace) {
        // Patterns are always sized to this inspector's qty.
        return new ItemUsingPatterns(usingPatternData, qty, itemConsumptions);
    }

    private SortedMap<LocalDateTime, Number> intersect(Collection<SortedMap<LocalDateTime, Number>> profiles) {
        // Merges time-sorted profiles by repeatedly taking the earliest pending entry (the lower
        // index wins on equal dates), updating that profile's current value and recording the
        // minimum across all profiles when it is positive and differs from the last recorded one.
        // Profiles not yet reached count as 0, so nothing is recorded until every profile has
        // started. Example: A {d1: 10, d3: 4} and B {d2: 6} give {d2: 6, d3: 4}.
        SortedMap<LocalDateTime, Number> intersectProfile = new TreeMap<>();

        List<Map.Entry<LocalDateTime, Number>> nextEntries = new ArrayList<>(profiles.size());

        List<Double> qtyValues = new ArrayList<>();
        List<Iterator<Map.Entry<LocalDateTime, Number>>> its = new ArrayList<>();
        for (SortedMap<LocalDateTime, Number> profile : profiles) {
            nextEntries.add(null);
            qtyValues.add(0d);
            its.add(profile.entrySet().iterator());
        }

        double preMinQty = -1d;
        boolean meetEnd;
        do {
            int minIdx = -1;
            LocalDateTime minDate = DateTimes.MAX;

            meetEnd = false;
            for (int idx = 0; idx < nextEntries.size(); idx++) {
                Map.Entry<LocalDateTime, Number> entry = nextEntries.get(idx);
                if (entry == null) {
                    Iterator<Map.Entry<LocalDateTime, Number>> iterator = its.get(idx);
                    if (iterator == null || !iterator.hasNext()) {
                        // Once any profile is exhausted, the loop still processes this pass's
                        // earliest entry and then stops, dropping later entries of the other
                        // profiles.
                        meetEnd = true;
                        continue;
                    }

                    Map.Entry<LocalDateTime, Number> next = iterator.next();
                    nextEntries.set(idx, next);
                    entry = next;
                }

                if (entry.getKey().isBefore(minDate)) {
                    minIdx = idx;
                    minDate = entry.getKey();
                }
            }
            // An empty collection, or all profiles exhausted, ends here with what has been built
            // so far.
            if (minIdx < 0) {
                return intersectProfile;
            }
            Map.Entry<LocalDateTime, Number> foundEntry = nextEntries.get(minIdx);
            if (foundEntry == null) {
                return intersectProfile;
            }
            nextEntries.set(minIdx, null);
            qtyValues.set(minIdx, foundEntry.getValue().doubleValue());

            double minQty = Collections.min(qtyValues);
            if (preMinQty != minQty && minQty > 0d) {
                intersectProfile.put(foundEntry.getKey(), minQty);
                preMinQty = minQty;
            }

        } while (!meetEnd);

        return intersectProfile;
    }

    public static class ItemUsingPattern {

        /**
         * Quantity drawn from each inventory in that inventory's own units; only these entries
         * take part in equals and hashCode.
         */
        private final Map<Inventory, Number> inventoryInfos = new HashMap<>();
        private final Inventory masterInventory;
        private final Number requiredQty;
        private final ItemConsumptions itemConsumptions;
        private Map<Stock, Number> stockQtyMap; // 이벤트 기반 패턴에서 사용, 대부분 null
        private int patternMode = 0; // 0 : orderbasedMRPMode, 1: eventbasedMRPMode, 2: 둘 다

        public ItemUsingPattern(final Number requiredQty, ItemConsumptions itemConsumptions) {
            this.masterInventory = itemConsumptions.getMasterInventory();
            this.requiredQty = requiredQty;
            this.itemConsumptions = itemConsumptions;
        }

        public void addItemUsingPattern(final Inventory inventory, final Number qty) {
            this.inventoryInfos.put(inventory, qty);
        }

        public Collection<Inventory> getInventories() {
            return this.inventoryInfos.keySet();
        }

        public double getStockQuantity(Inventory inventory) {
            // A system model always reports 0 stock, whatever was recorded for it.
            if (inventory.isSystemModel())
                return 0.0d;
            return (this.inventoryInfos.get(inventory) == null) ? 0.0d : this.inventoryInfos.get(inventory).doubleValue();
        }

        public double getActivityQuantity(final Inventory inventory) {
            double activityQty = 0.0d;
            Numbers.NumberAccuracyLevel numberAccuracyLevel = inventory.getModelManager().getPreference().getNumberAccuracyLevel();
            // Reference comparison: only the master inventory receives the unmet remainder. All
            // entries, the master included, are converted to master units, summed, subtracted from
            // requiredQty and converted back. With required 10, a master entry of 3 and an
            // alternate worth 4, the master gets the units for 3. Other inventories get 0 here.
            if (masterInventory == inventory) {
                double stocksQty = 0d;
                for (Map.Entry<Inventory, Number> entry : inventoryInfos.entrySet()) {
                    final Inventory inventoryLocal = entry.getKey();
                    double qty = itemConsumptions.getSupplyingQuantity(inventoryLocal, entry.getValue().doubleValue());
                    stocksQty = Numbers.addAll(numberAccuracyLevel, new double[]{stocksQty, qty});
                }

                final double reqQty = Numbers.subtract(numberAccuracyLevel, requiredQty.doubleValue(), stocksQty);
                activityQty = itemConsumptions.getRequiredQuantity(inventory, reqQty);
            }

            // An assembled system model adds its recorded quantity to the activity quantity, since
            // getStockQuantity reports 0 for it.
            if (inventory.isSystemModel() && (((SystemModelInventory) inventory).isAssemble())) {
                double stockQty = (this.inventoryInfos.get(inventory) == null) ? 0.0d : this.inventoryInfos.get(inventory).doubleValue();
                activityQty = Numbers.addAll(numberAccuracyLevel, new double[]{activityQty, stockQty});
            }

            return activityQty;
        }

        @Override
        public int hashCode() {
            return inventoryInfos.hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ItemUsingPattern other = (ItemUsingPattern) obj;
            // Only the per-inventory quantities are compared, by double value; master,
            // requiredQty, consumptions, stock map and mode are ignored.
            return containsAll(inventoryInfos, other.inventoryInfos);
        }

        private boolean containsAll(final Map<Inventory, Number> map1, final Map<Inventory, Number> map2) {
            if (map1 == null || map2 == null) {
                return false;
            }

            // Equal size plus every key of map1 present in map2 with the same value makes the two
            // maps match in both directions.
            if (map1.size() != map2.size()) {
                return false;
            }

            for (final Inventory inventory1 : map1.keySet()) {
                if (!map2.containsKey(inventory1)) {
                    return false;
                }

                Number number1 = map1.get(inventory1);
                Number number2 = map2.get(inventory1);
                if (number1.doubleValue() != number2.doubleValue()) {
                    return false;
                }
            }
            return true;
        }

        // 해당 ItemUsingPattern이 대체관계인지 독립관계인지 확인하는 메소드
        public boolean isAlternativeConsuming() {
            return itemConsumptions.isAlternativeConsuming();
        }

        public String getAlternateGroupId() {
            // The id is the consumptions' toString, so patterns built from the same consumptions
            // object share it.
            return itemConsumptions.toString();
        }

        public ItemConsumptionsData getItemConsumptionsData() {
            return itemConsumptions.getData();
        }

        public void setStockQtyMap(Map<Stock, Number> stockQtyMap) {
            this.stockQtyMap = stockQtyMap;
        }

        public boolean isEventBasedPattern() {
            // Mode 2 counts as both event based and order based; any value outside 0 to 2 counts
            // as neither.
            return patternMode == 1 || patternMode == 2;
        }

        public boolean isOrderBasedPPattern() {
            return patternMode == 0 || patternMode == 2;
        }

        public void setPatternMode(int patternMode) {
            this.patternMode = patternMode;
        }

        public Map<Stock, Number> getStockQtyMap() {
            return stockQtyMap;
        }
    }

    private SortedMap<LocalDateTime, Number> applyRate(SortedMap<LocalDateTime, Number> profile, double rate, Numbers.NumberAccuracyLevel numberAccuracyLevel) {
        SortedMap<LocalDateTime, Number> result = new TreeMap<>();

        // A rate of exactly 1 copies the profile unchanged; any other rate divides every value by
        // it through Numbers.divide at the given accuracy level.
        if (rate == 1) {
            result.putAll(profile);
            return result;
        }

        for (Map.Entry<LocalDateTime, Number> entry : profile.entrySet()) {
            result.put(entry.getKey(), Numbers.divide(numberAccuracyLevel, entry.getValue().doubleValue(), rate));
        }
        return result;
    }

    private SortedMap<LocalDateTime, Number> applyRate(SortedMap<LocalDateTime, Number> profile) {
        SortedMap<LocalDateTime, Number> result = new TreeMap<>();
        result.putAll(profile);
        return result;
    }

    public static class ItemLinkPriorityComparator implements Comparator<Inventory>, Serializable {

        private static final long serialVersionUID = -2328097219578283344L;
        private final ItemConsumptions itemConsumptions;

        public ItemLinkPriorityComparator(final ItemConsumer itemConsumer, final ItemConsumptions itemConsumptions) {
            this.itemConsumptions = itemConsumptions;
        }

        @Override
        public int compare(final Inventory inventory1, final Inventory inventory2) {

            // A null on either side compares as equal to anything.
            if (inventory1 == null || inventory2 == null) {
                return 0;
            }

            final long priority1 = this.itemConsumptions.getPriority(inventory1);
            final long priority2 = this.itemConsumptions.getPriority(inventory2);

            // Lower priority values sort first, so priorities 1 and 3 put the priority-1 inventory
            // first; equal priorities fall back to code order, giving distinct inventories a fixed
            // order.
            if (priority1 > priority2) {
                return 1;
            } else if (priority1 < priority2) {
                return -1;
            } else {
                return inventory1.getCode().compareTo(inventory2.getCode());
            }
        }

    }

}
