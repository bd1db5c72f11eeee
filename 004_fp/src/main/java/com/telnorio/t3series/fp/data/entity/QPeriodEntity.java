/*
 * Maps PeriodEntity properties to Querydsl paths, so queries can select periods by code or cycle
 * type and by their startTs and endTs bounds. The static periodEntity instance is the default
 * root. The three constructors build other roots from an alias, an existing path or raw metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPeriodEntity is a Querydsl query type for PeriodEntity
 */
public class QPeriodEntity extends EntityPathBase<PeriodEntity> {

    private static final long serialVersionUID = -1330300009L;

    public static final QPeriodEntity periodEntity = new QPeriodEntity("periodEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath cycleTpCd = createString("cycleTpCd");

    public final StringPath descTxt = createString("descTxt");

    /**
     * Date-time paths support before, after and between, so a query can find periods whose endTs
     * falls after a given moment.
     */
    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Builds a fresh root whose alias is the given variable, for example new QPeriodEntity("p2")
     * for a second reference in one query.
     */
    public QPeriodEntity(String variable) {
        super(PeriodEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPeriodEntity(Path<? extends PeriodEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPeriodEntity(PathMetadata metadata) {
        super(PeriodEntity.class, metadata);
    }

}
