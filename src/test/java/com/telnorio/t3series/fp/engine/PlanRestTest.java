/*
 * Starts the whole application on a random port and posts a plan request over HTTP, expecting the
 * licence check to stop the run. It then checks both the HTTP answer and the plan status row
 * written for the scope and version.
 */
package com.telnorio.t3series.fp.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/** A plan run from REST: the shipped scripts run, and the licence check stops it. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PlanRestTest {
    static {
        // <user.home>/scripts is the project's scripts folder, as in the start command
        System.setProperty("user.home", System.getProperty("user.dir"));
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void planRunEndsFailedWithInvalidLicense() {
        ResponseEntity<String> answer = rest.postForEntity("/factoryplan/plan/RESTTEST/RESTTEST-V1/plan", null, String.class);
        // The failure surfaces as status 500, with the licence message in the body.
        assertEquals(500, answer.getStatusCodeValue());
        assertTrue(answer.getBody().contains("Invalid License"), answer.getBody());

        // queryForMap needs exactly one row, so the failed run must leave one status row for
        // RESTTEST and RESTTEST-V1, closed with an end time.
        Map<String, Object> status = jdbc.queryForMap("SELECT STATUS_TP_CD, STATUS_LOG, END_TS FROM TB_FP_PLAN_STATUS WHERE PLAN_SCOPE = ? AND VERSION_CD = ?", "RESTTEST", "RESTTEST-V1");
        assertEquals("FP_STATUS_FAIL", status.get("STATUS_TP_CD"));
        assertTrue(((String) status.get("STATUS_LOG")).contains("Invalid License"));
        assertTrue(status.get("END_TS") != null);
    }
}
