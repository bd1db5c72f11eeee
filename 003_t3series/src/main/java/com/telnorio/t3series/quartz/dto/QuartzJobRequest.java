/*
 * Holds what a client sends to register or reschedule a Quartz job: identity, timing by interval
 * or cron, job class and data, and descriptive fields.
 */
package com.telnorio.t3series.quartz.dto;

import java.time.LocalDateTime;
import java.util.Date;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import org.quartz.JobDataMap;

@Getter
@Setter
@Builder
public class QuartzJobRequest {
    private String name;
    private String group;
    private LocalDateTime startAt;
    /**
     * Being a primitive, this is 0 when not set.
     */
    private int intervalInSeconds;
    private String cron;
    private String jobClass;
    private JobDataMap jobData;
    private String timeZoneId;
    private String moduleCd;
    private String description;
    private Date startDate;
    private Date endDate;
    private String jobCode;
    private String userName;
    private Object attr;

    // Defaults to the current time when no start is given
    public LocalDateTime getStartAt() {
        // While startAt is null, each call computes a fresh now(), so two reads can differ.
        return startAt == null ? LocalDateTime.now() : startAt;
    }
}
