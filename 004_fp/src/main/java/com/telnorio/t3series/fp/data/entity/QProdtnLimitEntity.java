/*
 * Gives Querydsl a typed path for each persistent property of ProdtnLimitEntity, so queries are
 * built and checked in Java rather than written as query strings. Key and audit paths are taken
 * from the shared QBaseEntity, and the others are created here by property name under one root
 * variable. Use the static instance for ordinary queries, or a constructor for a second alias or a
 * nested path.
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
 * QProdtnLimitEntity is a Querydsl query type for ProdtnLimitEntity
 */
public class QProdtnLimitEntity extends EntityPathBase<ProdtnLimitEntity> {

    private static final long serialVersionUID = 125773818L;

    public static final QProdtnLimitEntity prodtnLimitEntity = new QProdtnLimitEntity("prodtnLimitEntity");

    /**
     * Must stay above the inherited fields because field initializers run top to bottom. If it
     * moved lower, those fields would read a null _super during construction.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath limitTpCd = createString("limitTpCd");

    /**
     * Typed as Double, so expressions such as limitVal.gt(0.0) or limitVal.sum() take and yield
     * Double values.
     */
    public final NumberPath<Double> limitVal = createNumber("limitVal", Double.class);

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath prodtnLimitCd = createString("prodtnLimitCd");

    public final StringPath resourceCd = createString("resourceCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QProdtnLimitEntity(String variable) {
        super(ProdtnLimitEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QProdtnLimitEntity(Path<? extends ProdtnLimitEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QProdtnLimitEntity(PathMetadata metadata) {
        super(ProdtnLimitEntity.class, metadata);
    }

}
