/*
 * Typed path for DmndRouteAssignEntity holding dmndCd, routeCd and an assignYn boolean alongside
 * the base audit fields. Each path field is final and fixed at construction, so one instance can
 * be reused across queries, and the alias is chosen through the three constructors below.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndRouteAssignEntity extends EntityPathBase<DmndRouteAssignEntity> {

    private static final long serialVersionUID = -258314455L;

    public static final QDmndRouteAssignEntity dmndRouteAssignEntity = new QDmndRouteAssignEntity("dmndRouteAssignEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath assignYn = createBoolean("assignYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Wraps the name with PathMetadataFactory.forVariable, making a root path; two instances built
     * with the same name render under the same alias.
     */
    public QDmndRouteAssignEntity(String variable) {
        super(DmndRouteAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndRouteAssignEntity(Path<? extends DmndRouteAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Takes ready-made metadata and fixes the type to DmndRouteAssignEntity, for when this path
     * must sit under a parent path.
     */
    public QDmndRouteAssignEntity(PathMetadata metadata) {
        super(DmndRouteAssignEntity.class, metadata);
    }

}
