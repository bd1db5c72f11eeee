package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.action.ActivityCompleteAction;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.MultiItemReservationStocks;
import com.telnorio.t3series.fp.model.ebp.QuantityVariableMultiStockProvider;
import com.telnorio.t3series.fp.model.ebp.ReservationStocksWrapper;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activity extends Model<Activity>  implements ItemProvider, ItemConsumer, ItemQtyChanger, TimeSectionDecisionParameter,
                                                          RequiredItemAttributeHolder, ProducingItemAttributeHolder, ItemUsingTraceEntry,
                                                          SimulationStatusChangeListener, SimulationStatusChangeInformer {
    private static final Logger log = LoggerFactory.getLogger(Activity.class);

    protected boolean isActive; // FOR attached/detached

    private boolean isFailed;

    protected Route route;
    protected WorkOrder wo;
    private final List<ItemProvider> itemProviders = new ArrayList<>();

    protected ResourceInterface resourceInterface;

    private boolean isComposedActivity;
    private ActivityBundle activityBundle;

    private final ActivityConsumption consumptions = new ActivityConsumption();

    // cached neighbour activities, reset by initPrevActivities / initNextActivities
    private List<Activity> prevActivities = null;
    private List<Activity> nextActivities = null;

    private List<ResourceInterface> limitedResourceInterfaces;

    /**
     * Picks the inventory this activity produces into. The first choice is a route target
     * inventory that some next activity draws from. Otherwise it is the first target that is not a
     * by-product, and failing that the route's main inventory.
     */
    public Inventory getProductionInventory() {
        Route route = getRoute();
        Inventory mainInventory = route.getMainInventory();
        List<Inventory> routeInventories = route.getTargetLinks()
                .stream()
                .map(RouteInventoryLink::getInventory)
                .collect(Collectors.toList());

        for (Activity nextActivity : nextActivities()) {
            for (ItemProvider itemProvider : nextActivity.getSourceItemProviders()) {
                Inventory sourceInventory = itemProvider.getInventory();
                if (routeInventories.contains(sourceInventory)) {
                    return sourceInventory;
                }
            }
        }

        if (route.hasByProducts()) {
            for (Inventory byProduct : route.getByProductItems()) {
                // remove drops only the first matching entry for each by-product.
                routeInventories.remove(byProduct);
            }
            if (!routeInventories.isEmpty()) {
                return routeInventories.get(0);
            }
        }

        return mainInventory;
    }

    @Override
    public Inventory getInventory() {
        return getRoute().getMainInventory();
    }


    public Collection<Resource> getResources() {
        return Collections.unmodifiableCollection(resourceInterface.getResources());
    }

    public List<String> getResourceCodeList() {
        List<String> resourceCodeList = new ArrayList<>();
        for (Resource resource : resourceInterface.getResources()) {
            resourceCodeList.add(resource.getCode());
        }
        return resourceCodeList;
    }


    /**
     * A plain activity is its own only active activity.
     */
    @Override
    public List<Activity> getActiveActivities() {
        return Collections.singletonList(this);
    }

    public List<Activity> prevActivities() {
        return prevActivities(true);
    }

    /**
     * The result is cached until initPrevActivities is called. An activity with no source
     * providers gets an empty list on every call, and nothing is cached for it.
     */
    private List<Activity> findPrevPlannedActivities() {
        if (prevActivities != null) {
            return prevActivities;
        }
        if (getSourceItemProviders().isEmpty()) {
            return Collections.emptyList();
        }
        prevActivities = new ArrayList<>();
        for (ItemProvider ip : getSourceItemProviders()) {
            List<Activity> activeActivities = ip.getActiveActivities();
            for (Activity preAct : activeActivities) {
                // A predecessor counts if it or its bundle is consumed by this activity, or if it
                // is consumed by this activity's bundle.
                if (preAct.isConsumedBy(this)) {
                    prevActivities.add(preAct);
                } else if (preAct.isBundledActivity() && preAct.activityBundle.isConsumedBy(this)) {
                    prevActivities.add(preAct);
                } else if (isBundledActivity() && preAct.isConsumedBy(this.activityBundle)) {
                    prevActivities.add(preAct);
                }
            }
        }
        return prevActivities;
    }

    public List<Activity> prevPlannedActivities() {
        List<Activity> activities = new ArrayList<>();
        for (Activity prevActivity : findPrevPlannedActivities()) {
            if (prevActivity.isActive()) {
                activities.add(prevActivity);
            }
        }
        return Collections.unmodifiableList(activities);
    }

    public List<Activity> prevPlannedStockActivities() {
        List<Activity> activities = new ArrayList<>();
        for (Activity prevActivity : findPrevPlannedActivities()) {
            if (prevActivity.isActive()) {
                activities.add(prevActivity);
            }
        }
        return Collections.unmodifiableList(activities);
    }

    /**
     * Walks back from an in-process stock to the activity that produces it. If the stock has no
     * related activity, it recurses through the stocks of the work order's item provider. Stocks
     * that are not in-process add nothing.
     */
    private List<Activity> getPreDependentActivityFromStock(Stock stock) {
        List<Activity> acts = new ArrayList<>();
        if (stock.isInProcessStock()) {
            if (((InProcessStock) stock).getRelatedActivity() != null) {
                acts.add(((InProcessStock) stock).getRelatedActivity());
            } else {
                WorkOrder workOrder = ((InProcessStock) stock).getWorkOrder();
                if (workOrder != null && workOrder.getItemProvider() != null) {
                    ItemProvider woItemProvider = workOrder.getItemProvider();
                    List<MultiStockProvider> woMscs = woItemProvider.getActiveMultiStockProviders();
                    for (MultiStockProvider woMsc : woMscs) {
                        if (woMsc == null) {
                            continue;
                        }
                        List<Stock> woStocks = woMsc.getStocks();
                        for (Stock woStock : woStocks) {
                            acts.addAll(getPreDependentActivityFromStock(woStock));
                        }
                    }
                }
            }
        }
        return acts;
    }

    /**
     * Precondition: the stock must be an InProcessStock, because it is cast without a check.
     * Collects consuming activities that are not yet executed, and recurses into the in-process
     * stocks of to-stock work orders.
     */
    List<Activity> getPostDependentActivityFromStock(Stock stock) {
        List<Activity> acts = new ArrayList<>();
        List<ItemConsumer> consumers = ((InProcessStock) stock).getUsingConsumer();
        for (ItemConsumer consumer : consumers) {
            if (consumer instanceof Activity && !((Activity) consumer).isExecutedActivity()) {
                acts.add((Activity) consumer);
            } else if (consumer instanceof WorkOrder && ((WorkOrder) consumer).isToStock()) {
                List<Stock> workOrderStocks = ((WorkOrder) consumer).getStocksInProcess();
                for (Stock workOrderStock : workOrderStocks) {
                    acts.addAll(getPostDependentActivityFromStock(workOrderStock));
                }
            }
        }
        return acts;
    }

    // previous activities linked through the in-process stocks this activity consumes
    public List<Activity> prevDependentActivities() {
        // For a composed producer, both its composing activity and the producer itself, found by
        // the stock walk, end up in the list.
        List<Activity> acts = new ArrayList<>();
        for (ItemProvider ip : getSourceItemProviders()) {
            List<MultiStockProvider> mscs = ip.getActiveMultiStockProviders();
            for (MultiStockProvider msc : mscs) {
                if (msc == null) {
                    continue;
                }
                for (Stock stock : msc.getStocks()) {
                    if (stock.isInProcessStock()) {
                        Activity relatedActivity = ((InProcessStock) stock).getRelatedActivity();
                        if (relatedActivity != null && relatedActivity.isComposedActivity()) {
                            acts.add(relatedActivity.getComposingActivity());
                        }
                    }
                    acts.addAll(getPreDependentActivityFromStock(stock));
                }
            }
        }
        return acts;
    }


    // non-executed next activities consuming the in-process stocks of this activity
    public List<Activity> nextDependentActivities() {
        List<Activity> acts = new ArrayList<>();
        // 현재 activity 의 product...
        List<Stock> myStocks = new ArrayList<>();
        // Only in-process stocks whose related activity is this one are followed. This filter also
        // makes the cast in getPostDependentActivityFromStock hold.
        List<Stock> stocks = getWorkOrder().getStocksInProcess();
        for (Stock stock : stocks) {
            if (stock.isInProcessStock() && equals(((InProcessStock) stock).getRelatedActivity())) {
                myStocks.add(stock);
            }
        }

        for (Stock myStock : myStocks) {
            acts.addAll(getPostDependentActivityFromStock(myStock));
        }
        return acts;
    }

    /**
     * Recurses through every downstream activity, so a route reachable by several paths appears
     * more than once.
     */
    List<Route> nextRoutes() {
        List<Route> postRoutes = new ArrayList<>();
        for (Activity nextActivity : nextActivities()) {
            postRoutes.add(nextActivity.getRoute());
            postRoutes.addAll(nextActivity.nextRoutes());
        }
        return Collections.unmodifiableList(postRoutes);
    }

    public List<Activity> nextPlannedActivities() {
        List<Activity> activities = new ArrayList<>();
        for (Activity postActivity : nextActivities()) {
            if (postActivity.isActive()) {
                activities.add(postActivity);
            }
        }
        return Collections.unmodifiableList(activities);
    }

    void initNextActivities() {
        nextActivities = null;
    }

    void initPrevActivities() {
        prevActivities = null;
    }

    /**
     * The result built from consumption traces is cached until initNextActivities is called.
     * Before any trace exists, the reservation fallback is rebuilt on every call and never cached.
     */
    public List<Activity> nextActivities() {
        if (nextActivities != null) {
            return nextActivities;
        }

        if (consumptions.getItemUsingTraceLogs().isEmpty()) {
            return nextActivitiesByReservation();
        }

        nextActivities = new ArrayList<>();

        for (ItemUsingTrace.ItemUsingLog itemUsingLog : consumptions) {
            if (itemUsingLog.isAlive()) {
                ItemUsingTrace trace = itemUsingLog.getItemUsingTrace();
                ItemConsumer actualConsumer = trace.getActualConsumer(getInventory());
                // Only alive usage logs count, and a bundle consumer is expanded into its entries.
                if (actualConsumer instanceof Activity act) {
                    if (act.isActivityBundle()) {
                        nextActivities.addAll(((ActivityBundle) act).getActivityEntries());
                    } else {
                        nextActivities.add((Activity) actualConsumer);
                    }
                }
            }
        }
        return nextActivities;
    }


    private List<Activity> nextActivitiesByReservation() {
        List<Activity> nextActivities = new ArrayList<>();

        for (ItemConsumer consumer : consumptions.getReservedItemConsumers()) {
            if (consumer instanceof Activity act) {
                if (act.isActivityBundle()) {
                    nextActivities.addAll(((ActivityBundle) act).getActivityEntries());
                } else {
                    nextActivities.add((Activity) consumer);
                }
            }
        }
        return nextActivities;
    }

    public boolean isResourceFixed() {
        return getWorkOrder().isResourceFixed(getRoute());
    }

    public boolean checkUsableResourceFixed(Route route) {
        return getWorkOrder().checkUsableSetResourceFixed(route);
    }

    /**
     * The route's usable resources are cleared first, so only the current resource interface
     * remains usable.
     */
    public void fixResource() {
        getWorkOrder().clearUsableResources(getRoute(), true);
        getWorkOrder().addUsableResourceInterface(getRoute(), resourceInterface);
    }

    public void unfixResource() {
        getWorkOrder().removeUsableResourceInterface(getRoute(), resourceInterface);
    }

    public Resource getMainResource() {
        return getResourceInterface().getMainResource();
    }

    public List<List<Resource>> getMovableResources(Resource resource) {
        return route.getMovableResources(resource, getWorkOrder());
    }

    /**
     * The activity is detached while its dates change and reattached only if it was active before,
     * so an inactive activity stays detached. changeEndDateTime and changeActivityDate follow the
     * same pattern, and the whole change sits between prepareActivityStatusChange and
     * updateActivityStatusChange.
     */
    public void changeStartDateTime(LocalDateTime startDateTime) {
        prepareActivityStatusChange();
        boolean checkAttached = isActive();
        detachLocal();
        setStartDateTime(startDateTime);

        if (checkAttached) {
            attachLocal();
        }
        updateActivityStatusChange();
    }

    public void changeEndDateTime(LocalDateTime endDateTime) {
        prepareActivityStatusChange();
        boolean checkAttached = isActive();
        detachLocal();
        setEndDateTime(endDateTime);

        if (checkAttached) {
            attachLocal();
        }

        updateActivityStatusChange();
    }

    public void changeActivityDate(LocalDateTime startDateTime, LocalDateTime endDateTime) {
        prepareActivityStatusChange();
        boolean checkAttached = isActive();
        detachLocal();
        setActivityDateTime(startDateTime, endDateTime);

        if (checkAttached) {
            attachLocal();
        }

        updateActivityStatusChange();
    }

    @Override
    public boolean isActive() {
        return isActive;
    }


    /**
     * Backward placement using LPST. If no placement is found, the activity is left detached and
     * flagged as failed, and no complete actions run.
     */
    protected void arrangeEndDateTime() {
        detachLocal();
        Activity refAct = getRoutePlanAllocator().findActivity(this, wo, getInventory(), getQuantity(), PlanPolicy.LPST);
        if (refAct == null) {
            log.debug("Scheduling " + getRoute().getCode() + " in " + getWorkOrder().getCode() + " fails");
            isFailed = true;
            return;
        }

        importActivity(refAct);

        attachLocal();
        clearCacheProperty();
        clearItemSupply();

        // With forward false and not event-based, this call returns without allocating.
        reallocateStock(false, false);
        arrangeProducingAttribute();

        // The neighbour caches are reset after placement, so predecessor and successor lists are
        // recomputed from the new consumption.
        initNextActivities();
        initPrevActivities();

        doActions();
    }

    /**
     * Forward placement using EPST. If no placement is found, the activity is flagged as failed
     * and doShort runs instead of attaching it.
     */
    protected void arrangeStartDateTime() {
        arrange();

        detachLocal();

        Activity planningAct = getRoutePlanAllocator().findActivity(this, wo, getInventory(), getQuantity(), PlanPolicy.EPST);
        if (planningAct == null) {
            isFailed = true;
            doShort();
            return;
        }

        importActivity(planningAct);

        active();
        clearItemSupply();
        clearCacheProperty();

        // Stock is allocated only after the activity has been made active again.
        reallocateStock(true, false);
        arrangeProducingAttribute();

        arrangeBatchMovableDates();
        initNextActivities();
        initPrevActivities();

        doActions();
    }

    private void doActions() {
        for (ActivityCompleteAction action : wo.getActivityCompleteActions(route.getCode())) {
            action.doAction(this);
        }
    }

    /**
     * DateTimes.MAX stands for "no planned successor", and in that case the composition's movable
     * date is not changed. A batch activity inside a composition also sets the composition's start
     * as the movable date of each predecessor's composition. A non-batch activity sets its own
     * start instead.
     */
    private void arrangeBatchMovableDates() {
        if (isBatchActivity()) {
            LocalDateTime earliestPostActivityStartDateTime = DateTimes.MAX;
            for (Activity postActivity : nextPlannedActivities()) {
                if (DateTimes.asMillis(earliestPostActivityStartDateTime) > postActivity.getStartMillis()) {
                    earliestPostActivityStartDateTime = postActivity.getStartDateTime();
                }
            }
            ActivityComposition c = getComposingActivity(); // If this activity is part of Activity Composition, update the movable date information.
            if (c != null) {
                if (!earliestPostActivityStartDateTime.equals(DateTimes.MAX)) {
                    c.setMovableDate(this, earliestPostActivityStartDateTime);
                }
                for (Activity composedActivity : c.getComposedActivities()) {
                    for (Activity preActivity : composedActivity.prevPlannedActivities()) {
                        ActivityComposition preActivityComposition = preActivity.getComposingActivity();
                        if (preActivityComposition != null) {
                            preActivityComposition.setMovableDate(preActivity, c.getStartDateTime());
                        }
                    }
                }
            }
        } else {
            for (Activity preActivity : prevPlannedActivities()) {
                ActivityComposition preActivityComposition = preActivity.getComposingActivity();
                if (preActivityComposition != null) {
                    preActivityComposition.setMovableDate(preActivity, this.getStartDateTime());
                }
            }
        }
    }

    /**
     * Stock is allocated only for a non-bundled activity: in either direction when event-based, or
     * forward otherwise. A non-event-based bundled activity, or a non-event-based backward pass,
     * returns untouched. An event-based bundled activity passes the work to its bundle, and only
     * while this activity is still alive.
     */
    void reallocateStock(boolean forward, boolean isEventBased) {
        boolean bundledActivity = isBundledActivity();
        if (forward && !isEventBased && bundledActivity) {
            return;
        }
        if (!forward && !isEventBased && bundledActivity) {
            return;
        }
        // Bundled activities have all returned above, so this is the non-event-based backward case
        // of a non-bundled activity.
        if (!forward && !isEventBased) { // activity backward
            return;
        }
        if (forward && isEventBased && bundledActivity) {
            if (EventBasedModelUtils.isAlive(this)) {
                getActivityBundle().reallocateStock(true, true);
            }
            return;
        }
        if (!forward && bundledActivity) {
            if (EventBasedModelUtils.isAlive(this)) {
                getActivityBundle().reallocateStock(false, true);
            }
            return;
        }

        // The out-of-time checker is attached under "ALL" only for the allocation below. The flag
        // records whether the work order already had it, so the cleanup leaves an existing
        // registration in place.
        StockUsabilityChecker outOfTimeStockPrevention = getOutOfTimeStockChecker();
        boolean isAlreadyHaveItOutOfTImeStockPrevention = false;
        if (outOfTimeStockPrevention != null) {
            if (!this.wo.isExistBaseStockUsabilityChecker("ALL", outOfTimeStockPrevention)) {
                this.wo.addBaseStockUsabilityChecker("ALL", outOfTimeStockPrevention);
            } else {
                isAlreadyHaveItOutOfTImeStockPrevention = true;
            }
        }

        // Holds only the item codes that received the line-constraint checker here, so only those
        // are removed again after allocation.
        Set<String> notExistLineConstraintStockPreventionItems = new HashSet<>();
        boolean usingLineConstraintCheckerCondition = false;
        StockUsabilityChecker lineConstraintStockPrevention = null;
        if (getModelManager().getPreference().useLineConstraintBetweenOrders()) {
            usingLineConstraintCheckerCondition = getRoute().usingLineConstraintCheckerCondition(this);
            if (usingLineConstraintCheckerCondition) {
                try {
                    lineConstraintStockPrevention = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForUnmatchedStockByLineConstraint");
                } catch (Exception ignore) {
                }
                for (Inventory sourceItem : route.getSourceInventories(getWorkOrder())) {
                    String itemCode = sourceItem.getCode();
                    if (!this.wo.isExistGeneralStockUsabilityChecker(itemCode, lineConstraintStockPrevention)) {
                        getWorkOrder().addStockUsabilityChecker(itemCode, lineConstraintStockPrevention);
                        notExistLineConstraintStockPreventionItems.add(itemCode);
                    }
                }
            }
        }

        WorkOrder wo = getWorkOrder();
        for (ItemProvider itemProvider : getSourceItemProviders()) {
            List<MultiStockProvider> mscs = itemProvider.getActiveMultiStockProviders();
            for (MultiStockProvider ms : mscs) {
                // Only providers that are not yet alive allocate. Null entries in the list are
                // skipped.
                if (ms != null && !ms.isAlive()) {
                    ms.allocateStock(this);
                }
            }
        }

        // Removes the temporary registrations so that later allocations of this work order are not
        // limited by this activity's checkers.
        if (!isAlreadyHaveItOutOfTImeStockPrevention && outOfTimeStockPrevention != null) {
            wo.removeBaseStockUsabilityChecker("ALL", outOfTimeStockPrevention);
        }
        if (usingLineConstraintCheckerCondition) {
            for (String itemCode : notExistLineConstraintStockPreventionItems) {
                wo.removeStockUsabilityChecker(itemCode, lineConstraintStockPrevention);
            }
        }
    }

    /**
     * A work order's custom checker takes precedence. The base checker is null when its lookup
     * throws, and that error is only logged.
     */
    protected StockUsabilityChecker getOutOfTimeStockChecker() {
        StockUsabilityChecker stockUsabilityChecker = wo.getCustomOutOfTimeStockChecker();
        if (stockUsabilityChecker != null) {
            return stockUsabilityChecker;
        }

        return getBaseOutOfTimeStockChecker();
    }

    protected StockUsabilityChecker getBaseOutOfTimeStockChecker() {
        StockUsabilityChecker outOfTimeStockPrevention = null;
        try {
            outOfTimeStockPrevention = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForOutOfTimeStock");
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return outOfTimeStockPrevention;
    }

    @Override
    public LocalDateTime arrangeForward() {
        WorkOrder workOrder = getWorkOrder();
        Route route = getRoute();

        workOrder.passUpStream(route);
        for (ItemProvider preItemProvider : getSourceItemProviders()) {
            preItemProvider.arrangeForward();
        }
        workOrder.passDownStream(route);

        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeStartDateTime();
        }
        workOrder.passedUpStream(route);
        return getAvailableDateTime();
    }

    /**
     * Precondition: itemConsumer must be an Activity. For each quantity-variable provider, the
     * required quantity is replaced by the owner's reserved quantity for this consumer and item.
     * The reservation is looked up by the provider's alternate group id, and groups with no
     * reservation keep their current quantity.
     */
    private void updateStockQtyForMultiStockProvider(ItemConsumer itemConsumer,
                                                     Map<String, MultiItemReservationStocks> itemGroupMultiItemReservationStocks) {
        List<? extends ItemProvider> itemProviders = ((Activity) itemConsumer).getSourceItemProviders();
        for (ItemProvider itemProvider : itemProviders) {
            for (MultiStockProvider msc : itemProvider.getActiveMultiStockProviders()) {
                if (msc.isQuantityVariable()) {
                    String alternateGroupId = ((QuantityVariableMultiStockProvider) msc).getItemConsumptionInfo().getGroupId();
                    MultiItemReservationStocks multiItemReservationStocks = itemGroupMultiItemReservationStocks.get(alternateGroupId);
                    if (multiItemReservationStocks != null) {
                        Inventory item = msc.getInventory();
                        double reservedStockQty = multiItemReservationStocks.getReservedStockQty(itemConsumer, item);
                        msc.setRequiredQuantity(reservedStockQty);
                    }
                }
            }
        }
    }

    /**
     * Returns DateTimes.MAX without planning when this activity is not a scheduling target.
     */
    public LocalDateTime arrangeForwardMy(Bor bor, Activity ownerActivity) {
        boolean isSchedulingTarget = getInformationStorage().isSchedulingTarget();
        if (!isSchedulingTarget) {
            return DateTimes.MAX;
        }

        ActivityInformationStorage ownerInformationStorage = ownerActivity.getInformationStorage();
        if (ownerInformationStorage != null) {
            ReservationStocksWrapper reservationStockWrapper = ownerInformationStorage.getReservationStockWrapper();
            if (reservationStockWrapper != null) {
                Map<String, MultiItemReservationStocks> multiItemReservationStocks = reservationStockWrapper.getMultiItemReservationStocks(this);
                if (multiItemReservationStocks != null && !multiItemReservationStocks.isEmpty()) {
                    updateStockQtyForMultiStockProvider(this, multiItemReservationStocks);
                }
            }
        }

        for (ItemProvider preItemProvider : getSourceItemProviders()) {
            if (preItemProvider instanceof ItemProviderCandidateSet candidateSet) {
                // Calls arrangeForward only for exclusively consumed inventories without a production candidate, ex) RawMaterial...
                if (candidateSet.isExclusiveConsume() && !candidateSet.hasProductionCandidate()) {
                    preItemProvider.arrangeForward();
                }
            }
        }
        WorkOrder workOrder = getWorkOrder();
        Route route = getRoute();

        // A given bor limits this activity to the bor's single resource interface for this call.
        // The limit is cleared before returning, whether or not planning took place.
        if (bor != null) {
            List<ResourceInterface> limitedResourceInterfaces = new ArrayList<>();
            limitedResourceInterfaces.add(bor.getResourceInterface());
            setLimitedResourceInterface(limitedResourceInterfaces);
        }
        workOrder.passUpStream(route);
        workOrder.passDownStream(route);

        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeStartDateTime();
            // Event-based allocation follows the placement, and the activity is then removed from
            // the event-based model of this plan version.
            reallocateStock(true, true);
            EventBasedBasicDataManager.getEBPBasicDataManager(getModelManager().getPlanVersionCd()).removeActivityOnModel(this);
        }
        workOrder.passedUpStream(route);

        clearLimitedResourceInterface();

        // A bundled activity reports through its bundle's link target, and only while it is alive.
        if (!isBundledActivity()) {
            fireSimulationStatusChanged();
        } else if (EventBasedModelUtils.isAlive(this)) {
            EventBasedModelUtils.getLinkTargetActivity(this).fireSimulationStatusChanged();
        }

        return getAvailableDateTime();
    }

}
