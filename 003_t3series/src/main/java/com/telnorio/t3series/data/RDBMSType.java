/*
 * Maps each supported data-source kind to a JDBC driver class name, a row-processor factory, an
 * information-schema factory, a connection validation query and a driver-string test. Callers get
 * a constant in one of two ways: parseType matches the constant name, ignoring case, and find
 * tests a driver string against each constant in declaration order and returns the first that
 * accepts it. The constants with a _2 or _YN suffix build their row processors with an
 * EmptyDefaultValueProvider and name a base constant through getRepresentativeType. MSSQL2 also
 * names MSSQL as its base. REST is the one constant that reports itself as not an RDBMS.
 */
package com.telnorio.t3series.data;

import com.telnorio.t3series.data.exporter.ExcelInformationSchema;
import com.telnorio.t3series.data.exporter.H2InformationSchema;
import com.telnorio.t3series.data.exporter.InformationSchema;
import com.telnorio.t3series.data.exporter.MSSQLInformationSchema;
import com.telnorio.t3series.data.exporter.MYSQLInformationSchema;
import com.telnorio.t3series.data.exporter.OracleInformationSchema;
import com.telnorio.t3series.data.rowprocessor.AbstractRowProcessor;
import com.telnorio.t3series.data.rowprocessor.AccessRowProcessor;
import com.telnorio.t3series.data.rowprocessor.BasicRowProcessor;
import com.telnorio.t3series.data.rowprocessor.ExcelRowProcessor;
import com.telnorio.t3series.data.rowprocessor.OracleRowProcessor;
import com.telnorio.t3series.data.rowprocessor.RowProcessor;
import com.telnorio.t3series.data.rowprocessor.SqlServerRowProcessor;
import com.telnorio.t3series.data.rowprocessor.SqlServerYNRowProcessor;

/**
 * Each constant supplies its own bodies for the abstract methods. Declaration order matters to
 * find: every suffixed constant tests the same substring as a base constant declared earlier, so
 * find never returns a suffixed constant. Those are reached only through parseType or by direct
 * reference.
 */
public enum RDBMSType {
    /**
     * ACCESS uses the ODBC bridge driver and a no-argument AccessRowProcessor. It has no
     * information schema, and it validates connections with the FROM DUAL form of the query.
     */
    ACCESS {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_ODBC;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new AccessRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return null;
        }

        @Override
        public String getConnectionValidationQuery() {
            // Access shares the FROM DUAL query with the Oracle and MySQL constants rather than
            // using the plain SELECT 1.
            return VALID_QUERY_ORACLE;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_ODBC);
        }
    },
    /**
     * MSSQL is the jTDS variant and the base type for all SQL Server constants, including the ones
     * that use the Microsoft driver.
     */
    MSSQL {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_JTDS;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new SqlServerRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MSSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_JTDS);
        }
    },
    /**
     * MSSQL2 uses the Microsoft driver class and matches "sqlserver" instead of "jtds". It keeps
     * the same row processor and schema as MSSQL.
     */
    MSSQL2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_SQLSERVER;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new SqlServerRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MSSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_SQLSERVER);
        }

        // MSSQL2 is the only unsuffixed constant that names another constant as its base, so code
        // that groups by representative type treats both SQL Server drivers as MSSQL.
        @Override
        public RDBMSType getRepresentativeType() {
            return MSSQL;
        }
    },
    /**
     * ORACLE is matched on the substring "oracle" and uses the Oracle-specific row processor and
     * schema.
     */
    ORACLE {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_ORACLE;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new OracleRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new OracleInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_ORACLE;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_ORACLE);
        }
    },
    /**
     * EXCEL uses its own row processor and schema and the plain SELECT 1 query.
     */
    EXCEL {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_EXCEL;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new ExcelRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new ExcelInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_EXCEL);
        }
    },
    H2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_H2;
        }

        @Override
        public RowProcessor createRowProcessor() {
            // H2 builds an OracleRowProcessor rather than a processor of its own. SQLITE and both
            // _2 forms of these constants do the same.
            return new OracleRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new H2InformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_H2);
        }
    },
    /**
     * MYSQL uses the generic BasicRowProcessor together with the FROM DUAL validation query.
     */
    MYSQL {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_MYSQL;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new BasicRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MYSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_ORACLE;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_MYSQL);
        }
    },
    SQLITE {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_SQLITE;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new OracleRowProcessor();
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            // SQLITE returns no information schema, so callers of createInformationSchema must
            // handle null here.
            return null;
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_SQLITE);
        }
    },
    /**
     * REST is not a JDBC source. match always returns false, so find never yields REST, and it can
     * be obtained only through parseType("rest") or by direct reference.
     */
    REST {
        @Override
        public boolean isRDBMS() {
            return false;
        }

        @Override
        public String getDriver() {
            // REST returns an empty driver string and an empty validation query instead of null.
            return "";
        }

        @Override
        public RowProcessor createRowProcessor() {
            // REST returns null from createRowProcessor, the only constant that does so.
            return null;
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return null;
        }

        @Override
        public String getConnectionValidationQuery() {
            return "";
        }

        @Override
        boolean match(String driverStr) {
            return false;
        }
    },
    /**
     * ACCESS_2 repeats ACCESS except for its row processor, and it reports ACCESS as its
     * representative type.
     */
    ACCESS_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_ODBC;
        }

        @Override
        public RowProcessor createRowProcessor() {
            // Each _2 and _YN constant passes a new EmptyDefaultValueProvider to the processor
            // constructor, where its base constant uses the no-argument constructor.
            return new AccessRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return null;
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_ORACLE;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_ODBC);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return ACCESS;
        }
    },
    /**
     * MSSQL_2 is jTDS-based like MSSQL but builds its processor with the empty-default provider.
     */
    MSSQL_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_JTDS;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new SqlServerRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MSSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_JTDS);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return MSSQL;
        }
    },
    /**
     * MSSQL_2_YN differs from MSSQL_2 only by using SqlServerYNRowProcessor.
     */
    MSSQL_2_YN {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_JTDS;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new SqlServerYNRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MSSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_JTDS);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return MSSQL;
        }
    },
    /**
     * MSSQL2_2 is the Microsoft-driver counterpart of MSSQL_2. Its representative is MSSQL, not
     * MSSQL2.
     */
    MSSQL2_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_SQLSERVER;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new SqlServerRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MSSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_SQLSERVER);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return MSSQL;
        }
    },
    /**
     * MSSQL2_2_YN is the Microsoft-driver counterpart of MSSQL_2_YN.
     */
    MSSQL2_2_YN {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_SQLSERVER;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new SqlServerYNRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MSSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_SQLSERVER);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return MSSQL;
        }
    },
    /**
     * ORACLE_2 keeps Oracle's driver, schema and FROM DUAL query but uses the empty-default row
     * processor.
     */
    ORACLE_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_ORACLE;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new OracleRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new OracleInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_ORACLE;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_ORACLE);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return ORACLE;
        }
    },
    /**
     * EXCEL_2 is EXCEL with the empty-default row processor.
     */
    EXCEL_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_EXCEL;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new ExcelRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new ExcelInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_EXCEL);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return EXCEL;
        }
    },
    /**
     * H2_2 is H2 with the empty-default provider, and it still uses OracleRowProcessor.
     */
    H2_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_H2;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new OracleRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new H2InformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_H2);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return H2;
        }
    },
    /**
     * MYSQL_2 is MYSQL with the empty-default BasicRowProcessor.
     */
    MYSQL_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_MYSQL;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new BasicRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return new MYSQLInformationSchema(dataHandler);
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_ORACLE;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_MYSQL);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return MYSQL;
        }
    },
    /**
     * SQLITE_2 is SQLITE with the empty-default provider, and like SQLITE it has no information
     * schema.
     */
    SQLITE_2 {
        @Override
        public String getDriver() {
            return JDBC_DRIVER_SQLITE;
        }

        @Override
        public RowProcessor createRowProcessor() {
            return new OracleRowProcessor(new AbstractRowProcessor.EmptyDefaultValueProvider());
        }

        @Override
        public InformationSchema createInformationSchema(JdbcDataHandler dataHandler) {
            return null;
        }

        @Override
        public String getConnectionValidationQuery() {
            return VALID_QUERY_GENERAL;
        }

        @Override
        boolean match(String driverStr) {
            return driverStr != null && driverStr.toLowerCase().contains(DB_NAME_SQLITE);
        }

        @Override
        public RDBMSType getRepresentativeType() {
            return SQLITE;
        }
    };

    /**
     * These are the substrings that match looks for. match lowercases the driver string before
     * calling contains, so each of these must stay lowercase, or it would never match.
     */
    private static final String DB_NAME_ODBC = "jdbc.odbc";
    private static final String DB_NAME_JTDS = "jtds";
    private static final String DB_NAME_ORACLE = "oracle";
    private static final String DB_NAME_EXCEL = "excel";
    private static final String DB_NAME_H2 = "h2";
    private static final String DB_NAME_MYSQL = "mysql";
    private static final String DB_NAME_SQLITE = "sqlite";
    private static final String DB_NAME_SQLSERVER = "sqlserver";

    /**
     * These are the class names that getDriver returns. Each one, once lowercased, contains its
     * constant's DB_NAME substring, so for every constant except REST, find(getDriver()) returns a
     * constant with the same representative type. For example, "net.sourceforge.jtds.jdbc.Driver"
     * fails ACCESS's "jdbc.odbc" test and then passes MSSQL's "jtds" test.
     */
    private static final String JDBC_DRIVER_ORACLE = "oracle.jdbc.driver.OracleDriver";
    private static final String JDBC_DRIVER_SQLSERVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    private static final String JDBC_DRIVER_JTDS = "net.sourceforge.jtds.jdbc.Driver";
    private static final String JDBC_DRIVER_MYSQL = "com.mysql.jdbc.Driver";
    private static final String JDBC_DRIVER_ODBC = "sun.jdbc.odbc.JdbcOdbcDriver";
    private static final String JDBC_DRIVER_H2 = "org.h2.Driver";
    private static final String JDBC_DRIVER_SQLITE = "org.sqlite.JDBC";
    private static final String JDBC_DRIVER_EXCEL = "com.hxtt.sql.excel.ExcelDriver";

    /**
     * These are the two validation queries, one plain and one FROM DUAL.
     * getConnectionValidationQuery picks one per constant, except REST, which returns an empty
     * string.
     */
    private static final String VALID_QUERY_GENERAL = "SELECT 1";
    private static final String VALID_QUERY_ORACLE = "SELECT 1 FROM DUAL";

    /**
     * No constant overrides getConnectionValidationQueryTimeout, so every type reports this same
     * value of 2.
     */
    private static final int VALID_TIME_OUT = 2;

    /**
     * Only REST overrides this to return false.
     */
    public boolean isRDBMS() {
        return true;
    }
    public abstract String getDriver();
    /**
     * Each call builds a new processor. Only REST returns null.
     */
    public abstract RowProcessor createRowProcessor();
    /**
     * ACCESS, ACCESS_2, SQLITE, SQLITE_2 and REST return null here. The other constants wrap the
     * given handler in a new schema object.
     */
    public abstract InformationSchema createInformationSchema(JdbcDataHandler dataHandler);
    public abstract String getConnectionValidationQuery();

    /**
     * Returns whether the driver is matched for this type
     */
    abstract boolean match(String driverStr);

    /**
     * The unsuffixed constants other than MSSQL2 return themselves. The rest return their base
     * constant, so callers can compare driver families without listing each variant.
     */
    public RDBMSType getRepresentativeType() {
        return this;
    }

    /**
     * This method is package-private, so only code in this package reads the timeout.
     */
    int getConnectionValidationQueryTimeout() {
        return VALID_TIME_OUT;
    }


    /**
     * The name is compared with name() ignoring case, so "mssql2_2_yn" gives MSSQL2_2_YN. An
     * unknown name or null matches nothing and returns null.
     */
    public static RDBMSType parseType(String name) {
        for (RDBMSType type : RDBMSType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }

        return null;
    }

    /**
     * The first constant whose match accepts the string is returned. For example,
     * "oracle.jdbc.driver.OracleDriver" fails the ACCESS, MSSQL and MSSQL2 tests before ORACLE
     * accepts it. A null or unmatched string returns null, because every match returns false for
     * null.
     */
    public static RDBMSType find(String driverStr) {
        for (RDBMSType type : RDBMSType.values()) {
            if (type.match(driverStr)) {
                return type;
            }
        }

        return null;
    }
}
