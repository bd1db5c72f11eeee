/*
 * Provides Querydsl paths for PlanStatusEntity, so queries can locate status rows by versionCd and
 * statusTpCd and read their startTs, endTs and statusLog. The constructors differ only in where
 * the root's metadata comes from. Every property path is created as a child of that root.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPlanStatusEntity is a Querydsl query type for PlanStatusEntity
 */
public class QPlanStatusEntity extends EntityPathBase<PlanStatusEntity> {

    private static final long serialVersionUID = -2071243439L;

    /**
     * Default root; its variable name is the alias written into rendered queries.
     */
    public static final QPlanStatusEntity planStatusEntity = new QPlanStatusEntity("planStatusEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * endTs.isNull() selects rows without an end time, since DateTimePath inherits null checks
     * from its base expression types.
     */
    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    /**
     * statusLog is a StringPath, so text tests such as contains or like apply to it.
     */
    public final StringPath statusLog = createString("statusLog");

    public final StringPath statusTpCd = createString("statusTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public QPlanStatusEntity(String variable) {
        super(PlanStatusEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPlanStatusEntity(Path<? extends PlanStatusEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlanStatusEntity(PathMetadata metadata) {
        super(PlanStatusEntity.class, metadata);
    }

}
