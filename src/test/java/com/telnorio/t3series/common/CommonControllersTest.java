/*
 * Round-trips common codes and settings through the running server's endpoints, sending each
 * change as a JSON array in the changes parameter. Both tests write rows and then delete them
 * again.
 */
package com.telnorio.t3series.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CommonControllersTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * POST sends changes as a form body. Other methods send it as a query value filled into the
     * {c} template variable, so the JSON is URI-encoded.
     */
    private ResponseEntity<String> send(HttpMethod method, String url, String changes) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("changes", changes);
        return method == HttpMethod.POST ? rest.postForEntity(url, form, String.class)
                : rest.exchange(url + "?changes={c}", method, HttpEntity.EMPTY, String.class, changes);
    }

    /**
     * Reads a JSON array response as a list of maps, one map per row.
     */
    private List<Map<String, Object>> get(String url) {
        return rest.exchange(url, HttpMethod.GET, null, new ParameterizedTypeReference<List<Map<String, Object>>>() {}).getBody();
    }

    @Test
    void savesReadsAndDeletesCodes() {
        String code = "[{\"srcId\":\"SCHEDULER_JOB\",\"grpCd\":\"SCHEDULER_JOB\",\"comnCd\":\"TEST\",\"comnCdNm\":\"Test\",\"seq\":9,\"useYn\":true,\"delYn\":false}]";
        assertEquals(HttpStatus.OK, send(HttpMethod.POST, "/common/codes", code).getStatusCode());
        // Posting the same key again with a new name updates the row rather than adding one, and
        // the count below relies on this.
        assertEquals(HttpStatus.OK, send(HttpMethod.POST, "/common/codes", code.replace("\"Test\"", "\"Renamed\"")).getStatusCode());

        List<Map<String, Object>> codes = get("/common/codes?code-group-cd=SCHEDULER_JOB");
        Map<String, Object> saved = codes.get(codes.size() - 1);
        // Six rows are expected in the group: the codes already there plus the single TEST code,
        // which is taken to be the last row.
        assertEquals(6, codes.size());
        assertEquals("Renamed", saved.get("comnCdNm"));
        assertEquals(false, saved.get("delYn"));

        // The delete is soft, so the TEST row stays in the list with delYn set to true.
        assertEquals(HttpStatus.OK, send(HttpMethod.DELETE, "/common/codes", "[{\"grpCd\":\"SCHEDULER_JOB\",\"comnCd\":\"TEST\"}]").getStatusCode());
        codes = get("/common/codes?code-group-cd=SCHEDULER_JOB");
        assertEquals(true, codes.get(codes.size() - 1).get("delYn"));
    }

    @Test
    void savesReadsAndDeletesSettings() {
        String setting = "[{\"moduleCd\":\"FP\",\"planScope\":\"TEST\",\"settingGrpCd\":\"DATA_FORMAT\",\"settingCd\":\"DECIMAL_PLACE\",\"settingVal\":\"2\"}]";
        String decimalPlace = "/common/setting/decimal-place?module-cd=FP&plan-scope=TEST";
        assertEquals(HttpStatus.OK, send(HttpMethod.POST, "/common", setting).getStatusCode());
        assertEquals("2", rest.getForObject(decimalPlace, Map.class).get("settingVal"));
        assertEquals(1, get("/common/setting?module-cd=FP&plan-scope=TEST&setting-cds=DECIMAL_PLACE").size());

        assertEquals(HttpStatus.OK, send(HttpMethod.DELETE, "/common", setting).getStatusCode());
        // Once the setting is removed, decimal-place falls back to "0".
        assertEquals("0", rest.getForObject(decimalPlace, Map.class).get("settingVal"));
    }
}
