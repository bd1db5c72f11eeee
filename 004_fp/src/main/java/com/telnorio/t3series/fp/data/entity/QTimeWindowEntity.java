/*
 * Turns TimeWindowEntity's properties into typed Querydsl paths: prevRouteCd, nextRouteCd and
 * neckRouteCd as strings, a Double constraintTime, and its timeUom string. The timeWindowEntity
 * root anchors each path, with inherited key and audit paths taken from the QBaseEntity in _super.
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
 * QTimeWindowEntity is a Querydsl query type for TimeWindowEntity
 */
public class QTimeWindowEntity extends EntityPathBase<TimeWindowEntity> {

    private static final long serialVersionUID = 1908628595L;

    public static final QTimeWindowEntity timeWindowEntity = new QTimeWindowEntity("timeWindowEntity");

    /**
     * Bound to this instance so inherited paths use the same alias. It is declared before the
     * fields that copy from it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Holds only a number, with its unit kept separately in timeUom. A filter such as
     * constraintTime.gt(2.0) compares raw numbers whatever the unit.
     */
    public final NumberPath<Double> constraintTime = createNumber("constraintTime", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    /**
     * One of three route-code string paths on the same row; each can be filtered on its own with
     * eq, in or like.
     */
    public final StringPath neckRouteCd = createString("neckRouteCd");

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevRouteCd = createString("prevRouteCd");

    public final StringPath timeUom = createString("timeUom");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QTimeWindowEntity(String variable) {
        super(TimeWindowEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QTimeWindowEntity(Path<? extends TimeWindowEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QTimeWindowEntity(PathMetadata metadata) {
        super(TimeWindowEntity.class, metadata);
    }

}
