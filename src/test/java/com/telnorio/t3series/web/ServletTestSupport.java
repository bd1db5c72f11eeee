/*
 * signIn stores the session cookie in a header set that every later post sends, so a test must
 * sign in before calls that depend on the user. Tests seed tables directly with JdbcTemplate, post
 * form or multipart pairs, and parse every answer as JSON. Menu answers are flattened into
 * group/view strings.
 */
package com.telnorio.t3series.web;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The servlets on the running test server, called in one session signed in through the stand-in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ServletTestSupport {
    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    /**
     * An instance field. JUnit creates a new instance for each test method by default, so every
     * test starts without a session.
     */
    private final HttpHeaders session = new HttpHeaders();

    void signIn(String user) {
        HttpHeaders answer = rest.getForEntity("/SignInServlet?USER_INFO_ID={user}", String.class, user).getHeaders();
        // Keeps only the name=value part of the first Set-Cookie and drops attributes such as
        // Path, so it can be resent as a Cookie header. Throws NullPointerException if the answer
        // sets no cookie.
        session.set(HttpHeaders.COOKIE, answer.getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
    }

    /** Posts name/value pairs (a Resource value makes it a multipart upload) and reads the JSON answer. */
    JsonNode post(String path, Object... namesAndValues) throws Exception {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Arguments alternate name and value, and an odd count throws on the missing value. A
        // repeated name adds several values under one key, which removeSessionInfo relies on.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        String answer = rest.postForObject(path, new HttpEntity<>(form, session), String.class);
        // An empty body is parsed as the JSON literal null, so callers get a null node instead of
        // a parse error.
        return new ObjectMapper().readTree(answer == null ? "null" : answer);
    }

    /** group/view ids of the menu, in order. */
    static List<String> views(JsonNode menu) {
        List<String> views = new ArrayList<>();
        // Expects a top-level "items" array of groups, each holding its own "items" array of
        // views. A missing key throws NullPointerException.
        for (JsonNode group : menu.get("items")) {
            for (JsonNode view : group.get("items")) {
                views.add(group.get("id").asText() + "/" + view.get("id").asText());
            }
        }
        return views;
    }

    static ByteArrayResource file(String name, byte[] content) {
        // ByteArrayResource has no file name by default. Overriding getFilename gives the
        // multipart part a name, and the tests rely on its extension being checked.
        return new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }
}
