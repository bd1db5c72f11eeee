package com.telnorio.t3series.quartz.dto;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;

import lombok.Data;

/**
 * One job run; the local times are the start and end shown in the configured Quartz time zone.
 */
@Data
public class JobHistoryDto {
    private String id;
    private String groupName;
    private String name;
    private String jobCode;
    private String jobLangValue;
    private String msg;
    private String status;
    private ZonedDateTime startDttm;
    private ZonedDateTime endDttm;
    private String runTimeFormat;
    private LocalDateTime localStartDttm;
    private LocalDateTime localEndDttm;
}
