/*
 * Supplies typed Querydsl paths for querying BodCalendarEntity, with a shared static instance that
 * carries the default alias. The key and audit columns come from the base query type through
 * _super and are mirrored as same-named fields. bodCd and periodCd are created directly on this
 * class.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBodCalendarEntity extends EntityPathBase<BodCalendarEntity> {

    private static final long serialVersionUID = -1394279515L;

    /**
     * Default root path with the variable name bodCalendarEntity. A query that joins this entity
     * to itself needs a second instance built with another variable name.
     */
    public static final QBodCalendarEntity bodCalendarEntity = new QBodCalendarEntity("bodCalendarEntity");

    /**
     * Must stay declared above the inherited fields. Java runs field initializers in textual
     * order, and those fields read _super's paths.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath bodCd = createString("bodCd");

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QBodCalendarEntity(String variable) {
        super(BodCalendarEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBodCalendarEntity(Path<? extends BodCalendarEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBodCalendarEntity(PathMetadata metadata) {
        super(BodCalendarEntity.class, metadata);
    }

}
