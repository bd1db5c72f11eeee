/*
 * Maps one row of TB_CM_JOB: the job's name, group, module, description, code, cron text, zone,
 * JSON data and attributes, active window, use flag and audit columns. Lombok's builder needs the
 * all-args constructor, and JPA needs the no-args one. Unlike the common entities, Job declares
 * its own id and audit columns.
 */
package com.telnorio.t3series.quartz.entity;

import com.telnorio.t3series.util.converter.BooleanToYNConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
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
 * A scheduler job registered through /scheduler-mgmt, one row per job name and group. jobData and
 * attr hold JSON text.
 */
@Entity
@Table(name = "TB_CM_JOB")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Job {

    /**
     * On persist, Hibernate's "uuid" strategy fills this with a 32-character hex string. A Job
     * built with the builder has a null id until it is saved.
     */
    @Id
    @GeneratedValue(generator = "generator-uuid")
    @GenericGenerator(name = "generator-uuid", strategy = "uuid")
    @Column(name = "ID")
    private String id;

    @Column(name = "JOB_GROUP")
    private String jobGroup;

    @Column(name = "JOB_NAME")
    private String jobName;

    @Column(name = "MODULE_CD")
    private String moduleCd;

    @Column(name = "DESCRIP")
    private String descrip;

    /** common code (comnCd) whose attr01Val names the job class */
    @Column(name = "JOB_CODE")
    private String jobCode;

    /**
     * Cron expression kept as text, and this entity does not parse it.
     */
    @Column(name = "CRON")
    private String cron;

    @Column(name = "TIME_ZONE_ID")
    private String timeZoneId;

    /**
     * Per the class comment, this holds JSON text, stored and returned exactly as given.
     */
    @Column(name = "JOB_DATA")
    private String jobData;

    @Column(name = "ATTR")
    private String attr;

    /**
     * LocalDateTime carries no zone. The zone is the separate TIME_ZONE_ID column.
     */
    @Column(name = "START_DATE")
    private LocalDateTime startDate;

    @Column(name = "END_DATE")
    private LocalDateTime endDate;

    /**
     * Stored as "Y" or "N" through BooleanToYNConverter, and a null value stays NULL in the
     * column.
     */
    @Convert(converter = BooleanToYNConverter.class)
    @Column(name = "USE_YN")
    private Boolean useYn;

    /**
     * The audit columns hold whatever the caller sets, since no code in this entity fills them.
     */
    @Column(name = "CREATE_BY")
    private String createBy;

    @Column(name = "CREATE_DTTM")
    private LocalDateTime createDttm;

    @Column(name = "MODIFY_BY")
    private String modifyBy;

    @Column(name = "MODIFY_DTTM")
    private LocalDateTime modifyDttm;
}
