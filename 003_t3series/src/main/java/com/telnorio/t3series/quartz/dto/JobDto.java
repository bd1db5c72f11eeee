/*
 * Carries one scheduler job to clients: the stored Job columns together with Quartz values such as
 * previous and next fire times, status and trigger state.
 */
package com.telnorio.t3series.quartz.dto;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A stored job joined with its Quartz state. key is jobName + "_" + jobGroup.
 */
@Data
public class JobDto {
    private String id;
    private String jobGroup;
    private String jobName;
    /**
     * This is not a Job column. It is built as jobName + "_" + jobGroup, so "sync" in group
     * "DEFAULT" gives "sync_DEFAULT".
     */
    private String key;
    private String jobClass;
    private String jobCode;
    private String jobData;
    private String timeZoneId;
    private String attr;
    private String cron;
    private String moduleCd;
    private String descrip;
    private Boolean useYn;
    private Boolean btnActive;
    private LocalDateTime startDate;
    private LocalDateTime endDate;
    private LocalDateTime prevFireAt;
    private LocalDateTime nextFireAt;
    private String status;
    private String triggerState;
    private String userName;
    private String createBy;
    private LocalDateTime createDttm;
    private String modifyBy;
    private LocalDateTime modifyDttm;
}
