/*
 * Provides the Querydsl path type for JobHistory, with one typed path for each column of
 * TB_CM_JOB_HISTORY, for filtering and ordering job runs. JobHistory has no base class, so every
 * path, id included, is created directly on this root.
 */
package com.telnorio.t3series.quartz.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QJobHistory is a Querydsl query type for JobHistory
 */
@SuppressWarnings("all")
public class QJobHistory extends EntityPathBase<JobHistory> {

    private static final long serialVersionUID = -2061766718L;

    /**
     * Default root with the variable "jobHistory".
     */
    public static final QJobHistory jobHistory = new QJobHistory("jobHistory");

    public final StringPath description = createString("description");

    /**
     * ZonedDateTime paths. For example, startDttm.between(from, to) with ZonedDateTime bounds
     * selects runs that started in that range.
     */
    public final DateTimePath<java.time.ZonedDateTime> endDttm = createDateTime("endDttm", java.time.ZonedDateTime.class);

    /**
     * fireInstanceId.eq(value) finds the row recorded for one Quartz firing.
     */
    public final StringPath fireInstanceId = createString("fireInstanceId");

    public final StringPath groupName = createString("groupName");

    public final StringPath id = createString("id");

    public final StringPath jobCode = createString("jobCode");

    public final StringPath moduleCd = createString("moduleCd");

    public final StringPath msg = createString("msg");

    public final StringPath name = createString("name");

    /**
     * Long number path in milliseconds, so runTime.gt(60000L) finds runs longer than one minute.
     */
    public final NumberPath<Long> runTime = createNumber("runTime", Long.class);

    public final StringPath runTimeFormat = createString("runTimeFormat");

    public final DateTimePath<java.time.ZonedDateTime> startDttm = createDateTime("startDttm", java.time.ZonedDateTime.class);

    public final StringPath status = createString("status");

    /**
     * The three constructors create a new root variable, wrap an existing path or take given
     * metadata.
     */
    public QJobHistory(String variable) {
        super(JobHistory.class, PathMetadataFactory.forVariable(variable));
    }

    public QJobHistory(Path<? extends JobHistory> path) {
        super(path.getType(), path.getMetadata());
    }

    public QJobHistory(PathMetadata metadata) {
        super(JobHistory.class, metadata);
    }

}
