/*
 * Provides typed Querydsl paths for WipRelationEntity, whose own properties are the two Long ids
 * prevWipId and nextWipId. Its audit, id and scope paths come from a QBaseEntity parented on this
 * object. Queries use the static alias or one built by a constructor.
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
 * QWipRelationEntity is a Querydsl query type for WipRelationEntity
 */
public class QWipRelationEntity extends EntityPathBase<WipRelationEntity> {

    private static final long serialVersionUID = 1408266698L;

    public static final QWipRelationEntity wipRelationEntity = new QWipRelationEntity("wipRelationEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * Both id paths are Long, so they can be matched against other Long wipId paths, e.g.
     * nextWipId.eq(w.wipId) with a QWipEntity alias w.
     */
    public final NumberPath<Long> nextWipId = createNumber("nextWipId", Long.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> prevWipId = createNumber("prevWipId", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QWipRelationEntity(String variable) {
        // Walking a chain needs one instance per step, e.g. new QWipRelationEntity("r1") and new
        // QWipRelationEntity("r2") joined on r1.nextWipId equal to r2.prevWipId.
        super(WipRelationEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWipRelationEntity(Path<? extends WipRelationEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWipRelationEntity(PathMetadata metadata) {
        super(WipRelationEntity.class, metadata);
    }

}
