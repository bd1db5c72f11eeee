/*
 * Querydsl query type for WoStockAssignEntity, with string paths for the work-order and stock
 * codes, a boolean assignYn path, and base-entity paths shared from _super. Both codes are plain
 * strings, so relating a row to QWorkOrderEntity or to stock rows means comparing the woCd or
 * stockCd paths.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QWoStockAssignEntity is a Querydsl query type for WoStockAssignEntity
 */
public class QWoStockAssignEntity extends EntityPathBase<WoStockAssignEntity> {

    private static final long serialVersionUID = 2105055288L;

    public static final QWoStockAssignEntity woStockAssignEntity = new QWoStockAssignEntity("woStockAssignEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * A BooleanPath, so assigned rows are selected with assignYn.isTrue() rather than by a
     * character comparison.
     */
    public final BooleanPath assignYn = createBoolean("assignYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath stockCd = createString("stockCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Has the same name and type as QWorkOrderEntity.woCd, so the two can be compared directly in
     * a join condition.
     */
    public final StringPath woCd = createString("woCd");

    public QWoStockAssignEntity(String variable) {
        super(WoStockAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoStockAssignEntity(Path<? extends WoStockAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoStockAssignEntity(PathMetadata metadata) {
        super(WoStockAssignEntity.class, metadata);
    }

}
