/*
 * Schedules one work order forward, reallocates stock and, unless it is a simulation order, runs
 * problem chasing; under the LPST policy it then reschedules backward. Before that backward pass
 * it orders assembly sources by their latest end, raises each activity's possible start to its
 * actual or bundle start, and caps the possible end, restoring the saved possible end and possible
 * starts afterwards.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbsolutePlanner implements Processor {
  private static final Logger log = LoggerFactory.getLogger(AbsolutePlanner.class);

  @Override
  public String getType() {
    return ProcessorType.ABSOLUTE_PLANNER.name();
  }

  @Override
  public void process(ModelManager manager) throws ProcessorException {
    throw new UnsupportedOperationException("This operation is not supported.");
  }

  @Override
  public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
    log.trace("AbsoluteScheduler: Absolute scheduler is proceeding...");

    // The work order must be in params under the WORK_ORDER model type name; the no-argument
    // process is unsupported.
    WorkOrder workOrder = (WorkOrder) params.get(ModelType.WORK_ORDER.toString());
    if (!workOrder.isInUse()) {
      log.trace("AbsoluteScheduler: Work order is unused work order. [{}]", workOrder.getCode());
      return;
    }

    ItemProvider itemProvider = workOrder.getItemProvider();

    itemProvider.arrangeForward();
    workOrder.reallocateStock();

    if (!workOrder.isSimulationOrder()) { // Simulation Order는 Problem Chasing되지 않는다.
      workOrder.doProblemChasing();
    }

    if (workOrder.getPlanPolicy()
                 .equals(PlanPolicy.LPST)) {
      sortAssemblyItemProviders(workOrder);
      Map<Activity, LocalDateTime> originalActivityPst = arrangeActivityPst(workOrder);
      LocalDateTime originalPossibleEndDateTime = workOrder.getPossibleEndDateTime();
      LocalDateTime dueDateTime = workOrder.getDueDateTime();
      LocalDateTime workEndDateTime = workOrder.getWorkEndDateTime();
      // The backward pass may end no later than the original possible end, nor later than the
      // later of due and work end; e.g. due day 5, work end day 7 and original day 6 give day 6.
      LocalDateTime targetDateTime = DateTimes.max(dueDateTime, workEndDateTime);
      workOrder.setPossibleEndDateTime(DateTimes.min(targetDateTime, originalPossibleEndDateTime));
      // The forward arrangement is undone before arranging backward, and stock is reallocated for
      // the new placement.
      workOrder.detachActivities();
      itemProvider.revertArrangement();
      itemProvider.arrangeBackward();
      workOrder.reallocateStock();
      workOrder.setPossibleEndDateTime(originalPossibleEndDateTime);
      reArrangeActivityPst(originalActivityPst);
    }

    workOrder.doJobsAfterScheduling();
  }

  private void sortAssemblyItemProviders(WorkOrder workOrder) {
    // Ranks providers by the latest end among their active activities, latest first; e.g. one
    // ending 12:00 sorts before one ending 10:00, and one with no active activity keeps
    // DateTimes.MIN and sorts last.
    Comparator<ItemProvider> comparator = (ip1, ip2) -> {
      LocalDateTime endDate1 = DateTimes.MIN;
      for (Activity activity : ip1.getActiveActivities())
        if (endDate1.isBefore(activity.getEndDateTime()))
          endDate1 = activity.getEndDateTime();

      LocalDateTime endDate2 = DateTimes.MIN;
      for (Activity activity : ip2.getActiveActivities())
        if (endDate2.isBefore(activity.getEndDateTime()))
          endDate2 = activity.getEndDateTime();

      return endDate2.compareTo(endDate1);
    };

    for (Activity activity : workOrder.getActivities()) {
      // Only activities whose route has two or more source links have their sources sorted.
      if (activity.getRoute()
                  .getSourceLinks()
                  .size() < 2) {
        continue;
      }

      List<? extends ItemProvider> assemblyItemProviders = activity.getSourceItemProviders();
      assemblyItemProviders.sort(comparator);
    }
  }

  private void reArrangeActivityPst(Map<Activity, LocalDateTime> originalActivityPst) {
    for (Map.Entry<Activity, LocalDateTime> entrySet : originalActivityPst.entrySet()) {
      Activity activity = entrySet.getKey();
      LocalDateTime pst = entrySet.getValue();

      activity.setPossibleStartDateTime(pst);
    }
  }

  private Map<Activity, LocalDateTime> arrangeActivityPst(WorkOrder workOrder) {
    // A shortage-status order gets an empty map, so no possible start is changed or later
    // restored.
    if (workOrder.isShortageStatus()) {
      return Collections.emptyMap();
    }

    Map<Activity, LocalDateTime> activitiesPst = new HashMap<>();
    List<Activity> activities = workOrder.getActivities();
    for (Activity each : activities) {
      LocalDateTime actStartDateTime = each.getStartDateTime();
      ActivityBundle activityBundle = each.getActivityBundle();
      if (activityBundle != null) {
        actStartDateTime = activityBundle.getStartDateTime();
      }
      // Saves the old possible start and sets it to the later of itself and the start, taking the
      // bundle's start when the activity belongs to one; e.g. possible start 08:00 and start 09:00
      // give 09:00.
      LocalDateTime possibleStartDateTime = each.getPossibleStartDateTime();
      LocalDateTime maxDateTime = DateTimes.max(possibleStartDateTime, actStartDateTime);
      activitiesPst.put(each, possibleStartDateTime);
      each.setPossibleStartDateTime(maxDateTime);
    }

    return activitiesPst;
  }
}
