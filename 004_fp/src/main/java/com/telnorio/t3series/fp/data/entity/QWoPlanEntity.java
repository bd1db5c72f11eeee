/*
 * Lays out WoPlanEntity as typed Querydsl paths, the widest of these query types: quantities, lead
 * time, plan sequence, several timestamps, status and lateness flags, and code and name pairs for
 * customer, item, plant, stage and inventory. Inherited id, plan scope and audit columns are read
 * through _super, so every field renders under the same alias and can be mixed in one predicate or
 * ordering.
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
 * QWoPlanEntity is a Querydsl query type for WoPlanEntity
 */
public class QWoPlanEntity extends EntityPathBase<WoPlanEntity> {

    private static final long serialVersionUID = 1698291703L;

    public static final QWoPlanEntity woPlanEntity = new QWoPlanEntity("woPlanEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final NumberPath<Long> baseLt = createNumber("baseLt", Long.class);

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    public final StringPath customerCd = createString("customerCd");

    public final StringPath customerNm = createString("customerNm");

    public final StringPath displayColor = createString("displayColor");

    public final StringPath dmndCd = createString("dmndCd");

    /**
     * dueDate, startTs, endTs and shptTs are LocalDateTime paths, so range tests like
     * startTs.between(a, b) take LocalDateTime values and carry no time zone.
     */
    public final DateTimePath<java.time.LocalDateTime> dueDate = createDateTime("dueDate", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> endTs = createDateTime("endTs", java.time.LocalDateTime.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath inventoryNm = createString("inventoryNm");

    public final StringPath itemCd = createString("itemCd");

    public final StringPath itemClassCd = createString("itemClassCd");

    public final StringPath itemNm = createString("itemNm");

    public final StringPath itemParentGrpCd = createString("itemParentGrpCd");

    public final StringPath itemParentGrpNm = createString("itemParentGrpNm");

    public final StringPath itemUom = createString("itemUom");

    /**
     * lateYn and shtgYn are BooleanPaths and can be used directly as predicates, e.g.
     * lateYn.isTrue().
     */
    public final BooleanPath lateYn = createBoolean("lateYn");

    /**
     * orderQty and shptQty are both Double paths, so an expression such as
     * orderQty.subtract(shptQty) yields a NumberExpression<Double> usable in a where or select.
     */
    public final NumberPath<Double> orderQty = createNumber("orderQty", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * planSeq is a Long path, so ordering by planSeq.asc() sorts numerically.
     */
    public final NumberPath<Long> planSeq = createNumber("planSeq", Long.class);

    public final StringPath planStatusTpCd = createString("planStatusTpCd");

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    public final NumberPath<Double> shptQty = createNumber("shptQty", Double.class);

    public final DateTimePath<java.time.LocalDateTime> shptTs = createDateTime("shptTs", java.time.LocalDateTime.class);

    public final BooleanPath shtgYn = createBoolean("shtgYn");

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final StringPath woCd = createString("woCd");

    /**
     * Root constructor; the default instance above passes "woPlanEntity", and a different name is
     * needed to join this entity to itself.
     */
    public QWoPlanEntity(String variable) {
        super(WoPlanEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoPlanEntity(Path<? extends WoPlanEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoPlanEntity(PathMetadata metadata) {
        super(WoPlanEntity.class, metadata);
    }

}
