/*
 * Builds a two-row ITEM table in an in-memory H2 database through JdbcDataHandler, exports it with
 * the exporter that AbstractDataExporter.createDataExporter picks for H2, and checks the script it
 * writes. The handler is set up from a config map and used for the DDL and the parameterised
 * inserts. It is then handed to the exporter, and it is shut down only after the export has
 * written its file.
 */
package com.telnorio.t3series.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.data.exporter.AbstractDataExporter;
import com.telnorio.t3series.data.exporter.ExportOption;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class H2DataExporterTest {

    @Test
    void exportsATableAsCreateAndInsertStatements(@TempDir Path dir) throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put(DataHandler.DS_ID, "export");
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
        // created here is still there when the exporter reads it.
        config.put(DataHandler.DS_URL, "jdbc:h2:mem:export;DB_CLOSE_DELAY=-1");
        config.put(DataHandler.DS_USER, "sa");
        config.put(DataHandler.DS_DRIVER, "org.h2.Driver");
        JdbcDataHandler handler = new JdbcDataHandler();
        handler.initialize(config);
        handler.executeUpdate("CREATE TABLE ITEM (ITEM_CD VARCHAR(20) PRIMARY KEY, QTY INTEGER)");
        handler.executeUpdate("INSERT INTO ITEM VALUES (?, ?)", "A", 1);
        handler.executeUpdate("INSERT INTO ITEM VALUES (?, ?)", "B", 2);

        ExportOption option = new ExportOption();
        option.setTableNames(new String[] {"ITEM"});
        option.setTargetFilePath(dir.resolve("item.sql").toString());
        int exported = AbstractDataExporter.createDataExporter(RDBMSType.H2, handler).exportData(option);
        handler.shutdownDataHandler();

        String script = Files.readString(dir.resolve("item.sql"));
        // The count returned by the exporter matches the two rows inserted above.
        assertEquals(2, exported);
        assertTrue(script.contains("CREATE TABLE ITEM"), script);
        assertTrue(script.contains("ITEM_CD VARCHAR(20)"), script);
        assertTrue(script.contains("VALUES('A', 1);"), script);
        assertTrue(script.contains("VALUES('B', 2);"), script);
    }
}
