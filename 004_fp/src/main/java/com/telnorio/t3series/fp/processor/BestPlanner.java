/*
 * Reschedules an in-use work order with its provider selections held fixed: selections are fixed,
 * the arrangement is reverted, and the tree is arranged backward under EPST or forward under LPST,
 * with the work order's possible end or start adjusted for the pass and then restored. Stock is
 * then reallocated, after-scheduling jobs run, and selections are released.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderSelection;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BestPlanner implements Processor {
  private static final Logger log = LoggerFactory.getLogger(BestPlanner.class);

  @Override
  public String getType() {
    return ProcessorType.BEST_PLANNER.name();
  }

  @Override
  public void process(ModelManager manager) throws ProcessorException {
    throw new UnsupportedOperationException("This operation is not supported.");
  }

  @Override
  public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
    log.trace("BestScheduler: Best scheduler is proceeding...");

    WorkOrder workOrder = (WorkOrder) params.get(ModelType.WORK_ORDER.toString());
    if (!workOrder.isInUse()) {
      log.trace("BestScheduler: Work order is unused work order. [{}]", workOrder.getCode());
      return;
    }

    ItemProvider itemProvider = workOrder.getItemProvider();

    fixSelection(itemProvider, true, itemProvider.getInventory());
    itemProvider.revertArrangement();

    if (workOrder.getPlanPolicy()
                 .equals(PlanPolicy.EPST)) {
      // Backward arrangement may end no later than the earlier of completion and the original
      // possible end; e.g. completion day 4 and original day 6 give day 4.
      LocalDateTime originalPossibleEndDateTime = workOrder.getPossibleEndDateTime();
      LocalDateTime completionDateTime = workOrder.getCompletionDateTime();
      workOrder.setPossibleEndDateTime(DateTimes.min(completionDateTime, originalPossibleEndDateTime));
      itemProvider.arrangeBackward();
      workOrder.setPossibleEndDateTime(originalPossibleEndDateTime);
    } else if (workOrder.getPlanPolicy()
                        .equals(PlanPolicy.LPST)) {
      LocalDateTime originalPossibleStartDateTime = workOrder.getPossibleStartDateTime();
      List<Activity> activities = workOrder.getActivities();
      LocalDateTime beginDateTime;
      // Forward arrangement may start no earlier than the later of the original possible start and
      // the begin date of the first listed activity, or of the provider itself when there are no
      // activities.
      if (activities.isEmpty()) {
        beginDateTime = itemProvider.getBeginDateTime();
      } else {
        beginDateTime = activities.get(0)
                                  .getBeginDateTime();
      }
      workOrder.setPossibleStartDateTime(DateTimes.max(beginDateTime, originalPossibleStartDateTime));
      itemProvider.arrangeForward();
      workOrder.setPossibleStartDateTime(originalPossibleStartDateTime);
    }
    workOrder.reallocateStock();
    workOrder.doJobsAfterScheduling();
    fixSelection(itemProvider, false, itemProvider.getInventory());
  }

  /**
   * Fixes or unfixes every ItemProviderSelection reachable through traceItemProviders whose
   * inventory code matches the root's; a provider with another code stops the descent down that
   * branch.
   */
  private void fixSelection(ItemProvider itemProvider, boolean fix, Inventory inventory) {
    if (!itemProvider.getInventory()
                     .getCode()
                     .equals(inventory.getCode())) {
      return;
    }
    if (itemProvider instanceof ItemProviderSelection) {
      if (fix) {
        ((ItemProviderSelection) itemProvider).fixSelection();
      } else {
        ((ItemProviderSelection) itemProvider).unfixSelection();
      }
    }

    for (ItemProvider subItemProvider : itemProvider.traceItemProviders()) {
      fixSelection(subItemProvider, fix, inventory);
    }
  }
}
