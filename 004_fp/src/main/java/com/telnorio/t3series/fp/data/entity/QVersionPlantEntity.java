/*
 * Gives queries typed paths over VersionPlantEntity. plantCd and versionCd are created here by
 * property name, and the audit, id and scope paths are taken from a QBaseEntity parented on this
 * object, so all share one alias. The static instance or any of the three constructors supplies
 * that alias.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QVersionPlantEntity is a Querydsl query type for VersionPlantEntity
 */
public class QVersionPlantEntity extends EntityPathBase<VersionPlantEntity> {

    private static final long serialVersionUID = 1934234249L;

    public static final QVersionPlantEntity versionPlantEntity = new QVersionPlantEntity("versionPlantEntity");

    /**
     * Passing this makes the base-class paths hang off this entity's alias rather than one of
     * their own; it must precede the inherited fields below, which read from it.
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

    public final StringPath plantCd = createString("plantCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public QVersionPlantEntity(String variable) {
        super(VersionPlantEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QVersionPlantEntity(Path<? extends VersionPlantEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QVersionPlantEntity(PathMetadata metadata) {
        super(VersionPlantEntity.class, metadata);
    }

}
