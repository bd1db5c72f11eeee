/*
 * Resets a loaded model before planning. The problem list is always emptied. Unless
 * IS_NECESSARY_INITIALIZE is explicitly false, it clears order problems, removes volatile orders
 * and restores the quantity of the rest. It then strips listeners and volatile stocks from
 * inventories and initializes every container.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Container;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.DateTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code PlanInitializer} class represents a plan initializer that
 * initializes a model loaded from storage before starting a plan.
 * It clears problems, removes volatile work orders and stocks, recovers work
 * order quantities and initializes containers.
 */
public class PlanInitializer implements Processor {

    private static final Logger log = LoggerFactory.getLogger(PlanInitializer.class);

    @Override
	public String getType() {
		return ProcessorType.PLAN_INITIALIZER.name();
	}

	@Override
	public void process(ModelManager manager) throws ProcessorException {
		// Empty params carry no IS_NECESSARY_INITIALIZE flag, so the full reset runs.
		process(manager, new HashMap<>());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
		log.info("PlanInitializer: Plan initializer is proceeding...");

		manager.getModelList(ModelType.PROBLEM).clear();

		Boolean isNecessaryInitialize = (Boolean)params.get("IS_NECESSARY_INITIALIZE");
		// Only an explicit false skips the reset; a missing or null flag proceeds.
		if(Boolean.FALSE.equals(isNecessaryInitialize)){
			return;
		}

		List<WorkOrder> workOrders = manager.getModels(ModelType.WORK_ORDER);
		for (WorkOrder workOrder : workOrders) {
			workOrder.clearProblem();

			if(!workOrder.isInUse()) {
				// An unused order disables its descendants before it is removed or its quantity
				// recovered.
				workOrder.disableDescendant();
			}

			if(workOrder.isVolatileWorkOrder()){
				workOrder.remove();
			} else {
				workOrder.recoverQuantity();
			}
		}

		List<Inventory> inventories = manager.getModels(ModelType.INVENTORY);
		for(Inventory inventory : inventories) {
			inventory.clearInventoryStorageEventListeners();

			// The stock list is copied because volatile stocks are removed from storage while
			// iterating.
			List<Stock> stocks = new ArrayList<>(inventory.getInventoryStorage().getStocks());
			for(Stock stock : stocks) {
				stock.clearInventoryStorageEventListeners();

				if(stock.isVolatility()) {
					inventory.getInventoryStorage().removeStock(stock);
				}

				if(stock.hasPermanentTime() == false)							// Volatile Stock
					stock.setDateTime(DateTimes.MAX);
			}
		}

		List<Container> containers = manager.getModels(ModelType.CONTAINER);
		for(Container container : containers) {
			container.initialize();
		}
	}

}
