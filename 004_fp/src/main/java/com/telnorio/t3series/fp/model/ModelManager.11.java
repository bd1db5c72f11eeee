package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndStockPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.WoProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.WoStockPolicyDto;
import com.telnorio.t3series.fp.data.entity.DmndAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.DmndInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.DmndProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.DmndStockPolicyEntity;
import com.telnorio.t3series.fp.data.entity.WoAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.WoInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.WoProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.WoStockPolicyEntity;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.ItemUsageRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.StockOrderComparatorEntryTub;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplier;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplierTub;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.ConstantDispatcher;
import com.telnorio.t3series.fp.util.Values;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;
import org.slf4j.event.Level;

/**
 * Loads the demand and work-order rule tables for one plan scope and attaches each row, as a
 * comparator or policy, to the model it names. A code of "ALL" attaches the row to the shared meta
 * model instead of a single one.
 */
public final class ModelManager {

    private final String planScope;
    private final DataApiService dataApiService;

    /**
     * Each constant carries the string that is compared against table codes, so a key must match
     * the stored code exactly. The POLICY_TYPE_ keys are matched against the stock policy type
     * code.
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
        PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE")
        ;

        private final String key;
        Attribute(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * The constant's name() is what gets logged, so renaming a constant changes the log text.
     */
    public enum ErrorType {
        MODEL_NOT_FOUND,
        TYPE_CODE_NOT_FOUND,
        MODEL_ALREADY_EXIST,
        NOT_MATCHED,
        DATA_NOT_VALID
    }

    /**
     * A row whose demand or inventory code cannot be resolved is logged at ERROR and skipped, and
     * the remaining rows still load. Demands have no type-level fallback; only work orders do.
     */
    private void loadDemandProductionRule() {
        for (DmndProdtnRuleDto dto: dataApiService.getDemandProductionRules(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndProdtnRuleEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Inventory item = getMetaInventory();
            if(!"ALL".equals(dto.getInventoryCd())) {
                item = getModel(dto.getInventoryCd(), ModelType.INVENTORY);
                if (item == null) {
                    logMessage(EntityUtils.getTableName(DmndProdtnRuleEntity.class), "INVENTORY_CD", dto.getInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // The rule code is first mapped through ConstantDispatcher. If that lookup throws, the
            // exception is swallowed and the raw code is used as the selector, so both the mapped
            // name and the literal entry name resolve.
            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ProductionRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            // The entry found here must be an ItemProviderComparatorEntryAbstract, because it is
            // cast to that type when added below.
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            // Ascending is the default ordering. A false ascending flag swaps in the reversed form
            // of the same entry.
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            // The forward flag picks which of the two rule lists gets the entry. Priority is
            // converted with Values.toInt before it is stored.
            if(dto.getForwardYn()) {
                demand.addForwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                demand.addBackwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Follows the same flow as loadDemandProductionRule, except that a work-order code can also
     * resolve to a type-level work order.
     */
    private void loadWorkOrderProductionRule() {
        for (WoProdtnRuleDto dto: dataApiService.getWorkOrderProductionRules(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                // When no single work order has this code, the code is tried as a work-order type.
                // Only rows matched this way get the DTO stored on the type model.
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoProdtnRuleEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        // The whole row is kept under this key, next to the rule that is added
                        // further down.
                        workOrder.addProp("WO_PRODUCTION_RULE", dto);
                    }
                }
            }

            Inventory item = getMetaInventory();
            if(!"ALL".equals(dto.getInventoryCd())) {
                item = getModel(dto.getInventoryCd(), ModelType.INVENTORY);
                if (item == null) {
                    logMessage(EntityUtils.getTableName(WoProdtnRuleEntity.class), "INVENTORY_CD", dto.getInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ProductionRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                workOrder.addForwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                workOrder.addBackwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * The inventory code is passed on as a raw string, including "ALL", and is not resolved to an
     * Inventory here. A code that matches no inventory is therefore neither logged nor skipped.
     */
    private void loadDemandItemUsageRule() {
        for (DmndInvUsageRuleDto dto: dataApiService.getDemandInventoryUsageRules(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndInvUsageRuleEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ItemUsageRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ItemUsageRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                demand.addForwardItemUsageSelector(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                demand.addBackwardItemUsageSelector(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Work-order counterpart of loadDemandItemUsageRule. It uses the same type fallback as
     * loadWorkOrderProductionRule and stores the row under WO_INV_USAGE_RULE.
     */
    private void loadWorkOrderItemUsageRule() {
        for (WoInvUsageRuleDto dto: dataApiService.getWorkOrderInventoryUsageRules(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoInvUsageRuleEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        workOrder.addProp("WO_INV_USAGE_RULE", dto);
                    }
                }
            }

            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ItemUsageRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ItemUsageRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                workOrder.addForwardItemUsageRule(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                workOrder.addBackwardItemUsageRule(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Alternate-resource rows go into the same production rule lists as loadDemandProductionRule.
     * They are keyed by a route instead of an inventory, and the route resolves to the meta route
     * for "ALL".
     */
    private void loadDemandAlternateResource() {
        for (DmndAltResrcPolicyDto dto: dataApiService.getDemandAlterResourcePolicies(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndAltResrcPolicyEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Route route = getMetaRoute();
            if(!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(DmndAltResrcPolicyEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // The policy code is looked up in the production rule registry, not in a separate
            // alternate-resource registry.
            String selector = dto.getAltResourcePolicy();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(
                        ProductionRuleComparatorEntryTub.class, dto.getAltResourcePolicy());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance()
                    .getComparatorEntry(selector);
            // A policy that resolves to no entry drops the row without a log message, unlike an
            // unknown demand or route.
            if(comparator == null) {
                continue;
            }

            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                demand.addForwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                demand.addBackwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Work-order counterpart of loadDemandAlternateResource. It uses the type fallback and stores
     * the row under WO_ALT_RESRC_POLICY.
     */
    private void loadWorkOrderAlternateResource() {
        for (WoAltResrcPolicyDto dto: dataApiService.getWorkOrderAlterResourcePolicies(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoAltResrcPolicyEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        workOrder.addProp("WO_ALT_RESRC_POLICY", dto);
                    }
                }
            }

            Route route = getMetaRoute();
            if(!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(WoAltResrcPolicyEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            String selector = dto.getAltResourcePolicy();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(
                        ProductionRuleComparatorEntryTub.class, dto.getAltResourcePolicy());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance()
                    .getComparatorEntry(selector);
            if(comparator == null) {
                continue;
            }

            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                workOrder.addForwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                workOrder.addBackwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Each stock policy row is handled by its policy type code. SORTER adds a stock order
     * comparator, CHECKER a usability checker, PATTERN an item using pattern, and ALLOW_LATE a
     * per-inventory flag. A row with any other type code is ignored without a log message.
     */
    private void loadDemandStockPolicy() {
        for (DmndStockPolicyDto dto: dataApiService.getDemandStockPolicies(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndStockPolicyEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // An empty policy string skips the row before any type is dispatched, so an empty
            // ALLOW_LATE row leaves the flag unset rather than setting it false.
            if (dto.getPolicy().isEmpty()) {
                continue;
            }

            // For ALLOW_LATE, the flag is true only when the policy is "Y" in any letter case. Any
            // other non-empty value, such as "N" or "yes", sets it false.
            if (Attribute.POLICY_TYPE_SORTER.getKey().equals(dto.getPolicyTpCd())) {
                // SORTER
                String sorter = dto.getPolicy();
                // Sorter names go through the same dispatcher-then-raw-name fallback as the rule
                // codes.
                try {
                    sorter = (String) ConstantDispatcher.getInstance().getConstant(StockOrderComparatorEntryTub.class, dto.getPolicy());
                } catch (Exception e) {
                }

                MultiLevelCompareRuleEntryAbstract<?> comparator = StockOrderComparatorEntryTub.getInstance().getComparatorEntry(sorter);
                if(!dto.getAscendingYn()) {
                    comparator = comparator.desc();
                }
                // Stock order comparators take a priority and the raw inventory code, and are not
                // tied to a forward or backward direction.
                demand.addStockOrderComparator(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (MultiLevelCompareRuleEntryAbstract) comparator);
            } else if (Attribute.POLICY_TYPE_CHECKER.getKey().equals(dto.getPolicyTpCd())) {
                // CHECKER
                String checkerName = dto.getPolicy();
                try {
                    checkerName = (String) ConstantDispatcher.getInstance().getConstant(StockUsabilityCheckerManager.class, dto.getPolicy());
                } catch (Exception e) {
                }
                // Any failure while looking up or attaching the checker is swallowed. An unknown
                // checker name therefore silently leaves this row without a checker.
                try {
                    StockUsabilityChecker checker = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker(checkerName);
                    demand.addStockUsabilityChecker(dto.getInventoryCd(), checker);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_PATTERN.getKey().equals(dto.getPolicyTpCd())) {
                // PATTERN
                String patternName = dto.getPolicy();
                try {
                    patternName = (String) ConstantDispatcher.getInstance().getConstant(InventoryUsingPatternSupplierTub.class, dto.getPolicy());
                } catch (Exception e) {
                }
                // Any failure here is swallowed as well, including a pattern that is not an
                // InventoryUsingPatternSupplierAbstract. The row then adds no pattern.
                try {
                    InventoryUsingPatternSupplier pattern = InventoryUsingPatternSupplierTub.getInstance().getInventoryUsingPatternSupplierEntry(patternName);
                    demand.addItemUsingPattern(dto.getInventoryCd(), (InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract)pattern);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_ALLOW_LATE.getKey().equals(dto.getPolicyTpCd())) {
                // ALLOW LATE
                demand.setAllowLate(dto.getInventoryCd(), "Y".equalsIgnoreCase(dto.getPolicy()));
            }
        }
    }

    /**
     * Work-order counterpart of loadDemandStockPolicy. It uses the same policy-type dispatch and
     * the type fallback, and stores the row under WO_STOCK_POLICY.
     */
    private void loadWorkOrderStockPolicy() {
        for (WoStockPolicyDto dto: dataApiService.getWorkOrderStockPolicies(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoStockPolicyEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        // The row is stored before the empty-policy check below. A type-level work
                        // order therefore keeps even a row whose policy is empty.
                        workOrder.addProp("WO_STOCK_POLICY", dto);
                    }
                }
            }

            if (dto.getPolicy().isEmpty()) {
                continue;
            }

            if (Attribute.POLICY_TYPE_SORTER.getKey().equals(dto.getPolicyTpCd())) {
                // SORTER
                String sorter = dto.getPolicy();
                try {
                    sorter = (String) ConstantDispatcher.getInstance().getConstant(StockOrderComparatorEntryTub.class, dto.getPolicy());
                } catch (Exception e) {
                }

                MultiLevelCompareRuleEntryAbstract<?> comparator = StockOrderComparatorEntryTub.getInstance().getComparatorEntry(sorter);
                if(!dto.getAscendingYn()) {
                    comparator = comparator.desc();
                }
                workOrder.addStockOrderComparator(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (MultiLevelCompareRuleEntryAbstract) comparator);
            } else if (Attribute.POLICY_TYPE_CHECKER.getKey().equals(dto.getPolicyTpCd())) {
                // CHECKER
                String checkerName = dto.getPolicy();
                try {
                    checkerName = (String) ConstantDispatcher.getInstance().getConstant(StockUsabilityCheckerManager.class, dto.getPolicy());
                } catch (Exception e) {
                }
                try {
                    StockUsabilityChecker checker = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker(checkerName);
                    workOrder.addStockUsabilityChecker(dto.getInventoryCd(), checker);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_PATTERN.getKey().equals(dto.getPolicyTpCd())) {
                // PATTERN
                String patternName = dto.getPolicy();
                try {
                    patternName = (String) ConstantDispatcher.getInstance().getConstant(InventoryUsingPatternSupplierTub.class, dto.getPolicy());
                } catch (Exception e) {
                }
                try {
                    InventoryUsingPatternSupplier pattern = InventoryUsingPatternSupplierTub.getInstance().getInventoryUsingPatternSupplierEntry(patternName);
                    workOrder.addItemUsingPattern(dto.getInventoryCd(), (InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract)pattern);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_ALLOW_LATE.getKey().equals(dto.getPolicyTpCd())) {
                // ALLOW LATE
                workOrder.setAllowLate(dto.getInventoryCd(), "Y".equalsIgnoreCase(dto.getPolicy()));
            }
        }
    }

}
