/*
 * Starts the simple server example from a stub folder and exchanges two messages with it. The
 * first saves three setting rows through a mergence, and the second selects them back by module.
 * The save parameter is keyed "QUERY_PARAM-" plus the service name, while the select sends a plain
 * "QUERY_PARAM" row.
 */
package com.telnorio.t3series.simpleserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.example.T3SimpleServerExample;
import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class T3SimpleServerExampleTest {

    @Test
    void answersASelectionWithTheRowsTheMergenceInserted() throws Exception {
        T3SimpleServer server = T3SimpleServerExample.start("stubs/simpleserver");

        Map<String, Object> save = new HashMap<>();
        // The third row has no SETTING_VAL. The selection is expected to return it as an empty
        // string. Rows come back as module, setting code and value, without the ID column, in the
        // order they were saved.
        save.put("QUERY_PARAM-SaveSettings", Arrays.asList(
                T3SimpleServerExample.row("ID", "T-1", "MODULE_CD", "TEST", "SETTING_CD", "A", "SETTING_VAL", "1"),
                T3SimpleServerExample.row("ID", "T-2", "MODULE_CD", "TEST", "SETTING_CD", "B", "SETTING_VAL", "2"),
                T3SimpleServerExample.row("ID", "T-3", "MODULE_CD", "TEST", "SETTING_CD", "C")));
        assertTrue(ServiceResultContentOperator.isStandardServiceSuccess(
                T3SimpleServerExample.send(server, "SaveSettings", save).get(MessageOperator.KEY_CONTENTS)));

        Map<String, Object> select = new HashMap<>();
        select.put("QUERY_PARAM", T3SimpleServerExample.row("MODULE_CD", "TEST"));
        Object contents = T3SimpleServerExample.send(server, "GetSettings", select).get(MessageOperator.KEY_CONTENTS);

        List<List<Object>> rows = ServiceResultContentOperator.getTableData(contents);
        assertEquals(Arrays.asList(Arrays.asList("TEST", "A", "1"), Arrays.asList("TEST", "B", "2"), Arrays.asList("TEST", "C", "")), rows);
    }
}
