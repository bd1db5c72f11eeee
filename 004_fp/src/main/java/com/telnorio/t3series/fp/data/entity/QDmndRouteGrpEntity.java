/*
 * Query path for DmndRouteGrpEntity with dmndCd, routeCd and a numeric grpPriority. It also
 * carries the base fields it borrows from QBaseEntity through _super.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndRouteGrpEntity extends EntityPathBase<DmndRouteGrpEntity> {

    private static final long serialVersionUID = 1178754833L;

    /**
     * Static root named dmndRouteGrpEntity, usable directly in from() when only one reference to
     * the entity is needed.
     */
    public static final QDmndRouteGrpEntity dmndRouteGrpEntity = new QDmndRouteGrpEntity("dmndRouteGrpEntity");

    /**
     * Holds the QBaseEntity paths, and the inherited fields below point at the very same objects,
     * so id and _super.id are interchangeable in a query.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    /**
     * A Long path: grpPriority.asc() or desc() orders rows by it, and comparisons such as goe take
     * Long values.
     */
    public final NumberPath<Long> grpPriority = createNumber("grpPriority", Long.class);

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndRouteGrpEntity(String variable) {
        super(DmndRouteGrpEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndRouteGrpEntity(Path<? extends DmndRouteGrpEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndRouteGrpEntity(PathMetadata metadata) {
        super(DmndRouteGrpEntity.class, metadata);
    }

}
