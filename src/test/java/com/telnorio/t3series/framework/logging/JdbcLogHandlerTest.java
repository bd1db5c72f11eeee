/*
 * Sets up JdbcLogHandler through LogManager properties to write into an in-memory H2 table. It
 * then logs one INFO and one WARNING record through a logger that has only this handler, and
 * checks the single row that results. The row must hold the level, the unformatted message and the
 * logger name, with a time no earlier than the start of the second before logging.
 */
package com.telnorio.t3series.framework.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class JdbcLogHandlerTest {

    @Test
    void writesEachRecordAsARowOfTheConfiguredTable() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
        // made here is the one the handler writes to and the one read back.
        String url = "jdbc:h2:mem:log-handler;DB_CLOSE_DELAY=-1";
        try (Connection connection = DriverManager.getConnection(url)) {
            connection.createStatement().execute("CREATE TABLE APP_LOG (LOG_DATE TIMESTAMP, LOG_LEVEL VARCHAR(20), MESSAGE VARCHAR(1000), LOGGER VARCHAR(200))");
        }
        String name = JdbcLogHandler.class.getName();
        String settings = name + ".driver=org.h2.Driver\n" + name + ".url=" + url + "\n" + name + ".table=APP_LOG\n" + name + ".level=WARNING\n";
        // The mapper keeps a key's old value when the new settings lack it and takes the new value
        // otherwise, so the existing logging setup is left in place.
        LogManager.getLogManager().updateConfiguration(new ByteArrayInputStream(settings.getBytes()), key -> (old, given) -> given == null ? old : given);

        JdbcLogHandler handler = new JdbcLogHandler();
        Logger logger = Logger.getLogger("com.telnorio.t3series.framework.logging.test");
        // Without parent handlers the records reach only this handler.
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
        // INFO is below the configured WARNING level, so this record must not become a row.
        logger.info("plan {0} started");
        long before = System.currentTimeMillis();
        logger.warning("plan {0} failed");
        handler.close();

        try (Connection connection = DriverManager.getConnection(url)) {
            ResultSet row = connection.createStatement().executeQuery("SELECT LOG_LEVEL, MESSAGE, LOGGER, LOG_DATE FROM APP_LOG");
            row.next();
            // before - before % 1000 rounds the start down to a whole second: 12345 ms becomes
            // 12000. A time stored to the second still passes, while a date with no time of day
            // fails.
            assertTrue(row.getTimestamp(4).getTime() >= before - before % 1000, "the time of day is kept");
            // The message is stored with "{0}" left unformatted.
            assertEquals("WARNING plan {0} failed " + logger.getName(), row.getString(1) + " " + row.getString(2) + " " + row.getString(3));
            assertEquals(false, row.next());
        }
    }
}
