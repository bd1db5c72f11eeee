/*
 * Exposes BodEntity's properties as typed Querydsl paths, so queries can filter, sort and project
 * them without writing column names as strings. The base-type key and audit paths are reached
 * through _super and copied into same-named fields. Every other path is created here, and the
 * numeric ones are typed as Double to match the entity. An instance can be built from a variable
 * name, from an existing path or from path metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBodEntity extends EntityPathBase<BodEntity> {

    private static final long serialVersionUID = -491905337L;

    public static final QBodEntity bodEntity = new QBodEntity("bodEntity");

    /**
     * Built from this, so its paths share this root and render with the same alias. It is declared
     * before the fields that copy its paths.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Uses the fully qualified LocalDateTime, which is the same type as the imported one used by
     * createdAt and updatedAt.
     */
    public final DateTimePath<java.time.LocalDateTime> applyEndTs = createDateTime("applyEndTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> applyStartTs = createDateTime("applyStartTs", java.time.LocalDateTime.class);

    /**
     * The string given to createString is the entity property name that Querydsl resolves.
     * Renaming the entity field therefore needs the same change here, or queries fail when they
     * are built.
     */
    public final StringPath bodCd = createString("bodCd");

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath deliveryTpCd = createString("deliveryTpCd");

    public final StringPath fromRouteCd = createString("fromRouteCd");

    //inherited
    public final StringPath id = _super.id;

    /**
     * The Double type parameter must match the entity field's type. Comparisons such as
     * nextBufferTime.gt(0.0) then take Double arguments.
     */
    public final NumberPath<Double> nextBufferTime = createNumber("nextBufferTime", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Double> prevBufferTime = createNumber("prevBufferTime", Double.class);

    public final StringPath supplyTpCd = createString("supplyTpCd");

    public final StringPath timeUom = createString("timeUom");

    public final StringPath toRouteCd = createString("toRouteCd");

    public final NumberPath<Double> transferLotSize = createNumber("transferLotSize", Double.class);

    public final NumberPath<Double> transferTime = createNumber("transferTime", Double.class);

    public final StringPath transferTpCd = createString("transferTpCd");

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QBodEntity(String variable) {
        super(BodEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBodEntity(Path<? extends BodEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBodEntity(PathMetadata metadata) {
        super(BodEntity.class, metadata);
    }

}
