/*
 * Querydsl query type for WoRoutePstEntity. It gives typed paths for woCd, routeCd and the pst and
 * pet date-time columns, plus the BaseEntity columns that are aliased through _super. Queries use
 * the static woRoutePstEntity instance or a new alias and compare the date-time paths with methods
 * such as before, after or between.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QWoRoutePstEntity is a Querydsl query type for WoRoutePstEntity
 */
public class QWoRoutePstEntity extends EntityPathBase<WoRoutePstEntity> {

    private static final long serialVersionUID = -773792810L;

    public static final QWoRoutePstEntity woRoutePstEntity = new QWoRoutePstEntity("woRoutePstEntity");

    /**
     * Declared before the fields that alias its paths. Field initializers run in textual order, so
     * placing it lower would give those fields a null _super and fail with a NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * pet and pst are created as children of this root, so each carries this alias in its metadata
     * and resolves to the property of the same row.
     */
    public final DateTimePath<java.time.LocalDateTime> pet = createDateTime("pet", java.time.LocalDateTime.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final DateTimePath<java.time.LocalDateTime> pst = createDateTime("pst", java.time.LocalDateTime.class);

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoRoutePstEntity(String variable) {
        super(WoRoutePstEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the type and metadata of an existing path, for example a join target, so every path
     * built here refers to that same alias.
     */
    public QWoRoutePstEntity(Path<? extends WoRoutePstEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoRoutePstEntity(PathMetadata metadata) {
        super(WoRoutePstEntity.class, metadata);
    }

}
