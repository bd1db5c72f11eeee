/*
 * Exposes Querydsl paths for PlanProblemEntity, whose columns come in two matching sets. One set
 * holds the plain item, inventory and stage codes and names. The other is prefixed problem and
 * also adds resource, route and reason paths. Queries pick rows by versionCd and woCd, compare
 * requestQty, and bound each record in time with startTs, endTs and dueDate. All paths hang off
 * one root: the static planProblemEntity is shared, and the constructors make further roots.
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
 * QPlanProblemEntity is a Querydsl query type for PlanProblemEntity
 */
public class QPlanProblemEntity extends EntityPathBase<PlanProblemEntity> {

    private static final long serialVersionUID = 1111836678L;

    /**
     * All fields are final, so this shared instance carries no per-query state. A self-join still
     * needs a second root under another alias.
     */
    public static final QPlanProblemEntity planProblemEntity = new QPlanProblemEntity("planProblemEntity");

    /**
     * Holds the base-class paths. The inherited declarations below read its fields, which is why
     * it must come first in field order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * NumberPath<Long> rather than a string path, so activityId supports numeric comparison such
     * as activityId.eq(42L).
     */
    public final NumberPath<Long> activityId = createNumber("activityId", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * dueDate and endTs are separate paths, so a query can compare them directly; for example,
     * endTs.after(dueDate) selects rows whose endTs is later than their dueDate.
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

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    /**
     * The problem-prefixed paths mirror the item and inventory paths above under their own
     * property names, so both sets can be filtered in one predicate without aliasing.
     */
    public final StringPath problemInventoryCd = createString("problemInventoryCd");

    public final StringPath problemInventoryNm = createString("problemInventoryNm");

    public final StringPath problemItemCd = createString("problemItemCd");

    public final StringPath problemItemClassCd = createString("problemItemClassCd");

    public final StringPath problemItemNm = createString("problemItemNm");

    public final StringPath problemItemParentGrpCd = createString("problemItemParentGrpCd");

    public final StringPath problemItemParentGrpNm = createString("problemItemParentGrpNm");

    public final StringPath problemItemUom = createString("problemItemUom");

    public final StringPath problemReasonTpCd = createString("problemReasonTpCd");

    public final StringPath problemResourceCd = createString("problemResourceCd");

    public final StringPath problemResourceNm = createString("problemResourceNm");

    public final StringPath problemRouteCd = createString("problemRouteCd");

    public final StringPath problemRouteNm = createString("problemRouteNm");

    public final StringPath problemTpCd = createString("problemTpCd");

    /**
     * Double-typed, so aggregates such as requestQty.sum() yield a Double.
     */
    public final NumberPath<Double> requestQty = createNumber("requestQty", Double.class);

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    public final DateTimePath<java.time.LocalDateTime> startTs = createDateTime("startTs", java.time.LocalDateTime.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final StringPath woCd = createString("woCd");

    public QPlanProblemEntity(String variable) {
        super(PlanProblemEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPlanProblemEntity(Path<? extends PlanProblemEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlanProblemEntity(PathMetadata metadata) {
        super(PlanProblemEntity.class, metadata);
    }

}
