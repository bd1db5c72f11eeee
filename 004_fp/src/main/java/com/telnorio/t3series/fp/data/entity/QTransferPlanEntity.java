/*
 * Exposes each TransferPlanEntity property as a typed Querydsl path for building queries. The
 * inherited audit, id and scope paths are read from a QBaseEntity built with this object as
 * parent. Route codes, type codes, quantity and the transfer and buffer time windows are created
 * here by property name. Callers take the static instance as a default alias, or construct another
 * to query the entity twice in one statement.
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
 * QTransferPlanEntity is a Querydsl query type for TransferPlanEntity
 */
public class QTransferPlanEntity extends EntityPathBase<TransferPlanEntity> {

    private static final long serialVersionUID = 1527845642L;

    /**
     * Shared default alias; a self-join needs a second instance with a different variable name,
     * since two uses of this one would render as the same alias.
     */
    public static final QTransferPlanEntity transferPlanEntity = new QTransferPlanEntity("transferPlanEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    public final StringPath bodCd = createString("bodCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath deliveryTpCd = createString("deliveryTpCd");

    public final StringPath fromRouteCd = createString("fromRouteCd");

    //inherited
    public final StringPath id = _super.id;

    public final DateTimePath<java.time.LocalDateTime> nextBufferEndTs = createDateTime("nextBufferEndTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> nextBufferStartTs = createDateTime("nextBufferStartTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final DateTimePath<java.time.LocalDateTime> prevBufferEndTs = createDateTime("prevBufferEndTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> prevBufferStartTs = createDateTime("prevBufferStartTs", java.time.LocalDateTime.class);

    public final StringPath supplyTpCd = createString("supplyTpCd");

    public final StringPath toRouteCd = createString("toRouteCd");

    public final DateTimePath<java.time.LocalDateTime> transferEndTs = createDateTime("transferEndTs", java.time.LocalDateTime.class);

    /**
     * Double rather than Long, so comparisons take double values, e.g. transferQty.gt(0.0).
     */
    public final NumberPath<Double> transferQty = createNumber("transferQty", Double.class);

    /**
     * As DateTimePaths, the start and end fields support before, after and between, so time-window
     * filters can be written directly.
     */
    public final DateTimePath<java.time.LocalDateTime> transferStartTs = createDateTime("transferStartTs", java.time.LocalDateTime.class);

    public final StringPath transferTpCd = createString("transferTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final StringPath woCd = createString("woCd");

    public QTransferPlanEntity(String variable) {
        // Example: new QTransferPlanEntity("tp") makes every path render with tp as root, so woCd
        // appears as tp.woCd.
        super(TransferPlanEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QTransferPlanEntity(Path<? extends TransferPlanEntity> path) {
        // Takes type and metadata from the given path, so a path typed to a subclass of
        // TransferPlanEntity keeps that subclass.
        super(path.getType(), path.getMetadata());
    }

    public QTransferPlanEntity(PathMetadata metadata) {
        super(TransferPlanEntity.class, metadata);
    }

}
