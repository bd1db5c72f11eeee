/*
 * When application.persistence.enabled is "true", enables JPA entity scanning and repositories
 * across com.telnorio.t3series, along with JPA auditing.
 */
package com.telnorio.t3series.fp.config;

import java.util.Optional;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.domain.AuditorAware;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@Configuration
@ConditionalOnProperty(value = "application.persistence.enabled", havingValue = "true")
@EntityScan(basePackages = "com.telnorio.t3series")
@EnableJpaRepositories(basePackages = "com.telnorio.t3series")
@EnableJpaAuditing
public class PersistenceConfig {

    @Bean
    public AuditorAware<String> auditorProvider() {
        // A fixed auditor, so every audited creator and modifier field records "SYSTEM" instead of
        // a per-user identity.
        return () -> Optional.of("SYSTEM");
    }
}
