package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.DmndOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.dto.WoOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.WoResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.WoRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.data.entity.DmndOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.DmndStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.WoResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.WorkOrderEntity;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.Values;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.event.Level;

/**
 * Loads plan-scope rows into models. Each row whose codes cannot be resolved is logged with table
 * name, column and value, then skipped. Assign and connection rows look work orders up with
 * getModel, so work orders must be loaded before them.
 */
public final class ModelManager {

    /**
     * Attribute keys as they appear in data. The POLICY_TYPE_* keys differ from the constant
     * names. The PREDEFINE_ATTRIBUTE key is the item attribute that a work order grade replaces.
     */
    public enum Attribute {
        SCHEDULE_DIRECTION("SCHEDULE_DIRECTION"),
        CANCEL_ON_LATE("CANCEL_ON_LATE"),
        CANCEL_ON_SHORT("CANCEL_ON_SHORT"),
        POSSIBLE_START_DATE("POSSIBLE_START_DATE"),
        TO_STOCK("TO_STOCK"),
        EFFICIENCY_RATE("EFFICIENCY_RATE"),
        POLICY_TYPE_SORTER("SORTER"),
        POLICY_TYPE_CHECKER("CHECKER"),
        POLICY_TYPE_PATTERN("PATTERN"),
        POLICY_TYPE_ALLOW_LATE("ALLOW_LATE"),
        PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE");

        private final String key;

        Attribute(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * The constant names double as message text in the load logs through name().
     */
    public enum ErrorType {
        MODEL_NOT_FOUND,
        TYPE_CODE_NOT_FOUND,
        MODEL_ALREADY_EXIST,
        NOT_MATCHED,
        DATA_NOT_VALID;
    }

    private final String planScope;
    private final DataApiService dataApiService;

    private void loadDemandStockAssign() {
        for (DmndStockAssignDto entity : dataApiService.getDemandStockAssigns(planScope)) {
            Demand dmnd = getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (dmnd == null) {
                logMessage(EntityUtils.getTableName(DmndStockAssignEntity.class), "DMND_CD",
                    entity.getDmndCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            Stock stock = getStock(entity.getStockCd());
            if (stock == null) {
                logMessage(EntityUtils.getTableName(DmndStockAssignEntity.class), "STOCK_CD",
                    entity.getStockCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // The assignment is kept on both sides. A false flag is recorded as unassigned rather
            // than dropped.
            dmnd.addAssignedStock(stock, entity.getAssignYn());
            if (entity.getAssignYn()) {
                stock.addAssignedOrder(entity.getDmndCd());
            } else {
                stock.addUnassignedOrder(entity.getDmndCd());
            }
        }
    }

    private void loadWorkOrder() {
        ModelList<WorkOrder> ml = getModelList(ModelType.WORK_ORDER);
        // The accepted NECK_POLICY values.
        List<String> bottleNeckFinders = new ArrayList<>();
        bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME");
        bottleNeckFinders.add("BOTTLENECK_FINDER_DELAY_TIME");
        bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME_DELAY_TIME");
        bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME_IN_PERIOD");

        for (WorkOrderDto entity : dataApiService.getWorkOrders(planScope)) {
            // Rows with a blank WO_CD are skipped without a log entry.
            if (entity.getWoCd() == null || entity.getWoCd().trim().isEmpty()) {
                continue;
            }

            Inventory item = getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (item == null) {
                logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "INVENTORY_CD",
                    entity.getInventoryCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // A blank DMND_CD leaves the order on Demand.NULL. A demand whose item differs from
            // the work order's item is also dropped back to Demand.NULL, and the order is still
            // built.
            Demand dmnd = Demand.NULL;
            if (entity.getDmndCd() != null && !entity.getDmndCd().trim().isEmpty()) {
                dmnd = getModel(entity.getDmndCd(), ModelType.DEMAND);
                if (dmnd == null) {
                    logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "DMND_CD",
                        entity.getDmndCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.WARN);
                } else {
                    if (!item.getCode().equals(dmnd.getInventory().getCode())) {
                        logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "DMND_CD",
                            entity.getDmndCd(), "Mismatch WorkOrder item code with Demand's one.",
                            Level.WARN);
                        dmnd = Demand.NULL;
                    }
                }
            }

            // Null or negative efficiency becomes 0.0; for example, -0.5 gives 0.0 and 1.2 stays
            // 1.2. The rate is applied to the order only when the column is non-null, so a null
            // efficiency does not overwrite the order's own rate.
            double efficiency = entity.getEfficiency() != null
                && !(entity.getEfficiency().doubleValue() < 0.0d)
                ? entity.getEfficiency().doubleValue()
                : 0.0;

            // Orders without a due date are due at the plan end.
            LocalDateTime dueDate =
                entity.getDueDate() == null ? getPlanEndDateTime() : entity.getDueDate();

            // 1L is the fallback handed to Values.toLong. Negative priorities are clamped to 0.
            long priority = Values.toLong(entity.getPriority(), 1L);
            if (priority < 0) {
                priority = 0;
            }

            // Null or negative request quantity becomes 0.0.
            double requestQty = entity.getRequestQty() != null
                && !(entity.getRequestQty().doubleValue() < 0.0d)
                ? entity.getRequestQty().doubleValue()
                : 0.0;

            WorkOrder order = new WorkOrder(entity.getWoCd(), item, Customer.NULL, priority,
                requestQty, dueDate, getScheduleDirection(entity.getOrderStrategyTpCd()), dmnd,
                entity.getDisplayColor(), entity.getDescTxt(), "P", efficiency);
            if (entity.getOrderTpCd() != null && !entity.getOrderTpCd().trim().isEmpty()) {
                order.setOrderType(entity.getOrderTpCd());
            }
            // The constructor already received a schedule direction from this code. The plan
            // policy is set again only when the code is non-blank; a blank code leaves what the
            // constructor got.
            if (entity.getOrderStrategyTpCd() != null
                && !entity.getOrderStrategyTpCd().trim().isEmpty()) {
                PlanPolicy schedDir = getScheduleDirection(entity.getOrderStrategyTpCd());
                order.setPlanPolicy(schedDir);
            }
            order.setInUse(entity.getActiveYn());
            if (entity.getPst() != null) {
                order.setPossibleStartDateTime(entity.getPst());
            }
            // Only these four finder names are accepted. Any other NECK_POLICY value is ignored
            // silently.
            if (bottleNeckFinders.contains(entity.getNeckPolicy())) {
                order.setBottleNeckFinder(entity.getNeckPolicy());
            }
            if (entity.getNeckCnt() != null) {
                order.setBottleNeckRouteCount(Values.toInt(entity.getNeckCnt()));
            }
            if (entity.getNeckPeriod() != null) {
                int tmpBottleNeckFindPeriod = Values.toInt(entity.getNeckPeriod());
                // Negative periods are logged and clamped to 0. The row is still loaded.
                if (tmpBottleNeckFindPeriod < 0) {
                    logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "NECK_PERIOD",
                        String.valueOf(entity.getNeckPeriod()),
                        "BottleNeckPeriod must be greater than 0", Level.WARN);
                    order.setBottleNeckFindPeriodMins(0);
                } else {
                    // A period of 0 skips the TIME_UOM conversion and is stored as 0.
                    if (tmpBottleNeckFindPeriod != 0) {
                        double timePeriod = TimeUom.getTimeUom(entity.getTimeUom())
                            .toMinutes(tmpBottleNeckFindPeriod) * tmpBottleNeckFindPeriod;
                        tmpBottleNeckFindPeriod = (int) timePeriod;
                    }
                    order.setBottleNeckFindPeriodMins(tmpBottleNeckFindPeriod);
                }
            }
            if (entity.getDeliveryPolicy() != null
                && !entity.getDeliveryPolicy().trim().isEmpty()) {
                // If the delivery policy lookup fails for any reason, it is logged as NOT_MATCHED.
                // The order keeps its current delivery type and the row is not skipped.
                try {
                    OrderInfo.PartialDeliveryType deliveryType =
                        OrderInfo.PartialDeliveryType.getPartialDeliveryType(
                            entity.getDeliveryPolicy());
                    if (order.getPartialDeliveryType() != deliveryType) {
                        order.setPartialDeliveryType(deliveryType);
                    }
                } catch (Exception e) {
                    logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "DELIVERY_POLICY",
                        entity.getDeliveryPolicy(), ModelManager.ErrorType.NOT_MATCHED.name(),
                        Level.ERROR);
                }
            }
            // The grade replaces the predefined grade attribute required for all items
            if (entity.getGrade() != null && !entity.getGrade().trim().isEmpty()) {
                order.removeRequiredItemAttribute("ALL",
                    ModelManager.Attribute.PREDEFINE_ATTRIBUTE.getKey());

                ItemAttributeDefaultEntry iade = new ItemAttributeDefaultEntry(
                    ModelManager.Attribute.PREDEFINE_ATTRIBUTE.getKey(), entity.getGrade());
                order.addRequiredItemAttribute("ALL", iade);
            }

            // Null flags leave the order's defaults in place.
            if (entity.getToStockYn() != null) {
                order.setToStock(entity.getToStockYn());
            }
            if (entity.getCancOnLateYn() != null) {
                order.setRemoveLate(entity.getCancOnLateYn());
            }
            if (entity.getCancOnShtgYn() != null) {
                order.setRemoveShort(entity.getCancOnShtgYn());
            }
            if (entity.getDueDateFence() != null) {
                order.setDueDateTimeFence(entity.getDueDateFence());
            }
            // Guarded by the raw column rather than the cleaned value, so a negative input is
            // applied as 0.0 but a null input is not applied.
            if (entity.getEfficiency() != null) {
                order.setEfficiencyRate(efficiency);
            }
            // A null group priority counts as 0 and is still registered with the plan version's
            // event-based data manager.
            long grpPriority =
                entity.getGrpPriority() == null ? 0L : entity.getGrpPriority().longValue();
            order.setGroupPriority(grpPriority);
            EventBasedBasicDataManager ebpBasicDataManger =
                EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd());
            ebpBasicDataManger.addGroupPriority(grpPriority);

            ml.addModel(order);
        }
    }

    private void loadWorkOrderRouteAssign() {
        for (WoRouteAssignDto entity : dataApiService.getWorkOrderRouteAssigns(planScope)) {
            WorkOrder order;
            // "ALL" (case-sensitive, after trimming) targets the meta work order and is never
            // looked up as a code.
            if ("ALL".equals(entity.getWoCd().trim())) {
                order = getMetaWorkOrder();
            } else {
                order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
                if (order == null) {
                    // The type work order is shared by every order of that type. The row is also
                    // kept as a property on it.
                    order = getTypeWorkOrder(entity.getWoCd());
                    if (order != null) {
                        order.addProp("WO_ROUTE_ASSIGN", entity);
                    }
                    // WorkOrder가 모델에 없을 경우 입력된 WO_CD가 WO_TP_CD인지 확인하여
                    // WO_TP_CD인 경우에는, 타입별 WorkOrder를 Assign Route에 적용할 수 있도록
                    // WorkOrder객체를 받아와 연결 한다.
                }
            }

            if (order == null) {
                logMessage(EntityUtils.getTableName(WoRouteAssignEntity.class), "WO_CD",
                    entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoRouteAssignEntity.class), "ROUTE_CD",
                    entity.getRouteCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // The route's main inventory is resolved for this order. Without it the route cannot
            // be attached, so the row is skipped.
            Inventory item = route.getMainInventory(order);
            if (item == null) {
                logMessage(EntityUtils.getTableName(WoRouteAssignEntity.class), "", "",
                    "cannot find mainItem from Route[" + route.getCode() + "] with Demand["
                        + order.getCode() + "]",
                    Level.ERROR);
                continue;
            }

            order.setUsableRoute(item, route);
        }
    }

    private void loadWorkOrderResourceAssign() {
        for (WoResrcAssignDto entity : dataApiService.getWorkOrderResourceAssigns(planScope)) {
            // A resource assignment needs one concrete route so the resource can be checked
            // against that route's BORs. For that reason "ALL" is rejected here before any order
            // lookup.
            if ("ALL".equals(entity.getRouteCd().trim())) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "ROUTE_CD",
                    entity.getRouteCd(), "Route Cannot be ALL", Level.ERROR);
                continue;
            }
            WorkOrder order;
            if ("ALL".equals(entity.getWoCd().trim())) {
                order = getMetaWorkOrder();
            } else {
                order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
                if (order == null) {
                    order = getTypeWorkOrder(entity.getWoCd());
                    if (order != null) {
                        order.addProp("WO_RESOURCE_ASSIGN", entity);
                    }
                    // WorkOrder가 모델에 없을 경우 입력된 WO_CD가 WO_TP_CD인지 확인하여
                    // WO_TP_CD인 경우에는, 타입별 WorkOrder를 Assign Resource에 적용할 수 있도록
                    // WorkOrder객체를 받아와 연결 한다.
                }
            }

            if (order == null) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "WO_CD",
                    entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "ROUTE_CD",
                    entity.getRouteCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            Resource resource = getModel(entity.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "RESOURCE_CD",
                    entity.getResourceCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // The resource must appear in the route's BORs; otherwise the assignment is skipped.
            if (!route.isExistBor(resource)) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "", "",
                    "This resource is not defined in the Bors of the route [" + entity.getRouteCd()
                        + "]",
                    Level.ERROR);
                continue;
            }

            order.addUsableResource(route, resource, entity.getAssignYn());
        }
    }

    private void loadWorkOrderStockAssign() {
        // Unlike route and resource assignment, "ALL" gets no special handling here. It resolves
        // only if it matches a work order or type code.
        for (WoStockAssignDto entity : dataApiService.getWorkOderStockAssigns(planScope)) {
            WorkOrder order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
            if (order == null) {
                order = getTypeWorkOrder(entity.getWoCd());
                if (order == null) {
                    logMessage(EntityUtils.getTableName(WoStockAssignEntity.class), "WO_CD",
                        entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.ERROR);
                    continue;
                }
            }

            Stock stock = getStock(entity.getStockCd());
            if (stock == null) {
                logMessage(EntityUtils.getTableName(WoStockAssignEntity.class), "STOCK_CD",
                    entity.getStockCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            order.addAssignedStock(stock, entity.getAssignYn());
            if (entity.getAssignYn()) {
                // The stock records the WO_CD as given, which may be a type code when the type
                // work order was used.
                stock.addAssignedOrder(entity.getWoCd());
            } else {
                stock.addUnassignedOrder(entity.getWoCd());
            }
        }
    }

    private void loadDemandConnection() {
        for (DmndOrderConnectionDto entity : dataApiService.getDemandOrderConnections(planScope)) {
            Demand dmnd = getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (dmnd == null) {
                logMessage(EntityUtils.getTableName(DmndOrderConnectionEntity.class), "DMND_CD",
                    entity.getDmndCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }
            WorkOrder order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
            if (order == null) {
                order = getTypeWorkOrder(entity.getWoCd());
                if (order == null) {
                    logMessage(EntityUtils.getTableName(DmndOrderConnectionEntity.class), "WO_CD",
                        entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.ERROR);
                    continue;
                }
            }

            // Inactive connections are still added to the demand's OrderInfo. Only active ones are
            // registered with the event-based data manager.
            dmnd.getOrderInfo().addOrderConnection(order, entity.getActiveYn());

            // The item code comes from the connected work order's inventory, not from the demand.
            String itemCode = order.getInventory().getCode();

            if (entity.getActiveYn()) {
                order.addAssignedItemOrder(itemCode, entity.getDmndCd());
                EventBasedBasicDataManager ebpBasicDataManger =
                    EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd());
                ebpBasicDataManger.addOrderConnection(entity.getDmndCd(), itemCode,
                    order.getCode());
            } else {
                order.addUnassignedItemOrder(itemCode, entity.getDmndCd());
            }
        }
    }

    private void loadWorkOrderConnection() {
        for (WoOrderConnectionDto entity : dataApiService.getWorkOrderOrderConnections(planScope)) {
            WorkOrder order = getModel(entity.getNextWoCd(), ModelType.WORK_ORDER);
            if (order == null) {
                order = getTypeWorkOrder(entity.getNextWoCd());
                if (order == null) {
                    logMessage(EntityUtils.getTableName(WoOrderConnectionEntity.class),
                        "NEXT_WO_CD", entity.getNextWoCd(),
                        ModelManager.ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            WorkOrder prevWorkOrder = getModel(entity.getPrevWoCd(), ModelType.WORK_ORDER);
            if (prevWorkOrder == null) {
                prevWorkOrder = getTypeWorkOrder(entity.getPrevWoCd());
                if (prevWorkOrder == null) {
                    logMessage(EntityUtils.getTableName(WoOrderConnectionEntity.class), "WO_CD",
                        entity.getPrevWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.ERROR);
                    continue;
                }
            }

            // The next order holds the connection to the previous one. The previous order records
            // the next one against its own item code.
            order.getOrderInfo().addOrderConnection(prevWorkOrder, entity.getActiveYn());

            String itemCode = prevWorkOrder.getInventory().getCode();

            if (entity.getActiveYn()) {
                prevWorkOrder.addAssignedItemOrder(itemCode, entity.getNextWoCd());
                EventBasedBasicDataManager ebpBasicDataManger =
                    EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd());
                ebpBasicDataManger.addOrderConnection(entity.getNextWoCd(), itemCode,
                    prevWorkOrder.getCode());
            } else {
                prevWorkOrder.addUnassignedItemOrder(itemCode, entity.getNextWoCd());
            }
        }
    }

}
