/*
 * Supplies Querydsl paths for PlanPolicyDtlEntity, pairing the policyCd and categoryCd keys with
 * the itemSeq and itemVal columns so that detail rows can be filtered and ordered per policy. The
 * base audit and scope paths are copied from _super during construction, so both names point at
 * one object.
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
 * QPlanPolicyDtlEntity is a Querydsl query type for PlanPolicyDtlEntity
 */
public class QPlanPolicyDtlEntity extends EntityPathBase<PlanPolicyDtlEntity> {

    private static final long serialVersionUID = -31030415L;

    public static final QPlanPolicyDtlEntity planPolicyDtlEntity = new QPlanPolicyDtlEntity("planPolicyDtlEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath categoryCd = createString("categoryCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * Long-typed path, so orderBy(itemSeq.asc()) sorts numerically rather than as text.
     */
    public final NumberPath<Long> itemSeq = createNumber("itemSeq", Long.class);

    public final StringPath itemVal = createString("itemVal");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath policyCd = createString("policyCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QPlanPolicyDtlEntity(String variable) {
        super(PlanPolicyDtlEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPlanPolicyDtlEntity(Path<? extends PlanPolicyDtlEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Accepts metadata built elsewhere, such as PathMetadataFactory.forProperty(parent, "name"),
     * to place these paths under a parent path instead of a top-level alias.
     */
    public QPlanPolicyDtlEntity(PathMetadata metadata) {
        super(PlanPolicyDtlEntity.class, metadata);
    }

}
