/*
 * Rebuilds the saved work order plan rows for the model's plan scope and version. It first deletes
 * the existing rows, then turns each work order model into one flat row holding its demand,
 * customer, stage, plant, inventory and item details plus a status code. Rows are buffered and
 * passed to the result data service in batches capped by the transaction size, and whatever is
 * left is written at the end. Only rows with status PASS keep the planned shipping and work times;
 * all others get the minimum date-time and zero shipped quantity.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.WoPlanEntity;
import com.telnorio.t3series.fp.model.Customer;
import com.telnorio.t3series.fp.model.Demand;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Values;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class WoPlanSaveRunner is used for saving work order plan results.
 */
public class WoPlanSaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(WoPlanSaveRunner.class);

    private final ModelManager mm;
    /**
     * Number of rows per insertAll call; zero or a negative value turns batching off, so every row
     * is inserted by the single final call.
     */
    private final int maxTransactionSize;

    public WoPlanSaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(WoPlanEntity.class));
        // The delete runs before any insert, so running the save again replaces the rows for this
        // scope and version instead of adding to them.
        mm.getDataApiService().deleteWoPlans(mm.getPlanScope(), mm.getPlanVersionCd());

        final ResultDataService resultDataService = mm.getResultDataService();

        int recordCount = 0;

        List<WoPlanEntity> entities = new ArrayList<WoPlanEntity>();

        List<WorkOrder> workOrders = mm.getModels(ModelType.WORK_ORDER);

        for (WorkOrder workOrder : workOrders) {
            // The checks run in this order, so a work order that is not in use is UNUSE even if it
            // is also failed or cancelled, and FAIL takes precedence over CANCEL.
            String status = "PASS";
            if (!workOrder.isInUse()) {
                status = "UNUSE";
            } else if (workOrder.isFailed()) {
                status = "FAIL";
            } else if (workOrder.isCancel()) {
                status = "CANCEL";
            }
            // Demand.NULL and Customer.NULL are compared by identity as "no demand" and "no
            // customer" markers, and they become empty strings in the row.
            String demandCode = (workOrder.getDemand() == Demand.NULL) ? "" : workOrder.getDemand().getCode();
            String customerCode = (workOrder.getCustomer() == Customer.NULL) ? "" : workOrder.getCustomer().getCode();
            String customerName = (workOrder.getCustomer() == Customer.NULL) ? "" : workOrder.getCustomer().getName();
            // Order quantity comes from the linked demand when there is one, otherwise from the
            // work order's own quantity.
            double orderQty = (workOrder.getDemand() == Demand.NULL) ? workOrder.getQuantity() : workOrder.getDemand().getQuantity();
            Inventory inventory = workOrder.getInventory();
            Item item = inventory.getItem();
            String plantCd = "";
            String plantNm = "";
            String stageCd = "";
            String stageNm = "";
            Stage stage = inventory.getStage();
            // Without a stage, the stage and plant fields stay empty strings; with a stage but no
            // plant, only the plant fields stay empty.
            if (stage != null) {
                stageCd = stage.getCode();
                stageNm = stage.getName();
                Plant plant = stage.getPlant();
                if (plant != null) {
                    plantCd = plant.getCode();
                    plantNm = plant.getName();
                }
            }

            String displayColor =  ModelManager.ChartColor.getColorString(workOrder.getColor());

            WoPlanEntity entity = new WoPlanEntity();
            entity.setPlanScope(mm.getPlanScope());
            entity.setVersionCd(mm.getPlanVersionCd());
            entity.setPlantCd(plantCd);
            entity.setPlantNm(plantNm);
            entity.setStageCd(stageCd);
            entity.setStageNm(stageNm);
            entity.setWoCd(workOrder.getCode());
            entity.setDmndCd(demandCode);
            entity.setCustomerCd(customerCode);
            entity.setCustomerNm(customerName);
            entity.setOrderQty(orderQty);
            LocalDateTime minDateTime = DateTimes.MIN;
            // The status string computed above chooses between the planned times and the
            // DateTimes.MIN placeholders below.
            if ("PASS".equals(status)) {
                entity.setShptTs(DateTimes.truncatedToSeconds(workOrder.getShippingDateTime()));
                entity.setShptQty(workOrder.getShippingQuantity());
                entity.setStartTs(DateTimes.truncatedToSeconds(workOrder.getWorkStartDateTime()));
                entity.setEndTs(DateTimes.truncatedToSeconds(workOrder.getWorkEndDateTime()));
            } else {
                entity.setShptTs(DateTimes.truncatedToSeconds(minDateTime));
                entity.setShptQty(0.0);
                entity.setStartTs(DateTimes.truncatedToSeconds(minDateTime));
                entity.setEndTs(DateTimes.truncatedToSeconds(minDateTime));
            }
            entity.setInventoryCd(inventory.getCode());
            entity.setInventoryNm(inventory.getName());
            entity.setItemParentGrpCd(item.getItemLevel().getCode());
            entity.setItemParentGrpNm(item.getItemLevel().getName());
            entity.setItemCd(item.getCode());
            entity.setItemNm(item.getName());
            entity.setItemClassCd(item.getItemClass().name());
            entity.setItemUom(item.getItemUom());
            entity.setBaseLt(item.getBaseLt());
            entity.setDueDate(DateTimes.truncatedToSeconds(workOrder.getDueDateTime()));
            entity.setLateYn(workOrder.isLate());
            entity.setShtgYn(workOrder.isShort());
            entity.setPlanStatusTpCd(status);
            entity.setPlanSeq(Values.toLong(Integer.valueOf(workOrder.getScheduleOrder())));
            entity.setDisplayColor(displayColor);
            entity.setCreatedBy(mm.getUsername());

            entities.add(entity);

            recordCount++;

            // Example: with maxTransactionSize 500, the 500th buffered row triggers insertAll and
            // the buffer starts over, so 1,203 work orders are written as 500, 500 and then 203 by
            // the final call.
            if (0 < this.maxTransactionSize && this.maxTransactionSize <= recordCount) {
                resultDataService.insertAll(WoPlanEntity.class, entities);
                entities = new ArrayList<WoPlanEntity>();
                recordCount = 0;
            }
        }

        // Writes the rows left after the last full batch; the list passed here is empty when the
        // work order count is an exact multiple of the batch size or there are no work orders.
        resultDataService.insertAll(WoPlanEntity.class, entities);
    }

}
