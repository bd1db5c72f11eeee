/*
 * Exposes each persistent property of BorTimeConstraintEntity as a typed Querydsl path, so queries
 * can filter on it, sort by it and select it without writing column names as strings. A shared
 * static instance serves as the default alias, and the constructors build further aliases. Every
 * field turns one property name into a path under the alias this instance holds. The audit and key
 * properties are copied from _super rather than created here.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QBorTimeConstraintEntity is a Querydsl query type for BorTimeConstraintEntity
 */
public class QBorTimeConstraintEntity extends EntityPathBase<BorTimeConstraintEntity> {

    /**
     * EntityPathBase is Serializable, and a fixed UID keeps the stream identity from shifting when
     * the field list changes.
     */
    private static final long serialVersionUID = -1978699265L;

    /**
     * Default alias reused by every caller, and its variable name shows up in rendered expressions
     * as borTimeConstraintEntity.routeCd. A query that joins this entity to itself needs a second
     * instance with its own name.
     */
    public static final QBorTimeConstraintEntity borTimeConstraintEntity = new QBorTimeConstraintEntity("borTimeConstraintEntity");

    /**
     * Must stay above the fields marked inherited, because Java runs field initializers in textual
     * order and those fields read from _super; below them they would copy null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath calendarWorkYn = createBoolean("calendarWorkYn");

    /**
     * Typed to LocalDateTime, so before, after and between take LocalDateTime arguments.
     */
    public final DateTimePath<java.time.LocalDateTime> constraintTm = createDateTime("constraintTm", java.time.LocalDateTime.class);

    public final StringPath constraintTmTpCd = createString("constraintTmTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QBorTimeConstraintEntity(String variable) {
        super(BorTimeConstraintEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBorTimeConstraintEntity(Path<? extends BorTimeConstraintEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBorTimeConstraintEntity(PathMetadata metadata) {
        super(BorTimeConstraintEntity.class, metadata);
    }

}
