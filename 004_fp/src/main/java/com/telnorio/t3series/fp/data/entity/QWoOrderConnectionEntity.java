/*
 * Gives typed Querydsl paths over WoOrderConnectionEntity, which links a previous and a next
 * work-order code and carries an active flag next to the base columns shared via _super. Both
 * codes are plain string paths rather than entity references, so reaching another table from them
 * needs an explicit join condition matching the codes.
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
 * QWoOrderConnectionEntity is a Querydsl query type for WoOrderConnectionEntity
 */
public class QWoOrderConnectionEntity extends EntityPathBase<WoOrderConnectionEntity> {

    /**
     * Fixes the serialized form version of this path class, so instances serialized under a
     * different value fail to deserialize.
     */
    private static final long serialVersionUID = 1920779108L;

    public static final QWoOrderConnectionEntity woOrderConnectionEntity = new QWoOrderConnectionEntity("woOrderConnectionEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * activeYn is a BooleanPath, so activeYn.isTrue() restricts results to rows flagged active.
     */
    public final BooleanPath activeYn = createBoolean("activeYn");

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath nextWoCd = createString("nextWoCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevWoCd = createString("prevWoCd");

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public QWoOrderConnectionEntity(String variable) {
        super(WoOrderConnectionEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoOrderConnectionEntity(Path<? extends WoOrderConnectionEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoOrderConnectionEntity(PathMetadata metadata) {
        super(WoOrderConnectionEntity.class, metadata);
    }

}
