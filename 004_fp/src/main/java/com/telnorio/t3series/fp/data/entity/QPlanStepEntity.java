/*
 * Lists Querydsl paths for PlanStepEntity: the stepCd and stepNm columns, plus the id, planScope
 * and audit paths borrowed from _super. The static planStepEntity root serves as the default
 * starting point for queries.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPlanStepEntity is a Querydsl query type for PlanStepEntity
 */
public class QPlanStepEntity extends EntityPathBase<PlanStepEntity> {

    private static final long serialVersionUID = -438794325L;

    public static final QPlanStepEntity planStepEntity = new QPlanStepEntity("planStepEntity");

    /**
     * Declared before the borrowed fields because they read from it during initialization; moving
     * it lower would make those reads see null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath stepCd = createString("stepCd");

    public final StringPath stepNm = createString("stepNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Creates a root under a new alias, which is needed whenever two references to this entity
     * appear in one query.
     */
    public QPlanStepEntity(String variable) {
        super(PlanStepEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPlanStepEntity(Path<? extends PlanStepEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlanStepEntity(PathMetadata metadata) {
        super(PlanStepEntity.class, metadata);
    }

}
