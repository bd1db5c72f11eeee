/*
 * Offers typed Querydsl paths over CfmActivityEntity, covering its id number, time span, quantity
 * and codes, so queries compare each property with values of the matching Java type. Every
 * instance roots its paths at one alias. The shared audit and key paths come from _super. The
 * numeric activityId path can be matched against the same-named Long paths of related query types
 * in join conditions.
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
 * QCfmActivityEntity is a Querydsl query type for CfmActivityEntity
 */
public class QCfmActivityEntity extends EntityPathBase<CfmActivityEntity> {

    private static final long serialVersionUID = -1842159575L;

    public static final QCfmActivityEntity cfmActivityEntity = new QCfmActivityEntity("cfmActivityEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Typed Long, so it compares directly with other Long paths; the eq in a join such as
     * cfmActivityEntity.activityId.eq(cfmResrcEntity.activityId) type-checks.
     */
    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * Paired with startTs; an overlap test against a window [a, b) reads
     * startTs.lt(b).and(endTs.gt(a)).
     */
    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Double-valued, so sum(qty) in a grouped projection yields a Double result.
     */
    public final NumberPath<Double> qty = createNumber("qty", Double.class);

    public final StringPath routeCd = createString("routeCd");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    public final StringPath stockUsingTpCd = createString("stockUsingTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    /**
     * The variable string becomes the rendered alias; the static instance uses
     * "cfmActivityEntity".
     */
    public QCfmActivityEntity(String variable) {
        super(CfmActivityEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QCfmActivityEntity(Path<? extends CfmActivityEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCfmActivityEntity(PathMetadata metadata) {
        super(CfmActivityEntity.class, metadata);
    }

}
