/*
 * Calls the factory-plan master, analysis and simulation endpoints and the factory-order endpoints
 * over HTTP on a Spring Boot server with a random port, then checks the JSON answers and, through
 * JdbcTemplate, the rows they leave in the database. One test instance serves the whole class, so
 * the non-static @BeforeAll runs once and seeds the rows that every analysis and KPI check reads.
 * All tests share one database, and rows added by one test are not removed afterwards. Direct rows
 * go in through insert, which stamps scope FPWEB. Form requests go through post, which always
 * sends plan-scope FPWEB together with a JSON text in the field changes.
 */
package com.telnorio.t3series.fp.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The fp endpoint groups on the running server, under plan scope FPWEB: master data goes in through
 * the master endpoints, plant and stage rows and the result rows of plan version FWV1 through SQL.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class FpWebEndpointsTest {
    private static final String MASTER = "/factoryplan/master/";
    private static final String ANALYSIS = "/factoryplan/analysis/";
    private static final String SIMULATION = "/factoryplan/simulation/";
    /**
     * Query part that selects plan version FWV1 of plant FWPL in scope FPWEB; most analysis and
     * KPI requests append it.
     */
    private static final String V1 = "plan-scope=FPWEB&version-cd=FWV1&plant-cds=FWPL";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ObjectMapper objectMapper;

    @LocalServerPort
    private int port;

    /**
     * Sends a form-encoded POST and reads the JSON reply as a raw Map. Extra params are
     * alternating name and value pairs, so an odd count throws ArrayIndexOutOfBoundsException at
     * the missing value.
     */
    private ResponseEntity<Map> post(String url, String changes, String... params) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("plan-scope", "FPWEB");
        form.add("changes", changes);
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        return rest.postForEntity(url, form, Map.class);
    }

    /**
     * Jackson returns each element of the JSON array as a map keyed by field name; the raw List is
     * assigned unchecked.
     */
    private List<Map<String, Object>> list(String url) {
        return rest.getForObject(url, List.class);
    }

    private Map<String, Object> map(String url) {
        return rest.getForObject(url, Map.class);
    }

    /**
     * Jackson reads a JSON number as Integer or Double depending on how it is written, so 50 and
     * 50.0 only compare equal after both are turned into double.
     */
    private static double number(Object value) {
        return ((Number) value).doubleValue();
    }

    /**
     * Builds "INSERT INTO t (ID, PLAN_SCOPE, cols) VALUES (RANDOM_UUID(), ?, ...)" with one
     * placeholder for the scope plus one per value, and puts "FPWEB" first in the arguments to
     * match. With two values this gives "(RANDOM_UUID(), ?, ?, ?)". Values must match the listed
     * columns in count and order.
     */
    private void insert(String table, String columns, Object... values) {
        jdbc.update("INSERT INTO " + table + " (ID, PLAN_SCOPE, " + columns + ") VALUES (RANDOM_UUID(), ?"
                + ", ?".repeat(values.length) + ")", ArrayUtils.insert(0, values, "FPWEB"));
    }

    @BeforeAll
    void putInMasterDataAndPlanResults() {
        // The plant and stage rows must be in place before the resources posted next, because
        // those resources name stage FWST.
        insert("TB_FP_PLANT", "PLANT_CD, PLANT_NM", "FWPL", "Plant");
        insert("TB_FP_STAGE", "STAGE_CD, PLANT_CD", "FWST", "FWPL");
        assertEquals(200, post(MASTER + "item/items", "[{\"planScope\":\"FPWEB\",\"itemCd\":\"FWP1\",\"itemNm\":\"Pump\",\"itemClassCd\":\"P\"}]").getStatusCodeValue());
        assertEquals(200, post(MASTER + "resource/resources", "[{\"planScope\":\"FPWEB\",\"resourceCd\":\"FWR1\",\"stageCd\":\"FWST\",\"displaySeq\":1},"
                + "{\"planScope\":\"FPWEB\",\"resourceCd\":\"FWR2\",\"stageCd\":\"FWST\",\"displaySeq\":2}]").getStatusCodeValue());

        // Version FWV1 belongs to main version FWM1 and covers 2024-01-01 to 2024-01-03. Its
        // FREEZE_TS is the value that the frozen-zone endpoint later returns.
        insert("TB_FP_PLAN_VERSION", "VERSION_CD, MAIN_VERSION_CD, VERSION_SEQ, PLAN_DT, START_TS, FREEZE_TS, END_TS, CONFIRM_YN",
                "FWV1", "FWM1", 1, "2024-01-01", "2024-01-01 00:00:00", "2024-01-02 00:00:00", "2024-01-03 00:00:00", "N");
        String wo = "VERSION_CD, PLANT_CD, STAGE_CD, WO_CD, ITEM_CD, ITEM_NM, START_TS, END_TS, DUE_DATE, LATE_YN, SHTG_YN";
        // WO1 ends at 2024-01-02 08:00, after its due time of 12:00 the day before, so it is late.
        // WO2 ends at 22:00, before its midnight due time. Two orders with one late give the 50 %
        // on-time rate.
        insert("TB_FP_WO_PLAN", wo, "FWV1", "FWPL", "FWST", "WO1", "FWP1", "Pump", "2024-01-01 08:00:00", "2024-01-02 08:00:00", "2024-01-01 12:00:00", "Y", "N");
        insert("TB_FP_WO_PLAN", wo, "FWV1", "FWPL", "FWST", "WO2", "FWP1", "Pump", "2024-01-01 10:00:00", "2024-01-01 22:00:00", "2024-01-02 00:00:00", "N", "N");
        String activity = "VERSION_CD, PLANT_CD, STAGE_CD, ACTIVITY_ID, WO_CD, ITEM_CD, ITEM_NM, RESOURCE_CD, RESOURCE_NM, QTY, START_TS, END_TS,"
                + " NEXT_JC_TIME, TIME_UOM, WIP_YN, CFM_YN, DIVIDE_TP_CD";
        // Activities 1 and 2 are WO1's and both run on FWR1; only activity 1 has a job change (30
        // minutes), and only activity 2 has DIVIDE_TP_CD Y. Activity 3 is WO2's, on FWR2.
        insert("TB_FP_ACTIVITY", activity, "FWV1", "FWPL", "FWST", 1, "WO1", "FWP1", "Pump", "FWR1", "R1", 10, "2024-01-01 08:00:00", "2024-01-01 12:00:00", 30, "MINUTE", "N", "N", "N");
        insert("TB_FP_ACTIVITY", activity, "FWV1", "FWPL", "FWST", 2, "WO1", "FWP1", "Pump", "FWR1", "R1", 10, "2024-01-01 13:00:00", "2024-01-01 20:00:00", 0, "MINUTE", "N", "N", "Y");
        insert("TB_FP_ACTIVITY", activity, "FWV1", "FWPL", "FWST", 3, "WO2", "FWP1", "Pump", "FWR2", "R2", 5, "2024-01-01 10:00:00", "2024-01-01 22:00:00", 0, "MINUTE", "N", "N", "N");
        // The single relation runs from activity 1 to activity 2; it later shows up as
        // activityRelations "2" and as the map {"1":"2"}.
        insert("TB_FP_ACTIVITY_RELATION", "VERSION_CD, PREV_ACTIVITY_ID, NEXT_ACTIVITY_ID", "FWV1", 1, 2);
        insert("TB_FP_ACTIVITY_SPLIT", "VERSION_CD, PLANT_CD, STAGE_CD, ACTIVITY_ID, SPLIT_SEQ, ITEM_CD, RESOURCE_CD, QTY, START_TS, END_TS",
                "FWV1", "FWPL", "FWST", 1, 1, "FWP1", "FWR1", 10, "2024-01-01 08:00:00", "2024-01-01 12:00:00");
        // FWR1's only downtime falls inside activity 2 (13:00 to 20:00); FWR2 has none.
        insert("TB_FP_RESRC_DOWNTIME", "VERSION_CD, PLANT_CD, RESOURCE_CD, START_TS, END_TS", "FWV1", "FWPL", "FWR1", "2024-01-01 15:00:00", "2024-01-01 16:00:00");
        String utilization = "VERSION_CD, PLANT_CD, RESOURCE_CD, START_TS, END_TS, USED_TIME, USED_RATE, AVAIL_TIME";
        // FWR1 is used 50 % on the first day and 0 % on the second, and FWR2 is used 50 % on its
        // one day. USED_TIME and AVAIL_TIME sum to 79200 and 230400, which the compare check
        // relies on.
        insert("TB_FP_RESRC_UTILIZATION", utilization, "FWV1", "FWPL", "FWR1", "2024-01-01 00:00:00", "2024-01-02 00:00:00", 36000, 50, 72000);
        insert("TB_FP_RESRC_UTILIZATION", utilization, "FWV1", "FWPL", "FWR1", "2024-01-02 00:00:00", "2024-01-03 00:00:00", 0, 0, 72000);
        insert("TB_FP_RESRC_UTILIZATION", utilization, "FWV1", "FWPL", "FWR2", "2024-01-01 00:00:00", "2024-01-02 00:00:00", 43200, 50, 86400);
        // One LATE problem with reason CAPA on WO1 yields the nested count {LATE: {CAPA: 1}} and a
        // problemCnt of 1.
        insert("TB_FP_PLAN_PROBLEM", "VERSION_CD, PLANT_CD, WO_CD, PROBLEM_TP_CD, PROBLEM_REASON_TP_CD", "FWV1", "FWPL", "WO1", "LATE", "CAPA");
    }

    @Test
    void masterDataIsSavedReadValidatedAndDeleted() {
        // The inventory names item NOPE, which does not exist, so saving it must still succeed but
        // leave a validation entry behind.
        String inventory = "[{\"planScope\":\"FPWEB\",\"inventoryCd\":\"FWI1\",\"stageCd\":\"FWST\",\"itemCd\":\"NOPE\"}]";
        assertEquals(200, post(MASTER + "item/inventories", inventory).getStatusCodeValue());
        List<Map<String, Object>> validations = list(MASTER + "validation/validations?plan-scope=FPWEB&search=INVENTORY");
        assertEquals(1, validations.size());
        assertEquals("FWI1", validations.get(0).get("code"));
        assertEquals("NOPE", validations.get(0).get("value"));
        assertEquals("MODEL_NOT_FOUND", validations.get(0).get("message"));
        // The search parameter filters the validation entries by kind, so nothing is listed under
        // DEMAND.
        assertTrue(list(MASTER + "validation/validations?plan-scope=FPWEB&search=DEMAND").isEmpty());

        assertEquals(200, post(MASTER + "item/inventories/delete", inventory).getStatusCodeValue());
        assertTrue(list(MASTER + "item/inventories?plan-scope=FPWEB&search=FWI1").isEmpty());
        // With no search filter the list is empty, so deleting the inventory also removed its
        // validation entry.
        assertTrue(list(MASTER + "validation/validations?plan-scope=FPWEB").isEmpty());
    }

    @Test
    void stocksAreFoundByCodeOrDescriptionWithinTheirScope() {
        insert("TB_FP_STOCK", "STOCK_CD, DESC_TXT", "FWS1", "steel");
        // Written with raw SQL because insert always stamps FPWEB; FWS2 matches both searches but
        // lies in another scope.
        jdbc.update("INSERT INTO TB_FP_STOCK (ID, PLAN_SCOPE, STOCK_CD, DESC_TXT) VALUES (RANDOM_UUID(), 'FWOTHER', 'FWS2', 'steel')");
        // "steel" matches on the description and "FWS" matches both codes, yet each search returns
        // only FWS1, so the scope filter applies to code and description searches alike.
        for (String search : List.of("steel", "FWS")) {
            List<Map<String, Object>> stocks = list(MASTER + "stock/stocks?plan-scope=FPWEB&stock=" + search);
            assertEquals(List.of("FWS1"), stocks.stream().map(stock -> stock.get("stockCd")).collect(Collectors.toList()));
        }
    }

    @Test
    void newWipsTakeIdsAboveTheHighestAndOverwriteNone() {
        // wipId is formatted with %s and no quotes, so a Java null becomes the JSON literal null
        // and the server assigns the id.
        String wip = "{\"planScope\":\"FPWEB\",\"wipId\":%s,\"woCd\":\"%s\",\"routeCd\":\"R1\",\"wipQty\":1}";
        assertEquals(200, post(MASTER + "wip/wips", "[" + String.format(wip, null, "WO-1") + "," + String.format(wip, null, "WO-2") + "]").getStatusCodeValue());
        // An empty wip search lists every wip in the scope; WO-2's assigned id is read back so
        // that it can be deleted.
        Object wo2Id = list(MASTER + "wip/wips?plan-scope=FPWEB&wip=").stream().filter(row -> "WO-2".equals(row.get("woCd"))).findFirst().get().get("wipId");
        assertEquals(200, post(MASTER + "wip/wips/delete", "[" + String.format(wip, wo2Id, "WO-2") + "]").getStatusCodeValue());
        // After the delete only WO-1 is left, and WO-3 must get an id of its own instead of
        // overwriting WO-1's row.
        assertEquals(200, post(MASTER + "wip/wips", "[" + String.format(wip, null, "WO-3") + "]").getStatusCodeValue());
        List<Map<String, Object>> wips = list(MASTER + "wip/wips?plan-scope=FPWEB&wip=");
        assertEquals(List.of("WO-1", "WO-3"), wips.stream().map(row -> row.get("woCd")).sorted().collect(Collectors.toList()));
        assertNotEquals(wips.get(0).get("wipId"), wips.get(1).get("wipId"));
    }

    @Test
    void wipsAreLinkedToTheListedResourcesAndNoEmptyCode() {
        // The JSON planScope FWWIP differs from the form's FPWEB, and the rows are found under
        // FWWIP, so the scope stored comes from the JSON. "FWR1, FWR2" is split at the comma with
        // the space dropped, and the empty batch string creates no batch row.
        assertEquals(200, post(MASTER + "wip/wips", "[{\"planScope\":\"FWWIP\",\"woCd\":\"WO-9\",\"routeCd\":\"R1\",\"wipQty\":1,"
                + "\"resourceCdString\":\"FWR1, FWR2\",\"batchGrpCdString\":\"\"}]").getStatusCodeValue());
        assertEquals(List.of("FWR1", "FWR2"), jdbc.queryForList("SELECT RESOURCE_CD FROM TB_FP_WIP_RESRC WHERE PLAN_SCOPE = 'FWWIP' ORDER BY RESOURCE_CD", String.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TB_FP_WIP_BATCH WHERE PLAN_SCOPE = 'FWWIP'", Integer.class));
    }

    @Test
    void resourceDowntimesAreReadFromTheStartMonthToTheEndDate() {
        // %<s reuses the previous argument, so each downtime ends on the day it starts.
        String downtime = "{\"planScope\":\"FPWEB\",\"resourceCd\":\"FWDT\",\"startDt\":\"%s\",\"startTm\":\"08:00\",\"endDt\":\"%<s\",\"endTm\":\"09:00\"}";
        assertEquals(200, post(MASTER + "resource-downtime", "[" + String.format(downtime, "2024-01-10") + "," + String.format(downtime, "2024-03-10") + "]").getStatusCodeValue());
        // start-month 2024-01-15 still returns the event of 2024-01-10, so the range starts at the
        // first of that month; end-dt 2024-01-31 leaves out the March event.
        List<Map<String, Object>> downtimes = list(MASTER + "resource-downtime?plan-scope=FPWEB&resource-cd=FWDT&start-month=2024-01-15&end-dt=2024-01-31&is-all=false");
        assertEquals(List.of("2024-01-10"), downtimes.stream().map(row -> row.get("startDt")).collect(Collectors.toList()));
    }

    @Test
    void resourceCalendarEventsAreSavedCopiedAndDeleted() {
        // FWR2 has no events yet at this point, so copying its calendar is refused with 422.
        // target-resources is a JSON array passed as a string.
        assertEquals(422, post(MASTER + "resource-calendar/copy", "{\"resource\":\"FWR2\",\"target-resources\":\"[\\\"FWR1\\\"]\"}").getStatusCodeValue());

        String event = "{\"resourceCd\":\"FWR1\",\"start\":\"2024-01-01T12:00:00\",\"end\":\"2024-01-01T13:00:00\",\"cycleTp\":\"D\","
                + "\"title\":\"Lunch\",\"calendarTp\":\"N\",\"priority\":1,\"displayColor\":\"1\"}";
        assertEquals(200, post(MASTER + "resource-calendar/events", event).getStatusCodeValue());
        List<Map<String, Object>> events = list(MASTER + "resource-calendar/events?plan-scope=FPWEB&resource=FWR1");
        assertEquals(1, events.size());
        // calendarCd of the event read back equals the resource code.
        assertEquals("FWR1", events.get(0).get("calendarCd"));
        assertEquals("Lunch", events.get(0).get("title"));
        assertEquals("2024-01-01T12:00:00", events.get(0).get("start"));

        // Replacing T12 and T13 moves the event to 18:00 to 19:00, so FWR1 has two events before
        // its calendar is copied onto FWR2.
        assertEquals(200, post(MASTER + "resource-calendar/events/copy", event.replace("T12", "T18").replace("T13", "T19")).getStatusCodeValue());
        assertEquals(200, post(MASTER + "resource-calendar/copy", "{\"resource\":\"FWR1\",\"target-resources\":\"[\\\"FWR2\\\"]\"}").getStatusCodeValue());
        events = list(MASTER + "resource-calendar/events?plan-scope=FPWEB&resource=FWR2");
        assertEquals(2, events.size());

        // The period code is read from FWR2 but deleted under FWR1. FWR1 then drops to one event
        // and the period row is gone, so the copy carried FWR1's period codes over to FWR2.
        String periodCd = (String) events.get(0).get("periodCd");
        assertEquals(200, post(MASTER + "resource-calendar/events/delete", "{\"resourceCd\":\"FWR1\",\"periodCd\":\"" + periodCd + "\"}").getStatusCodeValue());
        assertEquals(1, list(MASTER + "resource-calendar/events?plan-scope=FPWEB&resource=FWR1").size());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM TB_FP_PERIOD WHERE PERIOD_CD = ?", Integer.class, periodCd));
    }

    @Test
    void analysisReportsAnswerFromThePlanResults() {
        List<Map<String, Object>> orders = list(ANALYSIS + "order-gantt/activities?" + V1 + "&wo-cd=WO1");
        assertEquals(1, orders.size());
        // WO1 has two activities; the first lists the id of the activity that follows it.
        List<Map<String, Object>> orderActivities = (List<Map<String, Object>>) orders.get(0).get("activities");
        assertEquals(2, orderActivities.size());
        assertEquals("2", orderActivities.get(0).get("activityRelations"));
        // WO1 runs from 08:00 one day to 08:00 the next, which is 24 hours and matches the leading
        // 24.
        assertEquals("24/0/0", map(ANALYSIS + "order-gantt/activity/tooltip/work-order?plan-scope=FPWEB&version-cd=FWV1&plant-cd=FWPL&wo-cd=WO1").get("woTsDiff"));
        // The BOM tooltip gives the item as "code (name)".
        assertEquals("FWP1 (Pump)", map(ANALYSIS + "order-gantt/activity/tooltip/bom?plan-scope=FPWEB&version-cd=FWV1&plant-cd=FWPL&resource-cd=FWR1&activity-id=1").get("itemCd"));

        // FWR1 comes first and carries its two activities. Its downtime is sent as a "start~end"
        // string, and FWR2, which has none, gets null rather than an empty string.
        List<Map<String, Object>> resources = list(ANALYSIS + "resource-gantt/activities?" + V1);
        assertEquals("FWR1", resources.get(0).get("resourceCd"));
        assertEquals("FWPL", resources.get(0).get("plantCd"));
        assertEquals(2, ((List<?>) resources.get(0).get("activities")).size());
        assertEquals("2024-01-01 15:00:00~2024-01-01 16:00:00", resources.get(0).get("downtimes"));
        assertEquals("2024-01-01 15:00:00~2024-01-01 16:00:00", resources.get(0).get("divideYDowntimes"));
        assertNull(resources.get(1).get("downtimes"));
        // Activity relations are keyed by the previous activity id, with the next id as the value.
        assertEquals(Map.of("1", "2"), map(ANALYSIS + "resource-gantt/activity-relations?" + V1));
        assertEquals("2024-01-02 00:00:00", rest.getForObject(ANALYSIS + "resource-gantt/frozen-zone?plan-scope=FPWEB&version-cd=FWV1", String.class));

        // entire-period=true with empty dates covers every utilization day. FWR1's usedRate of 25
        // is the mean of its daily 50 and 0, and pivotData holds one rate per header day.
        Map<String, Object> utilization = map(ANALYSIS + "resource-utilization/utilization?" + V1 + "&start-date=&end-date=&entire-period=true");
        assertEquals(List.of("2024-01-01", "2024-01-02"), utilization.get("header"));
        List<Map<String, Object>> rows = (List<Map<String, Object>>) utilization.get("data");
        assertEquals(25.0, number(rows.get(0).get("usedRate")));
        assertEquals(List.of(50.0, 0.0), rows.get(0).get("pivotData"));
        // Limited to 2024-01-01, only FWR1's first day counts, giving 50.
        utilization = map(ANALYSIS + "resource-utilization/utilization?" + V1 + "&start-date=2024-01-01&end-date=2024-01-01");
        assertEquals(50.0, number(((List<Map<String, Object>>) utilization.get("data")).get(0).get("usedRate")));

        assertEquals(Map.of("LATE", Map.of("CAPA", 1)), map(ANALYSIS + "problem-analysis/versions/FWV1/problem-status?plan-scope=FPWEB&plant-cds=FWPL"));
        assertEquals(1, list(ANALYSIS + "problem-analysis/versions/FWV1/problem-status/detail?plan-scope=FPWEB&plant-cds=FWPL").size());
        Map<String, Object> kpi = map(ANALYSIS + "problem-analysis/versions/FWV1/kpi?plan-scope=FPWEB&plant-cds=FWPL");
        // Two orders, one of them late: onTimeRate = (2 - 1) / 2 × 100 = 50.
        assertEquals(2, kpi.get("orderCnt"));
        assertEquals(1, kpi.get("lateOrderCnt"));
        assertEquals(50.0, number(kpi.get("onTimeRate")));
        assertEquals(1, kpi.get("problemCnt"));

        // version-cd is the path variable here
        Map<String, Object> planResult = map(ANALYSIS + "plan-result/versions/FWV1?plan-scope=FPWEB&plant-cds=FWPL&bucket=BUCKET_DAY");
        assertEquals(3, ((List<?>) planResult.get("header")).size());
        assertEquals(2, ((List<?>) planResult.get("data")).size());
    }

    @Test
    void simulationStepsRunFromVersionToHistory() throws JsonProcessingException {
        // update, delete and create are JSON arrays sent as strings inside the JSON. Step 1 runs
        // the plan and step 2 runs a stored procedure; the reply's data holds the new step code.
        Map<String, Object> step = post(SIMULATION + "simulation-step/step-seqs", "{\"stepNm\":\"FW step\",\"update\":\"[]\",\"delete\":\"[]\","
                + "\"create\":\"[{\\\"stepSeq\\\":1,\\\"descTxt\\\":\\\"plan\\\",\\\"execTpCd\\\":\\\"PLAN\\\"},"
                + "{\\\"stepSeq\\\":2,\\\"descTxt\\\":\\\"handle\\\",\\\"execTpCd\\\":\\\"PROCEDURE\\\",\\\"execTarget\\\":\\\"SP_FP_HANDLING_RESULT\\\"}]\"}").getBody();
        String stepCd = (String) ((Map<?, ?>) step.get("data")).get("newPlanStepCd");
        Map<String, Object> policy = post(SIMULATION + "simulation-scenario/policy-dtls",
                "{\"policyNm\":\"FW policy\",\"scriptNm\":\"plan\",\"data\":\"[{\\\"categoryCd\\\":\\\"C1\\\",\\\"itemSeq\\\":1,\\\"itemVal\\\":\\\"v\\\"}]\"}").getBody();
        String policyCd = (String) ((Map<?, ?>) policy.get("data")).get("newPolicyCd");
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM TB_FP_PLAN_POLICY_DTL WHERE POLICY_CD = ?", Integer.class, policyCd));

        // new-version=true asks for a fresh default main version, which is sent back with the step
        // code added.
        Map<String, Object> mainVersion = map(SIMULATION + "simulation/main-versions/default?plan-scope=FPWEB&new-version=true");
        String mainVersionCd = (String) mainVersion.get("mainVersionCd");
        mainVersion.put("stepCd", stepCd);
        assertEquals(200, post(SIMULATION + "simulation/main-versions", objectMapper.writeValueAsString(mainVersion)).getStatusCodeValue());

        // Name and value pairs for post that point the engine at this same server on its random
        // port and run as user tester.
        String[] engine = {"engine-scheme", "http", "engine-host", "localhost", "engine-port", String.valueOf(port), "user-name", "tester"};
        ResponseEntity<Map> saved = post(SIMULATION + "simulation/plan-versions", "{\"mainVersionCd\":\"" + mainVersionCd + "\",\"stepCd\":\""
                + stepCd + "\",\"stepSeq\":1,\"policyCd\":\"" + policyCd + "\",\"descTxt\":\"first\"}", engine);
        assertEquals(200, saved.getStatusCodeValue());
        String versionCd = (String) ((Map<?, ?>) saved.getBody().get("data")).get("versionCd");
        // The first plan version under a main version takes the main version code plus "-001".
        assertEquals(mainVersionCd + "-001", versionCd);
        assertTrue(list(SIMULATION + "simulation/plan-versions/options?plan-scope=FPWEB&plan-version-cd=" + versionCd).isEmpty());

        // The options endpoint takes a JSON body, not the form that post builds, so the content
        // type is set here.
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        assertEquals(200, rest.postForEntity(SIMULATION + "simulation/plan-versions/options", new HttpEntity<>("[{\"planScope\":\"FPWEB\",\"versionCd\":\""
                + versionCd + "\",\"categoryCd\":\"C1\",\"optnVal\":\"x\"}]", json), Map.class).getStatusCodeValue());
        assertEquals("x", list(SIMULATION + "simulation/plan-versions/options?plan-scope=FPWEB&plan-version-cd=" + versionCd).get(0).get("optnVal"));

        // the plan run cannot pass the licence check here, so it ends failed
        assertEquals(500, post(SIMULATION + "simulation/plan-versions/plan", "{\"versionCd\":\"" + versionCd + "\"}", engine).getStatusCodeValue());
        // After the failed run, no engine counts as running in scope FPWEB.
        assertEquals(false, rest.getForObject(SIMULATION + "is-engine-running?plan-scope=FPWEB&is-all-scope=false", Boolean.class));
        // the procedure of step 2 is given the main version, which is no plan version
        ResponseEntity<Map> procedure = post(SIMULATION + "simulation/plan-versions/procedure", "{\"mainVersionCd\":\"" + mainVersionCd
                + "\",\"stepCd\":\"" + stepCd + "\",\"stepSeq\":2}", engine);
        assertEquals(500, procedure.getStatusCodeValue());

        // Both the failed plan version and the failed procedure step are listed with status
        // FP_STATUS_FAIL.
        List<Map<String, Object>> details = list(SIMULATION + "simulation/details?plan-scope=FPWEB&main-version-cd=" + mainVersionCd);
        assertEquals(2, details.size());
        assertEquals(versionCd, details.get(0).get("versionCd"));
        assertEquals("FP_STATUS_FAIL", details.get(0).get("statusTpCd"));
        assertEquals("PROCEDURE", details.get(1).get("execTpCd"));
        assertEquals("FP_STATUS_FAIL", details.get(1).get("statusTpCd"));
        List<Map<String, Object>> history = list(SIMULATION + "simulation/history?plan-scope=FPWEB");
        assertEquals(2, history.size());
        // The history row that has no versionCd is the procedure run, and its statusLog holds the
        // same message the procedure call returned.
        assertEquals(List.of(procedure.getBody().get("message")),
                history.stream().filter(row -> row.get("versionCd") == null).map(row -> row.get("statusLog")).collect(Collectors.toList()));
        // Ten more procedure calls each return "No plan version" followed by the main version
        // code.
        assertTrue(IntStream.range(0, 10).allMatch(i -> ("No plan version " + mainVersionCd).equals(post(SIMULATION + "simulation/plan-versions/procedure",
                "{\"mainVersionCd\":\"" + mainVersionCd + "\",\"stepCd\":\"" + stepCd + "\",\"stepSeq\":2}", engine).getBody().get("message"))));
    }

    @Test
    void simulationKpisCompareAndConfirmVersions() {
        assertEquals(50.0, number(rest.getForObject(SIMULATION + "simulation-kpi/on-time-rate?" + V1, Float.class)));
        // FWP1's lead time of 0.75 is the mean of WO1's 24 hours (1 day) and WO2's 12 hours (0.5
        // day).
        assertEquals(Map.of("labels", List.of("FWP1"), "data", List.of(0.75)), map(SIMULATION + "simulation-kpi/lead-time?" + V1));
        assertEquals(Map.of("labels", List.of("FWR1", "FWR2"), "data", List.of(25.0, 50.0)), map(SIMULATION + "simulation-kpi/resource-utilization?" + V1));
        // Only activity 1 has a nonzero NEXT_JC_TIME, so FWR1 has one job change of 30 minutes and
        // FWR2 does not appear.
        assertEquals(Map.of("labels", List.of("FWR1"), "data", List.of(1), "time", List.of(30.0)), map(SIMULATION + "simulation-kpi/job-change?" + V1));

        // FWV0 has no rows, so it scores 0 in every comparison.
        String versions = "plan-scope=FPWEB&version-cds=FWV1,FWV0";
        // Versions of a planning date are grouped by main version code; FWM1 holds FWV1.
        List<Map<String, Object>> versionsOfTheDay = (List<Map<String, Object>>) map(SIMULATION + "simulation-compare/versions?plan-scope=FPWEB&planning-date=2024-01-01").get("FWM1");
        assertEquals(List.of("FWV1"), versionsOfTheDay.stream().map(version -> version.get("versionCd")).collect(Collectors.toList()));
        assertEquals(List.of(50.0, 0.0), map(SIMULATION + "simulation-compare/on-time-rate?" + versions).get("data"));
        assertEquals(List.of(0.75, 0.0), map(SIMULATION + "simulation-compare/lead-time?" + versions).get("data"));
        // 34.375 equals summed USED_TIME over summed AVAIL_TIME of all three utilization rows,
        // 79200 / 230400 as a percent; a plain mean of the three rates would give 33.3.
        assertEquals(List.of(34.375, 0.0), map(SIMULATION + "simulation-compare/resource-utilization?" + versions).get("data"));
        assertEquals(List.of(1, 0), map(SIMULATION + "simulation-compare/job-change?" + versions).get("data"));

        // The version code travels as the changes field, and user-name becomes CONFIRMED_BY.
        assertEquals(200, post(SIMULATION + "simulation-compare/confirm", "FWV1", "user-name", "tester").getStatusCodeValue());
        assertEquals("tester", jdbc.queryForObject("SELECT CONFIRMED_BY FROM TB_FP_PLAN_VERSION WHERE VERSION_CD = ?", String.class, "FWV1"));
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM TB_FP_CONFIRMED_PLAN WHERE VERSION_CD = ?", Integer.class, "FWV1"));
    }

    @Test
    void factoryOrdersAreConvertedByTheProcedureAndAdjusted() {
        // Request version FWFO1 for module FP uses day buckets from 2024-01-01 to 2024-01-07 and
        // does not use accounts.
        jdbc.update("INSERT INTO TB_FO_REQUEST_VERSION (ID, MODULE_CD, VERSION_CD, BUCKET_CD, PLAN_DT, START_DT, END_DT, USE_ACCOUNT_YN)"
                + " VALUES (RANDOM_UUID(), ?, ?, ?, ?, ?, ?, ?)", "FP", "FWFO1", "BUCKET_DAY", "2024-01-01", "2024-01-01", "2024-01-07", "N");
        String demand = "INSERT INTO TB_FO_DEMAND (ID, VERSION_CD, DEMAND_CD, PLANT_CD, ITEM_CD, ACCOUNT_CD, REQUEST_TS, REQUEST_QTY) VALUES (RANDOM_UUID(), ?, ?, ?, ?, ?, ?, ?)";
        jdbc.update(demand, "FWFO1", "D1", "FWPL", "FWP1", "C1", "2024-01-02 00:00:00", 10);
        jdbc.update(demand, "FWFO1", "D2", "FWPL", "FWP1", "C1", "2024-01-02 00:00:00", 5);
        // %s takes the endpoint name; the dates here are written as yyyyMMdd.
        String query = "/factoryorder/%s?version-cd=FWFO1&plant-cds=FWPL&item-cd-nm=FWP1&bucket=BUCKET_DAY&start-date=20240101&end-date=20240107";

        assertEquals(1, list("/factoryorder/versions?version-cd=FWFO1").size());
        List<Map<String, Object>> requests = (List<Map<String, Object>>) map(String.format(query, "requestorders")).get("data");
        // The two demands share plant, item, account and day, so their 10 and 5 sum to 15 in one
        // bucket.
        assertEquals(15.0, number(requests.get(0).get("sumQty")));

        // The conversion runs ten times, yet only two adjustment rows exist afterwards, so each
        // run replaces the rows of the last. The codes read DMND_date_plant_item_account_sequence.
        assertTrue(IntStream.range(0, 10).allMatch(i -> post("/factoryorder/actions/convert",
                "{\"versionCd\":\"FWFO1\",\"convertStatusTpCd\":\"CONVERT\",\"convertMethodTpCd\":\"PROCEDURE\"}").getStatusCodeValue() == 200));
        assertEquals(List.of("DMND_20240102_FWPL_FWP1_C1_01", "DMND_20240102_FWPL_FWP1_C1_02"),
                jdbc.queryForList("SELECT ADJUST_CD FROM TB_FO_DEMAND_ADJUSTMENTS WHERE VERSION_CD = ? ORDER BY ADJUST_CD", String.class, "FWFO1"));
        assertEquals("CONVERT", jdbc.queryForObject("SELECT STATUS_TP_CD FROM TB_FO_STATUS WHERE VERSION_CD = ?", String.class, "FWFO1"));
        assertTrue(!((List<?>) map(String.format(query, "adjustorders")).get("data")).isEmpty());

        String target = "[{\"versionCd\":\"FWFO1\",\"plantCd\":\"FWPL\",\"itemCd\":\"FWP1\",\"accountCd\":\"C1\",\"header\":\"2024-01-02\",\"requestSeq\":%d}]";
        // Moves the target to 2024-01-04 (type M) with adjust-qty 0.
        String[] adjust = {"version-cd", "FWFO1", "bucket", "BUCKET_DAY", "is-detail", "true", "adjust-type", "M", "adjust-due-date", "20240104", "adjust-qty", "0"};
        String adjustedQty = "SELECT REQUEST_QTY FROM TB_FO_DEMAND_ADJUSTMENTS WHERE VERSION_CD = ? AND ";
        // The quantity of request 2 is taken before the move so that it can be compared
        // afterwards.
        Double secondQty = jdbc.queryForObject(adjustedQty + "REQUEST_SEQ = 2", Double.class, "FWFO1");
        assertEquals(200, post("/factoryorder/actions/adjust", String.format(target, 2), adjust).getStatusCodeValue());
        // The row now dated 2024-01-04 keeps request 2's quantity, so an adjust-qty of 0 did not
        // zero it.
        assertEquals(secondQty, jdbc.queryForObject(adjustedQty + "REQUEST_TS = '2024-01-04'", Double.class, "FWFO1"));
        assertEquals(200, post("/factoryorder/actions/adjust", String.format(target, 1), adjust).getStatusCodeValue());
        // Once request 1 is moved as well, the earliest date is 2024-01-04 and the total is still
        // 15. SUM is cast so that it compares equal to the Double 15.0.
        assertEquals(Map.of("REQUEST_TS", Timestamp.valueOf("2024-01-04 00:00:00"), "REQUEST_QTY", 15.0),
                jdbc.queryForMap("SELECT MIN(REQUEST_TS) REQUEST_TS, CAST(SUM(REQUEST_QTY) AS DOUBLE PRECISION) REQUEST_QTY FROM TB_FO_DEMAND_ADJUSTMENTS WHERE VERSION_CD = ?", "FWFO1"));
    }

    @Test
    void jobChangesFromThePlanStartAreCountedInMinutes() {
        // FWV2 has no freeze time, and its plan starts and ends at the same instant.
        insert("TB_FP_PLAN_VERSION", "VERSION_CD, MAIN_VERSION_CD, VERSION_SEQ, PLAN_DT, START_TS, END_TS, CONFIRM_YN",
                "FWV2", "FWM2", 1, "2024-02-01", "2024-02-01 00:00:00", "2024-02-01 00:00:00", "N");
        // A job change of 120 with unit SECOND is expected to be reported as 2 minutes.
        insert("TB_FP_ACTIVITY", "VERSION_CD, PLANT_CD, STAGE_CD, ACTIVITY_ID, WO_CD, ITEM_CD, RESOURCE_CD, QTY, START_TS, END_TS, NEXT_JC_TIME, TIME_UOM",
                "FWV2", "FWPL", "FWST", 1, "WO1", "FWP1", "FWR1", 10, "2024-02-01 00:00:00", "2024-02-01 02:00:00", 120, "SECOND");
        List<Map<String, Object>> rows = (List<Map<String, Object>>) map(ANALYSIS + "job-change-time?plan-scope=FPWEB&version-cd=FWV2&plant-cds=FWPL&bucket=BUCKET_DAY").get("data");
        assertEquals(2.0, number(rows.get(0).get("sum")));
    }

    @Test
    void factoryOrdersAreConvertedIntoLotsAndSplitOverDays() {
        // These demands carry no account, and FWFO2 and FWFO3 get no request version row; the
        // convert body carries the dates.
        String demand = "INSERT INTO TB_FO_DEMAND (ID, VERSION_CD, DEMAND_CD, PLANT_CD, ITEM_CD, REQUEST_TS, REQUEST_QTY) VALUES (RANDOM_UUID(), ?, ?, ?, ?, ?, ?)";
        jdbc.update(demand, "FWFO2", "D1", "FWPL", "FWP1", "2024-01-02 00:00:00", 100);
        jdbc.update(demand, "FWFO2", "D2", "FWPL", "FWP1", "2024-01-03 00:00:00", 30);
        jdbc.update(demand, "FWFO3", "D3", "FWPL", "FWP1", "2024-01-02 00:00:00", 4);
        // The three %s take the version code, the bucket code and a block of extra fields that
        // ends in a comma.
        String convert = "{\"versionCd\":\"%s\",\"bucketCd\":\"%s\",\"startDt\":\"2024-01-01\",\"endDt\":\"2024-01-07\",\"convertGroupCd\":\"ITEM\","
                + "\"convertStartDt\":\"2024-01-01\",\"convertEndDt\":\"2024-01-07\",\"convertBucketCd\":\"DAY\",\"convertBucketSize\":1,%s"
                + "\"convertDueDtTpCd\":\"EARLY\",\"convertStatusTpCd\":\"CONVERT\",\"convertMethodTpCd\":\"SYSTEM\"}";
        // Each adjusted row is rendered as "date quantity", ordered by date and then by sequence.
        String adjusted = "SELECT CAST(REQUEST_TS AS DATE) || ' ' || CAST(REQUEST_QTY AS INT) FROM TB_FO_DEMAND_ADJUSTMENTS WHERE VERSION_CD = ? ORDER BY REQUEST_TS, REQUEST_SEQ";

        // lots of 100: the 30 left after the first lot is due on its own day
        assertEquals(200, post("/factoryorder/actions/convert", String.format(convert, "FWFO2", "DAY", "\"convertUseBucket\":false,\"convertUseQty\":true,\"convertQty\":100,")).getStatusCodeValue());
        assertEquals(List.of("2024-01-02 100", "2024-01-03 30"), jdbc.queryForList(adjusted, String.class, "FWFO2"));

        // a week's 4 spread over its days: no day gets a negative share
        assertEquals(200, post("/factoryorder/actions/convert", String.format(convert, "FWFO3", "WEEK", "\"convertUseBucket\":true,\"convertUseQty\":false,\"convertQty\":0,")).getStatusCodeValue());
        // The week's 4 must be kept whole across the daily shares.
        List<Integer> shares = jdbc.queryForList("SELECT CAST(REQUEST_QTY AS INT) FROM TB_FO_DEMAND_ADJUSTMENTS WHERE VERSION_CD = 'FWFO3'", Integer.class);
        assertEquals(4, shares.stream().mapToInt(Integer::intValue).sum());
        assertTrue(shares.stream().allMatch(share -> share >= 0));
    }
}
