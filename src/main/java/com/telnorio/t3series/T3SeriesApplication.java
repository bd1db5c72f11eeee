package com.telnorio.t3series;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;

/**
 * Starts the server: every part's beans under com.telnorio.t3series, and the UI servlets.
 */
@SpringBootApplication
@ServletComponentScan("com.telnorio.t3series.web")
public class T3SeriesApplication {

    public static void main(String[] args) {
        SpringApplication.run(T3SeriesApplication.class, args);
    }
}
