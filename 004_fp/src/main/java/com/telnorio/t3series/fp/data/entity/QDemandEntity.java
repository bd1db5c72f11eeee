/*
 * Exposes the mapped properties of DemandEntity as typed Querydsl paths, so conditions such as
 * demandEntity.dueDate.before(t) or demandEntity.priority.asc() are checked at compile time. Own
 * properties are created here by name. id, planScope and the audit paths are references to the
 * same objects held by the QBaseEntity in _super. Every field is final, so the static instance can
 * be reused across queries.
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
 * com.telnorio.t3series.fp.data.entity.QDemandEntity is a Querydsl query type for DemandEntity
 */
public class QDemandEntity extends EntityPathBase<DemandEntity> {

    private static final long serialVersionUID = -2064801631L;

    /**
     * Default root. Its variable name becomes the alias, as in from DemandEntity demandEntity.
     */
    public static final QDemandEntity demandEntity = new QDemandEntity("demandEntity");

    /**
     * Must stay above every inherited field: field initializers run top to bottom, and an
     * inherited field placed earlier would read a null _super.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * The four BooleanPath fields from here down give isTrue() and isFalse() predicates.
     */
    public final BooleanPath activeYn = createBoolean("activeYn");

    public final BooleanPath allowNewWoYn = createBoolean("allowNewWoYn");

    public final BooleanPath cancOnLateYn = createBoolean("cancOnLateYn");

    public final BooleanPath cancOnShtgYn = createBoolean("cancOnShtgYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath customerCd = createString("customerCd");

    public final StringPath deliveryPolicy = createString("deliveryPolicy");

    public final StringPath descTxt = createString("descTxt");

    public final StringPath displayColor = createString("displayColor");

    public final StringPath dmndCd = createString("dmndCd");

    public final StringPath dmndGrpCd = createString("dmndGrpCd");

    /**
     * LocalDateTime paths support before, after and between, for example dueDate.between(from, to)
     * as a range filter.
     */
    public final DateTimePath<java.time.LocalDateTime> dueDate = createDateTime("dueDate", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> dueDateFence = createDateTime("dueDateFence", java.time.LocalDateTime.class);

    /**
     * Double and Long number paths take comparisons and arithmetic inside the query, for example
     * priority.goe(1L) or requestQty.sum() in a grouped select.
     */
    public final NumberPath<Double> efficiency = createNumber("efficiency", Double.class);

    public final StringPath grade = createString("grade");

    public final NumberPath<Long> grpPriority = createNumber("grpPriority", Long.class);

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inventoryCd = createString("inventoryCd");

    public final NumberPath<Long> neckCnt = createNumber("neckCnt", Long.class);

    public final NumberPath<Long> neckPeriod = createNumber("neckPeriod", Long.class);

    public final StringPath neckPolicy = createString("neckPolicy");

    public final StringPath orderStrategyTpCd = createString("orderStrategyTpCd");

    public final StringPath orderTpCd = createString("orderTpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final DateTimePath<java.time.LocalDateTime> pst = createDateTime("pst", java.time.LocalDateTime.class);

    public final NumberPath<Double> requestQty = createNumber("requestQty", Double.class);

    public final StringPath timeUom = createString("timeUom");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Root path with the given alias, for example new QDemandEntity("d2") for a second copy of the
     * entity in one query.
     */
    public QDemandEntity(String variable) {
        super(DemandEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies type and metadata from an existing path, keeping that path's alias and its actual
     * entity type.
     */
    public QDemandEntity(Path<? extends DemandEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Binds to metadata built elsewhere, such as PathMetadataFactory.forProperty on a parent path.
     */
    public QDemandEntity(PathMetadata metadata) {
        super(DemandEntity.class, metadata);
    }

}
