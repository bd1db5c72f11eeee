/*
 * Querydsl path model for ActivityRelationEntity. It gives typed paths for the version code, the
 * two activity ids and the used quantity. It also exposes the BaseEntity columns, which it reaches
 * through _super.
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
 * QActivityRelationEntity is a Querydsl query type for ActivityRelationEntity
 */
public class QActivityRelationEntity extends EntityPathBase<ActivityRelationEntity> {

    /**
     * Present because EntityPathBase is serializable; it has no effect on queries.
     */
    private static final long serialVersionUID = -558174042L;

    /**
     * Default alias; joining activityRelationEntity to itself needs a second instance with its own
     * variable name.
     */
    public static final QActivityRelationEntity activityRelationEntity = new QActivityRelationEntity("activityRelationEntity");

    /**
     * Child of this path, so the id, planScope and audit paths resolve against this alias.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * nextActivityId and prevActivityId are NumberPath<Long>, so in a join they can be compared
     * with eq to QActivityEntity's activityId, which has the same type.
     */
    public final NumberPath<Long> nextActivityId = createNumber("nextActivityId", Long.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> prevActivityId = createNumber("prevActivityId", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Double> usedQty = createNumber("usedQty", Double.class);

    public final StringPath versionCd = createString("versionCd");

    /**
     * Root path under the given alias.
     */
    public QActivityRelationEntity(String variable) {
        super(ActivityRelationEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses another path's type and metadata.
     */
    public QActivityRelationEntity(Path<? extends ActivityRelationEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Builds from ready metadata with ActivityRelationEntity as the type.
     */
    public QActivityRelationEntity(PathMetadata metadata) {
        super(ActivityRelationEntity.class, metadata);
    }

}
