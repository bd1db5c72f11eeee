/*
 * Places planning activities for a work order on a route: it builds activities from a BOR, picks a
 * resource among the usable BORs, and fixes each activity's start, end and process time inside
 * time sections gathered from its time-section informer holders. findActivity makes one candidate
 * per usable BOR and places each through decideTimeSection. The route's comparator then picks the
 * best candidate. decideTimeSection narrows the model's initial sections through the holders,
 * probes candidate start and end points, and writes the chosen section back onto the activity.
 * Transport routes skip that pipeline and are placed by walking transfer cycle times forward or
 * backward against the transfer resource's load, with the ModelManager supplying plan bounds,
 * preferences and initial sections throughout.
 */
package com.telnorio.t3series.fp.planner.alloc;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.BatchRoute;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.TransferActivity;
import com.telnorio.t3series.fp.model.TransferBod;
import com.telnorio.t3series.fp.model.TransferCycleTime;
import com.telnorio.t3series.fp.model.TransferResourceLoad;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.TimeSectionComparatorEntryTub;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerSupporter;
import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DateTimePeriods;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeSectionSelector;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no state of its own besides the model manager; everything it changes lives on the
 * activities and BORs passed in.
 */
public class RoutePlanAllocator {
    /**
     * Used only by findActivity, to report skipped resources and routes where no candidate could
     * be built.
     */
    private static final Logger log = LoggerFactory.getLogger(RoutePlanAllocator.class);
    /**
     * Source of the plan start and end, the unplanned date-time, preferences, initial time
     * sections and fixed BOR periods used by the methods below.
     */
    private final ModelManager mm;

    public RoutePlanAllocator(ModelManager mm) {
        this.mm = mm;
    }

    /**
     * 主BOR기준으로 화동을 만든다.
     */
    public Activity newActivity(WorkOrder wo, Inventory inventory, Route route, LocalDateTime dueDateTime, double qty) {
        // Without a main BOR for this work order no activity can be built, so null is returned and
        // callers must handle it.
        Bor bor = route.getMainBor(wo);
        return bor == null ? null : newActivity(wo, inventory, route, dueDateTime, qty, bor);
    }

    /**
     * Computes the process time first, because the route needs it to turn the due date-time and
     * quantity into a start date through getActivityLpetDateTime on the BOR's resource.
     */
    private Activity newActivity(WorkOrder wo, Inventory inventory, Route route, LocalDateTime dueDateTime, double qty, Bor bor) {
        final ResourceInterface resourceInterface = bor.getResourceInterface();
        final TimeInterval processTime = calculateProcessTime(wo, bor, inventory, qty);
        final LocalDateTime startDate = route.getActivityLpetDateTime(resourceInterface, dueDateTime, qty, processTime, wo);
        return newActivity(wo, route, resourceInterface, startDate, processTime, qty);
    }

    public Activity newActivity(WorkOrder wo, Route route, ResourceInterface resourceInterface, LocalDateTime startDateTime, TimeInterval processTime, double qty) {
        // Transport activities are built with an explicit end, start plus process time, while
        // other activities keep the process time itself.
        if (route.isTransportRoute()) {
            return new TransferActivity(wo, route, resourceInterface, startDateTime, processTime.afterDateTime(startDateTime), qty);
        }
        return new Activity(wo, route, resourceInterface, startDateTime, processTime, qty);
    }

    private Activity newActivity(WorkOrder wo, Route route, ResourceInterface resourceInterface, LocalDateTime startDateTime,
                                 TimeInterval processTime, double qty, PlanPolicy planPolicy) {
        Activity newActivity = newActivity(wo, route, resourceInterface, startDateTime, processTime, qty);
        // The plan policy is set after construction, so the shared factory method above stays
        // policy-free.
        newActivity.setPlanPolicy(planPolicy);
        return newActivity;
    }

    /**
     * 대체 BOR기준으로 화동을 만든다.
     */
    public Activity newActivity(WorkOrder wo, Inventory inventory, Route route, LocalDateTime dueDateTime, double qty,
                                final Route.BorLotSizeGroup borLotSizeGroup) {
        // An absent or empty lot-size group yields null rather than an activity.
        if (borLotSizeGroup == null || borLotSizeGroup.isEmpty()) {
            return null;
        }
        List<ResourceInterface> usableResources = borLotSizeGroup.getUsableResourceInterfaces(wo);
        // A dummy group may go ahead with no usable resources; a real group with none cannot host
        // the activity.
        if (!borLotSizeGroup.isDummy() && usableResources.isEmpty()) {
            return null;
        }
        Activity activity = newActivity(wo, inventory, route, dueDateTime, qty, borLotSizeGroup.getBor());
        if (!borLotSizeGroup.isDummy()) {
            // Restricts later resource choice to the group's usable resources; dummy groups leave
            // the activity unrestricted.
            activity.setLimitedResourceInterface(usableResources);
        }
        return activity;
    }

    /**
     * Computes the route's process time for the BOR, scaling the BOR's efficiency rate by the work
     * order's rate for the duration of the call when the order's rate is not 1. Example: order
     * rate 0.5 and BOR rate 2.0 give 1.0 during the calculation, and the BOR's own 2.0 is put back
     * afterwards, so the shared BOR looks unchanged to later callers.
     */
    private TimeInterval calculateProcessTime(WorkOrder wo, Bor bor, Inventory inventory, double qty) {
        Route route = bor.getRoute();
        TimeInterval processTime;
        // Exact comparison with 1: any other value, however close, takes the scaling path.
        if (wo.getEfficiencyRate() != 1d) {
            double oldEfficiencyRate = bor.getEfficiencyRate();
            bor.setEfficiencyRate(Numbers.multiply(mm.getPreference().getNumberAccuracyLevel(), wo.getEfficiencyRate(), oldEfficiencyRate));
            processTime = route.calculateProcessTime(bor, inventory, qty, wo, bor.getSetupTime());
            bor.setEfficiencyRate(oldEfficiencyRate);
        } else {
            processTime = route.calculateProcessTime(bor, inventory, qty, wo, bor.getSetupTime());
        }

        return processTime;
    }

    /**
     * 정방향 설비 선정
     */
    public Activity forwardActivity(WorkOrder wo, Route route, Inventory inventory, double qty, LocalDateTime start) {
        // Tracks the BOR whose free period was found earliest so far, together with that period.
        Bor resultBor = null;
        DateTimePeriod resultPeriod = null;

        // The search window ends at the earlier of the work order's due fence and the plan end; a
        // missing fence means the plan end. Example: a fence after the plan end is replaced by the
        // plan end.
        LocalDateTime end = wo.getDueDateTimeFence();
        if (end == null || end.isAfter(mm.getPlanEndDateTime())) {
            end = mm.getPlanEndDateTime();
        }

        List<Bor> usableBors = route.getUsableBors(wo);
        for (Bor usableBor : usableBors) {
            // The process time comes from the work-order-specific BOR, while the divide type and
            // the resulting resource come from the listed BOR.
            Bor bor = route.getCustomBor(usableBor, wo);
            TimeInterval processTime = calculateProcessTime(wo, bor, inventory, qty);
            // Searches the main resource's load for the first period from start before end that
            // fits the process time in milliseconds.
            DateTimePeriods dateTimePeriods = bor.getMainResource().getResourceLoad().getDateTimePeriods();
            DateTimePeriod dateTimePeriod = dateTimePeriods.forwardDateTimePeriod(start, end, processTime.getMillis(), usableBor.getDivideType());
            if (dateTimePeriod == null) {
                continue;
            }

            // The first BOR that fits becomes the initial best.
            if (resultPeriod == null) {
                resultBor = usableBor;
                resultPeriod = dateTimePeriod;
                continue;
            }

            // Only a strictly earlier period replaces the best, so among equal periods the BOR
            // listed first wins.
            if (dateTimePeriod.isBefore(resultPeriod)) {
                resultBor = usableBor;
                resultPeriod = dateTimePeriod;
            }
        }
        // No usable BOR had room inside the window.
        if (resultPeriod == null) {
            return null;
        }

        // The process time given to the activity is the length of the found period, not the raw
        // calculated process time.
        return newActivity(wo, route, resultBor.getResourceInterface(), start, TimeInterval.millis(resultPeriod.toMillis()), qty);
    }

    /**
     * Builds one candidate activity per usable BOR of the root activity's route, places each in
     * time and returns the best by the route's activity comparator, or null if none could be
     * built. The root activity's resource interface is overwritten on every iteration, so after
     * the call it holds the last resource tried, not necessarily the chosen one.
     */
    public Activity findActivity(Activity rootActivity, WorkOrder wo, Inventory inventory, double qty, PlanPolicy planPolicy) {
        Route route = rootActivity.getRoute();
        Collection<Bor> usableBors = route.getUsableBors(rootActivity, wo);

        List<Activity> actCandidates = new ArrayList<>();
        int onTimeCount = 0;
        for (Bor usableBor : usableBors) {
            ResourceInterface resourceInterface = usableBor.getResourceInterface();
            // The root activity is pointed at each tried resource before its setup time is read
            // below.
            rootActivity.setResourceInterface(resourceInterface);
            Bor bor = route.getCustomBor(usableBor, wo);
            TimeInterval processTime = route.calculateProcessTime(bor, inventory, qty, wo, rootActivity.getSetupTime());
            // Unlike calculateProcessTime, the scaled recomputation is skipped when the first
            // result is zero; the BOR's rate is restored right after.
            if (wo.getEfficiencyRate() != 1d && processTime.getMillis() > 0) {
                double oldEfficiencyRate = bor.getEfficiencyRate();
                bor.setEfficiencyRate(Numbers.multiply(mm.getPreference().getNumberAccuracyLevel(), wo.getEfficiencyRate(), oldEfficiencyRate));
                processTime = route.calculateProcessTime(bor, inventory, qty, wo, rootActivity.getSetupTime());
                bor.setEfficiencyRate(oldEfficiencyRate);
            }

            // Batch placement applies only to an EPST plan on a batch route that uses activity
            // composition arrangement with a batch resource.
            boolean isBatchPlan = false;
            if (route.isBatchRoute()) {
                BatchRoute br = (BatchRoute) route;
                if (PlanPolicy.EPST.equals(planPolicy) && resourceInterface.isBatch() && br.isUseActivityCompositionArrangement()) {
                    isBatchPlan = true;
                }
            }

            Activity newActivity;

            if (isBatchPlan) {
                BatchRoute batchRoute = (BatchRoute) route;
                // Batch routes find the earliest feasible activity themselves and may return null.
                newActivity = batchRoute.getBatchPossibleEarliestActivity(rootActivity, resourceInterface, processTime);
            } else {
                // Other candidates start at the model's unplanned date-time and get fresh informer
                // holders plus a link to the root activity, which decideTimeSection reads back
                // under ROOT_ACTIVITY; they keep that start if no time section is found.
                newActivity = newActivity(rootActivity.getWorkOrder(), route,
                        resourceInterface, mm.getUnplannedDateTime(), processTime, qty, planPolicy);
                newActivity.initTimeSectionInformerHolders();
                newActivity.addProp("ROOT_ACTIVITY", rootActivity);
                decideTimeSection(newActivity, planPolicy);
            }

            // Only the batch path can reach here with null; the resource is logged and skipped.
            if (newActivity == null) {
                log.debug("Skip resource: can not make activity [{}][{}][{}]",
                        wo.getCode(),
                        route.getCode(),
                        resourceInterface.getCode());
                continue;
            }

            // Check On VirtualCapacity Level
            newActivity.addProp("CHECK_VIRTUAL_CAPACITY_LEVEL", newActivity.checkOnVirtualCapacityMultiple());
            // Every non-null candidate is kept whether on time or not; the on-time count below
            // only decides when to stop looking.
            actCandidates.add(newActivity);
            if (route.hasBorCandidateLimitCount()) {
                // A candidate counts as on time when it completes no later than the root
                // activity's LPET. Example: limit 2 and BORs A, B and C with A and B on time: the
                // loop stops after B and C is never tried.
                if (!newActivity.getCompletionDateTime().isAfter(rootActivity.getLpetDateTime())) {
                    ++onTimeCount;
                    if (onTimeCount >= route.getBorCandidateLimitCount()) {
                        break; // LPET 내 후보가 제한 수에 도달하면 그만...
                    }
                }
            }
        }

        // Logs the route's BORs and the order's usable resources so the reason for having no
        // candidate can be traced.
        if (actCandidates.isEmpty()) {
            log.error("Failed to create activity in '{}' route (W/O: {})", route.getCode(), wo.getCode());
            log.debug("BOR information: " + route.getBors(wo));
            log.debug("ResourceSet usability information: " + wo.getUsableResourceInterfaces(route));
            return null;
        }
        final Activity finalAct;
        // A single candidate skips the comparator.
        if (actCandidates.size() == 1) {
            finalAct = actCandidates.get(0);
        } else {
            // The comparator sees the candidates while they still carry the virtual-capacity
            // property set above.
            finalAct = route.getActivityComparator(rootActivity, wo, planPolicy).best(actCandidates);
        }

        // Before return : remove property
        for (Activity newActivity : actCandidates) {
            // Removed from all candidates, the unchosen ones too, so the property does not outlive
            // this call.
            newActivity.removeProp("CHECK_VIRTUAL_CAPACITY_LEVEL");
        }
        return finalAct;
    }

    /**
     * Decides a time section with no outside limit on the initial sections.
     */
    public void decideTimeSection(Activity rootActivity, PlanPolicy planPolicy) {
        decideTimeSection(rootActivity, planPolicy, null);
    }

    /**
     * Fixes the activity's start, end and process time by narrowing time sections through its
     * informer holders in stages, then trying concrete placements inside the surviving sections.
     * Any stage that empties the sections returns without touching the activity, so it keeps
     * whatever times it had. Bundles are skipped, and transport routes are placed by
     * decideDateTimePeriod instead.
     */
    public void decideTimeSection(Activity rootActivity, PlanPolicy planPolicy, TimeSectionLists baseTimeSections) {
        if (rootActivity instanceof ActivityBundle) {
            return;
        }

        final Route route = rootActivity.getRoute();
        if (route.isTransportRoute()) {
            decideDateTimePeriod(rootActivity);
            return;
        }

        // initTimeSections stays as the unrestricted reference: later steps compare holder results
        // with it to tell no restriction apart from a real limit.
        TimeSectionLists initTimeSections = mm.makeInitialTimeSections();
        TimeSectionLists appliedTimeSections = mm.makeInitialTimeSections();
        // The base sections are intersected in only when they differ from the unrestricted ones.
        if (baseTimeSections != null && !appliedTimeSections.equals(baseTimeSections)) {
            appliedTimeSections.intersection(baseTimeSections);
        }

        Collection<TimeSectionInformerHolder> timeSectionInformerHolders = rootActivity.getTimeSectionInformerHolders();
        // Extensions are arranged after the holder collection is fetched and before any stage
        // runs.
        rootActivity.arrangeTimeSectionInformerExtension();

        // 1. Valid time section 확보
        for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
            // Each holder narrows the result of the previous one, so holder order matters and an
            // empty result stops at once.
            appliedTimeSections = timeSectionInformerHolder.getValidTimeSections(appliedTimeSections, rootActivity);
            if (appliedTimeSections.isEmpty()) {
                return;
            }
        }

        // 2. Valid time section 가감 규칙 적용
        for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
            appliedTimeSections = timeSectionInformerHolder.getMoreValidTimeSections(appliedTimeSections, rootActivity);
            if (appliedTimeSections.isEmpty()) {
                return;
            }
        }
        // Valid sections are recorded on the activity before work-time narrowing, so they reflect
        // stages 1 and 2 only.
        rootActivity.setValidTimeSections(appliedTimeSections);

        // 3. Work time section 확보
        for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
            appliedTimeSections = timeSectionInformerHolder.getWorkTimeSections(appliedTimeSections, rootActivity);
            if (appliedTimeSections.isEmpty()) {
                return;
            }
        }

        // 4. Work time section 가감 규칙 적용
        for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
            appliedTimeSections = timeSectionInformerHolder.getMoreWorkTimeSections(appliedTimeSections, rootActivity);
            if (appliedTimeSections.isEmpty()) {
                return;
            }
        }

        // 5. TimeSection 조정하기
        List<TimeSection> resultTimeSectionList = new ArrayList<>();
        for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
            // The adjusted sections are the ones later candidate periods are drawn from.
            appliedTimeSections = timeSectionInformerHolder.getAdjustedTimeSections(appliedTimeSections, rootActivity);
            if (appliedTimeSections.isEmpty()) {
                return;
            }
        }

        // 6. 시작시간의 가능 여부 확인용 Time Section
        TimeSectionLists startingTimeSections = mm.makeInitialTimeSections();
        for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
            TimeSectionLists tempStartingTimeSection = timeSectionInformerHolder.getStartingTimeSections(rootActivity, appliedTimeSections);
            // Holders whose starting sections equal the unrestricted ones add no limit and are
            // skipped; the rest are intersected, so a start must satisfy every limiting holder.
            if (!tempStartingTimeSection.equals(initTimeSections)) {
                startingTimeSections.intersection(tempStartingTimeSection);
            }
        }

        if (startingTimeSections.isEmpty()) {
            return;
        }

        // Earliest permitted start, used to skip periods that end before it.
        LocalDateTime startDateTime = startingTimeSections.getStartDateTime();

        // 7. 종료시간의 가능 여부 확인용 Time Section
        TimeSectionLists endingTimeSections = mm.makeInitialTimeSections();
        for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
            TimeSectionLists tempEndingTimeSections = timeSectionInformerHolder.getEndingTimeSections(rootActivity, appliedTimeSections);
            // Same rule as for starts: only holders that actually limit the end are intersected.
            if (!tempEndingTimeSections.equals(initTimeSections)) {
                endingTimeSections.intersection(tempEndingTimeSections);
            }
        }

        if (endingTimeSections.isEmpty()) {
            return;
        }

        // Latest permitted end, used to skip periods that begin after it.
        LocalDateTime endDateTime = endingTimeSections.getEndDateTime();

        // Each permitted start or end boundary becomes a candidate point, which the supporter then
        // refines for this activity.
        NavigableSet<AvailableDateTime> startingDateTimes = getLocatableDateTimes(startingTimeSections);
        startingDateTimes = TimeSectionInformerSupporter.getStartingDateTimes(
                rootActivity, startingTimeSections, endingTimeSections, startingDateTimes, rootActivity);
        NavigableSet<AvailableDateTime> endingDateTimes = getLocatableDateTimes(endingTimeSections);
        endingDateTimes = TimeSectionInformerSupporter.getEndingDateTimes(
                rootActivity, startingTimeSections, endingTimeSections, endingDateTimes, rootActivity);

        // The root activity linked by findActivity supplies the LPST date, work order and itself
        // to the section comparator below.
        Activity propActivity = (Activity) rootActivity.prop("ROOT_ACTIVITY").get();

        // Sections are ordered by the default comparators for the sections' line count,
        // parameterised with the root's LPST date, plan policy and work order.
        List<MultiLevelCompareRuleEntryAbstract<TimeSection>> comparators =
                TimeSectionComparatorEntryTub.getInstance().getDefaultTimeSectionComparators(appliedTimeSections.getLineCount());
        MultiLevelCompareRule<TimeSection> multiLevelComparator = new MultiLevelCompareRule<>(comparators);
        multiLevelComparator.addProperty("PARAMETER_EPST_DATE", propActivity.getLpstDateTime());
        multiLevelComparator.addProperty("PARAMETER_PLAN_TYPE", rootActivity.getPlanPolicy());
        multiLevelComparator.addProperty("PARAMETER_WORK_ORDER", propActivity.getWorkOrder());
        multiLevelComparator.addProperty("PARAMETER_ROOT_ACTIVITY", propActivity);

        NavigableSet<TimeSection> timeSections = appliedTimeSections.getTimeSections(multiLevelComparator);
        Iterator<TimeSection> periodIterator = timeSections.iterator();
        // With a single line under LPST the periods are walked in reverse comparator order.
        if (appliedTimeSections.getLineCount() == 1 && rootActivity.getPlanPolicy().equals(PlanPolicy.LPST)) {
            periodIterator = timeSections.descendingIterator();
        }

        while (periodIterator.hasNext()) {
            // Cloned so the holders can tailor the period without changing the sections held in
            // appliedTimeSections.
            TimeSection period = periodIterator.next().clone();
            // Periods lying wholly before the earliest start or wholly after the latest end cannot
            // host the activity.
            if (startDateTime.isAfter(period.getEndDateTime()) || endDateTime.isBefore(period.getStartDateTime())) {
                continue;
            }

            // 각 holder 가 적용 대상 구간을 재단한다.
            TimeSection tailoredPeriod = period;
            // Holders trim the period one after another, each seeing the previous holder's result.
            for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
                tailoredPeriod = timeSectionInformerHolder.getTailoredTimeSection(tailoredPeriod, rootActivity);
            }

            // LinkedHashSet keeps insertion order and drops duplicate derived periods; each holder
            // may expand or replace the set.
            LinkedHashSet<TimeSection> derivedPeriods = new LinkedHashSet<>();
            derivedPeriods.add(tailoredPeriod);
            for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
                derivedPeriods = timeSectionInformerHolder.makeDerivedTimeSections(derivedPeriods, rootActivity);
            }

            boolean hasEnoughCount = false;
            for (TimeSection derivedPeriod : derivedPeriods) {
                boolean isCapable = true;
                // A derived period is dropped as soon as one holder finds it incapable.
                for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
                    if (!timeSectionInformerHolder.isCapable(derivedPeriod, rootActivity, startingTimeSections, endingTimeSections, startingDateTimes, endingDateTimes)) {
                        isCapable = false;
                        break;
                    }
                }
                if (!isCapable) {
                    continue;
                }

                // Fits the activity to an exact start and end inside the derived period; null
                // means no fitting placement exists there.
                TimeSection finalTimeSection = getStrippedTimeSection(rootActivity, startingTimeSections, endingTimeSections,
                        derivedPeriod, startingDateTimes, endingDateTimes); // Time section 재조정

                if (finalTimeSection == null) {
                    continue;
                }

                boolean isAcceptable = true;
                // Acceptance is checked on the fitted section, after capability was checked on the
                // derived period.
                for (TimeSectionInformerHolder timeSectionInformerHolder : timeSectionInformerHolders) {
                    if (!timeSectionInformerHolder.isAcceptable(finalTimeSection, rootActivity)) {
                        isAcceptable = false;
                        break;
                    }
                }

                if (!isAcceptable) {
                    continue;
                }
                resultTimeSectionList.add(finalTimeSection);
                // Stops once the route's suitable place count is reached, leaving later derived
                // periods and periods untried. Example: a count of 3 ends both loops right after
                // the third accepted section.
                if (resultTimeSectionList.size() >= rootActivity.getRoute().getSuitablePlaceCount()) {
                    hasEnoughCount = true;
                    break;
                }
            }

            if (hasEnoughCount) {
                break;
            }
        }

        if (resultTimeSectionList.isEmpty()) {
            return;
        }

        // The list is non-empty here, so selectTimeSection has at least one section to choose
        // from.
        TimeSection returnTimeSection = selectTimeSection(rootActivity, resultTimeSectionList, planPolicy);
        assert returnTimeSection != null;

        // 공정완료 일자가 강제된 경우를 위한 ...
        Bor bor = (Bor) rootActivity.getParameter("PARAMETER_BOR");
        Map<Bor, TimeSection> fixedBorTimeSection = mm.getActivityBorPeriod(rootActivity.getWorkOrder());
        TimeSection fixedTimeSection = fixedBorTimeSection == null ? null : fixedBorTimeSection.get(bor);
        // Example: chosen section ending 18:00 and fixed period ending 12:00 means the fixed
        // start, end and length are written instead.
        if (fixedTimeSection != null && returnTimeSection.getEndDateTime().isAfter(fixedTimeSection.getEndDateTime())) {
            rootActivity.setActivityStartDateTime(fixedTimeSection.getStartDateTime());
            rootActivity.setActivityEndDateTime(fixedTimeSection.getEndDateTime());
            rootActivity.setActivityProcessTime(TimeInterval.millis(fixedTimeSection.getTimeLength()));
        } else {
            rootActivity.setActivityStartDateTime(returnTimeSection.getStartDateTime());
            rootActivity.setActivityEndDateTime(returnTimeSection.getEndDateTime());
            rootActivity.setActivityProcessTime(TimeInterval.millis(returnTimeSection.getTimeLength()));
        }
        // Section details are copied onto the activity only when the preference asks to keep them.
        if (mm.getPreference().isKeepActivityTimeSectionDetails()) {
            rootActivity.setTimeSectionDetail(returnTimeSection.getTimeSectionDetail());
        }
    }

    /**
     * Places a transport activity forward from the later of the plan start and the time the root
     * activity's item providers are available for this transfer BOD. Non-transport routes are
     * ignored, and if no period is found the activity's dates stay unchanged.
     */
    public void decideDateTimePeriod(Activity activity) {
        final Route route = activity.getRoute();
        if (!route.isTransportRoute()) return;

        // Requires the root activity stored on the transport activity under
        // PARAMETER_ROOT_ACTIVITY.
        Activity rootActivity = (Activity) activity.getParameter("PARAMETER_ROOT_ACTIVITY");
        final TransferBod bod = (TransferBod) activity.getBor();

        LocalDateTime start = activity.getModelManager().getPlanStartDateTime();
        final LocalDateTime end = activity.getModelManager().getPlanEndDateTime();

        LocalDateTime availableDateTime = rootActivity.getItemProvidersAvailableDateTime(bod);
        if (availableDateTime.isAfter(start)) {
            start = availableDateTime;
        }

        DateTimePeriod transferPeriod = forwardTransferPeriod(bod, start, end);

        if (transferPeriod != null) {
            activity.setStartDateTime(transferPeriod.getStartDateTime());
            activity.setEndDateTime(transferPeriod.getEndDateTime());
        }
    }

    /**
     * Walks transfer cycle times forward from the one at start and returns the first transfer
     * period that fits on the transfer resource's load, or null when the cycle times run out. A
     * cycle whose leading buffer cannot fit is skipped with start moved to that cycle's end;
     * otherwise the buffer's end becomes the earliest transfer start.
     */
    public DateTimePeriod forwardTransferPeriod(final TransferBod bod, LocalDateTime start, LocalDateTime end) {
        DateTimePeriod transferPeriod = null;
        TransferResourceLoad resourceLoad = (TransferResourceLoad) bod.getResourceInterface().getResourceLoad();

        TransferCycleTime transferCycleTime = bod.getTransferCycleTime(start);
        while (transferCycleTime != null) {
            TimeInterval prevBufferTime = transferCycleTime.getPrevBufferTime();
            if (!prevBufferTime.isZero()) {
                DateTimePeriod bufferPeriod = resourceLoad.getDateTimePeriods().forwardDateTimePeriod(start, end, prevBufferTime.getMillis(), DivideType.N);
                if (bufferPeriod == null) {
                    start = transferCycleTime.getDateTimePeriod().getEndDateTime();
                    transferCycleTime = bod.nextTransferCycleTime(transferCycleTime);
                    continue;
                }
                start = bufferPeriod.getEndDateTime();
            }

            // Cycles with delivery times only allow transfers that begin exactly at a delivery
            // time at or after start.
            if (transferCycleTime.hasDeliveryDateTime()) {
                start = transferCycleTime.ceilingDeliveryDateTime(start);
                // Null means no delivery time remains in this cycle, so the next cycle is tried.
                if (start != null) {
                    transferPeriod = forwardTransferPeriod(resourceLoad, transferCycleTime, start, end);
                    if (transferPeriod != null) {
                        return transferPeriod;
                    }
                }

            } else {
                // Without delivery times any free period of the transfer time from start is taken.
                transferPeriod = resourceLoad.getDateTimePeriods().forwardDateTimePeriod(start, end, transferCycleTime.getTransferTime().getMillis(), DivideType.N);
                if (transferPeriod != null) {
                    return transferPeriod;
                }
            }

            // Moving start to the end of this cycle's period before the next cycle keeps the
            // search moving forward.
            start = transferCycleTime.getDateTimePeriod().getEndDateTime();
            transferCycleTime = bod.nextTransferCycleTime(transferCycleTime);
        }

        return transferPeriod;
    }

    /**
     * Tries delivery times from start onward until the load yields a period beginning exactly at
     * one. Example: deliveries 08:00 and 10:00 with the load busy until 09:00: from 08:00 the
     * period starts at 09:00, so the next delivery after 08:00:01, 10:00, is tried. A null period
     * means nothing fits before end, so later deliveries are not tried.
     */
    private DateTimePeriod forwardTransferPeriod(TransferResourceLoad resourceLoad, TransferCycleTime transferCycleTime, LocalDateTime start, LocalDateTime end) {
        while (start != null) {
            DateTimePeriod transferPeriod = resourceLoad.getDateTimePeriods().forwardDateTimePeriod(start, end, transferCycleTime.getTransferTime().getMillis(), DivideType.N);
            if (transferPeriod == null) {
                return null;
            }
            if (transferPeriod.getStartDateTime().equals(start)) {
                return transferPeriod;
            }
            // Adding one second makes the ceiling search return the next delivery time strictly
            // after the current one.
            start = transferCycleTime.ceilingDeliveryDateTime(start.plusSeconds(1));
        }
        return null;
    }

    /**
     * Mirror of forwardTransferPeriod, walking cycle times backward from the one at end with the
     * trailing buffer taken off end first. For delivery-time cycles, deliveries at or before end
     * are tried from the latest down, each placed forward from that delivery and kept only if the
     * period starts exactly on it.
     */
    public DateTimePeriod backwardTransferPeriod(final TransferBod bod, LocalDateTime start, LocalDateTime end) {
        DateTimePeriod transferPeriod = null;
        TransferResourceLoad resourceLoad = (TransferResourceLoad) bod.getResourceInterface().getResourceLoad();

        TransferCycleTime transferCycleTime = bod.getTransferCycleTime(end);
        while (transferCycleTime != null) {
            TimeInterval nextBufferTime = transferCycleTime.getNextBufferTime();
            if (!nextBufferTime.isZero()) {
                DateTimePeriod bufferPeriod = resourceLoad.getDateTimePeriods().backwardDateTimePeriod(start, end, nextBufferTime.getMillis(), DivideType.N);
                if (bufferPeriod == null) {
                    end = transferCycleTime.getDateTimePeriod().getStartDateTime();
                    transferCycleTime = bod.prevTransferCycleTime(transferCycleTime);
                    continue;
                }
                end = bufferPeriod.getStartDateTime();
            }

            if (transferCycleTime.hasDeliveryDateTime()) {
                LocalDateTime transferStart = transferCycleTime.floorDeliveryDateTime(end);
                while (transferStart != null) {
                    // Passing end as the bound makes the forward placement finish by end.
                    transferPeriod = forwardTransferPeriod(resourceLoad, transferCycleTime, transferStart, end);
                    if (transferPeriod != null) {
                        break;
                    }

                    transferStart = transferCycleTime.lowerDeliveryDateTime(transferStart);
                }
            } else {
                transferPeriod = resourceLoad.getDateTimePeriods().backwardDateTimePeriod(start, end, transferCycleTime.getTransferTime().getMillis(), DivideType.N);
            }

            if (transferPeriod != null) {
                break;
            }
            // Moves end to this cycle's start so the previous cycle is searched below it.
            end = transferCycleTime.getDateTimePeriod().getStartDateTime();
            transferCycleTime = bod.prevTransferCycleTime(transferCycleTime);
        }

        return transferPeriod;
    }

    /**
     * Turns each section into two candidate points, its start flagged true and its end flagged
     * false; ordering and merging of equal points follow AvailableDateTime's comparison.
     */
    private NavigableSet<AvailableDateTime> getLocatableDateTimes(TimeSectionLists timeSections) {
        NavigableSet<AvailableDateTime> availableDateTimes = new TreeSet<>();
        for (TimeSection timeSection : timeSections.getTimeSections()) {
            availableDateTimes.add(new AvailableDateTime(timeSection.getStartDateTime(), true));
            availableDateTimes.add(new AvailableDateTime(timeSection.getEndDateTime(), false));
        }
        return availableDateTimes;
    }

    /**
     * Fits the activity to exact boundaries inside a derived period. EPST first scans permitted
     * starts forward and narrows the end to the earliest fit; then, if ending points are limited,
     * it scans permitted ends and lets select choose. Other policies scan ends backward first and
     * then starts. A result not lying wholly within the original period is rejected with null.
     */
    private TimeSection getStrippedTimeSection(Activity rootActivity,
                                               TimeSectionLists startTimeSections,
                                               TimeSectionLists endTimeSections,
                                               TimeSection timeSection,
                                               NavigableSet<AvailableDateTime> startingDateTimes,
                                               NavigableSet<AvailableDateTime> endingDateTimes) {
        TimeSection stripedTimeSection;

        PlanPolicy planPolicy = rootActivity.getPlanPolicy();

        LocalDateTime startDateTime = timeSection.getStartDateTime();
        LocalDateTime endDateTime = timeSection.getEndDateTime();

        if (planPolicy.equals(PlanPolicy.EPST)) {
            AvailableDateIterator availableDateIterator = makeLocatableDateIterator(startTimeSections, startingDateTimes, startDateTime, endDateTime, true, true);
            TimeSection timeSection1 = determineLocatableTimeSection(rootActivity, startTimeSections, endTimeSections, availableDateIterator, startDateTime, endDateTime, true);
            if (timeSection1 != null) {
                endDateTime = timeSection1.getEndDateTime();
            }

            // The ending scan is needed only when the ending sections differ from the unrestricted
            // ones.
            if (!endTimeSections.equals(mm.makeInitialTimeSections())) {
                availableDateIterator = makeLocatableDateIterator(endTimeSections, endingDateTimes, startDateTime, endDateTime, true, false);
                TimeSection timeSection2 = determineLocatableTimeSection(rootActivity, startTimeSections, endTimeSections, availableDateIterator, startDateTime, endDateTime, false);
                stripedTimeSection = select(timeSection1, timeSection2, planPolicy);

            } else {
                stripedTimeSection = timeSection1;
            }
        } else {
            AvailableDateIterator availableDateIterator = makeLocatableDateIterator(endTimeSections, endingDateTimes, startDateTime, endDateTime, false, false);
            TimeSection timeSection1 = determineLocatableTimeSection(rootActivity, startTimeSections, endTimeSections, availableDateIterator, startDateTime, endDateTime, false);
            if (timeSection1 != null) {
                // Narrows the window so the starting scan searches only inside the ending fit
                // already found.
                startDateTime = timeSection1.getStartDateTime();
            }

            if (!startTimeSections.equals(mm.makeInitialTimeSections())) {
                availableDateIterator = makeLocatableDateIterator(startTimeSections, startingDateTimes, startDateTime, endDateTime, false, true);
                TimeSection timeSection2 = determineLocatableTimeSection(rootActivity, startTimeSections, endTimeSections, availableDateIterator, startDateTime, endDateTime, true);
                stripedTimeSection = select(timeSection1, timeSection2, planPolicy);
            } else {
                stripedTimeSection = timeSection1;
            }
        }

        if (stripedTimeSection == null) {
            return null;
        }

        // Containment check in milliseconds: both ends of the fitted section must lie inside the
        // given period.
        if (timeSection.getStartMillis() <= stripedTimeSection.getStartMillis() &&
                timeSection.getEndMillis() >= stripedTimeSection.getEndMillis()) {
            return stripedTimeSection;
        }

        return null;
    }

    /**
     * A null on either side passes the other section through; with two sections a chooser for the
     * plan version and direction decides, with no extra properties.
     */
    private TimeSection select(TimeSection timeSection1, TimeSection timeSection2, PlanPolicy planPolicy) {
        if (timeSection1 == null && timeSection2 == null) {
            return null;
        }

        if (timeSection1 == null) {
            return timeSection2;
        }

        if (timeSection2 == null) {
            return timeSection1;
        }

        TimeSectionSelector timeSectionSelector;
        if (planPolicy.equals(PlanPolicy.EPST)) {
            timeSectionSelector = TimeSectionInformerSupporter.getForwardTimeSectionChooser(mm.getPlanVersionCd());
        } else {
            timeSectionSelector = TimeSectionInformerSupporter.getBackwardTimeSectionChooser(mm.getPlanVersionCd());
        }

        return timeSectionSelector.select(timeSection1, timeSection2, Collections.emptyMap());
    }

    /**
     * Scans candidate points in iterator order, moves each out of stop sections, builds a section
     * from it in the given direction and keeps the best according to select. After each success
     * the window shrinks to the best section, so later points must fall inside it. A built section
     * is dropped unless its start lies in the starting sections and its end in the ending
     * sections.
     */
    private TimeSection determineLocatableTimeSection(Activity rootActivity,
                                                      TimeSectionLists startingTimeSections,
                                                      TimeSectionLists endingTimeSections,
                                                      AvailableDateIterator targetDateTimes,
                                                      LocalDateTime startBoundaryDateTime,
                                                      LocalDateTime endBoundaryDateTime,
                                                      boolean isForwardDirection) {
        LocalDateTime localStartDateTime = startBoundaryDateTime;
        LocalDateTime localEndDateTime = endBoundaryDateTime;
        TimeSection result = null, determinedTimeSection;
        LocalDateTime adjustedDateTime, dateTime;

        for (AvailableDateTime availableDateTime : targetDateTimes) {
            dateTime = availableDateTime.getDateTime();
            if (dateTime.isAfter(localEndDateTime) || dateTime.isBefore(localStartDateTime)) {
                continue;
            }

            adjustedDateTime = getAdjustLocatableDate(rootActivity, availableDateTime, isForwardDirection);
            if (adjustedDateTime == null || adjustedDateTime.isAfter(localEndDateTime)
                    || adjustedDateTime.isBefore(localStartDateTime)) {
                continue;
            }

            // Forward sections are built from the point up to the window end, backward ones from
            // the point down to the window start.
            determinedTimeSection = getDeterminingTimeSection(rootActivity, adjustedDateTime,
                    isForwardDirection ? localEndDateTime : localStartDateTime, isForwardDirection);
            if (determinedTimeSection == null) {
                continue;
            }

            if (!startingTimeSections.contains(determinedTimeSection.getStartDateTime())
                    || !endingTimeSections.contains(determinedTimeSection.getEndDateTime())) {
                continue;
            }

            result = select(result, determinedTimeSection, rootActivity.getPlanPolicy());
            if (result == null) {
                continue;
            }

            localStartDateTime = result.getStartDateTime();
            localEndDateTime = result.getEndDateTime();
        }
        return result;
    }

    /**
     * Takes the candidate points between the two date-times. With direction true the lower bound
     * is excluded, the upper included, and points come ascending; with false the lower is
     * included, the upper excluded, and points come descending. When the boundary picked by asc
     * lies in the sections it is also handed to the iterator, with the flags direction == asc and
     * asc.
     */
    private AvailableDateIterator makeLocatableDateIterator(TimeSectionLists timeSections,
                                                            NavigableSet<AvailableDateTime> dates,
                                                            LocalDateTime startDateTime,
                                                            LocalDateTime endDateTime,
                                                            boolean direction,
                                                            boolean asc) {
        LocalDateTime checkDateTime = asc ? startDateTime : endDateTime;
        NavigableSet<AvailableDateTime> subSet = dates.subSet(new AvailableDateTime(startDateTime),
                !direction, new AvailableDateTime(endDateTime), direction);

        Iterator<AvailableDateTime> iterator = direction ? subSet.iterator() : subSet.descendingIterator();
        if (timeSections.contains(checkDateTime)) {
            return new AvailableDateIterator(iterator, checkDateTime, (direction == asc), asc);
        } else {
            return new AvailableDateIterator(iterator);
        }
    }

    /**
     * Wraps each section in a throwaway activity and picks one by the work order's forward
     * production rules under EPST or its backward rules otherwise, parameterised with the root's
     * LPET, the plan end and duration-based selection. Returns null only for an empty list.
     */
    private TimeSection selectTimeSection(Activity rootActivity, List<TimeSection> timeSections, PlanPolicy planPolicy) {
        WorkOrder wo = rootActivity.getWorkOrder();
        Route route = rootActivity.getRoute();
        List<Activity> actCandidates = new ArrayList<>();
        for (TimeSection timeSection : timeSections) {
            Activity activity = new Activity(wo, route, rootActivity.getResourceInterface(), timeSection.getStartDateTime(), rootActivity.getProcessTime(), rootActivity.getQuantity());
            activity.setActivityStartDateTime(timeSection.getStartDateTime());
            activity.setActivityEndDateTime(timeSection.getEndDateTime());
            activity.setTimeLength(timeSection.getTimeLength());
            activity.setTimeSectionDetail(timeSection.getTimeSectionDetail());
            actCandidates.add(activity);
        }

        if (actCandidates.size() == 1) {
            return actCandidates.get(0).getTimeSection();
        } else if (actCandidates.size() > 1) {
            List<ItemProviderComparatorEntryAbstract> activityComparatorList;
            if (planPolicy.equals(PlanPolicy.EPST)) {
                activityComparatorList = wo.getForwardProductionRules(route);
            } else {
                activityComparatorList = wo.getBackwardProductionRules(route);
            }
            MultiLevelCompareRule<ItemProvider> multiLevelComparator = new MultiLevelCompareRule<>(activityComparatorList);
            multiLevelComparator.addProperty("PARAMETER_LPET_DATE", rootActivity.getLpetDateTime());
            multiLevelComparator.addProperty("PARAMETER_PLAN_END_DATE_TIME", mm.getPlanEndDateTime());
            multiLevelComparator.addProperty("PARAMETER_RULE_LOCATION", ProductionRuleComparatorEntryTub.SelectionModel.DURATION);
            multiLevelComparator.addProperty("PARAMETER_TYPE", ItemProviderComparatorEntryAbstract.Type.PRODUCTION_RULE);

            return multiLevelComparator.best(actCandidates).getTimeSection();
        }

        return null;
    }

    /**
     * Builds a section of the activity's length from startDateTime toward the boundary over the
     * resource's non-stop sections, with inclusiveness taken from the BOR's divide type. A
     * determined process time, when set, replaces the activity's process time, and then the work
     * order and BOR are not passed.
     */
    private TimeSection getDeterminingTimeSection(Activity rootActivity,
                                                  LocalDateTime startDateTime,
                                                  LocalDateTime boundaryDateTime, boolean isForwardDirection) {
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(rootActivity.getBor().getDivideType());
        TimeSectionLists nonstopTimeSections = rootActivity.getResourceInterface()
                .getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

        TimeInterval determinedActivityProcessTime = rootActivity.getDeterminedActivityProcessTime();
        if (determinedActivityProcessTime == null) {
            if (isForwardDirection) {
                return nonstopTimeSections.forwardTimeSection(startDateTime, rootActivity.getProcessTime(),
                        boundaryDateTime, true, rootActivity.getBor().getDivideType(), rootActivity.getWorkOrder(), rootActivity.getBor());
            } else {
                return nonstopTimeSections.backwardTimeSection(startDateTime, rootActivity.getProcessTime(),
                        boundaryDateTime, true, rootActivity.getBor().getDivideType(), rootActivity.getWorkOrder(), rootActivity.getBor());
            }
        }

        if (isForwardDirection) {
            return nonstopTimeSections.forwardTimeSection(startDateTime, determinedActivityProcessTime,
                    boundaryDateTime, true, rootActivity.getBor().getDivideType());
        } else {
            return nonstopTimeSections.backwardTimeSection(startDateTime, determinedActivityProcessTime,
                    boundaryDateTime, true, rootActivity.getBor().getDivideType());
        }
    }

    /**
     * Moves a candidate point out of a stop section it falls in. Points outside stops, and
     * backward points with divide type I, stay put. An end point inside a stop that began earlier
     * moves to the stop start; a start point inside a stop ending later moves to the stop end
     * unless the type is I.
     */
    private LocalDateTime getAdjustLocatableDate(Activity rootActivity, AvailableDateTime dateTime, boolean isForwardDirection) {
        DivideType divideType = rootActivity.getBor().getDivideType();
        boolean[] stopInclusiveInfo = DivideType.getStopInclusiveInfo(divideType);
        TimeSection containTimeSection = rootActivity.getResourceInterface().getStopTimeSections(stopInclusiveInfo[0], stopInclusiveInfo[1])
                .getContainTimeSection(dateTime.getDateTime());

        if (containTimeSection.isNullTimeSection()) {
            return dateTime.getDateTime();
        }

        if (!isForwardDirection && divideType == DivideType.I) {
            return dateTime.getDateTime();
        }

        LocalDateTime dateTimeLocal = dateTime.getDateTime();

        if (!dateTime.isStart() && containTimeSection.getStartDateTime().isBefore(dateTime.getDateTime())) {
            dateTimeLocal = containTimeSection.getStartDateTime();
        }

        if (dateTime.isStart() && containTimeSection.getEndDateTime().isAfter(dateTime.getDateTime())) {
            if (divideType != DivideType.I) {
                dateTimeLocal = containTimeSection.getEndDateTime();
            }
        }

        TimeSectionLists nonStopTimeSections = rootActivity.getResourceInterface().getNonStopTimeSections();

        if (!isForwardDirection) {
            if (dateTime.isStart()) {
                // For type Y the point is then shifted forward over non-stop time by an adjustment
                // built from the BOR capacity in minutes; the cast truncates capacity to whole
                // minutes before conversion, so 2.7 becomes 120000 ms.
                if (divideType == DivideType.Y) {
                    TimeInterval endingAdjustmentFactor = TimeSectionInformerSupporter.getEndingLocatableAdjustmentFactor(
                            rootActivity, TimeInterval.millis((long) rootActivity.getBor().getCapacity() * 60L * 1000L));
                    dateTimeLocal = nonStopTimeSections.forwardDateTime(dateTimeLocal, endingAdjustmentFactor.getMillis(),
                            DateTimes.MAX, true, divideType);
                }
            }
        } else {
            if (!dateTime.isStart()) {
                // The forward case with an end point shifts backward by the starting adjustment
                // instead, bounded by DateTimes.MIN.
                if (divideType == DivideType.Y) {
                    TimeInterval startingAdjustmentFactor = TimeSectionInformerSupporter.getStartingLocatableAdjustmentFactor(
                            rootActivity, TimeInterval.millis((long) rootActivity.getBor().getCapacity() * 60L * 1000L));
                    dateTimeLocal = nonStopTimeSections.backwardDateTime(dateTimeLocal, startingAdjustmentFactor.getMillis(),
                            DateTimes.MIN, true, divideType);
                }
            }
        }

        return dateTimeLocal;
    }
}
