package com.telnorio.t3series.web;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;

import javax.servlet.ServletException;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The servlets read their data source from WEB-INF/configs of the document root (src/main/webapp):
 * at start, WEB-INF/configs/datasource.xml is written there from the spring.datasource settings, so
 * the servlets use the server's database.
 */
@Configuration
public class UiDataSourceConfiguration {
	private static final String DATA_SOURCE = "<configs><data-sources default=\"T3SERIES\"><data-source id=\"T3SERIES\">"
			+ "<url><![CDATA[%s]]></url><user><![CDATA[%s]]></user><password><![CDATA[%s]]></password><driver>%s</driver>"
			+ "</data-source></data-sources></configs>";

	@Bean
	public ServletContextInitializer uiDataSource(DataSourceProperties properties) {
		return context -> {
			File configs = new File(context.getRealPath("/WEB-INF/configs"));
			if (configs.isDirectory()) {
				try {
					Files.writeString(new File(configs, "datasource.xml").toPath(), String.format(DATA_SOURCE, properties.determineUrl(),
							Objects.toString(properties.determineUsername(), ""), Objects.toString(properties.determinePassword(), ""),
							properties.determineDriverClassName()));
				} catch (IOException e) {
					throw new ServletException(e);
				}
			}
		};
	}
}
