/*
 * Querydsl query type for WorkOrderEntity, with string, boolean, Long, Double and LocalDateTime
 * paths for order codes, flags, priorities, quantities and due dates. Every own attribute is
 * created under this instance's metadata. The base-entity attributes reuse the paths of _super,
 * which is built on the same alias. Because each field carries its Java type, a predicate such as
 * requestQty.gt(0.0) or dueDate.before(someTime) is type-checked at compile time.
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
 * QWorkOrderEntity is a Querydsl query type for WorkOrderEntity
 */
public class QWorkOrderEntity extends EntityPathBase<WorkOrderEntity> {

    private static final long serialVersionUID = 1957487944L;

    public static final QWorkOrderEntity workOrderEntity = new QWorkOrderEntity("workOrderEntity");

    /**
     * _super is the only QBaseEntity this instance creates, and all six inherited fields point
     * into it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath activeYn = createBoolean("activeYn");

    public final BooleanPath cancOnLateYn = createBoolean("cancOnLateYn");

    public final BooleanPath cancOnShtgYn = createBoolean("cancOnShtgYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath deliveryPolicy = createString("deliveryPolicy");

    public final StringPath descTxt = createString("descTxt");

    public final StringPath displayColor = createString("displayColor");

    public final StringPath dmndCd = createString("dmndCd");

    /**
     * dueDate, dueDateFence and pst are LocalDateTime paths, so range checks like
     * dueDate.between(from, to) take LocalDateTime bounds.
     */
    public final DateTimePath<java.time.LocalDateTime> dueDate = createDateTime("dueDate", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> dueDateFence = createDateTime("dueDateFence", java.time.LocalDateTime.class);

    /**
     * efficiency and requestQty are Double paths while the priorities and neck values are Long, so
     * literals passed to them must match: 1.0 for the first kind, 1L for the second.
     */
    public final NumberPath<Double> efficiency = createNumber("efficiency", Double.class);

    public final StringPath grade = createString("grade");

    /**
     * grpPriority and priority are separate Long paths, so ordering by both needs two order
     * specifiers, e.g. orderBy(grpPriority.asc(), priority.asc()).
     */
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

    public final BooleanPath toStockYn = createBoolean("toStockYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    /**
     * Creates a root alias; independent aliases are needed when one query reads two work orders,
     * for example in a self-join.
     */
    public QWorkOrderEntity(String variable) {
        super(WorkOrderEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWorkOrderEntity(Path<? extends WorkOrderEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWorkOrderEntity(PathMetadata metadata) {
        super(WorkOrderEntity.class, metadata);
    }

}
