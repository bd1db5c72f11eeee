/*
 * Provides the Querydsl path type for Job, with one typed path for each column of TB_CM_JOB, for
 * type-checked scheduler job queries. Job declares its id and audit columns itself, so there is no
 * _super here and every path, id included, is created directly on this root.
 */
package com.telnorio.t3series.quartz.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QJob is a Querydsl query type for Job
 */
@SuppressWarnings("all")
public class QJob extends EntityPathBase<Job> {

    private static final long serialVersionUID = 1162938932L;

    /**
     * Default root with the variable "job".
     */
    public static final QJob job = new QJob("job");

    public final StringPath attr = createString("attr");

    public final StringPath createBy = createString("createBy");

    public final DateTimePath<java.time.LocalDateTime> createDttm = createDateTime("createDttm", java.time.LocalDateTime.class);

    public final StringPath cron = createString("cron");

    public final StringPath descrip = createString("descrip");

    /**
     * DateTimePath supports before, after and between comparisons. For example, startDate.loe(now)
     * together with endDate.goe(now) selects jobs whose window contains now.
     */
    public final DateTimePath<java.time.LocalDateTime> endDate = createDateTime("endDate", java.time.LocalDateTime.class);

    public final StringPath id = createString("id");

    public final StringPath jobCode = createString("jobCode");

    public final StringPath jobData = createString("jobData");

    /**
     * jobGroup and jobName together identify a job, so a lookup by key compares both paths.
     */
    public final StringPath jobGroup = createString("jobGroup");

    public final StringPath jobName = createString("jobName");

    public final StringPath modifyBy = createString("modifyBy");

    public final DateTimePath<java.time.LocalDateTime> modifyDttm = createDateTime("modifyDttm", java.time.LocalDateTime.class);

    public final StringPath moduleCd = createString("moduleCd");

    public final DateTimePath<java.time.LocalDateTime> startDate = createDateTime("startDate", java.time.LocalDateTime.class);

    public final StringPath timeZoneId = createString("timeZoneId");

    /**
     * useYn.isTrue() compares with Boolean true, which the entity's converter stores as "Y".
     */
    public final BooleanPath useYn = createBoolean("useYn");

    /**
     * The three constructors create a new root variable, wrap an existing path or take given
     * metadata.
     */
    public QJob(String variable) {
        super(Job.class, PathMetadataFactory.forVariable(variable));
    }

    public QJob(Path<? extends Job> path) {
        super(path.getType(), path.getMetadata());
    }

    public QJob(PathMetadata metadata) {
        super(Job.class, metadata);
    }

}
