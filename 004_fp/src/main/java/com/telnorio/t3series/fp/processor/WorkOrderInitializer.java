/*
 * Resets work orders taken from params. Only the parameterized form works; the batch process
 * throws UnsupportedOperationException. A list under "WORK_ORDER_LIST" takes precedence over a
 * single order stored under the WORK_ORDER model type key. For type "S" the order's activities are
 * detached. Otherwise the schedule component is removed when the order has an item provider. In
 * every case the cancel flag and the unusable stock are then cleared.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkOrderInitializer implements Processor {

	private static final Logger log = LoggerFactory.getLogger(WorkOrderInitializer.class);
	
	@Override
	public String getType() {
		return ProcessorType.WORK_ORDER_INITIALIZER.name();
	}

	@Override
	public void process(ModelManager manager) throws ProcessorException {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	@Override
	public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
		log.trace("ScheduleInitializer: Schedule initializer is proceeding...");
		if (params.containsKey("WORK_ORDER_LIST")) {
			// This is an unchecked cast, so every element must be a WorkOrder or iteration fails.
			List<WorkOrder> workOrders = (List<WorkOrder>) params.get("WORK_ORDER_LIST");
			for (WorkOrder workOrder : workOrders) {
				init(manager, workOrder);
			}
		} else {
			WorkOrder workOrder = ((WorkOrder) params.get(ModelType.WORK_ORDER.toString()));
			init(manager, workOrder);
		}
	}

	private void init(ModelManager manager, WorkOrder workOrder) {
		// A null order, such as when neither key was supplied, is ignored without error.
		if (workOrder == null) {
			return;
		}
		// Objects.equals accepts a null type, which then takes the else branch.
		if (Objects.equals(workOrder.getWorkOrderType(), "S")) {
			workOrder.detachActivities();
		} else {
			if (workOrder.getItemProvider() != null) {
				workOrder.removeScheduleComponent();
			}
		}
		workOrder.setIsCancel(false);
		workOrder.clearUnusableStock();
	}

}
