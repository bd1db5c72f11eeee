/*
 * Maps one row of TB_CM_JOB_HISTORY, one per scheduler job run. It records the Quartz fire
 * instance id, the job's name, group, code and module, a status, the run time in raw and text
 * form, a message and zoned start and end times.
 */
package com.telnorio.t3series.quartz.entity;

import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * One run of a scheduler job, keyed by the Quartz fire instance id.
 */
@Entity
@Table(name = "TB_CM_JOB_HISTORY")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JobHistory {

    /**
     * The generated 32-character hex primary key, separate from the fire instance id.
     */
    @Id
    @GeneratedValue(generator = "generator-uuid")
    @GenericGenerator(name = "generator-uuid", strategy = "uuid")
    @Column(name = "ID")
    private String id;

    /**
     * Quartz's fire instance id for the run. The class comment names this as the row's key, while
     * ID stays the primary key.
     */
    @Column(name = "FIRE_INSTANCE_ID")
    private String fireInstanceId;

    @Column(name = "NAME")
    private String name;

    @Column(name = "GROUP_NAME")
    private String groupName;

    @Column(name = "JOB_CODE")
    private String jobCode;

    @Column(name = "MODULE_CD")
    private String moduleCd;

    @Column(name = "DESCRIPTION")
    private String description;

    @Column(name = "STATUS")
    private String status;

    /** run time in milliseconds */
    @Column(name = "RUN_TIME")
    private Long runTime;

    /**
     * Text form of runTime stored in its own column, so changing one does not change the other.
     */
    @Column(name = "RUN_TIME_FORMAT")
    private String runTimeFormat;

    @Column(name = "MSG")
    private String msg;

    /**
     * Zoned instants. JobHistoryDto also shows them as local times in the configured Quartz zone.
     */
    @Column(name = "START_DTTM")
    private ZonedDateTime startDttm;

    @Column(name = "END_DTTM")
    private ZonedDateTime endDttm;
}
