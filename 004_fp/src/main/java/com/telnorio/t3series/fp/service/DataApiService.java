/*
 * Acts as one facade for reading and writing planning data. Each public method forwards to one of
 * fifteen injected domain services, grouped by subject: codes, organization, calendars, items,
 * routes, materials, transport, resources, BOR, actuals, orders, planning and results. Readers
 * pack a plan scope and positional criteria into a SearchParameter. Shorter overloads fill the
 * slots they do not take with empty strings, nulls or empty lists and delegate to the longest
 * overload of the same name. Most writes go through a shared persist method whose boolean flag
 * picks save (false) or delete (true), and the class keeps no state beyond the service references
 * set in the constructor.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.service.ComnCodeService;
import com.telnorio.t3series.common.service.SettingService;
import com.telnorio.t3series.common.util.EngineModule;
import com.telnorio.t3series.fp.data.dto.ActivityDetailDto;
import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.dto.ActivityRelationDto;
import com.telnorio.t3series.fp.data.dto.ActivitySplitDto;
import com.telnorio.t3series.fp.data.dto.AdjustmentsDto;
import com.telnorio.t3series.fp.data.dto.AltMatGrpDto;
import com.telnorio.t3series.fp.data.dto.BatchActivityDto;
import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.dto.BatchResrcInvDto;
import com.telnorio.t3series.fp.data.dto.BodCalendarDto;
import com.telnorio.t3series.fp.data.dto.BodDto;
import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.dto.BorAvailTimeDto;
import com.telnorio.t3series.fp.data.dto.BorCalendarDto;
import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.dto.BorSetMstDto;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.dto.BorTimeConstraintDto;
import com.telnorio.t3series.fp.data.dto.BundleBorDto;
import com.telnorio.t3series.fp.data.dto.BundleBorSetDto;
import com.telnorio.t3series.fp.data.dto.BundleDto;
import com.telnorio.t3series.fp.data.dto.ByProductDto;
import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.dto.CfmResrcDto;
import com.telnorio.t3series.fp.data.dto.CfmStockAssignDto;
import com.telnorio.t3series.fp.data.dto.ConfirmedPlanDto;
import com.telnorio.t3series.fp.data.dto.ContainerDto;
import com.telnorio.t3series.fp.data.dto.CorporationDto;
import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.dto.DeliveryPatternDto;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.DmndBomRoutingDto;
import com.telnorio.t3series.fp.data.dto.DmndBorDto;
import com.telnorio.t3series.fp.data.dto.DmndBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.DmndBorPriorityDto;
import com.telnorio.t3series.fp.data.dto.DmndInterBorTimeDto;
import com.telnorio.t3series.fp.data.dto.DmndInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.DmndProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRouteGrpDto;
import com.telnorio.t3series.fp.data.dto.DmndRoutePstDto;
import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndStockPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.dto.DmndTerminalInvDto;
import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.dto.ModelPropertyDto;
import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.dto.MrpDto;
import com.telnorio.t3series.fp.data.dto.MrpSplitDto;
import com.telnorio.t3series.fp.data.dto.OrderTreeResultDto;
import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.dto.PlanHistoryDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDto;
import com.telnorio.t3series.fp.data.dto.PlanProblemDto;
import com.telnorio.t3series.fp.data.dto.PlanScopeDto;
import com.telnorio.t3series.fp.data.dto.PlanStatusDto;
import com.telnorio.t3series.fp.data.dto.PlanStepDto;
import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.dto.ProdtnLimitDto;
import com.telnorio.t3series.fp.data.dto.ProdtnSeqMapDto;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.ResrcDowntimeDto;
import com.telnorio.t3series.fp.data.dto.ResrcSelectRuleDto;
import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.data.dto.ResrcVirtlCntDto;
import com.telnorio.t3series.fp.data.dto.RouteContainerUseDto;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.dto.RouteSyncDto;
import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.dto.SimulOptionDto;
import com.telnorio.t3series.fp.data.dto.SiteDto;
import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.dto.StockInputPlanDto;
import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.data.dto.StorageDto;
import com.telnorio.t3series.fp.data.dto.StorageInvAssignDto;
import com.telnorio.t3series.fp.data.dto.StorageMixableItemDto;
import com.telnorio.t3series.fp.data.dto.TimeWindowDto;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.dto.VersionPlantDto;
import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.dto.WipContainerDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.dto.WipInvDto;
import com.telnorio.t3series.fp.data.dto.WipRelationDto;
import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.dto.WoAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.WoBomRoutingDto;
import com.telnorio.t3series.fp.data.dto.WoBorDto;
import com.telnorio.t3series.fp.data.dto.WoBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.WoBorPriorityDto;
import com.telnorio.t3series.fp.data.dto.WoInterBorTimeDto;
import com.telnorio.t3series.fp.data.dto.WoInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.WoOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.dto.WoProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.WoResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.WoRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.WoRouteGrpDto;
import com.telnorio.t3series.fp.data.dto.WoRoutePstDto;
import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.dto.WoStockPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.data.dto.WoTerminalInvDto;
import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.util.SearchParameter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name registers this class as "fpDataApiService" rather than Spring's default
 * "dataApiService". Any bean that looks it up or qualifies an injection point by name must use
 * this exact string, and renaming it breaks those lookups.
 */
@Service("fpDataApiService")
public class DataApiService {

    /**
     * Each service reference is final and assigned once in the constructor, and the class has no
     * other fields. What any method returns, and any side effect it has, therefore comes entirely
     * from the service it forwards to.
     */
    private final ComnCodeService comnCodeService;
    private final SettingService settingService;
    private final OrganizationService organizationService;
    private final ActualService actualService;
    private final BomService bomService;
    private final BorService borService;
    private final BodService bodService;
    private final CalendarService calendarService;
    private final DemandService demandService;
    private final ItemService itemService;
    private final PlanningService planningService;
    private final ResourceService resourceService;
    private final RouteService routeService;
    /**
     * Backs the result section. Besides the usual get and persist pairs, it offers bulk
     * delete-by-scope-and-version methods that this class calls directly instead of passing a list
     * with the delete flag.
     */
    private final ResultService resultService;
    private final WorkOrderService workOrderService;

    // 코드 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<ComnCodeDto> getComnCodes(String codeGroupCd) {
        // Code lists are read by their group code alone, with no plan scope and no
        // SearchParameter. They are the one reader in the class that bypasses the builder
        // entirely.
        return comnCodeService.getCodes(codeGroupCd);
    }
    public boolean saveComnCodes(List<ComnCodeDto> dtos) {
        // Codes are saved and deleted through two separate methods on the code service rather than
        // one persist method with a flag. Changing the save path here does not change the delete
        // path.
        return comnCodeService.saveCodes(dtos);
    }
    public boolean deleteComnCodes(List<ComnCodeDto> dtos) {
        return comnCodeService.deleteCodes(dtos);
    }

    // 조직 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<CorporationDto> getCorporations(String planScope) {
        // Passes an empty string as the name filter and delegates to the two-argument form, which
        // is the only one that builds the query.
        return getCorporations(planScope, "");
    }
    public List<CorporationDto> getCorporations(String planScope, String corporationCdOrNm) {
        // The corporation filter goes into param1. OrganizationService reads criteria by slot, so
        // the slot number, not the argument name, is what must match the service when this mapping
        // changes.
        return organizationService.getCorporations(SearchParameter.builder()
                .planScope(planScope)
                .param1(corporationCdOrNm)
                .build());
    }
    public boolean saveCorporations(List<CorporationDto> dtos) {
        // Passing false selects the save branch of persistCorporations, and deleteCorporations
        // below passes true to the same method. The two calls differ only in this argument, so
        // anything persistCorporations does to the list applies to both.
        return organizationService.persistCorporations(dtos, false);
    }
    public boolean deleteCorporations(List<CorporationDto> dtos) {
        // The true flag turns the same persist call into a delete of exactly the rows in the given
        // list. Only rows the caller already holds are affected.
        return organizationService.persistCorporations(dtos, true);
    }

    public List<SiteDto> getSites(String planScope) {
        // Fills both the site and corporation filters with empty strings and hands off to the
        // three-argument form.
        return getSites(planScope, "", "");
    }
    public List<SiteDto> getSites(String planScope, String siteCdOrNm, String corporationCdOrNm) {
        // Slots run from the narrowest level outward: param1 site, param2 corporation. getPlants
        // and getStages below extend this layout one level deeper each, so the corporation filter
        // moves to a higher slot number at every level.
        return organizationService.getSites(SearchParameter.builder()
                .planScope(planScope)
                .param1(siteCdOrNm)
                .param2(corporationCdOrNm)
                .build());
    }
    public boolean saveSites(List<SiteDto> dtos) {
        return organizationService.persistSites(dtos, false);
    }
    public boolean deleteSites(List<SiteDto> dtos) {
        return organizationService.persistSites(dtos, true);
    }

    public List<PlantDto> getPlants(String planScope) {
        // Fills the plant, site and corporation filters with empty strings, keeping only the
        // scope.
        return getPlants(planScope, "", "", "");
    }
    public List<PlantDto> getPlants(String planScope, String plantCdOrNm, String siteCdOrNm, String corporationCdOrNm) {
        // param1 plant, param2 site, param3 corporation: the getSites layout shifted one slot to
        // make room for the plant.
        return organizationService.getPlants(SearchParameter.builder()
                .planScope(planScope)
                .param1(plantCdOrNm)
                .param2(siteCdOrNm)
                .param3(corporationCdOrNm)
                .build());
    }
    public boolean savePlants(List<PlantDto> dtos) {
        return organizationService.persistPlants(dtos, false);
    }
    public boolean deletePlants(List<PlantDto> dtos) {
        return organizationService.persistPlants(dtos, true);
    }

    public List<StageDto> getStages(String planScope) {
        // Passes four empty strings, one for each level of the hierarchy from stage to
        // corporation.
        return getStages(planScope, "", "", "", "");
    }
    public List<StageDto> getStages(String planScope,
                                    String stageCdOrNm,
                                    String plantCdOrNm,
                                    String siteCdOrNm,
                                    String corporationCdOrNm) {
        // The four hierarchy filters fill consecutive slots from stage (param1) down to
        // corporation (param4). A caller may narrow by any mix of levels because each level has
        // its own slot.
        return organizationService.getStages(SearchParameter.builder()
                .planScope(planScope)
                .param1(stageCdOrNm)
                .param2(plantCdOrNm)
                .param3(siteCdOrNm)
                .param4(corporationCdOrNm)
                .build());
    }
    public boolean saveStages(List<StageDto> dtos) {
        // Save and delete of stages share persistStages and differ only in this flag.
        return organizationService.persistStages(dtos, false);
    }
    public boolean deleteStages(List<StageDto> dtos) {
        return organizationService.persistStages(dtos, true);
    }

    // 달력 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public PeriodDto getPeriod(String planScope, String periodCd) {
        // Returns the first row from getPeriods for the code, or null when the service returns
        // null or an empty list. A two-row result yields the first row in the service's order and
        // an empty result yields null, so callers must null-check.
        List<PeriodDto> dtos = getPeriods(planScope, periodCd);
        if(dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<PeriodDto> getPeriods(String planScope) {
        // Delegates with an empty period code. The single-row getPeriod above goes through the
        // two-argument form directly, not through this one.
        return getPeriods(planScope, "");
    }
    public List<PeriodDto> getPeriods(String planScope, String periodCd) {
        // The period code sits in param1. getCalendarDetails puts its period filter in param2
        // because the calendar takes param1 there.
        return calendarService.getPeriods(SearchParameter.builder()
                .planScope(planScope)
                .param1(periodCd)
                .build());
    }
    public boolean savePeriods(List<PeriodDto> dtos) {
        return calendarService.persistPeriods(dtos, false);
    }
    public boolean deletePeriods(List<PeriodDto> dtos) {
        return calendarService.persistPeriods(dtos, true);
    }

    /**
     * Uses the same first-or-null pattern as getPeriod, but the filter is a code-or-name value.
     * Several masters may come back, and only the first in the service's order is returned.
     */
    public CalendarMstDto getCalendarMaster(String planScope, String calendarCdOrNm) {
        List<CalendarMstDto> dtos = getCalendarMasters(planScope, calendarCdOrNm);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<CalendarMstDto> getCalendarMasters(String planScope) {
        // Passes an empty calendar filter to the two-argument form.
        return getCalendarMasters(planScope, "");
    }
    public List<CalendarMstDto> getCalendarMasters(String planScope, String calendarCdOrNm) {
        // The single calendar filter occupies param1. The detail reader below reuses param1 for
        // the same value, so masters and details can be narrowed with one argument.
        return calendarService.getCalendarMasters(SearchParameter.builder()
                .planScope(planScope)
                .param1(calendarCdOrNm)
                .build());
    }
    public boolean saveCalendarMasters(List<CalendarMstDto> dtos) {
        // Masters and details have separate persist methods. Saving a master does not touch its
        // detail rows, and deleting one does not delete the other here.
        return calendarService.persistCalendarMasters(dtos, false);
    }
    public boolean deleteCalendarMasters(List<CalendarMstDto> dtos) {
        return calendarService.persistCalendarMasters(dtos, true);
    }

    /**
     * Narrows by both calendar and period before taking the first match. A null return means the
     * service found nothing or returned null for that pair.
     */
    public CalendarDtlDto getCalendarDetail(String planScope, String calendarCdOrNm, String periodCd) {
        List<CalendarDtlDto> dtos = getCalendarDetails(planScope, calendarCdOrNm, periodCd);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<CalendarDtlDto> getCalendarDetails(String planScope) {
        // Passes empty strings for both the calendar and period filters.
        return getCalendarDetails(planScope, "", "");
    }
    public List<CalendarDtlDto> getCalendarDetails(String planScope, String calendarCdOrNm) {
        // Keeps the calendar filter and passes an empty period, so it reaches the same
        // three-argument form as the other overloads.
        return getCalendarDetails(planScope, calendarCdOrNm, "");
    }
    public List<CalendarDtlDto> getCalendarDetails(String planScope, String calendarCdOrNm, String periodCd) {
        // param1 calendar, param2 period.
        return calendarService.getCalendarDetails(SearchParameter.builder()
                .planScope(planScope)
                .param1(calendarCdOrNm)
                .param2(periodCd)
                .build());
    }
    public boolean saveCalendarDetails(List<CalendarDtlDto> dtos) {
        return calendarService.persistCalendarDetails(dtos, false);
    }
    public boolean deleteCalendarDetails(List<CalendarDtlDto> dtos) {
        return calendarService.persistCalendarDetails(dtos, true);
    }

    // 품목 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<ItemParentGrpDto> getItemParentGroups(String planScope) {
        // Delegates with an empty parent-group filter.
        return getItemParentGroups(planScope, "");
    }
    public List<ItemParentGrpDto> getItemParentGroups(String planScope, String itemParentGrpCdOrNm) {
        // The parent group filter is param1. ItemService receives it as a code-or-name value, as
        // the argument name indicates.
        return itemService.getItemParentGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(itemParentGrpCdOrNm)
                .build());
    }
    public boolean saveItemParentGroups(List<ItemParentGrpDto> dtos) {
        return itemService.persistItemParentGroups(dtos, false);
    }
    public boolean deleteItemParentGroups(List<ItemParentGrpDto> dtos) {
        return itemService.persistItemParentGroups(dtos, true);
    }

    public List<ItemGrpDto> getItemGroups(String planScope) {
        // Delegates with an empty group filter to the two-argument form.
        return getItemGroups(planScope, "");
    }
    public List<ItemGrpDto> getItemGroups(String planScope, String itemGrpCdOrNm) {
        // Item groups use the same single-slot layout as parent groups: param1 carries the
        // code-or-name filter.
        return itemService.getItemGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(itemGrpCdOrNm)
                .build());
    }
    public boolean saveItemGroups(List<ItemGrpDto> dtos) {
        return itemService.persistItemGroups(dtos, false);
    }
    public boolean deleteItemGroups(List<ItemGrpDto> dtos) {
        return itemService.persistItemGroups(dtos, true);
    }

    /**
     * Returns the first row of getItems(planScope, itemCdOrNm), or null. That overload passes an
     * empty item class, so items of any class value are candidates and only the first one comes
     * back.
     */
    public ItemDto getItem(String planScope, String itemCdOrNm) {
        List<ItemDto> dtos = getItems(planScope, itemCdOrNm);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<ItemDto> getItems() {
        // The only reader in this class that takes no plan scope from the caller. It passes an
        // empty string for the scope as well as for the item filter and the class.
        return getItems("", "");
    }
    public List<ItemDto> getItems(String planScope) {
        // Passes an empty item filter and then, through the next overload, an empty class.
        return getItems(planScope, "");
    }
    public List<ItemDto> getItems(String planScope, String itemCdOrNm) {
        // Passes an empty item class code to the three-argument form.
        return getItems(planScope, itemCdOrNm, "");
    }
    public List<ItemDto> getProducts(String planScope, String itemCdOrNm) {
        // Runs the same query as getItems but fixes the class code slot (param2) to "P". It
        // differs from the general overload only in that slot.
        return getItems(planScope, itemCdOrNm, "P");
    }
    public List<ItemDto> getItems(String planScope, String itemCdOrNm, String itemClassCd) {
        // param1 item code or name, param2 item class code. getProducts depends on the class being
        // in param2.
        return itemService.getItems(SearchParameter.builder()
                .planScope(planScope)
                .param1(itemCdOrNm)
                .param2(itemClassCd)
                .build());
    }
    public boolean saveItems(List<ItemDto> dtos) {
        // Items and inventories have separate persist methods, so saving an item here writes no
        // inventory rows.
        return itemService.persistItems(dtos, false);
    }
    public boolean deleteItems(List<ItemDto> dtos) {
        return itemService.persistItems(dtos, true);
    }

    public InventoryDto getInventory(String planScope, String inventoryCd) {
        // Reads one inventory by the code in param1. Unlike getItem, ItemService returns a single
        // InventoryDto itself rather than this class taking the first of a list.
        return itemService.getInventory(SearchParameter.builder()
                .planScope(planScope)
                .param1(inventoryCd)
                .build());
    }
    /**
     * Looks up by stage in param2 and item in param3 and never calls param1 on the builder. The
     * two getInventory overloads reach the same service method and are told apart only by which
     * slots carry values.
     */
    public InventoryDto getInventory(String planScope, String stageCd, String itemCd) {
        return itemService.getInventory(SearchParameter.builder()
                .planScope(planScope)
                .param2(stageCd)
                .param3(itemCd)
                .build());
    }
    public List<InventoryDto> getInventories(String planScope) {
        // Delegates with an empty inventory filter.
        return getInventories(planScope, "");
    }
    public List<InventoryDto> getInventories(String planScope, String inventoryCdOrNm) {
        // Here param1 is a code-or-name filter for a list, while the single-row getInventory sends
        // an inventory code in the same slot.
        return itemService.getInventories(SearchParameter.builder()
                .planScope(planScope)
                .param1(inventoryCdOrNm)
                .build());
    }
    public boolean saveInventories(List<InventoryDto> dtos) {
        return itemService.persistInventories(dtos, false);
    }
    public boolean deleteInventories(List<InventoryDto> dtos) {
        return itemService.persistInventories(dtos, true);
    }

    public List<StorageDto> getStorages(String planScope) {
        return getStorages(planScope, "");
    }
    public List<StorageDto> getStorages(String planScope, String storageCdOrNm) {
        return itemService.getStorages(SearchParameter.builder()
                .planScope(planScope)
                .param1(storageCdOrNm)
                .build());
    }
    public boolean saveStorages(List<StorageDto> dtos) {
        return itemService.persistStorages(dtos, false);
    }
    public boolean deleteStorages(List<StorageDto> dtos) {
        return itemService.persistStorages(dtos, true);
    }
    
    public List<StorageInvAssignDto> getStorageInvAssigns(String planScope) {
        // Passes empty storage and inventory filters.
        return getStorageInvAssigns(planScope, "", "");
    }
    public List<StorageInvAssignDto> getStorageInvAssigns(String planScope, String storageCd, String inventoryCd) {
        // param1 storage, param2 inventory. Either can narrow the list of assignments alone.
        return itemService.getStorageInvAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(storageCd)
                .param2(inventoryCd)
                .build());
    }
    public boolean saveStorageInvAssigns(List<StorageInvAssignDto> dtos) {
        return itemService.persistStorageInvAssigns(dtos, false);
    }
    public boolean deleteStorageInvAssigns(List<StorageInvAssignDto> dtos) {
        return itemService.persistStorageInvAssigns(dtos, true);
    }

    public List<StorageMixableItemDto> getStorageMixableItems(String planScope) {
        // Passes empty strings for storage, inventory and mixable inventory.
        return getStorageMixableItems(planScope, "", "", "");
    }
    public List<StorageMixableItemDto> getStorageMixableItems(String planScope, String storageCd, String inventoryCd, String mixableInventoryCd) {
        // param2 holds the base inventory and param3 the inventory that may be mixed with it in
        // the storage from param1. Swapping the two inventory arguments asks for the reverse
        // pairing.
        return itemService.getStorageMixableItems(SearchParameter.builder()
                .planScope(planScope)
                .param1(storageCd)
                .param2(inventoryCd)
                .param3(mixableInventoryCd)
                .build());
    }
    public boolean saveStorageMixableItems(List<StorageMixableItemDto> dtos) {
        return itemService.persistStorageMixableItems(dtos, false);
    }
    public boolean deleteStorageMixableItems(List<StorageMixableItemDto> dtos) {
        return itemService.persistStorageMixableItems(dtos, true);
    }

    // 라우트 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public RouteGrpDto getRouteGroup(String planScope, String routeGrpCdOrNm) {
        // Returns the first route group matching the code or name, or null. It goes through the
        // two-argument overload, so no resource filter is applied.
        List<RouteGrpDto> dtos = getRouteGroups(planScope, routeGrpCdOrNm);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }
        return null;
    }
    public List<RouteGrpDto> getRouteGroups(String planScope) {
        // Passes empty group and resource filters.
        return getRouteGroups(planScope, "", "");
    }
    public List<RouteGrpDto> getRouteGroups(String planScope, String routeGrpCdOrNm) {
        // Keeps the group filter and passes an empty resource filter.
        return getRouteGroups(planScope, routeGrpCdOrNm, "");
    }
    public List<RouteGrpDto> getRouteGroups(String planScope, String routeGrpCdOrNm, String resourceCdOrNm) {
        // param2 carries a resource filter, so route groups can be searched through a resource
        // code or name as well as their own code.
        return routeService.getRouteGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeGrpCdOrNm)
                .param2(resourceCdOrNm)
                .build());
    }
    public boolean saveRouteGroups(List<RouteGrpDto> dtos) {
        return routeService.persistRouteGroups(dtos, false);
    }
    public boolean deleteRouteGroups(List<RouteGrpDto> dtos) {
        return routeService.persistRouteGroups(dtos, true);
    }

    /**
     * Reads one route by code in param1, returned directly by RouteService rather than picked from
     * a list here.
     */
    public RouteDto getRoute(String planScope, String routeCd) {
        return routeService.getRoute(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCd)
                .build());
    }
    public List<RouteDto> getRoutes(String planScope) {
        // Passes empty route and route-group filters.
        return getRoutes(planScope, "", "");
    }
    public List<RouteDto> getRoutes(String planScope, String routeCdOrNm) {
        // Passes an empty route-group filter to the three-argument form.
        return getRoutes(planScope, routeCdOrNm, "");
    }
    public List<RouteDto> getRoutes(String planScope, String routeCdOrNm, String routeGrpCdOrNm) {
        // param1 route, param2 route group. The group filter lets callers list every route in one
        // group without naming a route.
        return routeService.getRoutes(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCdOrNm)
                .param2(routeGrpCdOrNm)
                .build());
    }
    public boolean saveRoutes(List<RouteDto> dtos) {
        return routeService.persistRoutes(dtos, false);
    }
    public boolean deleteRoutes(List<RouteDto> dtos) {
        return routeService.persistRoutes(dtos, true);
    }

    public List<RouteTimeConstsDto> getRouteTimeConstraints(String planScope) {
        return getRouteTimeConstraints(planScope, "");
    }
    public List<RouteTimeConstsDto> getRouteTimeConstraints(String planScope, String routeCd) {
        // Time constraints are filtered by route code in param1 only.
        return routeService.getRouteTimeConstraints(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCd)
                .build());
    }
    public boolean saveRouteTimeConstraints(List<RouteTimeConstsDto> dtos) {
        return routeService.persistRouteTimeConstraints(dtos, false);
    }
    public boolean deleteRouteTimeConstraints(List<RouteTimeConstsDto> dtos) {
        return routeService.persistRouteTimeConstraints(dtos, true);
    }
    
    public List<RouteSyncDto> getRouteSyncs(String planScope) {
        // Passes four empty filters, one for each side of the sync pair.
        return getRouteSyncs(planScope, "", "", "", "");
    }
    public List<RouteSyncDto> getRouteSyncs(String planScope, String prevInventoryCd, String nextInventoryCd, String prevRouteCd, String nextRouteCd) {
        // Four filters in order: previous inventory, next inventory, previous route, next route.
        // The inventories come before the routes, unlike getTimeWindows, which holds routes only.
        return routeService.getRouteSyncs(SearchParameter.builder()
                .planScope(planScope)
                .param1(prevInventoryCd)
                .param2(nextInventoryCd)
                .param3(prevRouteCd)
                .param4(nextRouteCd)
                .build());
    }
    public boolean saveRouteSyncs(List<RouteSyncDto> dtos) {
        return routeService.persistRouteSyncs(dtos, false);
    }
    public boolean deleteRouteSyncs(List<RouteSyncDto> dtos) {
        return routeService.persistRouteSyncs(dtos, true);
    }

    public List<TimeWindowDto> getTimeWindows(String planScope) {
        // Passes empty previous, next and neck route filters.
        return getTimeWindows(planScope, "", "", "");
    }
    public List<TimeWindowDto> getTimeWindows(String planScope, String prevRouteCd, String nextRouteCd, String neckRouteCd) {
        // param3 holds the neck route, after the previous and next routes in param1 and param2.
        return routeService.getTimeWindows(SearchParameter.builder()
                .planScope(planScope)
                .param1(prevRouteCd)
                .param2(nextRouteCd)
                .param3(neckRouteCd)
                .build());
    }
    public boolean saveTimeWindows(List<TimeWindowDto> dtos) {
        return routeService.persistTimeWindows(dtos, false);
    }
    public boolean deleteTimeWindows(List<TimeWindowDto> dtos) {
        return routeService.persistTimeWindows(dtos, true);
    }

    public List<MovableRouteDto> getMovableRoutes(String planScope) {
        // Passes empty previous and next route filters.
        return getMovableRoutes(planScope, "", "");
    }
    public List<MovableRouteDto> getMovableRoutes(String planScope, String prevRouteCd, String nextRouteCd) {
        // param1 previous route, param2 next route.
        return routeService.getMovableRoutes(SearchParameter.builder()
                .planScope(planScope)
                .param1(prevRouteCd)
                .param2(nextRouteCd)
                .build());
    }
    public boolean saveMovableRoutes(List<MovableRouteDto> dtos) {
        return routeService.persistMovableRoutes(dtos, false);
    }
    public boolean deleteMovableRoutes(List<MovableRouteDto> dtos) {
        return routeService.persistMovableRoutes(dtos, true);
    }

    public List<ContainerDto> getContainers(String planScope) {
        // Delegates with an empty container filter.
        return getContainers(planScope, "");
    }
    public List<ContainerDto> getContainers(String planScope, String containerCdOrNm) {
        // The container code or name occupies param1.
        return routeService.getContainers(SearchParameter.builder()
                .planScope(planScope)
                .param1(containerCdOrNm)
                .build());
    }
    public boolean saveContainers(List<ContainerDto> dtos) {
        return routeService.persistContainers(dtos, false);
    }
    public boolean deleteContainers(List<ContainerDto> dtos) {
        return routeService.persistContainers(dtos, true);
    }

    public List<RouteContainerUseDto> getRouteContainerUses(String planScope) {
        // Passes empty container, previous route and next route filters.
        return getRouteContainerUses(planScope, "", "", "");
    }
    public List<RouteContainerUseDto> getRouteContainerUses(String planScope, String containerCd, String prevRouteCd, String nextRouteCd) {
        // param1 container, then the previous and next routes. getWipContainers puts a WIP id
        // first and shifts these three filters up one slot.
        return routeService.getRouteContainerUses(SearchParameter.builder()
                .planScope(planScope)
                .param1(containerCd)
                .param2(prevRouteCd)
                .param3(nextRouteCd)
                .build());
    }
    public boolean saveRouteContainerUses(List<RouteContainerUseDto> dtos) {
        return routeService.persistRouteContainerUses(dtos, false);
    }
    public boolean deleteRouteContainerUses(List<RouteContainerUseDto> dtos) {
        return routeService.persistRouteContainerUses(dtos, true);
    }


    // 자재 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public BomRoutingDto getBomRouting(String planScope, String routeCd, String inventoryCd, String bomTpCd) {
        // Passes null, not an empty string, for the item code, then returns the first match or
        // null. Route, inventory and BOM type are the filters this single-row reader narrows by.
        List<BomRoutingDto> dtos = getBomRoutings(planScope, routeCd, inventoryCd, null, bomTpCd);
        if(dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<BomRoutingDto> getBomRoutings(String planScope) {
        // Passes four empty strings, so the item slot gets an empty string here, unlike the null
        // that getBomRouting sends.
        return getBomRoutings(planScope, "", "", "", "");
    }
    public List<BomRoutingDto> getBomRoutings(String planScope, String routeCd) {
        // Narrows by route only. Inventory, item and BOM type are passed as empty strings.
        return getBomRoutings(planScope, routeCd, "", "", "");
    }
    public List<BomRoutingDto> getProducingBomRoutings(String planScope, String routeCd) {
        // Fixes the BOM type slot (param4) to "P", with the route as the only other filter.
        return getBomRoutings(planScope, routeCd, "", "", "P");
    }
    public List<BomRoutingDto> getBomRoutings(String planScope, String routeCd,
                                              String inventoryCd, String itemCd, String bomTpCd) {
        // param1 route, param2 inventory, param3 item, param4 BOM type. getBomRouting and
        // getProducingBomRoutings depend on this order.
        return bomService.getBomRoutings(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCd)
                .param2(inventoryCd)
                .param3(itemCd)
                .param4(bomTpCd)
                .build());
    }
    public boolean saveBomRoutings(List<BomRoutingDto> dtos) {
        // BOM routings, by-products, alternative groups and sequence maps each have their own
        // persist method in BomService. Saving one kind writes none of the others.
        return bomService.persistBomRoutings(dtos, false);
    }
    public boolean deleteBomRoutings(List<BomRoutingDto> dtos) {
        return bomService.persistBomRoutings(dtos, true);
    }

    public List<ByProductDto> getByProducts(String planScope) {
        // Passes empty route, inventory and grade filters.
        return getByProducts(planScope, "", "", "");
    }
    public List<ByProductDto> getByProducts(String planScope, String routeCd, String inventoryCd, String grade) {
        // param3 carries a grade filter alongside the route and inventory in param1 and param2.
        return bomService.getByProducts(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCd)
                .param2(inventoryCd)
                .param3(grade)
                .build());
    }
    public boolean saveByProducts(List<ByProductDto> dtos) {
        return bomService.persistByProducts(dtos, false);
    }
    public boolean deleteByProducts(List<ByProductDto> dtos) {
        return bomService.persistByProducts(dtos, true);
    }
    
    public List<AltMatGrpDto> getAlterMaterialGroups(String planScope) {
        // Passes four empty filters to the full form.
        return getAlterMaterialGroups(planScope, "", "", "", "");
    }
    public List<AltMatGrpDto> getAlterMaterialGroups(String planScope, String inventoryCd, String routeCd, String matInventoryGrpCd, String inputInventoryGrpCd) {
        // param1 inventory, param2 route, param3 material group, param4 input group. Inventory
        // comes before route here, the reverse of getBomRoutings.
        return bomService.getAlterMaterialGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(inventoryCd)
                .param2(routeCd)
                .param3(matInventoryGrpCd)
                .param4(inputInventoryGrpCd)
                .build());
    }
    public boolean saveAlterMaterialGroups(List<AltMatGrpDto> dtos) {
        return bomService.persistAlterMaterialGroups(dtos, false);
    }
    public boolean deleteAlterMaterialGroups(List<AltMatGrpDto> dtos) {
        return bomService.persistAlterMaterialGroups(dtos, true);
    }
    
    public List<ProdtnSeqMapDto> getProductionSequenceMaps(String planScope) {
        // Passes empty resource and inventory-pair filters.
        return getProductionSequenceMaps(planScope, "", "", "");
    }
    public List<ProdtnSeqMapDto> getProductionSequenceMaps(String planScope, String resourceCd, String prevInventoryCd, String nextInventoryCd) {
        // param1 resource, param2 previous inventory, param3 next inventory. The sequence map is
        // keyed on a resource and an ordered inventory pair.
        return bomService.getProductionSequenceMaps(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCd)
                .param2(prevInventoryCd)
                .param3(nextInventoryCd)
                .build());
    }
    public boolean saveProductionSequenceMaps(List<ProdtnSeqMapDto> dtos) {
        return bomService.persistProductionSequenceMaps(dtos, false);
    }
    public boolean deleteProductionSequenceMaps(List<ProdtnSeqMapDto> dtos) {
        return bomService.persistProductionSequenceMaps(dtos, true);
    }

    // 이송 계획 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<BodDto> getBods(String planScope) {
        // Passes empty BOD code, origin route and destination route filters.
        return getBods(planScope, "", "", "");
    }
    public List<BodDto> getBods(String planScope, String bodCd, String fromRouteCd, String toRouteCd) {
        // param1 BOD code, param2 from-route, param3 to-route.
        return bodService.getBods(SearchParameter.builder()
                .planScope(planScope)
                .param1(bodCd)
                .param2(fromRouteCd)
                .param3(toRouteCd)
                .build());
    }
    public boolean saveBods(List<BodDto> dtos) {
        return bodService.persistBods(dtos, false);
    }
    public boolean deleteBods(List<BodDto> dtos) {
        return bodService.persistBods(dtos, true);
    }

    public List<DeliveryPatternDto> getDeliveryPatterns(String planScope) {
        // Delegates with an empty BOD code.
        return getDeliveryPatterns(planScope, "");
    }
    public List<DeliveryPatternDto> getDeliveryPatterns(String planScope, String bodCd) {
        // Delivery patterns are filtered only by the BOD code in param1.
        return bodService.getDeliveryPatterns(SearchParameter.builder()
                .planScope(planScope)
                .param1(bodCd)
                .build());
    }
    public boolean saveDeliveryPatterns(List<DeliveryPatternDto> dtos) {
        return bodService.persistDeliveryPatterns(dtos, false);
    }
    public boolean deleteDeliveryPatterns(List<DeliveryPatternDto> dtos) {
        return bodService.persistDeliveryPatterns(dtos, true);
    }

    public List<BodCalendarDto> getBodCalendars(String planScope) {
        // Passes empty BOD and period filters.
        return getBodCalendars(planScope, "", "");
    }
    public List<BodCalendarDto> getBodCalendars(String planScope, String bodCd, String periodCd) {
        // param1 BOD code, param2 period. The period slot matches the one in getCalendarDetails.
        return bodService.getBodCalendars(SearchParameter.builder()
                .planScope(planScope)
                .param1(bodCd)
                .param2(periodCd)
                .build());
    }
    public boolean saveBodCalendars(List<BodCalendarDto> dtos) {
        return bodService.persistBodCalendars(dtos, false);
    }
    public boolean deleteBodCalendars(List<BodCalendarDto> dtos) {
        return bodService.persistBodCalendars(dtos, true);
    }

    // 자원 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public ResourceDto getResource(String planScope, String resourceCd) {
        // Reads one resource by the code in param1, returned as a single object by
        // ResourceService.
        return resourceService.getResource(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCd)
                .build());
    }
    public List<ResourceDto> getResources(String planScope) {
        // Passes an empty name filter and, through the next overload, a null tool flag.
        return getResources(planScope, "");
    }
    public List<ResourceDto> getResources(String planScope, String resourceCdOrNm) {
        // Passes null for the Boolean tool flag, a third state beside true and false for the
        // service to interpret.
        return getResources(planScope, resourceCdOrNm, null);
    }
    public List<ResourceDto> getResources(String planScope, Boolean isTool) {
        // Filters by the tool flag alone. getResources(scope, null) does not compile, because the
        // literal null fits both this Boolean overload and the String overload above, so a caller
        // passing null must cast.
        return getResources(planScope, "", isTool);
    }
    public List<ResourceDto> getResources(String planScope, String resourceCdOrNm, Boolean isTool) {
        // param1 resource code or name, param2 Boolean tool flag. The builder's slots accept
        // non-string values here.
        return resourceService.getResources(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCdOrNm)
                .param2(isTool)
                .build());
    }
    public boolean saveResources(List<ResourceDto> dtos) {
        return resourceService.persistResources(dtos, false);
    }
    public boolean deleteResources(List<ResourceDto> dtos) {
        return resourceService.persistResources(dtos, true);
    }

    public List<ProdtnLimitDto> getProductionLimits(String planScope) {
        // Passes empty limit code, period and resource filters.
        return getProductionLimits(planScope, "", "", "");
    }
    public List<ProdtnLimitDto> getProductionLimits(String planScope, String prodtnLimitCd, String periodCd, String resourceCd) {
        // param1 production limit code, param2 period, param3 resource.
        return resourceService.getProductionLimits(SearchParameter.builder()
                .planScope(planScope)
                .param1(prodtnLimitCd)
                .param2(periodCd)
                .param3(resourceCd)
                .build());
    }
    public boolean saveProductionLimits(List<ProdtnLimitDto> dtos) {
        return resourceService.persistProductionLimits(dtos, false);
    }
    public boolean deleteProductionLimits(List<ProdtnLimitDto> dtos) {
        return resourceService.persistProductionLimits(dtos, true);
    }

    public List<ResrcVirtlCntDto> getResourceVirtualCounts(String planScope) {
        // Passes empty resource and period filters.
        return getResourceVirtualCounts(planScope, "", "");
    }
    public List<ResrcVirtlCntDto> getResourceVirtualCounts(String planScope, String resourceCd, String periodCd) {
        // param1 resource, param2 period. Virtual counts are read per resource and period pair.
        return resourceService.getResourceVirtualCounts(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCd)
                .param2(periodCd)
                .build());
    }
    public boolean saveResourceVirtualCounts(List<ResrcVirtlCntDto> dtos) {
        return resourceService.persistResourceVirtualCounts(dtos, false);
    }
    public boolean deleteResourceVirtualCounts(List<ResrcVirtlCntDto> dtos) {
        return resourceService.persistResourceVirtualCounts(dtos, true);
    }

    public List<ResrcSelectRuleDto> getResourceSelectRules(String planScope) {
        // Passes empty resource and rule filters.
        return getResourceSelectRules(planScope, "", "");
    }
    public List<ResrcSelectRuleDto> getResourceSelectRules(String planScope, String resourceCd, String selectRuleCd) {
        // param1 resource, param2 select rule code.
        return resourceService.getResourceSelectRules(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCd)
                .param2(selectRuleCd)
                .build());
    }
    public boolean saveResourceSelectRules(List<ResrcSelectRuleDto> dtos) {
        return resourceService.persistResourceSelectRules(dtos, false);
    }
    public boolean deleteResourceSelectRules(List<ResrcSelectRuleDto> dtos) {
        return resourceService.persistResourceSelectRules(dtos, true);
    }

    public List<ResourceCalendarDto> getResourceCalendars(String planScope) {
        // Passes empty strings for both resource filters and null for both timestamps.
        return getResourceCalendars(planScope, "", "", null, null);
    }
    public List<ResourceCalendarDto> getResourceCalendars(String planScope, String resourceCd) {
        // Puts the resource code in param2, not param1, and leaves the code-or-name slot empty.
        // This overload therefore searches by the separate resource-code slot.
        return getResourceCalendars(planScope, "", resourceCd, null, null);
    }
    public List<ResourceCalendarDto> getResourceCalendars(String planScope, String resourceCdOrNm, String resourceCd,
                                                          LocalDateTime startTs, LocalDateTime endTs) {
        // param1 resource code or name, param2 resource code, param3 and param4 the start and end
        // timestamps as LocalDateTime values. Either bound may be null, as the shorter overloads
        // show.
        return resourceService.getResourceCalendars(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCdOrNm)
                .param2(resourceCd)
                .param3(startTs)
                .param4(endTs)
                .build());
    }
    public boolean saveResourceCalendars(List<ResourceCalendarDto> dtos) {
        return resourceService.persistResourceCalendars(dtos, false);
    }
    public boolean deleteResourceCalendars(List<ResourceCalendarDto> dtos) {
        return resourceService.persistResourceCalendars(dtos, true);
    }

    // BOR 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<BorDto> getBors(String planScope) {
        // Passes empty strings for the route, resource, inventory and item filters.
        return getBors(planScope, "", "", "", "");
    }
    public List<BorDto> getBorsByInventoryCd(String planScope, String inventoryCd) {
        // Sets only the inventory slot (param3); the route, resource and item slots stay empty.
        return getBors(planScope, "", "", inventoryCd, "");
    }
    public List<BorDto> getBorsByRouteCd(String planScope, String routeCdOrNm) {
        // Sets only the route slot (param1).
        return getBors(planScope, routeCdOrNm, "", "", "");
    }
    public List<BorDto> getBorsByResourceCd(String planScope, String resourceCdOrNm) {
        // Sets only the resource slot (param2).
        return getBors(planScope, "", resourceCdOrNm, "", "");
    }
    public List<BorDto> getBors(String planScope,
                                String routeCdOrNm, String resourceCdOrNm,
                                String itemCdOrNm) {
        // Takes the item as its fourth argument but sends it to param4, with an empty inventory in
        // param3. The argument order therefore differs from the five-argument form, and a caller
        // switching between them must move the item argument.
        return getBors(planScope, routeCdOrNm, resourceCdOrNm, "", itemCdOrNm);
    }
    public List<BorDto> getBors(String planScope,
                                String routeCdOrNm, String resourceCdOrNm,
                                String inventoryCd, String itemCdOrNm) {
        // param1 route, param2 resource, param3 inventory, param4 item. The four narrower readers
        // above rely on this order.
        return borService.getBors(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCdOrNm)
                .param2(resourceCdOrNm)
                .param3(inventoryCd)
                .param4(itemCdOrNm)
                .build());
    }
    public boolean saveBors(List<BorDto> dtos) {
        // BORs, BOR set masters, details and tools each have separate persist methods. Saving a
        // master does not write its details or tools.
        return borService.persistBors(dtos, false);
    }
    public boolean deleteBors(List<BorDto> dtos) {
        return borService.persistBors(dtos, true);
    }

    public List<BorSetMstDto> getBorSetMasters(String planScope) {
        // Delegates with an empty set code.
        return getBorSetMasters(planScope, "");
    }
    public List<BorSetMstDto> getBorSetMasters(String planScope, String borSetCd) {
        // BOR set masters are filtered by set code in param1.
        return borService.getBorSetMasters(SearchParameter.builder()
                .planScope(planScope)
                .param1(borSetCd)
                .build());
    }
    public boolean saveBorSetMasters(List<BorSetMstDto> dtos) {
        return borService.persistBorSetMasters(dtos, false);
    }
    public boolean deleteBorSetMasters(List<BorSetMstDto> dtos) {
        return borService.persistBorSetMasters(dtos, true);
    }

    public List<BorSetDtlDto> getBorSetDetails(String planScope) {
        // Delegates with an empty route filter.
        return getBorSetDetails(planScope, "");
    }
    public List<BorSetDtlDto> getBorSetDetails(String planScope, String routeCdOrNm) {
        // Keeps the route filter and passes an empty resource filter.
        return getBorSetDetails(planScope, routeCdOrNm, "");
    }
    public List<BorSetDtlDto> getBorSetDetails(String planScope, String routeCdOrNm, String resourceCdOrNm) {
        // Fills the inventory and item filters with empty strings. Each shorter getBorSetDetails
        // adds one trailing empty value and calls the next longer form until the five-argument
        // version.
        return getBorSetDetails(planScope, routeCdOrNm, resourceCdOrNm, "", "");
    }
    public List<BorSetDtlDto> getBorSetDetails(String planScope,
                                               String routeCdOrNm, String resourceCdOrNm, 
                                               String inventoryCd, String itemCdOrNm) {
        // Uses the getBors slot layout (route, resource, inventory, item), so the same four
        // filters narrow set details and plain BORs alike.
        return borService.getBorSetDetails(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCdOrNm)
                .param2(resourceCdOrNm)
                .param3(inventoryCd)
                .param4(itemCdOrNm)
                .build());
    }
    public boolean saveBorSetDetails(List<BorSetDtlDto> dtos) {
        return borService.persistBorSetDetails(dtos, false);
    }
    public boolean deleteBorSetDetails(List<BorSetDtlDto> dtos) {
        return borService.persistBorSetDetails(dtos, true);
    }

    public List<BorSetToolDto> getBorSetTools(String planScope) {
        // Delegates with an empty tool resource code.
        return getBorSetTools(planScope, "");
    }
    public List<BorSetToolDto> getBorSetTools(String planScope, String toolResourceCd) {
        // Set tools are filtered by the tool's resource code in param1.
        return borService.getBorSetTools(SearchParameter.builder()
                .planScope(planScope)
                .param1(toolResourceCd)
                .build());
    }
    public boolean saveBorSetTools(List<BorSetToolDto> dtos) {
        return borService.persistBorSetTools(dtos, false);
    }
    public boolean deleteBorSetTools(List<BorSetToolDto> dtos) {
        return borService.persistBorSetTools(dtos, true);
    }

    public List<ToolSupplyDto> getToolSupplies(String planScope) {
        // Delegates with an empty resource filter.
        return getToolSupplies(planScope, "");
    }
    public List<ToolSupplyDto> getToolSupplies(String planScope, String resourceCdOrNm) {
        // Tool supplies are filtered by resource code or name in param1.
        return borService.getToolSupplies(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCdOrNm)
                .build());
    }
    public boolean saveToolSupplies(List<ToolSupplyDto> dtos) {
        return borService.persistToolSupplies(dtos, false);
    }
    public boolean deleteToolSupplies(List<ToolSupplyDto> dtos) {
        return borService.persistToolSupplies(dtos, true);
    }

    public List<BundleDto> getBundles(String planScope) {
        // Delegates with an empty bundle code.
        return getBundles(planScope, "");
    }
    public List<BundleDto> getBundles(String planScope, String bundleCd) {
        // Bundles are filtered by bundle code in param1.
        return borService.getBundles(SearchParameter.builder()
                .planScope(planScope)
                .param1(bundleCd)
                .build());
    }
    public boolean saveBundles(List<BundleDto> dtos) {
        return borService.persistBundles(dtos, false);
    }
    public boolean deleteBundles(List<BundleDto> dtos) {
        return borService.persistBundles(dtos, true);
    }

    public List<BundleBorDto> getBundleBors(String planScope) {
        // Passes empty bundle, route and resource filters.
        return getBundleBors(planScope, "", "", "");
    }
    public List<BundleBorDto> getBundleBors(String planScope, String bundleCd, String routeCd, String resourceCd) {
        // param1 bundle, param2 route, param3 resource.
        return borService.getBundleBors(SearchParameter.builder()
                .planScope(planScope)
                .param1(bundleCd)
                .param2(routeCd)
                .param3(resourceCd)
                .build());
    }
    public boolean saveBundleBors(List<BundleBorDto> dtos) {
        return borService.persistBundleBors(dtos, false);
    }
    public boolean deleteBundleBors(List<BundleBorDto> dtos) {
        return borService.persistBundleBors(dtos, true);
    }

    public List<BundleBorSetDto> getBundleBorSets(String planScope) {
        // Passes empty bundle and set filters.
        return getBundleBorSets(planScope, "", "");
    }
    public List<BundleBorSetDto> getBundleBorSets(String planScope, String bundleCd, String borSetCd) {
        // param1 bundle, param2 BOR set code, linking a bundle to BOR sets.
        return borService.getBundleBorSets(SearchParameter.builder()
                .planScope(planScope)
                .param1(bundleCd)
                .param2(borSetCd)
                .build());
    }
    public boolean saveBundleBorSets(List<BundleBorSetDto> dtos) {
        return borService.persistBundleBorSets(dtos, false);
    }
    public boolean deleteBundleBorSets(List<BundleBorSetDto> dtos) {
        return borService.persistBundleBorSets(dtos, true);
    }

    public List<JcTimeDto> getJobChangeTimes(String planScope) {
        // Delegates with an empty resource filter.
        return getJobChangeTimes(planScope, "");
    }
    public List<JcTimeDto> getJobChangeTimes(String planScope, String resourceCdOrNm) {
        // The list reader filters job change times by resource code or name in param1 only.
        return borService.getJobChangeTimes(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCdOrNm)
                .build());
    }
    public JcTimeDto getJobChangeTime(String planScope, String resourceCd, String prevRouteCd, String nextRouteCd) {
        // Reads one job-change entry for a resource and a transition from a previous route to a
        // next route, returned directly by BorService. Swapping the two route arguments asks for
        // the opposite transition.
        return borService.getJobChangeTime(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCd)
                .param2(prevRouteCd)
                .param3(nextRouteCd)
                .build());
    }
    public boolean saveJobChangeTimes(List<JcTimeDto> dtos) {
        return borService.persistJobChangeTimes(dtos, false);
    }
    public boolean deleteJobChangeTimes(List<JcTimeDto> dtos) {
        return borService.persistJobChangeTimes(dtos, true);
    }

    public List<JcTimeGrpDto> getJobChangeTimeGroups(String planScope) {
        // Delegates with an empty resource filter.
        return getJobChangeTimeGroups(planScope, "");
    }
    public List<JcTimeGrpDto> getJobChangeTimeGroups(String planScope, String resourceCdOrNm) {
        // Group-level job change times are listed by resource code or name in param1.
        return borService.getJobChangeTimeGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCdOrNm)
                .build());
    }
    public JcTimeGrpDto getJobChangeTimeGroup(String planScope, String resourceCd, String prevRouteGrpCd, String nextRouteGrpCd) {
        // Works like getJobChangeTime, but the transition is between route groups instead of
        // routes. The three keys fill the same slots in the same order.
        return borService.getJobChangeTimeGroup(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCd)
                .param2(prevRouteGrpCd)
                .param3(nextRouteGrpCd)
                .build());
    }
    public boolean saveJobChangeTimeGroups(List<JcTimeGrpDto> dtos) {
        return borService.persistJobChangeTimeGroups(dtos, false);
    }
    public boolean deleteJobChangeTimeGroups(List<JcTimeGrpDto> dtos) {
        return borService.persistJobChangeTimeGroups(dtos, true);
    }

    public List<BorAvailTimeDto> getBorAvailableTimes(String planScope) {
        // Passes empty route, resource and period filters.
        return getBorAvailableTimes(planScope, "", "", "");
    }
    public List<BorAvailTimeDto> getBorAvailableTimes(String planScope, String routeCd, String resourceCd, String periodCd) {
        // param1 route, param2 resource, param3 period. getBorCalendars below uses the same
        // layout.
        return borService.getBorAvailableTimes(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCd)
                .param2(resourceCd)
                .param3(periodCd)
                .build());
    }
    public boolean saveBorAvailableTimes(List<BorAvailTimeDto> dtos) {
        return borService.persistBorAvailableTimes(dtos, false);
    }
    public boolean deleteBorAvailableTimes(List<BorAvailTimeDto> dtos) {
        return borService.persistBorAvailableTimes(dtos, true);
    }

    public List<BorCalendarDto> getBorCalendars(String planScope) {
        // Passes empty route, resource and period filters.
        return getBorCalendars(planScope, "", "", "");
    }
    public List<BorCalendarDto> getBorCalendars(String planScope, String routeCd, String resourceCd, String periodCd) {
        // Same three slots as getBorAvailableTimes: route, resource, period.
        return borService.getBorCalendars(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCd)
                .param2(resourceCd)
                .param3(periodCd)
                .build());
    }
    public boolean saveBorCalendars(List<BorCalendarDto> dtos) {
        return borService.persistBorCalendars(dtos, false);
    }
    public boolean deleteBorCalendars(List<BorCalendarDto> dtos) {
        return borService.persistBorCalendars(dtos, true);
    }

    public List<BatchResrcInvDto> getBatchResourceInventories(String planScope) {
        // Passes empty inventory, route and resource filters.
        return getBatchResourceInventories(planScope, "", "", "");
    }
    public List<BatchResrcInvDto> getBatchResourceInventories(String planScope, String inventoryCd, String routeCd, String resourceCd) {
        // Inventory comes first here, then route and resource, the reverse of the route-first
        // order in most BOR readers.
        return borService.getBatchResourceInventories(SearchParameter.builder()
                .planScope(planScope)
                .param1(inventoryCd)
                .param2(routeCd)
                .param3(resourceCd)
                .build());
    }
    public boolean saveBatchResourceInventories(List<BatchResrcInvDto> dtos) {
        return borService.persistBatchResourceInventories(dtos, false);
    }
    public boolean deleteBatchResourceInventories(List<BatchResrcInvDto> dtos) {
        return borService.persistBatchResourceInventories(dtos, true);
    }

    public List<BorTimeConstraintDto> getBorTimeConstraints(String planScope) {
        // Passes empty route and resource filters.
        return getBorTimeConstraints(planScope, "", "");
    }
    public List<BorTimeConstraintDto> getBorTimeConstraints(String planScope, String routeCd, String resourceCd) {
        // param1 route, param2 resource.
        return borService.getBorTimeConstraints(SearchParameter.builder()
                .planScope(planScope)
                .param1(routeCd)
                .param2(resourceCd)
                .build());
    }
    public boolean saveBorTimeConstraints(List<BorTimeConstraintDto> dtos) {
        return borService.persistBorTimeConstraints(dtos, false);
    }
    public boolean deleteBorTimeConstraints(List<BorTimeConstraintDto> dtos) {
        return borService.persistBorTimeConstraints(dtos, true);
    }

    public List<BatchResrcDto> getBatchResources(String planScope) {
        // Delegates with an empty resource code.
        return getBatchResources(planScope, "");
    }
    public List<BatchResrcDto> getBatchResources(String planScope, String resourceCd) {
        // Batch resources are filtered by resource code in param1.
        return borService.getBatchResources(SearchParameter.builder()
                .planScope(planScope)
                .param1(resourceCd)
                .build());
    }
    public boolean saveBatchResources(List<BatchResrcDto> dtos) {
        return borService.persistBatchResources(dtos, false);
    }
    public boolean deleteBatchResources(List<BatchResrcDto> dtos) {
        return borService.persistBatchResources(dtos, true);
    }

    // 실적 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<StockDto> getStocks(String planScope) {
        // Delegates with an empty stock code.
        return getStocks(planScope, "");
    }
    public List<StockDto> getStocks(String planScope, String stockCd) {
        // Passes an empty description filter.
        return getStocks(planScope, stockCd, "");
    }
    public List<StockDto> getStocks(String planScope, String stockCd, String descTxt) {
        // param1 stock code, param2 a free-text description filter.
        return actualService.getStocks(SearchParameter.builder()
                .planScope(planScope)
                .param1(stockCd)
                .param2(descTxt)
                .build());
    }
    public boolean saveStocks(List<StockDto> dtos) {
        return actualService.persistStocks(dtos, false);
    }
    public boolean deleteStocks(List<StockDto> dtos) {
        return actualService.persistStocks(dtos, true);
    }

    public List<WipDto> getWips(String planScope) {
        // Delegates with an empty route filter.
        return getWips(planScope, "");
    }
    public List<WipDto> getWips(String planScope, String routeCdOrNm) {
        // Passes null for the Long WIP id and keeps the route filter.
        return getWips(planScope, null, routeCdOrNm);
    }
    public long getMaxWipId(String planScope) {
        // Takes the largest id from whatever getWips(planScope) returns, or 0 when the list is
        // empty. Ids 3, 7 and 5 give 7, and no rows give 0. The whole list is streamed to find the
        // maximum.
        return getWips(planScope).stream().mapToLong(WipDto::getWipId).max().orElse(0);
    }
    public List<WipDto> getWips(String planScope, Long wipId, String routeCdOrNm) {
        // param1 is a Long WIP id and param2 a route filter. The shorter overloads pass null, not
        // 0, when they have no id.
        return actualService.getWips(SearchParameter.builder()
                .planScope(planScope)
                .param1(wipId)
                .param2(routeCdOrNm)
                .build());
    }
    public boolean saveWips(List<WipDto> dtos) {
        return actualService.persistWips(dtos, false);
    }
    public boolean deleteWips(List<WipDto> dtos) {
        return actualService.persistWips(dtos, true);
    }

    public List<WipResrcDto> getWipResources(String planScope) {
        // The empty string picks the String overload, so this reaches the resource-name filter
        // path with null id and null id list.
        return getWipResources(planScope, "");
    }
    /**
     * Because getWipResources also has (String, String) and (String, Long) forms,
     * getWipResources(scope, null) matches three overloads and does not compile without a cast.
     */
    public List<WipResrcDto> getWipResources(String planScope, List<Long> wipIds) {
        // Sends the id list to param2, leaves the single-id slot null and passes an empty resource
        // filter.
        return getWipResources(planScope, null, wipIds, "");
    }
    public List<WipResrcDto> getWipResources(String planScope, String resourceCdOrNm) {
        // Filters by resource code or name only; both id slots stay null.
        return getWipResources(planScope, null, null, resourceCdOrNm);
    }
    public List<WipResrcDto> getWipResources(String planScope, Long wipId) {
        // Filters by one WIP id. It passes null rather than an empty string for the resource
        // filter, unlike the overloads above.
        return getWipResources(planScope, wipId, null, null);
    }
    public List<WipResrcDto> getWipResources(String planScope, Long wipId, List<Long> wipIds, String resourceCdOrNm) {
        // param1 single WIP id, param2 list of WIP ids, param3 resource filter.
        return actualService.getWipResources(SearchParameter.builder()
                .planScope(planScope)
                .param1(wipId)
                .param2(wipIds)
                .param3(resourceCdOrNm)
                .build());
    }
    public boolean saveWipResources(List<WipResrcDto> dtos) {
        return actualService.persistWipResources(dtos, false);
    }
    public boolean deleteWipResources(List<WipResrcDto> dtos) {
        return actualService.persistWipResources(dtos, true);
    }
    public boolean deleteWipResources(String planScope, Long wipId) {
        // Reads the WIP's resource rows and then deletes that list through the persist path in two
        // separate calls. Rows added between the read and the delete are not included, and the
        // return value is whatever persistWipResources reports for the fetched list, even when it
        // is empty.
        return deleteWipResources(getWipResources(planScope, wipId));
    }

    public List<WipRelationDto> getWipRelations(String planScope) {
        // Passes null for both the previous and next WIP ids.
        return getWipRelations(planScope, null, null);
    }
    public List<WipRelationDto> getWipRelations(String planScope, Long prevWipId, Long nextWipId) {
        // param1 previous WIP id, param2 next WIP id. Both are Long values.
        return actualService.getWipRelations(SearchParameter.builder()
                .planScope(planScope)
                .param1(prevWipId)
                .param2(nextWipId)
                .build());
    }
    public boolean saveWipRelations(List<WipRelationDto> dtos) {
        return actualService.persistWipRelations(dtos, false);
    }
    public boolean deleteWipRelations(List<WipRelationDto> dtos) {
        return actualService.persistWipRelations(dtos, true);
    }

    public List<WipBatchDto> getWipBatches(String planScope) {
        // Delegates with an empty batch-group code, which selects the String overload over the
        // Long one.
        return getWipBatches(planScope, "");
    }
    public List<WipBatchDto> getWipBatches(String planScope, String batchGrpCd) {
        // Both id slots stay null and only the batch group filter is set.
        return getWipBatches(planScope, null, null, batchGrpCd);
    }
    public List<WipBatchDto> getWipBatches(String planScope, Long wipId) {
        // Filters by one WIP id and passes null for both the id list and the batch group.
        return getWipBatches(planScope, wipId, null, null);
    }
    public List<WipBatchDto> getWipBatches(String planScope, Long wipId, List<Long> wipIds, String batchGrpCd) {
        // param1 single WIP id, param2 list of WIP ids, param3 batch group code. This is the same
        // id layout as getWipResources.
        return actualService.getWipBatches(SearchParameter.builder()
                .planScope(planScope)
                .param1(wipId)
                .param2(wipIds)
                .param3(batchGrpCd)
                .build());
    }
    public boolean saveWipBatches(List<WipBatchDto> dtos) {
        return actualService.persistWipBatches(dtos, false);
    }
    public boolean deleteWipBatches(List<WipBatchDto> dtos) {
        return actualService.persistWipBatches(dtos, true);
    }
    public boolean deleteWipBatches(String planScope, Long wipId) {
        // Fetches the batch rows for one WIP, then deletes exactly that list. Rows created in
        // between are left in place.
        return deleteWipBatches(getWipBatches(planScope, wipId));
    }

    public List<WipInvDto> getWipInventories(String planScope) {
        // Passes a null WIP id and an empty inventory filter.
        return getWipInventories(planScope, null, "");
    }
    public List<WipInvDto> getWipInventories(String planScope, Long wipId, String inventoryCd) {
        // param1 WIP id, param2 inventory code.
        return actualService.getWipInventories(SearchParameter.builder()
                .planScope(planScope)
                .param1(wipId)
                .param2(inventoryCd)
                .build());
    }
    public boolean saveWipInventories(List<WipInvDto> dtos) {
        // Inventory rows for a WIP are persisted separately from the WIP itself; saveWips does not
        // write them.
        return actualService.persistWipInventories(dtos, false);
    }
    public boolean deleteWipInventories(List<WipInvDto> dtos) {
        return actualService.persistWipInventories(dtos, true);
    }

    public List<CfmActivityDto> getConfirmedActivities(String planScope) {
        // Passes a null activity id and empty work-order and route filters.
        return getConfirmedActivities(planScope, null, "", "");
    }
    public List<CfmActivityDto> getConfirmedActivities(String planScope, Long activityId, String woCd, String routeCd) {
        // param1 activity id, param2 work order code, param3 route code.
        return actualService.getConfirmedActivities(SearchParameter.builder()
                .planScope(planScope)
                .param1(activityId)
                .param2(woCd)
                .param3(routeCd)
                .build());
    }
    public boolean saveConfirmedActivities(List<CfmActivityDto> dtos) {
        return actualService.persistConfirmedActivities(dtos, false);
    }
    public boolean deleteConfirmedActivities(List<CfmActivityDto> dtos) {
        return actualService.persistConfirmedActivities(dtos, true);
    }

    public List<CfmResrcDto> getConfirmedResources(String planScope) {
        // Passes a null activity id and an empty resource filter.
        return getConfirmedResources(planScope, null, "");
    }
    public List<CfmResrcDto> getConfirmedResources(String planScope, Long activityId, String resourceCd) {
        // param1 activity id, param2 resource code. The activity id links these rows to
        // getConfirmedActivities.
        return actualService.getConfirmedResources(SearchParameter.builder()
                .planScope(planScope)
                .param1(activityId)
                .param2(resourceCd)
                .build()
        );
    }
    public boolean saveConfirmedResources(List<CfmResrcDto> dtos) {
        return actualService.persistConfirmedResources(dtos, false);
    }
    public boolean deleteConfirmedResources(List<CfmResrcDto> dtos) {
        return actualService.persistConfirmedResources(dtos, true);
    }

    public List<CfmStockAssignDto> getConfirmedStockAssigns(String planScope) {
        // Passes a null activity id and an empty stock filter.
        return getConfirmedStockAssigns(planScope, null, "");
    }
    public List<CfmStockAssignDto> getConfirmedStockAssigns(String planScope, Long activityId, String stockCd) {
        // param1 activity id, param2 stock code.
        return actualService.getConfirmedStockAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(activityId)
                .param2(stockCd)
                .build());
    }
    public boolean saveConfirmedStockAssigns(List<CfmStockAssignDto> dtos) {
        return actualService.persistConfirmedStockAssigns(dtos, false);
    }
    public boolean deleteConfirmedStockAssigns(List<CfmStockAssignDto> dtos) {
        return actualService.persistConfirmedStockAssigns(dtos, true);
    }
    
    public List<WipContainerDto> getWipContainers(String planScope) {
        // Passes a null WIP id and empty container and route filters.
        return getWipContainers(planScope, null, "", "", "");
    }
    public List<WipContainerDto> getWipContainers(String planScope, Long wipId, String containerCd, String prevRouteCd, String nextRouteCd) {
        // param1 WIP id, param2 container, param3 previous route, param4 next route.
        return actualService.getWipContainers(SearchParameter.builder()
                .planScope(planScope)
                .param1(wipId)
                .param2(containerCd)
                .param3(prevRouteCd)
                .param4(nextRouteCd)
                .build());
    }
    public boolean saveWipContainers(List<WipContainerDto> dtos) {
        return actualService.persistWipContainers(dtos, false);
    }
    public boolean deleteWipContainers(List<WipContainerDto> dtos) {
        return actualService.persistWipContainers(dtos, true);
    }

    // 오더 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<OrderTypeDto> getOrderTypes(String planScope) {
        // Delegates with an empty order type code.
        return getOrderTypes(planScope, "");
    }
    public List<OrderTypeDto> getOrderTypes(String planScope, String orderTpCd) {
        // Order types are read from WorkOrderService, with the type code in param1.
        return workOrderService.getOrderTypes(SearchParameter.builder()
                .planScope(planScope)
                .param1(orderTpCd)
                .build());
    }
    public boolean saveOrderTypes(List<OrderTypeDto> dtos) {
        return workOrderService.persistOrderTypes(dtos, false);
    }
    public boolean deleteOrderTypes(List<OrderTypeDto> dtos) {
        return workOrderService.persistOrderTypes(dtos, true);
    }

    public List<CustomerDto> getCustomers(String planScope) {
        // Delegates with an empty customer filter.
        return getCustomers(planScope, "");
    }
    public List<CustomerDto> getCustomers(String planScope, String customerCdOrNm) {
        // Customers sit in the order section but are read from DemandService, not
        // WorkOrderService, with the code or name in param1.
        return demandService.getCustomers(SearchParameter.builder()
                .planScope(planScope)
                .param1(customerCdOrNm)
                .build());
    }
    public boolean saveCustomers(List<CustomerDto> dtos) {
        return demandService.persistCustomers(dtos, false);
    }
    public boolean deleteCustomers(List<CustomerDto> dtos) {
        return demandService.persistCustomers(dtos, true);
    }

    public List<DemandDto> getDemands(String planScope) {
        // Delegates with an empty demand filter.
        return getDemands(planScope, "");
    }
    public List<DemandDto> getDemands(String planScope, String demandCdOrNm) {
        // Passes Collections.emptyList() for the code list. That list is immutable, so any attempt
        // downstream to add to it throws UnsupportedOperationException.
        return getDemands(planScope, demandCdOrNm, Collections.emptyList(), "", "");
    }
    /**
     * Alongside getDemands(String, String), a call getDemands(scope, null) matches both forms and
     * does not compile without a cast.
     */
    public List<DemandDto> getDemands(String planScope, List<String> dmndCds) {
        // Sends the code list to param2, with empty strings for the single code and the two name
        // filters.
        return getDemands(planScope, "", dmndCds, "", "");
    }
    public List<DemandDto> getDemands(String planScope, String dmndCd, List<String> dmndCds, String inventoryCdOrNm, String itemCdOrNm) {
        // param1 single demand code, param2 list of demand codes, param3 inventory, param4 item.
        return demandService.getDemands(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(dmndCds)
                .param3(inventoryCdOrNm)
                .param4(itemCdOrNm)
                .build());
    }
    public boolean saveDemands(List<DemandDto> dtos) {
        // Each of the demand-level tables below has its own persist method in DemandService.
        // Saving a demand does not save its BORs, assignments or policies.
        return demandService.persistDemands(dtos, false);
    }
    public boolean deleteDemands(List<DemandDto> dtos) {
        return demandService.persistDemands(dtos, true);
    }

    public List<DmndBorDto> getDemandBors(String planScope) {
        // Passes empty demand, route and resource filters.
        return getDemandBors(planScope, "", "", "");
    }
    public List<DmndBorDto> getDemandBors(String planScope, String dmndCd, String routeCd, String resourceCd) {
        // param1 demand, param2 route, param3 resource. The work-order BOR reader uses the same
        // order with a work order in param1.
        return demandService.getDemandBors(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .param3(resourceCd)
                .build());
    }
    public boolean saveDemandBors(List<DmndBorDto> dtos) {
        return demandService.persistDemandBors(dtos, false);
    }
    public boolean deleteDemandBors(List<DmndBorDto> dtos) {
        return demandService.persistDemandBors(dtos, true);
    }

    public List<DmndRouteAssignDto> getDemandRouteAssigns(String planScope) {
        // Passes empty demand and route filters.
        return getDemandRouteAssigns(planScope, "", "");
    }
    public List<DmndRouteAssignDto> getDemandRouteAssigns(String planScope, String dmndCd, String routeCd) {
        // param1 demand, param2 route.
        return demandService.getDemandRouteAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .build());
    }
    public boolean saveDemandRouteAssigns(List<DmndRouteAssignDto> dtos) {
        return demandService.persistDemandRouteAssigns(dtos, false);
    }
    public boolean deleteDemandRouteAssigns(List<DmndRouteAssignDto> dtos) {
        return demandService.persistDemandRouteAssigns(dtos, true);
    }

    public List<DmndResrcAssignDto> getDemandResourceAssigns(String planScope) {
        // Passes empty demand, route and resource filters.
        return getDemandResourceAssigns(planScope, "", "", "");
    }
    public List<DmndResrcAssignDto> getDemandResourceAssigns(String planScope, String dmndCd, String routeCd, String resourceCd) {
        // param1 demand, param2 route, param3 resource.
        return demandService.getDemandResourceAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .param3(resourceCd)
                .build());
    }
    public boolean saveDemandResourceAssigns(List<DmndResrcAssignDto> dtos) {
        return demandService.persistDemandResourceAssigns(dtos, false);
    }
    public boolean deleteDemandResourceAssigns(List<DmndResrcAssignDto> dtos) {
        return demandService.persistDemandResourceAssigns(dtos, true);
    }

    public List<DmndStockAssignDto> getDemandStockAssigns(String planScope) {
        // Delegates with an empty stock code.
        return getDemandStockAssigns(planScope, "");
    }
    public List<DmndStockAssignDto> getDemandStockAssigns(String planScope, String stockCd) {
        // Passes immutable empty lists for both code lists and null for the Boolean assignment
        // flag.
        return getDemandStockAssigns(planScope, stockCd, Collections.emptyList(), Collections.emptyList(), null);
    }
    public List<DmndStockAssignDto> getDemandStockAssigns(String planScope, List<String> stockCds) {
        // Sends the stock code list to param2, with an empty single stock code and an empty demand
        // list.
        return getDemandStockAssigns(planScope, "", stockCds, Collections.emptyList(), null);
    }
    public List<DmndStockAssignDto> getDemandStockAssigns(String planScope, List<String> stockCds, List<String> dmndCds) {
        // Filters by both stock codes and demand codes, leaving the single code empty and the
        // assignment flag null.
        return getDemandStockAssigns(planScope, "", stockCds, dmndCds, null);
    }
    public List<DmndStockAssignDto> getDemandStockAssigns(String planScope, String stockCd, List<String> stockCds, List<String> dmndCds, Boolean assignYn) {
        // param1 stock code, param2 stock code list, param3 demand code list, param4 Boolean
        // assignment flag.
        return demandService.getDemandStockAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(stockCd)
                .param2(stockCds)
                .param3(dmndCds)
                .param4(assignYn)
                .build());
    }
    public boolean saveDemandStockAssigns(List<DmndStockAssignDto> dtos) {
        return demandService.persistDemandStockAssigns(dtos, false);
    }
    public boolean deleteDemandStockAssigns(List<DmndStockAssignDto> dtos) {
        return demandService.persistDemandStockAssigns(dtos, true);
    }
    public boolean deleteDemandStockAssigns(String planScope, String stockCd) {
        // Looks up the stock's demand assignments through the String overload and deletes that
        // fetched list. Rows the lookup did not return stay in place.
        return deleteDemandStockAssigns(getDemandStockAssigns(planScope, stockCd));
    }

    public List<DmndOrderConnectionDto> getDemandOrderConnections(String planScope) {
        // Passes empty demand and work-order filters.
        return getDemandOrderConnections(planScope, "", "");
    }
    public List<DmndOrderConnectionDto> getDemandOrderConnections(String planScope, String dmndCd, String woCd) {
        // param1 demand, param2 work order, so connections can be found from either side.
        return demandService.getDemandOrderConnections(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(woCd)
                .build());
    }
    public boolean saveDemandOrderConnections(List<DmndOrderConnectionDto> dtos) {
        return demandService.persistDemandOrderConnections(dtos, false);
    }
    public boolean deleteDemandOrderConnections(List<DmndOrderConnectionDto> dtos) {
        return demandService.persistDemandOrderConnections(dtos, true);
    }

    public List<DmndRoutePstDto> getDemandRoutePsts(String planScope) {
        // Passes empty demand and route filters.
        return getDemandRoutePsts(planScope, "", "");
    }
    public List<DmndRoutePstDto> getDemandRoutePsts(String planScope, String dmndCd, String routeCd) {
        // param1 demand, param2 route.
        return demandService.getDemandRoutePsts(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .build());
    }
    public boolean saveDemandRoutePsts(List<DmndRoutePstDto> dtos) {
        return demandService.persistDemandRoutePsts(dtos, false);
    }
    public boolean deleteDemandRoutePsts(List<DmndRoutePstDto> dtos) {
        return demandService.persistDemandRoutePsts(dtos, true);
    }

    public List<DmndStockPolicyDto> getDemandStockPolicies(String planScope) {
        // Passes empty demand and inventory filters.
        return getDemandStockPolicies(planScope, "", "");
    }
    public List<DmndStockPolicyDto> getDemandStockPolicies(String planScope, String dmndCd, String inventoryCd) {
        // param1 demand, param2 inventory.
        return demandService.getDemandStockPolicies(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(inventoryCd)
                .build());
    }
    public boolean saveDemandStockPolicies(List<DmndStockPolicyDto> dtos) {
        return demandService.persistDemandStockPolicies(dtos, false);
    }
    public boolean deleteDemandStockPolicies(List<DmndStockPolicyDto> dtos) {
        return demandService.persistDemandStockPolicies(dtos, true);
    }

    public List<DmndBorEfficiencyDto> getDemandBorEfficiencies(String planScope) {
        // Passes empty demand, route, resource and period filters.
        return getDemandBorEfficiencies(planScope, "", "", "", "");
    }
    public List<DmndBorEfficiencyDto> getDemandBorEfficiencies(String planScope, String dmndCd, String routeCd, String resourceCd, String periodCd) {
        // param1 demand, param2 route, param3 resource, param4 period.
        return demandService.getDemandBorEfficiencies(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .param3(resourceCd)
                .param4(periodCd)
                .build());
    }
    public boolean saveDemandBorEfficiencies(List<DmndBorEfficiencyDto> dtos) {
        return demandService.persistDemandBorEfficiencies(dtos, false);
    }
    public boolean deleteDemandBorEfficiencies(List<DmndBorEfficiencyDto> dtos) {
        return demandService.persistDemandBorEfficiencies(dtos, true);
    }

    public List<DmndInterBorTimeDto> getDemandInterBorTimes(String planScope) {
        // Passes five empty strings, one for the demand and one for each side of the route and
        // resource pairs.
        return getDemandInterBorTimes(planScope, "", "", "", "", "");
    }
    public List<DmndInterBorTimeDto> getDemandInterBorTimes(String planScope, String dmndCd,
                                                            String prevRouteCd, String nextRouteCd,
                                                            String prevResourceCd, String nextResourceCd) {
        // One of the few readers that uses param5: demand, previous route, next route, previous
        // resource, next resource. Both routes come before both resources.
        return demandService.getDemandInterBorTimes(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(prevRouteCd)
                .param3(nextRouteCd)
                .param4(prevResourceCd)
                .param5(nextResourceCd)
                .build());
    }
    public boolean saveDemandInterBorTimes(List<DmndInterBorTimeDto> dtos) {
        return demandService.persistDemandInterBorTimes(dtos, false);
    }
    public boolean deleteDemandInterBorTimes(List<DmndInterBorTimeDto> dtos) {
        return demandService.persistDemandInterBorTimes(dtos, true);
    }

    public List<DmndBomRoutingDto> getDemandBomRoutings(String planScope) {
        // Passes empty demand, route and inventory filters.
        return getDemandBomRoutings(planScope, "", "", "");
    }
    public List<DmndBomRoutingDto> getDemandBomRoutings(String planScope, String dmndCd, String routeCd, String inventoryCd) {
        // param1 demand, param2 route, param3 inventory.
        return demandService.getDemandBomRoutings(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .param3(inventoryCd)
                .build());
    }
    public boolean saveDemandBomRoutings(List<DmndBomRoutingDto> dtos) {
        return demandService.persistDemandBomRoutings(dtos, false);
    }
    public boolean deleteDemandBomRoutings(List<DmndBomRoutingDto> dtos) {
        return demandService.persistDemandBomRoutings(dtos, true);
    }

    public List<DmndTerminalInvDto> getDemandTerminalInventories(String planScope) {
        // Passes empty demand and inventory filters.
        return getDemandTerminalInventories(planScope, "", "");
    }
    public List<DmndTerminalInvDto> getDemandTerminalInventories(String planScope, String dmndCd, String inventoryCd) {
        // param1 demand, param2 inventory.
        return demandService.getDemandTerminalInventories(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(inventoryCd)
                .build());
    }
    public boolean saveDemandTerminalInventories(List<DmndTerminalInvDto> dtos) {
        return demandService.persistDemandTerminalInventories(dtos, false);
    }
    public boolean deleteDemandTerminalInventories(List<DmndTerminalInvDto> dtos) {
        return demandService.persistDemandTerminalInventories(dtos, true);
    }

    public List<DmndTatDto> getDemandTats(String planScope) {
        // Passes empty demand and route-pair filters.
        return getDemandTats(planScope, "", "", "");
    }
    public List<DmndTatDto> getDemandTats(String planScope, String dmndCd, String prevRouteCd, String nextRouteCd) {
        // param1 demand, param2 previous route, param3 next route.
        return demandService.getDemandTats(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(prevRouteCd)
                .param3(nextRouteCd)
                .build());
    }
    public boolean saveDemandTats(List<DmndTatDto> dtos) {
        return demandService.persistDemandTats(dtos, false);
    }
    public boolean deleteDemandTats(List<DmndTatDto> dtos) {
        return demandService.persistDemandTats(dtos, true);
    }

    public List<DmndProdtnRuleDto> getDemandProductionRules(String planScope) {
        // Passes empty demand, inventory and rule filters.
        return getDemandProductionRules(planScope, "", "", "");
    }
    public List<DmndProdtnRuleDto> getDemandProductionRules(String planScope, String dmndCd, String inventoryCd, String ruleCd) {
        // param1 demand, param2 inventory, param3 rule code.
        return demandService.getDemandProductionRules(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(inventoryCd)
                .param3(ruleCd)
                .build());
    }
    public boolean saveDemandProductionRules(List<DmndProdtnRuleDto> dtos) {
        return demandService.persistDemandProductionRules(dtos, false);
    }
    public boolean deleteDemandProductionRules(List<DmndProdtnRuleDto> dtos) {
        return demandService.persistDemandProductionRules(dtos, true);
    }

    public List<DmndAltResrcPolicyDto> getDemandAlterResourcePolicies(String planScope) {
        // Passes empty demand, route and policy filters.
        return getDemandAlterResourcePolicies(planScope, "", "", "");
    }
    public List<DmndAltResrcPolicyDto> getDemandAlterResourcePolicies(String planScope, String dmndCd,
                                                                      String routeCd, String altResourcePolicy) {
        // param1 demand, param2 route, param3 alternative resource policy value.
        return demandService.getDemandAlterResourcePolicies(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .param3(altResourcePolicy)
                .build());
    }
    public boolean saveDemandAlterResourcePolicies(List<DmndAltResrcPolicyDto> dtos) {
        return demandService.persistDemandAlterResourcePolicies(dtos, false);
    }
    public boolean deleteDemandAlterResourcePolicies(List<DmndAltResrcPolicyDto> dtos) {
        return demandService.persistDemandAlterResourcePolicies(dtos, true);
    }

    public List<DmndBatchGrpDto> getDemandBatchGroups(String planScope) {
        // Passes empty demand, route and batch-group filters.
        return getDemandBatchGroups(planScope, "", "", "");
    }
    public List<DmndBatchGrpDto> getDemandBatchGroups(String planScope, String dmndCd,
                                                      String routeCd, String batchGrpCd) {
        // param1 demand, param2 route, param3 batch group code.
        return demandService.getDemandBatchGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .param3(batchGrpCd)
                .build());
    }
    public boolean saveDemandBatchGroups(List<DmndBatchGrpDto> dtos) {
        return demandService.persistDemandBatchGroups(dtos, false);
    }
    public boolean deleteDemandBatchGroups(List<DmndBatchGrpDto> dtos) {
        return demandService.persistDemandBatchGroups(dtos, true);
    }

    public List<DmndInvUsageRuleDto> getDemandInventoryUsageRules(String planScope) {
        // Passes empty demand, inventory and rule filters.
        return getDemandInventoryUsageRules(planScope, "", "", "");
    }
    public List<DmndInvUsageRuleDto> getDemandInventoryUsageRules(String planScope, String dmndCd,
                                                                  String inventoryCd, String ruleCd) {
        // param1 demand, param2 inventory, param3 rule code, the same layout as the production
        // rules.
        return demandService.getDemandInventoryUsageRules(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(inventoryCd)
                .param3(ruleCd)
                .build());
    }
    public boolean saveDemandInventoryUsageRules(List<DmndInvUsageRuleDto> dtos) {
        return demandService.persistDemandInventoryUsageRules(dtos, false);
    }
    public boolean deleteDemandInventoryUsageRules(List<DmndInvUsageRuleDto> dtos) {
        return demandService.persistDemandInventoryUsageRules(dtos, true);
    }

    public List<DmndBorPriorityDto> getDemandBorPriorities(String planScope) {
        // Passes empty demand, route, resource and period filters.
        return getDemandBorPriorities(planScope, "", "", "", "");
    }
    public List<DmndBorPriorityDto> getDemandBorPriorities(String planScope, String dmndCd,
                                                           String routeCd, String resourceCd,
                                                           String periodCd) {
        // param1 demand, param2 route, param3 resource, param4 period, as in
        // getDemandBorEfficiencies.
        return demandService.getDemandBorPriorities(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .param3(resourceCd)
                .param4(periodCd)
                .build());
    }
    public boolean saveDemandBorPriorities(List<DmndBorPriorityDto> dtos) {
        return demandService.persistDemandBorPriorities(dtos, false);
    }
    public boolean deleteDemandBorPriorities(List<DmndBorPriorityDto> dtos) {
        return demandService.persistDemandBorPriorities(dtos, true);
    }

    public List<DmndRouteGrpDto> getDemandRouteGroups(String planScope) {
        // Passes empty demand and route filters.
        return getDemandRouteGroups(planScope, "", "");
    }
    public List<DmndRouteGrpDto> getDemandRouteGroups(String planScope, String dmndCd, String routeCd) {
        // param1 demand, param2 route.
        return demandService.getDemandRouteGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(dmndCd)
                .param2(routeCd)
                .build());
    }
    public boolean saveDemandRouteGroups(List<DmndRouteGrpDto> dtos) {
        return demandService.persistDemandRouteGroups(dtos, false);
    }
    public boolean deleteDemandRouteGroups(List<DmndRouteGrpDto> dtos) {
        return demandService.persistDemandRouteGroups(dtos, true);
    }

    public List<WorkOrderDto> getWorkOrders(String planScope) {
        // Passes null, not an empty list, for the work-order code list, while getDemands passes an
        // empty list in the same position.
        return getWorkOrders(planScope, "", null, "", "");
    }
    public List<WorkOrderDto> getWorkOrders(String planScope, String woCd) {
        // Keeps the single work-order code, with null for the list and empty inventory and item
        // filters.
        return getWorkOrders(planScope, woCd, null, "", "");
    }
    /**
     * Alongside getWorkOrders(String, String), a call getWorkOrders(scope, null) matches both
     * forms and does not compile without a cast.
     */
    public List<WorkOrderDto> getWorkOrders(String planScope, List<String> woCds) {
        // Sends the code list to param2 with an empty single code.
        return getWorkOrders(planScope, "", woCds, "", "");
    }
    public List<WorkOrderDto> getWorkOrders(String planScope, String inventoryCdOrNm, String itemCdOrNm) {
        // These two strings go to the inventory and item slots, not the work-order code. This form
        // is told apart from getWorkOrders(scope, woCd) only by its number of arguments.
        return getWorkOrders(planScope, "", null, inventoryCdOrNm, itemCdOrNm);
    }
    public List<WorkOrderDto> getWorkOrders(String planScope, String woCd, List<String> woCds,
                                            String inventoryCdOrNm, String itemCdOrNm) {
        // param1 single work order, param2 list of work orders, param3 inventory, param4 item.
        return workOrderService.getWorkOrders(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(woCds)
                .param3(inventoryCdOrNm)
                .param4(itemCdOrNm)
                .build());
    }
    public boolean saveWorkOrders(List<WorkOrderDto> dtos) {
        return workOrderService.persistWorkOrders(dtos, false);
    }
    public boolean deleteWorkOrders(List<WorkOrderDto> dtos) {
        return workOrderService.persistWorkOrders(dtos, true);
    }

    public List<WoBorDto> getWorkOrderBors(String planScope) {
        // Passes empty work-order, route and resource filters.
        return getWorkOrderBors(planScope, "", "", "");
    }
    public List<WoBorDto> getWorkOrderBors(String planScope, String woCd, String routeCd, String resourceCd) {
        // param1 work order, param2 route, param3 resource: the demand BOR layout with a work
        // order in the first slot.
        return workOrderService.getWorkOrderBors(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .param3(resourceCd)
                .build());
    }
    public boolean saveWorkOrderBors(List<WoBorDto> dtos) {
        return workOrderService.persistWorkOrderBors(dtos, false);
    }
    public boolean deleteWorkOrderBors(List<WoBorDto> dtos) {
        return workOrderService.persistWorkOrderBors(dtos, true);
    }

    public List<WoRouteAssignDto> getWorkOrderRouteAssigns(String planScope) {
        // Passes empty work-order and route filters.
        return getWorkOrderRouteAssigns(planScope, "", "");
    }
    public List<WoRouteAssignDto> getWorkOrderRouteAssigns(String planScope, String woCd, String routeCd) {
        // param1 work order, param2 route.
        return workOrderService.getWorkOrderRouteAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .build());
    }
    public boolean saveWorkOrderRouteAssigns(List<WoRouteAssignDto> dtos) {
        return workOrderService.persistWorkOrderRouteAssigns(dtos, false);
    }
    public boolean deleteWorkOrderRouteAssigns(List<WoRouteAssignDto> dtos) {
        return workOrderService.persistWorkOrderRouteAssigns(dtos, true);
    }

    public List<WoResrcAssignDto> getWorkOrderResourceAssigns(String planScope) {
        // Passes empty work-order, route and resource filters.
        return getWorkOrderResourceAssigns(planScope, "", "", "");
    }
    public List<WoResrcAssignDto> getWorkOrderResourceAssigns(String planScope, String woCd, String routeCd, String resourceCd) {
        // param1 work order, param2 route, param3 resource.
        return workOrderService.getWorkOrderResourceAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .param3(resourceCd)
                .build());
    }
    public boolean saveWorkOrderResourceAssigns(List<WoResrcAssignDto> dtos) {
        return workOrderService.persistWorkOrderResourceAssigns(dtos, false);
    }
    public boolean deleteWorkOrderResourceAssigns(List<WoResrcAssignDto> dtos) {
        return workOrderService.persistWorkOrderResourceAssigns(dtos, true);
    }

    public List<WoStockAssignDto> getWorkOderStockAssigns(String planScope) {
        // Delegates with an empty stock code.
        return getWorkOderStockAssigns(planScope, "");
    }
    public List<WoStockAssignDto> getWorkOderStockAssigns(String planScope, String stockCd) {
        // Passes null for both lists and for the assignment flag, where the demand equivalent
        // passes immutable empty lists.
        return getWorkOderStockAssigns(planScope, stockCd, null, null, null);
    }
    public List<WoStockAssignDto> getWorkOderStockAssigns(String planScope, List<String> stockCds) {
        // Sends the stock code list to param2, leaving the work-order list and flag null.
        return getWorkOderStockAssigns(planScope, "", stockCds, null, null);
    }
    public List<WoStockAssignDto> getWorkOderStockAssigns(String planScope, String stockCd,
                                                          List<String> stockCds, List<String> woCds, Boolean assignYn) {
        // param1 stock code, param2 stock code list, param3 work-order code list, param4 Boolean
        // assignment flag.
        return workOrderService.getWorkOrderStockAssigns(SearchParameter.builder()
                .planScope(planScope)
                .param1(stockCd)
                .param2(stockCds)
                .param3(woCds)
                .param4(assignYn)
                .build());
    }
    public boolean saveWorkOrderStockAssigns(List<WoStockAssignDto> dtos) {
        // Save and delete both go through persistWorkOrderStockAssign; only the flag differs.
        return workOrderService.persistWorkOrderStockAssign(dtos, false);
    }
    public boolean deleteWorkOrderStockAssigns(List<WoStockAssignDto> dtos) {
        return workOrderService.persistWorkOrderStockAssign(dtos, true);
    }
    public boolean deleteWorkOrderStockAssigns(String planScope, String stockCd) {
        // Fetches the stock's work-order assignments and deletes exactly that list. This is the
        // work-order counterpart of deleteDemandStockAssigns(planScope, stockCd).
        return deleteWorkOrderStockAssigns(getWorkOderStockAssigns(planScope, stockCd));
    }

    public List<WoOrderConnectionDto> getWorkOrderOrderConnections(String planScope) {
        // Passes empty previous and next work-order filters.
        return getWorkOrderOrderConnections(planScope, "", "");
    }
    public List<WoOrderConnectionDto> getWorkOrderOrderConnections(String planScope, String prevWoCd, String nextWoCd) {
        // param1 previous work order, param2 next work order. The pair is ordered, so swapping
        // them reads the reverse connection.
        return workOrderService.getWorkOrderOrderConnections(SearchParameter.builder()
                .planScope(planScope)
                .param1(prevWoCd)
                .param2(nextWoCd)
                .build());
    }
    public boolean saveWorkOrderOrderConnections(List<WoOrderConnectionDto> dtos) {
        return workOrderService.persistWorkOrderOrderConnections(dtos, false);
    }
    public boolean deleteWorkOrderOrderConnections(List<WoOrderConnectionDto> dtos) {
        return workOrderService.persistWorkOrderOrderConnections(dtos, true);
    }

    public List<WoRoutePstDto> getWorkOrderRoutePsts(String planScope) {
        // Passes empty work-order and route filters.
        return getWorkOrderRoutePsts(planScope, "", "");
    }
    public List<WoRoutePstDto> getWorkOrderRoutePsts(String planScope, String woCd, String routeCd) {
        // param1 work order, param2 route.
        return workOrderService.getWorkOrderRoutePsts(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .build());
    }
    public boolean saveWorkOrderRoutePsts(List<WoRoutePstDto> dtos) {
        return workOrderService.persistWorkOrderRoutePsts(dtos, false);
    }
    public boolean deleteWorkOrderRoutePsts(List<WoRoutePstDto> dtos) {
        return workOrderService.persistWorkOrderRoutePsts(dtos, true);
    }

    public List<WoStockPolicyDto> getWorkOrderStockPolicies(String planScope) {
        // Passes empty work-order and inventory filters.
        return getWorkOrderStockPolicies(planScope, "", "");
    }
    public List<WoStockPolicyDto> getWorkOrderStockPolicies(String planScope, String woCd, String inventoryCd) {
        // param1 work order, param2 inventory.
        return workOrderService.getWorkOrderStockPolicies(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(inventoryCd)
                .build());
    }
    public boolean saveWorkOrderStockPolicies(List<WoStockPolicyDto> dtos) {
        return workOrderService.persistWorkOrderStockPolicies(dtos, false);
    }
    public boolean deleteWorkOrderStockPolicies(List<WoStockPolicyDto> dtos) {
        return workOrderService.persistWorkOrderStockPolicies(dtos, true);
    }

    public List<WoBorEfficiencyDto> getWorkOrderBorEfficiencies(String planScope) {
        // Passes empty work-order, route, resource and period filters.
        return getWorkOrderBorEfficiencies(planScope, "", "", "", "");
    }
    public List<WoBorEfficiencyDto> getWorkOrderBorEfficiencies(String planScope, String woCd, String routeCd, String resourceCd, String periodCd) {
        // param1 work order, param2 route, param3 resource, param4 period.
        return workOrderService.getWorkOrderBorEfficiencies(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .param3(resourceCd)
                .param4(periodCd)
                .build());
    }
    public boolean saveWorkOrderBorEfficiencies(List<WoBorEfficiencyDto> dtos) {
        return workOrderService.persistWorkOrderBorEfficiencies(dtos, false);
    }
    public boolean deleteWorkOrderBorEfficiencies(List<WoBorEfficiencyDto> dtos) {
        return workOrderService.persistWorkOrderBorEfficiencies(dtos, true);
    }

    public List<WoInterBorTimeDto> getWorkOrderInterBorTimes(String planScope) {
        // Passes five empty filters.
        return getWorkOrderInterBorTimes(planScope, "", "", "", "", "");
    }
    public List<WoInterBorTimeDto> getWorkOrderInterBorTimes(String planScope, String woCd,
                                                             String prevRouteCd, String nextRouteCd,
                                                             String prevResourceCd, String nextResourceCd) {
        // Five slots as in the demand version: work order, previous route, next route, previous
        // resource, next resource.
        return workOrderService.getWorkOrderInterBorTimes(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(prevRouteCd)
                .param3(nextRouteCd)
                .param4(prevResourceCd)
                .param5(nextResourceCd)
                .build());
    }
    public boolean saveWorkOrderInterBorTimes(List<WoInterBorTimeDto> dtos) {
        return workOrderService.persistWorkOrderInterBorTimes(dtos, false);
    }
    public boolean deleteWorkOrderInterBorTimes(List<WoInterBorTimeDto> dtos) {
        return workOrderService.persistWorkOrderInterBorTimes(dtos, true);
    }

    public List<WoBomRoutingDto> getWorkOrderBomRoutings(String planScope) {
        // Passes empty work-order, route and inventory filters.
        return getWorkOrderBomRoutings(planScope, "", "", "");
    }
    public List<WoBomRoutingDto> getWorkOrderBomRoutings(String planScope, String woCd, String routeCd, String inventoryCd) {
        // param1 work order, param2 route, param3 inventory.
        return workOrderService.getWorkOrderBomRoutings(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .param3(inventoryCd)
                .build());
    }
    public boolean saveWorkOrderBomRoutings(List<WoBomRoutingDto> dtos) {
        return workOrderService.persistWorkOrderBomRoutings(dtos, false);
    }
    public boolean deleteWorkOrderBomRoutings(List<WoBomRoutingDto> dtos) {
        return workOrderService.persistWorkOrderBomRoutings(dtos, true);
    }

    public List<WoTerminalInvDto> getWorkOrderTerminalInventories(String planScope) {
        // Passes empty work-order and inventory filters.
        return getWorkOrderTerminalInventories(planScope, "", "");
    }
    public List<WoTerminalInvDto> getWorkOrderTerminalInventories(String planScope, String woCd, String inventoryCd) {
        // param1 work order, param2 inventory.
        return workOrderService.getWorkOrderTerminalInventories(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(inventoryCd)
                .build());
    }
    public boolean saveWorkOrderTerminalInventories(List<WoTerminalInvDto> dtos) {
        return workOrderService.persistWorkOrderTerminalInventories(dtos, false);
    }
    public boolean deleteWorkOrderTerminalInventories(List<WoTerminalInvDto> dtos) {
        return workOrderService.persistWorkOrderTerminalInventories(dtos, true);
    }
    
    public List<WoTatDto> getWorkOrderTats(String planScope) {
        // Passes empty work-order and route-pair filters.
        return getWorkOrderTats(planScope, "", "", "");
    }
    public List<WoTatDto> getWorkOrderTats(String planScope, String woCd, String prevRouteCd, String nextRouteCd) {
        // param1 work order, param2 previous route, param3 next route.
        return workOrderService.getWorkOrderTats(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(prevRouteCd)
                .param3(nextRouteCd)
                .build());
    }
    public boolean saveWorkOrderTats(List<WoTatDto> dtos) {
        return workOrderService.persistWorkOrderTats(dtos, false);
    }
    public boolean deleteWorkOrderTats(List<WoTatDto> dtos) {
        return workOrderService.persistWorkOrderTats(dtos, true);
    }

    public List<WoProdtnRuleDto> getWorkOrderProductionRules(String planScope) {
        // Passes empty work-order, inventory and rule filters.
        return getWorkOrderProductionRules(planScope, "", "", "");
    }
    public List<WoProdtnRuleDto> getWorkOrderProductionRules(String planScope, String woCd, String inventoryCd, String ruleCd) {
        // param1 work order, param2 inventory, param3 rule code.
        return workOrderService.getWorkOrderProductionRules(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(inventoryCd)
                .param3(ruleCd)
                .build());
    }
    public boolean saveWorkOrderProductionRules(List<WoProdtnRuleDto> dtos) {
        return workOrderService.persistWorkOrderProductionRules(dtos, false);
    }
    public boolean deleteWorkOrderProductionRules(List<WoProdtnRuleDto> dtos) {
        return workOrderService.persistWorkOrderProductionRules(dtos, true);
    }

    public List<WoAltResrcPolicyDto> getWorkOrderAlterResourcePolicies(String planScope) {
        // Passes empty work-order, route and policy filters.
        return getWorkOrderAlterResourcePolicies(planScope, "", "", "");
    }
    public List<WoAltResrcPolicyDto> getWorkOrderAlterResourcePolicies(String planScope, String woCd, String routeCd, String altResourcePolicy) {
        // param1 work order, param2 route, param3 policy value.
        return workOrderService.getWorkOrderAlterResourcePolicies(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .param3(altResourcePolicy)
                .build());
    }
    public boolean saveWorkOrderAlterResourcePolicies(List<WoAltResrcPolicyDto> dtos) {
        return workOrderService.persistWorkOrderAlterResourcePolicies(dtos, false);
    }
    public boolean deleteWorkOrderAlterResourcePolicies(List<WoAltResrcPolicyDto> dtos) {
        return workOrderService.persistWorkOrderAlterResourcePolicies(dtos, true);
    }

    public List<WoBatchGrpDto> getWorkOrderBatchGroups(String planScope) {
        // Passes empty work-order, route and batch-group filters.
        return getWorkOrderBatchGroups(planScope, "", "", "");
    }
    public List<WoBatchGrpDto> getWorkOrderBatchGroups(String planScope, String woCd, String routeCd, String batchGrpCd) {
        // param1 work order, param2 route, param3 batch group.
        return workOrderService.getWorkOrderBatchGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .param3(batchGrpCd)
                .build());
    }
    public boolean saveWorkOrderBatchGroups(List<WoBatchGrpDto> dtos) {
        return workOrderService.persistWorkOrderBatchGroups(dtos, false);
    }
    public boolean deleteWorkOrderBatchGroups(List<WoBatchGrpDto> dtos) {
        return workOrderService.persistWorkOrderBatchGroups(dtos, true);
    }

    public List<WoInvUsageRuleDto> getWorkOrderInventoryUsageRules(String planScope) {
        // Passes empty work-order, inventory and rule filters.
        return getWorkOrderInventoryUsageRules(planScope, "", "", "");
    }
    public List<WoInvUsageRuleDto> getWorkOrderInventoryUsageRules(String planScope, String woCd, String inventoryCd, String ruleCd) {
        // param1 work order, param2 inventory, param3 rule code.
        return workOrderService.getWorkOrderInventoryUsageRules(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(inventoryCd)
                .param3(ruleCd)
                .build());
    }
    public boolean saveWorkOrderInventoryUsageRules(List<WoInvUsageRuleDto> dtos) {
        return workOrderService.persistWorkOrderInventoryUsageRules(dtos, false);
    }
    public boolean deleteWorkOrderInventoryUsageRules(List<WoInvUsageRuleDto> dtos) {
        return workOrderService.persistWorkOrderInventoryUsageRules(dtos, true);
    }

    public List<WoBorPriorityDto> getWorkOrderBorPriorities(String planScope) {
        // Passes empty work-order, route, resource and period filters.
        return getWorkOrderBorPriorities(planScope, "", "", "", "");
    }
    public List<WoBorPriorityDto> getWorkOrderBorPriorities(String planScope, String woCd, String routeCd, String resourceCd, String periodCd) {
        // param1 work order, param2 route, param3 resource, param4 period.
        return workOrderService.getWorkOrderBorPriorities(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .param3(resourceCd)
                .param4(periodCd)
                .build());
    }
    public boolean saveWorkOrderBorPriorities(List<WoBorPriorityDto> dtos) {
        return workOrderService.persistWorkOrderBorPriorities(dtos, false);
    }
    public boolean deleteWorkOrderBorPriorities(List<WoBorPriorityDto> dtos) {
        return workOrderService.persistWorkOrderBorPriorities(dtos, true);
    }

    public List<WoRouteGrpDto> getWorkOrderRouteGroups(String planScope) {
        // Passes empty work-order and route filters.
        return getWorkOrderRouteGroups(planScope, "", "");
    }
    public List<WoRouteGrpDto> getWorkOrderRouteGroups(String planScope, String woCd, String routeCd) {
        // param1 work order, param2 route.
        return workOrderService.getWorkOrderRouteGroups(SearchParameter.builder()
                .planScope(planScope)
                .param1(woCd)
                .param2(routeCd)
                .build());
    }
    public boolean saveWorkOrderRouteGroups(List<WoRouteGrpDto> dtos) {
        return workOrderService.persistWorkOrderRouteGroups(dtos, false);
    }
    public boolean deleteWorkOrderRouteGroups(List<WoRouteGrpDto> dtos) {
        return workOrderService.persistWorkOrderRouteGroups(dtos, true);
    }

    // 계획 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<PlanScopeDto> getPlanScopes() {
        // Plan scopes are read with a plain string instead of a SearchParameter. This overload
        // passes an empty string straight to the service.
        return planningService.getPlanScopes("");
    }
    public List<PlanScopeDto> getPlanScopes(String planScopeOrNm) {
        // Forwards the scope code-or-name filter unchanged.
        return planningService.getPlanScopes(planScopeOrNm);
    }
    public boolean savePlanScopes(List<PlanScopeDto> dtos) {
        return planningService.persistPlanScopes(dtos, false);
    }
    public boolean deletePlanScopes(List<PlanScopeDto> dtos) {
        return planningService.persistPlanScopes(dtos, true);
    }

    public MainVersionDto getMainVersion(String planScope, String mainVersionCd) {
        // Returns the first main version for the code, or null. It goes through an overload that
        // passes a null plan date.
        List<MainVersionDto> dtos = getMainVersions(planScope, mainVersionCd);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<MainVersionDto> getMainVersions(String plaScope) {
        // Delegates with an empty main version code.
        return getMainVersions(plaScope, "");
    }
    public List<MainVersionDto> getMainVersions(String plaScope, String mainVersionCd) {
        // Passes null for the LocalDate plan date.
        return getMainVersions(plaScope, mainVersionCd, null);
    }
    /**
     * Alongside getMainVersions(String, String), a call getMainVersions(scope, null) does not
     * compile without a cast.
     */
    public List<MainVersionDto> getMainVersions(String plaScope, LocalDate planDt) {
        // Filters by plan date alone with an empty version code.
        return getMainVersions(plaScope, "", planDt);
    }
    public List<MainVersionDto> getMainVersions(String planScope, String mainVersionCd, LocalDate planDt) {
        // param1 main version code, param2 LocalDate plan date.
        return planningService.getMainVersions(SearchParameter.builder()
                .planScope(planScope)
                .param1(mainVersionCd)
                .param2(planDt)
                .build());
    }
    public boolean saveMainVersions(List<MainVersionDto> dtos) {
        return planningService.persistMainVersions(dtos, false);
    }
    public boolean deleteMainVersions(List<MainVersionDto> dtos) {
        return planningService.persistMainVersions(dtos, true);
    }

    public PlanVersionDto getPlanVersion(String planScope, String versionCd) {
        // Returns the first plan version for the code, or null. The lookup goes through the
        // five-argument form with empty main-version filters and a null date.
        List<PlanVersionDto> dtos = getPlanVersions(planScope, versionCd);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<PlanVersionDto> getPlanVersions(String planScope) {
        // Delegates with an empty version code.
        return getPlanVersions(planScope, "");
    }
    public List<PlanVersionDto> getPlanVersions(String planScope, String versionCd) {
        // Passes an empty main version, an immutable empty list for main version codes and null
        // for the date.
        return getPlanVersions(planScope, versionCd, "", Collections.emptyList(), null);
    }
    public List<PlanVersionDto> getPlanVersions(String planScope, LocalDate planDt) {
        // Filters by plan date alone.
        return getPlanVersions(planScope, "", "", Collections.emptyList(), planDt);
    }
    public List<PlanVersionDto> getPlanVersions(String planScope, String mainVersionCd, LocalDate planDt) {
        // Filters by main version and plan date, with an empty version code.
        return getPlanVersions(planScope, "", mainVersionCd, Collections.emptyList(), planDt);
    }
    public List<PlanVersionDto> getPlanVersions(String planScope, List<String> mainVersionCds) {
        // Filters by a list of main versions in param3, with null for the date.
        return getPlanVersions(planScope, "", "", mainVersionCds, null);
    }
    public List<PlanVersionDto> getPlanVersionsByMainVersion(String planScope, String mainVersionCd) {
        // A getPlanVersions(String, String) form already takes a version code, so filtering by
        // main version alone needs this separately named method.
        return getPlanVersions(planScope, "", mainVersionCd, Collections.emptyList(), null);
    }
    public List<PlanVersionDto> getPlanVersions(String planScope, String versionCd, String mainVersionCd,
                                                List<String> mainVersionCds, LocalDate planDt) {
        // param1 plan version, param2 main version, param3 list of main versions, param4 plan
        // date.
        return planningService.getPlanVersions(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(mainVersionCd)
                .param3(mainVersionCds)
                .param4(planDt)
                .build());
    }
    public boolean savePlanVersions(List<PlanVersionDto> dtos) {
        // Save and delete of plan versions both call persistPlanVerions, differing only in the
        // flag.
        return planningService.persistPlanVerions(dtos, false);
    }
    public boolean deletePlanVersions(List<PlanVersionDto> dtos) {
        return planningService.persistPlanVerions(dtos, true);
    }

    public List<VersionPlantDto> getVersionPlants(String planScope) {
        // Delegates with an empty version code.
        return getVersionPlants(planScope, "");
    }
    public List<VersionPlantDto> getVersionPlants(String planScope, String versionCd) {
        // Version plants are filtered by plan version in param1.
        return planningService.getVersionPlants(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .build());
    }
    public boolean saveVersionPlants(List<VersionPlantDto> dtos) {
        return planningService.persistVersionPlants(dtos, false);
    }
    public boolean deleteVersionPlants(List<VersionPlantDto> dtos) {
        return planningService.persistVersionPlants(dtos, true);
    }

    public PlanPolicyDto getPlanPolicy(String planScope, String policyCd) {
        // Returns the first policy matching the code or name, or null.
        List<PlanPolicyDto> dtos = getPlanPolicies(planScope, policyCd);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<PlanPolicyDto> getPlanPolicies(String planScope) {
        // Delegates with an empty policy filter.
        return getPlanPolicies(planScope, "");
    }
    public List<PlanPolicyDto> getPlanPolicies(String planScope, String policyCdOrNm) {
        // param1 policy code or name.
        return planningService.getPlanPolicies(SearchParameter.builder()
                .planScope(planScope)
                .param1(policyCdOrNm)
                .build());
    }
    public boolean savePlanPolicies(List<PlanPolicyDto> dtos) {
        // Policies and their detail rows are persisted separately, so deleting a policy here does
        // not delete its details.
        return planningService.persistPlanPolicies(dtos, false);
    }
    public boolean deletePlanPolicies(List<PlanPolicyDto> dtos) {
        return planningService.persistPlanPolicies(dtos, true);
    }

    public List<PlanPolicyDtlDto> getPlanPolicyDetails(String planScope) {
        // Delegates with an empty policy code.
        return getPlanPolicyDetails(planScope, "");
    }
    public List<PlanPolicyDtlDto> getPlanPolicyDetails(String planScope, String policyCd) {
        // Policy details are filtered by policy code in param1.
        return planningService.getPlanPolicyDetails(SearchParameter.builder()
                .planScope(planScope)
                .param1(policyCd)
                .build());
    }
    public boolean savePlanPolicyDetails(List<PlanPolicyDtlDto> dtos) {
        return planningService.persistPlanPolicyDetails(dtos, false);
    }
    public boolean deletePlanPolicyDetails(List<PlanPolicyDtlDto> dtos) {
        return planningService.persistPlanPolicyDetails(dtos, true);
    }

    public List<PlanStepDto> getPlanSteps(String planScope) {
        // Delegates with an empty step filter.
        return getPlanSteps(planScope, "");
    }
    public List<PlanStepDto> getPlanSteps(String planScope, String stepCdOrNm) {
        // param1 step code or name.
        return planningService.getPlanSteps(SearchParameter.builder()
                .planScope(planScope)
                .param1(stepCdOrNm)
                .build());
    }
    public boolean savePlanSteps(List<PlanStepDto> dtos) {
        return planningService.persistPlanSteps(dtos, false);
    }
    public boolean deletePlanSteps(List<PlanStepDto> dtos) {
        return planningService.persistPlanSteps(dtos, true);
    }

    public PlanStepSeqDto getPlanStepSeq(String planScope, String stepCd, Long stepSeq) {
        // Narrows by both step code and sequence number before taking the first match. Asking for
        // a step with sequence 2 returns that row, or null when the service returns nothing.
        List<PlanStepSeqDto> dtos = getPlanStepSeqs(planScope, stepCd, stepSeq);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<PlanStepSeqDto> getPlanStepSeqs(String planScope) {
        // Delegates with an empty step code, which picks the String overload.
        return getPlanStepSeqs(planScope, "");
    }
    public List<PlanStepSeqDto> getPlanStepSeqs(String planScope, String stepCd) {
        // Passes null for the Long sequence.
        return getPlanStepSeqs(planScope, stepCd, null);
    }
    /**
     * Alongside getPlanStepSeqs(String, String), a call getPlanStepSeqs(scope, null) does not
     * compile without a cast.
     */
    public List<PlanStepSeqDto> getPlanStepSeqs(String planScope, Long stepSeq) {
        // Filters by sequence number alone with an empty step code.
        return getPlanStepSeqs(planScope, "", stepSeq);
    }
    public List<PlanStepSeqDto> getPlanStepSeqs(String planScope, String stepCd, Long stepSeq) {
        // param1 step code, param2 Long sequence number.
        return planningService.getPlanStepSeqs(SearchParameter.builder()
                .planScope(planScope)
                .param1(stepCd)
                .param2(stepSeq)
                .build());
    }
    public boolean savePlanStepSeqs(List<PlanStepSeqDto> dtos) {
        return planningService.persistPlanStepSeqs(dtos, false);
    }
    public boolean deletePlanStepSeqs(List<PlanStepSeqDto> dtos) {
        return planningService.persistPlanStepSeqs(dtos, true);
    }

    public List<SimulOptionDto> getSimulationOptions(String planScope) {
        // Delegates with an empty version code.
        return getSimulationOptions(planScope, "");
    }
    public List<SimulOptionDto> getSimulationOptions(String planScope, String versionCd) {
        // Simulation options are filtered by plan version in param1.
        return planningService.getSimulationOptions(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .build());
    }
    public boolean saveSimulationOptions(List<SimulOptionDto> dtos) {
        return planningService.persistSimulationOptions(dtos, false);
    }
    public boolean deleteSimulationOptions(List<SimulOptionDto> dtos) {
        return planningService.persistSimulationOptions(dtos, true);
    }

    public PlanHistoryDto getPlanHistory(String planScope, String planVersionCd) {
        // Returns the first history row for the plan version, or null. The main version slot is
        // left empty by the overload it calls.
        List<PlanHistoryDto> dtos = getPlanHistories(planScope, planVersionCd);
        if (dtos != null && !dtos.isEmpty()) {
            return dtos.get(0);
        }

        return null;
    }
    public List<PlanHistoryDto> getPlanHistories(String planScope) {
        // Delegates with an empty plan version.
        return getPlanHistories(planScope, "");
    }
    public List<PlanHistoryDto> getPlanHistories(String planScope, String planVersionCd) {
        // Puts the plan version in param2 after an empty main version in param1, so the
        // single-argument form does not land in param1.
        return getPlanHistories(planScope, "", planVersionCd);
    }
    public List<PlanHistoryDto> getPlanHistories(String planScope, String mainVersionCd, String planVersionCd) {
        // param1 main version, param2 plan version.
        return planningService.getPlanHistories(SearchParameter.builder()
                .planScope(planScope)
                .param1(mainVersionCd)
                .param2(planVersionCd)
                .build());
    }
    public boolean savePlanHistories(List<PlanHistoryDto> dtos) {
        return planningService.persistPlanHistories(dtos, false);
    }
    public boolean deletePlanHistories(List<PlanHistoryDto> dtos) {
        return planningService.persistPlanHistories(dtos, true);
    }

    public List<PlanStatusDto> getPlanStatus(String planScope) {
        // Delegates with an empty plan version.
        return getPlanStatus(planScope, "");
    }
    public List<PlanStatusDto> getPlanStatus(String planScope, String planVersionCd) {
        // Plan status rows are filtered by plan version in param1.
        return planningService.getPlanStatus(SearchParameter.builder()
                .planScope(planScope)
                .param1(planVersionCd)
                .build());
    }
    public boolean savePlanStatus(List<PlanStatusDto> dtos) {
        return planningService.persistPlanStatus(dtos, false);
    }
    public boolean deletePlanStatus(List<PlanStatusDto> dtos) {
        return planningService.persistPlanStatus(dtos, true);
    }

    public List<SettingDto> getSettings(String planScope) {
        return getSettings(planScope, "");
    }
    public List<SettingDto> getSettings(String planScope, String settingCd) {
        // Passes null for the settings code list.
        return getSettings(planScope, settingCd, null);
    }

    public List<SettingDto> getSettings(String planScope, List<String> settingCds) {
        // Sends the code list with an empty single code.
        return getSettings(planScope, "", settingCds);
    }

    public List<SettingDto> getSettings(String planScope, String settingCd, List<String> settingCds) {
        // Settings go to the shared SettingService with the module name EngineModule.FP.name(),
        // which is "FP", and null as the third argument. Every settings read in this class is
        // therefore requested for that one module.
        return settingService.getSettings(EngineModule.FP.name(), planScope, null, settingCd, settingCds);
    }

    public boolean saveSettings(List<SettingDto> dtos) {
        // Settings are persisted through SettingService with the same flag convention as the
        // domain services.
        return settingService.persistSettings(dtos, false);
    }

    public boolean deleteSettings(List<SettingDto> dtos) {
        return settingService.persistSettings(dtos, true);
    }

    public List<ModelPropertyDto> getModelProperties(String planScope) {
        // Passes empty model type, model code and property filters.
        return getModelProperties(planScope, "", "", "");
    }

    public List<ModelPropertyDto> getModelProperties(String planScope, String modelTpCd, String modelCd, String propertyNm) {
        // param1 model type, param2 model code, param3 property name.
        return planningService.getModelProperties(SearchParameter.builder()
                .planScope(planScope)
                .param1(modelTpCd)
                .param2(modelCd)
                .param3(propertyNm)
                .build());
    }

    public boolean saveModelProperties(List<ModelPropertyDto> dtos) {
        return planningService.persistModelProperties(dtos, false);
    }

    public boolean deleteModelProperties(List<ModelPropertyDto> dtos) {
        return planningService.persistModelProperties(dtos, true);
    }

    // 결과 데이터 접근 메소드
    // --------------------------------------------------------------------------------------------------
    public List<ActivityDto> getActivities(String planScope) {
        // Delegates with an empty version code.
        return getActivities(planScope, "");
    }

    public List<ActivityDto> getActivities(String planScope, String versionCd) {
        // Passes an immutable empty version list, which selects the (String, String, List)
        // overload that holds plant codes, so the empty list lands in the plant slot.
        return getActivities(planScope, versionCd, Collections.emptyList());
    }

    /**
     * Alongside getActivities(String, String), a call getActivities(scope, null) does not compile
     * without a cast.
     */
    public List<ActivityDto> getActivities(String planScope, List<String> versionCds) {
        // Sends the version list to param2, with null for the activity id and empty strings or
        // lists elsewhere.
        return getActivities(planScope, "", versionCds, "", Collections.emptyList(), "", null, "");
    }

    public List<ActivityDto> getActivities(String planScope, String versionCd, List<String> plantCds) {
        // Filters by one version and a list of plants. The activity id is null and the other
        // filters are empty.
        return getActivities(planScope, versionCd, Collections.emptyList(), "", plantCds, "", null, "");
    }

    public List<ActivityDto> getActivities(String planScope,
                                           String versionCd, List<String> versionCds,
                                           String plantCd, List<String> plantCds,
                                           String resourceCd, Long activityId,
                                           String woCd) {
        // Seven slots: version, version list, plant, plant list, resource, activity id, work
        // order. getAdjustments uses the same layout, so both readers accept the same filters in
        // the same positions.
        return resultService.getActivities(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(versionCds)
                .param3(plantCd)
                .param4(plantCds)
                .param5(resourceCd)
                .param6(activityId)
                .param7(woCd)
                .build());
    }

    public boolean saveActivities(List<ActivityDto> dtos) {
        // Activities are written one list at a time here, while the bulk delete below clears a
        // whole version without loading rows.
        return resultService.persistActivities(dtos, false);
    }

    public boolean deleteActivities(List<ActivityDto> dtos) {
        return resultService.persistActivities(dtos, true);
    }

    public boolean deleteActivities(String planScope, String versionCd) {
        // Bulk delete by scope and version through a dedicated ResultService method instead of
        // persisting a list with the delete flag; nothing is read here first.
        return resultService.deleteActivities(planScope, versionCd);
    }

    public List<AdjustmentsDto> getAdjustments(String planScope) {
        // Delegates with an empty version code.
        return getAdjustments(planScope, "");
    }

    public List<AdjustmentsDto> getAdjustments(String planScope, String versionCd) {
        // Passes an immutable empty list to the (String, String, List) form, which treats it as
        // plant codes.
        return getAdjustments(planScope, versionCd, Collections.emptyList());
    }

    public List<AdjustmentsDto> getAdjustments(String planScope, String versionCd, String resourceCd) {
        // Filters by version and resource, leaving both lists empty and the activity id null.
        return getAdjustments(planScope, versionCd, Collections.emptyList(), "", Collections.emptyList(), resourceCd, null, "");
    }

    public List<AdjustmentsDto> getAdjustments(String planScope, List<String> versionCds) {
        // Sends the version list to param2 with every other filter empty or null.
        return getAdjustments(planScope, "", versionCds, "", Collections.emptyList(), "", null, "");
    }

    public List<AdjustmentsDto> getAdjustments(String planScope, String versionCd, List<String> plantCds) {
        // Filters by one version and a list of plants.
        return getAdjustments(planScope, versionCd, Collections.emptyList(), "", plantCds, "", null, "");
    }

    public List<AdjustmentsDto> getAdjustments(String planScope,
                                               String versionCd, List<String> versionCds,
                                               String plantCd, List<String> plantCds,
                                               String resourceCd, Long activityId,
                                               String woCd) {
        // Same seven-slot layout as getActivities.
        return resultService.getAdjustments(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(versionCds)
                .param3(plantCd)
                .param4(plantCds)
                .param5(resourceCd)
                .param6(activityId)
                .param7(woCd)
                .build());
    }

    public boolean saveAdjustments(List<AdjustmentsDto> dtos) {
        return resultService.persistAdjustments(dtos, false);
    }

    public boolean deleteAdjustments(List<AdjustmentsDto> dtos) {
        return resultService.persistAdjustments(dtos, true);
    }

    public boolean deleteAdjustments(String planScope, String versionCd) {
        // Clears all adjustments of one version through ResultService in a single call.
        return resultService.deleteAdjustments(planScope, versionCd);
    }

    public List<ActivityRelationDto> getActivityRelations(String planScope) {
        // Delegates with an empty version code.
        return getActivityRelations(planScope, "");
    }

    public List<ActivityRelationDto> getActivityRelations(String planScope, String versionCd) {
        // Passes null for the previous activity id.
        return getActivityRelations(planScope, versionCd, null);
    }

    public List<ActivityRelationDto> getActivityRelations(String planScope, String versionCd, Long prevActivityId) {
        // Passes null for the next activity id.
        return getActivityRelations(planScope, versionCd, prevActivityId, null);
    }

    public List<ActivityRelationDto> getActivityRelations(String planScope, String versionCd,
                                                          Long prevActivityId, Long nextActivityId) {
        // param1 version, param2 previous activity id, param3 next activity id. A relation is an
        // ordered pair of activities.
        return resultService.getActivityRelations(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(prevActivityId)
                .param3(nextActivityId)
                .build());
    }

    public boolean saveActivityRelations(List<ActivityRelationDto> dtos) {
        return resultService.persistActivityRelations(dtos, false);
    }

    public boolean deleteActivityRelations(List<ActivityRelationDto> dtos) {
        return resultService.persistActivityRelations(dtos, true);
    }

    public boolean deleteActivityRelations(String planScope, String versionCd) {
        // Removes every relation of a version in one service call.
        return resultService.deleteActivityRelations(planScope, versionCd);
    }

    public List<ActivitySplitDto> getActivitySplits(String planScope) {
        return getActivitySplits(planScope, "");
    }

    public List<ActivitySplitDto> getActivitySplits(String planScope, String versionCd) {
        // Activity splits are filtered by version in param1 only.
        return resultService.getActivitySplits(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .build());
    }

    public boolean saveActivitySplits(List<ActivitySplitDto> dtos) {
        return resultService.persistActivitySplits(dtos, false);
    }

    public boolean deleteActivitySplits(List<ActivitySplitDto> dtos) {
        return resultService.persistActivitySplits(dtos, true);
    }

    public boolean deleteActivitySplits(String planScope, String versionCd) {
        // Removes every split of a version in one service call.
        return resultService.deleteActivitySplits(planScope, versionCd);
    }

    public List<BatchActivityDto> getBatchActivities(String planScope) {
        // Delegates with an empty version code.
        return getBatchActivities(planScope, "");
    }

    public List<BatchActivityDto> getBatchActivities(String planScope, String versionCd) {
        // Passes null for the batch activity id.
        return getBatchActivities(planScope, versionCd, null);
    }

    public List<BatchActivityDto> getBatchActivities(String planScope, String versionCd, Long batchActivityId) {
        // param1 version, param2 Long batch activity id.
        return resultService.getBatchActivities(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(batchActivityId)
                .build());
    }

    public boolean saveBatchActivities(List<BatchActivityDto> dtos) {
        return resultService.persistBatchActivities(dtos, false);
    }

    public boolean deleteBatchActivities(List<BatchActivityDto> dtos) {
        return resultService.persistBatchActivities(dtos, true);
    }

    public boolean deleteBatchActivities(String planScope, String versionCd) {
        // Removes every batch activity of a version in one service call.
        return resultService.deleteBatchActivities(planScope, versionCd);
    }

    public List<StockInputPlanDto> getStockInputPlans(String planScope) {
        // Delegates with an empty version code.
        return getStockInputPlans(planScope, "");
    }

    public List<StockInputPlanDto> getStockInputPlans(String planScope, String versionCd) {
        // Passes an empty stock code.
        return getStockInputPlans(planScope, versionCd, "");
    }

    public List<StockInputPlanDto> getStockInputPlans(String planScope, String versionCd, String stockCd) {
        // param1 version, param2 stock code.
        return resultService.getStockInputPlans(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(stockCd)
                .build());
    }

    public boolean saveStockInputPlans(List<StockInputPlanDto> dtos) {
        return resultService.persistStockInputPlans(dtos, false);
    }

    public boolean deleteStockInputPlans(List<StockInputPlanDto> dtos) {
        return resultService.persistStockInputPlans(dtos, true);
    }

    public boolean deleteStockInputPlans(String planScope, String versionCd) {
        // Removes every stock input plan of a version in one service call.
        return resultService.deleteStockInputPlans(planScope, versionCd);
    }

    public List<StockOutputPlanDto> getStockOutputPlans(String planScope) {
        // Delegates with an empty version code.
        return getStockOutputPlans(planScope, "");
    }

    public List<StockOutputPlanDto> getStockOutputPlans(String planScope, String versionCd) {
        // Passes an immutable empty plant list.
        return getStockOutputPlans(planScope, versionCd, Collections.emptyList());
    }

    public List<StockOutputPlanDto> getStockOutputPlans(String planScope, String versionCd, List<String> plantCds) {
        // Passes an empty stock code, which selects the String overload over the Boolean one.
        return getStockOutputPlans(planScope, versionCd, plantCds, "");
    }

    public List<StockOutputPlanDto> getStockOutputPlans(String planScope, String versionCd,
                                                        List<String> plantCds, String stockCd) {
        // Passes null for the Boolean on-hand flag.
        return getStockOutputPlans(planScope, versionCd, plantCds, stockCd, null);
    }

    /**
     * This overload and the one above differ only in String versus Boolean for the last argument,
     * so a null literal there does not compile without a cast.
     */
    public List<StockOutputPlanDto> getStockOutputPlans(String planScope, String versionCd,
                                                        List<String> plantCds, Boolean onHandYn) {
        // Filters by the on-hand flag with an empty stock code.
        return getStockOutputPlans(planScope, versionCd, plantCds, "", onHandYn);
    }

    public List<StockOutputPlanDto> getStockOutputPlans(String planScope, String versionCd,
                                                        List<String> plantCds, String stockCd, Boolean onHandYn) {
        // param1 version, param2 plant list, param3 stock code, param4 Boolean on-hand flag.
        return resultService.getStockOutputPlans(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(plantCds)
                .param3(stockCd)
                .param4(onHandYn)
                .build());
    }

    public boolean saveStockOutputPlans(List<StockOutputPlanDto> dtos) {
        return resultService.persistStockOutputPlans(dtos, false);
    }

    public boolean deleteStockOutputPlans(List<StockOutputPlanDto> dtos) {
        return resultService.persistStockOutputPlans(dtos, true);
    }

    public boolean deleteStockOutputPlans(String planScope, String versionCd) {
        // Removes every stock output plan of a version in one service call.
        return resultService.deleteStockOutputPlans(planScope, versionCd);
    }

    public List<MrpDto> getMrps(String planScope) {
        // Delegates with an empty version code.
        return getMrps(planScope, "");
    }

    public List<MrpDto> getMrps(String planScope, String versionCd) {
        // Passes an empty inventory code.
        return getMrps(planScope, versionCd, "");
    }

    public List<MrpDto> getMrps(String planScope, String versionCd, String inventoryCd) {
        // Passes an empty resource code.
        return getMrps(planScope, versionCd, inventoryCd, "");
    }

    public List<MrpDto> getMrps(String planScope, String versionCd, String inventoryCd, String resourceCd) {
        // param1 version, param2 inventory, param3 resource. getMrpSplits below uses the same
        // layout.
        return resultService.getMrps(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(inventoryCd)
                .param3(resourceCd)
                .build());
    }

    public boolean saveMrps(List<MrpDto> dtos) {
        return resultService.persistMrps(dtos, false);
    }

    public boolean deleteMrps(List<MrpDto> dtos) {
        return resultService.persistMrps(dtos, true);
    }

    public boolean deleteMrps(String planScope, String versionCd) {
        // Removes every MRP row of a version in one service call.
        return resultService.deleteMrps(planScope, versionCd);
    }

    public List<MrpSplitDto> getMrpSplits(String planScope) {
        // Delegates with an empty version code.
        return getMrpSplits(planScope, "");
    }

    public List<MrpSplitDto> getMrpSplits(String planScope, String versionCd) {
        // Passes an empty inventory code.
        return getMrpSplits(planScope, versionCd, "");
    }

    public List<MrpSplitDto> getMrpSplits(String planScope, String versionCd, String inventoryCd) {
        // Passes an empty resource code.
        return getMrpSplits(planScope, versionCd, inventoryCd, "");
    }

    public List<MrpSplitDto> getMrpSplits(String planScope, String versionCd, String inventoryCd, String resourceCd) {
        // Same slot layout as getMrps: version, inventory, resource.
        return resultService.getMrpSplits(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(inventoryCd)
                .param3(resourceCd)
                .build());
    }

    public boolean saveMrpSplits(List<MrpSplitDto> dtos) {
        return resultService.persistMrpSplits(dtos, false);
    }

    public boolean deleteMrpSplits(List<MrpSplitDto> dtos) {
        return resultService.persistMrpSplits(dtos, true);
    }

    public boolean deleteMrpSplits(String planScope, String versionCd) {
        // Removes every MRP split of a version in one service call.
        return resultService.deleteMrpSplits(planScope, versionCd);
    }

    public List<WoPlanDto> getWoPlans(String planScope) {
        // Delegates with an empty version code.
        return getWoPlans(planScope, "");
    }

    public List<WoPlanDto> getWoPlans(String planScope, String versionCd) {
        // Passes an immutable empty list to the (String, String, List) form, which treats it as
        // plant codes.
        return getWoPlans(planScope, versionCd, Collections.emptyList());
    }

    /**
     * Alongside getWoPlans(String, String), a call getWoPlans(scope, null) does not compile
     * without a cast.
     */
    public List<WoPlanDto> getWoPlans(String planScope, List<String> versionCds) {
        // Sends the version list to param2 with an empty plant list and work order.
        return getWoPlans(planScope, "", versionCds, Collections.emptyList(), "");
    }

    public List<WoPlanDto> getWoPlans(String planScope, String versionCd, List<String> plantCds) {
        // Filters by version and plants with an empty work order.
        return getWoPlans(planScope, versionCd, Collections.emptyList(), plantCds, "");
    }

    public List<WoPlanDto> getWoPlans(String planScope, String versionCd, List<String> plantCds, String woCd) {
        // Adds a work-order filter to the version and plant filters.
        return getWoPlans(planScope, versionCd, Collections.emptyList(), plantCds, woCd);
    }

    public List<WoPlanDto> getWoPlans(String planScope, String versionCd,
                                      List<String> versionCds, List<String> plantCds, String woCd) {
        // param1 version, param2 version list, param3 plant list, param4 work order.
        return resultService.getWoPlans(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(versionCds)
                .param3(plantCds)
                .param4(woCd)
                .build()
        );
    }

    public boolean saveWoPlans(List<WoPlanDto> dtos) {
        return resultService.persistWoPlans(dtos, false);
    }

    public boolean deleteWoPlans(List<WoPlanDto> dtos) {
        return resultService.persistWoPlans(dtos, true);
    }

    public boolean deleteWoPlans(String planScope, String versionCd) {
        // Removes every work-order plan of a version in one service call.
        return resultService.deleteWoPlans(planScope, versionCd);
    }

    public List<ResrcDowntimeDto> getResrcDowntimes(String planScope) {
        // Delegates with an empty version code.
        return getResrcDowntimes(planScope, "");
    }

    public List<ResrcDowntimeDto> getResrcDowntimes(String planScope, String versionCd) {
        // Passes an immutable empty plant list.
        return getResrcDowntimes(planScope, versionCd, Collections.emptyList());
    }

    public List<ResrcDowntimeDto> getResrcDowntimes(String planScope, String versionCd, List<String> plantCds) {
        // param1 version, param2 plant list.
        return resultService.getResrcDowntimes(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(plantCds)
                .build()
        );
    }

    public boolean saveResrcDowntimes(List<ResrcDowntimeDto> dtos) {
        return resultService.persistResrcDowntimes(dtos, false);
    }

    public boolean deleteResrcDowntimes(List<ResrcDowntimeDto> dtos) {
        return resultService.persistResrcDowntimes(dtos, true);
    }

    public boolean deleteResrcDowntimes(String planScope, String versionCd) {
        // Removes every downtime row of a version in one service call.
        return resultService.deleteResrcDowntimes(planScope, versionCd);
    }

    public List<ResrcUtilizationDto> getResrcUtilizations(String planScope) {
        // Delegates with an empty version code.
        return getResrcUtilizations(planScope, "");
    }

    public List<ResrcUtilizationDto> getResrcUtilizations(String planScope, String versionCd) {
        // Passes null for both timestamps.
        return getResrcUtilizations(planScope, versionCd, null, null);
    }

    public List<ResrcUtilizationDto> getResrcUtilizations(String planScope, String versionCd, LocalDateTime startTs, LocalDateTime endTs) {
        // Passes immutable empty lists for versions and plants and keeps the time bounds.
        return getResrcUtilizations(planScope, versionCd, Collections.emptyList(), Collections.emptyList(), startTs, endTs);
    }

    public List<ResrcUtilizationDto> getResrcUtilizations(String planScope, List<String> versionCds, LocalDateTime startTs, LocalDateTime endTs) {
        // Sends the version list to param2 with an empty single version and plant list.
        return getResrcUtilizations(planScope, "", versionCds, Collections.emptyList(), startTs, endTs);
    }

    public List<ResrcUtilizationDto> getResrcUtilizations(String planScope, String versionCd, List<String> plantCds, LocalDateTime startTs, LocalDateTime endTs) {
        // Filters by version and plants within the time bounds.
        return getResrcUtilizations(planScope, versionCd, Collections.emptyList(), plantCds, startTs, endTs);
    }

    public List<ResrcUtilizationDto> getResrcUtilizations(String planScope,
                                                          String versionCd, List<String> versionCds,
                                                          List<String> plantCds,
                                                          LocalDateTime startTs, LocalDateTime endTs) {
        // param1 version, param2 version list, param3 plant list, param4 and param5 the
        // LocalDateTime start and end.
        return resultService.getResrcUtilizations(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(versionCds)
                .param3(plantCds)
                .param4(startTs)
                .param5(endTs)
                .build()
        );
    }

    public boolean saveResrcUtilizations(List<ResrcUtilizationDto> dtos) {
        return resultService.persistResrcUtilizations(dtos, false);
    }

    public boolean deleteResrcUtilizations(List<ResrcUtilizationDto> dtos) {
        return resultService.persistResrcUtilizations(dtos, true);
    }
    
    public boolean deleteResrcUtilizations(String planScope, String versionCd) {
        // Removes every utilization row of a version in one service call.
        return resultService.deleteResrcUtilizations(planScope, versionCd);
    }

    public boolean deleteResrcUtilizations(String planScope, String versionCd, List<String> resourceCds) {
        // Narrower bulk delete limited to the listed resources within one version. Other resources
        // of that version keep their utilization rows.
        return resultService.deleteResrcUtilizations(planScope, versionCd, resourceCds);
    }
    
    public List<PlanProblemDto> getPlanProblems(String planScope) {
        // Delegates with an empty version code.
        return getPlanProblems(planScope, "");
    }

    public List<PlanProblemDto> getPlanProblems(String planScope, String versionCd) {
        // Passes an immutable empty plant list.
        return getPlanProblems(planScope, versionCd, Collections.emptyList());
    }

    public List<PlanProblemDto> getPlanProblems(String planScope, String versionCd, List<String> plantCds) {
        // param1 version, param2 plant list.
        return resultService.getPlanProblems(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(plantCds)
                .build()
        );
    }

    public boolean savePlanProblems(List<PlanProblemDto> dtos) {
        return resultService.persistPlanProblems(dtos, false);
    }

    public boolean deletePlanProblems(List<PlanProblemDto> dtos) {
        return resultService.persistPlanProblems(dtos, true);
    }

    public boolean deletePlanProblems(String planScope, String versionCd) {
        // Removes every plan problem of a version in one service call.
        return resultService.deletePlanProblems(planScope, versionCd);
    }

    public boolean deleteTransferPlans(String planScope, String versionCd) {
        // Bulk delete of transfer plans for a version. This class has no reader or save method for
        // transfer plans, only this delete.
        return resultService.deleteTransferPlans(planScope, versionCd);
    }

    public List<ConfirmedPlanDto> getConfirmedPlans(String planScope, String versionCd, List<String> plantCds) {
        // Takes all three filters at once: param1 version, param2 plant list. There are no shorter
        // overloads.
        return resultService.getConfirmedPlans(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(plantCds)
                .build()
        );
    }

    public boolean saveConfirmedPlans(List<ConfirmedPlanDto> dtos) {
        return resultService.persistConfirmedPlans(dtos, false);
    }

    public boolean deleteConfirmedPlans(List<ConfirmedPlanDto> dtos) {
        return resultService.persistConfirmedPlans(dtos, true);
    }

    public boolean deleteConfirmedPlans(String planScope, LocalDateTime planStartTs) {
        // Deletes confirmed plans by plan start timestamp rather than by version. With the String
        // overload below, deleteConfirmedPlans(scope, null) does not compile without a cast.
        return resultService.deleteConfirmedPlans(planScope, planStartTs);
    }

    public boolean deleteConfirmedPlans(String planScope, String versionCd) {
        // Deletes the confirmed plans of one version.
        return resultService.deleteConfirmedPlans(planScope, versionCd);
    }

    public List<OrderTreeResultDto> getOrderTreeResults(String planScope, String versionCd, List<String> plantCds, String woCd) {
        // param1 version, param2 plant list, param3 work order. The order tree is assembled by
        // ResultService from these filters.
        return resultService.getOrderTreeResults(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(plantCds)
                .param3(woCd)
                .build()
        );
    }

    public ActivityDetailDto getActivityDetail(String planScope, String versionCd, String plantCd, String resourceCd, Long activityId) {
        // Returns one detail object built by ResultService from the version, plant, resource and
        // activity id in param1 to param4, not a list.
        return resultService.getActivityDetail(SearchParameter.builder()
                .planScope(planScope)
                .param1(versionCd)
                .param2(plantCd)
                .param3(resourceCd)
                .param4(activityId)
                .build()
        );
    }
    
    /**
     * Spring injects all fifteen services through this constructor, the class's only one. If a
     * bean of any of these types is missing, the context cannot create this service.
     */
    public DataApiService(final ComnCodeService comnCodeService,
                          final SettingService settingService,
                          final OrganizationService organizationService,
                          final ActualService actualService,
                          final BomService bomService,
                          final BorService borService,
                          final BodService bodService,
                          final CalendarService calendarService,
                          final DemandService demandService,
                          final ItemService itemService,
                          final PlanningService planningService,
                          final ResourceService resourceService,
                          final RouteService routeService,
                          final ResultService resultService,
                          final WorkOrderService workOrderService) {
        this.comnCodeService = comnCodeService;
        this.settingService = settingService;
        this.organizationService = organizationService;
        this.actualService = actualService;
        this.bomService = bomService;
        this.borService = borService;
        this.bodService = bodService;
        this.calendarService = calendarService;
        this.demandService = demandService;
        this.itemService = itemService;
        this.planningService = planningService;
        this.resourceService = resourceService;
        this.routeService = routeService;
        this.resultService = resultService;
        this.workOrderService = workOrderService;
    }
}
