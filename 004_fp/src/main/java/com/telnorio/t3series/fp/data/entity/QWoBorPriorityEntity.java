/*
 * Maps WoBorPriorityEntity onto typed Querydsl paths: a Long priority plus period, route, resource
 * and work-order code strings, alongside the id, plan scope and audit paths taken from the
 * QBaseEntity path in _super. Queries combine these fields into predicates and orderings; the
 * class itself runs no query.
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
 * QWoBorPriorityEntity is a Querydsl query type for WoBorPriorityEntity
 */
public class QWoBorPriorityEntity extends EntityPathBase<WoBorPriorityEntity> {

    /**
     * Pins the serialized form version of this path class; a changed value makes instances
     * serialized under the old value fail to load.
     */
    private static final long serialVersionUID = -1624571423L;

    public static final QWoBorPriorityEntity woBorPriorityEntity = new QWoBorPriorityEntity("woBorPriorityEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoBorPriorityEntity(String variable) {
        super(WoBorPriorityEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Builds a typed view over an existing path by reusing its type and metadata, so the new
     * object renders with that path's alias and its fields address the same rows.
     */
    public QWoBorPriorityEntity(Path<? extends WoBorPriorityEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoBorPriorityEntity(PathMetadata metadata) {
        super(WoBorPriorityEntity.class, metadata);
    }

}
