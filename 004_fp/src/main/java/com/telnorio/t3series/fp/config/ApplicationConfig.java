/*
 * Binds the application properties, pushes them into the static ConfigurationUtils holder after
 * construction, and runs a license-file check when the title names the FP module. DataSourceConfig
 * reads isExcelDataSource and getDatasourcePlatform from that holder, so those values originate
 * here. The nested Authentication bean is bound under application.authentication and supplies the
 * CORS origins that CorsConfig reads through getAuthentication.
 */
package com.telnorio.t3series.fp.config;

import com.telnorio.t3series.common.util.EngineModule;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.license.LicenseSeedGen;
import com.telnorio.t3series.util.FileUtils;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration("fpApplicationConfig")
public class ApplicationConfig {

    private static final Logger log = LoggerFactory.getLogger(ApplicationConfig.class);

    @Value("${application.title:none}")
    private String applicationTitle;
    @Value("${application.version:v22.0.0}")
    private String applicationVersion;
    /**
     * Drives two switches: the exact value "excel" turns on Excel data-source mode, and the value
     * also picks the JDBC driver in DataSourceConfig.Driver.
     */
    @Value("${spring.sql.init.platform:mssql}")
    private String datasourcePlatform;
    @Value("${application.engine.instance-count:1}")
    private int instanceCount;
    @Value("${application.engine.plan-scope:DEFAULT}")
    private String planScope;

    private final Authentication authentication;

    public ApplicationConfig(Authentication authentication) {
        this.authentication = authentication;
    }

    @PostConstruct
    public void initialize() {
        // Runs first so the static holder is filled even when the title check below fails and the
        // license block is skipped.
        setConfiguration();

        // contains is a case-sensitive substring test against the enum constant's name, so any
        // title that includes that name enables the license check.
        if (applicationTitle != null && applicationTitle.contains(EngineModule.FP.name())) {
            try {
                // Both paths are built by plain concatenation, so the directory path must already
                // end with a separator.
                String licenseFilePath = ConfigurationUtils.getLicenseDirPath() + "license.txt";
                String licenseBinPath = ConfigurationUtils.getLicenseDirPath() + "license.bin";

                // The text file's existence is read once and reused. Warnings are logged when
                // either file is missing, but the seed file is generated only when license.txt is
                // absent. For example, if license.txt is present and license.bin is missing, the
                // warnings are logged and no file is generated.
                boolean existsLicenseFile = FileUtils.exists(licenseFilePath);
                if (!existsLicenseFile || !FileUtils.exists(licenseBinPath)) {
                    if (!existsLicenseFile) {
                        // The constructor is called only for its side effects, and the instance is
                        // discarded. It receives a class name and the target license.txt path.
                        new LicenseSeedGen(new String[]{"com.telnorio.t3series.fp.license.T3ScheduleExpectedValue", licenseFilePath});
                    }
                    log.warn("License file does not exist. Therefore, please email license@licensing.example to request issuance of a license. Please also attach the license.txt file.");
                    log.warn("License attachment file path: {}", licenseFilePath);
                }
            } catch (Exception e) {
            }
        }
    }

    private void setConfiguration() {
        ConfigurationUtils.setPlanScope(planScope);
        // equals is case-sensitive, so "EXCEL" gives false here even though Driver.parseDriver
        // upper-cases the value and would still select the EXCEL driver.
        ConfigurationUtils.setIsExcelDataSource("excel".equals(datasourcePlatform));
        ConfigurationUtils.setApplicationTitle(applicationTitle);
        ConfigurationUtils.setApplicationVersion(applicationVersion);
        ConfigurationUtils.setDatasourcePlatform(datasourcePlatform);
        ConfigurationUtils.setInstanceCount(instanceCount);
    }

    public String getApplicationTitle() {
        return applicationTitle;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public int getInstanceCount() {
        return instanceCount;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    @Configuration
    @ConfigurationProperties(prefix = "application.authentication")
    public static class Authentication {
        private String[] corsAllowUrl;

        public String[] getCorsAllowUrl() {
            // Never returns null. An unset property yields an empty array, so CorsConfig then
            // registers no allowed origins.
            return corsAllowUrl == null ? new String[]{} : corsAllowUrl;
        }

        public void setCorsAllowUrl(String[] corsAllowUrl) {
            this.corsAllowUrl = corsAllowUrl;
        }
    }
}
