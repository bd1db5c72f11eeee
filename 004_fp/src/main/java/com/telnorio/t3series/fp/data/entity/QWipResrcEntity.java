/*
 * Exposes WipResrcEntity as typed Querydsl paths. resourceCd and wipId are created from property
 * names, and the audit, id and scope paths are taken from a QBaseEntity whose parent is this
 * object, so every path renders under one alias. The static instance is the default alias, and the
 * constructors supply others.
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
 * QWipResrcEntity is a Querydsl query type for WipResrcEntity
 */
public class QWipResrcEntity extends EntityPathBase<WipResrcEntity> {

    private static final long serialVersionUID = -1586961111L;

    public static final QWipResrcEntity wipResrcEntity = new QWipResrcEntity("wipResrcEntity");

    /**
     * Declared ahead of the inherited fields so it exists when they read from it.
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

    public final StringPath resourceCd = createString("resourceCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Long path, matching the Long wipId paths of the other Wip query types, so joins compare like
     * types.
     */
    public final NumberPath<Long> wipId = createNumber("wipId", Long.class);

    public QWipResrcEntity(String variable) {
        super(WipResrcEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWipResrcEntity(Path<? extends WipResrcEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWipResrcEntity(PathMetadata metadata) {
        super(WipResrcEntity.class, metadata);
    }

}
