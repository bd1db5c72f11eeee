/*
 * Query model for FactoryOrderDemandAdjustmentsEntity. It has no _super, so id, createdAt,
 * createdBy, updatedAt and updatedBy are created directly on this path rather than shared with
 * QBaseEntity, and planScope is absent. The remaining paths are accountCd, itemCd, plantCd,
 * demandCd, versionCd and adjustCd, plus requestQty, requestSeq and requestTs.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QFactoryOrderDemandAdjustmentsEntity extends EntityPathBase<FactoryOrderDemandAdjustmentsEntity> {

    private static final long serialVersionUID = -2095891417L;

    /**
     * Shared default root; a self-join or subquery over the same entity needs another instance
     * created with a different variable name.
     */
    public static final QFactoryOrderDemandAdjustmentsEntity factoryOrderDemandAdjustmentsEntity = new QFactoryOrderDemandAdjustmentsEntity("factoryOrderDemandAdjustmentsEntity");

    public final StringPath accountCd = createString("accountCd");

    public final StringPath adjustCd = createString("adjustCd");

    /**
     * Made by createDateTime on this path itself, so it must match a createdAt property declared
     * on the entity class.
     */
    public final DateTimePath<java.time.LocalDateTime> createdAt = createDateTime("createdAt", java.time.LocalDateTime.class);

    public final StringPath createdBy = createString("createdBy");

    public final StringPath demandCd = createString("demandCd");

    public final StringPath id = createString("id");

    public final StringPath itemCd = createString("itemCd");

    public final StringPath plantCd = createString("plantCd");

    /**
     * A Double path, while requestSeq below is Long, so the arguments to comparisons must match
     * each path's type.
     */
    public final NumberPath<Double> requestQty = createNumber("requestQty", Double.class);

    public final NumberPath<Long> requestSeq = createNumber("requestSeq", Long.class);

    public final DateTimePath<java.time.LocalDateTime> requestTs = createDateTime("requestTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> updatedAt = createDateTime("updatedAt", java.time.LocalDateTime.class);

    public final StringPath updatedBy = createString("updatedBy");

    public final StringPath versionCd = createString("versionCd");

    public QFactoryOrderDemandAdjustmentsEntity(String variable) {
        super(FactoryOrderDemandAdjustmentsEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QFactoryOrderDemandAdjustmentsEntity(Path<? extends FactoryOrderDemandAdjustmentsEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QFactoryOrderDemandAdjustmentsEntity(PathMetadata metadata) {
        super(FactoryOrderDemandAdjustmentsEntity.class, metadata);
    }

}
