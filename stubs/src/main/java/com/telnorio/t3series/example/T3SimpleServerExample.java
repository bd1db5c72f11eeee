package com.telnorio.t3series.example;

import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.simpleserver.T3SimpleServer;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.simpleserver.worker.ConfigParameterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host platform's part, which is not here: the platform creates a T3SimpleServer from a
 * configuration directory, gives it the DataSourceManager its DB workers share, configures and
 * initializes it, and routes request messages to it through doService. This example does that for
 * stubs/simpleserver (or the directory given as the first argument): it saves two settings through
 * the mergence service, reads them back through the selection service, runs the command service
 * and prints the replies.
 */
public class T3SimpleServerExample {

    public static T3SimpleServer start(String configDir) {
        Map<String, Object> configParams = new HashMap<>();
        ConfigParameterUtils.setDataSourceManager(configParams, new DataSourceManager());
        T3SimpleServer server = new T3SimpleServer(configDir, configParams, "T3SimpleServerExample", 0);
        server.configure();
        server.initialize();
        return server;
    }

    public static Map<String, Object> send(T3SimpleServer server, String service, Map<String, Object> contents) {
        return server.doService(MessageOperator.makeMessage(
                MessageOperator.MessageType.request.toString(), "host", server.getId(), service, "", contents));
    }

    public static Map<String, Object> row(String... keyValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    public static void main(String[] args) {
        T3SimpleServer server = start(args.length > 0 ? args[0] : "stubs/simpleserver");

        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("ID", "EXAMPLE-A", "MODULE_CD", "EXAMPLE", "SETTING_CD", "A", "SETTING_VAL", "1"));
        rows.add(row("ID", "EXAMPLE-B", "MODULE_CD", "EXAMPLE", "SETTING_CD", "B", "SETTING_VAL", "2"));
        Map<String, Object> save = new HashMap<>();
        save.put("QUERY_PARAM-SaveSettings", rows);
        System.out.println(send(server, "SaveSettings", save).get(MessageOperator.KEY_CONTENTS));

        Map<String, Object> select = new HashMap<>();
        select.put("QUERY_PARAM", row("MODULE_CD", "EXAMPLE"));
        System.out.println(send(server, "GetSettings", select).get(MessageOperator.KEY_CONTENTS));

        System.out.println(send(server, "RunCommand", new HashMap<>()).get(MessageOperator.KEY_CONTENTS));
    }
}
