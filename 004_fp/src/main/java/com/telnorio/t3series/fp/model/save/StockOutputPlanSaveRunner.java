/*
 * Rebuilds the stock output plan rows for the current plan scope and version. Existing rows are
 * deleted first. For each active activity that has not been executed, one row is written per
 * usable stock in its using-stock map. Each row records whether the stock is on hand or
 * in-process, its usable and expiry times, the consuming activity's work order, demand and start
 * time, and the quantity used. The used quantity is summed from the activity's quantity change
 * information for the stock's inventory. Rows are inserted in batches of maxTransactionSize when
 * it is positive, and the remainder is inserted at the end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.InProcessStock;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ItemQtyChanger;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StockOutputPlanSaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(StockOutputPlanSaveRunner.class);

    private final ModelManager mm;

    private final int maxTransactionSize;

    public StockOutputPlanSaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(StockOutputPlanEntity.class));
        mm.getDataApiService().deleteStockOutputPlans(mm.getPlanScope(), mm.getPlanVersionCd());

        ResultDataService resultDataService = mm.getResultDataService();
        List<StockOutputPlanEntity> entities = new ArrayList<>();

        List<Activity> activities = mm.getModels(ModelType.ACTIVITY);
        for (Activity activity : activities) {
            // Skips inactive activities and activities already executed.
            if(!activity.isActive() || activity.isExecutedActivity()){
                continue;
            }

            // Only the keys of this map are read; the used quantity comes from the quantity change
            // information instead of these values.
            Map<Stock, Number> stockNumberMap = activity.getUsingStockQtyMap();
            for (Map.Entry<Stock, Number> entry : stockNumberMap.entrySet()) {

                Stock stock = entry.getKey();
                // Entries with no stock, null stock info, or a missing or empty code produce no
                // row.
                if (stock == null || stock.isNullStockInfo() || stock.getCode() == null
                        || stock.getCode().isEmpty()) {
                    continue;
                }

                Inventory inventory = stock.getInventory();
                Item item = inventory.getItem();

                String plantCd = "";
                String plantNm = "";
                String stageCd = "";
                String stageNm = "";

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

                // Looks up changes for the stock's inventory, not for the stock itself, so the
                // loop below has to pick out this stock's entries.
                Map<ItemQtyChanger,Double> itemQtyChangerDoubleMap = activity.getQuantityChangeInformation(stock.getInventory());
                double usedQty = 0;
                for(Map.Entry<ItemQtyChanger,Double> changerMap :itemQtyChangerDoubleMap.entrySet()){
                    ItemQtyChanger changer = changerMap.getKey();
                    Double qty = changerMap.getValue();
                    // A change is counted only when it is a Stock whose code equals the code of
                    // stock.getStock(). Signs are dropped before summing: changes of -3 and -2
                    // give a used quantity of 5.
                    if(changer instanceof  Stock && stock.getStock().getCode().equals(((Stock)changer).getCode())){
                        usedQty += Math.abs(qty);
                    }
                }

                String inputWoCd = "";
                boolean isOnHand = true;
                // plan 종료 시간보다 큰 값은 생략한다.
                LocalDateTime expireTs = stock.getExpiredDateTime().isAfter(mm.getPlanEndDateTime()) ? null : stock.getExpiredDateTime();

                // An in-process stock is written as not on hand, with its work order as the input
                // work order. Any other stock stays on hand with an empty input work order.
                if (stock.isInProcessStock()) {
                    inputWoCd = ((InProcessStock)stock).getWorkOrder().getCode();
                    isOnHand = false;
                }

                StockOutputPlanEntity entity = new StockOutputPlanEntity();
                entity.setPlanScope(mm.getPlanScope());
                entity.setVersionCd(mm.getPlanVersionCd());
                entity.setPlantCd(plantCd);
                entity.setPlantNm(plantNm);
                entity.setStageCd(stageCd);
                entity.setStageNm(stageNm);
                entity.setStockCd(stock.getCode());
                entity.setOnHandYn(isOnHand);
                entity.setDescTxt(stock.getDescription());
                entity.setInputWoCd(inputWoCd);
                entity.setInventoryCd(inventory.getCode());
                entity.setInventoryNm(inventory.getName());
                entity.setItemParentGrpCd(item.getItemLevel().getCode());
                entity.setItemParentGrpNm(item.getItemLevel().getName());
                entity.setItemCd(item.getCode());
                entity.setItemNm(item.getName());
                entity.setItemClassCd(item.getItemClass().name());
                entity.setItemUom(item.getItemUom());
                entity.setUsableTs(DateTimes.truncatedToSeconds(stock.getDateTime()));
                entity.setUsableQty(stock.getQuantity());
                entity.setExpireTs(DateTimes.truncatedToSeconds(expireTs));
                // The activity's work order and its demand are read without null checks, so every
                // activity written here needs both.
                entity.setWoCd(activity.getWorkOrder().getCode());
                entity.setDmndCd(activity.getWorkOrder().getDemand().getCode());
                // The activity code must parse as a long, or NumberFormatException ends the run.
                entity.setActivityId(Long.parseLong(activity.getCode()));
                // The used time is the activity start, truncated to seconds.
                entity.setUsedTs(DateTimes.truncatedToSeconds(activity.getStartDateTime()));
                entity.setUsedQty(usedQty);
                entity.setPeggingYn(stock.isAssigned());
                entity.setCreatedBy(mm.getUsername());

                entities.add(entity);

                // 지정된 개수만큼 저장할 때 마다 commit함
                if(0 < maxTransactionSize && maxTransactionSize <= entities.size()){
                    resultDataService.insertAll(StockOutputPlanEntity.class, entities);
                    entities = new ArrayList<>();
                }
            }
        }

        // Inserts the rows left below the batch size, or all rows when batching is disabled.
        resultDataService.insertAll(StockOutputPlanEntity.class, entities);
    }
}
