package com.telnorio.t3series;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import lombok.Data;

/**
 * The start's settings under application.*; the scheduler's /scheduler-mgmt/server-info reports the server node.
 */
@Component
@ConfigurationProperties(prefix = "application")
@Data
public class ApplicationProperties {

    private Map<String, Object> server;
}
