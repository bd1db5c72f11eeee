/*
 * Finds the likely cause of shortage or lateness for each flagged work order and records it as
 * Problem models. The bulk entry clears the shared problem list and feeds each work order to the
 * per-order entry. That entry may first recompute each activity's latest possible start (LPST) by
 * walking the item-provider chain backwards from the due date. It then runs material, capacity and
 * infeasible-due-date checks in an order set by the order's status, and only the first category
 * that yields descriptions is kept. Descriptions become Problem models through ProblemFactory and
 * are attached to both the work order and the shared list.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.ModelList;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.ResourceSet;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.ToolResource;
import com.telnorio.t3series.fp.model.UsageProfile;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.problem.Problem;
import com.telnorio.t3series.fp.model.problem.ProblemFactory;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProblemChaser implements Processor {
    private final static Logger log = LoggerFactory.getLogger(ProblemChaser.class);

    /**
     * Tolerance in milliseconds (one minute) for how far an activity's begin may trail a possible
     * start before that gap counts as a capacity delay; used by getCapacityProblem and
     * sortActivitiesByDelayTime. It is static and not final, so anything that can reach it changes
     * it for every instance.
     */
    protected static long WORK_TURNAROUND_TOLERABLE_GAP = 60000L;

    @Override
    public String getType() {
        return ProcessorType.PROBLEM_CHASER.name();
    }

    /**
     * Runs the per-order check for every work order, passing each one in a fresh params map under
     * the WORK_ORDER type's string key, which is the key the per-order method reads back.
     */
    @Override
    public void process(ModelManager modelManager) throws ProcessorException {
        ModelList<WorkOrder> workOrders = modelManager.getModelList(ModelType.WORK_ORDER);

        ModelList<Problem> problems = modelManager.getModelList(ModelType.PROBLEM);
        // The per-order method only appends to the shared problem list, so stale problems from an
        // earlier run are dropped here before any order is checked.
        if (!problems.isEmpty()) {
            problems.clear();
        }

        for (Model<?> model : workOrders.getModels()) {
            Map<String, Object> params = new HashMap<>();
            params.put(ModelType.WORK_ORDER.toString(), model);
            process(modelManager, params);
        }
    }

    /**
     * Expects params to hold a WorkOrder under the WORK_ORDER key; the cast fails if another model
     * type is stored there.
     */
    @Override
    public void process(ModelManager modelManager, Map<String, Object> params) throws ProcessorException {
        log.trace("NeoProblemChaser: Neo problem chaser is proceeding...");

        WorkOrder workOrder = (WorkOrder) params.get(ModelType.WORK_ORDER.toString());

        // Orders that do not ask for chasing keep their existing problems, because the clear below
        // is skipped for them.
        if (!workOrder.needProblemChasing()) {
            return;
        }

        workOrder.clearProblem();

        ModelList<Problem> modelList = modelManager.getModelList(ModelType.PROBLEM);

        // LPST must be recomputed before the checks below, because the material, due-date and sort
        // steps all read activity LPST values.
        if (modelManager.isRecalculateLPST4FindingProblem()) {
            ItemProvider itemProvider = workOrder.getItemProvider();
            traverseItemProvider(itemProvider);
        }

        // Without an item provider there are no activities to inspect, so a single no-provider
        // problem is recorded and all other checks are skipped.
        if (workOrder.getItemProvider() == null) {
            Problem.ProblemDescription workOrderDescription = getNoProviderProblem(workOrder);
            addProblemToModel(modelManager, modelList, workOrderDescription);
            return;
        }

        List<Activity> activities = workOrder.getActivities();

        // Shortage orders look for material causes first and fall back to capacity only when no
        // material problem was found; once a non-empty result is stored the method returns. An
        // order with neither status records nothing.
        if (workOrder.isShortageStatus()) {
            Collection<Problem.ProblemDescription> problemDescriptions = checkMaterialProblem(workOrder, activities);

            if (!problemDescriptions.isEmpty()) {
                addProblemsToModel(modelManager, modelList, problemDescriptions);
                return;
            }

            problemDescriptions = checkCapacityProblem(workOrder, activities);

            if (!problemDescriptions.isEmpty()) {
                addProblemsToModel(modelManager, modelList, problemDescriptions);
                return;
            }
        } else if (workOrder.isLatenessStatus()) {

            // For late orders an LPST already before plan start takes priority, because no
            // schedule inside the plan could then meet the due date.
            Collection<Problem.ProblemDescription> problemDescriptions = checkInfeasibleDueDateProblem(workOrder, activities);

            if (!problemDescriptions.isEmpty()) {
                addProblemsToModel(modelManager, modelList, problemDescriptions);
                return;
            }

            problemDescriptions = checkMaterialProblem(workOrder, activities);
            if (!problemDescriptions.isEmpty()) {
                addProblemsToModel(modelManager, modelList, problemDescriptions);
                return;
            }

            problemDescriptions = checkCapacityProblem(workOrder, activities);
            if (!problemDescriptions.isEmpty()) {
                addProblemsToModel(modelManager, modelList, problemDescriptions);
                return;
            }
        }
    }

    /**
     * Depth-first walk that sets a node's LPST before visiting the providers it traces to, so when
     * those are reached their next activities already hold fresh LPST values. No visited set is
     * kept, so a provider reached by several paths is recomputed each time.
     */
    private void traverseItemProvider(ItemProvider itemProvider) {
        if (itemProvider == null)
            return;

        calculateLpst(itemProvider);

        for (ItemProvider provider : itemProvider.traceItemProviders()) {
            traverseItemProvider(provider);
        }
    }

    /**
     * Only plain activities get an LPST; bundles and other providers pass through unchanged.
     * Working back from the end time, it subtracts move time, wait time (plus the total process
     * time for batch resources) and the activity's process time, then moves the start earlier for
     * stop periods of the first resource.
     */
    private void calculateLpst(ItemProvider itemProvider) {
        if (itemProvider instanceof Activity && !(itemProvider instanceof ActivityBundle)) {
            Activity activity = (Activity) itemProvider;

            // Only the first resource in iteration order supplies stop periods; with no resources
            // the holiday adjustment is skipped.
            Collection<Resource> resources = activity.getResources();
            Resource resource = null;

            if (!resources.isEmpty()) {
                resource = resources.iterator().next();
            }

            TimeInterval afterTime = TimeInterval.millis(0);
            TimeInterval nocProcTime = TimeInterval.millis(0);

            Bor rc = activity.getBor();

            // 1. LPST direct
            LocalDateTime earliestStartDateTime = null;

            // The end limit is the earliest LPST among the next activities, each moved back by
            // that next activity's queue time; next activities with no LPST yet are ignored.
            for (Activity postAct : activity.nextActivities()) {
                if (postAct.getLpstDateTime() != null) {
                    LocalDateTime postLpstDateTime = postAct.getQueueTime().beforeDateTime(postAct.getLpstDateTime());

                    if (earliestStartDateTime == null) {
                        earliestStartDateTime = postLpstDateTime;
                    } else {
                        if (postAct.getLpstDateTime() != null) {
                            if (postLpstDateTime.isBefore(earliestStartDateTime)) earliestStartDateTime = postLpstDateTime;
                        }
                    }
                }
            }

            // With no successor that has an LPST, the activity must finish by its work order's due
            // date.
            if (earliestStartDateTime == null) {
                earliestStartDateTime = activity.getWorkOrder().getDueDateTime();
            }

            // Without a BOR, move and wait times stay zero and only the activity's process time is
            // subtracted.
            if (rc != null) {
                TimeInterval totProcessTime = rc.calculateProcessTime(activity.getWorkingQuantity(), activity.getSetupTime());

                ResourceInterface resourceInterface = activity.getResourceInterface();

                afterTime = activity.getWaitTime();

                // Load-schedule resources keep the plain wait time; only batch resources also
                // reserve the full batch process time computed from working quantity and setup
                // time.
                if (resourceInterface.isLoadSchedule()) {
                    // 배치의 경우, 스케줄된 데이터이기 때문에 이후 작업이 이전 작업의 패치에 영향을 미치지 않아야 함
                }
                else if (resourceInterface.isBatch()) {
                    afterTime = afterTime.add(totProcessTime);
                }

                nocProcTime = activity.getMoveTime();
            }

            // Example: limit 12:00, move 30 min, wait 30 min, process 2 h gives end 11:00 and
            // start 09:00.
            earliestStartDateTime = nocProcTime.beforeDateTime(earliestStartDateTime);
            earliestStartDateTime = afterTime.beforeDateTime(earliestStartDateTime);
            LocalDateTime earliestEndDateTime = earliestStartDateTime;
            earliestStartDateTime = activity.getProcessTime().beforeDateTime(earliestStartDateTime);

            TimeSectionLists holidays = null;

            // The assert documents that an activity with a resource also has a BOR, whose divide
            // type decides whether the stop-period edges are inclusive; it is only checked when
            // assertions are enabled.
            if (resource != null) {
                assert rc != null;
                boolean[] stopInclusiveInfo = DivideType.getStopInclusiveInfo(rc.getDivideType());

                holidays = resource.getStopTimeSections(stopInclusiveInfo[0], stopInclusiveInfo[1]);
            }

            if (holidays != null) {
                // Span between start and end, taken once before any shift and reused when the
                // start must be placed wholly before a stop period.
                long activityLength = ChronoUnit.MILLIS.between(earliestStartDateTime, earliestEndDateTime);

                SortedSet<TimeSection> timeSectionSet = holidays.overlappedTimeSectionSet(new TimeSection(earliestStartDateTime, earliestEndDateTime));

                if (!timeSectionSet.isEmpty()) {
                    for (TimeSection timeSection : timeSectionSet) {

                        LocalDateTime startDateTime = timeSection.getStartDateTime();
                        LocalDateTime endDateTime = timeSection.getEndDateTime();
                        long length = timeSection.getLength();

                        // The four branches use strict isBefore and isAfter against the current,
                        // already shifted start, so a start or end that lands exactly on a section
                        // edge matches no branch and leaves the start unchanged. Example: start
                        // 08:00, end 10:00, stop 08:30 to 09:00 inside the span gives a start of
                        // 07:30.
                        if (earliestStartDateTime.isBefore(startDateTime) && earliestEndDateTime.isAfter(endDateTime)) {
                            earliestStartDateTime = earliestStartDateTime.minus(length, ChronoUnit.MILLIS);
                        } else if (earliestStartDateTime.isAfter(startDateTime) && earliestEndDateTime.isAfter(endDateTime)) {
                            // The stop period covers the beginning of the span, so the start moves
                            // earlier by the section's full length.
                            earliestStartDateTime = earliestStartDateTime.minus(length, ChronoUnit.MILLIS);
                        } else if (earliestStartDateTime.isBefore(startDateTime) && earliestEndDateTime.isBefore(endDateTime)) {
                            // The stop period covers the end of the span, so the whole activity
                            // length is placed just before the section starts.
                            earliestStartDateTime = startDateTime.minus(activityLength, ChronoUnit.MILLIS);
                        } else if (earliestStartDateTime.isAfter(startDateTime) && earliestEndDateTime.isBefore(endDateTime)) {
                            // The span lies entirely inside the stop period, so the activity is
                            // placed to finish when the section begins.
                            earliestStartDateTime = startDateTime.minus(activityLength, ChronoUnit.MILLIS);
                        }
                    }
                }
            }

            activity.setLpstDateTime(earliestStartDateTime);
        }
    }

    /**
     * Adds each description through addProblemToModel, so a null from the factory is skipped one
     * description at a time.
     */
    private void addProblemsToModel(ModelManager modelManager, ModelList<Problem> modelList, Collection<Problem.ProblemDescription> problemDescriptions) {
        for (Problem.ProblemDescription problemDescription : problemDescriptions) {
            addProblemToModel(modelManager, modelList, problemDescription);
        }
    }

    /**
     * The factory may give null for a description it cannot map; such a description is dropped
     * silently. A description with no work order still goes to the shared list.
     */
    private void addProblemToModel(ModelManager modelManager, ModelList<Problem> modelList, Problem.ProblemDescription workOrderDescription) {
        Problem problem = ProblemFactory.getProblem(workOrderDescription);

        if (problem != null) {
            WorkOrder workOrder = workOrderDescription.getProblemWorkOrder();

            if (workOrder != null) {
                workOrder.addProblem(problem);
            }

            modelList.addModel(problem);
        }
    }

    /**
     * Checks activities in ascending LPST order and collects descriptions in a HashSet, so
     * descriptions that ProblemDescription's equals treats as equal are kept once. The method
     * reads each activity's LPST, so it relies on LPST having been set.
     */
    private Set<Problem.ProblemDescription> checkMaterialProblem(WorkOrder workOrder, List<Activity> activities) {
        List<Activity> sortedActivities = getLpstDateSortActivities(activities);
        Set<Problem.ProblemDescription> problems = new HashSet<>();

        for (Activity activity : sortedActivities) {
            // An activity counts when its LPST is past the plan end or earlier than its scheduled
            // start, so it cannot begin in time inside the plan.
            if (activity.getLpstDateTime().isAfter(workOrder.getModelManager().getPlanEndDateTime()) || activity.getLpstDateTime().isBefore(activity.getStartDateTime())) {
                for (ItemProvider itemProvider : activity.getSourceItemProviders()) {
                    Inventory inventory = itemProvider.getInventory();

                    boolean isTerminalItem;

                    // Non-material items are inspected only when they are BOM terminal items for
                    // this order; intermediate items are skipped because their own providers are
                    // checked separately.
                    if (!inventory.getItemType().isMaterial()) {
                        isTerminalItem = workOrder.isBomTerminalItem(inventory);

                        if (!isTerminalItem) continue;
                    }

                    if (inventory.isInfiniteMaterial()) continue;

                    double requiredQty = 0.0;

                    List<Inventory> inventories = new ArrayList<>();

                    // Required quantity is summed across the active multi-stock providers, and
                    // their inventories are pooled so the stock check can draw on all of them.
                    for (MultiStockProvider multiStockProvider : itemProvider.getActiveMultiStockProviders()) {
                        requiredQty = Numbers.add(requiredQty, multiStockProvider.getRequiredQuantity());
                        inventories.add(multiStockProvider.getInventory());
                    }

                    MaterialProblemCheckResult materialProblemCheckResult = checkProblemTypeByMaterial(inventories, requiredQty, workOrder, activity);

                    // The description carries the provider's own required quantity, while the
                    // classification above used the summed quantity from the multi-stock
                    // providers.
                    if (ProblemType.ONLY_MATERIAL_SHORT == materialProblemCheckResult.getProblemType()) {
                        problems.add(getMaterialProblem(workOrder, inventory, itemProvider.getRequiredQuantity(), materialProblemCheckResult.getAvailableQty()));
                    } else if (ProblemType.BOTH_MATERIAL_CAPACITY_SHORT == materialProblemCheckResult.getProblemType()) {
                        problems.add(getMaterialCapacityProblem(workOrder, activity, inventory, itemProvider.getRequiredQuantity(), materialProblemCheckResult.getAvailableQty()));
                    }
                }
            }
        }

        return problems;
    }

    /**
     * Every activity whose LPST falls before plan start gets its own description, in ascending
     * LPST order; activities without an LPST are ignored.
     */
    private Collection<Problem.ProblemDescription> checkInfeasibleDueDateProblem(WorkOrder workOrder, List<Activity> activities) {
        List<Problem.ProblemDescription> problems = new ArrayList<>();

        LocalDateTime schedulingDate = workOrder.getModelManager().getPlanStartDateTime();

        List<Activity> sortedActivities = getLpstDateSortActivities(activities);

        for (Activity problemActivity : sortedActivities) {
            LocalDateTime lpstDate = problemActivity.getLpstDateTime();

            if (lpstDate != null && lpstDate.isBefore(schedulingDate)) {
                Problem.ProblemDescription description = getInfeasibleDueDateProblem(workOrder, problemActivity);
                problems.add(description);
            }
        }

        return problems;
    }

    //Act 배열에서 해당 오더의 capacity shortage 문제를 일으킨다면, 그에 해당하는 문제 설명 반환
    private Collection<Problem.ProblemDescription> checkCapacityProblem(WorkOrder workOrder, List<Activity> activities) {

        // Activity Delay가 가장 큰 순서로 정렬
        List<Activity> sortedActivities = sortActivitiesByDelayTime(activities);

        // 상위 일정 개수의 작업에 대해서만 문제 보고
        List<Activity> problemActivities = new ArrayList<>();

        // Takes at most getFindingCapacityProblemCount activities from the delay-sorted list; a
        // count of zero or less reports nothing.
        int s = sortedActivities.size();

        for (int i = 0; i < s && i < workOrder.getModelManager().getFindingCapacityProblemCount(); i++) {
            problemActivities.add(sortedActivities.get(i));
        }

        List<Problem.ProblemDescription> problems = new ArrayList<>();

        for (Activity problemActivity : problemActivities) {
            Problem.ProblemDescription capacityProblem = getCapacityProblem(workOrder, problemActivity);

            // getCapacityProblem returns null when the wait stays within the tolerance, and such
            // activities add nothing.
            if (capacityProblem != null) {
                problems.add(capacityProblem);
            }
        }

        return problems;
    }

    private enum ProblemType {
        PROBLEM_NONE,
        ONLY_MATERIAL_SHORT,
        ONLY_CAPACITY_SHORT,
        BOTH_MATERIAL_CAPACITY_SHORT
    }

    /**
     * Adds up stock usable by the order and dated no later than the activity's LPST, or all usable
     * stock when the LPST already lies before plan start. It returns PROBLEM_NONE as soon as the
     * running total reaches requiredQty. Stock expiring before the LPST is not counted but is
     * remembered, and an expiry profile then decides between a plain material shortage and a
     * combined material and capacity shortage.
     */
    private MaterialProblemCheckResult checkProblemTypeByMaterial(List<Inventory> inventories, double requiredQty, WorkOrder workOrder, Activity activity) {
        double total = 0D;
        Map<Stock, Number> usingStockQtyInfos = activity.getUsingStockQtyMap();
        Map<Stock, Number> considerProfileStocks = new HashMap<>();

        boolean considerableExpire = false;

        for (Inventory inventory : inventories) {
            for (Stock stock : inventory.getInventoryStorage().getStocks()) {
                if (stock.checkUsableStock(workOrder) && (
                        ( (!stock.getDateTime().isAfter(activity.getLpstDateTime())) || activity.getModelManager().getPlanStartDateTime().isAfter(activity.getLpstDateTime()) ))
                ) {
                    if (usingStockQtyInfos.containsKey(stock)) {
                        Number usingQtyNumber = usingStockQtyInfos.get(stock);
                        // Stock already assigned to this activity counts only by the quantity
                        // assigned to it, with a null entry read as zero.
                        double usingQty = (null == usingQtyNumber) ? 0d : usingQtyNumber.doubleValue();
                        total += usingQty;
                        considerProfileStocks.put(stock, usingQty);
                    } else if (stock.isExpired() && stock.getExpiredDateTime().isBefore(activity.getLpstDateTime())) {
                        // Expired stock is left out of the total and the threshold check, but is
                        // recorded with its available quantity so the profile below can tell when
                        // it could have served.
                        considerableExpire = true;
                        considerProfileStocks.put(stock, stock.getAvailableQuantity());
                        continue;
                    } else {
                        double availableQuantity = stock.getAvailableQuantity();
                        total += availableQuantity;
                        if (availableQuantity > 0) {
                            considerProfileStocks.put(stock, availableQuantity);
                        }
                    }

                    // Example: required 10, a stock with 4 available and then a stock with 6
                    // assigned to this activity reach 10 on the second stock, so no problem is
                    // reported.
                    if (total >= requiredQty) {
                        return new MaterialProblemCheckResult(ProblemType.PROBLEM_NONE);
                    }
                }
            }
        }

        // With no expired stock involved, the shortfall is only quantity, and the counted total is
        // reported as available.
        if (!considerableExpire) {
            MaterialProblemCheckResult materialProblemCheckResult = new MaterialProblemCheckResult(ProblemType.ONLY_MATERIAL_SHORT);
            materialProblemCheckResult.setAvailableQty(total);
            return materialProblemCheckResult;
        }

        // 만기를 고려한 재고 공급 프로파일 구성
        UsageProfile.UsageProfileByDouble usageProfile = new UsageProfile.UsageProfileByDouble(DateTimes.MIN, DateTimes.MAX, 0D);

        // Each recorded stock adds supply at its stock date and removes the same amount at its
        // expiry date, giving quantity on hand over time.
        for (Stock stock : considerProfileStocks.keySet()) {
            usageProfile.addSupply(stock.getDateTime(), considerProfileStocks.get(stock).doubleValue());
            usageProfile.addSupply(stock.getExpiredDateTime(), -considerProfileStocks.get(stock).doubleValue());
        }

        // If some period reaches the required quantity, material existed at a time other than the
        // one scheduled, so the result is the combined type; otherwise it is a pure material
        // shortage. Both report the counted total.
        TimeSectionLists timeSections = usageProfile.getAvailableTimeSections(requiredQty);

        if (timeSections.isEmpty()) {
            MaterialProblemCheckResult materialProblemCheckResult = new MaterialProblemCheckResult(ProblemType.ONLY_MATERIAL_SHORT);
            materialProblemCheckResult.setAvailableQty(total);
            return materialProblemCheckResult;
        } else {
            MaterialProblemCheckResult materialProblemCheckResult = new MaterialProblemCheckResult(ProblemType.BOTH_MATERIAL_CAPACITY_SHORT);
            materialProblemCheckResult.setAvailableQty(total);
            return materialProblemCheckResult;
        }
    }

    /**
     * Holds a problem type and, for shortage results, the counted available quantity.
     */
    private static class MaterialProblemCheckResult {
        private final ProblemType type;
        /**
         * Stays at -1 for PROBLEM_NONE results, because only the shortage paths set it.
         */
        private double availQty = -1D;

        public MaterialProblemCheckResult(ProblemType type) {
            this.type = type;
        }

        public ProblemType getProblemType() {
            return type;
        }

        public void setAvailableQty(double qty) {
            availQty = qty;
        }

        public double getAvailableQty() {
            return availQty;
        }
    }

    /**
     * Returns a tool problem, a resource capacity problem, a bad possible-start problem, or null
     * when the activity waits no more than the tolerance after the order's possible start.
     */
    private Problem.ProblemDescription getCapacityProblem(WorkOrder workOrder, Activity activity) {
        ResourceInterface resourceInterface = activity.getResourceInterface();

        // For BOR sets the tool check looks one minute before the activity's begin; the interface
        // is cast to ResourceSet, which this branch depends on.
        if (resourceInterface.isBorSet()) {
            LocalDateTime expectedStartableDateTime = activity.getBeginDateTime().minus(60000L, ChronoUnit.MILLIS);
            if (!((ResourceSet)resourceInterface).isToolAvailableTimeSection(expectedStartableDateTime)) {
                return getToolProblem(workOrder, activity);
            }
        }

        //만약 스케줄된 자원에. 오더 pst 이후에만 할당되어 있다면 pst에 의한 문제, 아니면 capa shortage
        ModelManager manager = activity.getModelManager();

        // The route's possible start, when present, replaces plan start; both it and the order's
        // possible start must fall before plan end for the delay to be read as capacity.
        LocalDateTime pst = manager.getPlanStartDateTime();
        LocalDateTime routePossibleStartDateTime = workOrder.getRoutePossibleStartDateTime(activity.getRoute());

        if (routePossibleStartDateTime != null) {
            pst = routePossibleStartDateTime;
        }

        LocalDateTime woPst = workOrder.getPossibleStartDateTime();

        LocalDateTime planEndDateTime = manager.getPlanEndDateTime();

        // Example: order possible start 08:00 and activity begin 08:00:30 give a 30 s wait, within
        // the 60 s tolerance, so no problem; a begin at 08:05 yields a capacity problem.
        if (pst.isBefore(planEndDateTime) && woPst.isBefore(planEndDateTime)) {
            long waits = ChronoUnit.MILLIS.between(woPst, activity.getBeginDateTime());

            if (waits > WORK_TURNAROUND_TOLERABLE_GAP)
                return getResourceCapacityProblem(workOrder, activity);
            else
                return null;
        } else {
            // A possible start at or after plan end means no placement inside the plan could work,
            // so the start date itself is blamed.
            return getBadPstProblem(workOrder, activity);
        }
    }

    /**
     * Unlike the other builders it does not call addWorkOrderDescription, so the problem flag and
     * delay are left unset.
     */
    private Problem.ProblemDescription getNoProviderProblem(WorkOrder workOrder) {
        Problem.ProblemDescription workOrderDescription = new Problem.ProblemDescription();
        workOrderDescription.setProblemWorkOrder(workOrder);
        workOrderDescription.setProblemType(1);
        workOrderDescription.setReasonType(4);
        return workOrderDescription;
    }

    /**
     * The required date reported is the activity's LPST, the latest start that would still meet
     * the due date.
     */
    private Problem.ProblemDescription getInfeasibleDueDateProblem(WorkOrder workOrder, Activity problemActivity) {
        Problem.ProblemDescription description = new Problem.ProblemDescription();
        description.setProblemWorkOrder(workOrder);
        addWorkOrderDescription(workOrder, description);
        description.setReasonType(128);
        description.setProblemActivity(problemActivity);
        description.setProblemRoute(problemActivity.getRoute());
        description.setProblemRequiredDateTime(problemActivity.getLpstDateTime());
        return description;
    }

    /**
     * Reuses the capacity description for the activity and adds the material to it; when the
     * capacity check returns null, a plain material description is returned instead. The combined
     * path sets no quantities.
     */
    private Problem.ProblemDescription getMaterialCapacityProblem(WorkOrder workOrder, Activity activity, Inventory inventory,
                                                                  double requiredQty, double availableQty) {
        Problem.ProblemDescription description = getCapacityProblem(workOrder, activity);

        if (description == null) {
            return getMaterialProblem(workOrder, inventory, requiredQty, availableQty);
        }

        description.setProblemRequiredMaterial(inventory);
        description.setReasonType(512);

        return description;
    }

    /**
     * Records the required and available quantities together with the material and the order's
     * status details.
     */
    private Problem.ProblemDescription getMaterialProblem(WorkOrder workOrder, Inventory inventory, double requiredQty, double availableQty) {
        Problem.ProblemDescription description = new Problem.ProblemDescription();
        description.setProblemWorkOrder(workOrder);
        description.setReasonType(16);
        description.setProblemRequiredMaterial(inventory);
        description.setProblemRequiredQty(requiredQty);
        description.setProblemAvailableQty(availableQty);
        addWorkOrderDescription(workOrder, description);
        return description;
    }

    /**
     * Shortage orders get problem type 1 with a fixed large delay; late orders get type 2 with
     * their due gap rounded up to whole days; an order with neither status leaves these fields
     * unset.
     */
    private void addWorkOrderDescription(WorkOrder workOrder, Problem.ProblemDescription description) {
        if (workOrder.isShortageStatus()) {
            description.setProblemType(1);
            description.setProblem(true);
            // Shortage인 경우는 큰값 배정(일)
            description.setDelay(1000);
        } else if (workOrder.isLatenessStatus()) {
            // Example: a gap of 90000 gives 90000 / 86400 ≈ 1.04, rounded up to a delay of 2.
            int lateDay = (int) convertTimeByType(workOrder.getDueGapTime(), 5);
            description.setProblemType(2);
            description.setProblem(true);
            description.setDelay(lateDay);
        }
    }

    /**
     * Blames the first resource of the activity in iteration order; an activity without resources
     * is reported with no resource.
     */
    private Problem.ProblemDescription getResourceCapacityProblem(WorkOrder workOrder, Activity activity) {
        Problem.ProblemDescription description = new Problem.ProblemDescription();
        addWorkOrderDescription(workOrder, description);
        description.setProblemWorkOrder(workOrder);
        description.setReasonType(8);
        description.setProblemActivity(activity);
        description.setProblemRoute(activity.getRoute());

        Collection<Resource> resources = activity.getResources();

        if (!resources.isEmpty()) {
            description.setProblemResource(resources.iterator().next());
        }

        return description;
    }

    private Problem.ProblemDescription getBadPstProblem(WorkOrder workOrder, Activity activity) {
        Problem.ProblemDescription description = new Problem.ProblemDescription();
        addWorkOrderDescription(workOrder, description);
        description.setProblemWorkOrder(workOrder);
        description.setReasonType(32);
        description.setProblemActivity(activity);
        description.setProblemRoute(activity.getRoute());

        Collection<Resource> resources = activity.getResources();

        if (!resources.isEmpty()) {
            description.setProblemResource(resources.iterator().next());
        }

        return description;
    }

    /**
     * Each tool resource overwrites the previous one, so the description ends up holding the last
     * tool returned by getToolResources.
     */
    private Problem.ProblemDescription getToolProblem(WorkOrder workOrder, Activity activity) {
        Problem.ProblemDescription description = new Problem.ProblemDescription();
        addWorkOrderDescription(workOrder, description);
        description.setProblemWorkOrder(workOrder);
        description.setReasonType(256);
        description.setProblemActivity(activity);
        description.setProblemRoute(activity.getRoute());

        for (ToolResource toolResource : ((ResourceSet)activity.getResourceInterface()).getToolResources()) {
            description.setProblemResource(toolResource);
        }

        return description;
    }

    /**
     * Sorts a copy by ascending LPST and leaves the caller's list untouched; activities without an
     * LPST go last, and ties, including two missing LPSTs, are ordered by code.
     */
    private List<Activity> getLpstDateSortActivities(List<Activity> activities) {
        List<Activity> localActivities = new ArrayList<>(activities);

        localActivities.sort((act1, act2) -> {

            LocalDateTime lpstDate1 = act1.getLpstDateTime();
            LocalDateTime lpstDate2 = act2.getLpstDateTime();

            if (lpstDate1 == null)
                return lpstDate2 == null ? act1.getCode().compareTo(act2.getCode()) : 1;

            if (lpstDate2 == null)
                return -1;

            long lpstTime1 = DateTimes.asMillis(lpstDate1);
            long lpstTime2 = DateTimes.asMillis(lpstDate2);

            if (lpstTime1 > lpstTime2)
                return 1;
            if (lpstTime2 > lpstTime1)
                return -1;

            return act1.getCode().compareTo(act2.getCode());
        });

        return localActivities;
    }

    /**
     * Sorts a copy so flagged activities come first, then by larger delay, then by code. An
     * activity is flagged when it has no previous activities and begins more than the tolerance
     * after its LPST.
     */
    private List<Activity> sortActivitiesByDelayTime(List<Activity> activities) {
        List<Activity> localActivities = new ArrayList<>(activities);

        localActivities.sort((act1, act2) -> {

            // Activity의 pre 오더가 없을 땐 - Lpst date랑 Start date가 너무 차이가 날 시엔 무조건 위로 올라오도록 한다.
            // Ex) A -> B order 관계일 때, B의 lpst는 A의 begin date 기준으로 수동구성, capa 문제 없을 시 B의 start는 pst or now기준으로 찍힘.
            boolean act1Fault = false;
            boolean act2Fault = false;

            if (act1.prevActivities().isEmpty()) {

                LocalDateTime lpstDate = act1.getLpstDateTime();

                long waits = DateTimes.asMillis(act1.getBeginDateTime()) - DateTimes.asMillis(lpstDate);

                if (waits > WORK_TURNAROUND_TOLERABLE_GAP) {
                    act1Fault = true;
                }
            }

            if (act2.prevActivities().isEmpty()) {

                LocalDateTime lpstDate = act2.getLpstDateTime();

                long waits = DateTimes.asMillis(act2.getBeginDateTime()) - DateTimes.asMillis(lpstDate);

                if (waits > WORK_TURNAROUND_TOLERABLE_GAP) {
                    act2Fault = true;
                }
            }

            // A flagged activity always sorts ahead of an unflagged one, whatever their delays.
            if (act1Fault && !act2Fault) {
                return -1;
            }

            if (!act1Fault && act2Fault) {
                return 1;
            }

            // Among activities with the same flag, larger delay comes first, so the capacity check
            // reports the most delayed activities.
            long delaysInMilliSeconds1 = act1.getDelaysInMilliSeconds();
            long delaysInMilliSeconds2 = act2.getDelaysInMilliSeconds();

            if (delaysInMilliSeconds1 > delaysInMilliSeconds2)
                return -1;
            if (delaysInMilliSeconds1 < delaysInMilliSeconds2)
                return 1;

            return act1.getCode().compareTo(act2.getCode());
        });

        return localActivities;
    }

    // type: 5 = 일, 10 = 시간, 4 = 주
    private  long convertTimeByType(long gapTime, int type) {
        // The divisors treat gapTime as seconds: 86400 a day, 3600 an hour, 604800 a week.
        double gap = 0D;
        double oneDay = 86400D;

        if (type == 5) {
            gap = (double) gapTime / oneDay;
        } else if (type == 10) {
            gap = (double) gapTime / (oneDay / 24D);
        } else if (type == 4) {
            gap = (double) gapTime / (oneDay * 7D);
        }

        // Rounds up, so any part of a unit counts as a whole one; a type other than 5, 10 or 4
        // returns 0.
        return (long) Math.ceil(gap);
    }
}
