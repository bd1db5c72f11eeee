/*
 * Exposes a JdbcTemplate over the application's DataSource for plain SQL; NAME equals the bean
 * name derived from the method.
 */
package com.telnorio.t3series.common.config;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
public class JdbcTemplateConfig {

    public static final String NAME = "jdbcTemplate";

    /**
     * This field is injected before Spring calls the bean method that reads it.
     */
    @Autowired() private DataSource dataSource;

    @Bean
    public JdbcTemplate jdbcTemplate() {
        return new JdbcTemplate(dataSource);
    }

}
