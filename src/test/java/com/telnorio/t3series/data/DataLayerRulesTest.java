/*
 * Checks two data-layer rules. SQL type names parse whatever their case and surrounding spaces. A
 * password encrypted by JdbcDataHandler's main is decrypted when a data source is initialized with
 * the encoded flag set.
 */
package com.telnorio.t3series.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DataLayerRulesTest {

    /** DBProcedureWorker reads the sql-type of an OUT parameter as written in the configuration. */
    @Test
    void parsesSqlTypeNamesInAnyCase() {
        assertEquals(SqlType.CURSOR, SqlType.parseType("cursor"));
        assertEquals(Types.VARCHAR, SqlType.parseType(" Varchar ").getTypeNumber());
        // An unknown name or null yields null rather than an exception.
        assertNull(SqlType.parseType("NO_SUCH_TYPE"));
        assertNull(SqlType.parseType(null));
    }

    @Test
    void aPasswordEncryptedByTheToolIsDecryptedWhenTheDataSourceIsConfigured() throws Exception {
        // Standard output is captured so the printed result can be read, and it is restored in
        // finally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            JdbcDataHandler.main(new String[] {"secret", "true"});
        } finally {
            System.setOut(out);
        }
        // (?s) lets .* span lines, so the greedy match takes the text between the last "->[" and
        // the last "]" as the encrypted password.
        String encrypted = printed.toString().replaceAll("(?s).*->\\[(.*)\\].*", "$1");

        Map<String, String> config = new HashMap<>();
        config.put(DataHandler.DS_ID, "encrypted");
        config.put(DataHandler.DS_URL, "jdbc:h2:mem:encrypted");
        config.put(DataHandler.DS_USER, "sa");
        config.put(DataHandler.DS_PASSWORD, encrypted);
        config.put(DataHandler.DS_PASSWORD_ENCODED, "true");
        config.put(DataHandler.DS_DRIVER, "org.h2.Driver");
        JdbcDataHandler handler = new JdbcDataHandler();
        handler.initialize(config);
        handler.shutdownDataHandler();

        // getPassword returns the decrypted value, and it can still be read after shutdown.
        assertEquals("secret", handler.getPassword());
    }
}
