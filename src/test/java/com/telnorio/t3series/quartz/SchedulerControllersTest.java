/*
 * Drives the scheduler's REST endpoints on a server started on a random port and reads every
 * answer as raw JSON maps. Jobs are registered with cron expressions in far-future years, so they
 * never fire on their own, and are run on demand through the execute endpoint. The history
 * endpoint is then polled until the run has an end time before its status is checked. Each test
 * deletes the jobs it made, because the first test expects the job list to hold exactly one entry.
 */
package com.telnorio.t3series.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SchedulerControllersTest {

    /**
     * Job JSON template whose only %s is the cron expression. Variants are made by replacing the
     * quoted name "echo" and the command array as strings. The command text "echo scheduled" does
     * not contain the quoted "echo", so that replacement only renames the job.
     */
    private static final String JOB = "{\"name\":\"echo\",\"group\":\"TEST\",\"jobCode\":\"COMMAND\",\"cron\":\"%s\","
            + "\"timeZoneId\":\"Asia/Seoul\",\"userName\":\"tester\","
            + "\"jobClass\":\"com.telnorio.t3series.quartz.job.QuartzCommandExecutionJob\",\"jobData\":{\"command\":[\"echo scheduled\"]}}";

    @Autowired
    private TestRestTemplate rest;

    /**
     * The port the server actually bound. The REST job test needs it so its job data can point
     * back at this same server.
     */
    @LocalServerPort
    private int port;

    /**
     * Returns the raw body text, which is null when the endpoint answers with no body; the
     * register and reschedule calls are expected to answer that way.
     */
    private String post(String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(url, HttpMethod.POST, new HttpEntity<>(json, headers), String.class).getBody();
    }

    /**
     * Lists every registered job as a generic map, so fields such as triggerState, jobClass and
     * cron are read by key.
     */
    private List<Map<String, Object>> jobs() {
        return rest.exchange("/scheduler-mgmt/jobs", HttpMethod.GET, null,
                new ParameterizedTypeReference<List<Map<String, Object>>>() {}).getBody();
    }

    /** The job's history rows, once its latest run has ended (waiting up to 10 s). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> histories(String name) throws InterruptedException {
        // Filters by job name, leaves the jobCode and status parameters empty, and reads only the
        // first page of ten rows.
        String url = "/scheduler-history/historys?page=1&pageSize=10&jobName=" + name + "&jobCode=&jobHistoryStatus=";
        List<Map<String, Object>> runs = (List<Map<String, Object>>) rest.getForObject(url, Map.class).get("content");
        // Keeps rereading while the list is empty or its first row, taken as the latest run, has
        // no endDttm yet. After 100 tries the last answer is returned unchanged, so the caller's
        // assertions report the failure.
        for (int i = 0; i < 100 && (runs.isEmpty() || runs.get(0).get("endDttm") == null); i++) {
            Thread.sleep(100);
            runs = (List<Map<String, Object>>) rest.getForObject(url, Map.class).get("content");
        }
        return runs;
    }

    @Test
    void registersListsReschedulesRunsAndDeletesAJob() throws Exception {
        // A cron year far ahead keeps the trigger from firing during the test. The state therefore
        // stays SCHEDULED, and the only history row comes from the manual run below.
        assertEquals(null, post("/scheduler-mgmt/job", String.format(JOB, "0 0 0 1 1 ? 2098")));
        List<Map<String, Object>> jobs = jobs();
        assertEquals(1, jobs.size());
        assertEquals("SCHEDULED", jobs.get(0).get("triggerState"));
        assertEquals("com.telnorio.t3series.quartz.job.QuartzCommandExecutionJob", jobs.get(0).get("jobClass"));

        // Same name and group with a later year; the listed cron is expected to switch to the new
        // expression.
        assertEquals(null, post("/scheduler-mgmt/job/reschedule", String.format(JOB, "0 0 0 1 1 ? 2099")));
        assertEquals("0 0 0 1 1 ? 2099", jobs().get(0).get("cron"));

        // The manual run answers with a fixed message. Exactly one history row is then expected,
        // which shows the cron trigger did not fire as well.
        assertEquals("Job executed successfully", post("/scheduler-mgmt/execute/echo/TEST", ""));
        List<Map<String, Object>> runs = histories("echo");
        assertEquals(1, runs.size());
        assertEquals("echo", runs.get(0).get("name"));
        assertEquals("SUCCESS", runs.get(0).get("status"));
        assertEquals("COMMAND", runs.get(0).get("jobCode"));

        // a program with separate arguments gets all of them: "test a = a" succeeds
        post("/scheduler-mgmt/job", String.format(JOB, "0 0 0 1 1 ? 2099").replace("\"echo\"", "\"args\"")
                .replace("[\"echo scheduled\"]", "[\"test\",\"a\",\"=\",\"a\"]"));
        post("/scheduler-mgmt/execute/args/TEST", "");
        assertEquals("SUCCESS", histories("args").get(0).get("status"));

        // One DELETE call takes a JSON array of name/group pairs; removing both jobs leaves the
        // list empty for the other tests.
        rest.exchange("/scheduler-mgmt/jobs", HttpMethod.DELETE, new HttpEntity<>(
                "[{\"jobName\":\"echo\",\"jobGroup\":\"TEST\"},{\"jobName\":\"args\",\"jobGroup\":\"TEST\"}]", jsonHeaders()), String.class);
        assertTrue(jobs().isEmpty());
    }

    @Test
    void runsARestJobThatRegistersTheJobItPosts() throws Exception {
        // The echo template renamed to "made". It is embedded unquoted as the REST job's
        // parameters object, so running the REST job posts it to the register endpoint of this
        // server.
        String made = String.format(JOB, "0 0 0 1 1 ? 2099").replace("\"echo\"", "\"made\"");
        post("/scheduler-mgmt/job", "{\"name\":\"rest\",\"group\":\"TEST\",\"jobCode\":\"REST\",\"cron\":\"0 0 0 1 1 ? 2099\",\"userName\":\"tester\","
                + "\"jobClass\":\"com.telnorio.t3series.quartz.job.QuartzRestTemplateJob\","
                + "\"jobData\":{\"host\":\"localhost\",\"port\":" + port + ",\"api\":\"/scheduler-mgmt/job\",\"parameters\":" + made + "}}");

        post("/scheduler-mgmt/execute/rest/TEST", "");
        assertEquals("SUCCESS", histories("rest").get(0).get("status"));
        // Finding "made" in the job list shows the REST job's posted body reached the register
        // endpoint.
        assertTrue(jobs().stream().anyMatch(job -> "made".equals(job.get("jobName"))));

        // Removes both the REST job and the job it registered.
        rest.exchange("/scheduler-mgmt/jobs", HttpMethod.DELETE, new HttpEntity<>(
                "[{\"jobName\":\"rest\",\"jobGroup\":\"TEST\"},{\"jobName\":\"made\",\"jobGroup\":\"TEST\"}]", jsonHeaders()), String.class);
    }

    @Test
    void reportsTheServerAndTheEngineServiceUri() {
        // Host sits nested under "server-info", while the service URI is a top-level key.
        Map<?, ?> info = rest.getForObject("/scheduler-mgmt/server-info", Map.class);
        assertEquals("localhost", ((Map<?, ?>) info.get("server-info")).get("host"));
        assertEquals("/engine/service", info.get("service-uri"));
    }

    private static HttpHeaders jsonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }
}
