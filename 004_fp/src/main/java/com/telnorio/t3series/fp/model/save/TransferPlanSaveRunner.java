/*
 * Rebuilds the transfer plan rows for the current plan scope and version. Existing rows are
 * deleted first. Each BOD model is then walked through its transfer resource's load, and one row
 * is written per transfer activity that has both buffer periods. Each row records the activity's
 * work order, route endpoints, transfer and supply types, buffer and transfer times, and quantity.
 * Rows are inserted through ResultDataService in batches of maxTransactionSize when it is
 * positive, and the remainder is inserted at the end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.TransferActivity;
import com.telnorio.t3series.fp.model.TransferBod;
import com.telnorio.t3series.fp.model.TransferResource;
import com.telnorio.t3series.fp.model.TransferResourceLoad;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.DateTimePeriod;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransferPlanSaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(TransferPlanSaveRunner.class);

    private final ModelManager mm;

    private final int maxTransactionSize;

    public TransferPlanSaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(TransferPlanEntity.class));
        mm.getDataApiService().deleteTransferPlans(mm.getPlanScope(), mm.getPlanVersionCd());

        ResultDataService resultDataService = mm.getResultDataService();
        List<TransferPlanEntity> entities = new ArrayList<>();

        List<TransferBod> transferBods = mm.getModels(ModelType.BOD);
        for(TransferBod transferBod : transferBods){
            // The resource interface and its load are cast without checks. Every BOD model must
            // therefore carry a TransferResource whose load is a TransferResourceLoad, or a
            // ClassCastException ends the run.
            TransferResource transferResource = (TransferResource)transferBod.getResourceInterface();
            TransferResourceLoad transferResourceLoad = (TransferResourceLoad)transferResource.getResourceLoad();

            for(Activity activity : transferResourceLoad.getActivities()){

                // Every activity in a transfer resource load is treated as a TransferActivity.
                TransferActivity transferActivity = (TransferActivity)activity;

                DateTimePeriod prevBufferPeriod = transferActivity.getPrevBufferPeriod();
                DateTimePeriod nextBufferPeriod = transferActivity.getNextBufferPeriod();

                // Activities missing either buffer period produce no row, since both periods feed
                // the row's buffer timestamps.
                if(prevBufferPeriod == null || nextBufferPeriod == null){
                    continue;
                }

                WorkOrder workOrder = activity.getWorkOrder();
                // Activities with no work order get the literal code "BATCH".
                String woCd = "BATCH";
                if(workOrder != null){
                    woCd = workOrder.getCode();
                }


                TransferPlanEntity entity = new TransferPlanEntity();
                entity.setPlanScope(mm.getPlanScope());
                entity.setVersionCd(mm.getPlanVersionCd());
                entity.setWoCd(woCd);
                // The activity code must parse as a long, or NumberFormatException ends the run.
                entity.setActivityId(Long.parseLong(activity.getCode()));
                entity.setBodCd(transferBod.getCode());
                entity.setFromRouteCd(transferBod.getFromRouteCd());
                entity.setToRouteCd(transferBod.getToRouteCd());
                entity.setTransferTpCd(transferBod.getTransferTpCd());
                entity.setSupplyTpCd(transferBod.getSupplyType().name());
                entity.setPrevBufferStartTs(prevBufferPeriod.getStartDateTime());
                entity.setPrevBufferEndTs(prevBufferPeriod.getEndDateTime());
                entity.setNextBufferStartTs(nextBufferPeriod.getStartDateTime());
                entity.setNextBufferEndTs(nextBufferPeriod.getEndDateTime());
                entity.setTransferStartTs(transferActivity.getStartDateTime());
                entity.setTransferEndTs(transferActivity.getEndDateTime());
                entity.setTransferQty(transferActivity.getQuantity());
                entity.setCreatedBy(mm.getUsername());

                entities.add(entity);

                // 지정된 개수만큼 저장할 때 마다 commit함
                if(0 < maxTransactionSize && maxTransactionSize <= entities.size()){
                    resultDataService.insertAll(TransferPlanEntity.class, entities);
                    entities = new ArrayList<>();
                }
            }
        }

        // Inserts the rows left below the batch size, or all rows when batching is disabled.
        resultDataService.insertAll(TransferPlanEntity.class, entities);
    }
}
