/*
 * Boots the whole application on a random port and checks that the session servlet answers
 * getSessionInfo.
 */
package com.telnorio.t3series;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class T3SeriesApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void startsAndAnswersTheSessionServlet() {
        ResponseEntity<String> answer = rest.getForEntity("/SessionServlet?session_service=getSessionInfo", String.class);
        assertEquals(200, answer.getStatusCodeValue());
        // A request that carries no session gets an empty JSON object.
        assertEquals("{}", answer.getBody());
    }
}
