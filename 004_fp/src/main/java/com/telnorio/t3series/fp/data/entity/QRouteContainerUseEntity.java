/*
 * Maps RouteContainerUseEntity's properties to Querydsl paths. The base-entity fields are shared
 * from QBaseEntity, and the string and Double fields are created here by property name. All paths
 * share the root variable set at construction, which names the entity in rendered queries. The
 * static instance serves most code, and the constructors make aliases or nested paths.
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
 * QRouteContainerUseEntity is a Querydsl query type for RouteContainerUseEntity
 */
public class QRouteContainerUseEntity extends EntityPathBase<RouteContainerUseEntity> {

    private static final long serialVersionUID = -1505107329L;

    /**
     * One instance is created when the class loads and is reused across queries.
     */
    public static final QRouteContainerUseEntity routeContainerUseEntity = new QRouteContainerUseEntity("routeContainerUseEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath containerCd = createString("containerCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevRouteCd = createString("prevRouteCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * A Double path that can be filtered together with useValTpCd, for example
     * where(useValTpCd.eq(x), useVal.gt(0.0)). The where clause joins its conditions with and.
     */
    public final NumberPath<Double> useVal = createNumber("useVal", Double.class);

    public final StringPath useValTpCd = createString("useValTpCd");

    public QRouteContainerUseEntity(String variable) {
        super(RouteContainerUseEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QRouteContainerUseEntity(Path<? extends RouteContainerUseEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRouteContainerUseEntity(PathMetadata metadata) {
        super(RouteContainerUseEntity.class, metadata);
    }

}
