/*
 * Exposes WoResrcAssignEntity to Querydsl as typed paths over an assignment flag and route,
 * resource and work-order codes, with id, plan scope and audit columns routed through the
 * QBaseEntity path in _super. All fields hang off one root, so they combine freely in a single
 * predicate.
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
 * QWoResrcAssignEntity is a Querydsl query type for WoResrcAssignEntity
 */
public class QWoResrcAssignEntity extends EntityPathBase<WoResrcAssignEntity> {

    private static final long serialVersionUID = -1048602312L;

    public static final QWoResrcAssignEntity woResrcAssignEntity = new QWoResrcAssignEntity("woResrcAssignEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * assignYn is a BooleanPath, so assignYn.isTrue().and(woCd.eq(x)) selects the assigned rows of
     * one work order.
     */
    public final BooleanPath assignYn = createBoolean("assignYn");

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    /**
     * The variable name given here is the alias every field renders with; for example "a" gives
     * a.resourceCd.
     */
    public QWoResrcAssignEntity(String variable) {
        super(WoResrcAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoResrcAssignEntity(Path<? extends WoResrcAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoResrcAssignEntity(PathMetadata metadata) {
        super(WoResrcAssignEntity.class, metadata);
    }

}
