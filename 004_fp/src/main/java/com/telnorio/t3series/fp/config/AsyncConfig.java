/*
 * Enables Spring's @Async processing and provides a fixed-size thread pool executor for it.
 */
package com.telnorio.t3series.fp.config;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableAsync
@Configuration("fpAsyncConfig")
public class AsyncConfig {

    @Bean
    public Executor asyncThreadTaskExecutor() {
        // Pool size equals the processor count seen at startup, for example 8 threads on an 8-core
        // host.
        return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }
}
