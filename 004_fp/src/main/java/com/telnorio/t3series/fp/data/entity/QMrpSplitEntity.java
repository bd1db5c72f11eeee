/*
 * Defines typed query paths for MrpSplitEntity, so Querydsl queries can filter, sort and project
 * its columns without string property names. A shared static root serves ordinary queries, and the
 * constructors build further roots or place the paths under other metadata. Every property path is
 * a child of the root it is created on. The audit, id and scope properties come from the nested
 * QBaseEntity instance and are exposed under the same names, so callers need not go through
 * _super.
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
 * QMrpSplitEntity is a Querydsl query type for MrpSplitEntity
 */
public class QMrpSplitEntity extends EntityPathBase<MrpSplitEntity> {

    private static final long serialVersionUID = 333914373L;

    /**
     * Shared root whose variable name becomes the alias in rendered queries. A query that joins
     * this entity to itself needs a second instance, made with another name through the String
     * constructor.
     */
    public static final QMrpSplitEntity mrpSplitEntity = new QMrpSplitEntity("mrpSplitEntity");

    /**
     * Must stay declared above the inherited fields. Instance fields initialize in textual order,
     * so reading _super.createdAt before this line runs would throw NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * Numeric path, so queries can compare or sum quantities, for example inputQty.gt(0.0).
     */
    public final NumberPath<Double> inputQty = createNumber("inputQty", Double.class);

    public final DateTimePath<java.time.LocalDateTime> inputTs = createDateTime("inputTs", java.time.LocalDateTime.class);

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath inventoryNm = createString("inventoryNm");

    public final StringPath itemCd = createString("itemCd");

    public final StringPath itemClassCd = createString("itemClassCd");

    public final StringPath itemNm = createString("itemNm");

    public final StringPath itemParentGrpCd = createString("itemParentGrpCd");

    public final StringPath itemParentGrpNm = createString("itemParentGrpNm");

    public final StringPath itemUom = createString("itemUom");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath resourceNm = createString("resourceNm");

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final StringPath woCd = createString("woCd");

    public QMrpSplitEntity(String variable) {
        super(MrpSplitEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QMrpSplitEntity(Path<? extends MrpSplitEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QMrpSplitEntity(PathMetadata metadata) {
        super(MrpSplitEntity.class, metadata);
    }

}
