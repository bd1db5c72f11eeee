package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.dto.DmndBomRoutingDto;
import com.telnorio.t3series.fp.data.dto.ProdtnLimitDto;
import com.telnorio.t3series.fp.data.dto.WoBomRoutingDto;
import com.telnorio.t3series.fp.data.entity.BatchResrcEntity;
import com.telnorio.t3series.fp.data.entity.DmndBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.ProdtnLimitEntity;
import com.telnorio.t3series.fp.data.entity.WoBomRoutingEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.Values;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.event.Level;

/**
 * Loads production limits, demand and work-order BOM routings, and batch resource
 * settings from the data API and turns them into model objects.
 */
public final class ModelManager {

    /**
     * The names of these constants are passed as message text to logMessage.
     */
    public enum ErrorType {
        MODEL_NOT_FOUND, TYPE_CODE_NOT_FOUND, MODEL_ALREADY_EXIST, NOT_MATCHED, DATA_NOT_VALID,
    }

    /**
     * Maps production limit code to its item group codes. loadProductionLimit only reads this map.
     */
    private final Map<String, List<String>> productionLimitItemGroupMap = new HashMap<>();
    /**
     * Maps production limit code to its item codes. loadProductionLimit only reads this map.
     */
    private final Map<String, List<String>> productionLimitItemMap = new HashMap<>();

    private final String planScope;
    private final DataApiService dataApiService;

    /**
     * Builds production limit groups from the limit rows. A row with an unknown type code,
     * resource or period is logged and skipped as a whole.
     */
    private void loadProductionLimit() {

        for (ProdtnLimitDto prodtnLimitDto : dataApiService.getProductionLimits(planScope)) {

            // A null or empty limit type code defaults to "Q". The defaulted string, not the raw
            // code, goes into the group key, so a blank code and "Q" build the same key.
            String limitTypeString = prodtnLimitDto.getLimitTpCd() == null || prodtnLimitDto.getLimitTpCd().isEmpty()
                    ? "Q" : prodtnLimitDto.getLimitTpCd();

            ProductionLimitGroupAbstract.LimitType limitType =
                    ProductionLimitGroupAbstract.LimitType.getLimitType(limitTypeString);

            if(limitType == null) {
                logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "LIMIT_TP_CD",
                        prodtnLimitDto.getLimitTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Resource resource = Resource.DUMMY_RESOURCE;

            // Resource code "ALL" means the limit is not tied to a resource. The dummy resource is
            // kept and no resource lookup happens.
            if (!"ALL".equals(prodtnLimitDto.getResourceCd())) {

                resource = getModel(prodtnLimitDto.getResourceCd(), ModelType.RESOURCE);

                if (resource == null) {
                    logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "RESOURCE_CD",
                            prodtnLimitDto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            TimeSectionModel calendar = getModel(prodtnLimitDto.getPeriodCd(), ModelType.PERIOD);

            if (calendar == null) {
                logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "PERIOD_CD",
                        prodtnLimitDto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A null or negative limit becomes 0.0, so -5 is stored as 0.0.
            double limitedValue = prodtnLimitDto.getLimitVal() == null || prodtnLimitDto.getLimitVal().doubleValue() < 0.0
                    ? 0.0 : prodtnLimitDto.getLimitVal().doubleValue();

            // Both maps are keyed by production limit code. A code that is missing from both maps,
            // or mapped to empty lists, produces no group for its row.
            List<String> itemGroupCodeList = productionLimitItemGroupMap.get(prodtnLimitDto.getProdtnLimitCd());

            if (itemGroupCodeList != null && !itemGroupCodeList.isEmpty()) {
                for (String itemGroupCode : itemGroupCodeList) {
                    ItemGroup itemGroup = getModel(itemGroupCode, ModelType.ITEM_GROUP);

                    if (itemGroup != null) {

                        ProductionLimitGroupAbstract productionLimitGroup = null;

                        // The key joins limit code, period code, limit type, resource code and
                        // item group code with "_". For example, "PL1", "W01", "Q", "ALL" and "G1"
                        // give "PL1_W01_Q_ALL_G1". Rows that share all five parts reuse one group
                        // and add to it.
                        String key = prodtnLimitDto.getProdtnLimitCd() + "_" + prodtnLimitDto.getPeriodCd() + "_" +
                                limitTypeString + "_" + prodtnLimitDto.getResourceCd() + "_" + itemGroupCode;

                        productionLimitGroup = getModel(key, ModelType.PRODUCTION_LIMIT_GROUP);

                        if (productionLimitGroup == null) {

                            // Quantity limits build quantity groups. Every other resolved limit
                            // type builds lot-count groups.
                            if (ProductionLimitGroupAbstract.LimitType.Quantity.equals(limitType)) {
                                ProductionLimitGroupQuantity grop;
                                // "ALL" builds the plain group. Any other resource code builds the
                                // resource-bound subclass with the resolved resource.
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    grop = new ProductionLimitGroupQuantity(key);
                                } else {
                                    grop = new ProductionLimitGroupQuantityResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupQuantity> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(grop);
                                productionLimitGroup = grop;
                            } else {
                                ProductionLimitGroupLotCount grop;
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    grop = new ProductionLimitGroupLotCount(key);
                                } else {
                                    grop = new ProductionLimitGroupLotCountResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupLotCount> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(grop);
                                productionLimitGroup = grop;
                            }
                        }

                        // All items of the item group join the group before the limit is added. A
                        // null item collection adds no items, but the limit is still applied.
                        if (itemGroup.getItems() != null) {
                            for (Item item : itemGroup.getItems()) {
                                productionLimitGroup.addItem(item);
                            }
                        }
                        // A null time section set leaves the group without this limit, while its
                        // items stay added.
                        Collection<TimeSection> period = calendar.getTimeSectionSet();
                        if (period != null) {
                            productionLimitGroup.addProductionLimit(period, limitedValue, "");
                        }
                    } else {
                        // An unknown item group code is logged and only that code is skipped. The
                        // rest of the row still goes through.
                        logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "Item Group Code", itemGroupCode,
                                ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    }
                }
            }

            // Item codes go through the same path as item groups, so one limit row can feed both
            // group-based and item-based groups.
            List<String> itemCodeList = productionLimitItemMap.get(prodtnLimitDto.getProdtnLimitCd());

            if (itemCodeList != null && !itemCodeList.isEmpty()) {

                for (String itemCode : itemCodeList) {

                    Item item = getModel(itemCode, ModelType.ITEM);

                    if (item != null) {

                        ProductionLimitGroupAbstract productionLimitGroup = null;

                        // Same key layout as for item groups, with the item code in the last
                        // position.
                        String key = prodtnLimitDto.getProdtnLimitCd() + "_" + prodtnLimitDto.getPeriodCd() + "_" +
                                limitTypeString + "_" + prodtnLimitDto.getResourceCd() + "_" + itemCode;

                        productionLimitGroup = getModel(key, ModelType.PRODUCTION_LIMIT_GROUP);

                        if (getModel(key, ModelType.PRODUCTION_LIMIT_GROUP) == null) {
                            if (ProductionLimitGroupAbstract.LimitType.Quantity.equals(limitType)) {
                                ProductionLimitGroupQuantity grop;
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    grop = new ProductionLimitGroupQuantity(key);
                                } else {
                                    grop = new ProductionLimitGroupQuantityResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupQuantity> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(grop);
                                productionLimitGroup = grop;
                            } else {
                                ProductionLimitGroupLotCount group;
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    group = new ProductionLimitGroupLotCount(key);
                                } else {
                                    group = new ProductionLimitGroupLotCountResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupLotCount> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(group);
                                productionLimitGroup = group;
                            }
                        }
                        productionLimitGroup.addItem(item);

                        Collection<TimeSection> period = calendar.getTimeSectionSet();
                        if (period != null) {
                            productionLimitGroup.addProductionLimit(period, limitedValue, "");
                        }
                    } else {
                        logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "Item Code", itemCode,
                                ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    }
                }
            }
        }
    }

    /**
     * Links each demand BOM routing row to its route. A row whose demand, route or inventory is
     * not found is logged and skipped.
     */
    private void loadSoBomRouting() {
        for (DmndBomRoutingDto dmndBomRoutingDto : dataApiService.getDemandBomRoutings(planScope)) {
            Demand demand = getModel(dmndBomRoutingDto.getDmndCd(), ModelType.DEMAND);

            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "DMND_CD",
                        dmndBomRoutingDto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dmndBomRoutingDto.getRouteCd(), ModelType.ROUTE);

            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "ROUTE_CD",
                        dmndBomRoutingDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory item = getModel(dmndBomRoutingDto.getInventoryCd(), ModelType.INVENTORY);

            if (item == null) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "INVENTORY_CD",
                        dmndBomRoutingDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            BomType bomType;

            if (BomType.MIXED_ALTERNATE_CONSUMING.getType().equals(dmndBomRoutingDto.getBomTpCd())
                    && BomType.PRODUCING.getType().equals(dmndBomRoutingDto.getBomTpCd())) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "BOM_TP_CD",
                        dmndBomRoutingDto.getBomTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // -1 marks an undefined rate or priority
            double bomRate = dmndBomRoutingDto.getBomRate() == null ? -1.0 : dmndBomRoutingDto.getBomRate().doubleValue();
            int priority = dmndBomRoutingDto.getPriority() == null ? -1 : Values.toInt(dmndBomRoutingDto.getPriority());

            bomType = BomType.parseType(dmndBomRoutingDto.getBomTpCd());

            // Any non-null input type code takes the flagged overload, and the flag is true only
            // for "A". A blank code here still passes false, unlike the work-order loader.
            if (dmndBomRoutingDto.getInputTpCd() != null) {
                route.applyOrderLink(dmndBomRoutingDto.getOperationTpCd(), demand, item, bomType, bomRate, priority, "A".equals(dmndBomRoutingDto.getInputTpCd()));
            } else {
                route.applyOrderLink(dmndBomRoutingDto.getOperationTpCd(), demand, item, bomType, bomRate, priority);
            }
        }

    }

    /**
     * Links each work-order BOM routing row to its route. Missing models are logged and skip the
     * row.
     */
    private void loadWoBomRouting() {
        for (WoBomRoutingDto woBomRoutingDto : dataApiService.getWorkOrderBomRoutings(planScope)) {
            WorkOrder workOrder = getModel(woBomRoutingDto.getWoCd(), ModelType.WORK_ORDER);

            // A code not registered as a work order is retried through getTypeWorkOrder. The row
            // is dropped only if both lookups fail.
            if (workOrder == null) {
                workOrder = this.getTypeWorkOrder(woBomRoutingDto.getWoCd());

                if (workOrder == null) {
                    logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "WO_CD",
                            woBomRoutingDto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Route route = getModel(woBomRoutingDto.getRouteCd(), ModelType.ROUTE);

            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "ROUTE_CD",
                        woBomRoutingDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory item = getModel(woBomRoutingDto.getInventoryCd(), ModelType.INVENTORY);

            if (item == null) {
                logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "INVENTORY_CD",
                        woBomRoutingDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            BomType bomType;

            if (BomType.MIXED_ALTERNATE_CONSUMING.getType().equals(woBomRoutingDto.getBomTpCd())
                    && BomType.PRODUCING.getType().equals(woBomRoutingDto.getBomTpCd())) {
                logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "BOM_TP_CD",
                        woBomRoutingDto.getBomTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // -1 marks an undefined rate or priority
            double bomRate = woBomRoutingDto.getBomRate() == null ? -1.0 : woBomRoutingDto.getBomRate().doubleValue();
            int priority = woBomRoutingDto.getPriority() == null ? -1 : Values.toInt(woBomRoutingDto.getPriority());

            bomType = BomType.parseType(woBomRoutingDto.getBomTpCd());

            // Null, empty or whitespace-only input type codes use the overload without the input
            // flag.
            if (woBomRoutingDto.getInputTpCd() != null && !woBomRoutingDto.getInputTpCd().trim().isEmpty()) {
                route.applyOrderLink(woBomRoutingDto.getOperationTpCd(), workOrder, item, bomType, bomRate, priority, "A".equals(woBomRoutingDto.getInputTpCd()));
            } else {
                route.applyOrderLink(woBomRoutingDto.getOperationTpCd(), workOrder, item, bomType, bomRate, priority);
            }
        }
    }

    /**
     * Applies batch settings to resources. Only resources that report isBatch are updated.
     */
    private void loadBatchResource() {
        for (BatchResrcDto batchResourceObj : dataApiService.getBatchResources(planScope)) {

            Resource resource = getModel(batchResourceObj.getResourceCd(), ModelType.RESOURCE);

            if (resource == null) {
                logMessage(EntityUtils.getTableName(BatchResrcEntity.class), "RESOURCE_CD", batchResourceObj.getResourceCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // This check guards the cast below. A non-batch resource is logged and skipped.
            if (!resource.isBatch()) {
                logMessage(EntityUtils.getTableName(BatchResrcEntity.class), "RESOURCE_CD", batchResourceObj.getResourceCd(),
                        "is not Batch Resource", Level.ERROR);
                continue;
            }

            BatchResource batchResource = (BatchResource)resource;

            TimeUom timeUom = TimeUom.getTimeUom(batchResourceObj.getTimeUom());

            // A null or negative delay becomes 0.0 before it is converted to hours through the
            // row's time unit.
            double delayTime = batchResourceObj.getDelayTime() == null || batchResourceObj.getDelayTime().doubleValue() < 0.0 ?
                    0.0 : batchResourceObj.getDelayTime().doubleValue();

            batchResource.setBatchMaximumWaitHour(timeUom.toHours(delayTime));

            // Only "H" sets the keep flag. Other codes leave the flag as it was and never reset it
            // to false.
            if ("H".equals(batchResourceObj.getDelayTpCd())) {
                batchResource.setKeepBatchMaximumWaitHour(true);
            }

        }
    }

}
