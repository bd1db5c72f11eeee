/*
 * Carries a cron expression with start and end dates and a time zone id for the cron-check
 * endpoint.
 */
package com.telnorio.t3series.quartz.dto;

import java.util.Date;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CronDto {
    private String cronExpression;
    private Date startDate;
    private Date endDate;
    private String timeZoneId;
}
