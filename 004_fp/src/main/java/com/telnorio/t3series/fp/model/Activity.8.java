package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.MultiKeyMap;

/**
 * 각 Route 별 작업을 정의 한다.
 */
public class Activity extends Model<Activity>
            implements ItemProvider, ItemConsumer, ItemQtyChanger,
        TimeSectionDecisionParameter, RequiredItemAttributeHolder, ProducingItemAttributeHolder, ItemUsingTraceEntry,
        SimulationStatusChangeListener, SimulationStatusChangeInformer {

    protected boolean isActive;                // 활성화 여부

    protected Route route;                    // 어느 route
    protected WorkOrder wo;                    // 어느 workOrder

    private TimeInterval processTime;    // 공정시간

    // 이전공정 제공해주는 ItemProvider
    private final List<ItemProvider> itemProviders = new ArrayList<>();
    // 현재 공정에서 사용 하는 resourceSet 또는 resource
    protected ResourceInterface resourceInterface;

    private ActivityBundle activityBundle;

    // Route 소비 정보
    private final ActivityConsumption consumptions = new ActivityConsumption();

    private List<Activity> prevActivities = null;
    private LocalDateTime possibleStartDateTime = null;
    private boolean arranged;
    // 최종 스케쥴 된 순번
    private int scheduleOrder = -1;
    // 자원별 Capacity Multiple 적용레벨
    private Map<Resource, Integer> capacityLevelLayers;

    // (Inventory, BorBundle 집합) 별 ItemSupply 캐시
    private MultiKeyMap<Object, ItemSupplyAbstract<?>> itemSuppliesForBundle;

    boolean hasMaterialShortage = false;

    public boolean isCapacityBlocker() {
        return false;
    }

    /**
     * 주어진 부분 구간에서 생산 가능한 부분 수량을 계산한다.
     *
     * @param activityWorkTime 활동에 해당하는 실제 작업 시간
     * @param partialTimeSection   단위 시간에 대한 구간
     * @param remainQty        남은 수량
     * @param lotSize          로트 사이즈
     * @return 부분적인 생산량
     */
    private double getPartialQuantity(long activityWorkTime, TimeSection partialTimeSection, double remainQty, double lotSize) {
        // A section at least as long as the remaining work time finishes everything that is left.
        if (partialTimeSection.getTime() >= activityWorkTime) {
            return remainQty;
        }
        Numbers.NumberAccuracyLevel numberAccuracyLevel = getModelManager().getPreference().getNumberAccuracyLevel();
        double partialQuantity = getBorEfficiencyQuantity(partialTimeSection);

        int numberAccuracyPosition = getModelManager().getPreference().getProducingQuantityPrecision();
        // A precision of -1 turns off flooring of the producible quantity.
        if (numberAccuracyPosition != -1) {
            partialQuantity = Numbers.floor(partialQuantity, numberAccuracyPosition);
        }

        if (partialQuantity < lotSize) {
            return 0;
        }
        double temporaryQty = Numbers.subtract(numberAccuracyLevel, remainQty, partialQuantity);

        // Keeps the quantity left for later sections at zero or at least one lot. Example with lot
        // 10: remain 100 and partial 95 leave 5, so partial becomes 90 and 10 remains. Remain 20
        // and partial 15 give partial 10. Remain 15 and partial 12 give 0.
        if (temporaryQty < 0) {
            return 0;
        } else if (temporaryQty < lotSize) {
            temporaryQty = Numbers.subtract(numberAccuracyLevel, partialQuantity, lotSize);

            if (temporaryQty > lotSize) {
                partialQuantity = Numbers.subtract(numberAccuracyLevel, remainQty, lotSize);
            } else {
                if ((remainQty - lotSize) < lotSize) {
                    partialQuantity = 0;
                } else {
                    partialQuantity = lotSize;
                }
            }
        }
        return partialQuantity;
    }

    /**
     * LotSize 를 고려해야되는 Activity 인지 여부를 판단해준다.
     *
     * @return boolean
     */
    boolean isConsiderLotSize() {
        Bor bor = getBor();
        boolean hasBorLotSize = getWorkOrder().hasBorLotSize(bor);
        // Items of type X or D always respect lot size, even without a BOR lot size.
        boolean isXItem = ItemType.X.equals(getInventory().getItemType()) || ItemType.D.equals(getInventory().getItemType());

        return hasBorLotSize || isXItem;
    }

    /**
     * LotSize 를 고려해야 되는 경우 Min_Lot_Size 를 추출한다.
     *
     * @return Min_Lot_Size
     */
    double getMinLotSize() {
        WorkOrder workOrder = getWorkOrder();
        Bor bor = getBor();
        Inventory inventory = getInventory();

        // The BOR lot size comes first, then the X or D item's own inventory, and otherwise the
        // inventory of the work order.
        if (workOrder.hasBorLotSize(bor)) {
            return workOrder.getBorMinLotSize(bor);
        } else if (ItemType.X.equals(inventory.getItemType()) || ItemType.D.equals(inventory.getItemType())) {
            return inventory.getMinLotSize();
        } else {
            return workOrder.getInventory().getMinLotSize();
        }
    }

    /**
     * LotSize 를 고려해야 되는 경우 Max_Lot_Size 를 추출한다.
     *
     * @return Max_Lot_Size
     */

    double getMaxLotSize() {
        WorkOrder workOrder = getWorkOrder();
        Bor bor = getBor();
        Inventory inventory = getInventory();

        if (workOrder.hasBorLotSize(bor)) {
            return workOrder.getBorMaxLotSize(bor);
        } else if (ItemType.X.equals(inventory.getItemType()) || ItemType.D.equals(inventory.getItemType())) {
            return inventory.getMaxLotSize();
        } else {
            return workOrder.getInventory().getMaxLotSize();
        }
    }

    /**
     * Returns the code of ResourceSet
     *
     * @return resource set code
     */
    public String getResourceSetCode() {
        // Returns an empty string when the resource interface is not a BOR set.
        return resourceInterface.isBorSet() ? ((ResourceSet) resourceInterface).getCode() : "";
    }

    /**
     * 주어진 활동에 대한 공정수량을 구한다.
     *
     * @return 공정 수량
     */
    public double getWorkingQuantity() {
        return route.getWorkingQuantity(getInventory(), getQuantity());
    }

    /**
     * 주어진 활동이 주문 Order 에서 정의된 공정경로를 따라 고정 자원, 고정시간에 따라 이루어지는지 여부를 반환한다.
     *
     * @return 주문 데이터에서 고정된 경우 true
     */
    public boolean isAllFixed() {
        // Without a work order nothing can be fixed. Otherwise the resource, a usable route and a
        // possible start date-time must all be given.
        if (getWorkOrder() == null) {
            return false;
        }
        return getWorkOrder().isResourceFixed(getRoute())
                && getWorkOrder().hasUsableRoute(getInventory())
                && getWorkOrder().getRoutePossibleStartDateTime(getRoute()) != null;
    }

    /**
     * 현재 Activity 에서 Capacity.Multiple 이 적용되었는지 체크해서 리턴 해준다.
     */
    private boolean onCapacityMultiple(Resource resource) {
        if (getCapacityMultipleLayer(resource) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 현재 Activity 에 적용된 CapacityMultiple 레벨을 반환합니다.
     *
     * @return int, 적용되지 않았거나 배치에 대해서는 0
     */
    public int getCapacityMultipleLayer(Resource resource) {
        // Batch resources always report level 0, so Capacity Multiple never applies to them.
        if (resource.isBatch()) {
            return 0;
        }
        if (capacityLevelLayers == null) {
            return 0;
        }
        Integer layer = capacityLevelLayers.get(resource);

        return capacityLevelLayers.isEmpty() ? 0
                : layer == null ? 0
                : layer;
    }

    /**
     * 현재 Activity 에 CapacityMultiple 레벨을 설정한다.<br>
     * 적용레벨 인자가 0보다 큰 경우에만 적용합니다.
     *
     * @param capacityLevelLayer CapacityMultiple 레벨
     */
    public void setCapacityMultipleLayer(Resource resource, int capacityLevelLayer) {
        // Only positive levels are stored, so a stored entry always means the multiple is in
        // effect.
        if (capacityLevelLayer > 0) {
            if (capacityLevelLayers == null) {
                capacityLevelLayers = new HashMap<Resource, Integer>();
            }
            capacityLevelLayers.put(resource, capacityLevelLayer);
        }
    }

    /**
     * 현재 Activity 에서 주어진 자원의 CapacityMultiple 레벨을 제거한다.
     */
    public void removeCapacityMultipleLayer(Resource resource) {
        if (capacityLevelLayers != null) {
            capacityLevelLayers.remove(resource);
        }
    }

    public boolean checkOnVirtualCapacityMultiple() {
        return getResourceInterface().getMainResource().checkOnVirtualCapacityMultiple(this);
    }

    private void prepareActivityStatusChange() {
        if (isBatchActivity()) {
            ActivityComposition activityComposition = getComposingActivity();

            activityComposition.getResourceInterface().removeActivity(activityComposition);
        }
    }

    /**
     * The composition is re-registered only while it still has attached activities; an empty one
     * stays removed.
     */
    private void updateActivityStatusChange() {
        if (isBatchActivity()) {
            ActivityComposition activityComposition = getComposingActivity();
            int attachedActivityCount = activityComposition.getAttachedActivityCount();

            if (attachedActivityCount > 0) {
                activityComposition.getResourceInterface().addActivity(activityComposition);
            }
        }
    }

    public void addConsumption(ItemUsingTrace itemUsingTrace, double qty, boolean isStatic) {
        // Zero or negative quantities are not recorded.
        if (qty <= 0) {
            return;
        }
        consumptions.addConsumption(new ItemUsingTrace.ItemUsingLog(this, itemUsingTrace, qty), isStatic);
    }

    /**
     * 주어진 ItemConsumer 에 대해 예약되는 수량을 설정한다.
     */
    public void setReservation(ItemConsumer consumer, Number reservedQty) {
        consumptions.setReservation(consumer, reservedQty);
    }

    public double getReservedQty() {
        Number reservedQty = consumptions.getReservedQty();
        // A missing reservation counts as zero.
        return reservedQty == null ? 0 : reservedQty.doubleValue();
    }

    public Collection<ItemUsingTrace.ItemUsingLog> getItemUsingTraceLogs() {
        return consumptions.getItemUsingTraceLogs();
    }

    public boolean hasMultipleConsumes() {
        return consumptions.size() > 1;
    }

    public boolean hasMultipleAliveConsumes() {
        boolean find = false;
        for (ItemUsingTrace.ItemUsingLog trace : consumptions) {
            if (trace.isAlive()) {
                // Returns as soon as a second alive log is found.
                if (find) {
                    return true;
                }
                find = true;
            }
        }
        return false;
    }

    /**
     * 현재 Route 의 배치 그룹을 반환한다.
     *
     * @return 배치 그룹
     */
    String getBatchGroup() {
        return getWorkOrder().getBatchGroup(getRoute());
    }

    @Override
    public boolean isAlive() {
        return isActive();
    }

    public List<Activity> prevActivities(boolean isAscending) {
        List<Activity> preActivities = findPrevPlannedActivities();

        if (isAscending) {
            return preActivities;
        }
        // Sorting a copy leaves the list from findPrevPlannedActivities in its planned order.
        List<Activity> activities = new ArrayList<>(preActivities);
        activities.sort(ProductionRuleComparatorEntryTub.getInstance().getComparatorEntry("RULE_LATEST_DATE"));
        return activities;
    }

    public boolean arrangeShift(PlanPolicy planPolicy, Route fromRoute) {
        if (planPolicy.equals(PlanPolicy.EPST)) {
            return false;
        }

        // This activity is redefined before the milestone check, so the route matching fromRoute
        // is reshifted but its predecessors are not.
        redefineActivityTimeSection(planPolicy);

        if (fromRoute != null && fromRoute.equals(getRoute())) {
            // this route is a milestone for basing route to shift.
            return true;
        }

        // Under LPST predecessors are visited in the descending order from prevActivities;
        // otherwise they are visited in planned order.
        boolean ascendingActivities = !planPolicy.equals(PlanPolicy.LPST);

        for (Activity previousActivity : prevActivities(ascendingActivities)) {
            previousActivity.arrangeShift(planPolicy, fromRoute);
            // The first short predecessor makes this activity short and stops the visit, so later
            // predecessors are not shifted.
            if (previousActivity.isShort()) {
                // a short previous activity makes this activity short as well
                this.doShort();
                break;
            }
        }
        return true;
    }

    public void redefineActivityTimeSection(PlanPolicy planPolicy) {
        redefineActivityTimeSection(planPolicy, getModelManager().makeInitialTimeSections());
    }

    public void redefineActivityTimeSection(PlanPolicy planPolicy, TimeSectionLists timeSections) {
        // Detaching first lets the time section be decided without this activity's current
        // placement.
        detach();
        setPlanPolicy(planPolicy);

        // 시간 구간 결정 중 참조할 수 있도록 Activity 를 넣어준다.
        addProp("ROOT_ACTIVITY", this);
        getRoutePlanAllocator().decideTimeSection(this, planPolicy, timeSections);
        removeProp("ROOT_ACTIVITY");

        active();
        // just remove cache property.
        clearCacheProperty();
    }

    public void redefineActivityTimeSection(PlanPolicy planPolicy, LocalDateTime fenceDateTime) {
        // EPST plans forward from the fence to the plan end; other policies plan from the plan
        // start up to the fence.
        TimeSection timeSection = (PlanPolicy.EPST == planPolicy)
                ? new TimeSection(fenceDateTime, getModelManager().getPlanEndDateTime())
                : new TimeSection(getModelManager().getPlanStartDateTime(), fenceDateTime);
        redefineActivityTimeSection(planPolicy, new TimeSectionLists(timeSection));
    }

    // 자신의 itemProviders 가 없고 bundle 된 경우에는 bundle 의 itemProviders 를 반환한다.
    @Override
    public List<? extends ItemProvider> getSourceItemProviders() {
        // An activity's own providers take priority; a bundle's providers are used only when its
        // own list is empty.
        if (!itemProviders.isEmpty()) {
            return itemProviders;
        } else if (isBundledActivity()) {
            return activityBundle.getSourceItemProviders();
        } else {
            return itemProviders;
        }
    }

    @Override
    public List<? extends ItemProvider> getTargetItemProviders() {
        List<ItemProvider> targetItemProviders = new ArrayList<>();
        targetItemProviders.add(this);
        return targetItemProviders;
    }

    private void arrange() {
        arranged = true;
    }

    /**
     * Before arrangement every entry counts as alive; afterwards only while this activity is
     * active.
     */
    @Override
    public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
        return !arranged || isAlive();
    }

    /**
     * Extra consumptions are cleared and previous providers are reverted recursively before the
     * flag is reset.
     */
    @Override
    public void revertArrangement() {
        consumptions.clearExtraConsumptions();

        for (ItemProvider preItemProvider : itemProviders) {
            preItemProvider.revertArrangement();
        }
        arranged = false;
    }

    public Set<Route.TimeWindowInformation> getForwardTimeWindowInformationSet() {
        return getRoute().getUpDirectionTimeWindowInformationSet(this);
    }

    public Set<Route.TimeWindowInformation> getBackwardTimeWindowInformationSet() {
        return getRoute().getDownDirectionTimeWindowInformationSet(this);
    }

    /**
     * @return 구성 Activity 가 있으면 그 getAvailableDateTime(), 없으면 getCompletionDateTime()
     */
    @Override
    public LocalDateTime getExpectingCompletionDateTime() {
        if (getComposingActivity() != null) {
            return getComposingActivity().getAvailableDateTime();
        } else {
            return getCompletionDateTime();
        }
    }

    private ItemSupplyAbstract<?> getItemSupply(Inventory inventory, Set<BorBundle> resourceBundleKey) {
        if (itemSuppliesForBundle == null) {
            return null;
        }
        return itemSuppliesForBundle.get(inventory, resourceBundleKey);
    }

    private void clearItemSupply() {
        itemSuppliesForBundle = null;
    }

    @Override
    public ItemSupplyAbstract<?> getItemSupply(Inventory inventory) {
        // Without line sync the work order owns the supply. With it, supplies are cached per
        // inventory and usable bundle set, and an activity bundle uses an empty set as its key.
        if (!route.hasLineSync(wo)) {
            return getWorkOrder().getItemSupply(inventory, this);
        }
        Set<BorBundle> bundleKey = isActivityBundle() ? new HashSet<>() :
                getBor().getUsableBorBundles();

        ItemSupplyAbstract<?> itemSupply = getItemSupply(inventory, bundleKey);
        if (itemSupply == null) {
            itemSupply = inventory.getItemSupply(this, getUsingStockQtyMap());
            if (itemSuppliesForBundle == null) {
                itemSuppliesForBundle = new MultiKeyMap<>();
            }
            itemSuppliesForBundle.put(inventory, bundleKey, itemSupply);
        }
        return itemSupply;
    }

    @Override
    public void removeItemSupply(Inventory inventory) {
        // If the cache was never built, the supply lives on the work order. Otherwise every cached
        // entry for the inventory is dropped, whatever its bundle key.
        if (itemSuppliesForBundle == null) {
            getWorkOrder().removeItemSupply(inventory, this);
            return;
        }
        itemSuppliesForBundle.removeAll(inventory);
    }

    @Override
    public Collection<ItemUsingTrace> getItemUsingTrace() {
        Collection<ItemUsingTrace> trace = new ArrayList<>();
        for (ItemUsingTrace.ItemUsingLog itemUsingLog : consumptions.getItemUsingTraceLogs()) {
            trace.add(itemUsingLog.getItemUsingTrace());
        }
        return trace;
    }

    public void setTimeLength(long milliseconds) {
        // Listeners are told before and after the change, so they can drop the old dates and
        // register the new ones.
        notifyActivityDateChange(false);
        setActivityProcessTime(TimeInterval.millis(milliseconds));
        notifyActivityDateChange(true);
    }

    public long getTimeLength() {
        return processTime.getMillis();
    }

    public void setScheduleOrder(int scheduleOrder) {
        this.scheduleOrder = scheduleOrder;
    }

    public void setHasMaterialShortage(boolean b) {
        hasMaterialShortage = b;
    }

    public boolean hasMaterialShortage() {
        return hasMaterialShortage;
    }

    public void setPossibleStartDateTime(LocalDateTime possibleStartDateTime) {
        this.possibleStartDateTime = possibleStartDateTime;
    }

    /**
     * 시뮬레이션에 참여하는 SimulationInformerHolder 들을 모은다.
     */
    private Collection<SimulationInformerHolder> getSimulationInformerHolders(Bor bor) {
        // A set, so a holder reached twice is asked only once; individual resources are added only
        // for a BOR set.
        Collection<SimulationInformerHolder> simulationInformerHolders = new HashSet<>();

        simulationInformerHolders.add(route);
        simulationInformerHolders.add(wo);
        simulationInformerHolders.add(getInventory());
        simulationInformerHolders.add((SimulationInformerHolder) bor.getResourceInterface());

        if (getResourceInterface().isBorSet()) {
            simulationInformerHolders.addAll(getResources());
        }

        return simulationInformerHolders;
    }

    /**
     * Pulls sections from one informer until one ends at or after maxStartDateTime; earlier
     * sections cannot overlap the current candidate start. An empty array is returned as is, and
     * null means no usable section before the plan end.
     */
    private LocalDateTime[] getNext(SimulationInformer constraint, SelectData choiceData,
                                    LocalDateTime maxStartDateTime, boolean startable) {
        LocalDateTime[] result = null;
        for (LocalDateTime[] next = startable ? constraint.nextStartingTimeSection(choiceData, this)
                : constraint.nextWorkTimeSection(choiceData, this); next != null; next = startable ? constraint.nextStartingTimeSection(choiceData, this)
                : constraint.nextWorkTimeSection(choiceData, this)) {
            if (next.length == 0) {
                result = next;
                break;
            }
            // A section starting at or after the plan end can never be used, so the whole search
            // fails.
            if (!next[0].isBefore(getModelManager().getPlanEndDateTime())) {
                return null;
            }
            LocalDateTime dateTime = next[1];
            if (!dateTime.isBefore(maxStartDateTime)) {
                result = next;
                break;
            }
        }
        return result;
    }

    public LocalDateTime simulate(Bor bor, SelectData choiceData, Map<String, Object> params) {
        setResourceInterface(bor.getResourceInterface());

        // 시뮬레이션 중 참조할 수 있도록 Activity 를 넣어준다.
        addProp("ROOT_ACTIVITY", this);

        Collection<SimulationInformerHolder> simulationInformerHolders = getSimulationInformerHolders(bor);
        Collection<SimulationInformer> applicableSimulationInformers = new ArrayList<>();
        // Only informers whose prepare succeeds take part; the others are cleaned at once, and
        // every prepared one is cleaned again on each exit path below.
        for (SimulationInformerHolder holder : simulationInformerHolders) {
            Collection<SimulationInformer> simulationInformers = holder.getSimulationInformers();
            for (SimulationInformer simulationInformer : simulationInformers) {
                if (simulationInformer.prepare(choiceData, this)) {
                    applicableSimulationInformers.add(simulationInformer);
                } else {
                    simulationInformer.clean();
                }
            }
        }

        // Row i holds informer i's current starting section and current work section as {start,
        // end}; a null start marks a slot to refill.
        LocalDateTime[][] startingDateTimes = new LocalDateTime[applicableSimulationInformers.size()][2];
        LocalDateTime[][] workDateTimes = new LocalDateTime[applicableSimulationInformers.size()][2];

        LocalDateTime maxStartDateTime = DateTimes.MIN;
        LocalDateTime minEndDateTime = DateTimes.MAX;
        boolean startInclusive = true;
        boolean endInclusive = false;

        LocalDateTime[][] infos;
        LocalDateTime[] next;

        // Each round refills only the empty start and work slots, intersects all sections, and
        // returns the start of the first intersection that fits the process time. maxStartDateTime
        // is kept across rounds, so it never moves back.
        while (true) {
            int idx = 0;
            for (SimulationInformer constraint : applicableSimulationInformers) {
                // 비어 있는 구간만 다음 구간으로 채운다.

                infos = new LocalDateTime[2][];

                if (startingDateTimes[idx][0] == null) {
                    next = getNext(constraint, choiceData, maxStartDateTime, true);
                    // An informer with no more sections makes the activity unplaceable on this
                    // BOR, so null is returned.
                    if (next == null) {
                        cleanSimulationInformers(applicableSimulationInformers);
                        return null;
                    }
                    infos[0] = next;
                }
                if (workDateTimes[idx][0] == null) {
                    next = getNext(constraint, choiceData, maxStartDateTime, false);
                    if (next == null) {
                        cleanSimulationInformers(applicableSimulationInformers);
                        return null;
                    }
                    infos[1] = next;
                }

                int s = infos.length;
                for (int i = 0; i < s; i++) {
                    LocalDateTime[] info = infos[i];
                    // Empty arrays leave the slot null, so that informer is asked again next
                    // round.
                    if (info == null || info.length < 2) {
                        continue;
                    }
                    if (i == 0) {
                        startingDateTimes[idx][0] = info[0];
                        startingDateTimes[idx][1] = info[1];
                    } else {
                        workDateTimes[idx][0] = info[0];
                        workDateTimes[idx][1] = info[1];
                    }

                    LocalDateTime newStartDateTime = info[0];
                    LocalDateTime newEndDateTime = info[1];

                    boolean startInclusiveLocal = true;
                    boolean endInclusiveLocal = false;

                    // A four-element section carries inclusiveness flags: a non-null third or
                    // fourth element marks the start or end as inclusive.
                    if (info.length == 4) {
                        startInclusiveLocal = info[2] != null;
                        endInclusiveLocal = info[3] != null;
                    }

                    // 주어진 일자 중 가장 큰 일자를 최대 시작일자로 잡는다.
                    if (maxStartDateTime.isBefore(newStartDateTime)) {
                        maxStartDateTime = newStartDateTime;
                        startInclusive = startInclusiveLocal;
                    } else if (maxStartDateTime.equals(newStartDateTime)) {
                        startInclusive |= startInclusiveLocal;
                    }

                    // 주어진 일자 중 가장 작은 일자를 최소 종료일자로 잡는다.
                    if (minEndDateTime.isAfter(newEndDateTime)) {
                        minEndDateTime = newEndDateTime;
                        endInclusive = endInclusiveLocal;
                    } else if (minEndDateTime.equals(newEndDateTime)) {
                        endInclusive |= endInclusiveLocal;
                    }
                }

                idx++;
            }
            LocalDateTime[] result;

            // An empty intersection is accepted only when zero-length work is allowed for the BOR
            // or both bounds are inclusive. For example, start 10:00 and end 10:00 pass only if
            // processing can take no time or both ends are inclusive.
            if (maxStartDateTime.isBefore(minEndDateTime)
                    || (maxStartDateTime.equals(minEndDateTime) && (isZeroTimeSectionAvailable(bor) || startInclusive && endInclusive))) {
                result = intersect(startingDateTimes, workDateTimes);
                if (result != null && isCapable(bor, result)) {
                    cleanSimulationInformers(applicableSimulationInformers);
                    removeProp("ROOT_ACTIVITY");
                    return result[0];
                }
            }

            // Sections that cannot contribute are dropped so the next round refills them, and the
            // end bound is then recomputed from the remaining ones.
            removeNeedNextData(startingDateTimes, maxStartDateTime, minEndDateTime);
            removeNeedNextData(workDateTimes, maxStartDateTime, minEndDateTime);

            minEndDateTime = findMinEndDateTime(startingDateTimes, workDateTimes);
        }
    }

    private void cleanSimulationInformers(Collection<SimulationInformer> simulationInformers) {
        for (SimulationInformer informer : simulationInformers) {
            informer.clean();
        }
    }

    private boolean isZeroTimeSectionAvailable(Bor bor) {
        if (bor.getDivideType() == DivideType.I) {
            return true;
        }

        return bor.getProcessTime().getMillis() == 0;
    }

    /**
     * Nulls are skipped; DateTimes.MAX comes back when no slot holds an end.
     */
    private LocalDateTime findMinEndDateTime(LocalDateTime[][] staringDateTimes, LocalDateTime[][] workDateTimes) {
        LocalDateTime minDateTime = DateTimes.MAX;
        for (LocalDateTime[] dateTimes : staringDateTimes) {
            if (dateTimes != null && dateTimes[1] != null) {
                LocalDateTime endTime = dateTimes[1];
                if (endTime.isBefore(minDateTime)) {
                    minDateTime = endTime;
                }
            }
        }
        for (LocalDateTime[] dateTimes : workDateTimes) {
            if (dateTimes != null && dateTimes[1] != null) {
                LocalDateTime endDateTime = dateTimes[1];
                if (endDateTime.isBefore(minDateTime)) {
                    minDateTime = endDateTime;
                }
            }
        }
        return minDateTime;
    }

    /**
     * Results, including negative ones, are cached per (bor, start, end) in the information
     * storage, so repeated simulation rounds do not recompute the fit.
     */
    private boolean isCapable(Bor bor, LocalDateTime[] dateTimes) {
        ActivityInformationStorage verticalCache = getInformationStorage();
        Boolean capable = verticalCache.getTimeSectionCapability(bor, dateTimes[0], dateTimes[1]);
        if (capable != null) {
            return capable;
        }

        DivideType divideType = getBor().getDivideType();

        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);

        TimeSectionLists timeSections = getResourceInterface().getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

        // A null section means the original process time does not fit forward inside the non-stop
        // sections between the two date-times.
        TimeSection result = timeSections.forwardTimeSection(dateTimes[0],
                getOriginalProcessTime(), dateTimes[1], true, divideType,
                getWorkOrder(), getBor());

        boolean isCapable = result != null;
        verticalCache.setTimeSectionCapability(bor, dateTimes[0], dateTimes[1], isCapable);
        return isCapable;
    }
}
