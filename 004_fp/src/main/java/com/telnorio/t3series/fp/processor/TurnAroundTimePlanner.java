/*
 * Plans the turn-around-time section of one work order. It sets a turn-around date, narrows the
 * scheduling stream to the routes between the work order's turn-around route pair, and hands the
 * order to the backward planner for EPST or to the forward planner otherwise. Only the params
 * overload works, and it expects the work order under the WORK_ORDER model-type key. A finally
 * block undoes all setup for the run, whether or not the delegated planner succeeds: the
 * informers, the target routes, the fixed selections, the turn-around date and a property flag. It
 * also clears the activity list.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderSelection;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerManager;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TurnAroundTimePlanner implements Processor {

    private static final Logger log = LoggerFactory.getLogger(TurnAroundTimePlanner.class);
    private final Processor forwardPlanner;
    private final Processor backwardPlanner;

    public TurnAroundTimePlanner() {
        forwardPlanner = new ForwardPlanner();
        backwardPlanner = new BackwardPlanner();
    }

    @Override
    public String getType() {
        return ProcessorType.TAT_PLANNER.name();
    }

    @Override
    public void process(ModelManager modelManager) throws ProcessorException {
        // A work order can only be supplied through params, so the no-argument form always throws.
        throw new UnsupportedOperationException("This operation is not supported.");
    }

    @Override
    public void process(ModelManager modelManager, Map<String, Object> params) throws ProcessorException {
        log.trace("TurnAroundTimeScheduler: Is proceeding...");

        final WorkOrder workOrder = (WorkOrder) params.get(ModelType.WORK_ORDER.toString());
        // Unused work orders, orders without activities and orders whose starting route is a
        // bottleneck all return unchanged.
        if(workOrder.isInUse() == false) {
            log.trace("TurnAroundTimeScheduler: Work order is unused work order. [{}]", workOrder.getCode());
            return;
        }

        final List<Activity> activities = workOrder.getActivities();
        if(activities.isEmpty()) {
            log.trace(" TurnAroundTimeScheduler: Work order has not activity. [{}]", workOrder.getCode());
            return;
        }

        final long appendBufferTime = workOrder.getAppendBufferTime();// append buffer time.
        if(isBottleNeckStartRoute(workOrder, appendBufferTime, activities)) {
            // starts from a bottleneck route, so the turn-around time is not planned here.
            return;
        }
        
        // Adds the buffer-time and turn-around-time informers before planning; the finally block
        // removes them again.
        reassignTimeSectionInformer(workOrder, false);
        // The effective start is the later of the plan start and the work order's possible start,
        // which defaults to the plan start when null.
        final LocalDateTime possibleStartDateTime = workOrder.getPossibleStartDateTime() == null?
                modelManager.getPlanStartDateTime(): workOrder.getPossibleStartDateTime();
        final LocalDateTime planStartDateTime = modelManager.getPlanStartDateTime().isBefore(possibleStartDateTime)?
                possibleStartDateTime: modelManager.getPlanStartDateTime();
        final LocalDateTime workEndDateTime = workOrder.getWorkEndDateTime();
        
        LocalDateTime planEndDateTime = workEndDateTime;
        LocalDateTime turnAroundDateTime;
        // EPST: the TAT ends after the appended buffer time; otherwise it starts before it.
        if(workOrder.getPlanPolicy().equals(PlanPolicy.EPST)) {
            // A late EPST order gets no buffer after its end. For example, work end 10:00 with a
            // two-hour buffer (7,200,000 ms) gives a plan end and turn-around of 12:00.
            if(workOrder.isLate() == false && appendBufferTime > 0) {
                planEndDateTime = workEndDateTime.plus(appendBufferTime, ChronoUnit.MILLIS);// append buffer time after the work end.
            }
            turnAroundDateTime = planEndDateTime;
        } else {
            // For non-EPST orders the turn-around is the work start minus the buffer, clamped to
            // the effective start. For example, start 08:00 with a two-hour buffer gives 06:00,
            // raised to 07:00 if planning starts then.
            turnAroundDateTime = workOrder.getWorkStartDateTime();
            if(appendBufferTime > 0) {
                turnAroundDateTime = turnAroundDateTime.minus(appendBufferTime, ChronoUnit.MILLIS);
            }
            if(turnAroundDateTime.isBefore(planStartDateTime)) turnAroundDateTime = planStartDateTime;
        }
        workOrder.setTurnAroundDateTime(turnAroundDateTime);
        workOrder.addProp("BUFFER_TIME_DIVIDER_INITIALIZE_FLAG", false);

        final Map<String, Object> parameters = new HashMap<>();
        parameters.put(ModelType.WORK_ORDER.toString(), workOrder);
        parameters.put("STAR_DATE", planStartDateTime);
        // The plan end is the work end, or the work end plus the buffer for a non-late EPST order.
        parameters.put("END_DATE", planEndDateTime);
        
        // EPST plans backward, otherwise forward.
        Processor scheduler;
        if(workOrder.getPlanPolicy().equals(PlanPolicy.EPST)) {
            scheduler = backwardPlanner;
        } else {
            scheduler = forwardPlanner;
        }
        // The scheduling stream is backed up before the targets are narrowed and restored in the
        // finally block, so the target routes set for this run do not outlive it.
        workOrder.backupSchedulingStream();
        try {
            setSchedulingStreamTargetRoute(workOrder, appendBufferTime, activities);
            fixSelection(workOrder.getItemProvider(), true);
            scheduler.process(modelManager, parameters);// tat is created..
        } finally {
            workOrder.removeProp("BUFFER_TIME_DIVIDER_INITIALIZE_FLAG");
            workOrder.clearTurnAroundDate();// tat is initialized for the next step.
            reassignTimeSectionInformer(workOrder, true);
            // Clears the list obtained from getActivities above.
            activities.clear();
            workOrder.recoverSchedulingStream();
            fixSelection(workOrder.getItemProvider(), false);
        }
    }

    /**
     * Recurses through traceItemProviders and toggles every ItemProviderSelection found at any
     * depth.
     */
    private void fixSelection(ItemProvider itemprovider, boolean fix){
        if(itemprovider instanceof ItemProviderSelection){
            if(fix)
                ((ItemProviderSelection)itemprovider).fixSelection();
            else 
                ((ItemProviderSelection)itemprovider).unfixSelection();
        }

        for(ItemProvider subItemProvider: itemprovider.traceItemProviders())
            fixSelection(subItemProvider, fix);
    }
    
    /**
     * Looks up the informers by name in the shared manager. Any failure is logged at debug level
     * and swallowed, so planning continues without them.
     */
    private void reassignTimeSectionInformer(WorkOrder workOrder, boolean returnToOriginalPoint) {
        final TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();
        try {
            final TimeSectionInformer bufferTimeInformer = timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerBufferTime");
            final TimeSectionInformer turnAroundTimeInformer = timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerTurnAroundTime");
            if(returnToOriginalPoint) {
                workOrder.removeTimeSectionInformer(bufferTimeInformer);
                workOrder.removeTimeSectionInformer(turnAroundTimeInformer);
            } else {
                workOrder.addTimeSectionInformer(bufferTimeInformer);
                workOrder.addTimeSectionInformer(turnAroundTimeInformer);
            }
        } catch (Exception e) {
            log.debug(this.getClass().getName(), e.getMessage());
        }
    }
    
    /**
     * When called from process the activities are never empty, because process has already
     * returned for that case.
     */
    private boolean isBottleNeckStartRoute(WorkOrder workOrder, long appendBufferTime, List<Activity> activities) {
        // checks whether the TAT starts at a bottleneck route; with EPST and buffer time the last activity's route is the start.
        final int size = activities.size();
        if(size <= 0) return false;

        //start route
        Route startRoute = activities.get(0).getRoute();
        if(workOrder.getPlanPolicy().equals(PlanPolicy.EPST)) {
            if(appendBufferTime > 0) {
                startRoute = activities.get(size - 1).getRoute();
            }
        }
        return workOrder.isBottleNeckRoute(startRoute);
    }

    /**
     * Returns the first bottleneck route, in activity order, whose BOM depth is no greater than
     * the from route's, or null.
     */
    private Route getFirstBottleNeckRoute(WorkOrder workOrder, Route fromRoute, List<Activity> activities) {
        for(Activity activity: activities) {
            if(workOrder.isBottleNeckRoute(activity.getRoute()) == false)
                continue;
            if(activity.getRoute().getBomDepth() > fromRoute.getBomDepth())
                continue;
            return activity.getRoute();
        }
        return null;
    }
    
    /**
     * Scans from the last activity and returns the first bottleneck route whose BOM depth is at
     * least the to route's, or null.
     */
    private Route getLastBottleNeckRoute(WorkOrder workOrder, Route toRoute, List<Activity> activities) {
        final int size = activities.size();
        if(size <= 0) return null;

        for(int i = activities.size() - 1; i >= 0; i--){
            final Activity activity = activities.get(i);
            if(workOrder.isBottleNeckRoute(activity.getRoute()) == false)
                continue;
            if(activity.getRoute().getBomDepth() >= toRoute.getBomDepth())
                return activity.getRoute();
        }
        return null;
    }

    /**
     * Element 0 of the turn-around info is the upstream route and element 1 the downstream route.
     * For EPST with a buffer, a bottleneck found by getLastBottleNeckRoute replaces the upstream
     * target; otherwise one found by getFirstBottleNeckRoute replaces the downstream target. The
     * include flag is false exactly when a bottleneck route is the target, and both pass counters
     * start at zero.
     */
    private void setSchedulingStreamTargetRoute(WorkOrder workOrder, long appendBufferTime, List<Activity> activities) {
        final Object[] turnAroundTimeInfo = workOrder.getTurnAroundTimeInfo();        
        final Route fromRoute = (Route)turnAroundTimeInfo[0];
        final Route toRoute = (Route)turnAroundTimeInfo[1];
        if(workOrder.getPlanPolicy().equals(PlanPolicy.EPST) && appendBufferTime > 0){
            final Route lastBottleNeckRoute = getLastBottleNeckRoute(workOrder, toRoute, activities);
            Route upStreamTargetRoute = lastBottleNeckRoute == null? fromRoute: lastBottleNeckRoute;
            workOrder.setSchedulingUpStreamTargetRoute(upStreamTargetRoute);
            workOrder.setPassSchedulingUpStreamTargetRoute(0);
            workOrder.setIncludeSchedulingUpStreamTargetRoute(lastBottleNeckRoute == null);

            workOrder.setSchedulingDownStreamTargetRoute(toRoute);
            workOrder.setPassSchedulingDownStreamTargetRoute(0);
            workOrder.setIncludeSchedulingDownStreamTargetRoute(true);
        } else {
            final Route firstBottleNeckRoute = getFirstBottleNeckRoute(workOrder, fromRoute, activities);
            Route downStreamTargetRoute = firstBottleNeckRoute == null? toRoute: firstBottleNeckRoute;
            workOrder.setSchedulingUpStreamTargetRoute(fromRoute);
            workOrder.setPassSchedulingUpStreamTargetRoute(0);
            workOrder.setIncludeSchedulingUpStreamTargetRoute(true);

            workOrder.setSchedulingDownStreamTargetRoute(downStreamTargetRoute);
            workOrder.setPassSchedulingDownStreamTargetRoute(0);
            workOrder.setIncludeSchedulingDownStreamTargetRoute(firstBottleNeckRoute == null);
        }
    }
}
