/*
 * Spring configuration bean named qzApplicationConfig. It binds the application.* properties title
 * and version, reads the SQL init platform property with mssql as the default, and receives the
 * Quartz job settings bean by injection; Lombok generates its accessors.
 */
package com.telnorio.t3series.quartz.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

import lombok.Data;

/**
 * Application 전반에서 사용되는 설정 정보를 모아 놓음
 *
 */
@Configuration(value = "qzApplicationConfig")
@ConfigurationProperties(prefix = "application")
@Data
public class ApplicationConfig {

	public static final String APPLICATION_CONTEXT_NAME = "applicationContext";
	public static final String HOME_PATH = System.getProperty("user.home", ".");

	private String title;
	private String version;

	@Value("${spring.sql.init.platform:mssql}")
	private String datasourcePlatform;

	@Autowired
	private QuartzJobConfig.QuartzJobSettings quartzJobSettings;

}
