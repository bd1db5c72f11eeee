/*
 * Gives Querydsl queries typed handles on the columns of WoBorEfficiencyEntity, so filters, sorts
 * and projections are checked against field names and types at compile time. Every path hangs off
 * one root: the audit fields, id and plan scope are borrowed from the QBaseEntity path in _super,
 * and the rest are created here by property name.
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
 * QWoBorEfficiencyEntity is a Querydsl query type for WoBorEfficiencyEntity
 */
public class QWoBorEfficiencyEntity extends EntityPathBase<WoBorEfficiencyEntity> {

    private static final long serialVersionUID = 1542209638L;

    /**
     * Shared root whose variable name becomes the alias in rendered queries; a self-join needs a
     * second instance made with a different name.
     */
    public static final QWoBorEfficiencyEntity woBorEfficiencyEntity = new QWoBorEfficiencyEntity("woBorEfficiencyEntity");

    /**
     * Built over this same root and declared before the fields that copy from it, because field
     * initializers run in textual order and moving it lower would leave those fields null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    public final NumberPath<Double> efficiency = createNumber("efficiency", Double.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath processTimeTpCd = createString("processTimeTpCd");

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoBorEfficiencyEntity(String variable) {
        super(WoBorEfficiencyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoBorEfficiencyEntity(Path<? extends WoBorEfficiencyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoBorEfficiencyEntity(PathMetadata metadata) {
        super(WoBorEfficiencyEntity.class, metadata);
    }

}
