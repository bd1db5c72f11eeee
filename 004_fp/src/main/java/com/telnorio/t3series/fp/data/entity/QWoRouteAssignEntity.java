/*
 * Describes WoRouteAssignEntity with typed Querydsl paths: an assignment flag plus route and
 * work-order codes, and the id, plan scope and audit paths borrowed from _super. It differs from
 * QWoResrcAssignEntity only in having no resource code.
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
 * QWoRouteAssignEntity is a Querydsl query type for WoRouteAssignEntity
 */
public class QWoRouteAssignEntity extends EntityPathBase<WoRouteAssignEntity> {

    private static final long serialVersionUID = -441796432L;

    public static final QWoRouteAssignEntity woRouteAssignEntity = new QWoRouteAssignEntity("woRouteAssignEntity");

    /**
     * Shares this root's metadata, so createdAt and the other copied paths render under the same
     * alias as routeCd and woCd; it has to stay above the fields that read it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath assignYn = createBoolean("assignYn");

    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QWoRouteAssignEntity(String variable) {
        super(WoRouteAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Re-types an existing path of this entity, reusing its alias instead of creating a new root.
     */
    public QWoRouteAssignEntity(Path<? extends WoRouteAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoRouteAssignEntity(PathMetadata metadata) {
        super(WoRouteAssignEntity.class, metadata);
    }

}
