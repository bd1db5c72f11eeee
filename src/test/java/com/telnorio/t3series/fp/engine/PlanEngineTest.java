/*
 * Runs one plan end to end against the test database, then checks what it saved and how the loaded
 * model answers queries. A single @BeforeAll inserts a small plant with plain SQL and builds a
 * PlanEngine for the scope and version. It then loads the model lists, runs the processors in a
 * fixed order, drives DefaultOrderBasedPlanner to completion and saves the result tables. The
 * tests read the saved activity and work order rows, and query the ModelManager kept in mm.
 */
package com.telnorio.t3series.fp.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.common.service.EngineSaveOptionService;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.bottleneck.BottleNeckFinderTub;
import com.telnorio.t3series.fp.planner.DefaultOrderBasedPlanner;
import com.telnorio.t3series.fp.processor.ProcessorType;
import com.telnorio.t3series.fp.service.engine.PlanEngine;
import com.telnorio.t3series.fp.service.engine.PlanStatus;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A plan run behind the licence check: a small plant in H2 (RM -R1-> SEMI -R2-> FG, both routes on
 * resource M1 whose calendar breaks 12:00-13:00 every day, a demand of 30 FG), loaded, processed,
 * planned and saved as scripts/plan.py does.
 */
@SpringBootTest
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class PlanEngineTest {
    private static final String SCOPE = "ENGINE";
    private static final String VERSION = "ENGINE-V1";

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private EngineSaveOptionService engineSaveOptionService;

    /**
     * This is taken once for the single test instance, so the seed data and every at(hour) check
     * use the same day.
     */
    private final LocalDate today = LocalDate.now();
    private ModelManager mm;

    /**
     * Prepends a random UUID id and the scope, so the columns must name exactly the values given,
     * in the same order. With three values the SQL ends in VALUES (?, ?, ?, ?, ?).
     */
    private void row(String table, String columns, Object... values) {
        jdbc.update("INSERT INTO " + table + " (ID, PLAN_SCOPE, " + columns + ") VALUES (?, ?" + ", ?".repeat(values.length) + ")",
                Stream.concat(Stream.of(UUID.randomUUID().toString(), SCOPE), Stream.of(values)).toArray());
    }

    /**
     * Each item gets group IG1 and an inventory named item-INV in stage ST1. Routes and the demand
     * refer to the inventory by that name.
     */
    private void item(String item, String itemClass, String itemType) {
        row("TB_FP_ITEM", "ITEM_CD, ITEM_GRP_CD, ITEM_CLASS_CD", item, "IG1", itemClass);
        row("TB_FP_INVENTORY", "INVENTORY_CD, ITEM_CD, ITEM_TP_CD, STAGE_CD", item + "-INV", item, itemType, "ST1");
    }

    /**
     * One route from from-INV to to-INV. The from inventory is listed with BOM type C and the to
     * inventory with type P, both at rate 1, and one BOR row runs the route on M1 for the given
     * minutes per unit.
     */
    private void route(String route, String from, String to, double minutesPerUnit) {
        row("TB_FP_ROUTE", "ROUTE_CD, ROUTE_GRP_CD, STAGE_CD, DIVIDE_TP_CD, BATCH_ROUTE_YN, LAZY_JC_TIME_YN", route, "RG1", "ST1", "Y", "N", "N");
        row("TB_FP_BOM_ROUTING", "ROUTE_CD, INVENTORY_CD, BOM_TP_CD, BOM_RATE", route, from + "-INV", "C", 1.0);
        row("TB_FP_BOM_ROUTING", "ROUTE_CD, INVENTORY_CD, BOM_TP_CD, BOM_RATE", route, to + "-INV", "P", 1.0);
        row("TB_FP_BOR", "ROUTE_CD, RESOURCE_CD, PROCESS_TIME, TIME_UOM", route, "M1", minutesPerUnit, "MINUTE");
    }

    @BeforeAll
    void planASmallPlant() throws Exception {
        row("TB_FP_CORPORATION", "CORPORATION_CD", "C1");
        row("TB_FP_SITE", "SITE_CD, CORPORATION_CD", "S1", "C1");
        row("TB_FP_PLANT", "PLANT_CD, SITE_CD", "PL1", "S1");
        row("TB_FP_STAGE", "STAGE_CD, PLANT_CD", "ST1", "PL1");
        row("TB_FP_ITEM_GRP", "ITEM_GRP_CD", "IG1");
        item("FG", "P", "P");
        item("SEMI", "I", "X");
        item("RM", "M", "M");
        row("TB_FP_CALENDAR_MST", "CALENDAR_CD", "CAL1");
        // A daily break period from 12:00 to 13:00, attached to calendar CAL1 from today. Resource
        // M1 uses CAL1, so its work pauses during the break.
        row("TB_FP_PERIOD", "PERIOD_CD, START_TS, END_TS, CYCLE_TP_CD", "BREAK", today.atTime(12, 0), today.atTime(13, 0), "D");
        row("TB_FP_CALENDAR_DTL", "CALENDAR_CD, PERIOD_CD, CALENDAR_TP_CD, PRIORITY, START_DT", "CAL1", "BREAK", "I", 1, today);
        row("TB_FP_RESOURCE", "RESOURCE_CD, STAGE_CD, CALENDAR_CD, LOAD_YN, TOOL_RESOURCE_YN, BATCH_RESOURCE_YN", "M1", "ST1", "CAL1", "Y", "N", "N");
        row("TB_FP_ROUTE_GRP", "ROUTE_GRP_CD", "RG1");
        route("R1", "RM", "SEMI", 10.0);
        route("R2", "SEMI", "FG", 20.0);
        // Demand D1 asks for 30 FG, due at midnight seven days from today.
        row("TB_FP_DEMAND", "DMND_CD, INVENTORY_CD, REQUEST_QTY, DUE_DATE, PRIORITY, ACTIVE_YN, CANC_ON_LATE_YN, CANC_ON_SHTG_YN",
                "D1", "FG-INV", 30.0, today.plusDays(7).atStartOfDay(), 1, "Y", "N", "N");

        PlanEngine ec = new PlanEngine(SCOPE, VERSION, "TEST");
        mm = ec.getModelManager();
        // as PlanEngine.loadData, after its licence check
        ec.setPlanStatus(PlanStatus.LOADED);
        mm.loadModelLists();
        ec.setPlanStatus(PlanStatus.LOADED, true);
        // as scripts/plan.py
        for (ProcessorType type : List.of(ProcessorType.PLAN_INITIALIZER, ProcessorType.BOM_DEPTH_CALCULATOR, ProcessorType.WIP_CLOSER,
                ProcessorType.WIP_PROJECTOR, ProcessorType.STOCK_PROJECTOR, ProcessorType.ORDER_CONVERTER)) {
            ec.process(type);
        }
        DefaultOrderBasedPlanner planner = new DefaultOrderBasedPlanner(ec);
        // The planner is called in this order: sort, init, plan once for each next() that returns
        // true, then done. saveData follows, with the table names that EngineSaveOptionService
        // gives for FP.
        planner.sort();
        planner.init();
        while (planner.next()) {
            planner.plan();
        }
        planner.done();
        mm.saveData(engineSaveOptionService.getSaveTableNames("FP", true));
    }

    private LocalDateTime at(int hour) {
        return today.atTime(hour, 0);
    }

    @Test
    void savesTheActivityAndWorkOrderRows() {
        List<Map<String, Object>> activities = jdbc.queryForList(
                "SELECT ROUTE_CD, RESOURCE_CD, QTY, START_TS, END_TS FROM TB_FP_ACTIVITY WHERE VERSION_CD = ? ORDER BY START_TS", VERSION);
        assertEquals(2, activities.size());
        // R1: 30 x 10 min from the plan start; R2: 30 x 20 min after it, around the 12:00-13:00 break
        assertEquals(List.of("R1", "M1", 30.0, at(0), at(5)), rowValues(activities.get(0)));
        // R2 needs 30 x 20 = 600 minutes. Starting at 05:00 it would end at 15:00, and the
        // one-hour break moves the end to 16:00.
        assertEquals(List.of("R2", "M1", 30.0, at(5), at(16)), rowValues(activities.get(1)));

        List<Map<String, Object>> workOrders = jdbc.queryForList(
                "SELECT DMND_CD, INVENTORY_CD, ORDER_QTY, START_TS, END_TS, LATE_YN, SHTG_YN FROM TB_FP_WO_PLAN WHERE VERSION_CD = ?", VERSION);
        assertEquals(1, workOrders.size());
        // The work order spans both activities, from 00:00 to 16:00, and both its flags are N
        // against the due date seven days out.
        assertEquals(List.of("D1", "FG-INV", 30.0, at(0), at(16), "N", "N"), rowValues(workOrders.get(0)));
    }

    @Test
    void bottleNeckFindersRankTheRoutesOfAnOrder() {
        WorkOrder workOrder = mm.getWorkOrders().get(0);
        Route r1 = mm.getModel("R1", ModelType.ROUTE);
        Route r2 = mm.getModel("R2", ModelType.ROUTE);
        BottleNeckFinderTub tub = BottleNeckFinderTub.getInstance();
        // longest process time first, the default finder of an order
        assertEquals(List.of(r2, r1), workOrder.getBottleNeckFinder().findBottleNeckRoutes(workOrder));
        // no activity waits after its predecessor (R1 starts before its LPST): no route
        assertEquals(List.of(), tub.getBottleNeckFinderEntry("BOTTLENECK_FINDER_DELAY_TIME").findBottleNeckRoutes(workOrder));
        assertEquals(List.of(r2), tub.getBottleNeckFinderEntry("BOTTLENECK_FINDER_PROCESS_TIME_DELAY_TIME").findBottleNeckRoutes(workOrder));
        // only R1 begins within the first hour of the order
        workOrder.setBottleNeckFindPeriodMins(60);
        // With a 60-minute period from the order start at 00:00, R1, which starts at 00:00, falls
        // inside it and R2, which starts at 05:00, does not.
        assertEquals(List.of(r1), tub.getBottleNeckFinderEntry("BOTTLENECK_FINDER_PROCESS_TIME_IN_PERIOD").findBottleNeckRoutes(workOrder));
        // An unknown finder name gives null, not an exception.
        assertNull(tub.getBottleNeckFinderEntry("BOTTLENECK_FINDER_UNKNOWN"));

        workOrder.setBottleNeckRouteCount(1);
        // With a count of 1, one route is marked: R2, which heads the default finder's list above.
        workOrder.decideBottleNeckRoutes();
        assertTrue(workOrder.isBottleNeckRoute(r2));
        assertFalse(workOrder.isBottleNeckRoute(r1));
    }

    @Test
    void aResourceFindsItsActivitiesBetweenTwoTimes() {
        Resource m1 = mm.getResource("M1");
        // R1 runs from 00:00 to 05:00 and R2 from 05:00 to 16:00, so 01:00-06:00 overlaps both.
        assertEquals(List.of("R1", "R2"), routes(m1.findBetweenActivities(at(1), at(6))));
        // 01:00-02:00 lies inside R1 only.
        assertEquals(List.of("R1"), routes(m1.findBetweenActivities(at(1), at(2))));
        // 17:00-18:00 comes after R2 ends at 16:00, so nothing is found.
        assertEquals(List.of(), routes(m1.findBetweenActivities(at(17), at(18))));
    }

    private static List<String> routes(Set<Activity> activities) {
        return activities.stream().map(a -> a.getRoute().getCode()).collect(Collectors.toList());
    }

    private static List<Object> rowValues(Map<String, Object> row) {
        // Timestamps become LocalDateTime so that rows compare equal to at(hour) values. The
        // values keep the SELECT's column order, which the expected lists follow.
        return row.values().stream().map(v -> v instanceof java.sql.Timestamp ? ((java.sql.Timestamp) v).toLocalDateTime() : v)
                .collect(Collectors.toList());
    }
}
