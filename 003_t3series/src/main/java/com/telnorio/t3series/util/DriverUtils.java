/*
 * Maps a database name, matched case-insensitively against the constants, to its JDBC driver class
 * name or its Quartz job-store delegate class name. Names matching no constant fall back to the
 * MSSQL entry. EXCEL has an empty delegate name.
 */
package com.telnorio.t3series.util;

public abstract class DriverUtils {
  private enum Driver {
    MSSQL(
        "com.microsoft.sqlserver.jdbc.SQLServerDriver",
        "org.quartz.impl.jdbcjobstore.MSSQLDelegate"),
    ORACLE(
        "oracle.jdbc.driver.OracleDriver",
        "org.quartz.impl.jdbcjobstore.oracle.OracleDelegate"),
    EXCEL("com.hxtt.sql.excel.ExcelDriver", "");

    private final String className;

    private final String quartzDelegateClassName;

    private Driver(String className, String quartzDelegateClassName) {
      this.className = className;
      this.quartzDelegateClassName = quartzDelegateClassName;
    }

    public String getClassName() {
      return this.className;
    }

    public String getQuartzDelegateClassName() {
      return this.quartzDelegateClassName;
    }
  }
  ;

  public static String driverClassName(String name) {
    for (Driver value : Driver.values()) {
      // A null name throws a NullPointerException here; the same applies in
      // quartzDelegateClassName.
      if (value.name().equals(name.toUpperCase())) {
        return value.getClassName();
      }
    }
    return Driver.MSSQL.getClassName();
  }

  public static String quartzDelegateClassName(String name) {
    for (Driver value : Driver.values()) {
      if (value.name().equals(name.toUpperCase())) {
        return value.getQuartzDelegateClassName();
      }
    }
    return Driver.MSSQL.getQuartzDelegateClassName();
  }
}
