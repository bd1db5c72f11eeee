/*
 * Describes the columns of RouteTimeConstsEntity as typed Querydsl paths so queries can filter and
 * sort on them with type checks. The static routeTimeConstsEntity instance is the usual query
 * root. Each field is a child path built from that root's metadata. The key and audit paths come
 * from the QBaseEntity held in _super, so they resolve against the same alias.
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
 * QRouteTimeConstsEntity is a Querydsl query type for RouteTimeConstsEntity
 */
public class QRouteTimeConstsEntity extends EntityPathBase<RouteTimeConstsEntity> {

    private static final long serialVersionUID = 937294870L;

    public static final QRouteTimeConstsEntity routeTimeConstsEntity = new QRouteTimeConstsEntity("routeTimeConstsEntity");

    /**
     * Must be initialised before the inherited fields below, which copy its paths. Java runs field
     * initialisers top to bottom, so moving it lower would leave those fields null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath calendarWorkYn = createBoolean("calendarWorkYn");

    /**
     * Typed as LocalDateTime, so comparisons such as before or between take LocalDateTime
     * operands.
     */
    public final DateTimePath<java.time.LocalDateTime> constsTm = createDateTime("constsTm", java.time.LocalDateTime.class);

    public final StringPath constsTmTpCd = createString("constsTmTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QRouteTimeConstsEntity(String variable) {
        super(RouteTimeConstsEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QRouteTimeConstsEntity(Path<? extends RouteTimeConstsEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRouteTimeConstsEntity(PathMetadata metadata) {
        super(RouteTimeConstsEntity.class, metadata);
    }

}
