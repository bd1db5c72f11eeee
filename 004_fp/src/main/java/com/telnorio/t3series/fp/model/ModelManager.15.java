package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.entity.DmndRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.ProdtnSeqMapEntity;
import com.telnorio.t3series.fp.data.entity.ResrcSelectRuleEntity;
import com.telnorio.t3series.fp.data.entity.RouteContainerUseEntity;
import com.telnorio.t3series.fp.data.entity.StorageEntity;
import com.telnorio.t3series.fp.data.entity.StorageInvAssignEntity;
import com.telnorio.t3series.fp.data.entity.StorageMixableItemEntity;
import com.telnorio.t3series.fp.data.entity.WipContainerEntity;
import com.telnorio.t3series.fp.data.entity.WoRouteGrpEntity;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.OrderSorter;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.StockOrderComparatorEntryTub;
import com.telnorio.t3series.fp.model.ebp.ActivitySelectorRuleManager;
import com.telnorio.t3series.fp.model.ebp.DispatchRuleTub;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.EventBasedScheduleRegistry;
import com.telnorio.t3series.fp.model.ebp.ProductionMapManager;
import com.telnorio.t3series.fp.model.ebp.SelectActivity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.Settings;
import com.telnorio.t3series.fp.util.ValueWrapper;
import com.telnorio.t3series.fp.util.Values;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.slf4j.event.Level;

/**
 * Builds the plan-scope model from DataApiService rows: models, settings, plan policy, and the
 * per-plan-version scheduling registries. Rows that reference an unknown code are logged as errors
 * and skipped. One bad row never aborts a load.
 */
public final class ModelManager {

    private final String planScope;
    private final PlanVersionDto planVersion;
    private final Preference preference = new Preference();
    private final WorkSimulationInformation workSimulationInformation = new WorkSimulationInformation();

    private final DataApiService dataApiService;

    public enum ErrorType{
        MODEL_NOT_FOUND,
        TYPE_CODE_NOT_FOUND,
        MODEL_ALREADY_EXIST,
        NOT_MATCHED,
        DATA_NOT_VALID,
    }

    private final Settings settings = new Settings();

    private final OrderSorter orderSorter = new OrderSorter();

    private void loadResourceSelectRule() {
        for (var resourceSelectRuleDto: dataApiService.getResourceSelectRules(planScope)) {
            int priority = 0;
            // A null or negative priority falls back to 0, so it ranks the same as an explicit
            // priority of 0.
            if(resourceSelectRuleDto.getPriority()!=null && resourceSelectRuleDto.getPriority()>=0L){
                priority = Values.toInt(resourceSelectRuleDto.getPriority());
            }

            // "DEFAULT" is a reserved code, not a resource. Its rule becomes a default dispatch
            // rule, with no resource existence check.
            if ("DEFAULT".equals(resourceSelectRuleDto.getResourceCd())) {
        
                EventBasedScheduleRegistry.getRegistry(getPlanVersionCd()).getActivitySelectorRuleManager().addDefaultDispatchRule(priority, DispatchRuleTub.getDispatchRuleTub().getDispatchRule(resourceSelectRuleDto.getSelectRuleCd()));
            }
            else
            {
                Resource resource = getModel(resourceSelectRuleDto.getResourceCd(), ModelType.RESOURCE);
                if (resource==null) {
                    logMessage(EntityUtils.getTableName(ResrcSelectRuleEntity.class), "RESOURCE_CD", resourceSelectRuleDto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule = DispatchRuleTub.getDispatchRuleTub().getDispatchRule(resourceSelectRuleDto.getSelectRuleCd());
                 EventBasedScheduleRegistry.getRegistry(getPlanVersionCd()).getActivitySelectorRuleManager().addDispatchRule(resource, priority, dispatchRule);
            }
        }
    }

    /*
    Production Sequence Map
     */
    private void loadProductionMap() {

        for (var prodtnSeqMapDto: dataApiService.getProductionSequenceMaps(planScope)) {
            // A row that maps an inventory to itself is rejected before any lookup, so neither
            // code is resolved.
            if (prodtnSeqMapDto.getPrevInventoryCd().equals(prodtnSeqMapDto.getNextInventoryCd())) {
                logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "PREV_ITEM_CD / NEXT_ITEM_CD", prodtnSeqMapDto.getPrevInventoryCd() + " / " + prodtnSeqMapDto.getNextInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory prevInventory = getModel(prodtnSeqMapDto.getPrevInventoryCd(), ModelType.INVENTORY);
            if (prevInventory == null) {
                logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "PREV_ITEM_CD", prodtnSeqMapDto.getPrevInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory nextInventory = getModel(prodtnSeqMapDto.getNextInventoryCd(), ModelType.INVENTORY);
            if (nextInventory == null) {
                logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "NEXT_ITEM_CD", prodtnSeqMapDto.getNextInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A null or negative level falls back to 0.
            long lv=0L;
            if(prodtnSeqMapDto.getLvVal()!=null && prodtnSeqMapDto.getLvVal()>=0L) {
                lv = prodtnSeqMapDto.getLvVal();
            }

            // "ALL" is a reserved code. It adds the grade change for every resource and is never
            // looked up as a resource model.
            if ("ALL".equals(prodtnSeqMapDto.getResourceCd())) {
                ProductionMapManager.getInstance(getPlanVersionCd()).addGradeChangeInformation(prevInventory, nextInventory, lv);
            }
            else
            {
                Resource resource = getModel(prodtnSeqMapDto.getResourceCd(), ModelType.RESOURCE);
                if (resource==null) {
                    logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "RESOURCE_CD", prodtnSeqMapDto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                ProductionMapManager.getInstance(getPlanVersionCd()).addGradeChangeInformation(resource, prevInventory, nextInventory, lv);

            }
        }
        // Compose runs once, after every grade change row has been added. Only after that are the
        // map's resources read to attach dispatch rules.
        ProductionMapManager.getInstance(getPlanVersionCd()).compose();
        // production map rule first, then the default dispatch rules
        List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> rules = new ArrayList<>();
        rules.add(DispatchRuleTub.getDispatchRuleTub().getDispatchRule("DISPATCH_RULE_PRODUCTION_MAP"));
        rules.addAll(DispatchRuleTub.getDispatchRuleTub().getDefaultDispatchRules());

        ActivitySelectorRuleManager rm =EventBasedScheduleRegistry.getRegistry(getPlanVersionCd()).getActivitySelectorRuleManager();

        // Every resource known to the production map gets the same rule list, with priority taken
        // from list position. With two default rules, the production map rule gets priority 0 and
        // the defaults get 1 and 2. The counter restarts at 0 for each resource.
        for(Resource resource: ProductionMapManager.getInstance(getPlanVersionCd()).getResources()) {
            int tmpPriority=0;
            for(MultiLevelCompareRuleEntryAbstract<SelectActivity> rule:rules){
                rm.addDispatchRule(resource, tmpPriority++, rule);
            }
        }
    }


    private void loadStorage() {

        ModelList<Storage> storages = getModelList(ModelType.STORAGE);

        for (var storageDto: dataApiService.getStorages(planScope)) {
            double maxCapacity = 0.0;
            // A null or negative capacity becomes 0 and is then rejected below. Only a strictly
            // positive capacity creates a storage; null, -5 and 0 are all logged and skipped.
            if (storageDto.getMaxCapacity()!=null && !(storageDto.getMaxCapacity()<0.0)) {
                maxCapacity = storageDto.getMaxCapacity();
            }
            if (maxCapacity<=0.0) {
                logMessage(EntityUtils.getTableName(StorageEntity.class), "MAX_CAPACITY", ""+storageDto.getMaxCapacity(), "Max capacity more then zero", Level.ERROR);
                continue;
            }

            // Every storage covers the whole plan horizon, from plan begin to plan end.
            Storage storage  = new Storage(storageDto.getStorageCd(), storageDto.getStorageNm(), maxCapacity, getPlanBeginDateTime(), getPlanEndDateTime(), storageDto.getDescTxt());
            storages.addModel(storage);
        }
    }

    /**
     * Assignments are resolved against storages and inventories that are already loaded. If
     * loadStorage has not run first, every row is skipped.
     */
    private void loadStorageInventoryAssign() {

        for (var storageInvAssignDto: dataApiService.getStorageInvAssigns(planScope)) {
            Storage storage = getModel(storageInvAssignDto.getStorageCd(), ModelType.STORAGE);
            if (storage==null) {
                logMessage(EntityUtils.getTableName(StorageInvAssignEntity.class), "STORAGE_CD", storageInvAssignDto.getStorageCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Inventory inventory = getModel(storageInvAssignDto.getInventoryCd(), ModelType.INVENTORY);
            if (inventory==null) {
                logMessage(EntityUtils.getTableName(StorageInvAssignEntity.class), "INVENTORY_CD", storageInvAssignDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            int priority = 0;
            if(storageInvAssignDto.getPriority()!=null && storageInvAssignDto.getPriority()>=0L) {
                priority = Values.toInt(storageInvAssignDto.getPriority());
            }
            
            storage.addInventory(inventory, priority);

        }
    }

    private void loadStorageMixableItem() {
        for (var storageMixableItemDto: dataApiService.getStorageMixableItems(planScope)) {
            Storage storage = getModel(storageMixableItemDto.getStorageCd(), ModelType.STORAGE);
            if (storage==null) {
                logMessage(EntityUtils.getTableName(StorageMixableItemEntity.class), "STORAGE_CD", storageMixableItemDto.getStorageCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory inventory = getModel(storageMixableItemDto.getInventoryCd(), ModelType.INVENTORY);
            if (inventory==null) {
                logMessage(EntityUtils.getTableName(StorageMixableItemEntity.class), "INVENTORY_CD", storageMixableItemDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory mixableInventory = getModel(storageMixableItemDto.getMixableInventoryCd(), ModelType.INVENTORY);
            if (mixableInventory==null) {
                logMessage(EntityUtils.getTableName(StorageMixableItemEntity.class), "MIXABLE_INVENTORY_CD", storageMixableItemDto.getMixableInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // All three codes are checked before the flag. A row whose flag is off still logs a
            // missing code.
            if(storageMixableItemDto.getMixableYn())
                storage.addMixableInventoryInfo(inventory, mixableInventory);
        }
    }

    private void loadDemandRouteGrpPriority() {
        for (var dmndRouteGrpDto: dataApiService.getDemandRouteGroups(planScope)) {
            Demand demand = getModel(dmndRouteGrpDto.getDmndCd(), ModelType.DEMAND);
            if (demand==null) {
                logMessage(EntityUtils.getTableName(DmndRouteGrpEntity.class), "DMND_CD", dmndRouteGrpDto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dmndRouteGrpDto.getRouteCd(), ModelType.ROUTE);
            if (route==null) {
                logMessage(EntityUtils.getTableName(DmndRouteGrpEntity.class), "ROUTE_CD", dmndRouteGrpDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            long grpPriority = 0L;
            if(dmndRouteGrpDto.getGrpPriority()!=null && dmndRouteGrpDto.getGrpPriority()>=0L)
                grpPriority = dmndRouteGrpDto.getGrpPriority();

            // A null or negative group priority has already become 0 by this point. The same value
            // is also registered with the plan version's event-based data manager.
            demand.setRouteGroupPriority(route, grpPriority);

            EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd()).addGroupPriority(grpPriority);
           
        }
    }

    private void loadWorkOrderRouteGrpPriority() {
        for (var woRouteGrpDto: dataApiService.getWorkOrderRouteGroups(planScope)) {
            WorkOrder workorder = getModel(woRouteGrpDto.getWoCd(), ModelType.WORK_ORDER);
            if (workorder==null) {
                logMessage(EntityUtils.getTableName(WoRouteGrpEntity.class), "WO_CD", woRouteGrpDto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(woRouteGrpDto.getRouteCd(), ModelType.ROUTE);
            if (route==null) {
                logMessage(EntityUtils.getTableName(WoRouteGrpEntity.class), "ROUTE_CD", woRouteGrpDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            long grpPriority = 0L;
            if(woRouteGrpDto.getGrpPriority()!=null && woRouteGrpDto.getGrpPriority()>=0L)
                grpPriority = woRouteGrpDto.getGrpPriority();

            workorder.setRouteGroupPriority(route, grpPriority);

            // As with demands, the fallback 0 is registered with the event-based data manager too.
            EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd()).addGroupPriority(grpPriority);
        }
    }

    private void loadContainer() {
        ModelList<Container> containers = getModelList(ModelType.CONTAINER);

        for (var containerDto: dataApiService.getContainers(planScope)) {

            // A null or negative initial count becomes 0.0, and the long count is converted to
            // double.
            double initCnt = 0.0;
            if(containerDto.getInitCnt()!=null && containerDto.getInitCnt()>=0L)
                initCnt = Values.toDouble(containerDto.getInitCnt());

            Container container = new Container(containerDto.getContainerCd(), containerDto.getContainerNm(), containerDto.getDescTxt(), initCnt);
            containers.addModel(container);
           
        }
    }

    private void loadWipContainerUsage() {
        for (var wipContainerDto: dataApiService.getWipContainers(planScope)) {
            Container container = getModel(wipContainerDto.getContainerCd(), ModelType.CONTAINER);
            if (container==null) {
                logMessage(EntityUtils.getTableName(WipContainerEntity.class), "CONTAINER_CD", wipContainerDto.getContainerCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // A WIP is looked up by its id rendered as a string. The cast below requires the WIP
            // model to be a WipActivity.
            Activity wip = getModel(wipContainerDto.getWipId().toString(), ModelType.WIP);
            if (wip==null) {
                logMessage(EntityUtils.getTableName(WipContainerEntity.class), "WIN_ID", wipContainerDto.getWipId().toString(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            ((WipActivity)wip).addContainerUsage(container, wipContainerDto.getQty(), wipContainerDto.getPrevRouteCd(), wipContainerDto.getNextRouteCd());
        }
    }

    private void loadRouteContainerUsage() {

        for (var routeContainerUseDto: dataApiService.getRouteContainerUses(planScope)) {
            Container container = getModel(routeContainerUseDto.getContainerCd(), ModelType.CONTAINER);
            if (container==null) {
                logMessage(EntityUtils.getTableName(RouteContainerUseEntity.class), "CONTAINER_CD", routeContainerUseDto.getContainerCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Route prevRoute = getModel(routeContainerUseDto.getPrevRouteCd(), ModelType.ROUTE);
            if (prevRoute==null) {
                logMessage(EntityUtils.getTableName(RouteContainerUseEntity.class), "PREV_ROUTE_CD", routeContainerUseDto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Route nextRoute = getModel(routeContainerUseDto.getNextRouteCd(), ModelType.ROUTE);
            if (nextRoute==null) {
                logMessage(EntityUtils.getTableName(RouteContainerUseEntity.class), "NEXT_ROUTE_CD", routeContainerUseDto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Usage is recorded on both routes, each keyed by the other route's code, so it can be
            // found from either end.
            prevRoute.addUseContainer(nextRoute.getCode(), container, routeContainerUseDto.getUseVal(), routeContainerUseDto.getUseValTpCd());
            nextRoute.addUseContainer(prevRoute.getCode(), container, routeContainerUseDto.getUseVal(), routeContainerUseDto.getUseValTpCd());

            // Every route on any path from prevRoute to nextRoute records prevRoute as a
            // from-route. prevRoute itself is skipped so it never lists itself.
            List<List<Route>> routeNexts = Models.nextAllRoutes(prevRoute, nextRoute);
            for(List<Route> routeNext: routeNexts) {
                for(Route interNextRoute: routeNext) {
                    if(prevRoute.getCode().equals(interNextRoute.getCode()))continue;
                    interNextRoute.addFromRoute(prevRoute);    
                }
            }
        }
    }

    /**
     * The type code must name a ModelType constant. Any exception while resolving the type or
     * model, or while setting the property, silently drops that row without a log entry.
     */
    private void loadModelProperty() {
        for (var modelPropertyDto: dataApiService.getModelProperties(planScope)) {
            try {
                String type = modelPropertyDto.getModelTpCd();
                ModelList<? extends Model<?>> list = getModelList(ModelType.valueOf(type));
                list.getModel(modelPropertyDto.getModelCd()).addProp(modelPropertyDto.getPropertyNm(), modelPropertyDto.getPropertyVal());
            }
            catch(Exception e) {}
        }
    }

    private void loadSetting() {
        List<SettingDto> settingDtos = this.dataApiService.getSettings(this.planScope);
        // A setting that throws while being added is dropped silently. The remaining settings
        // still load.
        for (final SettingDto setting: settingDtos) {
            try {
                settings.addSettings(setting.getSettingCd(), setting.getSettingVal());
            }
            catch (final Exception e) {
            }
        }
    }

    /**
     * With no plan version, nothing is loaded. With no detail rows, the order comparators are set
     * to an empty list and the simulate flags keep their current values. Otherwise both flags are
     * reset to false here. Only a recognized production or stock rule in setPlanPolicy turns them
     * back on.
     */
    private void loadPlanPolicy() {
        if (this.planVersion == null) return;
        String planPolicyCd = planVersion.getPolicyCd();
        List<PlanPolicyDtlDto> planPolicyDtls = this.dataApiService.getPlanPolicyDetails(planScope, planPolicyCd);
        if (planPolicyDtls.isEmpty()) {
            setWorkOrderComparators(Collections.emptyList());
            return;
        }
        this.workSimulationInformation.setSimulateStock(false);
        this.workSimulationInformation.setSimulateStrategy(false);
        List<PlanPolicyDtlDto> orderSortItemList = new ArrayList<>();
        for (final PlanPolicyDtlDto planPolicyDtl: planPolicyDtls) {
            if (!"FP_PLAN_SEQ_RULE".equals(planPolicyDtl.getCategoryCd())) {
                setPlanPolicy(planPolicyDtl);
            }
            else {
                // Sequence rule rows go to the order sorter in the order the service returns them.
                // All other categories are applied one by one.
                orderSortItemList.add(planPolicyDtl);
            }
        }
        setWorkOrderComparators(orderSortItemList);
    }

    private void setWorkOrderComparators(List<PlanPolicyDtlDto> sortItemList) {
        orderSorter.setComparators(sortItemList);
    }

    /**
     * 전략 & 생산규칙을 설정한다.
     *
     * @param planPolicyDtlDto {@link PlanPolicyDtlDto}
     */
    public void setPlanPolicy(PlanPolicyDtlDto planPolicyDtlDto)  {
        // Category codes not listed here are ignored. A null category code throws
        // NullPointerException from the string switch.
        switch (planPolicyDtlDto.getCategoryCd()) {
            case "FP_PLAN_STRATEGY" -> {
                switch (planPolicyDtlDto.getItemVal()) {
                    case "FORWARD" -> preference.setPlanPolicy(PlanPolicy.EPST);
                    case "BACKWARD" -> preference.setPlanPolicy(PlanPolicy.LPST);
                    // Any strategy value other than FORWARD or BACKWARD sets PlanPolicy.NULL.
                    default -> preference.setPlanPolicy(PlanPolicy.NULL);
                } // switch
            } // case
            case "FP_PRODUCTION_RULE" -> {
                ProductionRuleComparatorEntryTub productionRuleComparatorEntryTub = ProductionRuleComparatorEntryTub.getInstance();
                MultiLevelCompareRuleEntryAbstract<ItemProvider> productionRule = productionRuleComparatorEntryTub.getComparatorEntry(planPolicyDtlDto.getItemVal());
                // An unknown rule code leaves the simulate flag untouched. This break leaves the
                // outer switch.
                if (productionRule==null) break;
                workSimulationInformation.setSimulateStrategy(true);
                // The item sequence orders the rules. The same rule is registered for both
                // directions on both the meta route and the meta inventory.
                workSimulationInformation.addForwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaRoute(), (ItemProviderComparatorEntryAbstract) productionRule);
                workSimulationInformation.addBackwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaRoute(), (ItemProviderComparatorEntryAbstract) productionRule);
                workSimulationInformation.addForwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaInventory(), (ItemProviderComparatorEntryAbstract) productionRule);
                workSimulationInformation.addBackwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaInventory(), (ItemProviderComparatorEntryAbstract) productionRule);
            } // case
            case "FP_STOCK_USE_RULE" -> {
                StockOrderComparatorEntryTub stockOrderComparatorEntryTub = StockOrderComparatorEntryTub.getInstance();
                MultiLevelCompareRuleEntryAbstract<Stock> comparator = stockOrderComparatorEntryTub.getComparatorEntry(planPolicyDtlDto.getItemVal());
                if (comparator==null) break;
                workSimulationInformation.setSimulateStock(true);
                // Stock use rules are always registered under the "ALL" key.
                workSimulationInformation.addStockOrderComparator(Values.toInt(planPolicyDtlDto.getItemSeq()), "ALL", comparator);
            } // case
        } // switch
    }

    /**
     * 범용 설정을 추가한다.
     *
     * @param code 설정 코드
     * @param object 설정 값
     */
    public void addSettings(String code, Object object) {
        this.settings.addSettings(code, object);
    }

    public ValueWrapper removeSettings(String code) {
        return this.settings.removeSettings(code);
    }

    /**
     * 특정한 설정이 포함되어 있는지 여부를 확인한다.
     *
     * @param code 설정 코드
     * @return {@code true} 특정한 설정이 있는 경우, {@code false} 특정한 설정이 없는 경우
     */
    public boolean hasSettings(String code) {
        return this.settings.hasSettings(code);
    }

    /**
     * 특정한 설정을 얻어온다.
     *
     * @param code 설정 코드
     * @return 특정한 설정 값
     */
    public ValueWrapper settings(String code) {
        return this.settings.settings(code);
    }

    /**
     * 특정한 설정을 얻어온다.
     * 설정 값이 존재하지 않는 경우 기본 값이 사용된다.
     *
     * @param code 설정 코드
     * @param def 기본 값
     * @return 특정한 설정 값
     */
    public ValueWrapper settings(String code, Object def) {
        // The default applies only when the code has no value stored in the settings.
        return this.settings.settings(code, def);
    }
}
