/*
 * Querydsl query type for RouteEntity, mixing string code paths, boolean flag paths, a Long count
 * path and Double lot-size paths with the base-entity paths shared from _super. Each path is bound
 * to this instance's metadata. Using the static routeEntity and a new QRouteEntity("r2") in one
 * query therefore refers to two separate aliases.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRouteEntity is a Querydsl query type for RouteEntity
 */
public class QRouteEntity extends EntityPathBase<RouteEntity> {

    private static final long serialVersionUID = 662474708L;

    public static final QRouteEntity routeEntity = new QRouteEntity("routeEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath batchRouteYn = createBoolean("batchRouteYn");

    /**
     * Long count path, so aggregates such as sum on it yield Long-typed expressions.
     */
    public final NumberPath<Long> candidatePeriodCnt = createNumber("candidatePeriodCnt", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath divideTpCd = createString("divideTpCd");

    //inherited
    public final StringPath id = _super.id;

    public final BooleanPath lazyJcTimeYn = createBoolean("lazyJcTimeYn");

    /**
     * The lot-size paths are Double, unlike the Long count, so comparisons such as
     * lotSizeMin.loe(lotSizeMax) use floating-point values.
     */
    public final NumberPath<Double> lotSizeMax = createNumber("lotSizeMax", Double.class);

    public final NumberPath<Double> lotSizeMin = createNumber("lotSizeMin", Double.class);

    public final NumberPath<Double> lotSizeMultiplr = createNumber("lotSizeMultiplr", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    /**
     * No association path is declared here, so a query relating routes to route groups must
     * compare this string with QRouteGrpEntity.routeGrpCd.
     */
    public final StringPath routeGrpCd = createString("routeGrpCd");

    public final StringPath routeNm = createString("routeNm");

    public final StringPath stageCd = createString("stageCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QRouteEntity(String variable) {
        super(RouteEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QRouteEntity(Path<? extends RouteEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRouteEntity(PathMetadata metadata) {
        super(RouteEntity.class, metadata);
    }

}
