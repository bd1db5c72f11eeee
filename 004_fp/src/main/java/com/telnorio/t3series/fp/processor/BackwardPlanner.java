/*
 * Processor that schedules an in-use work order's provider tree backward and then runs the work
 * order's after-scheduling jobs; orders not in use are skipped after a trace log.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackwardPlanner implements Processor {
  private static final Logger log = LoggerFactory.getLogger(BackwardPlanner.class);

  @Override
  public String getType() {
    return ProcessorType.BACKWARD_PLANNER.name();
  }

  @Override
  public void process(ModelManager manager) throws ProcessorException {
    throw new UnsupportedOperationException("This operation is not supported.");
  }

  @Override
  public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
    log.trace("BackwardScheduler: Backward Scheduler is proceeding...");

    // The work order must be supplied in params under the WORK_ORDER model type name; the
    // no-argument process throws UnsupportedOperationException.
    WorkOrder workOrder = (WorkOrder) params.get(ModelType.WORK_ORDER.toString());
    if (!workOrder.isInUse()) {
      log.trace("BackwardScheduler: Work order is unused work order. [{}]", workOrder.getCode());
      return;
    }

    ItemProvider itemProvider = workOrder.getItemProvider();

    // Stock is not reallocated after this arrangement.
    itemProvider.arrangeBackward();

    workOrder.doJobsAfterScheduling();
  }
}
