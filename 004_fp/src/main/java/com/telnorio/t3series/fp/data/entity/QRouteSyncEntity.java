/*
 * Provides Querydsl paths for RouteSyncEntity: the QBaseEntity fields plus four string paths
 * created here, all rooted at one variable. Two instances with different variables let one query
 * refer to the entity twice. For example, such a query can match one row's nextRouteCd to another
 * row's prevRouteCd.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRouteSyncEntity is a Querydsl query type for RouteSyncEntity
 */
public class QRouteSyncEntity extends EntityPathBase<RouteSyncEntity> {

    private static final long serialVersionUID = -1411982828L;

    public static final QRouteSyncEntity routeSyncEntity = new QRouteSyncEntity("routeSyncEntity");

    /**
     * Placed before the inherited fields, which read from it during initialization. Reordering
     * would make those fields null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath nextInventoryCd = createString("nextInventoryCd");

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevInventoryCd = createString("prevInventoryCd");

    public final StringPath prevRouteCd = createString("prevRouteCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable becomes the alias, so new QRouteSyncEntity("a") and new QRouteSyncEntity("b")
     * give the distinct aliases a and b.
     */
    public QRouteSyncEntity(String variable) {
        super(RouteSyncEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QRouteSyncEntity(Path<? extends RouteSyncEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRouteSyncEntity(PathMetadata metadata) {
        super(RouteSyncEntity.class, metadata);
    }

}
