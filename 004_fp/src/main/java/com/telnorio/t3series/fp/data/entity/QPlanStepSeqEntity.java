/*
 * Querydsl query type for PlanStepSeqEntity, with string paths for step code, description and
 * execution fields, a Long path for the sequence, and base-entity paths reused from _super. Every
 * field is final and assigned once during construction, so an instance is a fixed description of
 * one alias.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPlanStepSeqEntity is a Querydsl query type for PlanStepSeqEntity
 */
public class QPlanStepSeqEntity extends EntityPathBase<PlanStepSeqEntity> {

    private static final long serialVersionUID = 97691989L;

    public static final QPlanStepSeqEntity planStepSeqEntity = new QPlanStepSeqEntity("planStepSeqEntity");

    /**
     * Declared before the six inherited fields that copy its paths; moving it below them would
     * reference it before it is initialized.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath execTarget = createString("execTarget");

    public final StringPath execTpCd = createString("execTpCd");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath stepCd = createString("stepCd");

    /**
     * Long-typed, so ordering by stepSeq.asc() sorts numerically rather than as text.
     */
    public final NumberPath<Long> stepSeq = createNumber("stepSeq", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Builds the root metadata from the variable name alone; the entity class is fixed to
     * PlanStepSeqEntity.
     */
    public QPlanStepSeqEntity(String variable) {
        super(PlanStepSeqEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPlanStepSeqEntity(Path<? extends PlanStepSeqEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlanStepSeqEntity(PathMetadata metadata) {
        super(PlanStepSeqEntity.class, metadata);
    }

}
