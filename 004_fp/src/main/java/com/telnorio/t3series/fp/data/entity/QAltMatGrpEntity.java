/*
 * Maps AltMatGrpEntity columns to Querydsl paths for typed queries. Its own group, inventory and
 * route codes sit beside a Long priority and a Double rate. The audit and scope paths come from a
 * QBaseEntity bound to this object's root, so all paths share one alias.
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
 * QAltMatGrpEntity is a Querydsl query type for AltMatGrpEntity
 */
public class QAltMatGrpEntity extends EntityPathBase<AltMatGrpEntity> {

    private static final long serialVersionUID = 2113324089L;

    public static final QAltMatGrpEntity altMatGrpEntity = new QAltMatGrpEntity("altMatGrpEntity");

    /**
     * Must precede the inherited field copies; field initializers run in order, and a null _super
     * at that point throws during construction.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inputInventoryGrpCd = createString("inputInventoryGrpCd");

    /**
     * Long path usable for ranking, for example orderBy(inputPriority.asc()).
     */
    public final NumberPath<Long> inputPriority = createNumber("inputPriority", Long.class);

    /**
     * Double path; comparisons such as inputRate.gt(0.0) take Double arguments.
     */
    public final NumberPath<Double> inputRate = createNumber("inputRate", Double.class);

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath matInventoryGrpCd = createString("matInventoryGrpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable string becomes the query alias, which lets two instances be joined without
     * their columns colliding.
     */
    public QAltMatGrpEntity(String variable) {
        super(AltMatGrpEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QAltMatGrpEntity(Path<? extends AltMatGrpEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QAltMatGrpEntity(PathMetadata metadata) {
        super(AltMatGrpEntity.class, metadata);
    }

}
