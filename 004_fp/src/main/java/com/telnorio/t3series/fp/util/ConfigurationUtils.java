/*
 * Holds process-wide configuration in static fields: connection settings, application details, the
 * data source platform and directory paths. Setters store values for later reads. Each path getter
 * builds its value from the home directory on first call and caches it, so later changes to system
 * properties have no effect. The platform, Excel flag and similar values must be set before their
 * getters or checks are used.
 */
package com.telnorio.t3series.fp.util;

import java.io.File;
import java.io.IOException;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public abstract class ConfigurationUtils {

  private static final Logger log = LoggerFactory.getLogger(ConfigurationUtils.class);

  public static final String ENGINE_CONTROLLER = "ec";
  public static final String MODEL_MANAGER = "mm";
  public static final String PROCESSOR_MANAGER = "pm";

  public static final String FILE_LANG_KOREAN = "languagepack_ko_KR.properties";
  public static final String FILE_LANG_ENGLISH = "languagepack_en_US.properties";

  public static final String SCRIPT_HOME = "SCRIPT_HOME";
  public static final String MUI_SCRIPT_HOME = "MUI_SCRIPT_HOME";

  public static final String MUI_CUSTOM_DATA = "MUICustomData";
  public static final String SERVER_CUSTOM_DATA = "ServerCustomData";

  public static final String SEPARATOR = "-";

  public static final String NONE = "none";
  public static final String MSSQL = "mssql";
  public static final String ORACLE = "oracle";

  /**
   * The driver class names returned by getJdbcClass for the two supported platforms.
   */
  private static final String MSSQL_JDBC_CLASS = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
  private static final String ORACLE_JDBC_CLASS = "oracle.jdbc.driver.OracleDriver";

  public static final String ALL = "ALL";

  // FP Service Parameter List
  public static final String ALTERNATE_MATERIAL_GROUP = "ALTERNATE_MATERIAL_GROUP";
  public static final String FP_ORDER_PARTIAL_FRACTION_DIGITS = "FP_ORDER_PARTIAL_FRACTION_DIGITS";
  public static final String FP_STOCK_SORTER_DISABLE = "FP_STOCK_SORTER_DISABLE";
  public static final String FP_MAX_TRANSACTION_SIZE = "FP_MAX_TRANSACTION_SIZE";
  public static final String FP_DELIVERY_TYPE = "FP_DELIVERY_TYPE";

  private static String url;
  private static String username;
  private static String password;

  private static String planScope;

  private static String applicationTitle;
  private static String applicationVersion;
  private static String datasourcePlatform;
  /**
   * Both ints read as 0 until their setters run.
   */
  private static int instanceCount;
  private static int jmsServerPort;

  /**
   * Boxed, so isExcelDataSource() throws NullPointerException when it is unboxed before
   * setIsExcelDataSource has been called.
   */
  private static Boolean isExcelDataSource;

  private static String licenseDirPath;
  private static String homeDirPath;
  private static String exampleDirPath;
  private static String scriptDirPath;
  private static String scriptMuiDirPath;
  private static String configDirPath;
  private static String personalizationDirPath;
  private static String documentDirPath;

  public static final String DEFAULT_POLICY_CD = "FP_POLICY_BASIS";
  public static final String DEFAULT_STEP_CD = "FP_STEP_BASIS";

  public static void setUrl(String url) {
    ConfigurationUtils.url = url;
  }

  public static void setUsername(String username) {
    ConfigurationUtils.username = username;
  }

  public static void setPassword(String password) {
    ConfigurationUtils.password = password;
  }

  public static void setPlanScope(String planScope) {
    ConfigurationUtils.planScope = planScope;
  }

  public static void setIsExcelDataSource(boolean isExcelDataSource) {
    ConfigurationUtils.isExcelDataSource = isExcelDataSource;
  }

  public static void setApplicationTitle(String applicationTitle) {
    ConfigurationUtils.applicationTitle = applicationTitle;
  }

  public static void setApplicationVersion(String applicationVersion) {
    ConfigurationUtils.applicationVersion = applicationVersion;
  }

  public static void setDatasourcePlatform(String datasourcePlatform) {
    ConfigurationUtils.datasourcePlatform = datasourcePlatform;
  }

  public static void setInstanceCount(int instanceCount) {
    ConfigurationUtils.instanceCount = instanceCount;
  }

  public static void setJmsServerPort(int jmsServerPort) {
    ConfigurationUtils.jmsServerPort = jmsServerPort;
  }

  public static String getLicenseDirPath() {
    if (licenseDirPath == null) {
      // When the home path cannot be resolved, getHomeDirPath returns null and string
      // concatenation turns this path into one that starts with the text "null".
      licenseDirPath = getHomeDirPath() + File.separator + "license" + File.separator;
    }
    return licenseDirPath;
  }

  public static String getExampleDirPath() {
    if (exampleDirPath == null) {
      // The example.dir system property overrides the default examples folder under home.
      String dirPath = System.getProperty("example.dir");

      if (dirPath != null) {
        exampleDirPath = dirPath + File.separator;
        // A path starting with a dot is taken relative to home. For example "./ex" becomes home +
        // separator + "./ex/", and if that exists it is canonicalised to home/ex/. If it does not
        // exist, the joined form is kept as is.
        if (exampleDirPath.startsWith(".") || exampleDirPath.startsWith("..")) {
          exampleDirPath = getHomeDirPath() + File.separator + exampleDirPath;
          File file = new File(exampleDirPath);
          if (file.exists()) {
            try {
              // getCanonicalPath drops the trailing separator, so it is added again to match the
              // other paths.
              exampleDirPath = file.getCanonicalPath() + File.separator;
            } catch (IOException e) {
              // On failure the joined, non-canonical path stays cached.
              log.error("An error occurred while setting the example directory.");
            }
          }
        }
      } else {
        exampleDirPath = getHomeDirPath() + File.separator + "examples" + File.separator;
      }
    }

    return exampleDirPath;
  }

  public static String getHomeDirPath() {
    if (homeDirPath == null) {
      // Falls back to ".." when user.home is unset. If the path does not exist or canonicalisation
      // fails, homeDirPath stays null, and the next call tries again.
      String path = System.getProperty("user.home", "..");
      File file = new File(path);
      if (file.exists()) {
        try {
          homeDirPath = file.getCanonicalPath();
        } catch (IOException e) {
          log.error("An error occurred while setting the home directory.");
        }
      }
    }
    return homeDirPath;
  }

  public static String getScriptDirPath() {
    if (scriptDirPath == null) {
      scriptDirPath = getHomeDirPath() + File.separator + "scripts" + File.separator;
    }
    return scriptDirPath;
  }

  public static String getScriptMuiDirPath() {
    if (scriptMuiDirPath == null) {
      // getScriptDirPath already ends with a separator, so the result has two separators, for
      // example /h/scripts//mui/. The personalization path below is built the same way.
      scriptMuiDirPath = getScriptDirPath() + File.separator + "mui" + File.separator;
    }
    return scriptMuiDirPath;
  }

  public static String getConfigDirPath() {
    if (configDirPath == null) {
      configDirPath = getHomeDirPath() + File.separator + "config" + File.separator;
    }
    return configDirPath;
  }

  public static String getPersonalizationDirPath() {
    if (personalizationDirPath == null) {
      personalizationDirPath =
          getConfigDirPath() + File.separator + "personalization" + File.separator;
    }
    return personalizationDirPath;
  }

  public static String getDocDirPath() {
    if (documentDirPath == null) {
      documentDirPath = getHomeDirPath() + File.separator + "docs" + File.separator;
    }
    return documentDirPath;
  }

  public static boolean isExcelDataSource() {
    return isExcelDataSource;
  }

  public static String getPlanScope() {
    // A null or empty scope reads as "DEFAULT".
    return planScope != null && !planScope.isEmpty() ? planScope : "DEFAULT";
  }

  public static String getJdbcClass() {
    // getDatasourcePlatform must already be set, or equals throws NullPointerException. The same
    // applies to isMssql and isOracle.
    if (getDatasourcePlatform().equals(ConfigurationUtils.MSSQL)) {
      return MSSQL_JDBC_CLASS;
    } else if (getDatasourcePlatform().equals(ConfigurationUtils.ORACLE)) {
      return ORACLE_JDBC_CLASS;
    }

    // Any other platform value, including "none", maps to an empty class name.
    return "";
  }

  public static boolean isMssql() {
    return getDatasourcePlatform().equals(ConfigurationUtils.MSSQL);
  }

  public static boolean isOracle() {
    return getDatasourcePlatform().equals(ConfigurationUtils.ORACLE);
  }

  public static String getUrl() {
    return url;
  }

  public static String getUsername() {
    return username;
  }

  public static String getPassword() {
    return password;
  }

  public static String getApplicationTitle() {
    return applicationTitle;
  }

  public static String getApplicationVersion() {
    return applicationVersion;
  }

  public static String getDatasourcePlatform() {
    return datasourcePlatform;
  }

  public static int getInstanceCount() {
    return instanceCount;
  }

  public static int getJmsServerPort() {
    return jmsServerPort;
  }
}
