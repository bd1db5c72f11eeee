package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.BodCalendarDto;
import com.telnorio.t3series.fp.data.dto.BodDto;
import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.dto.DeliveryPatternDto;
import com.telnorio.t3series.fp.data.entity.BodCalendarEntity;
import com.telnorio.t3series.fp.data.entity.BodEntity;
import com.telnorio.t3series.fp.data.entity.BomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.DeliveryPatternEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.Settings;
import com.telnorio.t3series.fp.util.Values;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.StringUtils;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;
import org.slf4j.event.Level;

/**
 * {@link ModelManager}는 {@link Model} 객체들과 관계를 정의하고 저장한다.
 */
public final class ModelManager {
	public enum ErrorType {
		MODEL_NOT_FOUND,
		TYPE_CODE_NOT_FOUND,
		MODEL_ALREADY_EXIST,
		NOT_MATCHED,
		DATA_NOT_VALID;
	}
	
	/**
	 * Keyed by BOD code and filled only in loadBod, then read in loadBodCalendar, so loadBod must
	 * run first. When one BOD matches several item pairs, the resource of the last pair is the one
	 * kept.
	 */
	private final Map<String, TransferResource> bodResourceMap = new HashMap<>(); // [bodCd, resource]
	
	private final String planScope;
	private final DataApiService dataApiService;
	
	private final Settings settings = new Settings();

    /**
     * Links inventories to routes. Rows are skipped when the inventory or route is unknown, or
     * when the BOM rate is null or not positive.
     */
    private void loadBomRouting() {
        List<BomRoutingDto> bomRoutingDtos = dataApiService.getBomRoutings(planScope);
        for (BomRoutingDto routingDto : bomRoutingDtos) {
            Inventory inventory = getModel(routingDto.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "INVENTORY_CD", routingDto.getInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(routingDto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "ROUTE_CD", routingDto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            double bomRate = routingDto.getBomRate() == null ? 0d : routingDto.getBomRate();
            if (bomRate <= 0) {
                logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "BOM_RATE", routingDto.getBomRate() + "",
                        "Bom Rate Must be over than 0", Level.ERROR);
                continue;
            }

            // A blank or null BOM type defaults to consuming.
            String type = routingDto.getBomTpCd() == null || routingDto.getBomTpCd().trim().isEmpty()
                    ? BomType.CONSUMING.getType() : routingDto.getBomTpCd();
            // bomId is route, inventory and type code joined by "_".
            String bomId = routingDto.getRouteCd() + "_" + routingDto.getInventoryCd() + "_" + type;

            // A null priority defaults to 1.
            int priority = routingDto.getPriority() == null ? 1 : Values.toInt(routingDto.getPriority());
            BomType bomType = BomType.parseType(type);
            switch (bomType) {
                case CONSUMING:
                case MIXED_ALTERNATE_CONSUMING:
                case EXCLUSIVE_ALTERNATE_CONSUMING:
                    route.addSourceLink(bomId, inventory, bomRate, bomType, priority);
                    RouteInventoryLink sourceLink = route.getSourceLink(inventory);
                    // Input type "A" marks the consuming rate as absolute, and any other non-null
                    // value clears it. A null input type leaves the rate unchanged.
                    if (sourceLink != null && routingDto.getInputTpCd() != null) {
                        Inventory linkInventory = sourceLink.getInventory();
                        linkInventory.getInventoryConsumption()
                                .setConsumingRateAbsolute(sourceLink.getRoute(), "A".equals(routingDto.getInputTpCd()));
                    }
                    break;
                case PRODUCING:
                    // A route keeps one producing link per inventory, so a duplicate producing row
                    // is logged and not added.
                    if (route.hasTargetLink(inventory)) {
                        logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "ROUTE_CD", routingDto.getRouteCd(),
                                "already has Target Item", Level.ERROR);
                        break;
                    }

                    // A null or negative alternate value becomes 0.
                    double alternateValue = routingDto.getAltVal() == null || routingDto.getAltVal() < 0
                            ? 0 : routingDto.getAltVal();

                    route.addTargetLink(bomId, inventory, bomRate, priority);
                    // Alternate values are recorded only for percent or amount alternate policies.
                    if (inventory.getAlternatePolicy().isPercent() || inventory.getAlternatePolicy().isAmount()) {
                        RouteInventoryLink producingLink = inventory.getProducingLink(route);
                        if (producingLink == null && alternateValue > 0) {
                            logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "ALT_VAL", routingDto.getAltVal() + "",
                                    "find alternate producing link [" + route.getCode() + "->" + inventory.getCode() + "], but alter rate is 0d", Level.ERROR);
                        } else if (producingLink != null) {
                            inventory.addAlternateValue(producingLink.getRoute(), alternateValue);
                        }
                    }
                    break;
                default:
                    logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "BOM_TP_CD", routingDto.getBomTpCd(),
                            "This BOM_TYPE is not supported", Level.ERROR);
            }
        }

        // Alternate groups are handled after every routing row, once all links exist.
        loadAlternateMaterialGroup();
        organizeAlternateItems();
    }

    private void loadBod() {
        // Placeholders are replaced from the variables built per item pair. Item "A", transfer
        // type "T" and stages "S1", "S2" give "RT-A-T@S1-S2".
        String bodRouteCodeNamingRule = settings.settings("FP_BOD_ROUTE_CODE_NAMING_RULE", "RT-:itemCd-:transferTpCd@:fromStageCd-:toStageCd").asString();
        String bodResourceCodeNamingRule = settings.settings("FP_BOD_RESOURCE_CODE_NAMING_RULE", "RESRC-:itemCd-:transferTpCd@:fromStageCd-:toStageCd").asString();
        String bodInventoryCodeNamingRule = settings.settings("FP_BOD_INVENTORY_CODE_NAMING_RULE", ":itemCd-MOVE@:fromStageCd-:toStageCd").asString();

        // Collectors.toMap throws IllegalStateException if two common codes share a comnCd.
        Map<String, ComnCodeDto> deliveryTypeMap = dataApiService.getComnCodes("FP_DELIVERY_TYPE").stream()
                .collect(Collectors.toMap(ComnCodeDto::getComnCd, d->d));

        List<BodDto> bodDtos = dataApiService.getBods(planScope);
        for (BodDto bodDto : bodDtos) {
            Route fromRoute = getModel(bodDto.getFromRouteCd(), ModelType.ROUTE);
            if (fromRoute == null) {
                logMessage(EntityUtils.getTableName(BodEntity.class), "FROM_ROUTE_CD", bodDto.getFromRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route toRoute = getModel(bodDto.getToRouteCd(), ModelType.ROUTE);
            if (toRoute == null) {
                logMessage(EntityUtils.getTableName(BodEntity.class), "TO_ROUTE_CD", bodDto.getToRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            LocalDateTime applyStartTs = bodDto.getApplyStartTs();
            if (applyStartTs == null) {
                // A missing apply start or end falls back to the plan start or end.
                applyStartTs = getPlanStartDateTime();
            }

            LocalDateTime applyEndTs = bodDto.getApplyEndTs();
            if (applyEndTs == null) {
                applyEndTs = getPlanEndDateTime();
            }

            // The route's outputs are paired with the next route's inputs, and only pairs of the
            // same item become transfers.
            List<Inventory> prevInventories = Models.nextInventories(fromRoute);
            List<Inventory> nextInventories = Models.prevInventories(toRoute);
            String transferTpCd = bodDto.getTransferTpCd();

            for (Inventory prevInventory : prevInventories) {
                for (Inventory nextInventory : nextInventories) {
                    if (!prevInventory.getItem().equals(nextInventory.getItem())) continue;

                    String fromStageCd = prevInventory.getStage().getCode();
                    String toStageCd = nextInventory.getStage().getCode();

                    Map<String, Object> variables = new HashMap<>();
                    variables.put("itemCd", prevInventory.getItem().getCode());
                    variables.put("transferTpCd", transferTpCd);
                    variables.put("fromStageCd", fromStageCd);
                    variables.put("toStageCd", toStageCd);

                    String transferResourceCd = StringUtils.replaceVariables(bodResourceCodeNamingRule, variables);
                    String transferRouteCd = StringUtils.replaceVariables(bodRouteCodeNamingRule, variables);
                    // When both the generated resource and route already exist, the transfer is
                    // reused. Only another cycle-time period is added to its BOD, and the link
                    // rewiring below is skipped.
                    if (hasModel(transferResourceCd, ModelType.RESOURCE) && hasModel(transferRouteCd, ModelType.ROUTE)) {
                        Route route = getModel(transferRouteCd, ModelType.ROUTE);
                        TransferBod transferBod = (TransferBod) route.getBor(transferResourceCd);

                        if (transferBod != null) {
                            // A null or negative time becomes 0 before conversion to seconds.
                            double transferTime = bodDto.getTransferTime() == null || bodDto.getTransferTime() < 0
                                    ? 0 : bodDto.getTransferTime();
                            double prevBufferTime = bodDto.getPrevBufferTime() == null || bodDto.getPrevBufferTime() < 0
                                    ? 0 : bodDto.getPrevBufferTime();
                            double nextBufferTime = bodDto.getNextBufferTime() == null || bodDto.getNextBufferTime() < 0
                                    ? 0 : bodDto.getNextBufferTime();

                            TimeUom timeUom = TimeUom.getTimeUom(bodDto.getTimeUom());
                            TreeSet<LocalDateTime> deliveryAvailableDateTimes =
                                    getDeliveryAvailableDateTimes(bodDto, deliveryTypeMap.get(bodDto.getDeliveryTpCd()));
                            transferBod.addTransferCycleTime(new DateTimePeriod(applyStartTs, applyEndTs),
                                    TimeInterval.seconds(timeUom.toSeconds(transferTime)),
                                    TimeInterval.seconds(timeUom.toSeconds(prevBufferTime)),
                                    TimeInterval.seconds(timeUom.toSeconds(nextBufferTime)), deliveryAvailableDateTimes);
                        }
                        continue;
                    }

                    // When one inventory is both source and target, a separate transfer inventory
                    // is created from the move naming rule. This gives the transfer route distinct
                    // consumed and produced inventories.
                    if (prevInventory.equals(nextInventory)) {
                        // make new inventory
                        String transferInventoryCd = StringUtils.replaceVariables(bodInventoryCodeNamingRule, variables);
                        nextInventory = getModel(transferInventoryCd, ModelType.INVENTORY);
                        if (nextInventory == null) {
                            nextInventory = new Inventory(transferInventoryCd, transferInventoryCd, transferInventoryCd,
                                    prevInventory.getStage(), prevInventory.getItem(), prevInventory.getItemType(),
                                    DateTimes.MIN, getPlanEndDateTime());
                            addModel(nextInventory, ModelType.INVENTORY);
                        }

                        // remove consumption from prev inventory to next routes
                        List<RouteInventoryLink> consumingLinks = new ArrayList<>(prevInventory.getConsumingLinks());
                        List<Route> nextRoutes = Models.nextRoutes(prevInventory);
                        for (Route nextRoute : nextRoutes) {
                            for (RouteInventoryLink consumingLink : consumingLinks) {
                                nextRoute.removeRouteInventoryLink(consumingLink);
                            }
                        }

                        // add consumption from transfer inventory to next routes
                        for (Route nextRoute : nextRoutes) {
                            nextRoute.addSourceLink(nextRoute.getCode() + "_" + transferInventoryCd + "_C",
                                    nextInventory, 1d, BomType.CONSUMING, 1);
                        }
                    } else {
                        // With different inventories, only non-transport consumption and
                        // production links are removed, so the two inventories are joined through
                        // transport routes only.
                        List<RouteInventoryLink> consumingLinks = new ArrayList<>(prevInventory.getConsumingLinks());
                        // remove consumption(not transport) links
                        for (Route nextRoute : Models.nextRoutes(prevInventory)) {
                            for (RouteInventoryLink consumingLink : consumingLinks) {
                                if (consumingLink.getRoute().isTransportRoute()) continue;
                                nextRoute.removeRouteInventoryLink(consumingLink);
                            }
                        }

                        // remove production(not transport) links
                        List<RouteInventoryLink> producingLinks = new ArrayList<>(nextInventory.getProducingLinks());
                        for (Route prevRoute : Models.prevRoutes(nextInventory)) {
                            for (RouteInventoryLink producingLink : producingLinks) {
                                if (producingLink.getRoute().isTransportRoute()) continue;
                                prevRoute.removeRouteInventoryLink(producingLink);
                            }
                        }

                    }

                    // This is reached only when the resource or the route is missing. If the route
                    // exists without its resource, the links above have already been rewired and
                    // the pair is logged and skipped.
                    if (hasModel(transferRouteCd, ModelType.ROUTE)) {
                        logMessage(EntityUtils.getTableName(BodEntity.class), "TRANSFER_ROUTE_CD", transferRouteCd,
                                ErrorType.MODEL_ALREADY_EXIST.name(), Level.ERROR);
                        continue;
                    }

                    // The transfer route consumes prevInventory and produces nextInventory one to
                    // one.
                    TransferRoute transferRoute =
                            new TransferRoute(transferRouteCd, fromRoute.getRouteGroup(), prevInventory.getStage(),
                                    transferRouteCd, transferRouteCd, DivideType.N.name());
                    transferRoute.addSourceLink(transferRouteCd + "_" + prevInventory.getCode() + "_C",
                            prevInventory, 1d, BomType.CONSUMING, 1);
                    transferRoute.addTargetLink(transferRouteCd + "_" + nextInventory.getCode() + "_P",
                            nextInventory, 1d, 1);
                    addModel(transferRoute, ModelType.ROUTE);

                    // Pairs that generate the same resource code share one resource, which is
                    // created only once.
                    TransferResource transferResource = getModel(transferResourceCd, ModelType.RESOURCE);
                    if (transferResource == null) {
                        transferResource = new TransferResource(transferResourceCd, prevInventory.getStage(), transferResourceCd,
                                null, transferResourceCd, "1", 0L);
                        addModel(transferResource, ModelType.RESOURCE);
                    }

                    // A later pair with the same BOD code replaces this mapping.
                    bodResourceMap.put(bodDto.getBodCd(), transferResource);

                    TransferBod transferBod = new TransferBod(bodDto.getBodCd(), bodDto.getFromRouteCd(), bodDto.getToRouteCd(),
                            bodDto.getTransferTpCd(), TransferBod.SupplyType.parseType(bodDto.getSupplyTpCd()),
                            transferResource, transferRoute, 1);
                    transferRoute.addTransportBod(transferResource, transferBod);

                    double transferTime = bodDto.getTransferTime() == null || bodDto.getTransferTime() < 0
                            ? 0 : bodDto.getTransferTime();
                    double prevBufferTime = bodDto.getPrevBufferTime() == null || bodDto.getPrevBufferTime() < 0
                            ? 0 : bodDto.getPrevBufferTime();
                    double nextBufferTime = bodDto.getNextBufferTime() == null || bodDto.getNextBufferTime() < 0
                            ? 0 : bodDto.getNextBufferTime();

                    TimeUom timeUom = TimeUom.getTimeUom(bodDto.getTimeUom());
                    TreeSet<LocalDateTime> deliveryAvailableDateTimes =
                            getDeliveryAvailableDateTimes(bodDto, deliveryTypeMap.get(bodDto.getDeliveryTpCd()));

                    // Min and multiple lot sizes are zero. Only the max lot is bounded, by the
                    // transfer lot size.
                    transferBod.setBorMinLotSize(0.0);
                    transferBod.setBorMaxLotSize(bodDto.getTransferLotSize());
                    transferBod.setBorMultipleLotSize(0.0);
                    transferBod.addTransferCycleTime(new DateTimePeriod(applyStartTs, applyEndTs),
                            TimeInterval.seconds(timeUom.toSeconds(transferTime)),
                            TimeInterval.seconds(timeUom.toSeconds(prevBufferTime)),
                            TimeInterval.seconds(timeUom.toSeconds(nextBufferTime)), deliveryAvailableDateTimes);

                    // The BOD is registered under its BOD code, which loadDeliveryPattern looks
                    // up, so this must run before it.
                    addModel(transferBod, ModelType.BOD);
                }
            }

        }
    }

    /**
     * Returns delivery slots from the BOD apply window, stepped by the cycle that the common code
     * gives: a numeric count in attr01 and a time unit in attr02. The set is empty when the code
     * is missing, either attribute is empty, attr01 is not numeric, or the cycle is zero seconds.
     */
    private TreeSet<LocalDateTime> getDeliveryAvailableDateTimes(BodDto bodDto, ComnCodeDto comnCodeDto) {
        if (comnCodeDto == null) return new TreeSet<>();

        String attrValue1 = comnCodeDto.getAttr01Val();
        String attrValue2 = comnCodeDto.getAttr02Val();

        if (StringUtils.isEmpty(attrValue1) || StringUtils.isEmpty(attrValue2)) return new TreeSet<>();

        if (!NumberUtils.isNumberString(attrValue1)) return new TreeSet<>();

        TimeUom timeUom = TimeUom.getTimeUom(attrValue2);
        long cycleTime = timeUom.toSeconds(Values.toLong(attrValue1));

        TreeSet<LocalDateTime> deliveryAvailableDateTimes = new TreeSet<>();
        if (cycleTime == 0) return deliveryAvailableDateTimes;

        LocalDateTime start = bodDto.getApplyStartTs();
        if (start == null) {
            start = getPlanStartDateTime();
        }

        LocalDateTime end = bodDto.getApplyEndTs();
        if (end == null) {
            end = getPlanEndDateTime();
        }

        // set delivery available datetime
        LocalDateTime target = start;
        // End is exclusive. A 3-day window with a 1-day cycle gives three slots: start, start+1d
        // and start+2d.
        while (target.isBefore(end)) {
            deliveryAvailableDateTimes.add(target);
            target = target.plusSeconds(cycleTime);
        }
        return deliveryAvailableDateTimes;
    }

    private void loadDeliveryPattern() {
        List<DeliveryPatternDto> deliveryPatternDtos = dataApiService.getDeliveryPatterns(planScope);
        for (DeliveryPatternDto deliveryPattern : deliveryPatternDtos) {
            TransferBod bod = getModel(deliveryPattern.getBodCd(), ModelType.BOD);
            if (bod == null) {
                logMessage(EntityUtils.getTableName(DeliveryPatternEntity.class), "BOD_CD", deliveryPattern.getBodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // The apply window is taken from the row as is and is not defaulted to the plan span.
            bod.applyDeliveryPattern(new DateTimePeriod(deliveryPattern.getApplyStartTs(), deliveryPattern.getApplyEndTs()),
                    deliveryPattern.getDeliveryStartTm());
        }
    }

    private void loadBodCalendar() {
        Map<String, TimeSectionList> bodTimeSectionListMap = new HashMap<>();
        List<BodCalendarDto> bodCalendarDtos = dataApiService.getBodCalendars(planScope);
        for (BodCalendarDto bodCalendarDto : bodCalendarDtos) {
            TimeSectionModel timeSectionModel = getModel(bodCalendarDto.getPeriodCd(), ModelType.PERIOD);
            if (timeSectionModel == null) {
                logMessage(EntityUtils.getTableName(BodCalendarEntity.class), "PERIOD_CD", bodCalendarDto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Sections accumulate per BOD code across all its calendar rows.
            TimeSectionList timeSectionList = bodTimeSectionListMap.get(bodCalendarDto.getBodCd());
            if (timeSectionList == null) {
                timeSectionList = TimeSectionLists.newTimeSectionList();
                bodTimeSectionListMap.put(bodCalendarDto.getBodCd(), timeSectionList);
            }

            for (TimeSection timeSection : timeSectionModel.getTimeSectionSet()) {
                timeSectionList.addTimeSection(timeSection);
            }
        }

        for (Map.Entry<String, TimeSectionList> bodTimeSectionListEntry : bodTimeSectionListMap.entrySet()) {
            String bodCd = bodTimeSectionListEntry.getKey();
            TimeSectionList timeSectionList = bodTimeSectionListEntry.getValue();
            TransferResource transferResource = bodResourceMap.get(bodCd);

            // A BOD code with no transfer resource is logged and its sections are dropped.
            if (transferResource == null) {
                logMessage(EntityUtils.getTableName(BodCalendarEntity.class), "BOD_CD", bodCd,
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // All periods of one BOD are merged into a single list and set as the disabled
            // sections of its resource.
            transferResource.setDisableTimeSections(TimeSectionLists.createTimeSectionLists(timeSectionList));
        }

        // Every mapped resource gets a load, including resources without calendar rows. This runs
        // after the disabled sections are set.
        bodResourceMap.values().forEach(r -> r.setResourceLoad(new TransferResourceLoad(r)));
    }

}
