/*
 * Plans the live work orders one at a time, in a fixed order: by due date, then by priority. It
 * uses the same cursor scheme (`init` sets the count, `next` walks the list) but calls no custom
 * hooks. For each order, `plan` builds a plan state and runs one asynchronous planner per
 * assembly. It waits for all of them, feeds each result back under its assembly index and confirms
 * the plan. The constructor gives every main resource a new load spanning the plan horizon before
 * any planning starts.
 */
package com.telnorio.t3series.fp.planner;

import com.telnorio.t3series.fp.model.BomNode;
import com.telnorio.t3series.fp.model.Config;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.planner.load.DefaultResourceLoad;
import com.telnorio.t3series.fp.planner.node.AssemblyNodes;
import com.telnorio.t3series.fp.planner.node.AssemblyNodesBuilder;
import com.telnorio.t3series.fp.planner.node.Node;
import com.telnorio.t3series.fp.planner.node.NodeIndicator;
import com.telnorio.t3series.fp.planner.plan.PlanResult;
import com.telnorio.t3series.fp.planner.plan.PlanRunner;
import com.telnorio.t3series.fp.planner.plan.PlanState;
import com.telnorio.t3series.fp.processor.ProblemChaser;
import com.telnorio.t3series.fp.processor.ProcessorException;
import com.telnorio.t3series.fp.processor.ProcessorType;
import com.telnorio.t3series.fp.service.engine.PlanEngine;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultPlanner {

    private static final Logger log = LoggerFactory.getLogger(DefaultPlanner.class);

    private final PlanEngine ec;
    private final ModelManager mm;
    /**
     * One builder serves every `plan` call and is passed into each new plan state.
     */
    private final AssemblyNodesBuilder<BomNode<? extends Node>> nodesBuilder;
    private final List<WorkOrder> workOrders = new ArrayList<>();

    private WorkOrder workOrder = null;
    private int plannedCnt = 0;
    private int workOrderCnt = 0;
    private double workOrderQty = 0;


    public DefaultPlanner(PlanEngine ec) {
        this.ec = ec;
        this.mm = ec.getModelManager();
        this.nodesBuilder = AssemblyNodesBuilder.create();

        List<WorkOrder> workOrders = mm.getModels(ModelType.WORK_ORDER);
        for (WorkOrder workOrder : workOrders) {
            if (workOrder.isAlive()) {
                this.workOrders.add(workOrder);
            }
        }

        // Only main resources get a new `DefaultResourceLoad` from plan start to plan end; other
        // resources keep their current load.
        List<Resource> resources = mm.getModels(ModelType.RESOURCE);
        resources.forEach(r -> {
            if (r.isMainResource()) {
                r.setResourceLoad(new DefaultResourceLoad(mm.getPlanStartDateTime(), mm.getPlanEndDateTime(), r));
            }
        });
    }

    public void sort() {
        // Earliest due date first; orders with equal due dates are ordered by ascending priority
        // value.
        Comparator<WorkOrder> workOrderComparator = Comparator.comparing(WorkOrder::getDueDateTime).thenComparingLong(WorkOrder::getPriority);
        workOrders.sort(workOrderComparator);
    }

    public void init() throws ProcessorException {
        try {
            WorkOrder.setProblemChaser((ProblemChaser) this.ec.getProcessorManager().getProcessor(ProcessorType.PROBLEM_CHASER));
        } catch (Exception ignore) {
        }

        Map<String, Object> params = new HashMap<>();
        params.put("WORK_ORDER_LIST", workOrders);

        this.ec.process(ProcessorType.WORK_ORDER_INITIALIZER, params);

        this.plannedCnt = 0;
        this.workOrderCnt = this.workOrders.size();
        for (WorkOrder workOrder : this.workOrders) {
            this.workOrderQty += workOrder.getQuantity();
        }

        this.mm.getPlanningStatus().init(this.workOrderCnt, this.workOrderQty);
    }

    public boolean next() {
        // Returns false once every listed order has been picked, and also before `init` has set
        // the count.
        if (this.plannedCnt >= this.workOrderCnt) {
            return false;
        }

        this.workOrder = this.workOrders.get(this.plannedCnt);
        this.plannedCnt++;

        return true;
    }

    public void plan() {
        if (this.workOrder == null) {
            return;
        }

        if (!this.workOrder.isAlive()) {
            return;
        }

        try {
            // A new plan state is built and initialized for each order, using the shared builder.
            PlanState planState = new PlanState(this.mm, this.workOrder, this.nodesBuilder);
            planState.init();

            Map<Integer, CompletableFuture<PlanResult>> planResultFutureMap = new HashMap<>();
            AssemblyNodes<BomNode<? extends Node>> assemblyNodes = planState.getAssemblyNodes();
            // Starts one task per assembly index on the default asynchronous executor. Each task
            // has its own runner but shares the model manager and the current order.
            for (int xIndex = 0; xIndex < assemblyNodes.assemblyCount(); xIndex++) {
                NodeIndicator indicator = planState.getIndicator(xIndex);
                CompletableFuture<PlanResult> planResultFuture = CompletableFuture.supplyAsync(() -> new PlanRunner(this.mm, this.workOrder).plan(indicator));
                planResultFutureMap.put(xIndex, planResultFuture);
            }

            // `exceptionally` maps a failure to null, so `join` waits for every task without
            // throwing; failures surface in the per-task `get` below.
            CompletableFuture.allOf(planResultFutureMap.values().toArray(new CompletableFuture[0])).exceptionally(e -> null).join();
            planResultFutureMap.forEach((xIndex, planResultFuture) -> {
               try {
                   // get throws for a failed runner; the error is logged and passed on so the
                   // plan is not confirmed and the work order is marked failed.
                   planState.updatePlanResult(xIndex, planResultFuture.get());
               } catch (InterruptedException | ExecutionException e) {
                   log.error(e.getMessage());
                   throw new RuntimeException(e);
               }
            });

            // Reached only when every assembly result was applied; a rethrown runner error skips
            // it and lands in the outer catch.
            planState.confirmPlan();

            this.mm.getPlanningStatus().update(this.workOrder);
            log.info("[{}/{}] WorkOrder: [{}] {} {}", this.plannedCnt, this.workOrderCnt, this.workOrder, this.workOrder.getInventory(), this.workOrder.getDueDateTime());
        } catch (Exception e) {
            fail();

            log.error(e.getMessage());
        }
    }

    /**
     * Relies on `workOrder` being set; `plan` calls it only after its null check.
     */
    public void fail() {
        this.workOrder.setFailed(true);
        this.workOrder.disableDescendant();

        log.error("Failed scheduling... [WorkOrder: {}]", this.workOrder);
    }

    /**
     * Performs no transfer planning and calls no hook; it only adds a timestamp key with an empty
     * map to the `PLAN_RESULT` config, creating the config if needed.
     */
    public void done() {
        Config config = (Config) this.mm.getModel("PLAN_RESULT", ModelType.CONFIG);
        if (config == null) {
            config = new Config("PLAN_RESULT");
            this.mm.addModel(config, ModelType.CONFIG);
        }
        config.addProp(DateTimeFormatter.ofPattern("yyyy'-'MM'-'dd HH':'mm':'ss").format(LocalDateTime.now()), new HashMap<>());
    }

}
