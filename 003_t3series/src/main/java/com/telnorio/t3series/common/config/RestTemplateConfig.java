/*
 * Registers a default-constructed RestTemplate as a Spring bean so other components can have it
 * injected.
 */
package com.telnorio.t3series.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

}
