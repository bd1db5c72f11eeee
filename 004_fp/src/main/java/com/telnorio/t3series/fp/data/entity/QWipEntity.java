/*
 * Exposes WipEntity's properties as typed Querydsl paths, so queries can filter and sort by field.
 * Times are DateTimePaths, quantities are Double paths, wipId is a Long path and toStockYn is a
 * BooleanPath, each created from its property name. The audit, id and scope paths come from a
 * QBaseEntity parented on this object. All paths share the alias given at construction, and the
 * static instance provides the default one.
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
 * QWipEntity is a Querydsl query type for WipEntity
 */
public class QWipEntity extends EntityPathBase<WipEntity> {

    private static final long serialVersionUID = 399438766L;

    public static final QWipEntity wipEntity = new QWipEntity("wipEntity");

    /**
     * Must come before the inherited fields, which copy its paths during initialization.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    public final StringPath grade = createString("grade");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath projectionInventoryCd = createString("projectionInventoryCd");

    public final StringPath projectionWoCd = createString("projectionWoCd");

    public final DateTimePath<java.time.LocalDateTime> projectionWoDueDate = createDateTime("projectionWoDueDate", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> releaseTs = createDateTime("releaseTs", java.time.LocalDateTime.class);

    /**
     * remainQty and wipQty are separate Double paths and can be compared to each other, e.g.
     * remainQty.lt(wipQty).
     */
    public final NumberPath<Double> remainQty = createNumber("remainQty", Double.class);

    public final StringPath routeCd = createString("routeCd");

    /**
     * startTs and endTs allow range filters such as startTs.goe(from).and(endTs.lt(to)).
     */
    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    /**
     * A BooleanPath, so filters read as toStockYn.isTrue() instead of comparing to a literal.
     */
    public final BooleanPath toStockYn = createBoolean("toStockYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Long> wipId = createNumber("wipId", Long.class);

    public final NumberPath<Double> wipQty = createNumber("wipQty", Double.class);

    public final StringPath woCd = createString("woCd");

    public QWipEntity(String variable) {
        // Example: new QWipEntity("w") renders routeCd as w.routeCd.
        super(WipEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWipEntity(Path<? extends WipEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWipEntity(PathMetadata metadata) {
        super(WipEntity.class, metadata);
    }

}
