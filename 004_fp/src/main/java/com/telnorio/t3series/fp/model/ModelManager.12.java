package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.BorAvailTimeDto;
import com.telnorio.t3series.fp.data.dto.BorCalendarDto;
import com.telnorio.t3series.fp.data.dto.DmndBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.DmndBorPriorityDto;
import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.dto.RouteSyncDto;
import com.telnorio.t3series.fp.data.dto.TimeWindowDto;
import com.telnorio.t3series.fp.data.dto.WoBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.WoBorPriorityDto;
import com.telnorio.t3series.fp.data.entity.BorAvailTimeEntity;
import com.telnorio.t3series.fp.data.entity.BorCalendarEntity;
import com.telnorio.t3series.fp.data.entity.DmndBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorPriorityEntity;
import com.telnorio.t3series.fp.data.entity.JcTimeEntity;
import com.telnorio.t3series.fp.data.entity.RouteSyncEntity;
import com.telnorio.t3series.fp.data.entity.TimeWindowEntity;
import com.telnorio.t3series.fp.data.entity.WoBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.WoBorPriorityEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.Values;
import java.util.Collection;
import org.slf4j.event.Level;

/**
 * Loads relation rows for the plan scope and wires them onto models that are already loaded. Each
 * row is resolved by code. A row that fails a lookup or rule is logged with its table name, column
 * and value, then skipped, so one bad row never stops the load.
 */
public final class ModelManager {
    private final String planScope;

    private final DataApiService dataApiService;

    /**
     * The constant names are used directly as the message text in the log entries.
     */
    public enum ErrorType {
        MODEL_NOT_FOUND, TYPE_CODE_NOT_FOUND, MODEL_ALREADY_EXIST, NOT_MATCHED, DATA_NOT_VALID
    }

    /**
     * Each row needs all four models. A missing one skips the whole row, so no one-sided link is
     * created.
     */
    private void loadRouteSynchronization() {
        for (RouteSyncDto routeSyncDto : dataApiService.getRouteSyncs(planScope)) {
            Inventory prevItem = getModel(routeSyncDto.getPrevInventoryCd(), ModelType.INVENTORY);
            if (prevItem == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "PREV_INVENTORY_CD", routeSyncDto.getPrevInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory nextItem = getModel(routeSyncDto.getNextInventoryCd(), ModelType.INVENTORY);
            if (nextItem == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "NEXT_INVENTORY_CD", routeSyncDto.getNextInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route prevRoute = getModel(routeSyncDto.getPrevRouteCd(), ModelType.ROUTE);
            if (prevRoute == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "PREV_ROUTE_CD", routeSyncDto.getPrevRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route nextRoute = getModel(routeSyncDto.getNextRouteCd(), ModelType.ROUTE);
            if (nextRoute == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "NEXT_ROUTE_CD", routeSyncDto.getNextRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            prevItem.addRouteSynchronization(prevRoute, nextItem, nextRoute);
            // Synchronization is registered on both inventories with the roles swapped, so each
            // side can find its partner route.
            nextItem.addRouteSynchronization(nextRoute, prevItem, prevRoute);
        }
    }

    /**
     * Adds start or end time sections to BORs. Batch routes are excluded.
     */
    private void loadBorAvailableTimes() {

        for (BorAvailTimeDto dto : dataApiService.getBorAvailableTimes(planScope)) {
            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);

            if (calendar == null) {
                logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // One side may be "ALL", not both. Route "ALL" means the meta route, and resource
            // "ALL" means every BOR of the chosen route.
            if ("ALL".equals(dto.getRouteCd()) && "ALL".equals(dto.getResourceCd())) {
                logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "ROUTE_CD / RESOURCE_CD", dto.getRouteCd()
                        + " / " + dto.getResourceCd(), "BOR Startable Times cannot be defined with Route-ALL and Resource-ALL", Level.ERROR);
                continue;
            }

            // The meta route also goes through the batch check below, so a batch meta route
            // rejects every route-ALL row.
            Route route = getMetaRoute();
            if (!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "ROUTE_CD", dto.getRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            if (route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "BOR Startable Times Constraint is not available in the Batch Route", Level.ERROR);
                continue;
            }

            // Any type code other than "START", including null, is treated as an ending time
            // section.
            boolean isStartable = "START".equals(dto.getAvailTpCd());
            if (!"ALL".equals(dto.getResourceCd())) {
                Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "RESOURCE_CD", dto.getResourceCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                // The resource is checked only for existence; BORs are looked up by code on the
                // route. An empty result adds nothing and, unlike the priority loaders, is not
                // logged.
                Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());
                for (Bor bor : resourceCapacities) {
                    if (isStartable)
                        bor.addBorStartingTimes(calendar);
                    else
                        bor.addBorEndingTimeSection(calendar);
                }
            } else {
                Collection<Bor> resourceCapacities = route.getBors();
                for (Bor bor : resourceCapacities) {
                    if (isStartable)
                        bor.addBorStartingTimes(calendar);
                    else
                        bor.addBorEndingTimeSection(calendar);
                }
            }
        }
    }

    /**
     * Adds period availability to BORs. Batch routes are excluded.
     */
    private void loadBorCalendar() {

        for (BorCalendarDto dto : dataApiService.getBorCalendars(planScope)) {
            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);

            if (calendar == null) {
                logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Same ALL rules as the BOR startable times: both ALL is rejected, route ALL uses the
            // meta route, and resource ALL applies to every BOR of the route.
            if ("ALL".equals(dto.getRouteCd()) && "ALL".equals(dto.getResourceCd())) {
                logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "ROUTE_CD / RESOURCE_CD", dto.getRouteCd()
                        + " / " + dto.getResourceCd(), "BOR calendar Availability cannot be defined with Route-ALL and Resource-ALL", Level.ERROR);
                continue;
            }

            Route route = getMetaRoute();
            if (!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "ROUTE_CD", dto.getRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            if (route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "BOR calendar Availability Constraint is not available in the Batch Route", Level.ERROR);
                continue;
            }

            if (!"ALL".equals(dto.getResourceCd())) {
                Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "RESOURCE_CD", dto.getResourceCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());
                for (Bor bor : resourceCapacities) {
                    // The availability flag is passed on as given, without checking it here.
                    bor.addBorTimeSectionAvailability(calendar, dto.getAvailYn());
                }
            } else {
                Collection<Bor> resourceCapacities = route.getBors();
                for (Bor bor : resourceCapacities) {
                    bor.addBorTimeSectionAvailability(calendar, dto.getAvailYn());
                }
            }
        }
    }

    /**
     * Adds a prioritised BOR and period to a demand, or to the meta demand for "ALL".
     */
    private void loadDemandBorPriority() {

        for (DmndBorPriorityDto dto : dataApiService.getDemandBorPriorities(planScope)) {
            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Demand demand;
            // "ALL" attaches the priority to the meta demand rather than a single demand.
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "DMND_CD", dto.getDmndCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);
            if (calendar == null) {
                logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // The resource code is not checked as a resource model here. A null or empty BOR set
            // is logged under ROUTE_CD, since no BOR of this route matches the resource.
            Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());

            if (resourceCapacities == null || resourceCapacities.isEmpty()) {
                logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            } else {
                for (Bor bor : resourceCapacities) {
                    demand.addBorPriority(bor, Values.toInt(dto.getPriority()), calendar);
                }
            }
        }
    }

    private void loadWorkOrderBorPriority() {

        for (WoBorPriorityDto dto : dataApiService.getWorkOrderBorPriorities(planScope)) {
            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            WorkOrder workOrder;
            // "ALL" attaches the priority to the meta work order.
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    // A code with no matching work order falls back to the type work order of that
                    // code. Only this fallback gets the raw row as the WO_BOR_PRIORITY property.
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "WO_CD", dto.getWoCd(),
                                ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    }

                    // The row is attached to the type work order before the period lookup, so it
                    // stays attached even when the row is skipped below for an unknown period.
                    workOrder.addProp("WO_BOR_PRIORITY", dto);
                }
            }

            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);
            if (calendar == null) {
                logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // As with demands, a null or empty BOR set is logged under ROUTE_CD and nothing is
            // added.
            Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());
            if (resourceCapacities == null || resourceCapacities.isEmpty()) {
                logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            } else {
                for (Bor bor : resourceCapacities) {
                    workOrder.addBorPriority(bor, Values.toInt(dto.getPriority()), calendar);
                }
            }
        }
    }

    private void loadDemandBatchGroup() {

        for (DmndBatchGrpDto dto : dataApiService.getDemandBatchGroups(planScope)) {
            Demand demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBatchGrpEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Batch groups only apply to batch routes, the reverse of the BOR time and time window
            // loaders, which reject batch routes.
            if (!route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(DmndBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "Route is not Batch Route", Level.ERROR);
                continue;
            }

            demand.addBatchGroup(route, dto.getBatchGrpCd());
        }
    }

    private void loadWorkOrderBatchGroup() {

        for (WoBatchGrpDto dto : dataApiService.getWorkOrderBatchGroups(planScope)) {
            // Unlike the BOR priority loader, there is no fallback to a type work order, so an
            // unknown code is always skipped.
            WorkOrder workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
            if (workOrder == null) {
                logMessage(EntityUtils.getTableName(WoBatchGrpEntity.class), "WO_CD", dto.getWoCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            if (!route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(WoBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "Route is not Batch Route", Level.ERROR);
                continue;
            }

            workOrder.addBatchGroup(route, dto.getBatchGrpCd());
        }
    }

    /**
     * Adds a time window between two neighbouring non-batch routes.
     */
    private void loadTimeWindow() {
        for (TimeWindowDto timeWindowDto : dataApiService.getTimeWindows(planScope)) {
            Route prevRoute = getModel(timeWindowDto.getPrevRouteCd(), ModelType.ROUTE);
            if (prevRoute == null) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route nextRoute = getModel(timeWindowDto.getNextRouteCd(), ModelType.ROUTE);
            if (nextRoute == null) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "NEXT_ROUTE_CD",
                        timeWindowDto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            if (prevRoute.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd(), "Batch Route cannot have Time Window Constraint",
                        Level.ERROR);
                continue;
            }

            // A route may take part in at most one time window, on either side. The first loaded
            // row wins and later rows for that route are skipped.
            if (prevRoute.hasTimeWindow()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd(), "Route already have Time Window Constraint", Level.ERROR);
                continue;
            }

            if (nextRoute.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "NEXT_ROUTE_CD",
                        timeWindowDto.getNextRouteCd(), "Batch Route cannot have Time Window Constraint",
                        Level.ERROR);
                continue;
            }

            if (nextRoute.hasTimeWindow()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "NEXT_ROUTE_CD",
                        timeWindowDto.getNextRouteCd(), "Route already have Time Window Constraint", Level.ERROR);
                continue;
            }

            Route fromRoute = prevRoute;
            Route toRoute = nextRoute;

            // The neck route sets the direction. When it equals the next route, the window is
            // added from next to prev, otherwise from prev to next. A missing neck code never
            // equals, so prev to next is used.
            if (timeWindowDto.getNextRouteCd().equals(timeWindowDto.getNeckRouteCd())) {
                fromRoute = nextRoute;
                toRoute = prevRoute;
            }

            TimeUom timeUom = TimeUom.getTimeUom(timeWindowDto.getTimeUom());
            // A missing constraint time counts as 0, which still registers a window with a zero
            // interval.
            double time = timeWindowDto.getConstraintTime() == null ? 0 : timeWindowDto.getConstraintTime().doubleValue();

            boolean result = fromRoute.addTimeWindowInformation(toRoute, TimeInterval.millis(timeUom.toMillis(time)));
            // validate direct link between two routes
            if (!result && !Models.prevRoutes(nextRoute).contains(prevRoute) && !Models.nextRoutes(nextRoute).contains(prevRoute)) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD / NEXT_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd() + " / " + timeWindowDto.getNextRouteCd(), "There is no direct link", Level.ERROR);
            }
        }
    }

    /**
     * Sets job change times on a resource for a prev and next route pair.
     */
    private void loadJobChangeTime() {
        for (JcTimeDto dto : dataApiService.getJobChangeTimes(planScope)) {
            Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(JcTimeEntity.class), "RESOURCE_CD", dto.getResourceCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // One side may be "ALL" and then maps to the meta route, but a row with both sides
            // "ALL" is rejected.
            if ("ALL".equals(dto.getPrevRouteCd()) && "ALL".equals(dto.getNextRouteCd())) {
                logMessage(EntityUtils.getTableName(JcTimeEntity.class), "PREV_ROUTE_CD / NEXT_ROUTE_CD",
                        dto.getPrevRouteCd() + " /  " + dto.getNextRouteCd(), "MESSAGE_ERROR_JOB_CHANGE_TIME_BOTH_ALL", Level.ERROR);
                continue;
            }

            Route prevRoute = getMetaRoute();
            if (!"ALL".equals(dto.getPrevRouteCd())) {
                prevRoute = getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
                if (prevRoute == null) {
                    logMessage(EntityUtils.getTableName(JcTimeEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Route nextRoute = getMetaRoute();
            if (!"ALL".equals(dto.getNextRouteCd())) {
                nextRoute = getModel(dto.getNextRouteCd(), ModelType.ROUTE);
                if (nextRoute == null) {
                    logMessage(EntityUtils.getTableName(JcTimeEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            // A null code becomes "" so the validity check never sees null. An invalid code is not
            // skipped. It is logged as a warning and replaced by the default divisibility.
            String divideTypeCode = dto.getJcDivideTpCd() == null ? "" : dto.getJcDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(EntityUtils.getTableName(JcTimeEntity.class), "JC_DIVIDE_TP_CD", dto.getJcDivideTpCd(),
                        "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = DivideType.getDefaultDivisibility().toString();
            }

            // Null or negative times are clamped to 0, for example -5 becomes 0 while 2.5 stays
            // 2.5.
            double nextJcTime = (dto.getNextJcTime() == null || dto.getNextJcTime().doubleValue() < 0) ? 0 : dto.getNextJcTime().doubleValue();
            double prevJcTime = (dto.getPrevJcTime() == null || dto.getPrevJcTime().doubleValue() < 0) ? 0 : dto.getPrevJcTime().doubleValue();

            TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());

            // The unit converts the value to milliseconds. For a one-minute unit, 1.5 gives 90000
            // ms.
            TimeInterval prevJcTimeInterval = TimeInterval.millis(timeUom.toMillis(prevJcTime));
            TimeInterval nextJcTimeInterval = TimeInterval.millis(timeUom.toMillis(nextJcTime));

            // The next interval is passed before the prev interval. Keep this order if the
            // signature or the locals change.
            resource.setJobChangeInfo(prevRoute, nextRoute, nextJcTimeInterval, prevJcTimeInterval, divideTypeCode);
        }
    }

}
