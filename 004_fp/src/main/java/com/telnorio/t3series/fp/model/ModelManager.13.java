package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.DmndBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.DmndInterBorTimeDto;
import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.dto.WoBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.WoInterBorTimeDto;
import com.telnorio.t3series.fp.data.entity.DmndBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.DmndInterBorTimeEntity;
import com.telnorio.t3series.fp.data.entity.JcTimeGrpEntity;
import com.telnorio.t3series.fp.data.entity.WoBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.WoInterBorTimeEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.Numbers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.event.Level;

/**
 * Builds model links from plan-scope rows fetched through DataApiService. Any row whose code does
 * not resolve to a model is logged at ERROR with its table and column, then skipped, and the
 * remaining rows are still processed. A code of "ALL" stands for the meta demand, route or work
 * order, or for every resource.
 */
public final class ModelManager {
    private final String planScope;
    private final DataApiService dataApiService;

    /**
     * Records job change times between route group pairs on a resource. A row is skipped when its
     * resource or either route group cannot be found.
     */
    private void loadJobChangeTimeGroup() {
        for (final JcTimeGrpDto dto : this.dataApiService.getJobChangeTimeGroups(planScope)) {
            final Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            final RouteGroup prevRouteGroup = this.getModel(dto.getPrevRouteGrpCd(), ModelType.ROUTE_GROUP);
            if (prevRouteGroup == null) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "PREV_ROUTE_GRP_CD", dto.getPrevRouteGrpCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            final RouteGroup nextRouteGroup = this.getModel(dto.getNextRouteGrpCd(), ModelType.ROUTE_GROUP);
            if (nextRouteGroup == null) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "NEXT_ROUTE_GRP_CD", dto.getNextRouteGrpCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // A null code is turned into an empty string so isValid is never handed null. Any code
            // it rejects is logged as a WARN and replaced by the default divisibility.
            String divideTypeCode = dto.getJcDivideTpCd() == null ? "" : dto.getJcDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "JC_DIVIDE_TP_CD", dto.getJcDivideTpCd(),
                        "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = DivideType.getDefaultDivisibility().toString();
            }

            // A null or negative job change time becomes 0 before unit conversion. For example, -5
            // minutes is stored as a zero interval.
            final double nextJcTime = !(dto.getNextJcTime() == null || dto.getNextJcTime().doubleValue() < 0.0D) ? dto.getNextJcTime().doubleValue() : 0.0D;
            final double prevJcTime = (!(dto.getPrevJcTime() == null || dto.getPrevJcTime().doubleValue() < 0.0D) ? dto.getPrevJcTime().doubleValue() : 0.0D);
            final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
            final TimeInterval prevJcTimeInterval = TimeInterval.millis(timeUom.toMillis(prevJcTime));
            final TimeInterval nextJcTimeInterval = TimeInterval.millis(timeUom.toMillis(nextJcTime));
            // The next-side interval is passed before the previous-side one.
            resource.setJobChangeInfoOnRouteGroup(prevRouteGroup, nextRouteGroup, nextJcTimeInterval, prevJcTimeInterval, divideTypeCode);
        }
    }

    private void loadDemandBorEfficiency() {
        final Map<Demand, Set<Bor>> orderBorMap = new HashMap<>();
        final List<DmndBorEfficiencyDto> dtos = new ArrayList<>();
        // Rows whose RESOURCE_CD is "ALL" are applied during this loop, and resource-specific rows
        // are held back and applied afterwards, so the specific rows always reach the demand after
        // the blanket rows, whatever order the service returns them in. RESOURCE_CD must not be
        // null here, because equals is called on it directly.
        for (final DmndBorEfficiencyDto dto : this.dataApiService.getDemandBorEfficiencies(planScope)) {
            if (!dto.getResourceCd().equals("ALL")) {
                dtos.add(dto);
                continue;
            }
            loadDemandBorEfficiency(dto, orderBorMap);
        }
        for (final DmndBorEfficiencyDto dto : dtos) {
            loadDemandBorEfficiency(dto, orderBorMap);
        }

        // Organizing runs only after every row is loaded, once per order and bor pair. The sets in
        // the map merge rows that hit the same pair.
        for (final Demand order : orderBorMap.keySet()) {
            for (final Bor bor : orderBorMap.get(order)) {
                order.organizeProcessTimeMultipliers(bor);
            }
        }
    }

    /**
     * Applies one efficiency row to a demand, or to the meta demand for "ALL". Each matching bor
     * is recorded in orderBorMap for organizing later. Lookups run in the order demand, period,
     * route, resource, and the first lookup that fails ends the row without changing anything.
     */
    private void loadDemandBorEfficiency(final DmndBorEfficiencyDto dto, final Map<Demand, Set<Bor>> orderBorMap) {
        // "ALL" targets the meta demand, so the multiplier is recorded there instead of on a
        // single demand.
        Demand demand = getMetaDemand();
        if (!("ALL".equals(dto.getDmndCd()))) {
            demand = this.getModel(dto.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
        }

        final TimeSectionModel calendar = this.getModel(dto.getPeriodCd(), ModelType.PERIOD);
        if (calendar == null) {
            logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "PERIOD_CD", dto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            return;
        }
        final Set<TimeSection> timeSections = calendar.getTimeSections().getTimeSections();

        Route route = this.getMetaRoute();
        if (!"ALL".equals(dto.getRouteCd())) {
            route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
        }

        OrderInfo.ProcessTimeMultiplierType multiplierType = OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED;
        // "D" in any letter case selects DETAILED. Every other value, including null, keeps
        // START_DATE_BASED.
        if ("D".equalsIgnoreCase(dto.getProcessTimeTpCd())) {
            multiplierType = OrderInfo.ProcessTimeMultiplierType.DETAILED;
        }

        final Set<Bor> bors = new HashSet<>();
        // If both resource and route are "ALL", the meta route is asked for bors once per
        // registered resource code. If only the resource is "ALL", every bor of the named route is
        // taken. Otherwise only the named route's bors for the one resource are taken.
        if ("ALL".equals(dto.getResourceCd())) {
            if ("ALL".equals(dto.getRouteCd())) {
                for (final Resource resource : getModelList(ModelType.RESOURCE).getModels()) {
                    bors.addAll(route.getBors(resource.getCode()));
                }
            } else {
                bors.addAll(route.getBors());
            }
        } else {
            final Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
            bors.addAll(route.getBors(dto.getResourceCd()));
        }

        // The stored multiplier is the inverse of efficiency, rounded to the preference's accuracy
        // level. For example, an efficiency of 0.8 gives 1 / 0.8 = 1.25, so a 60-minute process
        // time is scaled to 75 minutes.
        final double multiplier = Numbers.divide(getPreference().getNumberAccuracyLevel(), 1.0D, dto.getEfficiency().doubleValue());
        for (final Bor bor : bors) {
            demand.addProcessTimeMultiplier(bor, timeSections, multiplier);
            demand.addProcessTimeMultiplierType(bor, multiplierType);
            orderBorMap.computeIfAbsent(demand, key -> new HashSet<>()).add(bor);
        }
    }

    private void loadWorkOrderBorEfficiency() {
        final Map<WorkOrder, Set<Bor>> orderBorMap = new HashMap<>();
        final List<WoBorEfficiencyDto> dtos = new ArrayList<>();
        // Same two-pass order as for demands: "ALL"-resource rows first, then resource-specific
        // rows, so the specific rows always come later for the same work order.
        for (final WoBorEfficiencyDto dto : this.dataApiService.getWorkOrderBorEfficiencies(planScope)) {
            if (!dto.getResourceCd().equals("ALL")) {
                dtos.add(dto);
                continue;
            }
            loadWorkOrderBorEfficiency(dto, orderBorMap);
        }
        for (final WoBorEfficiencyDto dto : dtos) {
            loadWorkOrderBorEfficiency(dto, orderBorMap);
        }

        for (final WorkOrder order : orderBorMap.keySet()) {
            for (final Bor bor : orderBorMap.get(order)) {
                order.organizeProcessTimeMultipliers(bor);
            }
        }
    }

    /**
     * Work order counterpart of the demand version. Lookups run in the order work order, route,
     * resource, period, and any failure returns before a multiplier is added.
     */
    private void loadWorkOrderBorEfficiency(final WoBorEfficiencyDto dto, final Map<WorkOrder, Set<Bor>> orderBorMap) {
        WorkOrder workOrder;
        if ("ALL".equals(dto.getWoCd())) {
            workOrder = this.getMetaWorkOrder();
        } else {
            // A code that is not a registered work order is tried as a type work order. When one
            // is found, the row itself is attached to it under "WO_BOR_EFFICIENCY".
            if (getModelList(ModelType.WORK_ORDER).hasModel(dto.getWoCd())) {
                workOrder = this.getModel(dto.getWoCd(), ModelType.WORK_ORDER);
            } else {
                workOrder = this.getTypeWorkOrder(dto.getWoCd());
                if (workOrder != null) {
                    workOrder.addProp("WO_BOR_EFFICIENCY", dto);
                }
            }
        }
        if (workOrder == null) {
            logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "WO_CD", dto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            return;
        }

        Route route = this.getMetaRoute();
        if (!"ALL".equals(dto.getRouteCd())) {
            route = this.getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
        }

        final Set<Bor> bors = new HashSet<>();
        if ("ALL".equals(dto.getResourceCd())) {
            if ("ALL".equals(dto.getRouteCd())) {
                for (final Resource resource : getModelList(ModelType.RESOURCE).getModels()) {
                    bors.addAll(route.getBors(resource.getCode()));
                }
            } else {
                bors.addAll(route.getBors());
            }
        } else {
            final Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
            bors.addAll(route.getBors(dto.getResourceCd()));
        }

        final TimeSectionModel calendar = (TimeSectionModel) this.getModel(dto.getPeriodCd(), ModelType.PERIOD);
        if (calendar == null) {
            logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "PERIOD_CD", dto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            return;
        }
        final Iterable<TimeSection> timeSections = calendar.getTimeSectionSet();

        OrderInfo.ProcessTimeMultiplierType multiplierType = OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED;
        if ("D".equalsIgnoreCase(dto.getProcessTimeTpCd())) {
            multiplierType = OrderInfo.ProcessTimeMultiplierType.DETAILED;
        }

        final Number multiplier = Numbers.divide(getPreference().getNumberAccuracyLevel(), 1.0D, dto.getEfficiency().doubleValue());
        for (final Bor bor : bors) {
            workOrder.addProcessTimeMultiplier(bor, timeSections, multiplier);
            workOrder.addProcessTimeMultiplierType(bor, multiplierType);
            orderBorMap.computeIfAbsent(workOrder, key -> new HashSet<>()).add(bor);
        }
    }

    /**
     * Adds queue, setup, wait and move times to the transitions from every matching previous bor
     * to every matching next bor. The demand is resolved last, so a bad code in any column drops
     * the whole row.
     */
    private void loadDemandInterBorTime() {
        for (final DmndInterBorTimeDto dto : this.dataApiService.getDemandInterBorTimes(planScope)) {
            final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
            // A missing time stays null instead of becoming zero, so an absent column can be told
            // apart from an explicit 0. These intervals are built in seconds, while job change
            // times are built in milliseconds.
            final TimeInterval waitTime = dto.getWaitTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getWaitTime()));
            final TimeInterval moveTime = dto.getMoveTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getMoveTime()));
            final TimeInterval setupTime = dto.getSetupTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getSetupTime()));
            final TimeInterval queueTime = dto.getQueueTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getQueueTime()));

            Route prevRoute = getMetaRoute();
            if (!"ALL".equals(dto.getPrevRouteCd())) {
                prevRoute = getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
                if (prevRoute == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

            }
            Route nextRoute = getMetaRoute();
            if (!"ALL".equals(dto.getNextRouteCd())) {
                nextRoute = this.getModel(dto.getNextRouteCd(), ModelType.ROUTE);
                if (nextRoute == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            final HashSet<Bor> prevBors = new HashSet<>();
            if ("ALL".equals(dto.getPrevResourceCd())) {
                if ("ALL".equals(dto.getPrevRouteCd())) {
                    for (final Resource resource : getModelList(ModelType.RESOURCE).getModels()) {
                        prevBors.addAll(prevRoute.getBors(resource.getCode()));
                    }
                } else {
                    prevBors.addAll(prevRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getPrevResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "PREV_RESOURCE_CD", dto.getPrevResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                prevBors.addAll(prevRoute.getBors(dto.getPrevResourceCd()));
            }

            final HashSet<Bor> nextBors = new HashSet<>();
            if ("ALL".equals(dto.getNextResourceCd())) {
                if ("ALL".equals(dto.getNextRouteCd())) {
                    for (final Resource resource : getModelList(ModelType.RESOURCE).getModels()) {
                        nextBors.addAll(nextRoute.getBors(resource.getCode()));
                    }
                } else {
                    nextBors.addAll(nextRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getNextResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "NEXT_RESOURCE_CD", dto.getNextResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                nextBors.addAll(nextRoute.getBors(dto.getNextResourceCd()));
            }

            Demand demand = getMetaDemand();
            if (!"ALL".equals(dto.getDmndCd())) {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // Each row applies its times to the full cross product of previous and next bors, so 3
            // previous and 4 next bors give 12 calls. If either set is empty, the row has no
            // effect.
            for (final Bor prevBor : prevBors) {
                for (final Bor nextBor : nextBors) {
                    demand.addBorsExtraTime(prevBor, nextBor, queueTime, setupTime, waitTime, moveTime);
                }
            }
        }
    }

    /**
     * Work order counterpart of loadDemandInterBorTime. A code that is not a registered work order
     * falls back to a type work order.
     */
    private void loadWorkOrderInterBorTime() {
        for (final WoInterBorTimeDto dto : this.dataApiService.getWorkOrderInterBorTimes(planScope)) {
            final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
            final TimeInterval waitTime = dto.getWaitTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getWaitTime()));
            final TimeInterval moveTime = dto.getMoveTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getMoveTime()));
            final TimeInterval setupTime = dto.getSetupTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getSetupTime()));
            final TimeInterval queueTime = dto.getQueueTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getQueueTime()));

            Route prevRoute = getMetaRoute();
            if (!"ALL".equals(dto.getPrevRouteCd())) {
                prevRoute = this.getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
                if (prevRoute == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            Route nextRoute = getMetaRoute();
            if (!"ALL".equals(dto.getNextRouteCd())) {
                nextRoute = this.getModel(dto.getNextRouteCd(), ModelType.ROUTE);
                if (nextRoute == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            final HashSet<Bor> prevBors = new HashSet<>();
            if ("ALL".equals(dto.getPrevResourceCd())) {
                if ("ALL".equals(dto.getPrevRouteCd())) {
                    for (final Resource resource : getModelList(ModelType.RESOURCE).getModels()) {
                        prevBors.addAll(prevRoute.getBors(resource.getCode()));
                    }
                } else {
                    prevBors.addAll(prevRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getPrevResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "PREV_RESOURCE_CD", dto.getPrevResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                prevBors.addAll(prevRoute.getBors(dto.getPrevResourceCd()));
            }

            final HashSet<Bor> nextBors = new HashSet<>();
            if ("ALL".equals(dto.getNextResourceCd())) {
                if ("ALL".equals(dto.getNextRouteCd())) {
                    for (final Resource resource : getModelList(ModelType.RESOURCE).getModels()) {
                        nextBors.addAll(nextRoute.getBors(resource.getCode()));
                    }
                } else {
                    nextBors.addAll(nextRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getNextResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "NEXT_RESOURCE_CD", dto.getNextResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                nextBors.addAll(nextRoute.getBors(dto.getNextResourceCd()));
            }

            WorkOrder workOrder = getMetaWorkOrder();
            if (!"ALL".equals(dto.getWoCd())) {
                workOrder = this.getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    // The row is attached only when a type work order is used, not a registered
                    // one.
                    workOrder = this.getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "WO_CD", dto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    }
                    workOrder.addProp("WO_BOR_EFFICIENCY", dto);
                }
            }

            for (final Bor prevBor : prevBors) {
                for (final Bor nextBor : nextBors) {
                    workOrder.addBorsExtraTime(prevBor, nextBor, queueTime, setupTime, waitTime, moveTime);
                }
            }
        }
    }

    /**
     * The name() of these constants is logged as the message text for rejected rows.
     */
    public enum ErrorType {
        MODEL_NOT_FOUND,

        TYPE_CODE_NOT_FOUND,

        MODEL_ALREADY_EXIST,

        NOT_MATCHED,

        DATA_NOT_VALID
    }
}
