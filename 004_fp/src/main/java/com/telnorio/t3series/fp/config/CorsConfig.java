/*
 * Registers one CORS rule covering every request path. Its origins come from
 * ApplicationConfig.Authentication.
 */
package com.telnorio.t3series.fp.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration("fpCorsConfig")
public class CorsConfig implements WebMvcConfigurer {

    private final ApplicationConfig applicationConfig;

    public CorsConfig(ApplicationConfig applicationConfig) {
        this.applicationConfig = applicationConfig;
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Methods and headers are open, but origins are restricted to the configured list. maxAge
        // 3600 lets browsers cache preflight results for one hour.
        registry.addMapping("/**")
                .allowedOrigins(applicationConfig.getAuthentication().getCorsAllowUrl())
                .allowedMethods("*")
                .allowedHeaders("*")
                .allowCredentials(true)
                .maxAge(3600);
    }
}
