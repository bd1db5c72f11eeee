/*
 * Maps ConfirmedPlanEntity's properties to typed Querydsl paths: many codes, one date, a start and
 * end timestamp, and a quantity. Each field is rooted at the alias held by the instance, so
 * conditions, orderings and projections built from different fields of one instance all refer to
 * the same row variable. The key and audit paths come from _super. The constructors only differ in
 * how that alias or parent metadata is supplied.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QConfirmedPlanEntity is a Querydsl query type for ConfirmedPlanEntity
 */
public class QConfirmedPlanEntity extends EntityPathBase<ConfirmedPlanEntity> {

    private static final long serialVersionUID = 1978844984L;

    public static final QConfirmedPlanEntity confirmedPlanEntity = new QConfirmedPlanEntity("confirmedPlanEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath itemCd = createString("itemCd");

    /**
     * A DatePath over LocalDate rather than a DateTimePath, so its comparisons take LocalDate
     * values; planDt.eq(LocalDate.of(2020,1,1)) compiles, while passing a LocalDateTime does not.
     */
    public final DatePath<java.time.LocalDate> planDt = createDate("planDt", java.time.LocalDate.class);

    /**
     * Together with planStartTs it bounds a time span; rows intersecting [a, b) satisfy
     * planStartTs.lt(b).and(planEndTs.gt(a)).
     */
    public final DateTimePath<java.time.LocalDateTime> planEndTs = createDateTime("planEndTs", java.time.LocalDateTime.class);

    /**
     * Double-valued, so grouped projections such as planQty.sum() by itemCd return a Double total
     * per group.
     */
    public final NumberPath<Double> planQty = createNumber("planQty", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final DateTimePath<java.time.LocalDateTime> planStartTs = createDateTime("planStartTs", java.time.LocalDateTime.class);

    public final StringPath plantCd = createString("plantCd");

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final StringPath stageCd = createString("stageCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath versionCd = createString("versionCd");

    public final StringPath woCd = createString("woCd");

    /**
     * Alias name here becomes the prefix in rendered expressions, e.g. "cp" gives cp.planQty.
     */
    public QConfirmedPlanEntity(String variable) {
        super(ConfirmedPlanEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QConfirmedPlanEntity(Path<? extends ConfirmedPlanEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QConfirmedPlanEntity(PathMetadata metadata) {
        super(ConfirmedPlanEntity.class, metadata);
    }

}
