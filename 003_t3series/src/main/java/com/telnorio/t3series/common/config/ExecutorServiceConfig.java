/*
 * Publishes one application-wide ExecutorService bean; NAME equals the bean name Spring derives
 * from the factory method.
 */
package com.telnorio.t3series.common.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExecutorServiceConfig {

    public static final String NAME = "executorService";

    @Bean
    public ExecutorService executorService() {
        // The pool size is fixed: with 8 cores there are 8 threads, and extra tasks wait in its
        // queue.
        return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }

}
