/*
 * Lets Querydsl queries address ResourceCalendarEntity through typed paths. Base-entity fields
 * come through QBaseEntity, and the entity's own text and timestamp fields are created here. The
 * DateTimePath fields support range tests such as before, after and between on LocalDateTime
 * values. The static instance serves most queries, and the constructors build aliases or paths
 * nested under another path.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QResourceCalendarEntity is a Querydsl query type for ResourceCalendarEntity
 */
public class QResourceCalendarEntity extends EntityPathBase<ResourceCalendarEntity> {

    private static final long serialVersionUID = 1719497538L;

    public static final QResourceCalendarEntity resourceCalendarEntity = new QResourceCalendarEntity("resourceCalendarEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QResourceCalendarEntity(String variable) {
        super(ResourceCalendarEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies the type and metadata from an existing path. The result may therefore carry a
     * subclass type and the other path's alias.
     */
    public QResourceCalendarEntity(Path<? extends ResourceCalendarEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Used when this type sits beneath another path, where the metadata already names the parent
     * and the property.
     */
    public QResourceCalendarEntity(PathMetadata metadata) {
        super(ResourceCalendarEntity.class, metadata);
    }

}
