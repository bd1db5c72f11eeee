/*
 * Places each transfer activity found on a transfer BOD's resource load within a time window. The
 * window runs from when its providers become available to the latest time its successors allow, or
 * to the order's due date when there are no successors. Push BODs are allocated forward and all
 * others backward. After allocation, the gaps before and after the activity are recorded as buffer
 * periods on the transfer activity.
 */
package com.telnorio.t3series.fp.planner;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.TransferActivity;
import com.telnorio.t3series.fp.model.TransferBod;
import com.telnorio.t3series.fp.model.TransferCycleTime;
import com.telnorio.t3series.fp.model.TransferResource;
import com.telnorio.t3series.fp.model.TransferResourceLoad;
import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DivideType;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class TransferPlanner {

    private final ModelManager mm;

    public TransferPlanner(ModelManager mm) {
        this.mm = mm;
    }

    public void planAll() {
        List<TransferBod> bods = mm.getModels(ModelType.BOD);
        for (TransferBod bod : bods) {
            // Casts every BOD model to a transfer BOD with a transfer resource and load; any other
            // type would throw a `ClassCastException`.
            TransferResource transferResource = (TransferResource) bod.getResourceInterface();
            TransferResourceLoad transferResourceLoad = (TransferResourceLoad) transferResource.getResourceLoad();

            for (Activity activity : transferResourceLoad.getActivities()) {
                plan(activity);
            }
        }
    }

    public void plan(Activity activity) {
        // Activities on the load that are not transfer activities are skipped.
        if (!(activity instanceof TransferActivity)) {
            return;
        }

        // The window starts at plan start and moves later to the providers' available time when
        // that is later.
        LocalDateTime start = mm.getPlanStartDateTime();
        LocalDateTime end = mm.getPlanEndDateTime();

        LocalDateTime availableDateTime = activity.getItemProvidersAvailableDateTime();
        if (availableDateTime.isAfter(start)) {
            start = availableDateTime;
        }

        // The end is the plan end, clipped to the due date when nothing follows. Otherwise it is
        // clipped to the earliest successor start minus that successor's queue time. For example,
        // successors starting at 10:00 and 12:00, each with a 30-minute queue, give an end of
        // 9:30.
        List<Activity> nextActivities = activity.nextActivities();
        if (nextActivities.isEmpty()) {
            if (end.isAfter(activity.getWorkOrder().getDueDateTime())) {
                end = activity.getWorkOrder().getDueDateTime();
            }
        } else {
            for (Activity nextActivity : nextActivities) {
                LocalDateTime nextStart = nextActivity.getStartDateTime().minus(nextActivity.getBor().getQueueTime().getMillis(), ChronoUnit.MILLIS);
                if (end.isAfter(nextStart)) {
                    end = nextStart;
                }
            }
        }

        TransferBod bod = (TransferBod) activity.getBor();
        TransferResourceLoad resourceLoad = (TransferResourceLoad) bod.getResourceInterface().getResourceLoad();
        DateTimePeriod transferPeriod;
        if (bod.getSupplyType().isPush()) {
            transferPeriod = mm.getRoutePlanAllocator().forwardTransferPeriod(bod, start, end);
        } else {
            transferPeriod = mm.getRoutePlanAllocator().backwardTransferPeriod(bod, start, end);
        }
        // If the allocator finds no period, the activity keeps its times and no buffers are set.
        if (transferPeriod == null) {
            return;
        }

        activity.setStartDateTime(transferPeriod.getStartDateTime());
        activity.setEndDateTime(transferPeriod.getEndDateTime());

        // The cycle time is looked up at the new start. The previous buffer is measured forward
        // from the window start to the activity start, and the next buffer backward from the
        // activity end to the window end.
        TransferCycleTime transferCycleTime = bod.getTransferCycleTime(activity.getStartDateTime());
        DateTimePeriod prevBufferPeriod = resourceLoad.getDateTimePeriods().forwardDateTimePeriod(start, activity.getStartDateTime(), transferCycleTime.getPrevBufferTime().getMillis(), DivideType.N);
        DateTimePeriod nextBufferPeriod = resourceLoad.getDateTimePeriods().backwardDateTimePeriod(activity.getEndDateTime(), end, transferCycleTime.getNextBufferTime().getMillis(), DivideType.N);

        TransferActivity transferActivity = (TransferActivity) activity;
        transferActivity.setPrevBufferPeriod(prevBufferPeriod);
        transferActivity.setNextBufferPeriod(nextBufferPeriod);
    }

}
