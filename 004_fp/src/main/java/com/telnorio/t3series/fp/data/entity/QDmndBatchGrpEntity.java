/*
 * Provides typed Querydsl paths for DmndBatchGrpEntity: three string properties of its own plus
 * the key, scope and audit paths shared with the QBaseEntity in _super. Each path is fixed when
 * the instance is built. Queries use the static instance or an aliased copy from a constructor.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * com.telnorio.t3series.fp.data.entity.QDmndBatchGrpEntity is a Querydsl query type for DmndBatchGrpEntity
 */
public class QDmndBatchGrpEntity extends EntityPathBase<DmndBatchGrpEntity> {

    /**
     * Fixed so the JVM does not derive an identity from the class shape when a path is serialized.
     */
    private static final long serialVersionUID = 255211840L;

    /**
     * Shared root. Its variable name becomes the alias in the rendered query.
     */
    public static final QDmndBatchGrpEntity dmndBatchGrpEntity = new QDmndBatchGrpEntity("dmndBatchGrpEntity");

    /**
     * Placed before the inherited fields because initializers run in source order, and those
     * fields dereference it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath batchGrpCd = createString("batchGrpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Creates a root under a new alias, needed when one query uses the entity twice.
     */
    public QDmndBatchGrpEntity(String variable) {
        super(DmndBatchGrpEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndBatchGrpEntity(Path<? extends DmndBatchGrpEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndBatchGrpEntity(PathMetadata metadata) {
        super(DmndBatchGrpEntity.class, metadata);
    }

}
