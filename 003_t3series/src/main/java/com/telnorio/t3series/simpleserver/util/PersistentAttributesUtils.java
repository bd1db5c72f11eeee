/*
 * Stores string attributes in a SQLite file whose path is built from
 * ApplicationConstants.getConfigPath(), with each row addressed by the pair of an id and a key.
 * Every public call opens its own connection, runs prepare to create the table if it is absent,
 * executes one statement and closes everything in finally, so calls share no connection or state.
 * Writes, deletes and clears all go through executeUpdate, which reports success as at least one
 * changed row, and reads go through getAttribute.
 */
package com.telnorio.t3series.simpleserver.util;

import com.telnorio.t3series.simpleserver.common.ApplicationConstants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SQLite3 DB 연결 및 Attribute 관련 Util
 */
public class PersistentAttributesUtils {
    private final static Logger logger = LoggerFactory.getLogger(PersistentAttributesUtils.class);

    private static final String DATABASE_NAME = "server.attr";
    private static final String DATABASE_LOCATION = ApplicationConstants.getConfigPath() + DATABASE_NAME;
    private static final String DATABASE_URL      = "jdbc:sqlite:" + DATABASE_LOCATION;

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    private static final String TABLE_NAME = "attributes";
    /**
     * The columns carry no declared type, which SQLite allows, and the composite primary key makes
     * each (id, key) pair unique.
     */
    private static final String SQL_CREATETABLE = "create table if not exists " + TABLE_NAME + "("
            + COLUMN_ID + ", "
            + COLUMN_KEY + ", "
            + COLUMN_VALUE + ", "
            + "PRIMARY KEY (" + COLUMN_ID + ", " + COLUMN_KEY + ")"
            + ")";
    /**
     * Counts the rows in sqlite_master for the attributes table, giving 0 before the first write
     * and 1 after it.
     */
    private static final String SQL_CHECKTABLE = "SELECT * FROM sqlite_master WHERE type='table' and name='" + TABLE_NAME + "'";
    /**
     * SQLite's replace deletes any row with the same (id, key) before inserting, so setting a key
     * twice keeps only the second value.
     */
    private static final String SQL_INSERTTABLEDATA = "replace into " + TABLE_NAME + "("
            + COLUMN_ID + ", "
            + COLUMN_KEY + ", "
            + COLUMN_VALUE + ") values (?, ?, ?)";
    private static final String SQL_SELECT = "select " + COLUMN_VALUE + " from " + TABLE_NAME
            + " where " + COLUMN_ID + " = ?"
            + " AND " + COLUMN_KEY + " = ?";
    private static final String SQL_CLEAR_ALL = "delete from " + TABLE_NAME;
    private static final String SQL_CLEAR = "delete from " + TABLE_NAME + " where " + COLUMN_ID + " = ?";
    private static final String SQL_DELETE = "delete from " + TABLE_NAME + " where " + COLUMN_ID + " = ?"
            + " and " + COLUMN_KEY + " = ?";

    static {
        try {
            // Loads the SQLite JDBC driver once, when the class is first used. A failure here is
            // only logged, and later getConnection calls then fail with SQLException.
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }

    private PersistentAttributesUtils() {
        // Blocks instantiation, because the class exposes only static members.
        throw new IllegalStateException("Utility class");
    }


    /**
     * TABLE 생성 (첫 접속시 생성)
     */
    private static void prepare(Statement statement) {
        ResultSet resultSet = null;
        try {
            resultSet = statement.executeQuery(SQL_CHECKTABLE);
            int tableCount = 0;
            while (resultSet.next()) {
                tableCount++;
            }

            // create DB table
            if (tableCount == 0) {
                statement.executeUpdate(SQL_CREATETABLE);
            }
        } catch (SQLException ex) {
            logger.error(ExceptionUtils.getStackTrace(ex));
        } finally {
            DbUtils.closeQuietly(resultSet);
        }
    }

    /**
     * Returns the stored value, or null when no row matches or any SQL error occurs, so callers
     * cannot tell a missing attribute from a failed read.
     */
    public static String getAttribute(String id, String key) {
        Connection connection = null;
        Statement statement = null;
        PreparedStatement prep = null;
        ResultSet resultSet = null;

        try {
            connection = DriverManager.getConnection(DATABASE_URL);
            statement = connection.createStatement();
            prepare(statement);

            prep = connection.prepareStatement(SQL_SELECT);
            prep.setString(1, id);
            prep.setString(2, key);
            resultSet = prep.executeQuery();

            // no result
            if (!resultSet.next()) {
                return null;
            }

            return resultSet.getString(COLUMN_VALUE);
        } catch (SQLException ex) {
            logger.error(ExceptionUtils.getStackTrace(ex));
            return null;
        } finally {
            DbUtils.closeQuietly(resultSet);
            DbUtils.closeQuietly(prep);
            DbUtils.closeQuietly(statement);
            DbUtils.closeQuietly(connection);
        }
    }

    public static boolean clear() {
        // Returns false on an already empty table, because no row was deleted.
        return executeUpdate(SQL_CLEAR_ALL);
    }

    public static boolean removeAttribute(String id, String key) {
        if (id == null || key == null) {
            logger.warn("cannot remove attribute with {} and {}", id, key);
            return false;
        }

        return executeUpdate(SQL_DELETE, id, key);
    }

    public static boolean clearAttribute(String id) {
        if (id == null) {
            logger.warn("cannot clear attribute with {}", id);
            return false;
        }

        return executeUpdate(SQL_CLEAR, id);
    }

    public static boolean setAttribute(String id, String key, String value) {
        // Null arguments are rejected before any connection is opened and are reported as false.
        if (id == null || key == null || value == null) {
            logger.warn("cannot remove attribute with {}, {} and {}", id, key, value);
            return false;
        }

        return executeUpdate(SQL_INSERTTABLEDATA, id, key, value);
    }

    /**
     * Binds params in order as strings starting at index 1, so their count must match the
     * placeholders in sql; for example, SQL_DELETE with (id, key) sets the first placeholder to id
     * and the second to key.
     */
    private static boolean executeUpdate(String sql, String... params) {
        Connection connection = null;
        Statement statement = null;
        PreparedStatement prep = null;

        try {
            connection = DriverManager.getConnection(DATABASE_URL);
            statement = connection.createStatement();
            prepare(statement);

            prep = connection.prepareStatement(sql);

            int idx = 1;
            for (String param : params) {
                prep.setString(idx++, param);
            }

            int executeUpdate = prep.executeUpdate();

            // Zero changed rows, such as when deleting a key that is absent, counts as failure.
            return executeUpdate > 0;
        } catch (SQLException ex) {
            logger.error(ExceptionUtils.getStackTrace(ex));
            return false;
        } finally {
            DbUtils.closeQuietly(statement);
            DbUtils.closeQuietly(connection);
            DbUtils.closeQuietly(prep);
        }
    }

    /**
     * Logs every row as id, key, value. Unlike the other methods it skips prepare, so before the
     * table exists the select raises an SQLException that is only logged.
     */
    public static void debug() {
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            connection = DriverManager.getConnection(DATABASE_URL);
            statement = connection.createStatement();

            resultSet = statement.executeQuery("select * from " + TABLE_NAME);
            logger.info("-------------");
            while (resultSet.next()) {
                logger.info("{}, {}, {}", resultSet.getString(1), resultSet.getString(2), resultSet.getString(3));
            }
        } catch (SQLException ex) {
            logger.error(ExceptionUtils.getStackTrace(ex));
        } finally {
            DbUtils.closeQuietly(resultSet);
            DbUtils.closeQuietly(statement);
            DbUtils.closeQuietly(connection);
        }
    }

}
