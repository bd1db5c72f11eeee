/*
 * Active only when application.enable-fp-datasource is "true". Builds a routing DataSource whose
 * default target is a Hikari pool on the configured URL, plus one EXCEL-driver DataSource per
 * Example keyed by that Example. Each thread picks its target through ExampleContextHolder:
 * callers set the thread-local before queries and clear it afterwards. A null key falls back to
 * the default pool.
 */
package com.telnorio.t3series.fp.config;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.telnorio.t3series.fp.example.Example;
import com.telnorio.t3series.fp.example.Examples;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.util.OsUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

@Configuration("fpDataSourceConfig")
@ConditionalOnProperty (value = "application.enable-fp-datasource", havingValue = "true")
public class DataSourceConfig {

    @Value("${spring.datasource.url}")
    private String url;

    @Value("${spring.datasource.username}")
    private String username;

    @Value("${spring.datasource.password}")
    private String password;

    @Value("${spring.datasource.hikari.pool-name:SpringBootJPAHikariCP}")
    private String poolName;

    @Value("${spring.datasource.hikari.minimum-idle:8}")
    private int minimumIdle;

    @Value("${spring.datasource.hikari.maximum-pool-size:20}")
    private int maximumPoolSize;

    @Value("${spring.datasource.hikari.idle-timeout:10000}")
    private int idleTimeout;

    @Value("${spring.datasource.hikari.connection-timeout:30000}")
    private int connectionTimeout;

    @Value("${spring.datasource.hikari.validation-timeout:5000}")
    private int validationTimeout;

    @Value("${spring.datasource.hikari.max-lifetime:1800000}")
    private int maxLifetime;

    private final Examples examples;

    public DataSourceConfig(Examples examples) {
        this.examples = examples;
    }

    // Runs before Spring invokes the @Bean method, so ConfigurationUtils receives the URL as
    // configured, before dataSource() may rewrite the url field.
    @PostConstruct
    private void initialize() {
        setConfiguration();
    }

    private void setConfiguration() {
        ConfigurationUtils.setUrl(url);
        ConfigurationUtils.setUsername(username);
        ConfigurationUtils.setPassword(password);
    }

    @Bean("fpDataSource")
    public DataSource dataSource() {
        if (ConfigurationUtils.isExcelDataSource()) {
            // Overwrites the url field itself, so getUrl afterwards returns the rewritten
            // jdbc:excel form.
            url = getExcelUrl(ConfigurationUtils.getExampleDirPath(), url);
        }

        Driver driver = Driver.parseDriver(ConfigurationUtils.getDatasourcePlatform());

        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setDriverClassName(driver.getClassName());
        hikariConfig.setJdbcUrl(url);
        hikariConfig.setUsername(username);
        hikariConfig.setPassword(password);
        hikariConfig.setPoolName(poolName);
        hikariConfig.setMinimumIdle(minimumIdle);
        hikariConfig.setMaximumPoolSize(maximumPoolSize);
        hikariConfig.setIdleTimeout(idleTimeout);
        hikariConfig.setConnectionTimeout(connectionTimeout);
        hikariConfig.setValidationTimeout(validationTimeout);
        hikariConfig.setMaxLifetime(maxLifetime);
        HikariDataSource source = new HikariDataSource(hikariConfig);

        // Keys are Example objects because determineCurrentLookupKey returns the thread's Example,
        // not its name.
        Map<Object, Object> targetDataSources = new HashMap<>();
        examples.forEach(example -> {
            DataSource dataSource = DataSourceBuilder.create()
                    .driverClassName(Driver.EXCEL.getClassName())
                    .url(getExcelUrl(ConfigurationUtils.getExampleDirPath(), example.getName() + ".xlsx"))
                    .build();
            targetDataSources.put(example, dataSource);
            // Also indexes the example by name so ExampleContextHolder.set(String) can find it
            // later.
            ExampleContextHolder.add(example);
        });

        AbstractRoutingDataSource routingDataSource = new RoutingDataSource();
        routingDataSource.setDefaultTargetDataSource(source);
        routingDataSource.setTargetDataSources(targetDataSources);

        // Returned as a bean so Spring calls afterPropertiesSet, which resolves the target map
        // before first use.
        return routingDataSource;
    }

    // Accepts either a full jdbc:excel URL or a bare file name. It strips a fixed prefix of one
    // character (Windows) or four characters (other systems) after the protocol, and resolves bare
    // names against exampleDirPath by plain concatenation.
    private String getExcelUrl(String exampleDirPath, String url) {
        String protocol = "jdbc:excel:";
        boolean isWindows = OsUtils.isWindows();
        String filePath;

        if (url.startsWith(protocol)) {
            if (isWindows) {
                filePath = url.substring(protocol.length() + 1);
            } else {
                filePath = url.substring(protocol.length() + 4);
            }
        } else {
            filePath = exampleDirPath + url;
        }

        // Drops an existing maxScanRows query so the suffix appended below is not duplicated.
        // Other query text is kept.
        final int index = filePath.indexOf("?maxScanRows");

        if (index != -1) {
            filePath = filePath.substring(0, index);
        }

        try {
            filePath = new File(filePath).getCanonicalPath();
            filePath = filePath.replace("\\", "/");
        } catch (IOException ignore) {
            // If canonicalisation fails, the argument passed in is returned unchanged.
            return url;
        }

        if (isWindows) {
            return protocol + "/" + filePath + "?maxScanRows=0";
        } else {
            return protocol + "///" + filePath + "?maxScanRows=0";
        }
    }

    public static class RoutingDataSource extends AbstractRoutingDataSource {
        @Override
        protected Object determineCurrentLookupKey() {
            return ExampleContextHolder.get();
        }
    }

    public static class ExampleContextHolder {
        /**
         * A static map shared by all threads. In this code it is filled only while dataSource()
         * runs.
         */
        private static final Map<String, Example> exampleMap = new HashMap<>();
        /**
         * Pooled threads keep their value until clear() is called, so a missing clear lets one
         * task's selection carry over to the next task on that thread.
         */
        private static final ThreadLocal<Example> CONTEXT = new ThreadLocal<>();

        public static void add(Example example) {
            exampleMap.put(example.getName(), example);
        }

        public static void set(String fileName) {
            // Lower-cases the name and removes ".xlsx" before lookup, so "Demo.XLSX" looks up
            // "demo". Registered names must therefore be lower-case to match. An unknown name
            // leaves the current selection untouched rather than clearing it.
            Example example = exampleMap.get(fileName.toLowerCase().replace(".xlsx", ""));
            if (example != null) {
                CONTEXT.set(example);
            }
        }

        public static void set(Example example) {
            CONTEXT.set(example);
        }

        public static Example get() {
            return CONTEXT.get();
        }

        public static void clear() {
            CONTEXT.remove();
        }
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    private enum Driver {
        MSSQL("com.microsoft.sqlserver.jdbc.SQLServerDriver"),
        ORACLE("oracle.jdbc.driver.OracleDriver"),
        EXCEL("com.hxtt.sql.excel.ExcelDriver");

        private final String className;

        Driver(String className) {
            this.className = className;
        }

        public static Driver parseDriver(String name) {
            for (Driver value : values()) {
                // A null name throws NullPointerException from toUpperCase. Matching ignores case:
                // "oracle" selects ORACLE.
                if (value.name().equals(name.toUpperCase())) {
                    return value;
                }
            }

            // Any unrecognised platform, such as "postgres", falls back to MSSQL.
            return MSSQL;
        }

        public String getClassName() {
            return className;
        }
    }
}
