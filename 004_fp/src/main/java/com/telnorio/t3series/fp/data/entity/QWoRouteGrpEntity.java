/*
 * Querydsl query type for WoRouteGrpEntity. It exposes typed paths for the entity's own columns
 * (woCd, routeCd, grpPriority) and for the BaseEntity columns reached through _super, so queries
 * can build predicates and orderings without string property names. The static instance is the
 * default alias, and the constructors create other aliases or wrap existing paths.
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
 * QWoRouteGrpEntity is a Querydsl query type for WoRouteGrpEntity
 */
public class QWoRouteGrpEntity extends EntityPathBase<WoRouteGrpEntity> {

    private static final long serialVersionUID = 1610537706L;

    /**
     * Shared default alias named woRouteGrpEntity. A query that needs the entity twice, such as a
     * self-join, must build a second alias through the String constructor.
     */
    public static final QWoRouteGrpEntity woRouteGrpEntity = new QWoRouteGrpEntity("woRouteGrpEntity");

    /**
     * Must stay above the inherited fields. Java runs field initializers top to bottom, and those
     * fields read _super, so moving it lower would leave it null when they run.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * A Long path, so queries can order groups with grpPriority.asc() or compare priorities with
     * numeric operators.
     */
    public final NumberPath<Long> grpPriority = createNumber("grpPriority", Long.class);

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoRouteGrpEntity(String variable) {
        super(WoRouteGrpEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoRouteGrpEntity(Path<? extends WoRouteGrpEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoRouteGrpEntity(PathMetadata metadata) {
        super(WoRouteGrpEntity.class, metadata);
    }

}
