/*
 * Exposes the properties of SimulOptionEntity as Querydsl paths for building type-checked queries.
 * Queries normally start from the shared simulOptionEntity root. Its own string paths are created
 * against that root, while id, planScope and the audit paths are taken from a QBaseEntity built on
 * the same instance.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QSimulOptionEntity is a Querydsl query type for SimulOptionEntity
 */
public class QSimulOptionEntity extends EntityPathBase<SimulOptionEntity> {

    private static final long serialVersionUID = 1155872467L;

    /**
     * Shared root aliased as simulOptionEntity. Create a second instance with another variable
     * name when the same entity appears twice in one query, such as in a self-join.
     */
    public static final QSimulOptionEntity simulOptionEntity = new QSimulOptionEntity("simulOptionEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath categoryCd = createString("categoryCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath optnVal = createString("optnVal");

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    /**
     * Builds a root path whose alias is the given variable name.
     */
    public QSimulOptionEntity(String variable) {
        super(SimulOptionEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QSimulOptionEntity(Path<? extends SimulOptionEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSimulOptionEntity(PathMetadata metadata) {
        super(SimulOptionEntity.class, metadata);
    }

}
