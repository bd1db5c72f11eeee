/*
 * Provides typed Querydsl paths over WoBomRoutingEntity. A Double bomRate, a Long priority and
 * several code strings are created here by property name. The audit, id and scope paths are taken
 * from a QBaseEntity parented on this object. The static instance serves as the default alias, and
 * the constructors make more.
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
 * QWoBomRoutingEntity is a Querydsl query type for WoBomRoutingEntity
 */
public class QWoBomRoutingEntity extends EntityPathBase<WoBomRoutingEntity> {

    private static final long serialVersionUID = 1339310516L;

    /**
     * Default alias; a second instance with another variable is needed to use the entity twice in
     * one query.
     */
    public static final QWoBomRoutingEntity woBomRoutingEntity = new QWoBomRoutingEntity("woBomRoutingEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Double path, so arithmetic on it stays in doubles, e.g. bomRate.multiply(2.0).
     */
    public final NumberPath<Double> bomRate = createNumber("bomRate", Double.class);

    public final StringPath bomTpCd = createString("bomTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inputTpCd = createString("inputTpCd");

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath operationTpCd = createString("operationTpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long path, so ordering by priority.asc() sorts numerically rather than as text.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoBomRoutingEntity(String variable) {
        // Example: new QWoBomRoutingEntity("b") renders inventoryCd as b.inventoryCd.
        super(WoBomRoutingEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoBomRoutingEntity(Path<? extends WoBomRoutingEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoBomRoutingEntity(PathMetadata metadata) {
        // Used when the path metadata is already at hand; the type is always WoBomRoutingEntity.
        super(WoBomRoutingEntity.class, metadata);
    }

}
