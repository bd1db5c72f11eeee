/*
 * Provides typed Querydsl paths for WoInterBorTimeEntity, whose columns pair a previous and a next
 * route and resource code with move, queue, setup and wait times and a time unit string. Inherited
 * columns are read from _super, which shares this object's root, so every field renders under one
 * alias.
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
 * QWoInterBorTimeEntity is a Querydsl query type for WoInterBorTimeEntity
 */
public class QWoInterBorTimeEntity extends EntityPathBase<WoInterBorTimeEntity> {

    private static final long serialVersionUID = 816961988L;

    public static final QWoInterBorTimeEntity woInterBorTimeEntity = new QWoInterBorTimeEntity("woInterBorTimeEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final NumberPath<Double> moveTime = createNumber("moveTime", Double.class);

    public final StringPath nextResourceCd = createString("nextResourceCd");

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * prev and next codes are separate columns, so matching one transition needs a predicate on
     * each, e.g. prevRouteCd.eq(a).and(nextRouteCd.eq(b)).
     */
    public final StringPath prevResourceCd = createString("prevResourceCd");

    public final StringPath prevRouteCd = createString("prevRouteCd");

    public final NumberPath<Double> queueTime = createNumber("queueTime", Double.class);

    public final NumberPath<Double> setupTime = createNumber("setupTime", Double.class);

    public final StringPath timeUom = createString("timeUom");

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Double> waitTime = createNumber("waitTime", Double.class);

    public final StringPath woCd = createString("woCd");

    public QWoInterBorTimeEntity(String variable) {
        super(WoInterBorTimeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoInterBorTimeEntity(Path<? extends WoInterBorTimeEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Accepts metadata made by the caller, such as a property path under a parent, instead of a
     * plain variable; the fields then render relative to that parent.
     */
    public QWoInterBorTimeEntity(PathMetadata metadata) {
        super(WoInterBorTimeEntity.class, metadata);
    }

}
