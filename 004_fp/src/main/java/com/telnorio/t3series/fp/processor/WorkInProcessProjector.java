/*
 * Runs the WIP projection for work-in-process activities that go to stock and marks the stock that
 * results. The batch process wraps each to-stock WIP in its own params map and reuses the
 * single-WIP path. That path calls doWipProjection, flags the returned stock as made by this
 * projector, and copies the projection item, work order id and due date onto it when the WIP has a
 * projection item.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WipActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkInProcessProjector implements Processor {

	private static final Logger log = LoggerFactory.getLogger(WorkInProcessProjector.class);
	
	@Override
	public String getType() {
		return ProcessorType.WIP_PROJECTOR.name();
	}

	@Override
	public void process(ModelManager manager) throws ProcessorException {
		List<WipActivity> workInProcesses = manager.getWorkInProcesses();
		for (WipActivity wip : workInProcesses) {
			if (wip.isToStock()) {
				// A fresh map is built for each WIP, so no entry carries over between iterations.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("WORK_IN_PROCESS", wip);
				process(manager, params);
			}
		}
	}

	@Override
	public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
		log.trace("WorkInProcessProjector: WIP projection is proceeding...");
		WipActivity wip = (WipActivity) params.get("WORK_IN_PROCESS");
		Stock stock = wip.doWipProjection();
		// A null result means nothing was projected, so no stock is flagged.
		if (stock == null) {
			return;
		}
		stock.setMadeWorkInProcessProjector(true);

		// The three projection fields are copied together, and only when a projection item exists.
		if (wip.getProjectionItem() != null) {
			stock.setProjectionInventory(wip.getProjectionItem());
			stock.setProjectionWorkOrderId(wip.getProjectionWorkOrderId());
			stock.setProjectionWorkOrderDueDate(wip.getProjectionWorkOrderDueDate());
		}
	}
}
