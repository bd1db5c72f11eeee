/*
 * Exercises the session servlet's set, get and remove services within one signed-in session. A
 * second set of an existing key is expected to be ignored unless FORCE_SAVE is true. A
 * USER_INFO_ID sent with set must not replace the signed-in user, and a JSON array value comes
 * back as an array. Get names the wanted keys with empty values, and remove accepts several NAME
 * values in one call.
 */
package com.telnorio.t3series.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class SessionServletTest extends ServletTestSupport {

    @Test
    void keepsTheValuesSetOnTheSession() throws Exception {
        signIn("kim");
        post("/SessionServlet", "session_service", "setSessionInfo", "PLANT", "P1", "LINES", "[\"L1\",\"L2\"]", "USER_INFO_ID", "lee");
        post("/SessionServlet", "session_service", "setSessionInfo", "PLANT", "P2");
        JsonNode info = post("/SessionServlet", "session_service", "getSessionInfo", "PLANT", "", "LINES", "", "USER_INFO_ID", "");
        assertEquals("P1", info.get("PLANT").asText());
        assertEquals("[\"L1\",\"L2\"]", info.get("LINES").toString());
        assertEquals("kim", info.get("USER_INFO_ID").asText());

        post("/SessionServlet", "session_service", "setSessionInfo", "PLANT", "P2", "FORCE_SAVE", "true");
        assertEquals("P2", post("/SessionServlet", "session_service", "getSessionInfo", "PLANT", "").get("PLANT").asText());
        post("/SessionServlet", "session_service", "removeSessionInfo", "NAME", "PLANT");
        assertFalse(post("/SessionServlet", "session_service", "getSessionInfo", "PLANT", "").has("PLANT"));

        post("/SessionServlet", "session_service", "setSessionInfo", "PLANT", "P3");
        post("/SessionServlet", "session_service", "removeSessionInfo", "NAME", "PLANT", "NAME", "LINES");
        info = post("/SessionServlet", "session_service", "getSessionInfo", "PLANT", "", "LINES", "");
        assertFalse(info.has("PLANT") || info.has("LINES"));
    }
}
