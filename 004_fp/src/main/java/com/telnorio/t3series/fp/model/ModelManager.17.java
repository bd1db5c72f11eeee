package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.ItemUsageRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.StockOrderComparatorEntryTub;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplierTub;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModelManager {
    private final Preference initialPreference = new Preference();

    private WorkOrder WORK_ORDER_META;
    private Demand DEMAND_META;
    private Route ROUTE_META;
    private Item ITEM_META;
    private Inventory INVENTORY_META;
    private final Map<String, WorkOrder> typeWorkOrders = new HashMap<>();

    private boolean isProviderGenerateMode = false;

    private final List<Runnable> customSaveRunners = new ArrayList<>();

    public void removeFixedActivity(FixedActivity fixedActivity) {
        ResourceInterface res = fixedActivity.getResourceInterface();
        Route route = fixedActivity.getRoute();
        WorkOrder wo = fixedActivity.getWorkOrder();
        // The link is resolved from the route's main inventory before the work order or inventory
        // drops the activity, so keep this lookup ahead of the removals below.
        RouteInventoryLink link = route.getTargetLink(route.getMainInventory(wo), wo);
        wo.removeFixedActivity(fixedActivity);
        route.getMainInventory(wo).removeFixedActivity(fixedActivity);
        route.removeItemQtyChanger(fixedActivity, link);
        res.removeActivity(fixedActivity);
        removeModel(fixedActivity, ModelType.FIXED_ACTIVITY);
        fixedActivity.removeDescendant(this);
        removeActivity(fixedActivity);
    }

    /**
     * A null date always counts as late; a date equal to the plan end is not late, since isAfter
     * is strict.
     */
    public boolean isLateDate(LocalDateTime date) {
        return date == null || date.isAfter(getPlanEndDateTime());
    }

    public synchronized Preference getInitialPreference() {
        return initialPreference;
    }

    public WorkOrder getMetaWorkOrder() {
        // Built lazily on first call; the check and assignment are not synchronized.
        if (WORK_ORDER_META == null) {
            WORK_ORDER_META = new WorkOrder("ALL", null, null,
                    1L, 0, DateTimes.MIN, PlanPolicy.NULL, null, "", "", "", 1) {
                private static final long serialVersionUID = 5033960850544698073L;

                @Override
                public List<Order> getCheckingOrders() {
                    List<Order> orderInfos = new ArrayList<>();
                    orderInfos.add(WORK_ORDER_META);
                    return orderInfos;
                }
                @Override
                public boolean isMetaWorkOrder() {
                    return true;
                }
            };
            WORK_ORDER_META.setModelManager(this);
        }
        return WORK_ORDER_META;
    }

    public WorkOrder getTypeWorkOrder(String category) {
        // Both null and the exact string "ALL" map to the meta work order; any other category not
        // in the map gives null rather than a default.
        if (category == null || ("ALL").equals(category))
            return getMetaWorkOrder();
        return typeWorkOrders.get(category);
    }

    public Demand getMetaDemand() {
        if (DEMAND_META == null) {
            DEMAND_META = new Demand("ALL", null, DateTimes.MIN, 0.0D,
                    0, Customer.NULL, null, "0", PlanPolicy.NULL, true, 0.0) {
                private static final long serialVersionUID = -5987241793735113437L;

                @Override
                public List<Order> getCheckingOrders() {
                    List<Order> orderInfos = new ArrayList<>();
                    orderInfos.add(DEMAND_META);
                    return orderInfos;
                }
            };
            DEMAND_META.setModelManager(this);
        }
        return DEMAND_META;
    }

    public Route getMetaRoute() {
        if (ROUTE_META == null) {
            ROUTE_META = new Route("ALL", null, "ALL", "ALL", DivideType.getDefaultDivisibility().toString()) {
                // Adds a default BOR for the resource when the meta route has none yet
                private void prepareBOR(String resourceInterfaceId) {
                    Bor resourceCapa = super.getBor(resourceInterfaceId);
                    if (resourceCapa == null) {
                        this.addBor(getModelManager().getResource(resourceInterfaceId), 0, 0.0, 1.0, TimeInterval.millis(0L), TimeInterval.millis(0L), TimeInterval.millis(0L), TimeInterval.millis(0L), 0.0, "BOR for ALL Route", "", TimeInterval.millis(0L), true);
                    }
                }

                @Override
                public Bor addBor(ResourceInterface resourceInterface, int resPriority, double processTime, double efficiencyRate, TimeInterval setupTime, TimeInterval queueTime, TimeInterval waitTime, TimeInterval moveTime, double qtyPerCycle, String description, String standardProcessTimePolicy, TimeInterval standardProcessTime, boolean isMain) {
                    // BOR code is the route code, "$", then the resource code, e.g. "ALL" and "R1"
                    // give "ALL$R1"; a second add for the same resource builds the same code.
                    String borCode = getCode() + "$" + resourceInterface.getCode();
                    Bor bor = new Bor(borCode, resourceInterface, this, resPriority, processTime, efficiencyRate, setupTime, queueTime, waitTime, moveTime, qtyPerCycle, description, standardProcessTimePolicy, standardProcessTime);
                    addBorLocal(resourceInterface.getCode(), bor);
                    return bor;
                }

                // Lookups here have a side effect: asking for any resource's BOR creates a
                // zero-time default on first use, so the meta route never answers null for a
                // resource the manager can resolve.
                @Override
                public Bor getBor(String resourceInterfaceId) {
                    prepareBOR(resourceInterfaceId);
                    return super.getBor(resourceInterfaceId);
                }

                @Override
                public List<Bor> getBors(String resourceInterfaceId) {
                    prepareBOR(resourceInterfaceId);
                    return super.getBors(resourceInterfaceId);
                }

                @Override
                public void clearBors() {
                    super.clearBors();
                }
            };
            ROUTE_META.setModelManager(this);
        }
        return ROUTE_META;
    }

    public Inventory getMetaInventory() {
        // The item is built first because the meta inventory is created with it; it is only made
        // here, so ITEM_META stays null until the meta inventory is first requested.
        if (INVENTORY_META == null) {
            if (ITEM_META == null) {
                ITEM_META = new Item("ALL", "ALL", "ALL", null, "", "");
                ITEM_META.setModelManager(this);
            }
            INVENTORY_META = new Inventory("ALL", "ALL", "ALL", null,
                    ITEM_META, ItemType.W, null, null);
            INVENTORY_META.setModelManager(this);
            // The meta inventory starts with zero for both item values.
            INVENTORY_META.setItemInfo(0L, 0.0);
        }
        return INVENTORY_META;
    }

    /**
     * Clearing also drops every type added through registerTypeWorkOrder, so those must be
     * registered again after this call.
     */
    public void initializeTypeWorkOrders() {
        typeWorkOrders.clear();
        makePredefinedTypeWorkOrders();
    }

    private void makePredefinedTypeWorkOrders() {
        // Only URGENCY gets the default usability checkers, stock comparators and production and
        // item usage rules; NORMAL and FORECAST below get only the plain props.
        WorkOrder workOrder = new WorkOrder("T3SchedulePredefineOrderType_URGENCY", null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = 1068287309896394946L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }
        };

        workOrder.addItemUsingPattern("ALL", (InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract) InventoryUsingPatternSupplierTub.getInstance().getDefaultSupplier());

        for(StockUsabilityChecker checker : StockUsabilityCheckerManager.getInstance().getDefaultStockUsabilityCheckers()) {
            workOrder.addStockUsabilityChecker("ALL", checker);
        }

        for (MultiLevelCompareRuleEntryAbstract<Stock> comparator : StockOrderComparatorEntryTub.getInstance().getDefaultStockOrderComparator()) {
            workOrder.addStockOrderComparator("ALL", comparator);
        }

        // Creating or fetching the meta route and inventory here also sets them up lazily if no
        // one asked for them yet.
        Route route = getMetaRoute();
        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.EPST)) {
            workOrder.addForwardProductionRule(route, comparator);
        }

        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.LPST)) {
            workOrder.addForwardProductionRule(route, comparator);
        }

        Inventory inventory = getMetaInventory();
        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.EPST)) {
            workOrder.addForwardProductionRule(inventory, comparator);
        }
        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.LPST)) {
            workOrder.addBackwardProductionRule(inventory, comparator);
        }
        for (ItemProviderComparatorEntryAbstract comparator : ItemUsageRuleComparatorEntryTub.getInstance().getDefaultGeneralItemUsageRules(PlanPolicy.EPST)) {
            workOrder.addForwardItemUsageRule("ALL", comparator);
        }
        for (ItemProviderComparatorEntryAbstract comparator : ItemUsageRuleComparatorEntryTub.getInstance().getDefaultGeneralItemUsageRules(PlanPolicy.LPST)) {
            workOrder.addBackwardItemUsageRule("ALL", comparator);
        }
        // URGENCY keeps late orders and does not cancel on late; FORECAST below sets both the
        // other way.
        workOrder.setRemoveLate(false);

        // Each row is a rule or checker name, the type key, and the scope "ALL"; ordered lists add
        // a "Y" flag and a position that counts up from 1.
        List<Object> list = new ArrayList<>();
        list.add(new Object[]{"SUPPLIER_BASED_BASIS_DATE", "URGENCY", "ALL"});
        workOrder.addProp("WO_ITEM_USING_PATTERN", list);

        list = new ArrayList<>();
        list.add(new Object[]{"PROHIBITION_FOR_ULTRA_HORIZON_STOCK", "URGENCY", "ALL"});
        list.add(new Object[]{"PROHIBITION_FOR_UNUSABLE_PEGGED_STOCK", "URGENCY", "ALL"});
        list.add(new Object[]{"ITEM_ATTRIBUTE_CHECKER", "URGENCY", "ALL"});
        list.add(new Object[]{"INFINITE_STOCK_CHECKER", "URGENCY", "ALL"});
        list.add(new Object[]{"USABLE_STOCK_CHECKER", "URGENCY", "ALL"});
        workOrder.addProp("WO_ITEM_USABILITY", list);

        list = new ArrayList<>();
        list.add(new Object[]{"STOCK_ATTRIBUTE_SORT_COMPARATOR", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"STOCK_DATE_SORT_COMPARATOR", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"STOCK_QUANTITY_SORT_COMPARATOR", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"STOCK_SELECT_FIRST_COMPARATOR", "URGENCY", "ALL", "Y", 4});
        workOrder.addProp("WO_ITEM_USING_SEQUENCE", list);

        // Forward lists carry "Y" in the first column and the matching backward lists carry "N";
        // the rule names and positions are otherwise the same.
        list = new ArrayList<>();
        list.add(new Object[]{"Y", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"Y", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"Y", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"Y", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"Y", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"Y", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"Y", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_ALTERNATE_RESOURCE_POLICYFORWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"N", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"N", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"N", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"N", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"N", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"N", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"N", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_ALTERNATE_RESOURCE_POLICYBACKWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"Y", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"Y", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"Y", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"Y", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"Y", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"Y", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"Y", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_PRODUCTION_RULEFORWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"N", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"N", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"N", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"N", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"N", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"N", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"N", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_PRODUCTION_RULEBACKWARD", list);

        // Forward item usage ranks by earliest date at position 3, while the backward list uses
        // latest date in that slot.
        list = new ArrayList<>();
        list.add(new Object[]{"Y", "RULE_PEGGED_STOCK_ITEM", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"Y", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"Y", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"Y", "RULE_USE_MAX_STOCK", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"Y", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 5});
        workOrder.addProp("WO_ITEM_USAGE_RULEFORWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"N", "RULE_PEGGED_STOCK_ITEM", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"N", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"N", "RULE_LATEST_DATE", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"N", "RULE_USE_MAX_STOCK", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"N", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 5});
        workOrder.addProp("WO_ITEM_USAGE_RULEBACKWARD", list);

        workOrder.addProp("POSSIBLE_START_DATE", DateTimes.MIN);
        workOrder.addProp("EFFICIENCY_RATE", 0);
        workOrder.addProp("TO_STOCK", "");
        workOrder.addProp("CANCEL_ON_LATE", false);
        workOrder.addProp("CANCEL_ON_SHORT", "");
        workOrder.addProp("SCHEDULE_DIRECTION", PlanPolicy.NULL.getName());
        // The map key is the short type name, not the work order code built above.
        typeWorkOrders.put("URGENCY", workOrder);

        workOrder = new WorkOrder("T3SchedulePredefineOrderType_NORMAL", null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = -567954674140138320L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }
        };
        workOrder.addProp("POSSIBLE_START_DATE", DateTimes.MIN);
        workOrder.addProp("EFFICIENCY_RATE", 0);
        workOrder.addProp("TO_STOCK", "");
        workOrder.addProp("CANCEL_ON_LATE", "");
        workOrder.addProp("CANCEL_ON_SHORT", "");
        workOrder.addProp("SCHEDULE_DIRECTION", PlanPolicy.NULL.getName());
        typeWorkOrders.put("NORMAL", workOrder);

        workOrder = new WorkOrder("T3SchedulePredefineOrderType_FORECAST", null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = 8401577576187226002L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }
        };
        // FORECAST is the only predefined type that removes late orders and cancels on late.
        workOrder.setRemoveLate(true);
        workOrder.addProp("POSSIBLE_START_DATE", DateTimes.MIN);
        workOrder.addProp("EFFICIENCY_RATE", 0);
        workOrder.addProp("TO_STOCK", "");
        workOrder.addProp("CANCEL_ON_LATE", true);
        workOrder.addProp("CANCEL_ON_SHORT", "");
        workOrder.addProp("SCHEDULE_DIRECTION", PlanPolicy.NULL.getName());
        typeWorkOrders.put("FORECAST", workOrder);
    }

    /**
     * Registering a type that is already present replaces its work order, including a predefined
     * one.
     */
    public void registerTypeWorkOrder(String type) {
        WorkOrder workOrder = new WorkOrder("T3ScheduleNewOrderType_" + type, null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = 1068287309896394946L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }

            // Unlike the predefined types, registered types report themselves as meta work orders.
            @Override
            public boolean isMetaWorkOrder() {
                return true;
            }
        };

        typeWorkOrders.put(type, workOrder);
    }

    /**
     * This is the map's live key view: it reflects later registrations and clears, and removing a
     * key from it removes that type from the map.
     */
    public Set<String> getTypeWorkOrderIds() {
        return typeWorkOrders.keySet();
    }

    public boolean isProviderGenerateMode() {
        return isProviderGenerateMode;
    }

    public void setProviderGenerateMode(boolean isProviderGenerateMode) {
        this.isProviderGenerateMode = isProviderGenerateMode;
    }

    /**
     * Runners are kept in the order added; the same runner added twice is held twice.
     */
    public void addCustomSaveRunner(Runnable customSaveRunner) {
        customSaveRunners.add(customSaveRunner);
    }

    public void clearCustomSaveRunner() {
        customSaveRunners.clear();
    }
}
