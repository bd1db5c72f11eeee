/*
 * Gives CorporationEntity typed Querydsl paths for its code, name and description. The audit and
 * scope paths come through a QBaseEntity bound to the same root. Every query using the static
 * instance refers to the alias corporationEntity, so a second reference needs its own instance.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCorporationEntity is a Querydsl query type for CorporationEntity
 */
public class QCorporationEntity extends EntityPathBase<CorporationEntity> {

    private static final long serialVersionUID = -4940717L;

    /**
     * Default instance; all queries that use it share the alias corporationEntity.
     */
    public static final QCorporationEntity corporationEntity = new QCorporationEntity("corporationEntity");

    /**
     * Placed before the inherited copies because initializers run in order; a later position would
     * leave it null when they read it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath corporationCd = createString("corporationCd");

    public final StringPath corporationNm = createString("corporationNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Creates a fresh root alias from the variable name.
     */
    public QCorporationEntity(String variable) {
        super(CorporationEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Adopts the given path's metadata, so the same alias is reused.
     */
    public QCorporationEntity(Path<? extends CorporationEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Keeps the supplied metadata and fixes the type to CorporationEntity.
     */
    public QCorporationEntity(PathMetadata metadata) {
        super(CorporationEntity.class, metadata);
    }

}
