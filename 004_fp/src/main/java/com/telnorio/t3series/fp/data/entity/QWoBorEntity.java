/*
 * Exposes the columns of WoBorEntity as typed Querydsl paths, from lot size bounds and several
 * time values to route, resource and work-order codes. Inherited columns reach the same root
 * through _super, so mixed predicates such as woCd.eq(x).and(createdAt.after(t)) render against
 * one alias. The fields are fixed once built and only describe columns; they hold no row data.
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
 * QWoBorEntity is a Querydsl query type for WoBorEntity
 */
public class QWoBorEntity extends EntityPathBase<WoBorEntity> {

    private static final long serialVersionUID = 65683741L;

    public static final QWoBorEntity woBorEntity = new QWoBorEntity("woBorEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath divideTpCd = createString("divideTpCd");

    /**
     * Columns typed as Double get NumberPath<Double>, so comparisons like efficiency.gt(0.5) take
     * doubles and arithmetic on them keeps that type.
     */
    public final NumberPath<Double> efficiency = createNumber("efficiency", Double.class);

    //inherited
    public final StringPath id = _super.id;

    public final NumberPath<Double> lotSizeMax = createNumber("lotSizeMax", Double.class);

    public final NumberPath<Double> lotSizeMin = createNumber("lotSizeMin", Double.class);

    public final NumberPath<Double> lotSizeMultiplr = createNumber("lotSizeMultiplr", Double.class);

    public final NumberPath<Double> moveTime = createNumber("moveTime", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * priority is the only Long column here, so ordering by priority.asc() sorts numerically
     * rather than as text.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final NumberPath<Double> processTime = createNumber("processTime", Double.class);

    public final StringPath processTimeTpCd = createString("processTimeTpCd");

    public final NumberPath<Double> queueTime = createNumber("queueTime", Double.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final NumberPath<Double> setupTime = createNumber("setupTime", Double.class);

    public final NumberPath<Double> stdProcessTime = createNumber("stdProcessTime", Double.class);

    public final StringPath timeUom = createString("timeUom");

    public final NumberPath<Double> transferBatchTime = createNumber("transferBatchTime", Double.class);

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Double> waitTime = createNumber("waitTime", Double.class);

    public final StringPath woCd = createString("woCd");

    /**
     * Builds a root path named by variable; the name is only the query alias, so passing "b"
     * yields expressions such as b.routeCd.
     */
    public QWoBorEntity(String variable) {
        super(WoBorEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoBorEntity(Path<? extends WoBorEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoBorEntity(PathMetadata metadata) {
        super(WoBorEntity.class, metadata);
    }

}
