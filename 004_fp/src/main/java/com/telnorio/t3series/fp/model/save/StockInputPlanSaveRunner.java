/*
 * Rebuilds the stock input plan rows for the current plan scope and version. Existing rows are
 * deleted first, then one row is written for each in-process stock whose available date is before
 * DateTimes.MAX. Each row carries the stock's stage and plant, work order, related activity and
 * route, and item details. Rows are inserted through ResultDataService in batches of
 * maxTransactionSize when it is positive, and the remainder is inserted at the end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;
import com.telnorio.t3series.fp.model.InProcessStock;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StockInputPlanSaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(StockInputPlanSaveRunner.class);

    private final ModelManager mm;

    private final int maxTransactionSize;

    public StockInputPlanSaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(StockInputPlanEntity.class));
        mm.getDataApiService().deleteStockInputPlans(mm.getPlanScope(), mm.getPlanVersionCd());

        ResultDataService resultDataService = mm.getResultDataService();
        List<StockInputPlanEntity> entities = new ArrayList<>();

        Iterable<Stock> stocks = mm.getStocks();
        for(Stock stock : stocks){
            // Only in-process stocks pass, and the later cast to InProcessStock relies on this
            // filter.
            if(!stock.isInProcessStock()){
                continue;
            }

            // MAX 가용일자를 가진 재고는 제외
            if (DateTimes.MAX.equals(stock.getDateTime()) || DateTimes.MAX.isBefore(stock.getDateTime())) {
                continue;
            }

            Inventory inventory = stock.getInventory();
            Item item = inventory.getItem();

            String plantCd = "";
            String plantNm = "";
            String stageCd = "";
            String stageNm = "";

            // Stage and plant fields stay empty strings when the inventory has no stage, or the
            // stage has no plant.
            Stage stage = inventory.getStage();
            if (stage != null) {
                stageCd = stage.getCode();
                stageNm = stage.getName();

                Plant plant = stage.getPlant();
                if (plant != null) {
                    plantCd = plant.getCode();
                    plantNm = plant.getName();
                }
            }

            InProcessStock inProcessStock = (InProcessStock)stock;
            // A stock with no related activity is still written, with activityId 0 and an empty
            // route code and name.
            long activityId = 0;
            String routeCode = "";
            String routeName = "";
            if (inProcessStock.getRelatedActivity() != null) {
                // The activity code must parse as a long; a non-numeric code throws
                // NumberFormatException and ends the run.
                activityId = Long.parseLong(inProcessStock.getRelatedActivity().getCode());
                routeCode = inProcessStock.getRelatedActivity().getRoute().getCode();
                routeName = inProcessStock.getRelatedActivity().getRoute().getName();
            }

            StockInputPlanEntity entity = new StockInputPlanEntity();
            entity.setPlanScope(mm.getPlanScope());
            entity.setVersionCd(mm.getPlanVersionCd());
            entity.setPlantCd(plantCd);
            entity.setPlantNm(plantNm);
            entity.setStageCd(stageCd);
            entity.setStageNm(stageNm);
            entity.setStockCd(inProcessStock.getCode());
            entity.setAvailTs(DateTimes.truncatedToSeconds(inProcessStock.getDateTime()));
            entity.setAvailQty(inProcessStock.getQuantity());
            // The work order is read with no null check, so each in-process stock that reaches
            // this point needs one.
            entity.setWoCd(inProcessStock.getWorkOrder().getCode());
            entity.setActivityId(activityId);
            entity.setInventoryCd(inventory.getCode());
            entity.setInventoryNm(inventory.getName());
            entity.setItemParentGrpCd(item.getItemLevel().getCode());
            entity.setItemParentGrpNm(item.getItemLevel().getName());
            entity.setItemCd(item.getCode());
            entity.setItemNm(item.getName());
            entity.setItemClassCd(item.getItemClass().name());
            entity.setItemUom(item.getItemUom());
            entity.setRouteCd(routeCode);
            entity.setRouteNm(routeName);
            entity.setCreatedBy(mm.getUsername());

            entities.add(entity);

            // 지정된 개수만큼 저장할 때 마다 commit함
            if(0 < maxTransactionSize && maxTransactionSize <= entities.size()){
                resultDataService.insertAll(StockInputPlanEntity.class, entities);
                entities = new ArrayList<>();
            }
        }

        // Inserts the rows left below the batch size, or all rows when batching is disabled.
        resultDataService.insertAll(StockInputPlanEntity.class, entities);
    }
}
