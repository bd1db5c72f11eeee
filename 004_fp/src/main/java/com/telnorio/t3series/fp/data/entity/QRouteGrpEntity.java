/*
 * Querydsl query type for RouteGrpEntity, with string paths for group code, group name and
 * description and the base-entity paths taken from _super. It has no association paths, so
 * relations to other entities are written as comparisons of code paths.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRouteGrpEntity is a Querydsl query type for RouteGrpEntity
 */
public class QRouteGrpEntity extends EntityPathBase<RouteGrpEntity> {

    private static final long serialVersionUID = -820616297L;

    public static final QRouteGrpEntity routeGrpEntity = new QRouteGrpEntity("routeGrpEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Has the same name and type as QRouteEntity.routeGrpCd, so the two can be compared directly
     * in a join condition.
     */
    public final StringPath routeGrpCd = createString("routeGrpCd");

    public final StringPath routeGrpNm = createString("routeGrpNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Builds a root alias; the static routeGrpEntity instance is the one created with the name
     * routeGrpEntity.
     */
    public QRouteGrpEntity(String variable) {
        super(RouteGrpEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QRouteGrpEntity(Path<? extends RouteGrpEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRouteGrpEntity(PathMetadata metadata) {
        super(RouteGrpEntity.class, metadata);
    }

}
