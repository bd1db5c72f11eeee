/*
 * Describes OrderTypeEntity to Querydsl as a root path with one typed child path per persisted
 * property, so predicates such as orderTypeEntity.toStockYn.isTrue() are checked at compile time.
 * Its audit, id and scope fields are the very path objects held by the nested QBaseEntity, so a
 * predicate built through either reference renders the same column.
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
 * QOrderTypeEntity is a Querydsl query type for OrderTypeEntity
 */
public class QOrderTypeEntity extends EntityPathBase<OrderTypeEntity> {

    /**
     * Pinned because paths are serializable, so serialized forms stay readable after the class is
     * rebuilt.
     */
    private static final long serialVersionUID = -1221120456L;

    public static final QOrderTypeEntity orderTypeEntity = new QOrderTypeEntity("orderTypeEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Each string passed to createBoolean, createString and the like is the property name used
     * when the query is rendered, so it has to match the entity field exactly.
     */
    public final BooleanPath cancOnLateYn = createBoolean("cancOnLateYn");

    public final BooleanPath cancOnShtgYn = createBoolean("cancOnShtgYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final NumberPath<Double> orderEfficiency = createNumber("orderEfficiency", Double.class);

    public final DateTimePath<java.time.LocalDateTime> orderPst = createDateTime("orderPst", java.time.LocalDateTime.class);

    public final StringPath orderStrategyTpCd = createString("orderStrategyTpCd");

    public final StringPath orderTpCd = createString("orderTpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final BooleanPath toStockYn = createBoolean("toStockYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QOrderTypeEntity(String variable) {
        super(OrderTypeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QOrderTypeEntity(Path<? extends OrderTypeEntity> path) {
        // Uses the given path's own type rather than OrderTypeEntity.class, so a path typed as a
        // subclass keeps that subclass.
        super(path.getType(), path.getMetadata());
    }

    public QOrderTypeEntity(PathMetadata metadata) {
        super(OrderTypeEntity.class, metadata);
    }

}
