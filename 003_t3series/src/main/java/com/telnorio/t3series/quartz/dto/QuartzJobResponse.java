/*
 * Describes a scheduled job for clients: its name, group, status and module, its time zone, its
 * previous and next fire times, and its start and end times.
 */
package com.telnorio.t3series.quartz.dto;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class QuartzJobResponse {
    private String name;
    private String group;
    private String status;
    private String description;
    private String moduleCd;
    private String timeZoneId;
    private LocalDateTime prevFireAt;
    private LocalDateTime nextFireAt;
    private LocalDateTime startAt;
    private LocalDateTime endAt;
}
