package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.entity.InventoryEntity;
import com.telnorio.t3series.fp.data.entity.ResourceEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.CycleType;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Values;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.slf4j.event.Level;

/**
 * Builds planning models from the rows that the data API returns for one plan scope. A row that
 * fails a check is logged and skipped, so the load keeps going.
 */
public final class ModelManager { //NOSONAR
    private final String planScope;
    private final DataApiService dataApiService;

    /**
     * The names of these constants become the message text in logMessage. Some are prefixed with a
     * model type name and no separator, for example "STAGE" + "MODEL_NOT_FOUND" gives
     * "STAGEMODEL_NOT_FOUND".
     */
    public enum ErrorType {
        MODEL_NOT_FOUND,
        TYPE_CODE_NOT_FOUND,
        MODEL_ALREADY_EXIST,
        NOT_MATCHED,
        DATA_NOT_VALID
    }

    /**
     * Relies on ITEM and STAGE models already being loaded. Without them, each row fails its
     * lookup and is skipped.
     */
    private void loadInventory() {
        ModelList<InventoryGroup> inventoryGroups = getModelList(ModelType.INVENTORY_GROUP);
        ModelList<Inventory> inventories = getModelList(ModelType.INVENTORY);
        ModelList<Inventory> independents = getModelList(ModelType.INDEPENDENT_LOT_ITEM);

        List<InventoryDto> dtos = dataApiService.getInventories(planScope);
        for (InventoryDto dto : dtos) {
            Item item = getModel(dto.getItemCd(), ModelType.ITEM);
            if (item == null) {
                logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD",
                        dto.getItemCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            ItemType itemType = ItemType.of(dto.getItemTpCd());
            // The item type code must suit the item class. If the class is none of item, product
            // or material, the type code is not checked at all.
            if (item.getItemClass().isItem()) {
                if (!(itemType.equals(ItemType.X) || itemType.equals(ItemType.W) || itemType.equals(ItemType.D))) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD / ITEM_CLASS_TP_CD",
                            item.getCode() + " / " + dto.getItemTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            } else if (item.getItemClass().isProduct()) {
                if (!itemType.isProduct()) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD / ITEM_CLASS_TP_CD",
                            item.getCode() + " / " + dto.getItemTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            } else if (item.getItemClass().isMaterial()) {
                if (!(itemType.equals(ItemType.L) || itemType.equals(ItemType.M) ||
                        itemType.equals(ItemType.E) || itemType.equals(ItemType.S) ||
                        itemType.equals(ItemType.R))) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD / ITEM_CLASS_TP_CD",
                            item.getCode() + " / " + dto.getItemTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // Inventory codes must be unique. The first row with a code is kept and later
            // duplicates are rejected.
            if (getModelList(ModelType.INVENTORY).hasModel(dto.getInventoryCd())) {
                logMessage(EntityUtils.getTableName(InventoryEntity.class), "INVENTORY_CD",
                        dto.getInventoryCd(), ErrorType.MODEL_ALREADY_EXIST.name(), Level.ERROR);
                continue;
            }

            // A blank stage code is allowed and maps to Stage.NULL. A stage code that is set but
            // unknown rejects the row.
            Stage stage = Stage.NULL;
            if (dto.getStageCd() != null && !dto.getStageCd().trim().isEmpty()) {
                stage = getModel(dto.getStageCd(), ModelType.STAGE);
                if (stage == null) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "STAGE_CD",
                            dto.getStageCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // Fence and keeping times apply only to material items, and only when the type is
            // limited or expired. In every other case both stay 0. Null or negative times count as
            // 0.
            long limitFenceSec = 0L;
            double stockKeepingSec = 0L;
            if (item.getItemClass().isMaterial()) {
                TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
                double limitFenceTime = dto.getInvFenceTime() == null || dto.getInvFenceTime() < 0 ?
                                          0 : dto.getInvFenceTime();
                if (itemType.isLimited()) {
                    limitFenceSec = timeUom.toSeconds(limitFenceTime);
                }

                double stockKeepingTime = dto.getInvKeepingTime() == null || dto.getInvKeepingTime() < 0 ?
                                             0 : dto.getInvKeepingTime();
                if (itemType.isExpired()) {
                    stockKeepingSec = timeUom.toSeconds(stockKeepingTime);
                }
            }

            LocalDateTime startStockDateTime = DateTimes.MIN;
            LocalDateTime terminalStockDateTime = getPlanEndDateTime();
            // For infinite types the terminal date is the same as the start date, DateTimes.MIN,
            // instead of the plan end.
            if (itemType.isInfinite()) {
                terminalStockDateTime = startStockDateTime;
            }

            Inventory inventory = new Inventory(dto.getInventoryCd(), dto.getInventoryNm(), "", stage, item,
                    itemType, startStockDateTime, terminalStockDateTime);
            // The inventory is registered before its optional settings are applied. Nothing after
            // this point skips the row.
            inventories.addModel(inventory);

            inventory.setItemInfo(limitFenceSec, stockKeepingSec);

            // A group code that has not been seen before creates a group on the fly. The code is
            // also used as its name and description.
            String inventoryGrpCd = dto.getInventoryGrpCd();
            if (!(inventoryGrpCd == null || inventoryGrpCd.isEmpty())) {
                InventoryGroup inventoryGroup = getModel(inventoryGrpCd, ModelType.INVENTORY_GROUP);
                if (inventoryGroup == null) {
                    inventoryGroup = new InventoryGroup(inventoryGrpCd, inventoryGrpCd, inventoryGrpCd);
                    inventoryGroups.addModel(inventoryGroup);
                }
                inventoryGroup.addInventory(inventory);
            }

            // The policy is read only for product types or intermediate items. The comparison
            // ignores case, and any other text sets NONE. When no policy is read, the inventory
            // keeps its own default.
            if (dto.getAltRoutePolicy() != null &&
                    !dto.getAltRoutePolicy().trim().isEmpty() &&
                    (inventory.getItemType().isProduct() || inventory.isIntermediateItem())) {
                String policy = dto.getAltRoutePolicy().toUpperCase();
                if (policy.equals(AlternatePolicy.PERCENT.toString())) {
                    inventory.setAlternatePolicy(AlternatePolicy.PERCENT);
                } else if (policy.equals(AlternatePolicy.AMOUNT.toString())) {
                    inventory.setAlternatePolicy(AlternatePolicy.AMOUNT);
                } else {
                    inventory.setAlternatePolicy(AlternatePolicy.NONE);
                }
            }

            // A null column leaves the split sequence unchanged, while a blank one clears it to
            // null. Parts are separated by '+', so "0.3+0.7" gives {0.3, 0.7}. A part that is not
            // a number makes Double.parseDouble throw and stops the load.
            if (dto.getStockSplitCombination() != null) {
                String stockSplitCombination = dto.getStockSplitCombination().trim();
                if (stockSplitCombination.isEmpty()) {
                    inventory.setSplitSequence(null);
                } else {
                    double[] splitSequenceValues =
                            Arrays.stream(stockSplitCombination.split("\\+"))
                                    .mapToDouble(Double::parseDouble)
                                    .toArray();
                    inventory.setSplitSequence(splitSequenceValues);
                }
            }

            if (dto.getStockSelectTpCd() != null && !dto.getStockSelectTpCd().trim().isEmpty()) {
                // Case is ignored, so "cs" also turns on the checker-first method. Any other
                // non-blank code turns it off.
                inventory.setUseCheckerFirstStockUsageMethod(Inventory.StockUsageMethod.CS.toString().equals(dto.getStockSelectTpCd().toUpperCase()));
            }

            // Only item-class inventories of type X or D are also listed as independent lot items.
            // Each one is the same object held in both lists.
            if (item.getItemClass().isItem()) {
                if (ItemType.equals(dto.getItemTpCd(), ItemType.X) || ItemType.equals(dto.getItemTpCd(), ItemType.D)) {
                    independents.addModel(inventory);
                }
            }
        }
    }

    private void loadRouteGroup() {
        ModelList<RouteGroup> modelList = getModelList(ModelType.ROUTE_GROUP);

        List<RouteGrpDto> dtos = dataApiService.getRouteGroups(planScope);
        for (RouteGrpDto dto : dtos) {
            RouteGroup model = new RouteGroup(dto.getRouteGrpCd(), dto.getRouteGrpNm(),
                    dto.getDescTxt());
            modelList.addModel(model);
        }
    }

    /**
     * Route groups and stages must be loaded before this runs. A route whose group or stage code
     * is unknown is skipped.
     */
    private void loadRoute() {
        ModelList<RouteGroup> routeGroupModelList = getModelList(ModelType.ROUTE_GROUP);
        ModelList<Stage> stageModelList = getModelList(ModelType.STAGE);
        ModelList<Route> modelList = getModelList(ModelType.ROUTE);

        List<RouteDto> dtos = dataApiService.getRoutes(planScope);
        for (RouteDto dto : dtos) {
            if (!routeGroupModelList.hasModel(dto.getRouteGrpCd())) {
                logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.CODE.getKey(), dto.getRouteGrpCd(), ModelType.ROUTE_GROUP.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            if (!stageModelList.hasModel(dto.getStageCd())) {
                logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.CODE.getKey(), dto.getStageCd(), ModelType.STAGE.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A null divide type is checked as an empty code. An invalid code falls back to "Y"
            // with a warning.
            String divideTypeCode = dto.getDivideTpCd() == null ? "" : dto.getDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.DIVISIBLE.getKey(), divideTypeCode, "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = "Y";
            }

            // The candidate period count defaults to 1 when it is null or not positive.
            int periodCount = 1;
            if (dto.getCandidatePeriodCnt() != null && dto.getCandidatePeriodCnt() > 0) {
                periodCount = Values.toInt(dto.getCandidatePeriodCnt());
            }

            RouteGroup routeGroup = getModel(dto.getRouteGrpCd(), ModelType.ROUTE_GROUP);
            Stage stage = getModel(dto.getStageCd(), ModelType.STAGE);

            Route route;
            // Batch routes always use divide type "N", and any other code is overridden with a
            // warning.
            if (dto.getBatchRouteYn()) {
                if (!divideTypeCode.equals("N")) {
                    logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.DIVISIBLE.getKey(), divideTypeCode, "Divisible [" + divideTypeCode + "] cannot be used for BATCH ROUTE. it will be converted to divide-type [N] type instead.", Level.WARN);
                    divideTypeCode = "N";
                }
                route = new BatchRoute(dto.getRouteCd(), routeGroup, stage, dto.getRouteNm(), dto.getDescTxt(), divideTypeCode);
            } else {
                route = new Route(dto.getRouteCd(), routeGroup, stage, dto.getRouteNm(), dto.getDescTxt(), divideTypeCode);
            }
            route.setSuitablePlaceCount(periodCount);
            route.setLazyJobChangeTime(dto.getLazyJcTimeYn());

            // Null or non-positive lot sizes are stored as 0.0.
            double minLotSize = 0.0;
            double maxLotSize = 0.0;
            double mulLotSize = 0.0;

            if (dto.getLotSizeMin() != null && dto.getLotSizeMin() > 0) {
                minLotSize = dto.getLotSizeMin();
            }

            if (dto.getLotSizeMax() != null && dto.getLotSizeMax() > 0) {
                maxLotSize = dto.getLotSizeMax();
            }

            if (dto.getLotSizeMultiplr() != null && dto.getLotSizeMultiplr() > 0) {
                mulLotSize = dto.getLotSizeMultiplr();
            }

            route.setMinLotSize(minLotSize);
            route.setMaxLotSize(maxLotSize);
            route.setMultipleLotSize(mulLotSize);

            modelList.addModel(route);
        }
    }

    /**
     * Codes in the batch resource list mark a resource as batch even when its own flag is off. The
     * tool flag is checked first and wins over both.
     */
    private void loadResource() {
        HashSet<String> batchResourceCodeSet = new HashSet<>();
        for (BatchResrcDto dto : dataApiService.getBatchResources(planScope)) {
            batchResourceCodeSet.add(dto.getResourceCd());
        }

        ModelList<Resource> modelList = getModelList(ModelType.RESOURCE);

        for (ResourceDto dto : dataApiService.getResources(planScope)) {
            Stage stage = getModel(dto.getStageCd(), ModelType.STAGE);
            if (stage == null) {
                logMessage(EntityUtils.getTableName(ResourceEntity.class), "STAGE_CD", dto.getStageCd(), ModelType.STAGE.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());

            // A null or non-positive job change time leaves baseJcTime null rather than zero.
            TimeInterval baseJcTime = null;
            if (dto.getJcTime() != null && dto.getJcTime() > 0) {
                baseJcTime = TimeInterval.seconds(timeUom.toSeconds(dto.getJcTime()));
            }

            long displaySeq = dto.getDisplaySeq() == null ? 0L : dto.getDisplaySeq().longValue();

            Resource resource;
            if (dto.getToolResourceYn()) {
                resource = new ToolResource(dto.getResourceCd(),
                        stage, dto.getResourceNm(), baseJcTime, dto.getDescTxt(), dto.getDisplayColor(), displaySeq, Values.toInt(dto.getToolCnt()));
            } else if (dto.getBatchResourceYn() || batchResourceCodeSet.contains(dto.getResourceCd())) {
                resource = new BatchResource(dto.getResourceCd(),
                                             stage, dto.getResourceNm(), baseJcTime, dto.getDescTxt(), dto.getDisplayColor(),
                                             displaySeq);
            } else {
                resource = new Resource(dto.getResourceCd(),
                        stage, dto.getResourceNm(), baseJcTime, dto.getDescTxt(), dto.getDisplayColor(), displaySeq);
            }
            resource.setLoadSchedule(dto.getLoadYn());

            if (!(dto.getFifoTpCd() == null || dto.getFifoTpCd().isEmpty())) {
                resource.setFifoOption(dto.getFifoTpCd());
            }
            if (dto.getRouteJcTime() != null && dto.getRouteJcTime() > 0) {
                resource.setDefaultRouteJobChangeTime(TimeInterval.seconds(timeUom.toSeconds(dto.getRouteJcTime())));
            }
            if (dto.getRouteGrpJcTime() != null && dto.getRouteGrpJcTime() > 0) {
                resource.setDefaultRouteGroupJobChangeTime(TimeInterval.seconds(timeUom.toSeconds(dto.getRouteGrpJcTime())));
            }

            // Unlike routes, a null divide type here goes straight to "Y" and is not logged.
            String divideTypeCode = dto.getJcDivideTpCd() == null ? "Y" : dto.getJcDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.DIVISIBLE.getKey(), divideTypeCode, "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = "Y";
            }
            resource.setResourceJobChangeDivideType(divideTypeCode);

            // The capacity factor defaults to 1 when it is null or not positive.
            int capacity = 1;
            if (dto.getVirtualResourceCnt() != null && dto.getVirtualResourceCnt() > 0) {
                capacity = Values.toInt(dto.getVirtualResourceCnt());
            }
            resource.setCapacityMultipleFactor(capacity);

            // An unknown calendar only logs a warning and the resource is still added without it.
            // An unknown stage, by contrast, skips the row.
            if (dto.getCalendarCd() != null && !dto.getCalendarCd().trim().isEmpty()) {
                Calendar calendar = getModel(dto.getCalendarCd(), ModelType.CALENDAR);
                if (calendar == null) {
                    logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(), dto.getCalendarCd(), ModelType.CALENDAR.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.WARN);
                } else {
                    resource.getResourceCalendar().addCalendarInfo(calendar);
                }
            }

            // A plan level code other than A, B or C leaves the level unchanged.
            if (Resource.ApplicationLevel.A.toString().equals(dto.getPlanLvlTpCd())) {
                resource.setApplicationLevel(Resource.ApplicationLevel.A);
            } else if (Resource.ApplicationLevel.B.toString().equals(dto.getPlanLvlTpCd())) {
                resource.setApplicationLevel(Resource.ApplicationLevel.B);
            } else if (Resource.ApplicationLevel.C.toString().equals(dto.getPlanLvlTpCd())) {
                resource.setApplicationLevel(Resource.ApplicationLevel.C);
            }

            modelList.addModel(resource);
        }
    }

    /**
     * Must run after loadResource so that resource lookups succeed. Rows for unknown resources are
     * skipped.
     */
    private void loadResourceCalendar() {
        int cnt = 1;
        for (ResourceCalendarDto dto : dataApiService.getResourceCalendars(planScope)) {
            Resource resource = getResource(dto.getResourceCd());
            if (resource == null) {
                logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(), dto.getResourceCd(), ModelType.RESOURCE.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A resource with no calendar gets its own "CAL#TEMP#<resource code>" calendar, which
            // spans the plan horizon. If a calendar is already attached, the section is added to
            // that same calendar object.
            Calendar calendar = resource.getResourceCalendar().getCalendar();
            if (calendar == null) {
                String calendarCdNm = "CAL#TEMP#" + resource.getCode();
                calendar = new Calendar(calendarCdNm, calendarCdNm, "Make System",
                        getPlanBeginDateTime(), getPlanEndDateTime());
                resource.getResourceCalendar().addCalendarInfo(calendar);
            }

            // The counter is shared by all resources, so period codes are unique across the whole
            // load: PERD#TEMP#0001, PERD#TEMP#0002, and so on. Beyond 9999, %04d simply prints
            // more digits.
            String periodCd = "PERD#TEMP#" + String.format("%04d", cnt++);
            TimeSectionModel timeSectionModel = new TimeSectionModel(periodCd, dto.getStartTs(), dto.getEndTs(),
                    CycleType.O.name(), dto.getDescTxt(), getPlanBeginDateTime(), getPlanEndDateTime());
            CalendarTimeSectionModel calendarTimeSectionModel = new CalendarTimeSectionModel(timeSectionModel,
                    CycleType.O.name(), null, 999L, dto.getStartTs(), dto.getEndTs());

            calendar.addCalendarTimeSectionModel(calendarTimeSectionModel);
        }
    }
}
