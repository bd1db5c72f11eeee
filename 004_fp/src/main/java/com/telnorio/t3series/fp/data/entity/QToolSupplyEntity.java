/*
 * Turns ToolSupplyEntity into typed Querydsl paths, so queries on it are built from fields instead
 * of strings. The audit and scope paths come from a QBaseEntity created with this object as its
 * parent. They therefore render under the same alias as supplyCnt, supplyTs and toolResourceCd.
 * The static instance is a ready default alias, and the constructors make others.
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
 * QToolSupplyEntity is a Querydsl query type for ToolSupplyEntity
 */
public class QToolSupplyEntity extends EntityPathBase<ToolSupplyEntity> {

    private static final long serialVersionUID = -1071944579L;

    public static final QToolSupplyEntity toolSupplyEntity = new QToolSupplyEntity("toolSupplyEntity");

    /**
     * Declared before the inherited fields because Java runs field initializers top to bottom;
     * moved below them, reading _super.createdAt would throw a NullPointerException.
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

    /**
     * The name string must match the entity property; as a Long path it supports comparisons such
     * as supplyCnt.goe(1L).
     */
    public final NumberPath<Long> supplyCnt = createNumber("supplyCnt", Long.class);

    public final DateTimePath<java.time.LocalDateTime> supplyTs = createDateTime("supplyTs", java.time.LocalDateTime.class);

    public final StringPath toolResourceCd = createString("toolResourceCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QToolSupplyEntity(String variable) {
        super(ToolSupplyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QToolSupplyEntity(Path<? extends ToolSupplyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QToolSupplyEntity(PathMetadata metadata) {
        super(ToolSupplyEntity.class, metadata);
    }

}
