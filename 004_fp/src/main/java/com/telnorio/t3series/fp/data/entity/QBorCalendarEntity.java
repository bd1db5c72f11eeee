/*
 * Describes BorCalendarEntity as Querydsl paths for type-checked queries. availYn is a boolean
 * path, while the period, resource and route codes are string paths. The key and audit paths are
 * copied from the base query type through _super.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBorCalendarEntity extends EntityPathBase<BorCalendarEntity> {

    private static final long serialVersionUID = -1763390669L;

    public static final QBorCalendarEntity borCalendarEntity = new QBorCalendarEntity("borCalendarEntity");

    /**
     * Initialized before the copied audit and key fields that read its paths. Moving it lower
     * would leave those fields null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * A BooleanPath can serve directly as a predicate, for example
     * where(borCalendarEntity.availYn.isTrue()).
     */
    public final BooleanPath availYn = createBoolean("availYn");

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QBorCalendarEntity(String variable) {
        super(BorCalendarEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses another path's type and metadata, so queries refer to the same alias as that path.
     */
    public QBorCalendarEntity(Path<? extends BorCalendarEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBorCalendarEntity(PathMetadata metadata) {
        super(BorCalendarEntity.class, metadata);
    }

}
