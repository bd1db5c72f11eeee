package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.service.SettingService;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.dto.CorporationDto;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.dto.SiteDto;
import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.entity.ItemEntity;
import com.telnorio.t3series.fp.data.entity.PlantEntity;
import com.telnorio.t3series.fp.data.entity.SiteEntity;
import com.telnorio.t3series.fp.data.entity.StageEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Values;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.event.Level;

/**
 * Every loaded setting is written to both preference and initialPreference, so after loading the
 * two hold the same values.
 */
public final class ModelManager {

    private final String planScope;
    private final Preference preference = new Preference();
    private final Preference initialPreference = new Preference();
    private final DataApiService dataApiService;

    /**
     * Attribute 별칭
     */
    public enum Attribute {
        SCHEDULE_DIRECTION("SCHEDULE_DIRECTION"),
        CANCEL_ON_LATE("CANCEL_ON_LATE"),
        CANCEL_ON_SHORT("CANCEL_ON_SHORT"),
        POSSIBLE_START_DATE("POSSIBLE_START_DATE"),
        TO_STOCK("TO_STOCK"),
        EFFICIENCY_RATE("EFFICIENCY_RATE"),
        /**
         * The policy keys are shorter than the constant names, so look them up through getKey()
         * rather than name().
         */
        POLICY_TYPE_SORTER("SORTER"),
        POLICY_TYPE_CHECKER("CHECKER"),
        POLICY_TYPE_PATTERN("PATTERN"),
        POLICY_TYPE_ALLOW_LATE("ALLOW_LATE"),
        PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE"),
        ;
        private final String key;

        private Attribute(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }


    /**
     * These are passed to logMessage as name() strings, so renaming a constant changes the logged
     * text.
     */
    public enum ErrorType {
        MODEL_NOT_FOUND,
        TYPE_CODE_NOT_FOUND,
        MODEL_ALREADY_EXIST,
        NOT_MATCHED,
        DATA_NOT_VALID
    }

    private void loadSetting(SettingDto settingDto) {
        // settingCd is read before the try, so a null code throws instead of being ignored.
        // Upper-casing makes the match case-insensitive for both the CodeFP lookup and the string
        // switch below.
        String settingCode = settingDto.getSettingCd().toUpperCase();
        String value = settingDto.getSettingVal();
        // Any parse failure is swallowed, and the setting keeps its previous value. For example,
        // "abc" for a precision or "30.0" for the fence tolerance leaves that preference at its
        // earlier value.
        try {
            // A code that CodeFP does not know yields null and is looked up in the string switch
            // instead.
            SettingService.CodeFP codeFP = SettingService.CodeFP.of(settingCode);
            if (codeFP != null) {
                switch (codeFP) {
                    case PRDT_PRECISION:
                        // The value is parsed as a double and then truncated, so "2.0" and "2.7"
                        // both give 2.
                        preference.setProducingQuantityPrecision((int) Double.parseDouble(value));
                        initialPreference.setProducingQuantityPrecision((int) Double.parseDouble(value));
                        break;
                    case CNSM_PRECISION:
                        preference.setConsumingQuantityPrecision((int) Double.parseDouble(value));
                        initialPreference.setConsumingQuantityPrecision((int) Double.parseDouble(value));
                        break;
                    case PRDT_QTY_ACCURACY:
                        preference.setNumberAccuracyLevel(Numbers.NumberAccuracyLevel.valueOf(value));
                        initialPreference.setNumberAccuracyLevel(Numbers.NumberAccuracyLevel.valueOf(value));
                        break;
                    case STANDARD_START_TIME:
                        preference.setStandardStartTimeOfDay(value);
                        initialPreference.setStandardStartTimeOfDay(value);
                        break;
                    case ACTIVITY_SPLIT_START_TIME:
                        preference.setActivitySplitStartTime(value);
                        initialPreference.setActivitySplitStartTime(value);
                        break;
                    case ACTIVITY_SPLIT_INTERVAL_MIN:
                        preference.setActivitySplitIntervalMin((int) Double.parseDouble(value));
                        initialPreference.setActivitySplitIntervalMin((int) Double.parseDouble(value));
                        break;
                    case STANDARD_START_DAY:
                        preference.setStandardStartDayOfWeek(value);
                        initialPreference.setStandardStartDayOfWeek(value);
                        break;
                    default:
                        break;
                }
            } else {
                switch (settingCode) {
                    case "WO_CREATION_GROUP_RULE_POLICY":
                        preference.setWorkOrderOrganizingGroupRule(value);
                        initialPreference.setWorkOrderOrganizingGroupRule(value);
                        break;
                    case "WO_CREATION_LOT_SIZE_RULE_POLICY":
                        preference.setWorkOrderCreationLotSizeRule(value);
                        initialPreference.setWorkOrderCreationLotSizeRule(value);
                        break;
                    case "CONTINUOUS_SCHEDULING":
                        preference.setUsageContinuousScheduling(Values.toBoolean(value));
                        initialPreference.setUsageContinuousScheduling(Values.toBoolean(value));
                        break;
                    case "IS_REMOVE_IN_SHORTAGE":
                        preference.setIsRemoveInShortage(Values.toBoolean(value));
                        initialPreference.setIsRemoveInShortage(Values.toBoolean(value));
                        break;
                    case "OVERPRODUCED_TO_STOCK":
                        preference.setOverProducedQty2Stock(Values.toBoolean(value));
                        initialPreference.setOverProducedQty2Stock(Values.toBoolean(value));
                        break;
                    case "USE_LINECONSTRAINT_BETWEEN_ORDERS":
                        preference.setUseLineConstraintBetweenOrders(Values.toBoolean(value));
                        initialPreference.setUseLineConstraintBetweenOrders(Values.toBoolean(value));
                        break;
                    case "USE_CHILD_ORDER_CONSTRAINTS":
                        preference.setUseChildOrderConstraints(Values.toBoolean(value));
                        initialPreference.setUseChildOrderConstraints(Values.toBoolean(value));
                        break;
                    case "PRECISION_TRANSFERBATCHTIME":
                        preference.setUsePrecisionTransferBatchTime(Values.toBoolean(value));
                        initialPreference.setUsePrecisionTransferBatchTime(Values.toBoolean(value));
                        break;
                    case "STOCK_AVAILABILITY_FENCE_TOLERANCE":
                        preference.setStockAvailabilityFenceToleranceSeconds(Long.parseLong(value));
                        initialPreference.setStockAvailabilityFenceToleranceSeconds(Long.parseLong(value));
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Production limit code to item group codes, rebuilt by loadItemGroup.
     */
    private final Map<String, List<String>> productionLimitItemGroupMap = new HashMap<>();
    /**
     * Production limit code to item codes, rebuilt by loadItem.
     */
    private final Map<String, List<String>> productionLimitItemMap = new HashMap<>();

    private void loadOrderType() {
        List<OrderTypeDto> orderTypeDtos = dataApiService.getOrderTypes(planScope);
        for (OrderTypeDto orderType : orderTypeDtos) {
            // The first row for an order type code registers its type work order, and later rows
            // with the same code overwrite its values.
            WorkOrder typeOrder = getTypeWorkOrder(orderType.getOrderTpCd());
            if (typeOrder == null) {
                registerTypeWorkOrder(orderType.getOrderTpCd());
                typeOrder = getTypeWorkOrder(orderType.getOrderTpCd());
            }

            // A null or negative efficiency is stored as 0.0.
            double effRate = (orderType.getOrderEfficiency() == null || orderType.getOrderEfficiency() < 0) ? 0.0
                    : orderType.getOrderEfficiency();

            // A missing possible start means no lower bound, so DateTimes.MIN is used.
            LocalDateTime orderPst = orderType.getOrderPst() == null ? DateTimes.MIN : orderType.getOrderPst();

            typeOrder.setPossibleStartDateTime(orderPst);
            typeOrder.setEfficiencyRate(effRate);	// Efficiency Rate

            // The flags are set only when present, so a null keeps the work order's current value.
            // The props below still record "" for it.
            if (orderType.getToStockYn() != null)
                typeOrder.setToStock(orderType.getToStockYn());
            if (orderType.getCancOnLateYn() != null)
                typeOrder.setRemoveLate(orderType.getCancOnLateYn());
            if (orderType.getCancOnShtgYn() != null)
                typeOrder.setRemoveShort(orderType.getCancOnShtgYn());

            typeOrder.addProp(Attribute.POSSIBLE_START_DATE.getKey(), orderPst);
            typeOrder.addProp(Attribute.EFFICIENCY_RATE.getKey(), effRate);
            typeOrder.addProp(Attribute.TO_STOCK.getKey(), orderType.getToStockYn() == null ? "" : orderType.getToStockYn());
            typeOrder.addProp(Attribute.CANCEL_ON_LATE.getKey(), orderType.getCancOnLateYn() == null ? "" : orderType.getCancOnLateYn());
            typeOrder.addProp(Attribute.CANCEL_ON_SHORT.getKey(), orderType.getCancOnShtgYn() == null ? "" : orderType.getCancOnShtgYn());
            // A null or blank strategy code leaves the plan policy and SCHEDULE_DIRECTION
            // unchanged.
            if (orderType.getOrderStrategyTpCd() != null && !orderType.getOrderStrategyTpCd().trim().isEmpty()) {
                PlanPolicy direction = PlanPolicy.getPlanPolicy(orderType.getOrderStrategyTpCd());
                typeOrder.setPlanPolicy(direction);
                typeOrder.addProp(Attribute.SCHEDULE_DIRECTION.getKey(), direction.getName());
            }
        }
    }


    private void loadCorporation() {
        ModelList<Corporation> modelList = getModelList(ModelType.CORPORATION);
        List<CorporationDto> corporationDtos = dataApiService.getCorporations(planScope);
        for (CorporationDto corporation : corporationDtos) {
            Corporation newCorporation = new Corporation(corporation.getCorporationCd(),
                    corporation.getCorporationNm(), corporation.getDescTxt());
            modelList.addModel(newCorporation);
        }
    }

    /**
     * Corporations must be loaded first. A site whose corporation is not registered is logged as
     * MODEL_NOT_FOUND and skipped.
     */
    private void loadSite() {
        ModelList<Site> modelList = getModelList(ModelType.SITE);
        List<SiteDto> siteDtos = dataApiService.getSites(planScope);
        for (SiteDto site : siteDtos) {
            Corporation parent = getModel(site.getCorporationCd(), ModelType.CORPORATION);
            if (parent == null) {
                logMessage(EntityUtils.getTableName(SiteEntity.class), "CORPORATION_CD", site.getCorporationCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Site newSite = new Site(site.getSiteCd(), parent, site.getSiteNm(), site.getDescTxt());
            modelList.addModel(newSite);
        }
    }

    /**
     * Sites must be loaded first. Plants with an unknown site are logged and skipped, which in
     * turn drops their stages.
     */
    private void loadPlant() {
        ModelList<Plant> modelList = getModelList(ModelType.PLANT);
        List<PlantDto> plantDtos = dataApiService.getPlants(planScope);
        for (PlantDto plant : plantDtos) {
            Site parent = getModel(plant.getSiteCd(), ModelType.SITE);
            if (parent == null) {
                logMessage(EntityUtils.getTableName(PlantEntity.class), "SITE_CD", plant.getSiteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Plant newPlant = new Plant(plant.getPlantCd(), parent, plant.getPlantNm(), plant.getDescTxt());
            modelList.addModel(newPlant);
        }
    }

    /**
     * Plants must be loaded first. A stage whose plant is not registered is logged and skipped.
     */
    private void loadStage() {
        ModelList<Stage> stages = getModelList(ModelType.STAGE);
        List<StageDto> stageDtos = dataApiService.getStages(planScope);
        for (StageDto stage : stageDtos) {
            Plant parent = getModel(stage.getPlantCd(), ModelType.PLANT);
            if (parent == null) {
                logMessage(EntityUtils.getTableName(StageEntity.class), "PLANT_CD", stage.getPlantCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Stage newStage = new Stage(stage.getStageCd(), parent, stage.getStageNm(), stage.getDescTxt());
            stages.addModel(newStage);
        }
    }

    private void loadPeriod() {
        ModelList<TimeSectionModel> modelList = getModelList(ModelType.PERIOD);
        List<PeriodDto> periodDtos = dataApiService.getPeriods(planScope);
        for (PeriodDto period : periodDtos) {
            // Rows with a null or blank period code are skipped, because the code is the lookup
            // key for calendar details.
            if (period.getPeriodCd() == null || period.getPeriodCd().trim().isEmpty())
                continue;
            // Missing bounds fall back to the plan horizon. Start equal to end is kept, and only
            // start after end is skipped.
            LocalDateTime start = (period.getStartTs() == null) ? getPlanBeginDateTime() : period.getStartTs();
            LocalDateTime end = (period.getEndTs() == null) ? getPlanEndDateTime() : period.getEndTs();
            String cycleTypeCode = period.getCycleTpCd();

            if (start.isAfter(end))
                continue;

            //타입 잘못입력된 값 처리
            if ("1".equals(cycleTypeCode) || "1.0".equals(cycleTypeCode)) {
                cycleTypeCode = "O";
            }
            modelList.addModel(new TimeSectionModel(period.getPeriodCd(), start, end, cycleTypeCode,
                    period.getDescTxt(), getPlanBeginDateTime(), getPlanEndDateTime()));
        }
    }

    private void loadCalendar() {
        ModelList<Calendar> modelList = getModelList(ModelType.CALENDAR);
        List<CalendarMstDto> calendarMstDtos = dataApiService.getCalendarMasters(planScope);
        for (CalendarMstDto calendarMstDto : calendarMstDtos) {
            if (calendarMstDto.getCalendarCd() == null || calendarMstDto.getCalendarCd().trim().isEmpty())
                continue;

            modelList.addModel(new Calendar(calendarMstDto.getCalendarCd(), calendarMstDto.getCalendarNm(),
                    calendarMstDto.getDescTxt(), getPlanBeginDateTime(), getPlanEndDateTime()));
        }
    }

    /**
     * Runs after loadCalendar and loadPeriod, because rows whose calendar or period code is not
     * yet registered are silently dropped.
     */
    private void loadCalendarPeriod() {
        List<CalendarDtlDto> calendarDtls = dataApiService.getCalendarDetails(planScope);
        for (CalendarDtlDto calendarDtl : calendarDtls) {
            // A missing start falls back to the plan's begin date, with the time of day dropped.
            LocalDate startDt = calendarDtl.getStartDt() == null ? getPlanBeginDateTime().toLocalDate()
                    : calendarDtl.getStartDt();
            LocalDate endDt = calendarDtl.getEndDt();

            if (endDt == null) {
                endDt = getPlanEndDateTime().toLocalDate();
                // When the plan ends exactly at midnight, the end date stays that day, because the
                // plan covers none of it.
                if (endDt.atStartOfDay().isBefore(getPlanEndDateTime()))
                    endDt = endDt.plusDays(1); // if 12/15 10:00:00 is end of planning, set endDt 12/16
            }

            // The end date is exclusive, so a detail needs at least one full day. A detail with
            // start equal to end is skipped.
            if (!startDt.isBefore(endDt))
                continue;

            Calendar calendar = getModel(calendarDtl.getCalendarCd(), ModelType.CALENDAR);
            TimeSectionModel timeSectionModel = getModel(calendarDtl.getPeriodCd(), ModelType.PERIOD);
            if (calendar == null || timeSectionModel == null)
                continue;
            CalendarTimeSectionModel calendarTimeSectionModel = new CalendarTimeSectionModel(timeSectionModel,
                    calendarDtl.getCalendarTpCd(), calendarDtl.getDisplayColor(), calendarDtl.getPriority(),
                    startDt.atStartOfDay(), endDt.atStartOfDay());
            calendar.addCalendarTimeSectionModel(calendarTimeSectionModel);
        }
    }

    private void loadItemLevel() {
        productionLimitItemGroupMap.clear();
        ModelList<ItemLevel> itemLevels = getModelList(ModelType.ITEM_LEVEL);
        List<ItemParentGrpDto> itemParentGrps = dataApiService.getItemParentGroups(planScope);
        for (ItemParentGrpDto g : itemParentGrps) {
            ItemLevel itemLevel = new ItemLevel(g.getItemParentGrpCd(), g.getItemParentGrpNm(), g.getDescTxt());
            itemLevels.addModel(itemLevel);
        }
    }

    private void loadItemGroup() {
        // The map is cleared first, so a reload does not append duplicate group codes.
        productionLimitItemGroupMap.clear();
        ModelList<ItemGroup> modelList = getModelList(ModelType.ITEM_GROUP);
        List<ItemGrpDto> itemGrpDtos = dataApiService.getItemGroups(planScope);
        for (ItemGrpDto itemGrp : itemGrpDtos) {
            ItemGroup itemGroup = new ItemGroup(itemGrp.getItemGrpCd(), itemGrp.getItemGrpNm(), itemGrp.getDescTxt());

            if (itemGrp.getProdtnLimitCd() != null && !itemGrp.getProdtnLimitCd().trim().isEmpty()) {
                itemGroup.setProductionLimitId(itemGrp.getProdtnLimitCd());

                // Groups sharing a limit code collect into one list in load order.
                productionLimitItemGroupMap.computeIfAbsent(itemGrp.getProdtnLimitCd(),
                        k -> new ArrayList<>()).add(itemGrp.getItemGrpCd());
            }
            modelList.addModel(itemGroup);
        }
    }

    /**
     * Depends on loadItemGroup and loadItemLevel. A missing group skips the item, while a missing
     * level does not.
     */
    private void loadItem() {
        productionLimitItemMap.clear();
        ModelList<Item> items = getModelList(ModelType.ITEM);
        ModelList<Item> products = getModelList(ModelType.PRODUCT);
        ModelList<Item> materials = getModelList(ModelType.MATERIAL);
        List<ItemDto> itemDtos = dataApiService.getItems(planScope);
        for (ItemDto itemDto : itemDtos) {
            // An unknown item class code is logged as TYPE_CODE_NOT_FOUND, and the row is dropped
            // before any other check.
            if (!ItemClass.contains(itemDto.getItemClassCd())) {
                logMessage(EntityUtils.getTableName(ItemEntity.class), "ITEM_CLASS_CD", itemDto.getItemClassCd(),
                        ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            ItemGroup itemGroup = getModel(itemDto.getItemGrpCd(), ModelType.ITEM_GROUP);
            if (itemGroup == null) {
                logMessage(EntityUtils.getTableName(ItemEntity.class), "ITEM_GRP_CD", itemDto.getItemGrpCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // a missing item level falls back to ItemLevel.NULL
            ItemLevel itemLevel = getModel(itemDto.getItemParentGrpCd(), ModelType.ITEM_LEVEL);
            if (itemLevel == null) {
                itemLevel = ItemLevel.NULL;
            }

            // A null or negative work-order size becomes 0.0. For example, a minimum of -5 is
            // stored as 0.0.
            double minWoSize = itemDto.getWoSizeMin() == null || itemDto.getWoSizeMin() < 0 ? 0.0 : itemDto.getWoSizeMin();
            double maxWoSize = itemDto.getWoSizeMax() == null || itemDto.getWoSizeMax() < 0 ? 0.0 : itemDto.getWoSizeMax();
            double mulWoSize = itemDto.getWoSizeMultiplr() == null || itemDto.getWoSizeMultiplr() < 0 ? 0.0
                    : itemDto.getWoSizeMultiplr();

            // A null or negative priority or display sequence becomes 0.
            int inputPriority = itemDto.getPriority() != null && itemDto.getPriority() >= 0L
                    ? Values.toInt(itemDto.getPriority())
                    : 0;
            int displaySeq = itemDto.getDisplaySeq() != null && itemDto.getDisplaySeq() >= 0L
                    ? Values.toInt(itemDto.getDisplaySeq())
                    : 0;

            // A missing base lead time defaults to 1, not 0.
            long baseLt = itemDto.getBaseLt() == null ? 1L : itemDto.getBaseLt();

            Item item = new Item(
                    itemDto.getItemCd(),
                    itemDto.getItemNm(),
                    itemDto.getDescTxt(),
                    itemLevel,
                    itemGroup,
                    itemDto.getItemClassCd(),
                    itemDto.getItemUom(),
                    inputPriority,
                    itemDto.getDisplayColor(),
                    minWoSize,
                    maxWoSize,
                    mulWoSize,
                    null,
                    null,
                    displaySeq);
            // Every item goes into ITEM. It is also added to MATERIAL or PRODUCT by class, and a
            // class that is neither stays only in ITEM.
            items.addModel(item);
            item.setBaseLt(baseLt);

            if (item.getItemClass().isMaterial()) {
                materials.addModel(item);
            } else if (item.getItemClass().isProduct()) {
                // Start and end of life are read only for products and are set at the start of
                // their day. A null date leaves the item's own value.
                LocalDate sol = itemDto.getNpi();
                if (sol != null)
                    item.setStartOfLife(sol.atStartOfDay());
                LocalDate eol = itemDto.getEol();
                if (eol != null)
                    item.setEndOfLife(eol.atStartOfDay());
                products.addModel(item);
            }

            // Builds the map from production limit code to item codes. A blank code is ignored,
            // and repeated codes append to the same list.
            if (itemDto.getProdtnLimitCd() != null && !itemDto.getProdtnLimitCd().trim().isEmpty()) {
                productionLimitItemMap.computeIfAbsent(itemDto.getProdtnLimitCd(), k -> new ArrayList<>())
                        .add(itemDto.getItemCd());
            }
        }
    }

}
