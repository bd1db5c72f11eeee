/*
 * Seeds two translations of one key directly into the language table, then posts to the language
 * servlet with and without a LOCALE parameter. The answer groups values first by locale, then by
 * key. Naming a locale limits the answer to that one group.
 */
package com.telnorio.t3series.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class LanguageServletTest extends ServletTestSupport {

    @Test
    void givesTheLanguagePackOfALocaleOrOfAll() throws Exception {
        jdbc.update("MERGE INTO TB_AD_LANG KEY (LOCALE, LANG_KEY) VALUES ('en', 'LS_ITEM', 'Item'), ('de', 'LS_ITEM', 'Artikel')");
        JsonNode all = post("/LanguageServlet");
        assertEquals("Item", all.at("/en/LS_ITEM").asText());
        assertEquals("Artikel", all.at("/de/LS_ITEM").asText());

        JsonNode german = post("/LanguageServlet", "LOCALE", "de");
        assertEquals("Artikel", german.at("/de/LS_ITEM").asText());
        assertFalse(german.has("en"));
    }
}
