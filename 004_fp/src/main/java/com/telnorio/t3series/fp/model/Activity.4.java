package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionFindStopper;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeSectionSelector;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activity extends Model<Activity> implements ItemProvider, ItemConsumer, ItemQtyChanger,
        TimeSectionDecisionParameter, RequiredItemAttributeHolder, ProducingItemAttributeHolder,
        ItemUsingTraceEntry, SimulationStatusChangeListener, SimulationStatusChangeInformer {

    private static final Logger log = LoggerFactory.getLogger(Activity.class);

    protected boolean isActive;

    protected LocalDateTime activityStartDateTime;

    protected LocalDateTime activityEndDateTime;

    protected Route route;

    protected WorkOrder wo;

    private TimeInterval processTime;

    private double quantity;

    private final List<ItemProvider> itemProviders = new ArrayList<>();

    protected ResourceInterface resourceInterface;

    private ActivityBundle activityBundle;

    private boolean isRouteChangedActivity;

    private LocalDateTime availableDateTime;

    private List<Activity> prevActivities = null;

    private BorBundle usedBorBundle;

    /**
     * Hand-over bookkeeping. Each predecessor's storage is released at this start by the
     * predecessor's quantity, then this activity's quantity is booked.
     */
    private void updateStorageUsage() {
        List<Activity> preActivities = prevActivities();

        if (preActivities != null) {
            for (Activity preAct : preActivities) {
                Storage usedStorage = preAct.getStorage();
                if (usedStorage == null) {
                    continue;
                }

                usedStorage.reduceUsage(preAct, this.getStartDateTime(), preAct.getQuantity());
            }
        }

        Storage storage = getStorage();
        if (storage != null) {
            storage.raiseUsage(this);

            // Output that is the work order's own inventory leaves storage at the shipping date.
            if (getInventory().getCode().equals(this.getWorkOrder().getInventory().getCode())) {
                storage.reduceUsage(this, this.getWorkOrder().getShippingDateTime(),
                        this.getQuantity());
            }
        }
    }

    /**
     * Candidates are storages that accept this activity and have room for its quantity at its
     * completion time. The inventory's comparator picks the best of them.
     */
    private Storage choiceStorage() {
        List<Storage> availableStorages = new ArrayList<Storage>();
        for (Storage eachStorage : getInventory().getStorages()) {
            if (!eachStorage.canBeStored(this)) {
                continue;
            }

            TimeSectionLists temp = eachStorage.getAvailableTimeSections(this, this.quantity);
            if (temp.contains(getCompletionDateTime())) {
                availableStorages.add(eachStorage);
            }
        }

        MultiLevelCompareRule<Storage> storagesComparator = getInventory().getStorageComparators();
        return storagesComparator.best(availableStorages);
    }

    /**
     * Attaches this activity to its resource and, on success, to inventory, storage, route and
     * bundle. It returns true at once if already active. The active flag is set before addActivity
     * and cleared when the resource refuses, leaving nothing else changed.
     */
    private boolean attachLocal() {
        if (isActive()) {
            return true;
        }

        active(true);

        if (this.getResourceInterface().addActivity(this)) {
            getInventory().addProduction(this.getBor(), this.getTimeSection(), getWorkingQuantity());

            Storage best = choiceStorage();
            if (best != null) {
                setStorage(best);
            }

            // Short activities book no storage usage.
            if (!isShort()) {
                updateStorageUsage();
            }

            route.addItemQtyChanger(this);

            notifyActivityDateChange(true);

            // Under single line sync, a BOR bundle shared with active line-sync partners is
            // preferred, taking the lowest in model order. With none shared, a sole usable bundle
            // is taken. Otherwise usedBorBundle keeps its previous value.
            if (getModelManager().settings("FP_SINGLE_LINE_SYNC_YN").asBoolean()) {
                Set<BorBundle> usableBorBundles = getBor().getUsableBorBundles();
                if (usableBorBundles.isEmpty() == false) {
                    List<BorBundle> availableBorBundles = new ArrayList<>();

                    Collection<Activity> lineSyncActs = getRoute().collectLineSyncActivities(this);

                    for (Activity lineSyncAct : lineSyncActs) {
                        if (lineSyncAct.isActive() == false) {
                            continue;
                        }

                        Set<BorBundle> lineSyncUsableBorBundles =
                                lineSyncAct.getBor().getUsableBorBundles();
                        for (BorBundle lineSyncUsableBorBundle : lineSyncUsableBorBundles) {
                            // A bundle shared with several partners is added once per partner,
                            // which does not change the first after sorting.
                            if (usableBorBundles.contains(lineSyncUsableBorBundle)) {
                                availableBorBundles.add(lineSyncUsableBorBundle);
                            }
                        }
                    }

                    if (availableBorBundles.isEmpty() == false) {
                        availableBorBundles.sort(Model::compareTo);

                        this.usedBorBundle = availableBorBundles.get(0);
                    }
                    else if (usableBorBundles.size() == 1) {
                        this.usedBorBundle = usableBorBundles.iterator().next();
                    }
                }
            }

            return true;
        } else {
            active(false);
            return false;
        }

    }

    /**
     * Only bundled activities report to their bundle. toAlive is true when attaching.
     */
    private void notifyActivityDateChange(boolean toAlive) {
        if (isBundledActivity()) {

            activityBundle.changeBundledActivityDate(
                    this, toAlive, getCompletionDateTime(), getQuantity());
        }
    }

    /**
     * Each provider is kept once; a repeated add is ignored.
     */
    public void addItemProvider(ItemProvider ip) {
        if (!itemProviders.contains(ip)) {
            itemProviders.add(ip);
        }
    }

    void clearItemProvider() {
        itemProviders.clear();
    }

    /**
     * A route-changed activity needs a BOR for the new resource on its route. Without one, an
     * error is logged, null is returned and the resource is left unchanged. Otherwise the current
     * BOR only has to exist.
     */
    public ResourceInterface changeResourceSet(ResourceInterface resourceInterface) {
        Bor resCapa = this.getBor();
        if (isRouteChangedActivity()) {
            resCapa = getRoute().getBor(resourceInterface.getCode(), getWorkOrder());
        }

        if (resCapa == null) {
            log.error(
                    "[Activity.changeResourceSet()] Can not find resource capacity: "
                            + resourceInterface.getCode()
                            + " in "
                            + route.getCode());
            return null;
        }

        setResourceInterface(resourceInterface);
        return resourceInterface;
    }

    public void setResourceInterface(ResourceInterface resourceInterface) {
        this.resourceInterface = resourceInterface;
    }

    /**
     * True if this activity or any planned predecessor, followed recursively, is executed.
     */
    public boolean hasExecutionActivity() {
        if (isExecutedActivity()) {
            return true;
        }

        for (Activity preAct : findPrevPlannedActivities()) {
            if (preAct.hasExecutionActivity()) {
                return true;
            }
        }

        return false;
    }

    private void calculateSimpleEndDate() {
        setActivityEndDateTime(processTime.afterDateTime(activityStartDateTime));
    }

    private void calculateSimpleStartDate() {
        setActivityStartDateTime(processTime.beforeDateTime(activityEndDateTime));
    }

    /**
     * Earliest time this activity can start work, from its item providers, the plan start and the
     * queue time.
     */
    public LocalDateTime getPossibleWorkStartDateTime() {
        LocalDateTime possibleDateTime = getItemProvidersAvailableDateTime();

        LocalDateTime planStartDateTime = getModelManager().getPlanStartDateTime();
        // When items are ready before the plan start, an executed or fixed activity that began
        // before it keeps its own start. Others start at the end of a stop section covering the
        // plan start, or at the plan start itself. Queue time is not added in this case.
        if (possibleDateTime.isBefore(planStartDateTime)) {
            if (isExecutedActivity() || isFixedActivity()) {
                LocalDateTime myStartDateTime = this.getStartDateTime();
                if (myStartDateTime.isBefore(planStartDateTime)) {
                    return myStartDateTime;
                }
            }

            TimeSectionLists disableTimeSectionLists =
                    this.getBor().getResourceInterface().getStopTimeSections();
            TimeSection firstDisableTimeSection =
                    disableTimeSectionLists.getContainTimeSection(planStartDateTime);
            if (firstDisableTimeSection != null
                    && firstDisableTimeSection != TimeSection.NULL_TIME_SECTION) {
                return firstDisableTimeSection.getEndDateTime();
            }

            return planStartDateTime;
        }

        TimeInterval queueTime = getQueueTime();
        if (queueTime.getMillis() > 0) {
            possibleDateTime = queueTime.afterDateTime(possibleDateTime);
        }

        return possibleDateTime;
    }

    public LocalDateTime getItemProvidersAvailableDateTime() {
        return getItemProvidersAvailableDateTime(getBor());
    }

    public LocalDateTime getItemProvidersAvailableDateTime(Bor toBor) {
        // Dead providers are skipped by default only under the EBP plan method.
        return getItemProvidersAvailableDateTime(toBor, "EBP".equals(getPlanMethod()));
    }

    public LocalDateTime getItemProvidersAvailableDateTime(Bor toBor, boolean checkAlive) {
        // Starts from DateTimes.MIN, so when there are no providers or all are skipped the minimum
        // comes back. getPossibleWorkStartDateTime then treats that as before the plan start.
        LocalDateTime maxDateTime = DateTimes.MIN;
        List<? extends ItemProvider> sourceItemProviders = getSourceItemProviders();

        if (isBundledActivity()) {
            for (ItemProvider itemProvider : sourceItemProviders) {
                if (checkAlive && !itemProvider.isAlive()) {
                    continue;
                }

                // Multi-stock providers must be alive even when checkAlive is false.
                if (itemProvider instanceof MultiStockProvider) {
                    if (!itemProvider.isAlive()) {
                        continue;
                    }
                }

                LocalDateTime availableDateTime = itemProvider.getAvailableDateTime(this);

                if (maxDateTime.isBefore(availableDateTime)) {
                    maxDateTime = availableDateTime;
                }
            }

            return maxDateTime;
        }

        LocalDateTime availableTime;

        // Non-bundled activities take the latest transfer-batch date of every active supplier
        // activity and the latest date of every live multi-stock provider.
        for (ItemProvider itemProvider : sourceItemProviders) {
            for (Activity activity : itemProvider.getActiveActivities()) {
                if (checkAlive && !activity.isAlive()) {
                    continue;
                }

                availableTime = activity.getAvailableDateByTransferBatch(this, toBor);
                if (maxDateTime.isBefore(availableTime)) {
                    maxDateTime = availableTime;
                }
            }

            List<MultiStockProvider> stockConsumes = itemProvider.getActiveMultiStockProviders();
            for (MultiStockProvider stockConsume : stockConsumes) {
                if (!stockConsume.isAlive()) {
                    continue;
                }

                availableTime = stockConsume.getAvailableDateTime();
                if (maxDateTime.isBefore(availableTime)) {
                    maxDateTime = availableTime;
                }
            }
        }

        return maxDateTime;
    }

    /**
     * Earliest start of postActivity on toBor when this activity hands its output over in transfer
     * batches, so the successor may start before this one ends. It returns the plain available
     * date for a bundle or a zero transfer time, and the plan end when no window fits.
     */
    public LocalDateTime getAvailableDateByTransferBatch(Activity postActivity, Bor toBor) {
        if (isActivityBundle()) {
            return getAvailableDateTime(toBor);
        }

        long prevRouteTransferBatchTime = this.getBor().getTransferTime().getMillis();
        if (prevRouteTransferBatchTime == 0) {
            return getAvailableDateTime(toBor);
        }

        WorkOrder workOrder = this.getWorkOrder();

        LocalDateTime availableStartDateTime = getAvailableDateTime(toBor);

        TimeInterval setupTime = postActivity.getSetupTime(getBor());
        TimeInterval originProcessTime =
                toBor.calculateProcessTime(postActivity.getWorkingQuantity(), setupTime);

        long availableStartTime = DateTimes.asMillis(availableStartDateTime);

        long prevActivityAbsoluteProcessTime = getEndMillis() - getStartMillis();

        // Overlap is not attempted when this activity runs no longer than one transfer batch on a
        // load-schedule BOR.
        if (prevActivityAbsoluteProcessTime <= prevRouteTransferBatchTime
                && this.getBor().isLoadSchedule()) {
            return availableStartDateTime;
        }

        // It is also not attempted when, with no process time multiplier for toBor, this activity
        // runs no longer than the successor's own process time.
        if (!workOrder.hasProcessTimeMultiplier(toBor)
                && prevActivityAbsoluteProcessTime <= originProcessTime.getMillis()
                && this.getBor().isLoadSchedule()) {
            return availableStartDateTime;
        }

        LocalDateTime planEndDateTime = getModelManager().getPlanEndDateTime();

        DivideType currentRouteDivisibility = toBor.getDivideType();
        boolean[] currentNonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(currentRouteDivisibility);
        TimeSectionLists postActNonStopTimeSections =
                toBor.getResourceInterface()
                        .getNonStopTimeSections(currentNonstopInclusiveInfo[0], currentNonstopInclusiveInfo[1]);

        long pieceProcessTime =
                getPieceProcessTime(originProcessTime, this, postActivity).getMillis();

        LocalDateTime thisRealEndDateTime = getCompletionDateTime(getQuantity(), toBor);

        // The successor cannot finish before its last piece, so its end is at least one piece time
        // past this activity's real end on toBor's non-stop sections. For example, a real end of
        // 12:00 with 5 min per piece and no stop gives 12:05.
        LocalDateTime endingDateTime =
                postActNonStopTimeSections.forwardDateTime(
                        thisRealEndDateTime,
                        pieceProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivisibility);

        // No such end inside the plan horizon means the successor cannot be placed, so the plan
        // end is returned as the available date.
        if (endingDateTime == null) {
            return getModelManager().getPlanEndDateTime();
        }

        TimeSectionSelector.TransferBatchForwardTimeSectionSelector timeSectionChooser =
                new TimeSectionSelector.TransferBatchForwardTimeSectionSelector(
                        endingDateTime);

        LocalDateTime findDateTime = availableStartDateTime;

        // Walks the working sections between the first hand-over and this activity's end. It uses
        // the cumulative transferred counts keyed by time to push the start later, so the
        // successor does not run ahead of the supply.
        if (isPrecisionTransferBatchCondition(this, postActivity, availableStartTime)) {
            TimeSectionLists workTimeSections =
                    new TimeSectionLists(
                            new TimeSection(availableStartTime, this.getEndMillis()));
            workTimeSections.intersection(postActNonStopTimeSections);

            if (workTimeSections.isEmpty()) {
                return thisRealEndDateTime;
            }

            double transferCount = this.getBor().getTransferCount();
            TreeMap<LocalDateTime, Number> prevActivityTransferCountInfos =
                    getPrevActivityTransferCountInfos(this, postActivity);

            double prevCount = 0;
            LocalDateTime findStartDateTime = availableStartDateTime;
            LocalDateTime preActivityEndDateTime = this.getEndDateTime();
            for (TimeSection workableTimeSection : workTimeSections.getTimeSections()) {
                LocalDateTime endDateTime = workableTimeSection.getEndDateTime();
                LocalDateTime greaterDateTime = prevActivityTransferCountInfos.ceilingKey(endDateTime);
                if (greaterDateTime == null) {
                    break;
                }

                double count = prevActivityTransferCountInfos.get(greaterDateTime).doubleValue();

                // Pieces received beyond one transfer batch since the previous section. For
                // example, count 30, prevCount 10 and transferCount 10 give round(10 / 10) = 1
                // extra piece time.
                long innerCount = Math.round((count - prevCount - transferCount) / transferCount);
                LocalDateTime innerDateTime =
                        postActNonStopTimeSections.forwardDateTime(
                                workableTimeSection.getStartDateTime(),
                                pieceProcessTime * innerCount,
                                workableTimeSection.getEndDateTime(),
                                true,
                                currentRouteDivisibility);
                if (innerDateTime != null) {
                    long termTime = workableTimeSection.getEndMillis() - DateTimes.asMillis(innerDateTime);
                    LocalDateTime newDateTime =
                            postActNonStopTimeSections.forwardDateTime(
                                    findStartDateTime,
                                    termTime,
                                    preActivityEndDateTime,
                                    true,
                                    currentRouteDivisibility);
                    if (newDateTime == null) {
                        break;
                    }

                    // findDateTime only moves later and never goes before the available start.
                    if (newDateTime.isAfter(findDateTime)) {
                        findDateTime = newDateTime;
                    }

                    findStartDateTime = newDateTime;
                }

                prevCount = count;
            }
        }

        TimeSection forwardBest =
                postActNonStopTimeSections.forwardTimeSection(
                        findDateTime,
                        originProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivisibility,
                        workOrder,
                        toBor,
                        new TimeSectionFindStopper
                                .TransferBatchBaseDateForwardTimeSectionFindStopper(
                                endingDateTime),
                        timeSectionChooser);

        // The forward window is kept only when it starts exactly at findDateTime and ends exactly
        // at endingDateTime. Otherwise a backward search from endingDateTime competes with it and
        // the selector chooses.
        if (forwardBest != null
                && findDateTime.equals(forwardBest.getStartDateTime())
                && forwardBest.getEndDateTime().equals(endingDateTime)
                && forwardBest.getEndMillis() >= DateTimes.asMillis(endingDateTime)) {
            findDateTime = forwardBest.getStartDateTime();
        } else {
            TimeSection backwardBest =
                    postActNonStopTimeSections.backwardTimeSection(
                            endingDateTime,
                            originProcessTime,
                            findDateTime,
                            true,
                            currentRouteDivisibility,
                            workOrder,
                            toBor,
                            new TimeSectionFindStopper
                                    .TransferBatchBackwardTimeSectionFindStopper(),
                            timeSectionChooser);

            TimeSection best =
                    timeSectionChooser.select(forwardBest, backwardBest, Collections.EMPTY_MAP);
            // With no window in either direction, the plan end is reported.
            if (best == null) {
                return getModelManager().getPlanEndDateTime();
            }

            findDateTime = best.getStartDateTime();
        }

        long time = DateTimes.asMillis(findDateTime);
        long queueTime = postActivity.getQueueTime(this.getBor()).getMillis();
        // Queue time is taken off the start, but never below the first hand-over. For example, a
        // found time of 10:00 with a 30 min queue and an available start of 9:45 gives 9:45.
        if (queueTime > 0) {
            time -= queueTime;
            time = Numbers.max(time, availableStartTime);
        }

        return DateTimes.asLocalDateTime(time);
    }

    /**
     * The same transfer-batch search with the roles swapped: this activity is the successor and
     * prevActivity the supplier. The result is epoch millis, and the divide type comes from this
     * activity's BOR rather than toBor's.
     */
    public long getForwardTransferBatchAppliedTime(Activity prevActivity, Bor toBor) {
        long prevRouteTransferBatchTime = prevActivity.getBor().getTransferTime().getMillis();
        if (prevRouteTransferBatchTime == 0) {
            return DateTimes.asMillis(prevActivity.getAvailableDateTime(toBor));
        }

        LocalDateTime availableStartDateTime = prevActivity.getAvailableDateTime(toBor);

        TimeInterval setupTime = getSetupTime(prevActivity.getBor());
        TimeInterval originProcessTime = toBor.calculateProcessTime(getWorkingQuantity(), setupTime);

        long availableStartTime = DateTimes.asMillis(availableStartDateTime);

        long prevActivityAbsoluteProcessTime = prevActivity.getEndMillis() - prevActivity.getStartMillis();
        // Same early returns as the supplier-side method: a short supplier run on a load-schedule
        // BOR, or no multiplier with a supplier run no longer than this process time.
        if (prevActivityAbsoluteProcessTime <= prevRouteTransferBatchTime
                && prevActivity.getBor().isLoadSchedule()) {
            return availableStartTime;
        }

        if (!wo.hasProcessTimeMultiplier(toBor)
                && prevActivityAbsoluteProcessTime <= originProcessTime.getMillis()
                && prevActivity.getBor().isLoadSchedule()) {
            return availableStartTime;
        }

        LocalDateTime planEndDateTime = getModelManager().getPlanEndDateTime();

        DivideType currentRouteDivideType = this.getBor().getDivideType();
        boolean[] currentNonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(currentRouteDivideType);
        TimeSectionLists postActNonStopTimeSections =
                toBor.getResourceInterface()
                        .getNonStopTimeSections(currentNonstopInclusiveInfo[0], currentNonstopInclusiveInfo[1]);

        long pieceProcessTime =
                getPieceProcessTime(originProcessTime, prevActivity, this).getMillis();

        LocalDateTime prevActivityRealEndDateTime =
                prevActivity.getCompletionDateTime(prevActivity.getQuantity(), toBor);

        LocalDateTime endingDateTime =
                postActNonStopTimeSections.forwardDateTime(
                        prevActivityRealEndDateTime,
                        pieceProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivideType);
        if (endingDateTime == null) {
            return DateTimes.asMillis(getModelManager().getPlanEndDateTime());
        }

        TimeSectionSelector.TransferBatchForwardTimeSectionSelector timeSectionChooser =
                new TimeSectionSelector.TransferBatchForwardTimeSectionSelector(
                        endingDateTime);

        LocalDateTime findDateTime = availableStartDateTime;

        // Same count-driven walk as the supplier-side method; see the worked numbers there.
        if (isPrecisionTransferBatchCondition(prevActivity, this, availableStartTime)) {
            TimeSectionLists workTimeSections =
                    new TimeSectionLists(
                            new TimeSection(availableStartTime, prevActivity.getEndMillis()));
            workTimeSections.intersection(postActNonStopTimeSections);

            if (workTimeSections.isEmpty()) {
                return DateTimes.asMillis(prevActivityRealEndDateTime);
            }

            double transferCount = prevActivity.getBor().getTransferCount();
            TreeMap<LocalDateTime, Number> prevActivityTransferCountInfos =
                    getPrevActivityTransferCountInfos(prevActivity, this);

            double prevCount = 0;
            LocalDateTime findStartDateTime = availableStartDateTime;
            LocalDateTime preActivityEndDateTime = prevActivity.getEndDateTime();
            for (TimeSection workableTimeSection : workTimeSections.getTimeSections()) {
                LocalDateTime endDateTime = workableTimeSection.getEndDateTime();
                LocalDateTime greaterDateTime = prevActivityTransferCountInfos.ceilingKey(endDateTime);
                if (greaterDateTime == null) {
                    break;
                }

                double count = prevActivityTransferCountInfos.get(greaterDateTime).doubleValue();

                long innerCount = Math.round((count - prevCount - transferCount) / transferCount);
                LocalDateTime innerDateTime =
                        postActNonStopTimeSections.forwardDateTime(
                                workableTimeSection.getStartDateTime(),
                                pieceProcessTime * innerCount,
                                workableTimeSection.getEndDateTime(),
                                true,
                                currentRouteDivideType);
                if (innerDateTime != null) {
                    long termTime = workableTimeSection.getEndMillis() - DateTimes.asMillis(innerDateTime);
                    LocalDateTime newDateTime =
                            postActNonStopTimeSections.forwardDateTime(
                                    findStartDateTime,
                                    termTime,
                                    preActivityEndDateTime,
                                    true,
                                    currentRouteDivideType);
                    if (newDateTime == null) {
                        break;
                    }

                    if (newDateTime.isAfter(findDateTime)) {
                        findDateTime = newDateTime;
                    }

                    findStartDateTime = newDateTime;
                }

                prevCount = count;
            }
        }

        TimeSection forwardBest =
                postActNonStopTimeSections.forwardTimeSection(
                        findDateTime,
                        originProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivideType,
                        getWorkOrder(),
                        getBor(),
                        new TimeSectionFindStopper
                                .TransferBatchBaseDateForwardTimeSectionFindStopper(
                                endingDateTime),
                        timeSectionChooser);

        if (forwardBest != null
                && findDateTime.equals(forwardBest.getStartDateTime())
                && forwardBest.getEndDateTime().equals(endingDateTime)
                && forwardBest.getEndMillis() >= DateTimes.asMillis(endingDateTime)) {
            findDateTime = forwardBest.getStartDateTime();
        } else {
            TimeSection backwardBest =
                    postActNonStopTimeSections.backwardTimeSection(
                            endingDateTime,
                            originProcessTime,
                            findDateTime,
                            true,
                            currentRouteDivideType,
                            getWorkOrder(),
                            getBor(),
                            new TimeSectionFindStopper
                                    .TransferBatchBackwardTimeSectionFindStopper(),
                            timeSectionChooser);

            TimeSection best =
                    timeSectionChooser.select(forwardBest, backwardBest, Collections.EMPTY_MAP);
            if (best == null) {
                return DateTimes.asMillis(getModelManager().getPlanEndDateTime());
            }

            findDateTime = best.getStartDateTime();
        }

        long time = DateTimes.asMillis(findDateTime);
        // The queue is subtracted but clamped to the first hand-over, as in the supplier-side
        // method.
        long queueTime = this.getQueueTime(prevActivity.getBor()).getMillis();
        if (queueTime > 0) {
            time -= queueTime;
            time = Numbers.max(time, availableStartTime);
        }

        return time;
    }
}
