/*
 * Runs the same stock-projection steps as the plain generator. Through the init hook the supporter
 * calls, each work order of type "S" also gets the first group priority found in the event-based
 * basic data for its plan version. The looked-up priority is cached in a field and cleared after
 * each process call, so every run reads it again.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;

import java.util.Map;
import java.util.SortedSet;

public class StockProjectionWorkOrderGeneratorEventBased extends ProviderGeneratorDual {
    private final StockProjectionWorkOrderGenerator.StockProjectionWorkOrderGeneratorSupporter stockProjectionWorkOrderGeneratorSupporter;
    /**
     * Long.MIN_VALUE means not yet looked up. If the data holds no priorities it stays so, the
     * lookup repeats for the next "S" order, and no priority is set.
     */
    private Long firstGroupPriority = Long.MIN_VALUE;

    public StockProjectionWorkOrderGeneratorEventBased() {
        stockProjectionWorkOrderGeneratorSupporter = new StockProjectionWorkOrderGenerator.StockProjectionWorkOrderGeneratorSupporter();
    }

    @Override
    public String getType() {
        return ProcessorType.STOCK_PROJECTOR_EBP.name();
    }

    @Override
    public void process(ModelManager modelManager) throws ProcessorException {
        stockProjectionWorkOrderGeneratorSupporter.process(this, modelManager);
        // Reset so the next run reads the priorities again instead of reusing this run's value.
        firstGroupPriority = Long.MIN_VALUE;
    }

    @Override
    public void process(ModelManager modelManager, Map<String, Object> params) throws ProcessorException {
        stockProjectionWorkOrderGeneratorSupporter.process(this, modelManager, params);
        firstGroupPriority = Long.MIN_VALUE;
    }

    @Override
    protected void init(WorkOrder workOrder) {
        super.init(workOrder);
        // super.init runs for every order; only orders of type "S" are given a group priority.
        if("S".equals(workOrder.getWorkOrderType())) {
            if(firstGroupPriority == Long.MIN_VALUE) {
                EventBasedBasicDataManager ebpManager = EventBasedBasicDataManager.getEBPBasicDataManager(workOrder.getModelManager().getPlanVersionCd());
                SortedSet<Long> groupPriorities = ebpManager.getAllGroupPriorities();                
                if(groupPriorities != null && groupPriorities.isEmpty() == false) {
                    firstGroupPriority = groupPriorities.first();
                }
            }
            if(firstGroupPriority != Long.MIN_VALUE) workOrder.setGroupPriority(firstGroupPriority);
        }
    }
}
