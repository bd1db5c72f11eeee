package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.AltMatGrpDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.entity.AltMatGrpEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorEntity;
import com.telnorio.t3series.fp.data.entity.DmndTerminalInvEntity;
import com.telnorio.t3series.fp.data.entity.WoBorEntity;
import com.telnorio.t3series.fp.data.entity.WoTerminalInvEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.Values;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.event.Level;

/**
 * Loads planning models for one plan scope from DataApiService. Rows naming a missing model are
 * logged with their table and column, then skipped.
 */
final public class ModelManager {

    private final DataApiService dataApiService;
    private final String planScope;

    /**
     * Resource-set detail rows, looked up by route code + "$" + resource code.
     */
    private final Map<String, Set<BorSetDtlDto>> borSetDtoMap = new HashMap<>();

    public enum ErrorType {
        MODEL_NOT_FOUND,
        TYPE_CODE_NOT_FOUND,
        MODEL_ALREADY_EXIST,
        NOT_MATCHED,
        DATA_NOT_VALID,
    }

    /**
     * Applies demand-specific BORs and lot sizes to routes. This needs demands, routes, resources,
     * resource sets and borSetDtoMap loaded beforehand.
     */
    private void loadDemandBor() {
        // 수요별 생산설비 생산능력 로딩
        var entities = dataApiService.getDemandBors(planScope);
        for (var entity : entities) {
            // Demand, route and resource are checked in that order. Only the first missing one is
            // logged, and the row is skipped.
            var demand = (Demand) getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBorEntity.class), "DMND_CD", entity.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var route = (Route) getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBorEntity.class), "ROUTE_CD", entity.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var primaryResource = (Resource) getModel(entity.getResourceCd(), ModelType.RESOURCE);
            if (primaryResource == null) {
                logMessage(EntityUtils.getTableName(DmndBorEntity.class), "RESOURCE_CD", entity.getResourceCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // The resource has no BOR on this route, so the row is skipped without a log entry.
            var borList = route.getBors(entity.getResourceCd());
            if (borList == null || borList.isEmpty()) {
                continue;
            }

            // A null or negative lot size becomes 0.0, and so does each time below. A row cannot
            // carry a negative bound.
            double lotSizeMin = entity.getLotSizeMin() == null || entity.getLotSizeMin().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMin().doubleValue();
            double lotSizeMax = entity.getLotSizeMax() == null || entity.getLotSizeMax().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMax().doubleValue();
            double lotSizeMul = entity.getLotSizeMultiplr() == null || entity.getLotSizeMultiplr().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMultiplr().doubleValue();

            boolean isApplyTime = true;
            // A time UOM of "USELESS" or "NONE" means only the lot sizes are applied. No order BOR
            // is created, and the time, priority and divide-type fields are ignored.
            if ("USELESS".equals(entity.getTimeUom()) || "NONE".equals(entity.getTimeUom())) {
                for (var bor : borList) {
                    demand.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
                isApplyTime = false;
            }

            if (isApplyTime) {
                var timeUom = TimeUom.getTimeUom(entity.getTimeUom());
                double processTime = entity.getProcessTime() == null || entity.getProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getProcessTime().doubleValue();
                double waitTime = entity.getWaitTime() == null || entity.getWaitTime().doubleValue() < 0.0 ? 0.0 : entity.getWaitTime().doubleValue();
                double moveTime = entity.getMoveTime() == null || entity.getMoveTime().doubleValue() < 0.0 ? 0.0 : entity.getMoveTime().doubleValue();
                double setupTime = entity.getSetupTime() == null || entity.getSetupTime().doubleValue() < 0.0 ? 0.0 : entity.getSetupTime().doubleValue();
                double queueTime = entity.getQueueTime() == null || entity.getQueueTime().doubleValue() < 0.0 ? 0.0 : entity.getQueueTime().doubleValue();
                double transferBatchTime = entity.getTransferBatchTime() == null || entity.getTransferBatchTime().doubleValue() < 0.0 ? 0.0 : entity.getTransferBatchTime().doubleValue();
                double standardProcessTime = entity.getStdProcessTime() == null || entity.getStdProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getStdProcessTime().doubleValue();
                // A null or negative priority becomes 0.
                int priority = entity.getPriority() == null || entity.getPriority().longValue() < 0.0 ? 0 : Values.toInt(entity.getPriority());

                // Process time is kept as a double in minutes, while the other durations become
                // millisecond intervals. For example, 2 in an hour UOM gives 120.0 minutes and a
                // 7,200,000 ms interval. transferBatchTime is passed unconverted, in the row's own
                // unit.
                processTime = timeUom.toMinutes(processTime);
                TimeInterval waitTimeInterval = TimeInterval.millis(timeUom.toMillis(waitTime));
                TimeInterval moveTimeInterval = TimeInterval.millis(timeUom.toMillis(moveTime));
                TimeInterval setupTimeInterval = TimeInterval.millis(timeUom.toMillis(setupTime));
                TimeInterval queueTimeInterval = TimeInterval.millis(timeUom.toMillis(queueTime));
                TimeInterval standardProcessTimeInterval = TimeInterval.millis(timeUom.toMillis(standardProcessTime));

                String processTimeType = entity.getProcessTimeTpCd() == null ? "" : entity.getProcessTimeTpCd();
                String divideType = entity.getDivideTpCd() == null ? "" : entity.getDivideTpCd();

                // An empty divide type is passed on as is. A non-empty code that DivideType
                // rejects skips the whole row, so neither an order BOR nor lot sizes are set for
                // it.
                if (!divideType.isEmpty() && !DivideType.isValid(divideType)) {
                    logMessage(EntityUtils.getTableName(DmndBorEntity.class), "DIVIDE_TP_CD", entity.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.ERROR);
                    continue;
                }

                // The key is the route code, "$", then the resource code, for example "R10$EQ01".
                var key = entity.getRouteCd() + "$" + entity.getResourceCd();
                var borSetDtlEntities = this.borSetDtoMap.get(key);
                // When resource sets are registered for this route and resource, the primary
                // resource is not given the BOR directly. Only sets that exist and list the
                // resource as type "M" receive it. If none qualify, no order BOR is added, but the
                // lot sizes below are still set.
                if (borSetDtlEntities != null && !borSetDtlEntities.isEmpty()) {
                    for (var borSetDtlEntity : borSetDtlEntities) {
                        var borSet = (ResourceSet)getModel(borSetDtlEntity.getBorSetCd(), ModelType.RESOURCE_SET);
                        if (borSet != null && "M".equals(borSetDtlEntity.getResourceTpCd())) {
                            // 자원세트내 주자원이 매칭 되어있으면 자원세트를 사용하도록 생산능력을 추가해준다.
                            route.applyOrderBor(
                                    demand, borSet, priority, processTime, entity.getEfficiency(),
                                    setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                                    transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                                    true, divideType
                            );
                        }
                    }
                } else {
                    route.applyOrderBor(
                            demand, primaryResource, priority, processTime, entity.getEfficiency(),
                            setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                            transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                            true, divideType
                    );
                }
                // Lot sizes are set on every BOR of the resource in this route, after the order
                // BOR is applied.
                for (var bor : borList) {
                    // 각 Demand가 아닌 Bor별 LOT_SIZE개념으로 처리.
                    demand.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
            }
        }
    }

    /**
     * This is the work-order version of loadDemandBor, with the same normalising and skip rules.
     */
    private void loadWorkOrderBor() {
        // 작업지시별 생산설비 생산능력 로딩
        var entities = dataApiService.getWorkOrderBors(planScope);
        for (var entity : entities) {
            WorkOrder workOrder;
            // A null or blank WO_CD is resolved through getTypeWorkOrder instead of by code
            // lookup.
            if(entity.getWoCd() != null && !entity.getWoCd().trim().isEmpty()) {
                workOrder = ((WorkOrder)getModel(entity.getWoCd(), ModelType.WORK_ORDER));
            } else {
                workOrder = getTypeWorkOrder(entity.getWoCd());
            }

            if (workOrder == null) {
                logMessage(EntityUtils.getTableName(WoBorEntity.class), "WO_CD", entity.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var route = (Route) getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBorEntity.class), "ROUTE_CD", entity.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var primaryResource = (Resource)getModel(entity.getResourceCd(), ModelType.RESOURCE);
            if (primaryResource == null) {
                logMessage(EntityUtils.getTableName(WoBorEntity.class), "RESOURCE_CD", entity.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // No BOR for this resource on the route means the row is skipped silently.
            var borList = route.getBors(entity.getResourceCd());
            if (borList == null || borList.isEmpty()) {
                continue;
            }
            double lotSizeMin = entity.getLotSizeMin() == null || entity.getLotSizeMin().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMin().doubleValue();
            double lotSizeMax = entity.getLotSizeMax() == null || entity.getLotSizeMax().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMax().doubleValue();
            double lotSizeMul = entity.getLotSizeMultiplr() == null || entity.getLotSizeMultiplr().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMultiplr().doubleValue();

            boolean isApplyTime = true;
            // A time UOM of "USELESS" or "NONE" sets only the lot sizes for the work order. No
            // order BOR is built.
            if ("USELESS".equals(entity.getTimeUom()) || "NONE".equals(entity.getTimeUom())) {
                for (var bor : borList) {
                    workOrder.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
                isApplyTime = false;
            }

            if (isApplyTime) {
                var timeUom = TimeUom.getTimeUom(entity.getTimeUom());
                double processTime = entity.getProcessTime() == null || entity.getProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getProcessTime().doubleValue();
                double waitTime = entity.getWaitTime() == null || entity.getWaitTime().doubleValue() < 0.0 ? 0.0 : entity.getWaitTime().doubleValue();
                double moveTime = entity.getMoveTime() == null || entity.getMoveTime().doubleValue() < 0.0 ? 0.0 : entity.getMoveTime().doubleValue();
                double setupTime = entity.getSetupTime() == null || entity.getSetupTime().doubleValue() < 0.0 ? 0.0 : entity.getSetupTime().doubleValue();
                double queueTime = entity.getQueueTime() == null || entity.getQueueTime().doubleValue() < 0.0 ? 0.0 : entity.getQueueTime().doubleValue();
                double transferBatchTime = entity.getTransferBatchTime() == null || entity.getTransferBatchTime().doubleValue() < 0.0 ? 0.0 : entity.getTransferBatchTime().doubleValue();
                double standardProcessTime = entity.getStdProcessTime() == null || entity.getStdProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getStdProcessTime().doubleValue();
                int priority = entity.getPriority() == null || entity.getPriority().longValue() < 0L ? 0 : Values.toInt(entity.getPriority());

                // Process time is converted to minutes; wait, move, setup, queue and standard
                // times become millisecond intervals. transferBatchTime is not converted.
                processTime = timeUom.toMinutes(processTime);
                TimeInterval waitTimeInterval = TimeInterval.millis(timeUom.toMillis(waitTime));
                TimeInterval moveTimeInterval = TimeInterval.millis(timeUom.toMillis(moveTime));
                TimeInterval setupTimeInterval = TimeInterval.millis(timeUom.toMillis(setupTime));
                TimeInterval queueTimeInterval = TimeInterval.millis(timeUom.toMillis(queueTime));
                TimeInterval standardProcessTimeInterval = TimeInterval.millis(timeUom.toMillis(standardProcessTime));

                String processTimeType = entity.getProcessTimeTpCd() == null ? "" : entity.getProcessTimeTpCd();
                String divideType = entity.getDivideTpCd() == null ? "" : entity.getDivideTpCd();

                // A non-empty divide type that fails DivideType.isValid drops the row before any
                // BOR or lot size is applied. An empty code is passed through.
                if (!divideType.isEmpty() && !DivideType.isValid(divideType)) {
                    logMessage(EntityUtils.getTableName(WoBorEntity.class), "DIVIDE_TP_CD", entity.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.ERROR);
                    continue;
                }

                var key = entity.getRouteCd() + "$" + entity.getResourceCd();
                var borSetDtlEntities = this.borSetDtoMap.get(key);
                // When sets are registered for the key, the BOR goes only to sets with this
                // resource as type "M", never to the primary resource. With no match, only the lot
                // sizes are applied.
                if (borSetDtlEntities != null && !borSetDtlEntities.isEmpty()) {
                    for (var borSetDtlEntity : borSetDtlEntities) {
                        var borSet = (ResourceSet)getModel(borSetDtlEntity.getBorSetCd(), ModelType.RESOURCE_SET);
                        if (borSet != null && "M".equals(borSetDtlEntity.getResourceTpCd())) {
                            // 자원세트내 주자원이 매칭 되어있으면 자원세트를 사용하도록 생산능력을 추가해준다.
                            route.applyOrderBor(
                                    workOrder, borSet, priority, processTime, entity.getEfficiency(),
                                    setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                                    transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                                    true, divideType
                            );
                        }
                    }
                } else {
                    route.applyOrderBor(
                            workOrder, primaryResource, priority, processTime, entity.getEfficiency(),
                            setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                            transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                            true, divideType
                    );
                }
                for (var bor : borList) {
                    // 각 작업지시가 아닌 Bor별 LOT_SIZE개념으로 처리.
                    workOrder.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
            }
        }
    }

    /**
     * Demands listed with a terminal inventory lose their producing orders for that inventory.
     */
    private void loadDemandTerminalItem() {
        // 수요별 완제품재고 로딩
        var entities = dataApiService.getDemandTerminalInventories(planScope);
        for (var entity : entities) {
            var demand = (Demand) getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndTerminalInvEntity.class), "DMND_CD", entity.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var inventory = (Inventory) getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(DmndTerminalInvEntity.class), "INVENTORY_CD", entity.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // 수요별 주생산라우팅을 찾아서 수요정보를 제거하여 오더를 갖지 않도록 처리
            for (var link : inventory.getProducingLinks()) {
                var route = link.getRoute();
                route.applyOrderLink("DELETE", demand, inventory, BomType.PRODUCING, 0.0, 1, false);
            }
        }
    }

    /**
     * Work orders listed with a terminal inventory lose their producing orders for that inventory.
     */
    private void loadWorkOrderTerminalItem() {
        // 작업지시별 완제품재고 로딩
        var entities = dataApiService.getWorkOrderTerminalInventories(planScope);
        for (var entity : entities) {
            var workOrder = ((WorkOrder)getModel(entity.getWoCd(), ModelType.WORK_ORDER));
            if (workOrder == null) {
                logMessage(EntityUtils.getTableName(WoTerminalInvEntity.class), "WO_CD", entity.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var inventory = (Inventory) getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(WoTerminalInvEntity.class), "INVENTORY_CD", entity.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Every producing route of the inventory loses this work order's PRODUCING link.
            for (var link : inventory.getProducingLinks()) {
                // 작업지시 정보에 따라 주생산라우팅을 찾아서 오더정보를 제거하여 오더를 갖지 않도록 처리
                var route = link.getRoute();
                route.applyOrderLink("DELETE", workOrder, inventory, BomType.PRODUCING, 0.0, 1, false);
            }
        }
    }

    /**
     * In the first pass, valid rows are grouped per route and one BOM type is chosen per group. In
     * the second pass, alternate BOM info is built and stored on each route.
     */
    private void loadAlternateMaterialGroup() {
        // 대체자재그룹 로딩
        Map<Route, List<AltMatGrpDto>> routeAltMatDataMap = new HashMap<>();
        Map<String, BomType> altBomTypeMap = new HashMap<>();
        var entities = dataApiService.getAlterMaterialGroups(planScope);
        for (var entity : entities) {
            var route = (Route) getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "ROUTE_CD", entity.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var inventory = (Inventory) getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "INVENTORY_CD", entity.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // Only non-item inventories can join an alternate material group. Item classes are
            // rejected.
            if (inventory.getItemClass().isItem()) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "INVENTORY_CD", entity.getInventoryCd(), "Semi-finished or finished items can not be set to alternate material group", Level.ERROR);
                continue;
            }
            // 대체자재로 등록된 품목이 소요자재로 등록된 품목인지 체크.
            var foundPart = route.hasSourceLink(inventory);
            if (!foundPart) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "ROUTE_CD / INVENTORY_CD",  (entity.getRouteCd() + " / " + entity.getInventoryCd()), "Not define BOM_ROUTING", Level.ERROR);
                continue;
            }

            routeAltMatDataMap.computeIfAbsent(route, (key) -> new ArrayList<>()).add(entity);

            // The group key is route code, material group and input group joined without a
            // separator. For example, "R1", "G1", "I1" gives "R1G1I1".
            String groupKey = entity.getRouteCd() + entity.getMatInventoryGrpCd() + entity.getInputInventoryGrpCd();
            var bomType = (BomType) null;
            // All source links of the route for this inventory must share one BOM type. If two
            // links differ, the type becomes null and nothing is recorded for this row.
            for (var link : route.getSourceLinks()) {
                if (!inventory.getCode().equals(link.getInventory().getCode())) {
                    continue;
                }
                if (bomType == null) {
                    bomType = link.getBomType();
                } else if (bomType != link.getBomType()) {
                    bomType = null;
                    break;
                }
            }

            if (bomType != null) {
                // The first row that yields a type fixes the group's BOM type. Later rows of the
                // same group never overwrite it.
                altBomTypeMap.putIfAbsent(groupKey, bomType);
            }
        }

        for (var entry : routeAltMatDataMap.entrySet()) {
            List<Models.AlternateConsumingBomInfo> infoList = new ArrayList<>();
            var route = entry.getKey();
            var dataList = entry.getValue();
            for (var data : dataList) {
                // The key is rebuilt the same way as in the first pass, so it must keep the same
                // form as the key built there.
                String groupKey = route.getCode() + data.getMatInventoryGrpCd() + data.getInputInventoryGrpCd();
                BomType bomType = altBomTypeMap.get(groupKey);
                // A group with no consistent BOM type from any row falls back to
                // MIXED_ALTERNATE_CONSUMING.
                if (bomType == null) {
                    bomType = BomType.MIXED_ALTERNATE_CONSUMING;
                }
                // This lookup always succeeds, because only rows whose inventory was found in the
                // first pass reach this map.
                var inventory = (Inventory) getModel(data.getInventoryCd(), ModelType.INVENTORY);
                infoList.add(Models.getAlternateConsumingBomInfo(route, bomType, data.getMatInventoryGrpCd(),
                        data.getInputInventoryGrpCd(), inventory, data.getInputRate().doubleValue(), Values.toInt(data.getInputPriority())));
            }
            // The list is stored on the route until organizeAlternateItems reads and removes it,
            // so this loader must run first.
            route.addProp("ALTERNATE_INFO", infoList);
        }
    }

    // 대체자재 그룹에 따른 재설정 BOM 보정 작업.
    private void organizeAlternateItems() {
        for(Route route : getRoutes()) {
            var infoList = (ArrayList<Models.AlternateConsumingBomInfo>)route.prop("ALTERNATE_INFO").get();
            // A route with no alternate data is given an empty list, so remakeAlternateBom still
            // runs for every route.
            if (infoList == null) {
                infoList = new ArrayList<>();
            }
            //이번에는 대체자재그룹에 따른 대체자재일 경우 조정을 한다
            Models.remakeAlternateBom(route, infoList);
            //더이상 필요없어서 지워준다.
            route.removeProp("ALTERNATE_INFO");
        }
    }

}
