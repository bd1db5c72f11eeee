/*
 * Plans the live work orders one at a time, in an order set by the sorter and optionally changed
 * by a custom hook. The counters `plannedCnt` and `workOrderCnt` are the shared cursor: `init`
 * sets the count, and `next` returns false until it has. Each `next` picks the order at the
 * cursor, and `plan` then runs general planning, partial-delivery splitting and cancellation on
 * it. Any failure during `plan` marks that order failed. `done` then places all transfer
 * activities and records a completion entry in the plan-result config.
 */
package com.telnorio.t3series.fp.planner;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Config;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.OrderInfo;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.bottleneck.BottleNeckFinderAbstract;
import com.telnorio.t3series.fp.model.problem.Problem;
import com.telnorio.t3series.fp.processor.ProblemChaser;
import com.telnorio.t3series.fp.processor.ProcessorException;
import com.telnorio.t3series.fp.processor.ProcessorType;
import com.telnorio.t3series.fp.service.engine.PlanEngine;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultOrderBasedPlanner {

    private static final Logger log = LoggerFactory.getLogger(DefaultOrderBasedPlanner.class);

    private final PlanEngine ec;
    private final ModelManager mm;
    /**
     * Holds only the work orders that were alive at construction; its order is the planning order,
     * and `next` rearranges it in place.
     */
    private final List<WorkOrder> workOrders = new ArrayList<>();

    /**
     * The order most recently picked by `next`; `plan` and `fail` act on it, and it stays null
     * until the first `next`.
     */
    private WorkOrder workOrder = null;
    /**
     * Counts the orders picked so far and is also the index of the next pick; entries before this
     * index are never moved again.
     */
    private int plannedCnt = 0;
    private int workOrderCnt = 0;
    /**
     * Sum of all listed quantities, handed with the count to the planning status; `init` adds to
     * it without resetting it first.
     */
    private double workOrderQty = 0;


    public DefaultOrderBasedPlanner(PlanEngine ec) {
        this.ec = ec;
        this.mm = ec.getModelManager();

        List<WorkOrder> workOrders = mm.getModels(ModelType.WORK_ORDER);
        for (WorkOrder workOrder : workOrders) {
            if (workOrder.isAlive()) {
                this.workOrders.add(workOrder);
            }
        }
    }

    public void sort() {
        // The comparator comes from the model manager, so the planning order is configured outside
        // this class.
        workOrders.sort(mm.getOrderSorter());
    }

    public void init() throws ProcessorException {
        try {
            // If the problem chaser cannot be fetched or is of another type, the exception is
            // swallowed and initialization goes on.
            WorkOrder.setProblemChaser((ProblemChaser) ec.getProcessorManager().getProcessor(ProcessorType.PROBLEM_CHASER));
        } catch (Exception ignore) {
        }

        Map<String, Object> params = new HashMap<>();
        params.put("WORK_ORDER_LIST", workOrders);

        ec.process(ProcessorType.WORK_ORDER_INITIALIZER, params);

        // Customise 고객사용
        ec.callFunction("initCustom", workOrders);

        // The count and quantity are taken after the initializer and the custom hook have run, so
        // they reflect the list as it stands at that point.
        plannedCnt = 0;
        workOrderCnt = workOrders.size();
        for (WorkOrder workOrder : workOrders) {
            workOrderQty += workOrder.getQuantity();
        }

        mm.getPlanningStatus().init(workOrderCnt, workOrderQty);
    }

    public boolean next() {
        if (workOrder != null) {
            // The previously planned order goes to `nextCustom` before a new one is chosen; on the
            // first call there is none, so the hook is skipped.
            ec.callFunction("nextCustom", workOrder);
        }

        if (plannedCnt >= workOrderCnt) {
            return false;
        }

        // The hook may name the order to plan next; when it returns null, the existing list order
        // is used.
        WorkOrder nextWorkOrder = (WorkOrder) ec.callFunction("nextWorkOrderCustom", workOrders);
        // Customise 고객사용  끝
        if (nextWorkOrder != null) {
            int woIdx = index(nextWorkOrder);

            // Moves the chosen order to the cursor only if it lies after it. For example, with
            // `plannedCnt` 2 and the order at index 5, it is removed from 5 and inserted at 2,
            // shifting indexes 2 to 4 up by one. If it is not found, or sits at or before the
            // cursor, nothing moves, and the order at the cursor is picked regardless.
            if (woIdx != -1 && woIdx > plannedCnt) {
                workOrders.remove(woIdx);
                workOrders.add(plannedCnt, nextWorkOrder);
            }

            workOrder = workOrders.get(plannedCnt);
        } else {
            workOrder = workOrders.get(plannedCnt);
        }

        plannedCnt++;

        //Customise 고객사용
        ec.callFunction("prevCustom", workOrder);
        // Customise 고객사용 끝

        return true;
    }

    /**
     * Returns the position of the first order whose code equals the given order's code, or -1 if
     * none matches.
     */
    public int index(WorkOrder workOrder) {
        int i = 0;
        for( WorkOrder wo : workOrders ) {
            if( wo.getCode().equals(workOrder.getCode()) )
                return i;
            i++;
        }
        return -1;
    }

    public void plan() {
        // Does nothing before the first `next`, or when the current order has stopped being alive.
        if (workOrder == null) {
            return;
        }

        if (!workOrder.isAlive()) {
            return;
        }

        // The three steps run in this order. An exception from any of them, or from the status
        // update, skips the status update and the log line and marks the order failed.
        try {
            planGeneral(workOrder);
            planPartial(workOrder);
            planCancel(workOrder);

            mm.getPlanningStatus().update(workOrder);
            log.info("[{}/{}] WorkOrder: [{}] {} {}", plannedCnt, workOrderCnt, workOrder, workOrder.getInventory(), workOrder.getDueDateTime());
        } catch (Exception e) {
            fail();

            log.error(e.getMessage());
        }
    }

    /**
     * Provider generation runs for every order type other than "S", including a null type. The
     * manager's provider-generate mode is switched off again in the finally block even when the
     * processor throws.
     */
    public void planGeneral(WorkOrder workOrder) throws Exception {
        Map<String, Object> params = new HashMap<>();

        params.put("WORK_ORDER", workOrder);
        if (!"S".equals(workOrder.getWorkOrderType())) {
            mm.setProviderGenerateMode(true);
            try {
                ec.process(ProcessorType.PROVIDER_GENERATOR, params);
            } finally {
                mm.setProviderGenerateMode(false);
            }
        }

        // A preference policy other than NULL overrides the order's own policy only for the
        // absolute planner run; the finally block restores the original even on failure.
        PlanPolicy originalPlanPolicy = workOrder.getPlanPolicy();
        PlanPolicy planPolicy = mm.getPreference().getPlanPolicy();
        if (!planPolicy.equals(PlanPolicy.NULL)) {
            workOrder.setPlanPolicy(planPolicy);
        }
        
        params.put("WORK_ORDER", workOrder);

        try {
            ec.process(ProcessorType.ABSOLUTE_PLANNER, params);
        } finally {
            workOrder.setPlanPolicy(originalPlanPolicy);
        }
        
        // Customise 고객사용 
        if (workOrder.hasTurnAroundTimeInfo() && !workOrder.isPunctualTurnAroundTime()) {
            // Turnaround planning runs only for orders with turnaround info that are not punctual.
            // A finder returned by the hook replaces the order's own, and the bottleneck routes
            // are decided before the TAT planner runs.
            BottleNeckFinderAbstract bottleNeckFinderCustom = (BottleNeckFinderAbstract) ec.callFunction("bottleneckFinderCustom");

            if (bottleNeckFinderCustom != null) {
                workOrder.setBottleNeckFinder(bottleNeckFinderCustom);
            }
            
            params.put("WORK_ORDER", workOrder);
            
            workOrder.decideBottleNeckRoutes();
            ec.process(ProcessorType.TAT_PLANNER, params);
        }
        // Customise 고객사용 끝
        
        workOrder.setScheduleOrder(plannedCnt);
        
        // Returning material is given back when either the order or its inventory uses passive
        // material.
        if(workOrder.isUsePassiveMaterial() || workOrder.getInventory().isUsePassiveMaterial()) {
            workOrder.returnMyReturningMaterial();
        }
        
        workOrder.clearItemSupply();
    }

    /**
     * The material split runs first. When it yields partial orders, the due-date split is checked
     * on the first partial rather than on the original order.
     */
    public void planPartial(WorkOrder workOrder) {
        if (workOrder.isPartialStatusForMaterial()) {
            List<WorkOrder> partialWorkOrders = planPartialDelivery(workOrder, OrderInfo.PartialDeliveryType.getMaterialTypeValue());
            if (!partialWorkOrders.isEmpty()) {
                workOrder = partialWorkOrders.get(0);
            }
        }

        if (workOrder.isPartialStatusForDueDate()) {
            planPartialDelivery(workOrder, OrderInfo.PartialDeliveryType.getDueDateTypeValue());
        }
    }

    public List<WorkOrder> planPartialDelivery(WorkOrder workOrder, String partialDeliveryType) {
        // An empty result returns at once and leaves the original order's plan untouched.
        List<WorkOrder> partialWorkOrders = workOrder.getPartialWorkOrders(partialDeliveryType);
        if (partialWorkOrders.isEmpty()) {
            return partialWorkOrders;
        }

        // Clears the original order's descendants, in-process stocks and problems before the
        // partial orders are planned.
        workOrder.disableDescendant();
        workOrder.removeDescendant(mm);

        workOrder.removeStocksInProcess();

        for (Problem problem : workOrder.getProblems()) {
            mm.removeModel(problem, ModelType.PROBLEM);
        }
        workOrder.clearProblem();

        int successCnt = 0;
        for (int i = 0; i < partialWorkOrders.size(); i++) {
            WorkOrder partialWorkOrder = partialWorkOrders.get(i);
            try {
                planGeneral(partialWorkOrder);

                // Nested splitting is always tried for the first partial, and for later ones only
                // once an earlier partial has succeeded.
                if (i == 0 || successCnt > 0) {
                    planPartial(partialWorkOrder);
                }

                // Because `&&` binds tighter than `||`, a partial fails if it is late under the
                // due-date type or short under the material type. Failed partials, and partials
                // that threw (the exception is ignored), are not counted and are not passed to
                // `planCancel`.
                if (partialWorkOrder.isLate() && partialDeliveryType.equals(OrderInfo.PartialDeliveryType.getDueDateTypeValue())
                    || partialWorkOrder.isShort() && partialDeliveryType.equals(OrderInfo.PartialDeliveryType.getMaterialTypeValue())) {
                    continue;
                }

                successCnt++;
                planCancel(partialWorkOrder);
            } catch (Exception ignore) {
            }
        }

        // The split is kept only when at most one partial failed. For example, with 3 partials, 2
        // successes keep it, while 1 success rolls back. The rollback removes volatile non-parent
        // partials and all partial problems, restores the original quantity and replans the order
        // whole; a failure there is rethrown unchecked. The empty list it returns makes
        // `planPartial` keep the original order.
        if (successCnt < partialWorkOrders.size() - 1) {
            for (WorkOrder partialWorkOrder : partialWorkOrders) {
                if (partialWorkOrder.isVolatileWorkOrder() && !partialWorkOrder.isParentWorkOrder()) {
                    loggingCanceled(partialWorkOrder);
                    partialWorkOrder.remove();
                }

                for (Problem problem : partialWorkOrder.getProblems()) {
                    mm.removeModel(problem, ModelType.PROBLEM);
                }
                partialWorkOrder.clearProblem();
            }

            workOrder.disableDescendant();
            workOrder.removeDescendant(mm);
            workOrder.removeStocksInProcess();
            workOrder.recoverQuantity();

            try {
                planGeneral(workOrder);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return Collections.emptyList();
        }
        else {
            return partialWorkOrders;
        }
    }

    private void loggingCanceled(WorkOrder workOrder) {
        try {
            // Logs the first activity's resource and times; if reading these throws, as with an
            // empty activity list, the order is logged as not scheduled instead.
            Activity activity = workOrder.getActivities().get(0);
            log.info("Canceled Partial WorkOrder : [{}], qty : {}, due : {}, \n resource : {} / act : [{}] [{} / {}] ",
                workOrder, workOrder.getQuantity(), workOrder.getDueDateTime(), activity.getResourceInterface(),
                activity, activity.getStartDateTime(), activity.getEndDateTime());
        }
        catch(Exception e) {
            log.info("Not Scheduled {}", workOrder);
        }
    }

    public void planCancel(WorkOrder workOrder) {

        // A short order is never checked for lateness. Preference 1 cancels every short order, 2
        // cancels only those flagged remove-short, and any other value keeps them. A late order is
        // cancelled only if its own remove-late flag is set.
        if (workOrder.isShort()) {
            int isRemoveInShortage = mm.getPreference().getRemoveInShortage();
            if (isRemoveInShortage == 1 || isRemoveInShortage == 2 && workOrder.isRemoveShort()) {
                log.info("Find Shortage, WorkOrder: [{}]", workOrder);
                workOrder.cancelSchedule();
            }
        } else if (workOrder.isLate() && workOrder.isRemoveLate()) {
            log.info("Find Late, WorkOrder: [{}]", workOrder);
            workOrder.cancelSchedule();
        }
    }

    /**
     * Relies on `workOrder` being set; `plan` calls it only after its null check.
     */
    public void fail() {
        workOrder.setFailed(true);
        workOrder.disableDescendant();

        log.error("Failed scheduling... [WorkOrder: {}]", workOrder);
    }

    public void done() {
        // Transfer activities are placed only after every order has been planned, and then the
        // `doneCustom` hook receives the full list.
        new TransferPlanner(mm).planAll();

        // 고객사용
        ec.callFunction("doneCustom", workOrders);

        Config config = (Config) mm.getModel("PLAN_RESULT", ModelType.CONFIG);
        if (config == null) {
            config = new Config("PLAN_RESULT");
            mm.addModel(config, ModelType.CONFIG);
        }
        // Adds a key of the current local time to the second, with an empty map as value, to the
        // `PLAN_RESULT` config, which is created first if absent.
        config.addProp(DateTimeFormatter.ofPattern("yyyy'-'MM'-'dd HH':'mm':'ss").format(LocalDateTime.now()), new HashMap<>());
    }

}
