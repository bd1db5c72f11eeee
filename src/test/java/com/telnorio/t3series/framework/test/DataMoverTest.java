/*
 * Checks that DataMover copies a named table from a reader into a writer, using a CSV folder or an
 * H2 table as the source and an H2 insert statement as the target. All steps share one in-memory
 * database, so the copy table gathers rows from each run. For a database source with a VERSION_ID
 * setting, only that version's rows are copied. Without the setting, only version 1 is copied,
 * which is the first row of RESULT_VERSION. A failing insert makes run return false.
 */
package com.telnorio.t3series.framework.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataMoverTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database between the short-lived connections.
     */
    private static final String URL = "jdbc:h2:mem:data-mover;DB_CLOSE_DELAY=-1";

    /**
     * Sorting by QTY makes the list independent of insert order.
     */
    static List<Integer> copied() throws Exception {
        try (Connection connection = DriverManager.getConnection(URL)) {
            ResultSet rows = connection.createStatement().executeQuery("SELECT QTY FROM PLAN_RESULT_COPY ORDER BY QTY");
            List<Integer> quantities = new ArrayList<>();
            while (rows.next()) {
                quantities.add(rows.getInt(1));
            }
            return quantities;
        }
    }

    @Test
    void movesCsvFilesAndTheTablesOfTheGivenVersionOrOfTheFirst(@TempDir Path folder) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL)) {
            connection.createStatement().execute("CREATE TABLE RESULT_VERSION (VERSION_ID INT); INSERT INTO RESULT_VERSION VALUES (1), (2);"
                    + "CREATE TABLE PLAN_RESULT (VERSION_ID INT, QTY INT); INSERT INTO PLAN_RESULT VALUES (1, 10), (2, 20);"
                    + "CREATE TABLE PLAN_RESULT_COPY (VERSION_ID INT, QTY INT)");
        }
        // The CSV file is named after the table it feeds.
        Files.writeString(folder.resolve("PLAN_RESULT.csv"), "3,30\n");
        // A mutable map, so that VERSION_ID can be removed for the last database run.
        Map<String, String> source = new HashMap<>(Map.of("datasource.id", "SOURCE", "datasource.url", URL, "VERSION_ID", "2"));
        // The writer maps the table name PLAN_RESULT to an insert into the copy table.
        DataWriter target = new DBDataWriter(Map.of("datasource.type", "H2", "datasource.url", URL),
                Map.of("PLAN_RESULT", "INSERT INTO PLAN_RESULT_COPY VALUES (?, ?)"));
        assertTrue(new DataMover(new CSVFileDataReader(Map.of("FILE_PATH", folder.toString())), target).run(List.of("PLAN_RESULT")));
        assertEquals(List.of(30), copied());

        // With VERSION_ID 2, only the row of version 2 (20) is added.
        assertTrue(new DataMover(new DBDataReader(source), target).run(List.of("PLAN_RESULT")));
        assertEquals(List.of(20, 30), copied());

        source.remove("VERSION_ID");
        new DataMover(new DBDataReader(source), target).run(List.of("PLAN_RESULT"));
        // Without VERSION_ID, only version 1's 10 is added; copying every version would have given
        // 10, 20, 20, 30.
        assertEquals(List.of(10, 20, 30), copied());

        DataWriter failing = new DBDataWriter(Map.of("datasource.type", "H2", "datasource.url", URL),
                Map.of("PLAN_RESULT", "INSERT INTO NO_SUCH_TABLE VALUES (?, ?)"));
        // The insert names a table that does not exist, so run reports failure with false.
        assertFalse(new DataMover(new DBDataReader(source), failing).run(List.of("PLAN_RESULT")));
    }
}
